/*
 * Holds Cordova configuration as process-wide statics. initCordova stores the context, parses the
 * app's Cordova config with ConfigXmlParser, and keeps its preferences and plugin entries for
 * later readers. Getters return null until initCordova has run, and the setters replace values
 * directly.
 */
package com.welmenix.web.cordova;

import android.content.Context;

import java.util.ArrayList;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.PluginEntry;

public class CordovaClient {

    private static Context mContext;
    private static ConfigXmlParser mParser;
    private static CordovaPreferences preferences;
    private static ArrayList<PluginEntry> mPluginEntries;

    /**
     * Must run before any getter is used; calling it again parses the config again and replaces
     * every stored value.
     */
    public static void initCordova(Context context){
        mContext = context;
        loadConfig();
    }

    private static void loadConfig(){
        mParser = new ConfigXmlParser();
        mParser.parse(mContext);
        preferences = mParser.getPreferences();
        mPluginEntries = mParser.getPluginEntries();
        mParser.parse(mContext);
    }

    public static Context getmContext() {
        return mContext;
    }

    /**
     * Replaces only the stored context; the parser, preferences and plugin entries keep whatever
     * loadConfig built.
     */
    public static void setmContext(Context mContext) {
        CordovaClient.mContext = mContext;
    }

    public static ConfigXmlParser getmParser() {
        return mParser;
    }

    public static void setmParser(ConfigXmlParser mParser) {
        CordovaClient.mParser = mParser;
    }

    public static CordovaPreferences getPreferences() {
        return preferences;
    }

    public static void setPreferences(CordovaPreferences preferences) {
        CordovaClient.preferences = preferences;
    }

    public static ArrayList<PluginEntry> getmPluginEntries() {
        return mPluginEntries;
    }

    public static void setmPluginEntries(ArrayList<PluginEntry> mPluginEntries) {
        CordovaClient.mPluginEntries = mPluginEntries;
    }

}

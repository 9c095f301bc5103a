/*
 * Java binding for the native bocMLog logging library. The static block loads the library when the
 * class is first used, so the native methods can be called without calling loadMLogLibrary first.
 * The native calls cover setup, strategy and enable or close flags, info, error and crash tracing
 * as strings or bytes, shutdown and log retrieval. Most calls have a ForClass variant that takes a
 * class name.
 */
package com.lorvatix.mobile.boc.mlog;

public class MLogJni
{
	
	static {
		System.loadLibrary("bocMLog");
	}
	
	/**
	 * Loads whatever libraryName holds when it is called; the name is public and can be changed.
	 */
	public static void loadMLogLibrary(){
		System.loadLibrary(libraryName);

	}
	
	public static String libraryName = "bocMLog";
	
	public static String libDirName = "lib";

	public static String lib = "lib";
	
	public static String soExtension = ".so";
	
	public static String dirDelimiter = "/";
	
	static native void jniinit(String path, int loglen);
	static native void jniinitForClass(String className, int loglen, String path);
	static native void setStrategyJni(int str);
	static native void setjniEnabled(boolean b);
	static native void setjniMLogClose(boolean b);
	static native void jnifini();
	static native void jnifiniForClass(String className);
    static native void traceInfoString( String info );
    static native void traceInfoStringForClass( String info, String className );
	static native void traceErrorString( String append );
	static native void traceErrorStringForClass( String append, String className );
	static native void traceInfoByte( byte[] info );
	static native void traceInfoByteForClass( byte[] append, String className);
	static native void traceErrorByte( byte[] append );
	static native void traceErrorByteForClass( byte[] append, String className);
	static native void traceCrashByte( String packageName, byte[] append );
	static native String getAllLog( String packageName, String tag, String filterStr );
}

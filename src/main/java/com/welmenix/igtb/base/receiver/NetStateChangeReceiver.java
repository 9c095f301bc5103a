/*
 * One shared receiver instance listens for connectivity-change broadcasts. It posts
 * "NetWorkStateChange" on the event bus only when the current network type name is non-empty and
 * not "NETWORK_NO". Register and unregister use the same holder instance, so an unregister always
 * refers to the object that was registered.
 */
package com.welmenix.igtb.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.welmenix.igtb.base.eventbus.BocEventBus;
import com.welmenix.igtb.base.util.LogUtils;
import com.welmenix.igtb.base.util.NetworkUtils;
import com.welmenix.igtb.base.util.StringUtils;

/**
 * 使用单例模式，监听网络状态的改变
 * 发送网络状态改变消息
 *
 */

public class NetStateChangeReceiver extends BroadcastReceiver {

    /**
     * Holder idiom: the JVM creates INSTANCE lazily, on first use of the holder class.
     */
    private static class InstanceHolder {
        private static final NetStateChangeReceiver INSTANCE = new NetStateChangeReceiver();
    }

    /**
     * 监听网络状态的改变
     *
     * @param context 上下文
     */
    public static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(InstanceHolder.INSTANCE, filter);
    }

    /**
     * Android's unregisterReceiver throws IllegalArgumentException if the receiver is not
     * currently registered, so calls must pair with registerReceiver.
     */
    public static void unRegisterReceiver(Context context) {
        context.unregisterReceiver(InstanceHolder.INSTANCE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String netWorkTypeName;
        // Any failure while reading the network type is treated like an empty name, so no event is
        // posted.
        try {
            netWorkTypeName = NetworkUtils.getNetWorkTypeName(context);
        } catch (Exception e) {
            netWorkTypeName = "";
            LogUtils.e("NetStateChangeReceiver.onReceive is error");
        }

        if (!StringUtils.isNullOrEmpty(netWorkTypeName) && !netWorkTypeName.equals("NETWORK_NO")) {
            LogUtils.e("PushInit is init");
            BocEventBus.getInstance().post("NetWorkStateChange");
        } else {
            LogUtils.e("PushInit is no need init ");
        }

    }
}

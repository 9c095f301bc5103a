package com.welmenix.web.cordova;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.Button;

import com.welmenix.igtb.base.util.LogUtils;
import com.welmenix.igtb.base.util.ToastUtil;

import org.apache.cordova.debug.DebugConstant;
import org.apache.cordova.debug.TcpClient;

public class DebugUtil {

    public static boolean isDebugUrl(String url) {
        LogUtils.i("debugger url:" + url);
        // The prefix match is case-sensitive, and a null url throws when it reaches the logging
        // line above.
        if (url.startsWith("debugger://")) {
            return true;
        }
        return false;
    }

    public static void showDebugDialog(final Context context, final String debugUrl) {
        int index = debugUrl.lastIndexOf(":");
        final String ip = debugUrl.substring(11, index);
        final Integer port = Integer.parseInt(debugUrl.substring(index + 1));
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle("提示");
        alertDialog.setMessage("是否开启H5调试日志?");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "开启", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                DebugConstant.NEED_H5_DEBUG = true;
                TcpClient.startClient(ip, port);
                ToastUtil.showWithTime(context, "H5调试日志已开启", 1000);
                dialog.dismiss();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                DebugConstant.NEED_H5_DEBUG = false;
                //关闭socket服务
                TcpClient.close();
                ToastUtil.showWithTime(context, "H5调试日志已关闭", 1000);
                dialog.dismiss();
            }
        });
        alertDialog.show();
        // getButton is only read after show(), because AlertDialog creates its buttons when it is
        // shown.
        final Button button_ok = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button_ok.setTextColor(Color.BLACK);
        final Button button_cancel = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        button_cancel.setTextColor(Color.BLACK);
    }
}

/*
 * Launches the external app with a signed authorization request, and on the receiving side
 * validates and unpacks such requests. authLoginByTicket first confirms that the target package is
 * installed, new enough and signed with one of two expected certificate hashes. It then builds the
 * query through EncryptUtils and starts a view intent bound to that package, reporting each
 * outcome to the Listener. getModuleParams decodes the encryptParams query parameter and requires
 * a timestamp under 60 seconds old. It also recomputes the SHA-256 from the local app key, and
 * only then returns the original parameter as JSON.
 */
package com.welmenix.bocsoft.mobile.externalcall;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.widget.Toast;

import com.example.bocmobilelibrary.R;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description:外部调用中银手机银行辅助类
 */
public class ExternalCallUtils {

    /**
     * Called synchronously with a RESULTCODE ordinal and its message; a null listener is simply
     * skipped by onCallResult.
     */
    public interface Listener {
        void onResult(int code, String msg);
    }

    //包名常量
    private static final String PACKNAME_BOCMBCI = "com.chinamworld.bocmbci";
    //期望的掌银签名SHA256
    private static final String BOC_APK_SHA256_Android = "9d4d9697f8aa0f3c8e69d1050793cfe642c9d6e528cee82beef5a4690d2d4f06";
    private static final String BOC_APK_SHA256_iVismooBoc = "8601f0f7cdac378c5c140952c24daca8caa679b2f164ee8bf66d5b7ce14c130a";


    /**
     * 调用掌银进行授权
     * @param context        调用上下文
     * @param caller_icon    调用方bitmap,可null
     * @param appId          调用方出示的appId
     * @param appKey         调用方的appKey
     * @param returnUri      回调地址
     * @param listener       回调Interface
     */
    public static void authLoginByTicket(Context context, final Bitmap caller_icon, String appId, String appKey, String returnUri, Listener listener) {

        if (context == null) {
            // A null context is reported as INVALIDPARAMS (code 3) before any package lookup.
            onCallResult(listener, Constants.RESULTCODE.INVALIDPARAMS.ordinal(), Constants.RESULTCODE.INVALIDPARAMS.msg());
            return;
        }

        // checkBocMobileValid has already reported the specific failure to the listener, so this
        // just returns.
        if (!checkBocMobileValid(context, listener)) {
            return;
        }

        String serviceParam = EncryptUtils.getEncryptParams(context, appId, appKey, "", returnUri, Constants.FUNCCODE_AUTHLOGIN);

        //启动调起中银APP
        Intent intent = new Intent();
        // Produces the launch URI followed by "?" and the query string from getEncryptParams.
        intent.setData(Uri.parse(String.format("%s?%s", Constants.URI_AUTHLOGIN, serviceParam)));
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        //暂时只支持掌银包名
        intent.setPackage(PACKNAME_BOCMBCI);
        if (caller_icon != null) {
            intent.putExtra(Constants.CALLER_ICON, caller_icon);
        }

        // Even when the package exists, it must expose an activity matching this URI with the
        // default category; otherwise NOTINSTALLED is reported.
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resInfo == null
                || resInfo.size() < 1) {
            onCallResult(listener, Constants.RESULTCODE.NOTINSTALLED.ordinal(), Constants.RESULTCODE.NOTINSTALLED.msg());
            return;
        }

        context.startActivity(intent);

        // SUCCESS only means the activity was started, not that the user completed authorization.
        onCallResult(listener, Constants.RESULTCODE.SUCCESS.ordinal(), Constants.RESULTCODE.SUCCESS.msg());
    }


    /**
     * Returns null after a long Toast when validation fails, and also returns null for an empty
     * origParam or any exception. Requests built by authLoginByTicket carry an empty origParam, so
     * they yield null here.
     */
    public static JSONObject getModuleParams(Context context, Uri data, String APP_KEY) {
        try {
            //加密合法性验证
            if (!isValidExternalCallingParams(context, data, APP_KEY)) {
                Toast.makeText(context, context.getResources().getString(R.string.boc_externalcall_invalidparams), Toast.LENGTH_LONG).show();
                return null;
            }
            //获取原始参数
            String origParams = getExternalCallingParams(context, data).getString(Constants.FIELD_ORIGPARAM);
            if (origParams == null || "".equals(origParams)) {
                return null;
            }
            return new JSONObject(origParams);
        } catch (Exception ex) {
            return null;
        }
    }


    /**
     * 验证外部调用参数有效性
     *
     * @param context
     * @param data
     * @return
     */
    private static boolean isValidExternalCallingParams(Context context, Uri data, String APP_KEY) {
        try {
            JSONObject externalCallingParams = getExternalCallingParams(context, data);
            // Field names are read from string resources here, so their values must equal the keys
            // the sender wrote.
            String encryptValue = externalCallingParams.getString(context.getResources().getString(R.string.boc_field_encryptValue));
            String dateTime = externalCallingParams.getString(context.getResources().getString(R.string.boc_field_dateTime));
            String currentDate = new SimpleDateFormat(Constants.DATETIMEFORMAT).format(new Timestamp(System.currentTimeMillis()));
            long diffSeconds = calTimeDifferent(dateTime, currentDate);
            // Only 0 to 59 seconds pass. A sender clock ahead of the receiver gives a negative
            // value and is rejected; for example, a send at 10:00:00 checked at 10:01:00 gives 60
            // and is rejected.
            if (diffSeconds < 0 || diffSeconds >= 60) {
                //超过60s失效
                return false;
            }
            // This is the same concatenation order as the sender, but it uses the receiver's
            // APP_KEY.
            String encryptSource = String.format("%s%s%s%s", APP_KEY
                    , externalCallingParams.getString(context.getResources().getString(R.string.boc_field_random))
                    , dateTime
                    , externalCallingParams.getString(context.getResources().getString(R.string.boc_field_origParam)));
            String localEncryptValue = EncryptUtils.getSha256String(encryptSource);
            return encryptValue.equals(localEncryptValue);

        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 计算时间差，返回相差秒数
     *
     * @param dateStart
     * @param dateEnd
     * @return
     */
    private static long calTimeDifferent(String dateStart, String dateEnd) {
        // A new ThreadLocal is created on each call, so every call gets its own SimpleDateFormat.
        ThreadLocal<SimpleDateFormat> threadLocal = new ThreadLocal<SimpleDateFormat>() {
            @Override
            protected SimpleDateFormat initialValue() {
                return new SimpleDateFormat(Constants.DATETIMEFORMAT);
            }
        };

        try {
            long differentTime = threadLocal.get().parse(dateEnd).getTime() - threadLocal.get().parse(dateStart).getTime();
            // Integer division truncates, e.g. 59,999 ms becomes 59 seconds.
            return differentTime / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when parsing threw.
        return 0L;
    }

    private static JSONObject getExternalCallingParams(Context context, Uri data) {
        String encrypyParams = null;
        try {
            // getQueryParameter returns the decoded value, so the Base64 text comes back as it was
            // before URL-encoding.
            encrypyParams = data.getQueryParameter(context.getResources().getString(R.string.boc_field_encryptparams));
            return getExternalCallingParams(encrypyParams);
        } catch (Exception ex) {

        }

        return null;
    }

    /**
     * 解析加密后的参数
     *
     * @param encryptparams
     * @return
     */
    private static JSONObject getExternalCallingParams(String encryptparams) {

        try {
            // A Base64 decoding error is not caught here; it reaches the catch in the Uri
            // overload, which returns null.
            String base64stringParam = new String(android.util.Base64.decode(encryptparams, Base64.NO_WRAP));
            return new JSONObject(base64stringParam);
        } catch (JSONException ex) {
        }

        return null;
    }

    private static boolean checkBocMobileValid(Context context, Listener listener) {
        List<PackageInfo> arrayOfPackageInfo = context.getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES);

        if (arrayOfPackageInfo == null
                || arrayOfPackageInfo.size() < 1) {
            onCallResult(listener, Constants.RESULTCODE.NOTINSTALLED.ordinal(), Constants.RESULTCODE.NOTINSTALLED.msg());
            return false;
        }

        boolean isInstalled = false;
        boolean isVersionMatch = false;
        boolean isSignatureMatch = false;
        String sha256Signature = null;
        for (PackageInfo arrayPackInfo : arrayOfPackageInfo) {
            // Only the first package with the target name is examined, because the loop breaks
            // after it.
            if (PACKNAME_BOCMBCI.equals(arrayPackInfo.packageName)) {
                isInstalled = true;
                //区分版本
                long version = arrayPackInfo.versionCode;

                // On API 28 and above, getLongVersionCode replaces the int versionCode read above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    version = arrayPackInfo.getLongVersionCode();
                }
                // One specific caller package has a fixed minimum of 121. All others read
                // "mobileAuthorSupport" from their own metadata, and a missing entry gives
                // Integer.MAX_VALUE, which fails as VERSIONTOOLOW.
                if("com.bocop.eronghui".equals(context.getPackageName())){
                    isVersionMatch = version >= 121;
                } else {
                    isVersionMatch = (version >= getMetaConfig(context));
                }
                try {
                    // Only the first certificate is hashed. Any exception leaves null, which
                    // matches neither expected digest and so reports INVALID_APP.
                    sha256Signature = EncryptUtils.sha256((arrayPackInfo.signatures[0]).toByteArray());
                } catch (Exception ex) {
                    sha256Signature = null;
                }
                break;
            }
        }

        // Checks run in order (installed, version, signature), and only the first failure is
        // reported.
        if (!isInstalled) {
            onCallResult(listener, Constants.RESULTCODE.NOTINSTALLED.ordinal(), Constants.RESULTCODE.NOTINSTALLED.msg());
            return false;
        }

        if (!isVersionMatch) {
            onCallResult(listener, Constants.RESULTCODE.VERSIONTOOLOW.ordinal(), Constants.RESULTCODE.VERSIONTOOLOW.msg());
            return false;
        }

        isSignatureMatch = BOC_APK_SHA256_Android.equalsIgnoreCase(sha256Signature) || BOC_APK_SHA256_iVismooBoc.equalsIgnoreCase(sha256Signature);
        if (!isSignatureMatch) {
            onCallResult(listener, Constants.RESULTCODE.INVALID_APP.ordinal(), Constants.RESULTCODE.INVALID_APP.msg());
            return false;
        }

        return true;
    }

    private static void onCallResult(Listener listener, int resultCode, String resultDes) {
        if (listener != null) {
            listener.onResult(resultCode, resultDes);
        }
    }

    /**
     * Missing metadata, or any exception, falls back to Integer.MAX_VALUE.
     */
    private static int getMetaConfig(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).applicationInfo;
            int value = applicationInfo.metaData.getInt("mobileAuthorSupport", Integer.MAX_VALUE);
            return value;
        } catch (Exception ex) {

        }
        return Integer.MAX_VALUE;
    }

}

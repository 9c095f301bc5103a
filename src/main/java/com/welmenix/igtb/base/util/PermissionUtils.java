/*
 * Asks for the permissions that are not yet granted by adding a headless fragment to the activity.
 * That fragment receives the system's answer and reports granted only when every requested
 * permission was allowed. When all are already granted, the callback runs at once without a
 * request. The activity must be a FragmentActivity, because the fragment is added through its
 * support manager.
 */
package com.welmenix.igtb.base.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.List;

/**
 * Asks for runtime permissions and tells the caller whether all were granted.
 */
public class PermissionUtils {

    private static final int REQUEST_CODE = 0x5A;

    public static void requirePermissions(Activity activity, String[] permissions, CallBack callBack) {
        List<String> denied = MPermissionUtils.checkMorePermissions(activity, permissions);
        if (denied.isEmpty()) {
            callBack.onPermissionsGranted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callBack = callBack;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, "permission_request").commitNow();
        // The fragment was committed with commitNow just above, so it is attached before it makes
        // the request, and the answer comes back to it rather than to the activity.
        fragment.requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
    }

    /** Receives the answer of the request on the caller's behalf. */
    public static class RequestFragment extends Fragment {
        CallBack callBack;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty result array, as with an interrupted request, counts as denied; otherwise a
            // single refusal makes granted false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (granted) {
                callBack.onPermissionsGranted();
            } else {
                callBack.onPermissionsDenied();
            }
        }
    }

    public interface CallBack {
        void onPermissionsGranted();

        void onPermissionsDenied();
    }
}

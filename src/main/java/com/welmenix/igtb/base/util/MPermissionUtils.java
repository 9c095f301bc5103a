/*
 * Checks a set of runtime permissions and requests the missing ones in one call.
 * checkMorePermissions returns the missing ones in input order, ready to pass to
 * requestMorePermissions.
 */
package com.welmenix.igtb.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions, several at a time.
 */
public class MPermissionUtils {

    /** The permissions not granted yet. */
    public static List<String> checkMorePermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Any result other than PERMISSION_GRANTED counts as missing; an empty input array
            // gives an empty list.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public static void requestMorePermissions(Activity activity, List<String> permissions, int requestCode) {
        // The answer arrives in the activity's onRequestPermissionsResult together with
        // requestCode.
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), requestCode);
    }
}

/*
 * Shows the given text as a short-duration Android toast in the given context.
 */
package com.welmenix.bocsoft.phone.basetools;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void show(Context context, CharSequence content){
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }
}

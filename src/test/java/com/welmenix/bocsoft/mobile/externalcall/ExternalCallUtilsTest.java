/*
 * Round-trips module parameters through EncryptUtils and ExternalCallUtils. A JSON object is
 * packed into a query string with an app id, key, callback and function code, then parsed back
 * from an igtb Uri. It is only read out with the same key. A different key returns null and shows
 * an invalid-parameters toast.
 */
package com.welmenix.bocsoft.mobile.externalcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.net.Uri;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExternalCallUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void signedParamsComeBackAndTamperedOnesAreRefused() throws Exception {
        String orig = new JSONObject().put("page", "loan").toString();
        String query = EncryptUtils.getEncryptParams(context, "app1", "key1", orig, "igtb://back", Constants.FUNCCODE_AUTHLOGIN);
        Uri data = Uri.parse("igtb://external?" + query);

        JSONObject params = ExternalCallUtils.getModuleParams(context, data, "key1");
        assertEquals("loan", params.getString("page"));

        assertNull(ExternalCallUtils.getModuleParams(context, data, "otherKey"));
        assertEquals("参数无效", ShadowToast.getTextOfLatestToast());
    }
}

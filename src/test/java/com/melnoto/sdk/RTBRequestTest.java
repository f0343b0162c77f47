/*
 * Checks, under Robolectric, the key-value map that an RTBRequest builds for a banner: placement,
 * bundle, app name and version, OS and hardware, screen size, user agent, consent string and
 * flags. Before building the request, the test stores a consent string in the default preferences
 * file, initialises the SDK controller with the context and marks the app as not paid, since the
 * map is expected to reflect those values.
 */
package com.melnoto.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.melnoto.sdk.internal.datamodel.requestmodels.RTBAdFormat;
import com.melnoto.sdk.internal.datamodel.requestmodels.RTBRequest;
import com.melnoto.sdk.internal.helpers.RTBSDKController;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RTBRequestTest {

    @Test
    public void requestCarriesDeviceAppAndConsentValues() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // IABTCF_TCString is the IAB TCF key for the consent string, placed in the default
        // preferences file (package name plus _preferences) and expected back under gdpr_consent.
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .edit().putString("IABTCF_TCString", "CPtest").apply();
        // The controller is initialised only after the consent string has been stored.
        RTBSDKController.INSTANCE.init(context);
        RTBSDKManager.INSTANCE.setPaid(false);

        // Placement 42 and the bundle given here should come back in the map as the strings "42"
        // and "com.example.bundle".
        Map<String, String> params = new RTBRequest(RTBAdFormat.BANNER, 42, "com.example.bundle").toHashMap();

        assertEquals("1", params.get("c"));
        assertEquals("42", params.get("placementId"));
        assertEquals("com.example.bundle", params.get("bundle"));
        assertEquals(context.getString(com.velmerel.football.R.string.app_name), params.get("name"));
        assertEquals("1.0.2", params.get("ver"));
        assertEquals(Build.VERSION.RELEASE, params.get("osv"));
        assertEquals(Build.HARDWARE, params.get("hwv"));
        // The screen size is expected as the context's display metrics in pixels, turned into
        // strings.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        assertEquals(String.valueOf(metrics.widthPixels), params.get("dw"));
        assertEquals(String.valueOf(metrics.heightPixels), params.get("dh"));
        assertNotNull(params.get("ua"));
        assertEquals("CPtest", params.get("gdpr_consent"));
        // setPaid(false) above appears in the map as "0".
        assertEquals("0", params.get("paid"));
        assertEquals("1", params.get("lmt"));
        // No CCPA value was stored, and the key is left out entirely rather than sent empty.
        assertFalse(params.containsKey("ccpa"));
    }
}

/*
 * Robolectric runs this class in place of FirebaseCrashlytics for tests that list it among their
 * shadows, so getInstance, log and recordException work without Firebase being set up.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Test stand-in for Crashlytics, which needs an initialised FirebaseApp: it records nothing.
 */
@Implements(FirebaseCrashlytics.class)
public class ShadowFirebaseCrashlytics {

    @Implementation
    protected static FirebaseCrashlytics getInstance() {
        // Shadow.newInstance builds the object through its constructor that takes a
        // CrashlyticsCore, passing null, so no core is created.
        return Shadow.newInstance(FirebaseCrashlytics.class, new Class<?>[]{CrashlyticsCore.class}, new Object[]{null});
    }

    @Implementation
    protected void log(String message) {
    }

    @Implementation
    protected void recordException(Throwable throwable) {
    }
}

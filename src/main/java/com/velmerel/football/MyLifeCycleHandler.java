package com.velmerel.football;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's started activities to tell when the app comes to the foreground: isFromBackground()
 * is true from the start of the first activity after none was started (launch, or return from the
 * background) until that activity has resumed, so its onResume can open the app-opening interstitial.
 */
public class MyLifeCycleHandler implements Application.ActivityLifecycleCallbacks {

	private static int started;
	private static boolean fromBackground;
	private static boolean changingConfigurations;

	public static boolean isFromBackground() {
		return fromBackground;
	}

	@Override
	public void onActivityStarted(Activity activity) {
		if (changingConfigurations) {
			changingConfigurations = false;
			return;
		}
		fromBackground = started == 0;
		started++;
	}

	@Override
	public void onActivityPostResumed(Activity activity) {
		fromBackground = false;
	}

	@Override
	public void onActivityStopped(Activity activity) {
		if (activity.isChangingConfigurations())
			changingConfigurations = true;
		else if (started > 0)
			started--;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}

/*
 * Stand-in for android.support.wearable.activity.WearableActivity (the Wear support library is not served),
 * written for this project from its callers: an Activity that keeps the ambient (always-on) state. On a watch the
 * system calls the ambient callbacks; here whoever plays the system does.
 */
package android.support.wearable.activity;

import android.app.Activity;
import android.os.Bundle;

public class WearableActivity extends Activity {
    private boolean ambientEnabled;
    private boolean ambient;

    /** Lets the system move this screen into ambient mode. */
    public void setAmbientEnabled() {
        ambientEnabled = true;
    }

    public boolean isAmbient() {
        return ambient;
    }

    /** The system enters ambient mode, only when it was enabled. */
    public void onEnterAmbient(Bundle ambientDetails) {
        ambient = ambientEnabled;
    }

    /** The system asks an ambient screen to redraw (about once a minute on a watch). */
    public void onUpdateAmbient() {
    }

    public void onExitAmbient() {
        ambient = false;
    }
}

/*
 * Stand-in for android.support.wearable.activity.WearableActivity (the Wear support library is not served),
 * written for this project from its callers: an Activity that keeps the ambient (always-on) state. On a watch the
 * system changes that state and then calls the ambient callbacks (setAmbient below is that part; no device here
 * goes ambient by itself).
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

    public void onEnterAmbient(Bundle ambientDetails) {
    }

    /** The system asks an ambient screen to redraw (about once a minute on a watch). */
    public void onUpdateAmbient() {
    }

    public void onExitAmbient() {
    }

    /** The system's side: the screen enters (when enabled) or leaves ambient mode, then hears of it. */
    void setAmbient(boolean pAmbient, Bundle ambientDetails) {
        if (pAmbient == ambient || (pAmbient && !ambientEnabled)) {
            return;
        }
        ambient = pAmbient;
        if (ambient) {
            onEnterAmbient(ambientDetails);
        } else {
            onExitAmbient();
        }
    }
}

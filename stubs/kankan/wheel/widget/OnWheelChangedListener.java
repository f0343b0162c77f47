// Stand-in for the android-wheel widget (kankan.wheel.widget), a source-only library no registry serves; the
// oldest generation's calendar dialogs use it. Told when the wheel's current item changes.
package kankan.wheel.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}

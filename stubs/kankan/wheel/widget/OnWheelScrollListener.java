// Stand-in for the android-wheel widget (kankan.wheel.widget), a source-only library no registry serves; the
// oldest generation's calendar dialogs use it. Told when a drag on the wheel starts and ends.
package kankan.wheel.widget;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}

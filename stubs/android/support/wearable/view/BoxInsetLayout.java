/*
 * Stand-in for android.support.wearable.view.BoxInsetLayout (the Wear support library is not served): the served
 * androidx.wear BoxInsetLayout under the old name, so that the watch layouts and MainActivityWear keep theirs.
 */
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;

public class BoxInsetLayout extends androidx.wear.widget.BoxInsetLayout {
    public BoxInsetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

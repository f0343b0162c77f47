/*
 * Stand-in for android.support.wearable.view.CircularButton (the Wear support library is not served), written for
 * this project: a plain Button; the layout gives it its round background and its word.
 */
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CircularButton extends Button {
    public CircularButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for io.codetail.animation.ViewAnimationUtils of CircularReveal (com.github.ozodrukh), which
// material-sheet-fab calls and Maven Central does not serve: it uses the platform's circular reveal.
package io.codetail.animation;

import android.view.View;

public class ViewAnimationUtils {
    public static SupportAnimator createCircularReveal(View view, int centerX, int centerY, float startRadius, float endRadius) {
        return new SupportAnimator(android.view.ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius));
    }
}

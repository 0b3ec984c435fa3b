/*
 * Keeps stateless time interpolators as shared static instances so animations can reuse them, and
 * adds a plain linear blend helper.
 */
package app.animation;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public class Interpolators {
    public static final TimeInterpolator linearInterpolator = new LinearInterpolator();
    public static final TimeInterpolator fastOutSlowIn = new FastOutSlowInInterpolator();
    public static final TimeInterpolator fastOutLinearIn = new FastOutLinearInInterpolator();
    public static final TimeInterpolator linearOutSlowIn = new LinearOutSlowInInterpolator();
    public static final TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();
    
    /**
     * Factor 0 gives start, 1 gives end, and factors outside 0..1 extrapolate; for example
     * lerp(10, 20, 0.25) = 10 + 0.25 * 10 = 12.5.
     */
    public static float lerp(float start, float end, float factor) {
        return start + factor * (end - start);
    }
}

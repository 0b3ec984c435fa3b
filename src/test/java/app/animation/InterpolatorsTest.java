/*
 * Robolectric tests for Interpolators. Each shared curve must map 0 to 0 and 1 to 1 and never fall
 * across 20 sample points. lerp must both interpolate and extrapolate outside 0 to 1.
 */
package app.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.animation.TimeInterpolator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterpolatorsTest {
    @Test
    public void eachInterpolatorRisesFromZeroToOne() {
        for (TimeInterpolator curve : new TimeInterpolator[]{Interpolators.linearInterpolator,
                Interpolators.fastOutSlowIn, Interpolators.fastOutLinearIn,
                Interpolators.linearOutSlowIn, Interpolators.decelerateInterpolator}) {
            assertEquals(0f, curve.getInterpolation(0f), 1e-4f);
            assertEquals(1f, curve.getInterpolation(1f), 1e-4f);
            float last = 0f;
            // Samples 0.05, 0.10 up to 1.0; values only need to be non-decreasing, so flat
            // stretches pass.
            for (int i = 1; i <= 20; i++) {
                float value = curve.getInterpolation(i / 20f);
                assertTrue(curve + " at " + i, value >= last);
                last = value;
            }
        }
    }

    @Test
    public void lerpInterpolatesAndExtrapolates() {
        // 10 + (20 - 10) * 0.25 = 12.5; 1.5 gives 25 and -0.5 gives 5, which shows t is not
        // clamped.
        assertEquals(12.5f, Interpolators.lerp(10, 20, 0.25f), 0f);
        assertEquals(25f, Interpolators.lerp(10, 20, 1.5f), 0f);
        assertEquals(5f, Interpolators.lerp(10, 20, -0.5f), 0f);
    }
}

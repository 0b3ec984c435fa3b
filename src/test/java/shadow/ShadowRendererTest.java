/*
 * Checks ShadowRenderer's drawing by handing it a Canvas subclass that logs only clipPath,
 * drawRect and drawArc calls and keeps the last paint passed in. An edge shadow must fill one
 * rectangle with a linear gradient. A corner shadow must draw a DIFFERENCE clip, then a filled arc
 * on the corner rect grown by the shadow size, with a radial gradient. JUnit builds a new instance
 * for each test, so every test starts with a fresh renderer and an empty log.
 */
package shadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShadowRendererTest {
    /** Records the clips, rects and arcs drawn on it, and the last paint. */
    static class Recorder extends Canvas {
        final List<String> calls = new ArrayList<>();
        Paint paint;

        @Override public boolean clipPath(Path path, Region.Op op) {
            calls.add("clip " + op);
            return true;
        }
        @Override public void drawRect(RectF rect, Paint paint) {
            calls.add("rect " + rect.toShortString());
            this.paint = paint;
        }
        @Override public void drawArc(RectF oval, float start, float sweep, boolean center, Paint paint) {
            calls.add("arc " + oval.toShortString() + " " + start + " " + sweep + " " + center);
            this.paint = paint;
        }
    }

    private final ShadowRenderer renderer = new ShadowRenderer();
    private final Recorder canvas = new Recorder();

    @Test
    public void paintTakesTheShadowColourAtAlpha68() {
        renderer.setShadowColor(0x80336699);
        // The alpha 0x80 is replaced by 0x44, which is 68, while the colour 0x336699 stays as
        // given.
        assertEquals(0x44336699, renderer.getPaint().getColor());
    }

    @Test
    public void edgeShadowFillsTheBandAboveTheEdge() {
        // Edge rect top 10 with size 5: the filled rect starts at 10 − 5 = 5 and runs down to the
        // rect's bottom 50, with left and right unchanged.
        renderer.drawEdge(canvas, new Matrix(), new RectF(0, 10, 40, 50), 5);
        assertEquals(Collections.singletonList("rect [0.0,5.0][40.0,50.0]"), canvas.calls);
        assertTrue(canvas.paint.getShader() instanceof LinearGradient);
    }

    @Test
    public void cornerShadowFillsTheRingAroundTheCorner() {
        // The 20×20 corner grown by 8 on every side gives [−8,−8][28,28]; the arc starts at 180°
        // and sweeps 90°, with the DIFFERENCE clip recorded first.
        renderer.drawCorner(canvas, new Matrix(), new RectF(0, 0, 20, 20), 8, 180, 90);
        assertEquals(Arrays.asList("clip DIFFERENCE", "arc [-8.0,-8.0][28.0,28.0] 180.0 90.0 true"),
                canvas.calls);
        assertTrue(canvas.paint.getShader() instanceof RadialGradient);
    }

    @Test
    public void negativeSweepDrawsOnTheGivenRectAndAnEmptyCornerNothing() {
        // The empty rect (5,5,5,5) records nothing at all, not even a clip.
        renderer.drawCorner(canvas, new Matrix(), new RectF(5, 5, 5, 5), 8, 0, -90);
        // With a sweep of −90 the arc is drawn on the given 20×20 rect itself, not grown by 8, and
        // no clip is recorded.
        renderer.drawCorner(canvas, new Matrix(), new RectF(0, 0, 20, 20), 8, 0, -90);
        assertEquals(Collections.singletonList("arc [0.0,0.0][20.0,20.0] 0.0 -90.0 true"), canvas.calls);
    }
}

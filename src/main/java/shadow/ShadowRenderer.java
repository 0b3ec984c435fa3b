/*
 * Paints soft shadow gradients onto a Canvas for shape corners and straight edges, in three shades
 * of one color with alpha 68, 20 and 0. drawCorner fills a pie wedge with a radial gradient, and
 * drawEdge fills a rectangle with a vertical linear gradient. Both apply the caller's Matrix
 * inside save and restore, and both modify the RectF they are given.
 */
package shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

public class ShadowRenderer {

    /**
     * Scratch arrays shared by all instances and rewritten on every draw call just before its
     * gradient is built.
     */
    private static final int[] RECT_COLORS = new int[3];
    private static final float[] RECT_POSITIONS = new float[]{0, .5f, 1};
    private static final int[] RADIAL_COLORS = new int[4];
    private static final float[] RADIAL_POSITIONS = new float[]{0, 0, .5f, 1};

    private final Path cornerPath;
    private Paint erasePaint;
    private final Paint shadowPaint;
    private final Paint cornerPaint;
    private final Paint edgePaint;
    private int darkColor;
    private int midColor;
    private int lightColor;

    public ShadowRenderer() {
        this(Color.BLACK);
    }

    public ShadowRenderer(int shadowColor) {
        cornerPath = new Path();
        erasePaint = new Paint();
        shadowPaint = new Paint();

        setShadowColor(shadowColor);
        erasePaint.setColor(0);

        // Dithering reduces banding in the gradients; edgePaint copies these settings.
        cornerPaint = new Paint(Paint.DITHER_FLAG);
        cornerPaint.setStyle(Paint.Style.FILL);
        edgePaint = new Paint(cornerPaint);
    }

    public void drawCorner(Canvas canvas, Matrix matrix, RectF rectF, int shadowSize,
                           float startAngle, float sweepAngle) {
        // A negative sweep draws the shadow inside the arc's bounds, darkening toward the rim.
        // Otherwise the shadow spreads outward beyond the shape, fading toward the rim.
        boolean drawInsideBounds = sweepAngle < 0;

        if (drawInsideBounds) {
            RADIAL_COLORS[0] = 0;
            RADIAL_COLORS[1] = lightColor;
            RADIAL_COLORS[2] = midColor;
            RADIAL_COLORS[3] = darkColor;
        } else {
            // The wedge of the original rect is kept as a path so it can be clipped out below,
            // leaving only the ring outside the shape.
            cornerPath.rewind();
            cornerPath.moveTo(rectF.centerX(), rectF.centerY());
            cornerPath.arcTo(rectF, startAngle, sweepAngle);
            cornerPath.close();

            float shadowRadius = (-shadowSize);
            // A negative inset grows the rect by shadowSize on every side, so 40 wide becomes 60;
            // the caller's RectF is changed.
            rectF.inset(shadowRadius, shadowRadius);

            RADIAL_COLORS[0] = 0;
            RADIAL_COLORS[1] = darkColor;
            RADIAL_COLORS[2] = midColor;
            RADIAL_COLORS[3] = lightColor;
        }

        float radius = rectF.width() / 2f;
        // Guards the division below and RadialGradient, which rejects a radius that is not
        // positive.
        if (radius <= 0) {
            return;
        }
        // Gives the fraction of the radius where the shadow band starts. Growing 40 to 60 with
        // shadowSize 10 gives radius 30, edgeStart 1 - 10/30 = 0.667, and positions {0, 0.667,
        // 0.833, 1}.
        float edgeStart = 1f - ((float) shadowSize / radius);
        RADIAL_POSITIONS[1] = edgeStart;
        RADIAL_POSITIONS[2] = edgeStart + ((1f - edgeStart) / 2f);

        RadialGradient gradient = new RadialGradient(
                rectF.centerX(),
                rectF.centerY(),
                radius,
                RADIAL_COLORS,
                RADIAL_POSITIONS,
                Shader.TileMode.CLAMP);
        cornerPaint.setShader(gradient);

        canvas.save();
        canvas.concat(matrix);
        if (!drawInsideBounds) {
            // Clipping out the wedge keeps the gradient from painting over the shape itself.
            canvas.clipPath(cornerPath, Region.Op.DIFFERENCE);
            canvas.drawPath(cornerPath, erasePaint);
        }
        canvas.drawArc(
                rectF, startAngle, sweepAngle, true, cornerPaint);
        canvas.restore();
    }

    public void drawEdge(Canvas canvas, Matrix matrix, RectF rectF, int shadowSize) {
        // The net effect moves the top up by shadowSize and keeps the bottom: top 0, bottom 10 and
        // size 4 become top -4, bottom 10.
        rectF.bottom += shadowSize;
        rectF.offset(0, -shadowSize);
        // The gradient runs from light at the top to dark at the bottom, at positions 0, 0.5 and
        // 1.
        RECT_COLORS[0] = lightColor;
        RECT_COLORS[1] = midColor;
        RECT_COLORS[2] = darkColor;
        edgePaint.setShader(
                new LinearGradient(
                        rectF.left, rectF.top, rectF.left, rectF.bottom, RECT_COLORS, RECT_POSITIONS, Shader.TileMode.CLAMP));

        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(rectF, edgePaint);

        canvas.restore();
    }

    public Paint getPaint() {
        return shadowPaint;
    }

    public void setShadowColor(int shadowColor) {
        // Alpha is out of 255, so dark is about 27% opaque, mid about 8% and light fully
        // transparent. shadowPaint takes the dark shade.
        darkColor = ColorUtils.setAlphaComponent(shadowColor, 68);
        midColor = ColorUtils.setAlphaComponent(shadowColor, 20);
        lightColor = ColorUtils.setAlphaComponent(shadowColor, 0);
        shadowPaint.setColor(darkColor);
    }
}

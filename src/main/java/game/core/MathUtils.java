/*
 * Converts degrees to radians using libGDX's constant, in float precision.
 */
package game.core;

public class MathUtils
{
    
    /**
     * Convert degrees to radians
     */
    public final static float toRadians(float degrees)
    {
        return degrees * com.badlogic.gdx.math.MathUtils.degreesToRadians;
    }
}

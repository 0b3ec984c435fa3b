package game.core;

import com.badlogic.gdx.graphics.Color;

public class ColorUtils
{
    private static Color tmpColor = new Color();
    
    /*
     * Convert an RGBA color to its equivalent HTML hex representation
     * @return hex number as string without 0x and '#' prefix
     */
    public static String toHexString(float r, float g, float b, float a)
    {
        // Channels are truncated, not rounded: 0.5 gives 127, written "7f". The output is six hex
        // digits, RRGGBB.
        int _r = ((int) (255 * r));
        int _g = ((int) (255 * g));
        int _b = ((int) (255 * b));
        String r2 = Integer.toHexString(_r);
        String g2 = Integer.toHexString(_g);
        String b2 = Integer.toHexString(_b);
        
        // Pads single digits so each channel takes exactly two characters, e.g. 10 becomes "0a".
        r2 = r2.length() == 1 ? "0" + r2 : r2;
        g2 = g2.length() == 1 ? "0" + g2 : g2;
        b2 = b2.length() == 1 ? "0" + b2 : b2;
        
        return r2 + g2 + b2;
    }
    
    /*
     * Convert an HTML hex colour string to the RGBA equivalent
     */
    public static Color fromHex(String hex, float a)
    {
        // Expects at least six hex digits and no '#'. Shorter input throws from substring; non-hex
        // digits throw from parseInt.
        float r = Integer.parseInt(hex.substring(0, 2), 16) / 255f;
        float g = Integer.parseInt(hex.substring(2, 4), 16) / 255f;
        float b = Integer.parseInt(hex.substring(4, 6), 16) / 255f;
        
        return new Color(r, g, b, a);
    }
    
    /*
     * Convert an RGBA colour to the RGBA float equivalent
     */
    public static Color fromRgba(float r, float g, float b, float a)
    {
        // Inputs use a 0..255 scale, e.g. 255 maps to 1.0.
        return new Color(r / 255f, g / 255f, 
                b / 255f, a / 255f);
    }
}

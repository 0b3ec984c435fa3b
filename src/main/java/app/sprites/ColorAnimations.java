/*
 * Builds colour animations in static lists shared across the program, each cycling between two
 * random colours taken from a palette's range. createAnimations gets a palette's bounding colours
 * from getPalette. It draws start and end hex strings with randomColors, or with randomColorRanges
 * for palette -2. It then pairs entry i of each list into a ColorCycleAction. Calling it again
 * replaces the lists and animations it built.
 */
package app.sprites;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;

import java.util.ArrayList;
import java.util.Random;

import game.core.ColorCycleAction;
import game.core.ColorUtils;

public class ColorAnimations {
    /**
     * Hold the drawn hex strings. startColors and endColors are later assigned these same list
     * objects, not copies.
     */
    public static ArrayList<String> startHexes;
    public static ArrayList<String> endHexes;

    public static ArrayList<String> startColors;
    public static ArrayList<String> endColors;


    /**
     * One action per index from 0 to numValues - 1, rebuilt on every createAnimations call.
     */
    public static ArrayList<ColorCycleAction> animations;

    public static ArrayList<String> history = new ArrayList();

    /**
     * The loop reads the colour lists by index, so numValues must not exceed their length. That
     * length is 120 for palette -2 and numValues itself for every other palette.
     */
    public static void createAnimations(int palette, int numValues){
        System.out.println("creating coloranimations");
        if (palette != -2){
            // Start and end lists are drawn independently, so each animation's two colours differ
            // at random within the same range.
            startHexes = randomColors(numValues,getPalette(palette).get(0),getPalette(palette).get(1));
            endHexes = randomColors(numValues,getPalette(palette).get(0),getPalette(palette).get(1));
        } else {
            // Six colours are read here; palette -2 is the one that returns six.
            startHexes = randomColorRanges(56, getPalette(palette).get(0),getPalette(palette).get(1),8, getPalette(palette).get(2),getPalette(palette).get(3), 56,
                    getPalette(palette).get(4),getPalette(palette).get(5));
            endHexes = randomColorRanges(56, getPalette(palette).get(0),getPalette(palette).get(1),8, getPalette(palette).get(2),getPalette(palette).get(3), 56,
                    getPalette(palette).get(4),getPalette(palette).get(5));
        }

        // Aliases only: a change through either name shows up in the other.
        startColors = startHexes;
        endColors = endHexes;

        animations = new ArrayList<>();

        for (int i = 0; i < numValues; i++){
            ColorCycleAction animation = new ColorCycleAction();
            // "ff" is appended as alpha digits before Color.valueOf parses the string.
            animation.setStartColor(Color.valueOf(startColors.get(i)+"ff"));
            // Each action runs 4 seconds with pow2 easing. What happens at its end is left to
            // ColorCycleAction's REVERSE handling.
            animation.setDuration(4);
            animation.setEndColor(Color.valueOf(endHexes.get(i)+"ff"));
            animation.setInterpolation(Interpolation.pow2);
            animation.setEndAction(ColorCycleAction.EndAction.REVERSE);

            // Inserting at i appends, since the list holds exactly i entries at that point.
            animations.add(i, animation);
        }
    }

    /**
     * Returns a palette's bounding colours: two for palettes 2 to 6, six for -2 as three pairs.
     * Any other value, including 0 and 1, falls to default.
     */
    public static ArrayList<Color> getPalette(int palette){
        ArrayList<Color>  allColors = new ArrayList<>();
        Color lastColor;
        switch (palette){
            case -2:
                allColors.add(ColorUtils.fromHex("5c9f29", 1.0f));
                allColors.add(ColorUtils.fromHex("68d713" , 1.0f));
                allColors.add(ColorUtils.fromHex("43c47a", 1.0f));
                allColors.add(ColorUtils.fromHex("59da90" , 1.0f));
                allColors.add(ColorUtils.fromHex("1eb1e1", 1.0f));
                lastColor = ColorUtils.fromHex("84DAF6", 1.0f);
                break;

            case 2:
                allColors.add(ColorUtils.fromHex("851818" , 1.0f));
                lastColor = ColorUtils.fromHex("bb2222" , 1.0f);
                break;
            case 3:
                allColors.add(ColorUtils.fromHex("ffeca4" , 1.0f));
                lastColor = ColorUtils.fromHex("fffddc" , 1.0f);
                break;
            case 4:
                allColors.add(ColorUtils.fromHex("800080" , 1.0f));
                lastColor = ColorUtils.fromHex("9a6f9a", 1.0f);
                break;
            case 5:
                allColors.add(ColorUtils.fromHex("e83c09", 1.0f));
                lastColor = ColorUtils.fromHex("ff4d00" , 1.0f);
                break;
            case 6:
                allColors.add(ColorUtils.fromHex("ffc5d4", 1.0f));
                lastColor = ColorUtils.fromHex( "ffe4eb" , 1.0f);
                break;
            default:
                allColors.add(ColorUtils.fromHex("5c9f29", 1.0f));
                lastColor = ColorUtils.fromHex("68d713" , 1.0f);
                break;
        }
        // Adding lastColor after the switch gives every case its final entry.
        allColors.add(lastColor);
        return allColors;
    }

    public static ArrayList<String> randomColors(int numColors, Color color1, Color color2){
        // A new Random is made on each call, so repeated calls give different colours.
        Random rand = new Random();
        ArrayList<String> hexStrings = new ArrayList<>();

        // Min and abs make the argument order irrelevant. Each channel is sampled on its own: with
        // reds 0.2 and 0.6, redMin is 0.2, the delta 0.4, and red lands in [0.2, 0.6).
        float redMin = Math.min(color1.r, color2.r);
        float greenMin = Math.min(color1.g, color2.g);
        float blueMin = Math.min(color1.b, color2.b);

        float redDelta = Math.abs(color2.r - color1.r);
        float greenDelta = Math.abs(color2.g - color1.g);
        float blueDelta = Math.abs(color2.b - color1.b);

        for (int i = 0; i < numColors; i++){
            float red = redMin + (rand.nextFloat() * redDelta);
            float green = greenMin + (rand.nextFloat() * greenDelta);
            float blue = blueMin + (rand.nextFloat() * blueDelta);

            // Alpha is fixed at 1 for every generated colour.
            String hex = ColorUtils.toHexString(red, green, blue, 1.0f);

            hexStrings.add(i, hex);
        }
        return hexStrings;
    }

    /**
     * Samples like randomColors, but in three bands, each from its own colour pair. The result
     * holds numColors1 + numColors2 + numColors3 entries, 120 for 56, 8 and 56, and a zero count
     * adds nothing.
     */
    public static ArrayList<String> randomColorRanges(int numColors1, Color color1, Color color2, int numColors2, Color color3, Color color4, int numColors3, Color color5, Color color6){
        Random rand = new Random();
        ArrayList<String> hexStrings = new ArrayList<>();

        float redMin = Math.min(color1.r, color2.r);
        float greenMin = Math.min(color1.g, color2.g);
        float blueMin = Math.min(color1.b, color2.b);

        float redDelta = Math.abs(color2.r - color1.r);
        float greenDelta = Math.abs(color2.g - color1.g);
        float blueDelta = Math.abs(color2.b - color1.b);

        for (int i = 0; i < numColors1; i++){
            float red = redMin + (rand.nextFloat() * redDelta);
            float green = greenMin + (rand.nextFloat() * greenDelta);
            float blue = blueMin + (rand.nextFloat() * blueDelta);

            String hex = ColorUtils.toHexString(red, green, blue, 1.0f);

            hexStrings.add(i, hex);
        }

        // The second band's bounds come from color3 and color4.
        redMin = Math.min(color3.r, color4.r);
        greenMin = Math.min(color3.g, color4.g);
        blueMin = Math.min(color3.b, color4.b);

        redDelta = Math.abs(color4.r - color3.r);
        greenDelta = Math.abs(color4.g - color3.g);
        blueDelta = Math.abs(color4.b - color3.b);

        for (int i = 0; i < numColors2; i++){
            float red = redMin + (rand.nextFloat() * redDelta);
            float green = greenMin + (rand.nextFloat() * greenDelta);
            float blue = blueMin + (rand.nextFloat() * blueDelta);

            String hex = ColorUtils.toHexString(red, green, blue, 1.0f);

            hexStrings.add(i, hex);
        }

        // The third band's bounds come from color5 and color6.
        redMin = Math.min(color5.r, color6.r);
        greenMin = Math.min(color5.g, color6.g);
        blueMin = Math.min(color5.b, color6.b);

        redDelta = Math.abs(color6.r - color5.r);
        greenDelta = Math.abs(color6.g - color5.g);
        blueDelta = Math.abs(color6.b - color5.b);

        for (int i = 0; i < numColors3; i++){
            float red = redMin + (rand.nextFloat() * redDelta);
            float green = greenMin + (rand.nextFloat() * greenDelta);
            float blue = blueMin + (rand.nextFloat() * blueDelta);

            String hex = ColorUtils.toHexString(red, green, blue, 1.0f);

            hexStrings.add(i, hex);
        }
        return hexStrings;
    }
}

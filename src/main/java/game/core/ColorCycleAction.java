package game.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Blends currentColor from the start colour to the end colour on each pass, and counts finished
 * passes against cycleLimit.
 */
public class ColorCycleAction extends TemporalAction
{
    
    private final Color startColor = new Color();
    private final Color endColor = new Color();
    private final Color currentColor = new Color();
    private EndAction endAction = EndAction.REVERSE;
    
    /** 0, the default, sets no limit: the passes go on for as long as the action is acted. */
    private int cycleLimit;
    private int completedCycles;
    
    /**
     * Returns the live instance that update() overwrites; copy it to keep a value.
     */
    public Color getCurrentColor()
    {
        return currentColor;
    }
    
    public void setEndAction(EndAction endAction)
    {
        this.endAction = endAction;
    }
    
    /**
     * Copies the values, so later changes to the caller's Color have no effect.
     */
    public void setStartColor(Color startColor)
    {
        this.startColor.set(startColor);
    }
    
    @Override
    protected void end()
    {
        // Each finished pass counts once. The pass that reaches a set cycleLimit ends the action;
        // otherwise REVERSE flips direction so the next pass runs end to start, and restart()
        // begins that pass.
        super.end();
        completedCycles++;
        if (cycleLimit > 0 && completedCycles >= cycleLimit)
        {
            finish();
            return;
        }
        if (endAction == EndAction.REVERSE)
        {
            setReverse(!isReverse());
        }
        restart();
    }
    
    public void setEndColor(Color endColor)
    {
        this.endColor.set(endColor);
    }
    
    @Override
    protected void update(float percent)
    {
        // Linear blend per channel: percent 0.25 between r 0 and 1 gives 0.25.
        float r = startColor.r + (endColor.r - startColor.r) * percent;
        float g = startColor.g + (endColor.g - startColor.g) * percent;
        float b = startColor.b + (endColor.b - startColor.b) * percent;
        float a = startColor.a + (endColor.a - startColor.a) * percent;
        
        currentColor.set(r, g, b, a);
    }
    
    public enum EndAction
    {
        REVERSE, RESTART;
    }
    
}

/*
 * Prints its first argument, a colon, and then the rest comma-separated to standard output:
 * log("creation2", 0.5) prints "creation2: 0.5".
 */
package game.core;

public class Logger
{
    
    /*
    Print object in sequence
     */
    public static void log(Object... objects)
    {
        // With no arguments, objects[0] throws ArrayIndexOutOfBoundsException.
        StringBuffer buffer = new StringBuffer(objects[0] + ": ");
        
        for (int i = 1; i < objects.length; i++)
        {
            Object object = objects[i];
            buffer.append(object);
            if (i < objects.length - 1)
            {
                buffer.append(", ");
            }
        }
        
        System.out.println(buffer);
    }
}

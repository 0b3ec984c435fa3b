/*
 * Single-method callback that is handed one message string per call.
 */
package game.core;

public interface MessageListener
{
    public void onMessage(final String message);
}

/*
 * Callback interface with two operations: deleting a cache and reporting a named event.
 */
package game.core;

public interface TrackingListener
{
    public void deleteCache();
    public void onEvent(String event);
}

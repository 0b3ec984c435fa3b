/*
 * Two callbacks with no arguments and no result; implementors react only to timing.
 */
package app.game;

/**
 * Told by FadingGame when a screen transition starts and when it has ended.
 */
public interface TransitionListener {
    void onTransitionStart();
    void onTransitionEnd();
}

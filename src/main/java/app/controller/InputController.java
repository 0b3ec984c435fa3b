/*
 * Keeps a final reference to the LumeGame it was built with; init() does nothing and can be called
 * at any time.
 */
package app.controller;

import app.game.LumeGame;

/**
 * Built by LumeGame at start. Each screen sets its own input processor, so init() has nothing to
 * set up.
 */
public class InputController {
    private final LumeGame game;

    public InputController(LumeGame game) {
        this.game = game;
    }

    public void init() {
    }
}

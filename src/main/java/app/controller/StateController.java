/*
 * Keeps a final reference to its LumeGame and does nothing else with it.
 */
package app.controller;

import app.game.LumeGame;

/**
 * Built by LumeGame at start; it keeps the game it belongs to.
 */
public class StateController {
    private final LumeGame game;

    public StateController(LumeGame game) {
        this.game = game;
    }
}

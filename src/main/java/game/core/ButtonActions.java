/*
 * Holds the main-menu button behaviours as public Runnable fields. initActions builds them and
 * getAction looks them up by a string id. Until initActions runs, every field is null, so
 * getAction returns null. The actions read and update game.settings (selected and unlocked worlds,
 * click counters, mute). Some start a new screen through ScreenNavigator or setScreen, then pause
 * the menu music and dispose the menu screen. The world arrows refresh the menu's labels, arrows
 * and level buttons through the MainMenuListener callbacks.
 */
package game.core;

import app.game.LumeGame;
import app.help.HelpScreen;
import app.menu.MainMenuListener;
import game.multiplayer.MenuScreen;
import game.multiplayer.MultiplayerScreen;
import game.multiplayer.ShopScreen;

public class ButtonActions
{
    public Runnable startStoryAction;
    public Runnable levelsAction;
    public Runnable start1Action;
    public Runnable start2Action;
    public Runnable start3Action;
    public Runnable askAction;
    public Runnable leftClickedAction;
    public Runnable rightClickedAction;
    public Runnable startMultiAction;
    public Runnable helpAction;
    public Runnable shopAction;
    public Runnable loudAction;
    
    private final MenuScreen screen;
    private final LumeGame game;
    private final MainMenuListener callbacks;
    
    public ButtonActions(MenuScreen screen, MainMenuListener callbacks)
    {
        this.screen = screen;
        game = screen.game;
        this.callbacks = callbacks;
    }
    
    /**
     * An id with no matching case falls back to the story-start action. A null id makes the String
     * switch throw NullPointerException.
     */
    public Runnable getAction(String id)
    {
        switch (id)
        {
            case "START_STORY":
                return startStoryAction;
            case "LEVELS":
                return levelsAction;
            case "START_1":
                return start1Action;
            case "START_2":
                return start2Action;
            case "START_3":
                return start3Action;
            case "ASK":
                return askAction;
            case "LEFT_CLICKED":
                return leftClickedAction;
            case "RIGHT_CLICKED":
                return rightClickedAction;
            case "START_MULTI":
                return startMultiAction;
            case "HELP":
                return helpAction;
            case "SHOP":
                return shopAction;
            case "LOUD":
                return loudAction;
        }
        
        return startStoryAction;
    }
    
    /**
     * Must run before getAction is used. Calling it again replaces every Runnable with a new
     * instance.
     */
    public void initActions()
    {
        startStoryAction = new Runnable()
        {
            @Override
            public void run()
            {
                // Story start uses difficulty 1 with endless false, so the world's two-argument
                // constructor runs. Starts are counted for every world except 0.
                ScreenNavigator.changeScreen(
                        screen.game,
                        game.settings.getSelectedWorld(), 1, false);
                
                if (game.settings.getSelectedWorld() != 0)
                {
                    screen.game.settings.setStartWorldClicked(screen.game.settings.getStartWorldClicked() + 1);
                }
                
                // Order here: set the new screen, then stop the menu music, then dispose the menu.
                screen.game.pauseMenuMusic();
                screen.dispose();
            }
        };
        
        start1Action = new Runnable()
        {
            @Override
            public void run()
            {
                // Difficulty buttons 1 to 3 start the current world with endless true and count
                // one level start each.
                ScreenNavigator.changeScreen(screen.game, game.settings.getSelectedWorld(), 1, true);
                screen.game.settings.setStartLevelClicked(screen.game.settings.getStartLevelClicked() + 1);
                screen.game.pauseMenuMusic();
                screen.dispose();
            }
        };
        
        start2Action = new Runnable()
        {
            @Override
            public void run()
            {
                ScreenNavigator.changeScreen(screen.game, game.settings.getSelectedWorld(), 2, true);
                screen.game.settings.setStartLevelClicked(screen.game.settings.getStartLevelClicked() + 1);
                screen.game.pauseMenuMusic();
                screen.dispose();
            }
        };
        
        start3Action = new Runnable()
        {
            @Override
            public void run()
            {
                ScreenNavigator.changeScreen(screen.game, game.settings.getSelectedWorld(), 3, true);
                screen.game.settings.setStartLevelClicked(screen.game.settings.getStartLevelClicked() + 1);
                screen.game.pauseMenuMusic();
                screen.dispose();
            }
        };
        
        askAction = new Runnable()
        {
            @Override
            public void run()
            {
                screen.ask();
            }
        };
        
        leftClickedAction = new Runnable()
        {
            @Override
            public void run()
            {
                // Steps the selected world down but never below 0. At 0 nothing changes, yet the
                // labels and buttons are still refreshed.
                int lastMode = game.settings.getSelectedWorld();
                if (lastMode > 0)
                {
                    game.settings.setSelectedWorld((lastMode) - 1);
                }
                
                callbacks.updateArrows();
                // The label is set with the world number first. For world 0 the next step
                // overwrites it with the tutorial text, so the two steps must stay in this order.
                callbacks.startStoryButton.setText(screen.bundle.format("startWorld", game.settings.getSelectedWorld()));
                
                if (game.settings.getSelectedWorld() == 0)
                {
                    callbacks.startStoryButton.setText(screen.bundle.format("startTutorial"));
                }
                
                callbacks.updateLevelButtons();
            }
        };
        
        rightClickedAction = new Runnable()
        {
            @Override
            public void run()
            {
                int lastMode = game.settings.getSelectedWorld();
                // Moves right only while the selected world is below the unlocked count and is not
                // 8, which makes 8 the highest reachable value. Example: with 3 unlocked and 3
                // selected, nothing moves. If key mode is active, world 4 is opened through
                // openLockedWorld instead.
                if (game.settings.getSelectedWorld() < game.settings.getUnlockedWorlds() && game.settings.getSelectedWorld() != 8)
                {
                    game.settings.setSelectedWorld((lastMode) + 1);
                }
                else
                {
                    if (callbacks.keyModeActive)
                    {
                        // With world 8 selected, this passes 9.
                        screen.openLockedWorld(lastMode + 1);
                    }
                }
                
                callbacks.updateArrows();
                callbacks.startStoryButton.setText(screen.bundle.format("startWorld", game.settings.getSelectedWorld()));
                
                if (game.settings.getSelectedWorld() == 0)
                {
                    callbacks.startStoryButton.setText(screen.bundle.format("startTutorial"));
                }
                
                callbacks.updateLevelButtons();
            }
        };
        
        startMultiAction = new Runnable()
        {
            @Override
            public void run()
            {
                // Multiplayer needs at least one unlocked world. Otherwise the localized
                // "multiplayerToast" text is sent through game.sendMessage and the menu stays.
                if (game.settings.getUnlockedWorlds() >= 1)
                {
                    game.setScreen(new MultiplayerScreen(game));
                    screen.game.pauseMenuMusic();
                    screen.dispose();
                }
                else
                {
                    String message = game.assets.getBundle().format("multiplayerToast");
                    
                    game.sendMessage(message);
                }
            }
        };
        
        helpAction = new Runnable()
        {
            @Override
            public void run()
            {
                screen.game.pauseMenuMusic();
                game.setScreen(new HelpScreen(game));
                screen.dispose();
            }
        };
        
        shopAction = new Runnable()
        {
            @Override
            public void run()
            {
                screen.game.pauseMenuMusic();
                // Here the menu is disposed before the shop screen is set, while help sets its
                // screen first.
                screen.dispose();
                game.setScreen(new ShopScreen(game));
            }
        };
        
        loudAction = new Runnable()
        {
            @Override
            public void run()
            {
                boolean psst = game.settings.isMute();
                game.settings.setMute(!psst);
                // The flag is inverted before the volume is chosen. If it was muted (psst true),
                // the menu volume becomes 0.3 and the loud icon shows. If it was unmuted, the
                // volume becomes 0 and the psst icon shows.
                game.setMusicVolume("menu", !psst ? 0 : 0.3f);
                callbacks.loudImage.setDrawable(psst ? callbacks.loudDrawable : callbacks.psstDrawable);
            }
        };
    }
    
}

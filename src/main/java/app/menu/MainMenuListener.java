package app.menu;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

import game.core.ButtonActions;
import game.core.Logger;

import app.game.LumeGame;
import game.multiplayer.MenuScreen;

// ...and now, for menu buttons and their listeners!
public class MainMenuListener extends ClickListener {

	private MenuScreen game;		//reference to current screen is set in constructor and used in creating buttons
	public TextButton multiplayerButton, startStoryButton, level1Button, level2Button, level3Button;
	public Image leftArrowImage, rightArrowImage, askImage, helpImage, shopImage, loudImage;
	public Drawable loudDrawable, psstDrawable;
	private Drawable rightDrawable, rightKeyDrawable, leftDrawable, askDrawable;
	private final I18NBundle bundle;

	private float scaleX, scaleY;

	public boolean keyModeActive = false;
	
	private ButtonActions clickHandler;		//handles all button actions

	private LumeGame gameState;					//reference to the game object of the current screen
	private Skin skin;
	
	
	public MainMenuListener(MenuScreen game){

		this.game = game;
		this.gameState = game.game;
		skin = gameState.assets.getSkin();		//set skin to link to UI skins
		bundle = gameState.assets.getBundle();		//get localized bundle

		// Scales the skin's shared font, so every widget using "lumefont" gets 0.85 size,
		// including the buttons created next.
		skin.getFont("lumefont").getData().setScale(0.85f, 0.85f);
		
		// Needs skin and bundle set first, since button creation reads both.
		setupButtons();			//create buttons and their listeners

	}



	//add this listener to all actors
	public void addListeners(Actor... actors){
		
		for (Actor actor: actors)
		{
			actor.addListener(this);
			System.out.println("adding button");
		}
		
	}
	
	//animate clicked button and run its action from "clickHandler", found by the button's user object
	public void animateClickedButton (final Actor clickedButton){

		System.out.println("menubuttons animateclickedbutton");
		clickedButton.setOrigin(Align.center);
		// The user object must be a String key known to clickHandler; the action is looked up now
		// and runs at the end of the animation.
		Action btnAction = Actions.run(clickHandler.getAction((String) clickedButton.getUserObject()));
		Action goAction;
		Logger.log("wClicked/lClicked", gameState.settings.getStartWorldClicked(), gameState.settings.getStartLevelClicked());

		//story world button sets level 0 and runs its action without scaling
		if (clickedButton.equals(startStoryButton)){
			// The story button resets the count of level starts and starts right away, with no scale pop.
			gameState.settings.setStartLevelClicked(0);
			goAction = btnAction;
		} else {
			// Grows by 0.3 for 0.03s, shrinks back for 0.03s, then runs the action about 0.06s
			// after the click.
			goAction = Actions.sequence(Actions.scaleBy(0.3f, 0.3f, 0.03f), Actions.scaleBy(-0.3f, -0.3f, 0.03f), btnAction);
		}
		clickedButton.addAction(goAction);

	}
	
	//pulsing animation for startbutton
	public void pulseStartButton (){
		
		startStoryButton.setOrigin(Align.center);
		// Up 0.04 and back in 0.02s each, then a 0.1s no-op scale as a pause: 0.14s in all.
		Action storyAction = Actions.sequence(Actions.scaleBy(0.04f, 0.04f, 0.02f), Actions.scaleBy(-0.04f, -0.04f, 0.02f), Actions.scaleBy(0.0f, 0.0f, 0.1f));
		startStoryButton.addAction(storyAction);
		
	}
	@Override
	public void clicked(InputEvent event, float x, float y) {

	      System.out.println("menubutton inside clicked");
	      // The actor this listener was added to, not the child that was hit, so a label inside a
	      // TextButton still resolves to its button.
	      Actor clickedButton = event.getListenerActor();
	      
	      //play a sound effect if starting story, level or multiplayer
			if(clickedButton.getUserObject().equals("START_STORY")
			|| clickedButton.getUserObject().equals("START_1")
			|| clickedButton.getUserObject().equals("START_2")
			|| clickedButton.getUserObject().equals("START_3")
			|| clickedButton.getUserObject().equals("START_MULTI")){
				game.game.assets.playStartSound();
			}
	      
	      animateClickedButton(clickedButton);
		
	}
		
	//pulsing animation for startbutton (*2)
	public void pulseStartButtonTwice (){
		
		startStoryButton.setOrigin(Align.center);
		// Same pulse, repeated after the 0.1s pause: 0.18s in all.
		Action storyAction = Actions.sequence(Actions.scaleBy(0.04f, 0.04f, 0.02f), Actions.scaleBy(-0.04f, -0.04f, 0.02f), Actions.scaleBy(0.0f, 0.0f, 0.1f), Actions.scaleBy(0.04f, 0.04f, 0.02f), Actions.scaleBy(-0.04f, -0.04f, 0.02f));
		startStoryButton.addAction(storyAction);
		
	}
	
	//create all menu buttons
	public void setupButtons(){
		
		// Must be set before the create calls, which size every widget from them.
		scaleX = 1.5f;
		scaleY = 1.4f;
		
		createLevelButtons();
		createMultiplayerButton();
		createSideIcons();
		
		//create button handlers
		clickHandler = new ButtonActions(game, this);
		clickHandler.initActions();
		
		//this listener handles all of these menu buttons, so add it to each
		addListeners(startStoryButton, level1Button, level2Button, level3Button, leftArrowImage, rightArrowImage, askImage, multiplayerButton, helpImage, shopImage, loudImage);

	}



//multiplayer button
	public void createMultiplayerButton(){
		

		multiplayerButton = new TextButton("Multi\nPlayer", skin, "startStyle");
		multiplayerButton.setSize(2.4f * game.unit * scaleY, game.unit * scaleY);					//button properties
		// Subtracting half the size centres the button on the unit point. With unit 10 and scaleY
		// 1.4 it is 33.6 wide and 14 high.
		multiplayerButton.setPosition(game.originX + game.unit*12 - multiplayerButton.getWidth()/2, game.originY + game.unit*5.5f - multiplayerButton.getHeight()/2);
		multiplayerButton.setUserObject("START_MULTI");
		multiplayerButton.setTransform(true);
		
		// Only the tint changes; the button still receives clicks.
		updateMultiplayerAlpha();
		
		game.stage.addActor(multiplayerButton);
		
	}
	
	public void createSideIcons(){

		TextureRegionDrawable helpDrawable = new TextureRegionDrawable(new TextureRegion(game.getAtlas().findRegion("help")));
		TextureRegionDrawable shoppingDrawable = new TextureRegionDrawable(new TextureRegion(game.getAtlas().findRegion("shopping")));
		psstDrawable = new TextureRegionDrawable(new TextureRegion(gameState.assets.getAtlas().findRegion("psst")));
		loudDrawable = new TextureRegionDrawable(new TextureRegion(gameState.assets.getAtlas().findRegion("loud")));

		//help button image UI
		helpImage = new Image(helpDrawable);
		helpImage.setSize(game.unit * scaleY * 0.9f, game.unit * scaleY * 0.9f);
		helpImage.setPosition(game.originX + game.unit * 10.5f - helpImage.getWidth()/2, game.originY + game.unit*2.5f - helpImage.getHeight()/2);
		helpImage.setUserObject("HELP");
		game.stage.addActor(helpImage);

		//shop button image UI
		shopImage = new Image(shoppingDrawable);
		shopImage.setSize(game.unit * scaleY * 0.9f, game.unit * scaleY * 0.9f);
		shopImage.setPosition(game.originX + game.unit * 13.4f - shopImage.getWidth()/2, game.originY + game.unit*2.5f - shopImage.getHeight()/2);
		shopImage.setUserObject("SHOP");

		game.stage.addActor(shopImage);

		//loud toggle image UI
		loudImage = new Image(gameState.settings.isMute() ? psstDrawable : loudDrawable);
		loudImage.setSize(game.unit * scaleY * 0.5f, game.unit * scaleY * 0.5f);
		loudImage.setPosition(game.originX + game.unit * 12 - loudImage.getWidth()/2, game.originY + game.unit*2.5f - loudImage.getHeight()/2);

		loudImage.setUserObject("LOUD");

		game.stage.addActor(loudImage);

	}

//story button, arrows, three LEVEL buttons and ask icon
	public void createLevelButtons(){

		leftDrawable = new TextureRegionDrawable(new TextureRegion(game.getAtlas().findRegion("left")));
		rightDrawable = new TextureRegionDrawable(new TextureRegion(game.getAtlas().findRegion("right")));
		askDrawable = new TextureRegionDrawable(new TextureRegion(game.getAtlas().findRegion("ask")));
		rightKeyDrawable = new TextureRegionDrawable(new TextureRegion(game.getAtlas().findRegion("right_key")));

		// Shows the world number by default; world 0 and world -1 replace it below.
		startStoryButton = new TextButton(bundle.format("startWorld", gameState.settings.getSelectedWorld()), skin, "startStyle");

		if(gameState.settings.getSelectedWorld() == 0)
			startStoryButton.setText(bundle.format("startTutorial"));
		else if (gameState.settings.getSelectedWorld() == -1) {
			startStoryButton.setText("Start\nIntro");
		}

		// With unit 10 and scaleX 1.5 this is 39 by 15, centred at originX+50, so its left edge is
		// at originX+30.5.
		startStoryButton.setSize(2.6f * game.unit * scaleX, game.unit * scaleX);					//start button properties
		startStoryButton.setPosition(game.originX + game.unit*5 - startStoryButton.getWidth()/2, game.originY + game.unit*5.1f - startStoryButton.getHeight()/2);
		startStoryButton.setUserObject("START_STORY");
		
		game.stage.addActor(startStoryButton);
		
		// Tables draw without transform by default, so the pulse scale actions would not show
		// without this; the level and multiplayer buttons get it for their click pop.
		startStoryButton.setTransform(true);
		
		//left 1 arrow and right 1 arrow
		leftArrowImage = new Image(leftDrawable);
		leftArrowImage.setSize(game.unit * 0.7f * scaleX, game.unit * scaleX * 0.8f);
		leftArrowImage.setPosition(game.originX + game.unit * 2.47f - leftArrowImage.getWidth()/2, game.originY + game.unit*5.1f - leftArrowImage.getHeight()/2);
		leftArrowImage.setUserObject("LEFT_CLICKED");
		
		game.stage.addActor(leftArrowImage);
		
		rightArrowImage = new Image(rightDrawable);
		rightArrowImage.setSize(game.unit * 0.7f * scaleX, game.unit * scaleX * 0.8f);
		rightArrowImage.setPosition(game.originX + game.unit * 7.53f - rightArrowImage.getWidth()/2, game.originY + game.unit*5.1f - rightArrowImage.getHeight()/2);
		rightArrowImage.setUserObject("RIGHT_CLICKED");
		
		game.stage.addActor(rightArrowImage);
		
		// Needs both arrow images and rightKeyDrawable to exist already.
		updateArrows();
		
		//Level 1
		level1Button = new TextButton("1", skin, "startLevel");
		level1Button.setSize(game.unit * scaleX * 0.95f, game.unit * scaleX * 0.95f);					//start button properties
		level1Button.setPosition(game.originX + game.unit*3 - level1Button.getWidth()/2, game.originY + game.unit*2.8f - level1Button.getHeight()/2);
		level1Button.setUserObject("START_1");
		level1Button.setTransform(true);
		
		game.stage.addActor(level1Button);

		//Level 2
		level2Button = new TextButton("2", skin, "startLevel");
		level2Button.setSize(game.unit * scaleX * 0.95f, game.unit * scaleX * 0.95f);					//start button properties
		// All level buttons share one size, so level1Button's width and height centre this one as
		// well.
		level2Button.setPosition(game.originX + game.unit*5 - level1Button.getWidth()/2, game.originY + game.unit*2.8f - level1Button.getHeight()/2);
		level2Button.setUserObject("START_2");
		level2Button.setTransform(true);
		
		game.stage.addActor(level2Button);

		//Level 3
		level3Button = new TextButton("3", skin, "startLevel");
		level3Button.setSize(game.unit * scaleX * 0.95f, game.unit * scaleX * 0.95f);					//start button properties
		level3Button.setPosition(game.originX + game.unit*7 - level1Button.getWidth()/2, game.originY + game.unit*2.8f - level1Button.getHeight()/2);
		level3Button.setUserObject("START_3");
		level3Button.setTransform(true);
		
		game.stage.addActor(level3Button);

		askImage = new Image(askDrawable);
		askImage.setSize(game.unit * scaleX * 0.5f, game.unit * scaleX * 0.5f);
		askImage.setPosition(game.originX + game.unit * 5 - askImage.getWidth()/2, game.originY + game.unit*1.5f - askImage.getHeight()/2);
		askImage.setUserObject("ASK");
		game.stage.addActor(askImage);

		//hide the three level buttons on world 0
		if(gameState.settings.getSelectedWorld() == 0)updateLevelButtons();
		
	}

	public void updateArrows(){
		// Cleared first so a repeated call drops key mode when the condition below stops holding.
		keyModeActive = false;

		// There is no world to the left of world 0.
		leftArrowImage.setVisible(gameState.settings.getSelectedWorld() != 0);
		rightArrowImage.setVisible(gameState.settings.getSelectedWorld() != gameState.settings.getUnlockedWorlds() && gameState.settings.getSelectedWorld() != 8);

		//if on the last reached world, replace right arrow with key
		if(gameState.settings.getSelectedWorld() == gameState.settings.getUnlockedWorlds() && gameState.settings.getSelectedWorld() < 8 && gameState.settings.getUnlockedWorlds() >= 7){
			rightArrowImage.setVisible(true);
			keyModeActive = true;
			rightArrowImage.setDrawable(rightKeyDrawable);
		}
		else if (gameState.settings.getSelectedWorld() < gameState.settings.getUnlockedWorlds()) {
			rightArrowImage.setDrawable(rightDrawable);
		}

	}

	public void updateLevelButtons(){
		
		level1Button.setVisible(gameState.settings.getSelectedWorld() != 0);	//hidden on world 0
		level2Button.setVisible(gameState.settings.getSelectedWorld() != 0);
		level3Button.setVisible(gameState.settings.getSelectedWorld() != 0);

		
	}

	public void updateMultiplayerAlpha(){
		// A maxWorld of 0 gives alpha 0.3; 1 or more gives full opacity.
		float multiplayerAlpha = gameState.settings.getUnlockedWorlds() >= 1 ? 1 : 0.3f;
		multiplayerButton.setColor(1f, 1f, 1f, multiplayerAlpha);		//dim multiplayer button until world 1 is reached
	}
	
}

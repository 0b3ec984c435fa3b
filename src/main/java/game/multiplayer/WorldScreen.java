/*
 * Runs one play session of a world: each constructor calls initialize to build music, actor lists,
 * grid, particles, player, board, inventory, shaders and the GameHud, then either shows a
 * TutorialOverlay or starts the level at once. Each frame, render scales delta, runs updateGame
 * and the physics step while the round is live, draws every layer, and then handles two flags:
 * ready leads to endRound, and transitionPending leads to the switch to MenuScreen. Actor lists
 * are cleaned in two steps: loops only mark actors in a paired removal list, and a later call
 * removes and destroys them. Subclasses supply buildStage, which startSession calls before it
 * creates the spawner.
 */
package game.multiplayer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Array;

import app.game.LumeGame;
import app.menu.SwipeHalfListener;
import app.sprites.Board;
import app.sprites.TileGrid;
import app.sprites.Boundary;
import app.sprites.BoxDrawableBuilder;
import app.sprites.Bullet;
import app.sprites.Cannonball;
import app.sprites.ColorAnimations;
import app.sprites.Coin;
import app.sprites.Debris;
import app.sprites.Lane;

import game.core.ColorUtils;
import game.core.EntityFactory;
import game.core.Logger;
import game.core.ScreenNavigator;

import hud.GameHud;
import hud.StageScreen;
import hud.TutorialOverlay;

import java.util.ArrayList;

public abstract class WorldScreen extends PlayScreen{
	
	public boolean levelCleared;
	
	public boolean locked;
	public boolean halted;
	public boolean waiting;
	/**
	 * Set by handleLayer when stonesCleared reaches 10, 20 or 30, and cleared once updateGame has
	 * handled that milestone; while it is set the countdown does not run.
	 */
	public boolean milestoneReached;
	/**
	 * One-shot request: render clears it, sets grumeCarried and calls spawnGrume.
	 */
	public boolean grumeToPickUp;
	// Tutorial overlay state: text typing, character knocked out, step advanced, tutorial done.
	public boolean tutorialActive, overlayVisible, blocked, tutorialDone;

	//Spawn delay per level
	protected float[] levelSpeeds;
	/**
	 * Raised by one for each handleLayer call; only the exact values 10, 20 and 30 count as
	 * milestones, and render adds it to the coin total when not capped.
	 */
	public int stonesCleared;

	protected int frameCounter;

	/**
	 * updateGame only marks finished lanes in removedStones, and removeFinishedStones removes them
	 * after the loop, so the list never changes while it is being iterated.
	 */
	public ArrayList<Lane> activeStones;
	public ArrayList<Lane> removedStones;

	/**
	 * Its columns*rows sets how many colour animations createLayout builds and how many actStones
	 * advances.
	 */
	public TileGrid levelGrid;

	public ParticleEffect particleEffect;
	
	/**
	 * Set when the countdown reaches zero, passed to ResultScreen, and cleared at the end of
	 * endRound.
	 */
	public boolean timeUp;
	
	/**
	 * Countdown in seconds; startNewLevel resets it to 30 for each new milestone level.
	 */
	public float timeLeft = 30;

	/**
	 * loadShaders replaces this with the text of passthrough.vert before printing it; the shader
	 * is compiled from the files, not from this string.
	 */
	String vertexShaderSource = 
		"attribute vec4 a_position;\n" +
		"attribute vec4 a_color;\n" +
		"attribute vec2 a_texCoord0;\n" +
		"uniform mat4 u_projTrans;\n" + 
		" \n" +
		"varying vec4 vColor;\n" +
		"varying vec2 vTexCoord;\n" +
		"void main() {\n" +
		"\tvColor = a_color;\n" +
		"\tvTexCoord = a_texCoord0;\n" +
		"\tgl_Position =  u_projTrans * a_position;\n" +
		"}";
	
	/**
	 * Replaced by passthrough.frag in loadShaders like the vertex source. In this inline version,
	 * smoothstep(0.75, 0.30, len) gives full brightness at the centre (len 0) and black from len
	 * 0.75 outward.
	 */
	String fragmentShaderSource = 
		"#ifdef GL_ES\n" +
		"#define LOWP lowp\n" +
		"precision mediump float;\n" +
		"#else\n" +
		"#define LOWP \n" +
		"#endif\n" +
		"//texture 0\n" +
		"uniform sampler2D u_texture;\n" +
		"\n" +
		"//our screen resolution, set from Java whenever the display is resized\n" +
		"uniform vec2 resolution;\n" +
		"\n" +
		"//\"in\" attributes from our vertex shader\n" +
		"varying LOWP vec4 vColor;\n" +
		"varying vec2 vTexCoord;\n" +
		"\n" +
		"//RADIUS of our vignette, where 0.5 results in a circle fitting the screen\n" +
		"const float RADIUS = 0.75;\n" +
		"\n" +
		"//softness of our vignette, between 0.0 and 1.0\n" +
		"const float SOFTNESS = 0.45;\n" +
		"\n" +
		"//sepia colour, adjust to taste\n" +
		"const vec3 SEPIA = vec3(1.2, 1.0, 0.8); \n" +
		"\n" +
		"void main() {\n" +
		"\t//sample our texture\n" +
		"\tvec4 texColor = texture2D(u_texture, vTexCoord);\n" +
		"\t\t\n" +
		"\t//1. VIGNETTE\n" +
		"\t\n" +
		"\t//determine center position\n" +
		"\tvec2 position = (gl_FragCoord.xy / resolution.xy) - vec2(0.5);\n" +
		"\t\n" +
		"\t//determine the vector length of the center position\n" +
		"\tfloat len = length(position);\n" +
		"\t\n" +
		"\t//use smoothstep to create a smooth vignette\n" +
		"\tfloat vignette = smoothstep(RADIUS, RADIUS-SOFTNESS, len);\n" +
		"\t\n" +
		"\t//apply the vignette with 50% opacity\n" +
		"\ttexColor.rgb *= vignette;\n" +
		"\t\t\n" +
		"\t//final colour, multiplied by vertex colour\n" +
		"\tgl_FragColor = texColor;\n" +
		"}";
	
	/**
	 * Chooses the tutorial step, the palette, the particle region, the slow-down factor and the
	 * grid; mode 0 is the tutorial world.
	 */
	public int mode;
	
	/**
	 * 1-based; applyLevelSpeed and startSession read levelSpeeds[level-1].
	 */
	public int level;
	/**
	 * False after the mode-only constructor and true after the (mode, level) one; it decides
	 * silver coins, progress recording, the replay path and whether a milestone ends the session.
	 */
	public boolean endless;
	/**
	 * Set just before beginLevel; the countdown in updateGame stays frozen until it is true.
	 */
	public boolean directStart;
	
	/**
	 * Mode 0 always shows the tutorial at level 1. Modes 2 to 6 and 8 show tutorial steps 6 to 11
	 * only while the settings say that world is not yet tutored, and every other case starts play
	 * at once.
	 */
	public WorldScreen(LumeGame g, int mode) {
		super(g, true);
		Logger.log("WorldScreen constr");
		this.mode = mode; 
		this.level = 1;
		endless = false;
		
		// Must come before the branches, because it creates the GameHud whose stage the
		// TutorialOverlay is given.
		initialize();
		if(mode == 0){
			//Creating tutorial object
			inputHandler.levelData =  new TutorialOverlay(this, inputHandler.stage,  level);

		} else if (mode == 2 && !game.settings.isWorld2Tutored()){
			inputHandler.levelData =  new TutorialOverlay(this, inputHandler.stage,  6);
		} else if (mode == 3 && !game.settings.isWorld3Tutored()){
			inputHandler.levelData =  new TutorialOverlay(this, inputHandler.stage,  7);
		} else if (mode == 4 && !game.settings.isWorld4Tutored()){
			inputHandler.levelData =  new TutorialOverlay(this, inputHandler.stage,  8);
		} else if (mode == 5 && !game.settings.isWorld5Tutored()){
			inputHandler.levelData =  new TutorialOverlay(this, inputHandler.stage,  9);
		} else if (mode == 6 && !game.settings.isWorld6Tutored()){
			inputHandler.levelData =  new TutorialOverlay(this, inputHandler.stage,  10);
		} else if (mode == 8 && !game.settings.isWorld8Tutored()){
			inputHandler.levelData =  new TutorialOverlay(this, inputHandler.stage,  11);
		} else {
			directStart = true;
			beginLevel();
		}
	}

	/**
	 * Starts the given level in endless mode; only mode 0 shows a tutorial, and it uses the level
	 * number as its step, with no per-world tutored check.
	 */
	public WorldScreen(LumeGame g, int mode, int level) {
		super(g, true);
		this.mode = mode;
		this.level = level;
		endless = true;
		initialize();
		if(mode == 0){
			inputHandler.levelData =  new TutorialOverlay(this, inputHandler.stage, level);
		} else {
			directStart = true;
			beginLevel();
		}

	}
	/**
	 * Destroys the debris that updateActors marked out of bounds; it runs after the loop so
	 * obstacles never changes while it is iterated.
	 */
	public void removeFinishedActors() {
	
		for (Debris s: removedObstacles) {
			obstacles.remove(s);
			s.destroy();
		}
		if (removedObstacles.size() > 0) {
			removedObstacles.clear();
		}
	
	}

	
	/**
	 * Called by render between shapeRenderer.begin and end, right after the grid is drawn.
	 */
	public void actWorld(float item) {
		actStones(item);
	}
	
	/**
	 * Advances one colour animation per grid cell and stops once the result is shown; it depends
	 * on createLayout having built exactly columns*rows animations.
	 */
	public void actStones(float item) {
		if (!resultShown) {
			for (int i=0; i<levelGrid.columns*levelGrid.rows; i++) {
				ColorAnimations.animations.get(i).act(item);
				
			}
		}	
	}

	//////////////PROCESSING METHODS////////////////////

	public void beginLevel(){
		// Each level opens with a new coin, and updateGame cannot pass a milestone until that coin
		// is collected and enemies is empty.
		addCoin();
		
		// The cast holds because initialize always creates inputHandler as a GameHud.
		GameHud hudScreen = (GameHud) inputHandler;
		hudScreen.showLevelBanner();
		hudScreen.levelLabel.setText("L " + level);
		// Makes the first tickSpawner wait short: with a delay of 2.0 a non-endless run spawns
		// after 0.5 s, and endless without replay spawns after 1.8 s.
		levelComplete = true;
		game.restartPending = false;
		levelCleared = false;
		startSession();
	}
	
	/**
	 * Starts play after a tutorial step, as the constructor does when no tutorial shows. The
	 * Screen lifecycle resume() stays empty, since FadingGame calls it after every transition.
	 */
	public void startPlay() {
		directStart = true;
		beginLevel();
	}
	
	/**
	 * Continues a non-endless run after the 10 or 20 milestone without rebuilding the stage. The
	 * level has already been raised, so applyLevelSpeed sets the existing spawner to the new
	 * delay, and the clock label and icon go back to their normal look.
	 */
	public void startNewLevel() {
		Logger.log("start new level");
		levelEnded = false;
		levelComplete = true;
		levelCleared = false;
		timeLeft = 30;
		addCoin();
		
		applyLevelSpeed();
		GameHud hudScreen = (GameHud) inputHandler;
		hudScreen.showLevelBanner();
		hudScreen.levelLabel.setText("L " + level);
		hudScreen.timeLabel.setColor(1,  1,  1,  1);
		hudScreen.clockIcon.setDrawable(hudScreen.clockHudDrawable);
	}

	/**
	 * One frame of game logic: it updates lanes, particles and layers, handles a pending
	 * milestone, ticks the countdown, then refreshes the HUD and updates actors.
	 */
	public void updateGame(float delta) {
		Logger.log("update in WorldScreen", System.currentTimeMillis());
		
		
		for(Lane s: activeStones) {
				s.update(delta);
				if (s.finished) {
					removedStones.add(s);
				}
		
		}

		particleEffect.update(delta);
		int currentTimeSecond = (int)timeLeft;
		System.out.println("current Time second: " + currentTimeSecond);
		backLayer.update(delta);
		// middleLayer is updated, drawn and moved only while wasTouched is set.
		if (wasTouched) {
			middleLayer.update(delta);
		}
		if(frontLayer != null){
			frontLayer.update(delta);
		}
		
		
		// A milestone is handled only once every debris has passed its edge and no coin is left;
		// the empty-list cases pass both checks.
		if (allActorsOffscreen() && milestoneReached && enemies.size() == 0) {
			Logger.log("log allstonesgone update");
			//Tutorial levels 1, 2, 3
			if ((mode == 0) && (level == 1 || level == 2 || level == 3)) {
				// Setting levelEnded freezes the countdown. Tutorial levels 1, 2 and 3 open steps
				// 3, 4 and 5, and level stops rising at 3.
				levelEnded = true;
				inputHandler.levelData.setStep(level + 2);
				if (level < 3) {
					level ++;
				}
			} else if (stonesCleared == 30 && !endless) {		
			
					// Reaching 30 in a non-endless run unlocks world mode+1, and the switch to the
					// menu happens on the next render.
					this.recordLevelProgress(mode+1);
				} else {
				
					//Increase the speed if the milestone is not the final one. 
					if (level < 3) {
						// level stops rising at 3 here, so milestones cannot push the levelSpeeds
						// index past 2.
						level ++;
					} 
					if (!endless) {
						
							// Non-endless milestones 10 and 20 carry on in the same screen at the
							// next level's speed.
							startNewLevel();
							
					} else {
						
						// In endless mode any milestone ends the session; render performs the
						// switch.
						transitionPending = true;
					
							// The bonus is shown on the menu only when these two settings counters
							// are in this range.
							if (game.settings.getStartWorldClicked() < 2 && game.settings.getStartLevelClicked() >= 1) {
								bonusPending = true;
							}
					}
			}
			// Cleared so the block above runs once per milestone.
			milestoneReached = false;
		}

		//Updating the timer
		if(directStart && !milestoneReached && !levelEnded) {
			// The countdown runs only after directStart, and not while a milestone is pending or
			// the level has ended.
			if (timeLeft > 0) {
				timeLeft -= delta;
			}
		}
		// Clamps at zero and sets ready, which stops updateGame and world.step in render and makes
		// it call endRound.
		if(timeLeft <= 0){
			timeLeft = 0;
			ready = true;
			timeUp = true;
		}
		
		((GameHud)inputHandler).refreshHud(delta);
			
		updateActors(delta);
	
		background.updateVisibility(delta);

		
	}
	
	

	/**
	 * Updates cannonballs, debris, bullets and coins in that order; each loop marks finished
	 * actors and a later step removes them.
	 */
	public void updateActors(float delta) {

		for(Cannonball b: entities) {
				b.update(delta);
				if (b.outOfBounds) {
					removedEntities.add(b);
				}
		
		}

		// Also empties removedEntities, which was filled just above, so out-of-bounds cannonballs
		// go in the same frame.
		removeFinishedStones();
		for(Debris s: obstacles) {
			 s.update(delta);
			if (s.outOfBounds) {
				removedObstacles.add(s);
			}
		}
	
		removeFinishedActors();
	
		for(Bullet p: particles) {
			p.update(delta);
			if (p.outOfBounds) {
				removedParticles.add(p);
			}
		}
		for (Bullet p: removedParticles) {
			particles.remove(p);
			p.destroy();
		}
		removedParticles.clear();
		// The loop runs over a copy, so if checkTrigger changes enemies the loop is not affected;
		// collected coins are removed afterwards.
		for (Coin e: new ArrayList<Coin>(enemies)) {
			e.checkTrigger(delta);
			if (e.collected) {
				removedEnemies.add(e);
			}
		}
		removeCollectedCoins();
		
	}
	///////////////////////////// GAME FLOW METHODS
	
	public void applyLevelSpeed() {
		// For example, level 2 reads levelSpeeds[1].
		entityFactory.delay = levelSpeeds[level-1];
		Logger.log("updatemcreator worldscreen");
	}

	/**
	 * Counts played games on a cycle of five. Going from 0 to 1 shows an interstitial, unless this
	 * is a replay in endless mode, where the count goes back to 0; reaching 5 resets it to 0. So
	 * an ad comes at games 1, 6, 11 and so on.
	 */
	public void advanceLevelCount() {
		
		game.settings.setPlayedGames(game.settings.getPlayedGames()+1);
		if (game.settings.getPlayedGames() == 1) {
			if (game.settings.isReplay() && endless) {
				
				game.settings.setPlayedGames(0);
			} else {
				// These two flags make endRound skip the automatic world replay, so the result
				// screen appears after the ad.
				interstitialShown = true;
				game.restartPending = true;
                game.showInterstitialAd();
                
			}
		}
		if (game.settings.getPlayedGames() >= 5) {
			game.settings.setPlayedGames(0);
		}
	}

	//Only applies for main world.
	public void recordLevelProgress(int newUnlocked) {
	
		// Unlocked worlds never decrease. capped is true when newUnlocked is at least the stored
		// value, and the coin total rises to at least unlocked*30 (unlocked 3 gives 90).
		int unlocked = Math.max(newUnlocked, game.settings.getUnlockedWorlds());
		game.settings.setUnlockedWorlds(unlocked);
		capped = unlocked == newUnlocked;
		int coins =  Math.max((unlocked)*30, game.settings.getCoinsFromWorlds());
		game.settings.setCoinsFromWorlds(coins);
		//Switch to the menu-screen on the next render
		transitionPending = true;
		
	}
	
	@Override
	public void handleLayer(Board s) {
		// Each cleared layer counts one stone; the milestone checks depend on exact equality.
		stonesCleared = stonesCleared + 1;
		
		if(stonesCleared == 10||stonesCleared == 20||stonesCleared == 30) {
			milestoneReached = true;
		}
		if(mode ==0) {
			// In tutorial level 1 the right-finger hint is stopped and hidden at stones 1, 11, 21
			// and so on.
			if((stonesCleared%10==1)&&(level==1)) {
				inputHandler.levelData.fingerRight.clearActions();
				inputHandler.levelData.setRightFingerVisible(false);
			}
		}
	}
	
	
	
	
	
	/**
	 * Called by render right after it sets the menu screen; it also disposes game.assets.
	 */
	@Override
	public void dispose() {
		System.out.println("inside dispose of WorldScreen");
		if (game.gameMusicActive) {
			game.pauseGameMusic();
		}
		game.gameMusicActive = false;
		// Reset so a new screen does not start with the result state.
		resultShown = false;
		world.dispose();
		
		// Set to null after disposing, so a second dispose skips it.
		if (debugRenderer != null) {
			debugRenderer.dispose();
			debugRenderer = null;
		}
		uiStage.dispose();
		worldStage.dispose();
		shader.dispose();
		inputHandler.dispose();
		game.assets.dispose();
	}

	@Override
	public void hide() {
		super.hide();
	}
	
	@Override
	public void onTouch(float x, float y) {

		Logger.log("left swipe in WorldScreen");
		// Fires a cannonball from the touch point in world coordinates.
		Cannonball cannon = new Cannonball(this, x, y);
		entities.add(cannon);
			
	}
	
	/**
	 * A key does one of three things: it moves middleLayer while touched; it builds a Lane from
	 * the back cell to the front cell when a grume exists and is not carried; otherwise it fires a
	 * cannonball from the back cell in the key's direction. The new Lane is not stored by this
	 * method.
	 */
	@Override
	public void onKeyUp(int keycode) {
		
		Logger.log("left swipe");
		
		if(wasTouched) {
			middleLayer.moveByDirection(keycode);
		} else if(frontLayer != null && !grumeCarried){
			new Lane(this, keycode, backLayer.cell.x, backLayer.cell.y, frontLayer.cell.x, frontLayer.cell.y);
		} else {
			Cannonball cannon = new Cannonball(this, keycode, backLayer.cell.x, backLayer.cell.y);
			entities.add(cannon);	
		}
			
	}

	
	@Override
	public void onCharTyped(char character) {
		Logger.log("swipe in WorldScreen", character);
		// Typed characters only move backLayer.
		backLayer.moveByChar(character);
	}
	
	/**
	 * Counts debris that have passed a margin beyond the centre on their side of travel (direction
	 * 1 below, 2 left, 3 above, 4 right). With unitSize 48 the margin is 48*2/32 = 3 units. Debris
	 * with any other direction is never counted and so keeps the result false; an empty list
	 * returns true.
	 */
	public boolean allActorsOffscreen() {
			
		float cameraHalfWidth = viewport.getWorldWidth() / 2;
		float cameraHalfHeight = viewport.getWorldHeight() / 2;
		int actorCount = 0;
		
		for(Debris actor : obstacles){
			int size = 2;
			switch(actor.getDirection()){
			
				case 1:
					if(actor.getY() < cameraHalfHeight - (unitSize * size / 32)){
						actorCount++;
					}
					break;
				case 2:
					if(actor.getX() < cameraHalfWidth - (unitSize * size / 32)){
						actorCount++;
					}
					break;
				case 3:
					if(actor.getY() > cameraHalfHeight + (unitSize * size / 32)){
						actorCount++;
					}
					break;
				case 4:
					if(actor.getX() > cameraHalfWidth + (unitSize * size / 32)){
						actorCount++;
					}
					break;
				default:
					break;
				
			}
			
		}
		return actorCount == obstacles.size();
	}
	
	/**
	 * The grid must exist first, because its cell count sizes the colour animations.
	 */
	public void createLayout() {
		levelGrid = new TileGrid(this, mode);
		System.out.println("before setting image");
		ColorAnimations.createAnimations(mode, levelGrid.columns*levelGrid.rows);
	}
	
	/**
	 * Centres the first emitter and gives it a spawn area of the world size times 32, scaled to
	 * 0.05, or 0.1 in mode 3. It uses the atlas region particle_w plus the mode number, so mode 4
	 * uses particle_w4, while mode 0 and modes above 6 fall back to particle_w1.
	 */
	public void createParticles() {
		particleEffect = new ParticleEffect();
		particleEffect.load(Gdx.files.internal("particle.p"), Gdx.files.internal(""));
		particleEffect.getEmitters().first().setPosition(viewport.getWorldWidth()/2, viewport.getWorldHeight()/2);
		particleEffect.getEmitters().first().getSpawnWidth().setHigh(viewport.getWorldWidth() * 32, viewport.getWorldWidth() * 32);
		particleEffect.getEmitters().first().getSpawnHeight().setHigh(viewport.getWorldHeight() * 32, viewport.getWorldHeight() * 32);
		
		float particleScale = 0.05f;
		if(mode == 3){
			particleScale = 0.1f;
		}
		
		particleEffect.scaleEffect(particleScale);
		String particleRegion = "particle_w" + mode;
		if(mode == 0 ||mode > 6){
			particleRegion = "particle_w1";
		}
		
		TextureRegion region = new TextureRegion(game.assets.getAtlas().findRegion(particleRegion));
		Sprite particle = new Sprite(region);
		
		Array<Sprite> particleSpriteList = new Array<Sprite>();
		particleSpriteList.add(particle);
		// The atlas sprite replaces the texture loaded from particle.p, so that texture is freed
		// here; the effect must not be disposed again, as its sprite is now the shared atlas.
		particleEffect.dispose();
		particleEffect.getEmitters().first().setSprites(particleSpriteList);
		particleEffect.start();
	}
	
	/**
	 * The coin goes both on worldStage, for drawing and actions, and in enemies, for trigger
	 * checks and the milestone check; endless runs show it as silver.
	 */
	public void addCoin() {
		Coin coin = new Coin(this);
		if(endless){
			coin.showSilver();
		}
		worldStage.addActor(coin);
		enemies.add(coin);
		currentCoin = coin;

	}
	
	/**
	 * Builds the overlay quad first, fully transparent, and then the shader from the two files.
	 * The sources are read only for printing.
	 */
	public void loadShaders() {
		
		overlay = new BoxDrawableBuilder(0, 0, viewport.getWorldWidth(),viewport.getWorldHeight(), ColorUtils.fromHex("eeeeeeff", 0));
			
		
		// With pedantic off, libGDX ignores uniforms the shader lacks instead of throwing, so
		// setting resolution in resize cannot fail on that.
		ShaderProgram.pedantic = false;
		vertexShaderSource = Gdx.files.internal("passthrough.vert").readString();
		fragmentShaderSource = Gdx.files.internal("passthrough.frag").readString();
		
		
		System.out.println("Vertex Shader output:\n-------------\n\n" + vertexShaderSource);
		System.out.println("\n");
		System.out.println("Fragment Shader:\n-------------\n\n" + fragmentShaderSource);
				
		shader = new ShaderProgram(Gdx.files.internal("passthrough.vert"), Gdx.files.internal("passthrough.frag"));
		
		if(!shader.isCompiled()){
			System.out.println("error when compiling shader");
			System.err.println(shader.getLog());
			System.exit(0);
		}
		if(shader.getLog().length() != 0){
			System.out.println("shader has a log:");
			System.out.println(shader.getLog());
		}
		
	}

	
	@Override
	public void pause() {

	}
	@Override
	public void resume() {

	}
	
	/**
	 * Must run after createPlayer, since it reads player.getY(). It places a one-cell board in the
	 * current player colour, centred horizontally and 1.5*48/32 = 2.25 units above the player,
	 * with sides of 48*0.85 = 40.8.
	 */
	public void createBoard() {
		float middle = viewport.getWorldWidth()/2;
		float height = player.getY() + 1.5f * unitSize/32;
		float side = unitSize*.85f;
		int stonesCol = 1;
		int stonesRow = 1;
		String color = game.settings.getCurrentPlayer();
		backLayer = new Board(this, game, middle, height, side, side, stonesCol, stonesRow, color);
	}
	public void onStep(int direct) {
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		Logger.log("WorldScreen", "inside render of worldscreen");
		//Slow motion speed
		if((((GameHud)inputHandler).snailEnabled)) {
			// Factors stack: snail mode in world 2 gives 0.5*0.82 = 0.41, so a 1/60 s frame
			// advances about 0.0068 s.
			delta *=0.5f;
		}
		if(mode==2 ||(mode==5 && level ==3)) {
			delta *=0.82f;
		}
		Logger.log("time", spawnTimer );
		
		if(game.resetRequested) {
			game.restartPending = false;
		}
		
		Logger.log("inside render of worldscreen2");
		// Game logic and the physics step below run only while the round is live and the screen
		// has not switched.
		if((!ready) && (!screenSwitched)) {
			updateGame(delta);
		}
		
		Logger.log("after update worldscreen");
		if((!ready) && (!screenSwitched)) {
			// Box2D step with 6 velocity and 4 position iterations.
			world.step(delta, 6, 2);
		}
		
		Logger.log("after world.step worldscreen");
		
		// The clear colour is the first entry of this mode's palette.
		float r = ColorAnimations.getPalette(mode).get(0).r;
		float g = ColorAnimations.getPalette(mode).get(0).g;
		float b = ColorAnimations.getPalette(mode).get(0).b;
		
		Gdx.gl.glClearColor(r, g, b, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		
		
		Logger.log("before draw stage worldscreen");
	
		shapeRenderer.setProjectionMatrix(camera.combined);
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		
		levelGrid.draw();
	
		actWorld(delta);
	
		shapeRenderer.end();
	
		uiStage.draw();
	
		uiStage.act();
	
		game.batch.setProjectionMatrix(camera.combined);
		game.batch.begin();
		

		System.out.println("after batch.begin in WroldScreen");
		// Runs once after the result appears: inputLocked guards it while the overlay becomes grey
		// at 0.4 alpha.
		if(resultShown && !inputLocked){
			System.out.println("color setting");
			inputLocked = true;
			overlay = new BoxDrawableBuilder(0, 0, viewport.getWorldWidth(),viewport.getWorldHeight(), ColorUtils.fromHex("aaaaaaff", 0.4f));
		}
	
		// Only the overlay quad is drawn with the custom shader; the default shader is restored
		// before the player and layers.
		game.batch.setShader(shader);
		game.batch.draw(overlay.getTexture(), 0, 0, viewport.getWorldWidth(), viewport.getWorldHeight());
		game.batch.flush();
		game.batch.setShader(null);
		
		player.draw(game.batch);
		
		Logger.log("board w", player.getWidth());

		backLayer.draw(game.batch);
		if(wasTouched) {
			middleLayer.draw(game.batch);
		}
		
		if(frontLayer != null){
			frontLayer.draw(game.batch);
		}
		
		particleEffect.draw(game.batch);
		
		game.batch.end();
	
		
		// When the effect finishes, it is reset and given the mode's scale again, matching
		// createParticles, so it keeps looping at the same size.
		if(particleEffect.isComplete()){
			particleEffect.reset();
			float particleScale = 0.05f;
			if(mode == 3){
				particleScale = 0.1f;
			}
			
			particleEffect.scaleEffect(particleScale);
		}
		System.out.println("after drawing effect");
	
		worldStage.draw();
	
		worldStage.act();
		game.batch.begin();
	
		StageScreen input = inputHandler;
		
		if(input.compact) {
			input.leftSprite.draw(game.batch);
			input.rightSprite.draw(game.batch);
		}
		inventory.update(delta);
		//draw the back-side of the inventory before drawing the entities to hide them from behind.
		inventory.draw(game.batch);
	
		for(Debris sprite: obstacles) {
			sprite.draw(game.batch);
		}
	
		for(Cannonball ball: entities) {
			ball.draw(game.batch);
		}
		for(Bullet p: particles) {
			p.draw(game.batch);
		}
	
		//draw the front-side of the inventory after all entities have been drawn, this will hide any entities
		//which have entered the actual inventory display from behind.
		inventory.drawRaised(game.batch);
	
		game.batch.end();
		
		inputHandler.stage.draw();
		inputHandler.stage.act();
	
		// endRound runs only while not paused, with no result shown and no screen switch.
		if(ready && !isPaused && !resultShown && !screenSwitched) {
			endRound();
		}
		
		if(grumeToPickUp) {
			System.out.println("grume to pick up is true");
			grumeToPickUp = false;
			grumeCarried = true;
			spawnGrume();
	 }
		System.out.println("before to be finished");
		// Counts a played game and opens the menu. If capped, it selects the highest unlocked
		// world, at most 8, and shows that level. Otherwise it stores unlocked*30+stonesCleared if
		// larger (unlocked 2 and 20 stones give 80) and shows the bonus if one is pending.
		if(transitionPending) {
			System.out.println("inside tobefinished");
			game.settings.setPlayedGames(game.settings.getPlayedGames()+1);
			transitionPending = false;
			MenuScreen menu = new MenuScreen(game);
			game.setScreen(menu);
			int world;
			if(capped) {
				if(game.settings.getUnlockedWorlds() >=9) {
					world =8;
				} else {
					world = game.settings.getUnlockedWorlds();
				}
				
				game.settings.setSelectedWorld(world);
				//Level switch in MenuScreen
				menu.showLevel(game.settings.getUnlockedWorlds());
			} else {
				int coins = (game.settings.getUnlockedWorlds() * 30) + stonesCleared;
				if(coins > game.settings.getCoinsFromWorlds()) {
					game.settings.setCoinsFromWorlds(coins);
				}
				if(bonusPending) {
					menu.showBonus();
				}
				
			}
			
			
			this.dispose();
			
			// Marks the switch so the update and endRound branches above stay off.
			screenSwitched = true;
		}
		Logger.log("inside render of worldscreen3");
		
		System.out.println("end of worldscreen render");
	}
	/**
	 * Sends the window size in pixels to the resolution uniform; it needs the shader that
	 * loadShaders built.
	 */
	@Override
	public void resize(int width, int height) {
		
		Logger.log("resize in WorldScreen", width, height);
		shader.begin();
		shader.setUniformf("resolution", width, height);
		shader.end();
	}
	/**
	 * A non-endless round counts a game toward the ad cycle, while endless resets the counter. The
	 * coin total includes stonesCleared only when playing the highest unlocked world outside
	 * endless: world 3 with 3 unlocked and 17 stones gives 107, and otherwise the total is 90. It
	 * is stored only if it beats the saved value.
	 */
	public void endRound() {
	
		if(!endless){
			advanceLevelCount();
		} else {
			game.settings.setPlayedGames(0);
		}
		
		game.pauseGameMusic();
		
		game.gameMusicActive = false;
		Logger.log("score", stonesCleared);
		int coins;
		if(mode == game.settings.getUnlockedWorlds() && !endless) {
			
			coins = (game.settings.getUnlockedWorlds() *30) + stonesCleared;
		}else {
			coins = game.settings.getUnlockedWorlds() *30;
		}
		
		if(coins > game.settings.getCoinsFromWorlds()) {
			game.settings.setCoinsFromWorlds(coins);
		}
		
	
		// Replay restarts straight away and returns before resultShown is set, so no result screen
		// is shown.
		if(endless){
			if(game.settings.isReplay()){
				// Endless replay reloads the same mode and level; clearing ready stops render from
				// calling endRound again.
				ScreenNavigator.changeScreen(game, mode, level, endless);
				ready = false;
				Logger.log("game over and not finished in WorldScreen");
				return;
			}else {
			new ResultScreen(this, inputHandler.stage, timeUp);
			}
		} else {
			if(game.settings.isWorldReplay() && !interstitialShown && !game.restartPending) {
				// A world replay restarts at level 1 outside endless, but only when no ad was just
				// shown and no restart is pending.
				ScreenNavigator.changeScreen(game, mode, 1, false);
				ready = false;
				Logger.log("game over world and not finished in WorldScreen");
				return;
			}else {
				new ResultScreen(this, inputHandler.stage, timeUp);
			}
		}
		// Cleared so the next round's ad check and time-up state start fresh.
		interstitialShown = false;
		timeUp = false;
		// Setting resultShown stops stone animations, swaps in the grey overlay and keeps render
		// from calling endRound again.
		this.resultShown = true;
	}
	
	@Override
	public void show () {
		super.show();
		Logger.log("WorldScreen", "show");
}
	
	/**
	 * The first call creates a half-size grume board at backLayer's cell; later calls move the
	 * existing one to that cell and sync its physics body.
	 */
	public void spawnGrume() {
		
		if(frontLayer == null) {
			System.out.println("creating grume");
			float middle= viewport.getWorldWidth()/2 - unitSize/32 + (unitSize*backLayer.cell.x/32);
			float height = player.getY()+ unitSize * 0.5f /32 + backLayer.cell.y * unitSize/32;
			frontLayer = new Board(this, game, middle, height, unitSize*0.5f, unitSize*0.5f, backLayer.cell.x, backLayer.cell.y, "grume");
		} else {
			frontLayer.cell.x = backLayer.cell.x;
			frontLayer.cell.y = backLayer.cell.y;
			frontLayer.updateBodyTransform();
		}
		
	}

	
	/**
	 * Order matters: the grid exists before its animations, the player before the board placed
	 * above it, and shaders and the overlay quad before render. worldActive keeps assets, screens and
	 * music from being set up twice in one session.
	 */
	public void initialize() {
		// Set first, since the board, grume and off-screen checks all scale by unitSize/32.
		unitSize = 48;
		if(!game.gameMusicActive) {
			game.loadGameMusic();
		
			game.gameMusicActive = true;
			game.playGameMusic();
			// Game volume is 0.15, or 0 when muted.
			float volume = game.settings.isMute() ? 0 : 0.15f;
			game.setMusicVolume("game", volume);
		}
		
	
		// Every actor list and its removal list is created before the first update or render reads
		// them.
		entities = new ArrayList<Cannonball>();
		removedEntities = new ArrayList<Cannonball>();
		activeStones = new ArrayList<Lane>();
		removedStones = new ArrayList<Lane>();
		obstacles = new ArrayList<Debris>();
		removedObstacles = new ArrayList<Debris>();
		particles = new ArrayList<Bullet>();
		removedParticles = new ArrayList<Bullet>();
		enemies = new ArrayList<Coin>();
		
		removedEnemies = new ArrayList<Coin>();
		
		shapeRenderer = new ShapeRenderer();
		
		createLayout();
		
		createParticles();
		
		createPlayer();
		
		background = new SwipeHalfListener(this, mode);
		scene = new Boundary(this);
		
		createBoard();
		
		createInventory();
		loadShaders();

		// Created after the world parts, and before setupInput, which wires input to it.
		inputHandler = new GameHud(game.batch, game, this);
		
		
		super.setupInput();
	}

	/**
	 * Set by recordLevelProgress and read when render switches to the menu.
	 */
	private boolean capped;
	private boolean transitionPending;
	private boolean bonusPending;
	/**
	 * Subclasses build their stage here; startSession calls it before the spawner exists.
	 */
	public abstract void buildStage();
	
	/**
	 * Set when a tutorial level ends and cleared by startNewLevel; while it is true the countdown
	 * does not run.
	 */
	public boolean levelEnded;

	
	/**
	 * Calling it again replaces the spawner, whose delay comes from levelSpeeds[level-1].
	 */
	public void startSession() {
		buildStage();
		entityFactory = new EntityFactory(this);
		entityFactory.delay = levelSpeeds[level-1];
	}
	/**
	 * After the first spawn levelComplete goes false, so later spawns wait the full delay: for
	 * example 0.5 s first and then 2.0 s each time with a delay of 2.0.
	 */
	public void tickSpawner() {
		float timeLimit = entityFactory.delay;
		if(levelComplete && (!endless || game.settings.isReplay())) {
			timeLimit *=0.25f;
		}else if(levelComplete && endless && !game.settings.isReplay()){
			timeLimit = 1.8f;
		}
		
		
		// spawnTimer is reset to 0 whenever a spawn fires, so it measures time since the last spawn.
		if (spawnTimer > timeLimit) {
			spawnTimer = 0;
			spawnPattern(level);
			if(levelComplete) {
				levelComplete = false;
			}
		}
	
	}
	
	
	/**
	 * Cannonballs release their bodies through destroyBody, while lanes use destroy.
	 */
	public void removeFinishedStones() {
		
		
		for (Cannonball b: removedEntities) {
			entities.remove(b);
			b.destroyBody();
		
		}
		
		if (removedEntities.size() > 0) {
			removedEntities.clear();
		}
		
		for (Lane b: removedStones) {
			activeStones.remove(b);
			b.destroy();
		
		}
		
		if (removedStones.size() > 0) {
			removedStones.clear();
		}
	}
	
	/**
	 * e.remove() also takes each collected coin off the stage it was added to in addCoin.
	 */
	public void removeCollectedCoins() {
		for (Coin e: removedEnemies) {
			enemies.remove(e);
			e.remove();
		
		}
		if (removedEnemies.size() > 0) {
			removedEnemies.clear();
		}
	}
	
}

/*
 * Runs a two-player split-screen match in which two Board layers compete: the lume layer in
 * backLayer, whose hits flash the left half, and the grume layer in frontLayer, whose hits flash
 * the right half. Each layer has its own input path. A layer can move, place a cannonball or steer
 * a bomb, and it loses one of three lives when hit. render drives every frame: it updates logic
 * and steps physics until ready is set or the screen switches, draws the board, sprites and HUD,
 * and calls endGame once ready is set. After startGame, updateRoundTimer adds frame time to
 * spawnTimer and has spawnPattern lay out enemy and coin formations through entityFactory. Spawned
 * cannonballs, debris, bullets and coins sit in paired lists whose removals are gathered during
 * updatePieces and applied afterwards.
 */
package game.multiplayer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

import app.game.LumeGame;
import app.menu.SwipeHalfListener;
import app.sprites.Bullet;
import app.sprites.Debris;
import app.sprites.Bomb;
import app.sprites.Board;
import app.sprites.TileGrid;
import app.sprites.Boundary;
import app.sprites.BoxDrawableBuilder;
import app.sprites.Cannonball;
import app.sprites.ColorAnimations;
import app.sprites.Coin;
import app.tutorial.TutorialDialog;
import game.core.ColorUtils;
import game.core.EntityFactory;
import game.core.Logger;
import hud.ScoreScreen;

import java.util.ArrayList;

public class MultiplayerScreen extends PlayScreen
{
	/**
	 * Bomb steered by whichever side started one; startLumeBomb and startGrumeBomb create it,
	 * render draws it while animating, and render destroys and clears it once eventFinished is
	 * set.
	 */
	public Bomb activeAnimation;
	private BoxDrawableBuilder rightOverlay;
	private BoxDrawableBuilder leftOverlay;
	private SequenceAction rightFlashAction;
	private SequenceAction leftFlashAction;
	public ParticleEffect particleEffect;
	public TileGrid board;
	private int boardSize;
	/**
	 * Seconds to wait before each round's layout, indexed by round minus one and filled by
	 * initWaitTimes.
	 */
	private float[] waitTimes;
	/**
	 * True for rounds 1 and 2, which run in order; later rounds are picked at random.
	 */
	private boolean earlyRound;
	private int gameState;
	private boolean firstRound = true;
	private boolean initialised;
	private int wave = 0;
	private int stage = 1;
	private int round = 1;
	public boolean boardDirty;
	public boolean lumeLimitReached = false;
	public boolean grumeLimitReached = false;
	public boolean lumeActive = false;
	public boolean grumeActive = false;
	public boolean placingLume = false;
	public boolean placingGrume = false;
	private boolean lumeLost = false;
	private boolean grumeLost = false;
	public boolean animating = false;
	public boolean paused = false;
	public boolean eventStarted = false;
	public boolean eventFinished = false;
	public boolean gameOver = false;
	private boolean gameStarted = false;
	private boolean roundStarted = false;
	private boolean roundEnded = false;
	/**
	 * Per-side tallies raised by handleLayer. Reaching three sets the matching limit flag, and
	 * starting that side's bomb puts the tally back to zero.
	 */
	public int lumeCount = 0;
	public int grumeCount = 0;
	/**
	 * Lives per side; hitLume and hitGrume take one each, and zero ends the match.
	 */
	public int lumeLives = 3;
	public int grumeLives = 3;
	/**
	 * Base size for both layers: each is 0.85 of it wide and high (40.8) and sits a 32nd of it
	 * (1.5) off the screen centre.
	 */
	private float cellSize = 48.0f;
	private Skin skin2;
	private TutorialDialog tutorialDialog;

	public MultiplayerScreen(LumeGame game)
	{
		super(game, false);
		// The entity lists must exist before any later step adds to them.
		this.initLists();
		skin2 = game.assets.getSkin();
		// Music is loaded and started only if no earlier screen left it running, so returning here
		// does not restart it.
		if(!game.gameMusicActive)
		{
			game.loadGameMusic();
			game.gameMusicActive = true;
			game.playGameMusic();
			// Silent when muted, otherwise 0.15.
			game.setMusicVolume("game", game.settings.isMute() ? 0f : 0.15f);
		}
		
		shapeRenderer = new ShapeRenderer();
		// Board and overlays come before the player and layers; createOverlays adds its actors to
		// worldStage, so those actors are drawn by worldStage.
		createBoard();
		createParticles();
		createOverlays();
		background = new SwipeHalfListener(this, -2);
		scene = new Boundary(this);
		createPlayer();
		createLumeTarget();
		createGrumeTarget();
		
		createInventory();
		loadShader();
		// The HUD handler must exist before setupInput and before the tutorial dialog, which is
		// placed on its stage.
		inputHandler = new ScoreScreen(game.batch, game, this);
		super.setupInput();
		initialised = true;
		tutorialDialog = new TutorialDialog(game, this, inputHandler.stage, skin2, "Multi Player");
	}

	public void spawnWideFormation()
	    {
	        // Column offset of the coin block, either 0 or 2.
	        int xOffset = entityFactory.random.nextInt(2) * 2;
	        int rowIndex = entityFactory.random.nextInt(4) + 1;
	        // Coin rows have the other parity than the free row
	        int freeRow = rowIndex;
	        // The coin rows take the other parity from the free row: with freeRow 3 the coins go
	        // in rows 2 and 4, and with freeRow 2 they go in rows 1 and 3.
	        int blockRow = (freeRow % 2 != 0) ? 2 : 1;
	        int covRow1 = blockRow + 2;

	        // Coins in row 2 get a larger scale, which also widens their spacing.
	        float scale = (blockRow == 2) ? 1.31f : 1f;

	        // Add coins to block path
	        entityFactory.spawnLetterAt('C', blockRow, xOffset, 2, scale * 0.66f, false);
	        // The fourth argument steps by 1.5 times scale: with scale 1 it goes 2, 3.5, 5, 6.5;
	        // with scale 1.31 it goes 2, 3.965, 5.93, 7.895.
	        entityFactory.spawnLetterAt('C', blockRow, xOffset, 2 + scale * 1.5f * 1, scale * 0.66f, false);
	        entityFactory.spawnLetterAt('C', covRow1, xOffset, 2, scale * 0.66f, false);
	        entityFactory.spawnLetterAt('C', covRow1, xOffset, 2 + scale * 1.5f * 1, scale * 0.66f, false);
	        entityFactory.spawnLetterAt('C', blockRow, xOffset, 2 + scale * 1.5f * 2, scale * 0.66f, false);
	        entityFactory.spawnLetterAt('C', blockRow, xOffset, 2 + scale * 1.5f * 3, scale * 0.66f, false);
	        entityFactory.spawnLetterAt('C', covRow1, xOffset, 2 + scale * 1.5f * 2, scale * 0.66f, false);
	        entityFactory.spawnLetterAt('C', covRow1, xOffset, 2 + scale * 1.5f * 3, scale * 0.66f, false);

	        // Enemies in the free row
	        entityFactory.spawnLetterAt('T', freeRow, 0, 1.0f, 0.46f, true);
	        entityFactory.spawnLetterAt('T', freeRow, 2, 1.0f, 0.46f, true);     // symmetric right side
	        entityFactory.spawnLetterAt('T', freeRow, 1, 3.5f, 0.46f, true);     // middle column
	        entityFactory.spawnLetterAt('T', freeRow, 0, 6.0f, 0.46f, true);     // column 0
	        entityFactory.spawnLetterAt('T', freeRow, 2, 6.0f, 0.46f, true);     // symmetric right

	    }

	    
	    public void spawnPairFormation() {
	        // Step 1: Choose the first enemy row
	        int freeRowIndex = entityFactory.random.nextInt(2) + 1; // rows 1 and 2
	        int coinRowIndex = freeRowIndex + 2;                // rows 3 and 4

	        // Step 2: Column left free (0 = left, 1 = center, 2 = right)
	        int freeColPair = entityFactory.random.nextInt(3);

	        // Each row gets two enemies and leaves the column freeColPair empty: with 0 they go in
	        // columns 1 and 2, with 1 in columns 0 and 2, and with 2 in columns 0 and 1. Both rows
	        // leave the same column open.
	        float scale = 0.68f;

	        // Step 3: Enemies in the first row
	        entityFactory.spawnLetterAt('T', freeRowIndex, freeColPair > 0 ? 0 : 1, 1, scale, true);        // left
	        entityFactory.spawnLetterAt('T', freeRowIndex, freeColPair < 2 ? 2 : 1, 1, scale, true);        // right

	        // Step 4: Enemies in the second row
	        entityFactory.spawnLetterAt('T', coinRowIndex, freeColPair > 0 ? 0 : 1, 1, scale, true);
	        entityFactory.spawnLetterAt('T', coinRowIndex, freeColPair < 2 ? 2 : 1, 1, scale, true);
	    }

	// Damages every layer whose cell shares a row or column with the point
	public void checkLineHit(GridPoint2 point)
	{
		// backLayer is the lume layer and frontLayer the grume layer. Each side is tested on its
		// own, so one point can hit both, and hits on a fading layer are ignored.
		GridPoint2 lumeCell = backLayer.cell;
		if (lumeCell.x == point.x || lumeCell.y == point.y)
			hitLume();
		GridPoint2 grumeCell = frontLayer.cell;
		if (grumeCell.x == point.x || grumeCell.y == point.y)
			hitGrume();
	}

	/**
	 * render calls this once ready is set; setting gameOver here stops render from calling it
	 * again. Clearing gameMusicActive lets the next constructor start music afresh. lumeLost tells
	 * the result screen which side ran out of lives.
	 */
	public void endGame()
	{
		game.pauseGameMusic();
		game.gameMusicActive = false;
		new ResultScreen(this, inputHandler.stage, lumeLost);
		interstitialShown = false;
		gameOver = true;
	}

	/**
	 * Spends the grume tally on a bomb. While animating and grumeActive are set, onCharTyped
	 * steers it instead of moving the layer.
	 */
	public void startGrumeBomb()
	{
		grumeCount = 0;
		((ScoreScreen) inputHandler).updateBombSigns();
		grumeActive = true;
		animating = true;
		activeAnimation = new Bomb(this, frontLayer);
		resetTicker();
	}

	/**
	 * Takes one grume life unless the layer is already fading, so overlapping hits count once.
	 */
	public void hitGrume()
	{
		if (!frontLayer.fading)
		{
			grumeLives--;
			boardDirty = true;
			// The last life sets ready, which stops logic updates and physics and leads render to
			// endGame; no flash is shown on the losing hit.
			if (grumeLives == 0)
			{
				grumeLost = true;
				ready = true;
			}
			else
				flashRight();
			// Fading is set on every counted hit, including the last, so further hits are ignored
			// until the layer clears it.
			frontLayer.fading = true;
		}
	}

	public void initLists()
	{
		// Each live list has a removed list, so items can be collected while the live list is
		// being iterated and dropped afterwards.
		this.entities = new ArrayList<Cannonball>();
		this.removedEntities = new ArrayList<Cannonball>();
		this.obstacles = new ArrayList<Debris>();
		this.removedObstacles = new ArrayList<Debris>();
		this.particles = new ArrayList<Bullet>();
		this.removedParticles = new ArrayList<Bullet>();
		this.enemies = new ArrayList<app.sprites.Coin>();
		this.removedEnemies = new ArrayList<app.sprites.Coin>();
	}

	public void initGame()
	{
		// updateRoundTimer indexes waitTimes by round minus one with round going up to 7, so the
		// size must stay at 7 or more.
		this.boardSize = 7;
		initWaitTimes(boardSize);
		// entityFactory and waitTimes exist only after this runs. updateGame reads them only once
		// gameStarted is set, and startGame sets it just before calling this.
		this.entityFactory = new EntityFactory(this);
	}

	/**
	 * Sets every slot to 6.5 and then overrides slots 2 to 5, so size must be at least 6. With 7
	 * the table is 6.5, 6.5, 11, 9, 11.5, 7, 6.5.
	 */
	public void initWaitTimes(int size)
	{

		this.waitTimes = new float[size];
		for (int i = 0; i < size; i++)
			waitTimes[i] = 6.5f;
		waitTimes[2] = 11;
		waitTimes[3] = 9;
		waitTimes[4] = 11.5f;
		waitTimes[5] = 7;
	}

	/**
	 * Lume counterpart of startGrumeBomb: spends the lume tally on a bomb that handleCharLume then
	 * steers.
	 */
	public void startLumeBomb()
	{
		lumeCount = 0;
		((ScoreScreen) inputHandler).updateBombSigns();
		lumeActive = true;
		animating = true;
		activeAnimation = new Bomb(this, backLayer);
		resetTicker();
	}

	/**
	 * Takes one lume life unless the layer is already fading. At zero it sets lumeLost and ready;
	 * otherwise it flashes the left half. Fading is set in both cases.
	 */
	public void hitLume()
	{
		if (!backLayer.fading)
		{
			lumeLives--;
			boardDirty = true;
			if (lumeLives == 0)
			{
				lumeLost = true;
				ready = true;
			}
			else
				flashLeft();
			backLayer.fading = true;
		}
	}

	/**
	 * Adds a coin to both the stage and the enemies list and keeps it as currentCoin; startGame
	 * calls this before spawning begins.
	 */
	public void addMarker()
	{
		Coin r = new Coin(this);
		worldStage.addActor(r);
		enemies.add(r);
		this.currentCoin = r;
	}

	public void spawnSideCluster()
	    {
	        // Three pieces in one row, two coins in the other
	        int red = 2 + entityFactory.random.nextInt(2) * 2; // row 2 or 4
	        // The coin row is whichever of rows 2 and 4 the enemy row did not take.
	        int pink = red == 2 ? 4 : 2;

	        entityFactory.spawnEnemy(red, 0, 1, 0.49f, true);
	        entityFactory.spawnLetterAt('C', red, 1, 1, 0.49f, true);
	        entityFactory.spawnEnemy(red, 2, 1, 0.49f, true);

	        // Some support blocks in a second row to fill space
	        entityFactory.spawnLetterAt('C', pink, 0, 3, 0.49f, true);
	        entityFactory.spawnLetterAt('C', pink, 1, 3, 0.49f, true);
	    }

	    public void spawnSplitLayout()
	    {
	        // Choose two columns and build vertical lines in them
	        int randA = entityFactory.random.nextInt(2);
	        int randB = entityFactory.random.nextInt(2);
	        // The two column choices are independent, so both groups can land in the same column.
	        int left = 0 + (randA * 2);  // 0 or 2
	        int right =0 + (randB * 2);  // 0 or 2

	        int rowBase1 = entityFactory.random.nextInt(2)+1;
	        // Flips the row parity: base 1 gives 2 and base 2 gives 1, so one group uses rows 1
	        // and 3 and the other uses rows 2 and 4.
	        int rowBase2 = (rowBase1 % 2) + 1;

	        // First column: two vertical lines
	        entityFactory.spawnLetterAt('T', rowBase1, left, 1, 0.5f, true);
	        entityFactory.spawnLetterAt('T', rowBase1, left, 2, 0.5f, true);
	        entityFactory.spawnLetterAt('T', rowBase1, left, 3, 0.5f, true);
	        entityFactory.spawnLetterAt('T', rowBase1+2, left, 1, 0.5f, true);
	        entityFactory.spawnLetterAt('T', rowBase1+2, left, 2, 0.5f, true);
	        entityFactory.spawnLetterAt('T', rowBase1+2, left, 3, 0.5f, true);

	        // Second column: two vertical lines, one step further
	        entityFactory.spawnLetterAt('T', rowBase2, right, 2, 0.5f, true);
	        entityFactory.spawnLetterAt('T', rowBase2, right, 3, 0.5f, true);
	        entityFactory.spawnLetterAt('T', rowBase2, right, 4, 0.5f, true);
	        entityFactory.spawnLetterAt('T', rowBase2+2, right, 2, 0.5f, true);
	        entityFactory.spawnLetterAt('T', rowBase2+2, right, 3, 0.5f, true);
	        entityFactory.spawnLetterAt('T', rowBase2+2, right, 4, 0.5f, true);
	    }

	    public void spawnZigzag()
	    {
	        // Zig-zag pattern across left/right with two rows
	        int color1 = entityFactory.random.nextInt(2) + 1; // enemy row
	        // With color1 1: T pieces in column 1 of rows 1 and 3, enemies in columns 0 and 2 of
	        // row 2, and enemies in columns 1 and 2 of row 4. With color1 2, the roles of the odd
	        // and even rows swap.
	        int color2 = (color1 % 2) + 1; // first collider row
	        int color3 = color2 + 2;           // second collider row

	        // Middle vertical lines
	        entityFactory.spawnLetterAt('T', color1, 1, 1, 0.55f, true);
	        entityFactory.spawnLetterAt('T', color1, 1, 2, 0.55f, true);
	        entityFactory.spawnLetterAt('T', color1, 1, 3, 0.55f, true);

	        entityFactory.spawnLetterAt('T', color1+2, 1, 1, 0.55f, true);
	        entityFactory.spawnLetterAt('T', color1+2, 1, 2, 0.55f, true);
	        entityFactory.spawnLetterAt('T', color1+2, 1, 3, 0.55f, true);

	        // Zig-zag colliders
	        entityFactory.spawnEnemy(color2, 0, 1, 0.55f, true);

	        entityFactory.spawnEnemy(color2, 2, 1, 0.55f, true);

	        entityFactory.spawnEnemy(color3, 1, 1, 0.55f, true);

	        entityFactory.spawnEnemy(color3, 2, 1, 0.55f, true);
	    }

	    public void spawnTripleLine()
	    {
	        // Two vertical enemy lines in one random column
	        int lane = entityFactory.random.nextInt(3);
	        int firstSide = 2;
	        int secondSide = 4;

	        entityFactory.spawnLetterAt('T', firstSide, lane, 1, 0.7f, true);
	        entityFactory.spawnLetterAt('T', firstSide, lane, 2, 0.7f, true);
	        entityFactory.spawnLetterAt('T', firstSide, lane, 3, 0.7f, true);

	        entityFactory.spawnLetterAt('T', secondSide, lane, 1, 0.7f, true);
	        entityFactory.spawnLetterAt('T', secondSide, lane, 2, 0.7f, true);
	        entityFactory.spawnLetterAt('T', secondSide, lane, 3, 0.7f, true);
	    }


	/**
	 * Advances every kind of spawned object and drops those that left the bounds or were
	 * collected. Each kind is removed right after its own loop, so the next loop never sees a
	 * stale item.
	 */
	public void updatePieces(float delta)
	{
		for (Cannonball cannonball : entities)
		{
			cannonball.update(delta);
			if (cannonball.outOfBounds)
				removedEntities.add(cannonball);
		    
		}
		removeFinishedPieces();
		for (Debris p : obstacles)
		{
			p.update(delta);
			if (p.outOfBounds)
				removedObstacles.add(p);
		}
		removeFinishedProjectiles();

		for (Bullet d : particles)
		{
			d.update(delta);
			if (d.outOfBounds)
				removedParticles.add(d);
		}
		// Bullets are removed inline rather than through a helper; each one is destroyed after
		// leaving the list.
		for (Bullet d : removedParticles)
		{
			particles.remove(d);
			d.destroy();
		}
		removedParticles.clear();
		// Iterates over a copy, so the enemies list can change during checkTrigger without
		// breaking the loop.
		for (Coin r : new ArrayList<Coin>(enemies))
		{
			r.checkTrigger(delta);
			if(r.collected)
			removedEnemies.add(r);
		}
		removeFinishedMarkers();
	}

	/**
	 * Removes out-of-bounds cannonballs and destroys their physics bodies, then empties the
	 * pending list so nothing is removed twice.
	 */
	public void removeFinishedPieces()
	{

		for (Cannonball a : removedEntities)
		{
			entities.remove(a);
		  	a.destroyBody();
			
		}
		

		if (removedEntities.size() > 0)
			removedEntities.clear();
	}

	/**
	 * Same pattern for debris, which is destroyed instead of having a body destroyed.
	 */
	public void removeFinishedProjectiles()
	{

		for (Debris pr : removedObstacles)
		{
			obstacles.remove(pr);
			pr.destroy();
		}
		if (removedObstacles.size() > 0)
			removedObstacles.clear();
	}

	/**
	 * Same pattern for coins, which are also taken off their stage with remove.
	 */
	public void removeFinishedMarkers()
	{

		for (Coin p : removedEnemies)
		{
			enemies.remove(p);
			p.remove();
		}

		if (removedEnemies.size() > 0)
			removedEnemies.clear();
	}

    /**
     * Char path for the lume side. While its bomb is active and the game is not paused, keys steer
     * the bomb. Otherwise a pending placement uses the key, and if no placement is pending the
     * layer moves.
     */
    public void handleCharLume(char key)
    {
        if (animating && !paused && lumeActive)
        {
            backLayer.moveBomb(key, activeAnimation);
        }
        else
        {
        	if (placingLume)
        	{
                // Place a cannonball at the lume layer's cell; U/R/D/L become sides 3/4/1/2 as in onCharTyped
        		placingLume = false;
                // Any char outside DLUR gives side 0, matching the default in onCharTyped.
                Cannonball cannonball = new Cannonball(this, "DLUR".indexOf(key) + 1, backLayer.cell.x, backLayer.cell.y);
        		cannonball.active = true;
        		entities.add(cannonball);
        	}
        	else
        	backLayer.moveByChar(key);
        }
    }

    /**
     * Rounds 1 to 4 and 6 have their own layouts, round 7 repeats round 2's side cluster, and
     * round 5 or any other value falls to the wide formation.
     */
    @Override
    public void spawnPattern(int round)
    {
        switch (round)
        {
            case 1:
                spawnTripleLine();
                break;
            case 2:
            case 7:
                spawnSideCluster();
                break;
            case 3:
                spawnSplitLayout();
                break;
            case 4:
                spawnZigzag();
                break;
            case 6:
                spawnPairFormation();
                break;
            default:
                spawnWideFormation();
                break;
        }
    }

    /**
     * Direction-code path for the lume side: it places a pending cannonball with the code as its
     * side, or otherwise makes a checked move.
     */
    @Override
    public void onKeyUp(int key)
    {
    	if (placingLume)
    	{
            // Place a cannonball at the lume layer's cell
    		placingLume = false;
            Cannonball cannonball = new Cannonball(this, key, backLayer.cell.x, backLayer.cell.y);
    		cannonball.active = true;
    		entities.add(cannonball);
    	}
    	else
        backLayer.moveByDirectionChecked(key);
    }

    /**
     * Char path for the grume side, mirroring handleCharLume but for frontLayer and grumeActive.
     */
    @Override
    public void onCharTyped(char key)
    {
        if (animating && !paused && grumeActive)
        {
            frontLayer.moveBomb(key, activeAnimation);
        }
        else
        {
            // Same mapping as the DLUR lookup in handleCharLume, so both sides give cannonballs
            // matching direction codes.
            int buttonPressed = switch (key)
            {
                case 'U' -> 3; // UP
                case 'R' -> 4; // RIGHT
                case 'D' -> 1; // DOWN
                case 'L' -> 2; // LEFT
                default -> 0;
            };
            
            if (placingGrume)
        	{
        		placingGrume = false;
                Cannonball cannonball = new Cannonball(this, buttonPressed, frontLayer.cell.x, frontLayer.cell.y);
        		cannonball.collided=true;
        		entities.add(cannonball);
        	}
        	else
            // Otherwise move the grume layer
            frontLayer.moveByDirectionChecked(buttonPressed);
        }
    }

    /**
     * Touch input does nothing on this screen.
     */
    @Override
    public void onTouch(float touchX, float touchY)
    {
    }

    /**
     * The tutorial dialog was closed without starting a game: back to the menu.
     */
    public void onTutorialClosed()
    {
        exitToMenu();
    }

    public void updateRoundTimer()
    {

    	// round runs from 1 to 7, so the index stays within waitTimes as sized by initGame.
    	float waitTime = waitTimes[round-1];
    	
    	if(round <=2)
    		earlyRound = true;
    	else
    		earlyRound = false;

    	// startGame sets levelComplete, so the first layout waits only 1.8 seconds instead of 6.5.
    	if (round == 1)
    		if (levelComplete)
    			waitTime = 1.8f;

    	// spawnTimer is summed from frame deltas in updateGame and reset to zero on each spawn, so it
    	// is the time since the last layout.
    	if (spawnTimer > waitTime)
    	{
    		spawnTimer = 0;
    		// Trace: round 1 spawns the triple line after 1.8 s and becomes 2; round 2 spawns the
    		// side cluster after 6.5 s and becomes 3. From then on round is replaced before each
    		// spawn, so its wait of waitTimes[2] (11 s) sets the gap before the first random
    		// layout.
    		if (earlyRound)
    		{
    			spawnPattern(round);
    			round++;
    		}
    		else
    		{
    			// A random round from 3 to 7. That value picks the pattern, and its slot sets the
    			// next wait; for example, 5 gives the wide formation followed by an 11.5 s wait.
    			round = entityFactory.random.nextInt(5) + 3;
    			spawnPattern(round);
    		}
    		
			// Cleared after the first spawn, so the 1.8 s shortcut applies once per startGame.
			if(levelComplete)
			levelComplete = false;

    	}
 
    }

    public void startGame()
    {
        // updateGame starts spawning only once this flag is set.
        gameStarted = true;
        addMarker();
        System.out.println("inside start game");
        gameState = 1;
        // Makes the first layout come early; see updateRoundTimer.
        levelComplete = true;
        game.restartPending = false;
        // Creates entityFactory and waitTimes. No spawn can happen before the next updateGame
        // call, so setting gameStarted first is harmless.
        initGame();
    }

    public void actBoard(float delta)
    {
        // Update all the actors
        updateBoardActors(delta);
    }

    public void updateBoardActors(float delta)
    {
    	// While the game is over the tile animations stop acting, which freezes the board colours.
    	if(!gameOver)
        for (int i = 0; i < board.columns * board.rows; ++i)
        {


            // One animation per tile, created by createBoard with the same count, so the index
            // stays in range.
            ColorAnimations.animations.get(i).act(delta);

        }
    }

    /**
     * Per-frame logic, called from render only while neither ready nor screenSwitched is set: it
     * updates effects, both layers, the HUD, spawned objects, the background and any bomb, and
     * then the round timer.
     */
    public void updateGame(float dt)
    {
    	Logger.log("update in MultiScreen", System.currentTimeMillis());
    	
        particleEffect.update(dt);
        backLayer.update(dt);
        frontLayer.update(dt);
        ((ScoreScreen) inputHandler).updateHud(dt);
        updatePieces(dt);
        background.updateVisibility(dt);
        if (activeAnimation != null)
        	activeAnimation.update(dt);

        if(gameStarted)
        {
        	Logger.log("multi game started");
        	spawnTimer += dt;
            updateRoundTimer(); // gets the round and does the attacks
        }
        else
        {
        	Logger.log("multi game not started");
        }
    }

    @Override
    public void render(float deltaTime)
    {
        super.render(deltaTime);

        // A pending reset request clears restartPending each frame.
        if (game.resetRequested)
            game.restartPending = false;

        // If the game is not over and not transitioning screens, update game logic
        if (!ready && !screenSwitched)
            updateGame(deltaTime);

        Logger.log("render in MultiScreen", System.currentTimeMillis());

        // If the game is still running, step the physics world
        if (!ready && !screenSwitched)
            world.step(0.016666668f, 6, 2);

        // Background is palette colour 0 of palette -2; the left half is then filled with colour 4
        // of the same palette.
        Gdx.gl.glClearColor(ColorAnimations.getPalette(-2).get(0).r,
						ColorAnimations.getPalette(-2).get(0).g,
						ColorAnimations.getPalette(-2).get(0).b, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        // Draw the left half background
        shapeRenderer.setProjectionMatrix(camera.combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        Color c = ColorAnimations.getPalette(-2).get(4);
        shapeRenderer.rect(0, 0, viewport.getWorldWidth() / 2, viewport.getWorldHeight(),
						c, c, c, c);

        // The board is drawn and its tiles acted while the shape renderer is still open, before
        // end.
        board.draw();
        actBoard(deltaTime);
        shapeRenderer.end();
        uiStage.draw();
        uiStage.act();

        game.batch.setProjectionMatrix(camera.combined);
        game.batch.begin();
        
        // On the first frame after gameOver, the overlay becomes a grey box drawn from the hex
        // aaaaaaff with 0.4, and inputLocked makes this happen only once.
        if(gameOver && !inputLocked) {
        	System.out.println("color setting");
        	
   			inputLocked = true;
        	overlay = new BoxDrawableBuilder(0, 0, viewport.getWorldWidth(), viewport.getWorldHeight(), ColorUtils.fromHex("aaaaaaff", 0.4f));
        }

        // The shader applies only to the full-screen overlay; the flush sends it with that shader
        // before the default shader comes back for the sprites.
        game.batch.setShader(shader);
        game.batch.draw(overlay.getTexture(), 0, 0, viewport.getWorldWidth(), viewport.getWorldHeight());
        game.batch.flush();
        game.batch.setShader(null);

        player.draw(game.batch);
        Logger.log("board w", player.getWidth());
        backLayer.draw(game.batch);
        frontLayer.draw(game.batch);
        particleEffect.draw(game.batch);
        game.batch.end();
        
      	// ParticleEffect.reset reverts earlier scaling, so the 0.05 scale is applied again each
      	// time the effect restarts.
      	if(particleEffect.isComplete())
      	{
      		particleEffect.reset();
    		particleEffect.scaleEffect(0.05f);
      	}
        System.out.println("after drawing effect");
        worldStage.draw();
        worldStage.act();

        game.batch.begin();
        // The bomb, inventory, debris, cannonballs and bullets are drawn in a second batch pass
        // after worldStage, so they appear above the stage actors.
        if (animating)
            activeAnimation.draw(game.batch);
        inventory.update(deltaTime);
        inventory.draw(game.batch);

        for (Debris p : obstacles)
            p.draw(game.batch);

        for (Cannonball a : entities)
            a.draw(game.batch);

        for (Bullet b : particles)
            b.draw(game.batch);
        inventory.drawRaised(game.batch);

        game.batch.end();
        
        // The bomb's body is destroyed only after both batch passes have drawn it this frame.
        if(eventFinished)
        {
        	eventFinished = false;
        	activeAnimation.destroyBody();
        	activeAnimation = null;
        }

        // HUD drawn separately
        if (boardDirty)
        {
        	// Hearts are refreshed once per frame in which a life was lost, not on every frame.
        	boardDirty = false;
            ((ScoreScreen) inputHandler).refreshHearts();
        }
		
		inputHandler.stage.draw();
		inputHandler.stage.act();
        
        // ready is set by the last lost life; gameOver keeps endGame to a single call.
        if (ready)
        {
            // If the game is over, show the result dialog
            if (!gameOver && !screenSwitched)
            {
            	endGame();
            }
        }
    }

    /**
     * Fades the right overlay from clear white to translucent red and back in 0.2 s each way, then
     * hides it and restores opaque white for the next flash.
     */
    public void flashRight()
	{

		rightOverlay.setColor(Color.valueOf("ffffff00"));
		rightOverlay.setVisible(true);
		rightOverlay.addAction(Actions.sequence(
		    Actions.color(Color.valueOf("ff000088"), 0.2f,Interpolation.fastSlow),
		    Actions.color(Color.valueOf("ffffff00"), 0.2f, Interpolation.slowFast),
		    Actions.run(new Runnable()
		{
			@Override
			public void run()
			{
				rightOverlay.setVisible(false);
				rightOverlay.setColor(Color.valueOf("ffffffff")); // reset for next time
			}
		})));

	}

    /**
     * Same flash on the left overlay, but it starts and ends at alpha 0x11 instead of fully clear.
     */
    public void flashLeft()
	{

		leftOverlay.setColor(Color.valueOf("ffffff11"));
		leftOverlay.setVisible(true);
		leftOverlay.addAction(Actions.sequence(
		    Actions.color(Color.valueOf("ff000088"), 0.2f,Interpolation.fastSlow),
		    Actions.color(Color.valueOf("ffffff11"), 0.2f, Interpolation.slowFast),

		    Actions.run(new Runnable()
		{
			@Override
			public void run()
			{

				leftOverlay.setVisible(false);
				leftOverlay.setColor(Color.valueOf("ffffffff")); // reset for next time
			}
		})));

	}

    /**
     * Called as each bomb starts; it updates the background state.
     */
    public void resetTicker()
    {
        background.updateState();

    }

    public void createGrumeTarget()
    {
		// Placed 1.5 right of and above the centre, with 2, 2 where the lume layer has 0, 0, and
		// rotated the opposite way to it.
		frontLayer = new Board(this, game, viewport.getWorldWidth()/ 2 +  (cellSize / 32), viewport.getWorldHeight() / 2 + (cellSize / 32), cellSize*0.85f, cellSize*0.85f, 2, 2,"grume");
		frontLayer. setRotation (90);
    }

	public void createOverlays()
	{

		Color white = Color.valueOf("ffffffff");
		// Each overlay covers one half of the world and stays hidden until flashLeft or flashRight
		// shows it.
		leftOverlay = new BoxDrawableBuilder(0, 0, viewport.getWorldWidth() / 2, viewport.getWorldHeight(), white);
		rightOverlay = new BoxDrawableBuilder(viewport.getWorldWidth() / 2, 0, viewport.getWorldWidth() / 2, viewport.getWorldHeight(), white);


		leftFlashAction = Actions.sequence(
						  Actions.color(Color.valueOf("ff000077"), 0.3f),
						  Actions.color(Color.valueOf("0000ff77"), 0.3f),
						  Actions.run(new Runnable()
						{
							@Override
							public void run()
							{

								leftOverlay.setColor(Color.valueOf("ffffffff"));
								leftOverlay.setVisible(false);

							}
						}));// reset for next time
		
				
				rightFlashAction = Actions.sequence(
				    Actions.color(Color.valueOf("ff000077"), 0.3f,Interpolation.fastSlow),
				    Actions.color(Color.valueOf("0000ff77"), 0.3f, Interpolation.slowFast),
				    Actions.run(new Runnable()
				{
					@Override
					public void run()
					{

						rightOverlay.setColor(Color.valueOf("ffffffff"));
						rightOverlay.setVisible(false);
					} // reset for next time
				}));
			

		worldStage.addActor(leftOverlay);
		worldStage.addActor(rightOverlay);
		leftOverlay.setVisible(false);
		rightOverlay.setVisible(false);

	}

	/**
	 * Builds the particle effect centred on the screen, with a spawn area 32 times the world size,
	 * and takes its sprite from the atlas region particle_w1.
	 */
	public void createParticles()
	{

		particleEffect = new ParticleEffect();
		particleEffect.load(Gdx.files.internal("particle.p"), Gdx.files.internal(""));
		particleEffect.getEmitters().first().setPosition(viewport.getWorldWidth() / 2, viewport.getWorldHeight() / 2);
		particleEffect.getEmitters().first().getSpawnWidth().setHigh(viewport.getWorldWidth() * 32, viewport.getWorldWidth() * 32);
		particleEffect.getEmitters().first().getSpawnHeight().setHigh(viewport.getWorldHeight() * 32, viewport.getWorldHeight() * 32);
		particleEffect.scaleEffect(0.05f); // size
		
		// set the texture
		TextureRegion snow = new TextureRegion(game.assets.getAtlas().findRegion("particle_w1"));
		Sprite sp = new Sprite(snow);
		Array<Sprite> s = new Array<Sprite>();
		s.add(sp);
		
		
		// The atlas sprite replaces the texture loaded from particle.p, so that texture is freed
		// here; the effect must not be disposed again, as its sprite is now the shared atlas.
		particleEffect.dispose();
		particleEffect.getEmitters().first().setSprites(s);
		particleEffect.start();
	}

	public void createBoard()
	{
		  board = new TileGrid(this, -2);
		// One colour animation per tile; updateBoardActors acts each of them by index.
		ColorAnimations.createAnimations(-2, board.columns* board.rows);
	}

	public void createLumeTarget()
	{
		// Offset 1.5 left of and below the centre and rotated -90, mirroring the grume layer.
		backLayer = new Board(this, game, viewport.getWorldWidth()/ 2 - (cellSize / 32), viewport.getWorldHeight() / 2 - (cellSize / 32), cellSize*0.85f, cellSize*0.85f, 0, 0,"lume");
		backLayer. setRotation (-90);
	}
	public void loadShader()
	{
		 // The first overlay comes from eeeeeeff with 0; render replaces it with the grey one when
		 // the game ends.
		 overlay = new BoxDrawableBuilder(0, 0, viewport.getWorldWidth(), viewport.getWorldHeight(), ColorUtils.fromHex("eeeeeeff", 0f));
		// With pedantic off, setting a uniform the shader lacks, such as resolution in resize, is
		// not an error.
		ShaderProgram.pedantic = false;
		
		shader = new ShaderProgram(Gdx.files.internal("passthrough.vert"),
		                                  Gdx.files.internal("passthrough.frag"));
		// If the pass-through shader fails to compile, the process exits after printing the log.
		if (!shader.isCompiled())
		{
			System.out.println("error when compiling shader");
		    System.err.println(shader.getLog());
		    System.exit(0);
		}
		if (shader.getLog().length() != 0)
		{
			System.out.println("shader has a log:");
		    System.out.println(shader.getLog());
		}
	}
	@Override
	public void resize(int width, int height)
	{
		super.resize(width, height);
		
		// Passes the new pixel size to the shader's resolution uniform.
		shader.begin();
		shader.setUniformf("resolution", width, height);
		shader.end();
	}
	
	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dispose()
	{
		// Music is paused only if still marked active, but the flag is cleared either way so the
		// next screen starts it again.
		if(game.gameMusicActive)
			game.pauseGameMusic();
			
		game.gameMusicActive = false;
		gameOver = false;
		world.dispose();
		if (debugRenderer != null)
		{
			debugRenderer.dispose();
			debugRenderer = null;
		}

		uiStage.dispose();
		worldStage.dispose();
		shader.dispose();
		inputHandler.dispose();
		// Disposes the game's shared assets together with this screen's own resources.
		game.assets.dispose();
	}

	@Override
	public void handleLayer(Board l)
	{

		// The layer's body user data is compared with lume and grume; a body whose user data is
		// not a String would fail this cast.
		String boardType = (String)l.body.getUserData();

		if(boardType.equals("lume"))
		lumeCount++;
		if(boardType.equals("grume"))
		grumeCount++;
		((ScoreScreen) inputHandler).updateBombSigns();
		// Limits latch at three and are not cleared here; the start methods reset only the counts.
		if(lumeCount>=3)
			lumeLimitReached = true;
		if(grumeCount>=3)
	    	grumeLimitReached = true;
	}

}

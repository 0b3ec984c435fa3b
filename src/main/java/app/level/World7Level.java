/*
 * Spawns 'C' and 'T' letters for this level from WorldScreen pattern keys and player input.
 * spawnPattern key 2 spawns an opening row once, and key 3 alternates between a cross layout and a
 * block layout. On level 2 a key release can spawn a row placed by the board cell, and on level 1
 * a typed U, D, R or L can spawn a hint pair. spawnPattern and spawnAimedRow share the init flag,
 * so whichever call reaches spawnAimedRow first gets the opening row of three 'C' on side 2.
 * spawnCrossesOrBlocks keeps its random side choices in rightOrLeft and bottomOrTop between its
 * two cases.
 */
package app.level;

import app.game.LumeGame;
import game.multiplayer.WorldScreen;

public class World7Level extends WorldScreen {

	/**
	 * Recomputed from the viewport on each spawnSwipeHint and spawnCrossesOrBlocks call, so it
	 * holds the last value read.
	 */
	private float aspectRatio;
	private int temp=2;
	private int temp2=1;
	private boolean start=true;
	private boolean init=true;
	private boolean sound=true;
	private float speed2=2f;
	/**
	 * Set to 0 or 1 by case 0 of spawnCrossesOrBlocks and read by its case 1; bottomOrTop works
	 * the same way.
	 */
	private int rightOrLeft;
	private int oP=0;
	private int bottomOrTop;
	private int endure=0;
	private int counting=0;
	private int phase=0;
	/**
	 * Selects the spawnCrossesOrBlocks case; spawnPattern key 3 steps it through 0, 1, 0 and so
	 * on.
	 */
	private int counter=0;
	private int patNum=0;


	public World7Level(LumeGame gameP, int worldNumberP) {
		super(gameP, worldNumberP);
	}

	public World7Level(LumeGame gameP, int worldNumberP, int levelNumberP) {
		super(gameP, worldNumberP, levelNumberP);
	}

	@Override 
	public void updateGame(float delta){
		super.updateGame(delta);
		// Time and world updates advance only while directStart is set and neither milestoneReached nor levelEnded
		// is; otherwise only the base update runs.
		if(directStart&&!milestoneReached&&!levelEnded){
			spawnTimer+=delta;
			tickSpawner();
		}
	}


	public void spawnSwipeHint(int x, int y, char c){
		this.aspectRatio=viewport.getWorldWidth()/viewport.getWorldHeight();
		char temp;
		// U and D use slot x on sides 3 and 1, and R and L use slot y on sides 4 and 2, with the
		// two letters always different. For example, 'U' gives 'C' on side 3 and 'T' on side 1.
		// Any other character spawns nothing.
		if(c=='U' || c=='D'){
			System.out.println("inside UD");
			temp = (c=='U')? 'C' : 'T';
			entityFactory.spawnLetterAt(temp, 3, x, 1f, 1.3f, false);
			temp = (c=='U')? 'T' : 'C';
			entityFactory.spawnLetterAt(temp, 1, x, 1f, 1.3f, false);
		}
		else if(c=='R' || c=='L'){
			System.out.println("inside RL");
			temp = (c=='R')? 'C' : 'T';
			entityFactory.spawnLetterAt(temp, 4, y, 1f, 1f*aspectRatio*1.3f, false);
			temp = (c=='R')? 'T' : 'C';
			entityFactory.spawnLetterAt(temp, 2, y, 1f, 1f*aspectRatio*1.3f, false);
		}
	}

	public void spawnAimedRow(int cellX, int lane, int side){
		// The first call ignores its arguments and spawns three 'C' on side 2, whether it comes
		// from spawnPattern key 2 or from onKeyUp.
		if(init){
			init=false;
			entityFactory.spawnLetterAt('C', 2, 0f, 1f, 1f, true);
			entityFactory.spawnLetterAt('C', 2, 1f, 1f, 1f, true);
			entityFactory.spawnLetterAt('C', 2, 2f, 1f, 1f, true);
		}
		else{
			// For an odd side, cellX replaces lane as the slot index.
			if(side%2!=0) lane=cellX;
			// Exactly one of slots 0, 1 and 2 gets 'T' when lane is in 0..2. Any other lane leaves all
			// three as 'C'.
			char temp = (lane==0)? 'T' : 'C';
			entityFactory.spawnLetterAt(temp, side, 0f, 1f, 1f, true);
			temp = (lane==1)? 'T' : 'C';
			entityFactory.spawnLetterAt(temp, side, 1f, 1f, 1f, true);
			temp = (lane==2)? 'T' : 'C';
			entityFactory.spawnLetterAt(temp, side, 2f, 1f, 1f, true);
		}
	}



	public void spawnCrossesOrBlocks(){

		this.aspectRatio=viewport.getWorldWidth()/viewport.getWorldHeight();
		
		switch(counter){
		case 0:

			// Case 0 builds two plus shapes of five 'C' each: slot 1 at fourth arguments 1, 2 and
			// 3, and slots 0 and 2 at 1.5. One shape goes on side 2 or 4, scaled by 0.9 times
			// aspectRatio, and the other on side 3 or 1, scaled by 0.9.
			this.rightOrLeft=entityFactory.random.nextInt(2);
			if(rightOrLeft==0){
				entityFactory.spawnLetterAt('C', 2, 1f, 1f, 0.9f*aspectRatio, false);
				entityFactory.spawnLetterAt('C', 2, 1f, 2f, 0.9f*aspectRatio, false);
				entityFactory.spawnLetterAt('C', 2, 1f, 3f, 0.9f*aspectRatio, false);
				entityFactory.spawnLetterAt('C', 2, 0f, 1.5f, 0.9f*aspectRatio, false);
				entityFactory.spawnLetterAt('C', 2, 2f, 1.5f, 0.9f*aspectRatio, false);
			}
			else{
				entityFactory.spawnLetterAt('C', 4, 1f, 3f, 0.9f*aspectRatio, false);
				entityFactory.spawnLetterAt('C', 4, 1f, 2f, 0.9f*aspectRatio, false);
				entityFactory.spawnLetterAt('C', 4, 1f, 1f, 0.9f*aspectRatio, false);
				entityFactory.spawnLetterAt('C', 4, 0f, 1.5f, 0.9f*aspectRatio, false);
				entityFactory.spawnLetterAt('C', 4, 2f, 1.5f, 0.9f*aspectRatio, false);
			}
			// rightOrLeft picks side 2 or 4, and bottomOrTop picks side 3 or 1, each with its own 0/1 draw.
			this.bottomOrTop=entityFactory.random.nextInt(2);
			if(bottomOrTop==0){
				entityFactory.spawnLetterAt('C', 3, 1f, 1f, 0.9f, false);
				entityFactory.spawnLetterAt('C', 3, 1f, 2f, 0.9f, false);
				entityFactory.spawnLetterAt('C', 3, 1f, 3f, 0.9f, false);
				entityFactory.spawnLetterAt('C', 3, 0f, 1.5f, 0.9f, false);
				entityFactory.spawnLetterAt('C', 3, 2f, 1.5f, 0.9f, false);
			}
			else{
				entityFactory.spawnLetterAt('C', 1, 1f, 3f, 0.9f, false);
				entityFactory.spawnLetterAt('C', 1, 1f, 2f, 0.9f, false);
				entityFactory.spawnLetterAt('C', 1, 1f, 1f, 0.9f, false);
				entityFactory.spawnLetterAt('C', 1, 0f, 1.5f, 0.9f, false);
				entityFactory.spawnLetterAt('C', 1, 2f, 1.5f, 0.9f, false);
			}

			break;
		case 1:
			// This case reads the rightOrLeft and bottomOrTop from the last case 0 call, so case 0 must run first.
			// For example, rightOrLeft=1 gives x offsets 0 and 1, and bottomOrTop=1 gives 2 and 1.
			entityFactory.spawnLetterAt('T', 1, -rightOrLeft+1, 1f, 4f, false);
			entityFactory.spawnLetterAt('T', 1, -rightOrLeft+2, 1f, 4f, false);
			entityFactory.spawnLetterAt('T', 1, -rightOrLeft+1, 2f, 4f, false);
			entityFactory.spawnLetterAt('T', 1, -rightOrLeft+2, 2f, 4f, false);
			// opposite side
			entityFactory.spawnLetterAt('T', 3, -rightOrLeft+1, 1f, 4f, false);
			entityFactory.spawnLetterAt('T', 3, -rightOrLeft+2, 1f, 4f, false);
			entityFactory.spawnLetterAt('T', 3, -rightOrLeft+1, 2f, 4f, false);
			entityFactory.spawnLetterAt('T', 3, -rightOrLeft+2, 2f, 4f, false);

			// All sixteen 'T' letters of case 1 use scale 4, with aspectRatio applied on the even
			// sides. For bottomOrTop=0, sides 2 and 4 fill slots 1 and 0.
			entityFactory.spawnLetterAt('T', 2, bottomOrTop+1, 1f, 1f*aspectRatio*4f, false);
			entityFactory.spawnLetterAt('T', 2, bottomOrTop, 1f, 1f*aspectRatio*4f, false);
			entityFactory.spawnLetterAt('T', 2, bottomOrTop+1, 2f, 1f*aspectRatio*4f, false);
			entityFactory.spawnLetterAt('T', 2, bottomOrTop, 2f, 1f*aspectRatio*4f, false);
			entityFactory.spawnLetterAt('T', 4, bottomOrTop+1, 1f, 1f*aspectRatio*4f, false);
			entityFactory.spawnLetterAt('T', 4, bottomOrTop, 1f, 1f*aspectRatio*4f, false);
			entityFactory.spawnLetterAt('T', 4, bottomOrTop+1, 2f, 1f*aspectRatio*4f, false);
			entityFactory.spawnLetterAt('T', 4, bottomOrTop, 2f, 1f*aspectRatio*4f, false);
			break;
		default:
			break;
		}
	}

	@Override
	public void spawnPattern(int x){
		switch(x){
		case 2:
			// Only the first key 2 spawns anything, because spawnAimedRow clears init.
			if(init) spawnAimedRow(0, 0, 0);
			break;


		case 3:

			// frameCounter is set to 1 or 2 before the pattern spawns.
			frameCounter=entityFactory.random.nextInt(2)+1;
			spawnCrossesOrBlocks();
			// alternate between the two patterns of spawnCrossesOrBlocks
			if(++counter==2) counter=0;
			break;
		default:
			break;
		}

	}


	@Override
	public void onKeyUp(int x){
		super.onKeyUp(x);
		// On level 2 the row spawns unless stonesCleared is a nonzero multiple of 10 other than
		// 10. For example, 10 and 15 spawn, while 20 and 30 do not. The released key x is passed
		// as the side, and the board cell's x and y as the slot choices.
		if((stonesCleared%10!=0||stonesCleared==10||stonesCleared==0)&&level==2)
			spawnAimedRow(backLayer.cell.x,backLayer.cell.y, x); 

	}

	@Override
	public void onCharTyped(char c){
		System.out.println("swipe in world7: "+c);
		// Runs only on level 1 after directStart, and not when stonesCleared is a nonzero multiple
		// of 10 other than 20: 10 and 30 skip, while 20 and 25 spawn. The hint spawns before
		// super.onCharTyped handles the character.
		if(directStart&&(stonesCleared%10!=0||stonesCleared==20||stonesCleared==0)&&level==1)
			spawnSwipeHint(backLayer.cell.x,backLayer.cell.y, c); 
		super.onCharTyped(c);
	}

	@Override
	public void render(float delta){
		super.render(delta);
	}

	/**
	 * MUST HAVE - set speed level
	 */
	@Override
	public void buildStage() {
		// Nothing in this class changes these three speeds after they are set here.
		this.levelSpeeds=new float[3];
		this.levelSpeeds[0]=5f;
		this.levelSpeeds[1]=4.5f;
		this.levelSpeeds[2]=2.5f;
	}

	@Override
	public void tickSpawner() {
		super.tickSpawner();
	}
}

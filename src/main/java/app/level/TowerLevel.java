/*
 * Spawns 'T' and 'C' letters in fixed and random layouts on top of WorldScreen. spawnPattern sends
 * key 1 to chooseLayout, key 2 to spawnTowers and key 3 to updateLayout, then moves frameCounter
 * between 1 and 2. chooseLayout and updateLayout share frameCounter, so after key 1 the next key 3
 * runs the updateLayout case that matches the layout just drawn. updateLayout case 1 stores its
 * chosen sides in oP and oP2, and case 2 reads them back, so case 2 reuses the sides of the last
 * case 1. buildStage sets three speeds, and updateLayout rewrites the third one before calling
 * applyLevelSpeed.
 */
package app.level;

import app.game.LumeGame;
import game.multiplayer.WorldScreen;

public class TowerLevel extends WorldScreen{
	
	/**
	 * Field initializers run after the WorldScreen constructor returns, so viewport must be set by
	 * then. The value is width over height: for example, 16 by 9 gives about 1.78.
	 */
	private float aspectRatio = viewport.getWorldWidth()/viewport.getWorldHeight();
	private boolean init=true;
	/**
	 * Sides chosen by the last updateLayout case 1 and read by its case 2. The starting values 1
	 * and 2 sum to 3, so a case 2 that runs before any case 1 takes the oP==1 branch.
	 */
	private int oP=1;
	private int oP2=2;
	private int j=2;
	private int r=0;
	
	
	public TowerLevel(LumeGame gameP, int worldNumberP) {
		super(gameP, worldNumberP);
		// Starting at 1 means that, when no chooseLayout has run, the first updateLayout takes
		// case 1 and fills oP and oP2 before case 2 needs them.
		this.frameCounter=1;
	}
	
	public TowerLevel(LumeGame gameP, int worldNumberP, int levelNumberP) {
		super(gameP, worldNumberP, levelNumberP);
		this.frameCounter=1;
	}
	
	@Override 
	public void updateGame(float delta){
		super.updateGame(delta);
		// spawnTimer only grows, and tickSpawner only runs, while the level has started and is
		// neither at a milestone nor ended, so spawning pauses in those states.
		if(directStart&&!milestoneReached&&!levelEnded){
			spawnTimer+=delta;
			tickSpawner();
		}
	}
	
	
	public void chooseLayout(){
		// Local r hides the field. frameCounter is set to the layout drawn, 1 or 2.
		int r=entityFactory.random.nextInt(2)+1;
		frameCounter=r;
		
		 switch(r){
	 		case 1:
	 			entityFactory.spawnLetterAt('T', 4, 2f, 1f, 1.3f*aspectRatio, false);
				entityFactory.spawnLetterAt('T', 4, 2f, 2f, 1.3f*aspectRatio, false);
				entityFactory.spawnLetterAt('T', 4, 1f, 3f, 1.3f*aspectRatio, false);
				entityFactory.spawnLetterAt('T', 4, 0f, 1f, 1.3f*aspectRatio, false);
				entityFactory.spawnLetterAt('T', 4, 0f, 2f, 1.3f*aspectRatio, false);
				
				// Side 4 holds the only 'C' of layout 1; every other letter here is a 'T'.
				entityFactory.spawnLetterAt('C', 4, 1f, 2f, 1.3f*aspectRatio, false);
		
				entityFactory.spawnLetterAt('T', 1, 2f, 3f, 1.3f, false);
				entityFactory.spawnLetterAt('T', 1, 2f, 4f, 1.3f, false);
				entityFactory.spawnLetterAt('T', 1, 2f, 5f, 1.3f, false);
				entityFactory.spawnLetterAt('T', 1, 1f, 3f, 1.3f, false);
				entityFactory.spawnLetterAt('T', 1, 1f, 4f, 1.3f, false);
				entityFactory.spawnLetterAt('T', 1, 1f, 5f, 1.3f, false);
				
				entityFactory.spawnLetterAt('T', 3, 2f, 3f, 1.3f, false);
				entityFactory.spawnLetterAt('T', 3, 2f, 4f, 1.3f, false);
				entityFactory.spawnLetterAt('T', 3, 2f, 5f, 1.3f, false);
				entityFactory.spawnLetterAt('T', 3, 1f, 3f, 1.3f, false);
				entityFactory.spawnLetterAt('T', 3, 1f, 4f, 1.3f, false);
				entityFactory.spawnLetterAt('T', 3, 1f, 5f, 1.3f, false);
	 			break;
	 			
	 		case 2:
	 			entityFactory.spawnLetterAt('T', 2, 1f, 1f, 1.3f*aspectRatio, false);
	 			entityFactory.spawnLetterAt('T', 2, 2f, 1f, 1.3f*aspectRatio, false);
	 			entityFactory.spawnLetterAt('T', 2, 1f, 2f, 1.3f*aspectRatio, false);
	 			entityFactory.spawnLetterAt('T', 2, 0f, 3f, 1.3f*aspectRatio, false);
	 			// In layout 2 the single 'C' sits on side 2, and sides 1 and 3 carry only 'T'
	 			// letters in slots 0 and 2.
	 			entityFactory.spawnLetterAt('C', 2, 1f, 3f, 1.3f*aspectRatio, false);
	 			
	 			entityFactory.spawnLetterAt('T', 3, 0f, 5f, 1.3f, false);
	 			entityFactory.spawnLetterAt('T', 3, 0f, 6f, 1.3f, false);
	 			entityFactory.spawnLetterAt('T', 3, 0f, 7f, 1.3f, false);
	 			
	 			entityFactory.spawnLetterAt('T', 3, 2f, 5f, 1.3f, false);
	 			entityFactory.spawnLetterAt('T', 3, 2f, 6f, 1.3f, false);
	 			entityFactory.spawnLetterAt('T', 3, 2f, 7f, 1.3f, false);
	 			
	 			entityFactory.spawnLetterAt('T', 1, 0f, 3f, 1.3f, false);
	 			entityFactory.spawnLetterAt('T', 1, 0f, 4f, 1.3f, false);
	 			entityFactory.spawnLetterAt('T', 1, 0f, 5f, 1.3f, false);
	 			
	 			entityFactory.spawnLetterAt('T', 1, 2f, 3f, 1.3f, false);
	 			entityFactory.spawnLetterAt('T', 1, 2f, 4f, 1.3f, false);
	 			entityFactory.spawnLetterAt('T', 1, 2f, 5f, 1.3f, false);
	 			break;
	 			
	 		default:
	 			break;	
	 		}
		
	}

	
	public void spawnTowers(){
		// These locals hide the fields, so updateLayout case 2 is not affected. nextInt(2)*2+2
		// gives side 2 or 4, and nextInt(2)*2+1 gives side 1 or 3, so the two shapes always sit on
		// sides of opposite parity.
		int oP=entityFactory.random.nextInt(2)*2+2;
		int oP2=entityFactory.random.nextInt(2)*2+1;
		// Each shape is four 'T' letters around a 'C' in slot 1, at fourth argument 1.5 for the
		// first shape and 6.5 for the second.
		entityFactory.spawnLetterAt('T', oP, 1f, 0f, 0.4f, true);
		entityFactory.spawnLetterAt('T', oP, 0f, 1.5f, 0.4f, true);
		entityFactory.spawnLetterAt('T', oP, 2f, 1.5f, 0.4f, true);
		entityFactory.spawnLetterAt('T', oP, 1f, 3f, 0.4f, true);
		entityFactory.spawnLetterAt('C', oP, 1f, 1.5f, 0.4f, true);
		// The second shape is skipped when stonesCleared ends in 9 or equals 20. For example, 19
		// or 29 spawn one shape, while 10 spawns both.
		if (stonesCleared%10!=9&&stonesCleared!=20){
			entityFactory.spawnLetterAt('T', oP2, 1f, 5f, 0.6f, true);
			entityFactory.spawnLetterAt('T', oP2, 0f, 6.5f, 0.6f, true);
			entityFactory.spawnLetterAt('T', oP2, 2f, 6.5f, 0.6f, true);
			entityFactory.spawnLetterAt('T', oP2, 1f, 8f, 0.6f, true);
			entityFactory.spawnLetterAt('C', oP2, 1f, 6.5f, 0.6f, true);
		}
		
	}
	
	public void updateLayout(){
		// This local hides the field and re-reads the viewport, so it reflects the viewport size
		// at the time of the call rather than at construction.
		float aspectRatio= viewport.getWorldWidth()/viewport.getWorldHeight();
		int r=entityFactory.random.nextInt(4)+1;
		// oP2 is r+1 wrapped, so it always has the opposite parity to r. For example, r=4 gives
		// c=aspectRatio for side 4 and d=1 for side 1.
		float c=r%2==0? aspectRatio:1f;
		float d=r%2==0? 1f:aspectRatio;
		switch(frameCounter){
		case 1:
			oP=r;
			oP2=oP+1>4? 1:oP+1;
			// e and f are true for sides 2 and 3, and they swap which of slots 0 and 2 sits at 0.8
			// and which at 2. For example, r=2 gives oP=2, oP2=3 and e=f=true, so side 2 has slot
			// 0 at 0.8 and slot 2 at 2, and side 3 has the reverse.
			boolean e=oP==2 || oP==3;
			boolean f=oP2==2 || oP2==3;
			

			entityFactory.spawnLetterAt('T', oP, 0f, e? 0.8f:2f, 1.3f*c, false);
			entityFactory.spawnLetterAt('T', oP, 1f, 2f, 1.3f*c, false);
			entityFactory.spawnLetterAt('T', oP, 2f, e==true? 2f:0.8f, 1.3f*c, false);
			entityFactory.spawnLetterAt('C', oP, 1f, 0.8f, 1.3f*c, false);
			
			entityFactory.spawnLetterAt('T', oP2, 0f, f? 2f:0.8f, 1.3f*d, false);
			entityFactory.spawnLetterAt('T', oP2, 1f, 2f, 1.3f*d, false);
			entityFactory.spawnLetterAt('T', oP2, 2f, f==true? 0.8f:2f, 1.3f*d, false);
			entityFactory.spawnLetterAt('C', oP2, 1f, 0.8f, 1.3f*d, false);
			
			// This overwrites the third speed from buildStage; case 2 sets it to 5.
			levelSpeeds[2]=2.5f;
			break;
		case 2:
			// Case 1 sets oP2 to oP+1, with 4 wrapping to 1, so the sum is 5 only when oP is 2 or
			// 4. This branch scales oP by aspectRatio, and the else branch, for oP 1 or 3, scales
			// oP2, so in both branches the even side is the scaled one.
			if(oP+oP2==5){
				if(oP==2){
					// In every branch the three 'T' letters take fourth arguments 0.8, 2 and 3
					// across slots 0 to 2, in one order or the other. The 'C' goes to the slot
					// whose 'T' is at 0.8, at fourth argument 2.
					entityFactory.spawnLetterAt('T', oP, 0f, 0.8f, 0.9f*aspectRatio, false);
					entityFactory.spawnLetterAt('T', oP, 1f, 2f, 0.9f*aspectRatio, false);
					entityFactory.spawnLetterAt('T', oP, 2f, 3f, 0.9f*aspectRatio, false);
					entityFactory.spawnLetterAt('C', oP, 0f, 2f, 0.9f*aspectRatio, false);

					entityFactory.spawnLetterAt('T', oP2, 0f, 3f, 0.9f, false);
					entityFactory.spawnLetterAt('T', oP2, 1f, 2f, 0.9f, false);
					entityFactory.spawnLetterAt('T', oP2, 2f, 0.8f, 0.9f, false);
					entityFactory.spawnLetterAt('C', oP2, 2f, 2f, 0.9f, false);
				}
				else if(oP==4){
					entityFactory.spawnLetterAt('T', oP, 0f, 3f, 0.9f*aspectRatio, false);
					entityFactory.spawnLetterAt('T', oP, 1f, 2f, 0.9f*aspectRatio, false);
					entityFactory.spawnLetterAt('T', oP, 2f, 0.8f, 0.9f*aspectRatio, false);
					entityFactory.spawnLetterAt('C', oP, 2f, 2f, 0.9f*aspectRatio, false);

					entityFactory.spawnLetterAt('T', oP2, 0f, 0.8f, 0.9f, false);
					entityFactory.spawnLetterAt('T', oP2, 1f, 2f, 0.9f, false);
					entityFactory.spawnLetterAt('T', oP2, 2f, 3f, 0.9f, false);
					entityFactory.spawnLetterAt('C', oP2, 0f, 2f, 0.9f, false);
				}
			}
			else{
				if(oP==1){
					entityFactory.spawnLetterAt('T', oP, 0f, 3f, 0.9f, false);
					entityFactory.spawnLetterAt('T', oP, 1f, 2f, 0.9f, false);
					entityFactory.spawnLetterAt('T', oP, 2f, 0.8f, 0.9f, false);
					entityFactory.spawnLetterAt('C', oP, 2f, 2f, 0.9f, false);

					entityFactory.spawnLetterAt('T', oP2, 0f, 3f, 0.9f*aspectRatio, false);
					entityFactory.spawnLetterAt('T', oP2, 1f, 2f, 0.9f*aspectRatio, false);
					entityFactory.spawnLetterAt('T', oP2, 2f, 0.8f, 0.9f*aspectRatio, false);
					entityFactory.spawnLetterAt('C', oP2, 2f, 2f, 0.9f*aspectRatio, false);
				}
				else if(oP==3){
					entityFactory.spawnLetterAt('T', oP, 0f, 0.8f, 0.9f, false);
					entityFactory.spawnLetterAt('T', oP, 1f, 2f, 0.9f, false);
					entityFactory.spawnLetterAt('T', oP, 2f, 3f, 0.9f, false);
					entityFactory.spawnLetterAt('C', oP, 0f, 2f, 0.9f, false);

					entityFactory.spawnLetterAt('T', oP2, 0f, 0.8f, 0.9f*aspectRatio, false);
					entityFactory.spawnLetterAt('T', oP2, 1f, 2f, 0.9f*aspectRatio, false);
					entityFactory.spawnLetterAt('T', oP2, 2f, 3f, 0.9f*aspectRatio, false);
					entityFactory.spawnLetterAt('C', oP2, 0f, 2f, 0.9f*aspectRatio, false);
				}
			}
			levelSpeeds[2]=5f;
			break;
		default:
			// Any other frameCounter spawns nothing and skips applyLevelSpeed.
			return;
		}
		applyLevelSpeed();
		
	}
	
	@Override
	public void spawnPattern(int x){
		switch(x){
		case 1:
			chooseLayout();
			break;
			
		case 2:
			spawnTowers();
			break;
			
		case 3:
			updateLayout();
			// This advance runs after updateLayout, so the case just used was set by chooseLayout
			// or by the previous key 3. The value 1 becomes 2, and 2 or any larger value becomes
			// 1.
			frameCounter++;
			frameCounter=frameCounter>2?1:frameCounter;
			break;
		default:
			break;
		}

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
		// Index 2 is only a starting value: updateLayout replaces it with 2.5 in case 1 and with 5
		// in case 2.
		this.levelSpeeds=new float[3];
		this.levelSpeeds[0]=5.5f;
		this.levelSpeeds[1]=9f;
		this.levelSpeeds[2]=4.6f;
	}
	
	@Override
	public void tickSpawner() {
		super.tickSpawner();
	}
}

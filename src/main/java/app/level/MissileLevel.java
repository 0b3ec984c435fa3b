package app.level;

import app.game.LumeGame;
import app.sprites.Board;
import game.core.Logger;
import game.multiplayer.WorldScreen;

public class MissileLevel extends WorldScreen{
	
	private int pendingSide;
	private int j=1;
	private boolean init=true;
	private int evenSideLane;
	private int oddSideLane;
	/**
	 * A field initializer runs after the super constructor, so this ratio is taken once at
	 * construction and is not refreshed on resize.
	 */
	private float aspectRatio = viewport.getWorldWidth()/viewport.getWorldHeight();
	private int pC;
	private float scaleThem=1f;
	private boolean go;
	
	
	public MissileLevel(LumeGame gameP, int worldNumberP) {
		super(gameP, worldNumberP);
		// Runs after super so that viewport, player and unitSize are already set; wasTouched
		// is set with it.
		createLamporghina();
	}
	
	public MissileLevel(LumeGame gameP, int worldNumberP, int levelNumberP) {
		super(gameP, worldNumberP, levelNumberP);
		createLamporghina();
	}
	
	@Override 
	public void updateGame(float delta){
		super.updateGame(delta);
		if(directStart&&!milestoneReached&&!levelEnded){
			spawnTimer+=delta;
			tickSpawner();
		}
		// The flag is set in onStep and handled on the next update. It is cleared
		// first, so each request spawns once.
		if(go){
			go=false;
			spawnAimedRow(pendingSide,false);
		}
	}
	
	public void createLamporghina(){
		middleLayer = new Board(this,game,viewport.getWorldWidth()/2f-unitSize/32f, 
				player.getY()+1.5f*unitSize/32f, unitSize*0.85f, unitSize*0.85f, 0, 1, "lamporghina");
		wasTouched=true;
	}
	
	public void spawnSmallShots(){
		int crackyLane = entityFactory.random.nextInt(3);
		char ch = (crackyLane==0)? 'C' : 'T';
		entityFactory.spawnLetterAt(ch, 2, 0, 1f, 1.4f, false);
		ch = (1==crackyLane)? 'C' : 'T';
		entityFactory.spawnLetterAt(ch, 2, 1, 1f, 1.4f, false);
		ch = (2==crackyLane)? 'C' : 'T';
		entityFactory.spawnLetterAt(ch, 2, 2, 1f, 1.4f, false);
	}

	public void spawnMissileGrid(){
		Logger.log("log createML1");
		// Local j hides the field of the same name. j is the opposite side and next wraps 4
		// to 1; for example, r=4 gives j=2 and next=1.
		int r=entityFactory.random.nextInt(4)+1;
		int j;
		
		
		if(r>2)
			j=r-2;
		else
			j=r+2;
		int next=r+1;
		next=next<=4? next:1;
		int lane= entityFactory.random.nextInt(3);

		// Even sides scale by aspectRatio and odd sides by 1.
		float c=r%2==0? aspectRatio:1f;
		float d=next%2==0? aspectRatio:1f;
		entityFactory.spawnLetterAt('T', r, lane, 1f, 0.95f*c, false);
		entityFactory.spawnLetterAt('T', r, lane, 2f, 0.95f*c, false);
		entityFactory.spawnLetterAt('T', r, lane, 3f, 0.95f*c, false);
		entityFactory.spawnLetterAt('T', j, lane, 1f, 0.95f*c, false);
		entityFactory.spawnLetterAt('T', j, lane, 2f, 0.95f*c, false);
		entityFactory.spawnLetterAt('T', j, lane, 3f, 0.95f*c, false);
		entityFactory.spawnLetterAt('C', next, 0f, 1f, 0.95f*d, false);
		entityFactory.spawnLetterAt('C', next, 1f, 1f, 0.95f*d, false);
		entityFactory.spawnLetterAt('C', next, 2f, 1f, 0.95f*d, false);
	}
	
	public void spawnAimedRow(int side, boolean delayed){
		// Even sides read evenSideLane and scale by aspectRatio, and odd sides read oddSideLane. v outside 0..2 gives all
		// 'C'; delayed moves the fourth argument from 1 to 3.
		int u=side%2;

		
			float c=u==0? aspectRatio:1f;
			int v=u==0? evenSideLane:oddSideLane;
			char ch = (v==0)? 'T' : 'C';
			entityFactory.spawnLetterAt(ch, side, 0f, delayed? 3f:1f,  0.6f*c, false);
			ch = (1==v)? 'T' : 'C';
			entityFactory.spawnLetterAt(ch, side, 1f, delayed? 3f:1f,  0.6f*c, false);
			ch = (2==v)? 'T' : 'C';
			entityFactory.spawnLetterAt(ch, side, 2f, delayed? 3f:1f,  0.6f*c, false);
		
	}
	
	@Override
	public void spawnPattern(int x){
		switch(x){
		case 1:
			Logger.log("createMissiles", x);
			pC=entityFactory.random.nextInt(4)+1;
			spawnSmallShots();
			break;
			
		case 2:
			Logger.log("createMissiles", x);
			frameCounter=entityFactory.random.nextInt(4)+1;
			spawnMissileGrid();
			break;
			
		case 3:
			Logger.log("createMissiles", x);
			// Runs once only. With both indices at 0, slot 0 gets 'T' on sides 2 and 3.
			if(this.init){
				init=false;
				evenSideLane=0;
				oddSideLane=0;
				spawnAimedRow(2, false);
				spawnAimedRow(3, true);
			}
			break;
		
		default:
			break;	
			
			
		}

	}
	
	@Override
	public void createBoard(){
		backLayer = new Board(this, game, viewport.getWorldWidth()/2f, 
				player.getY()+1.5f*unitSize/32f, unitSize*0.85f, unitSize*0.85f, 1, 1, "lume_helmet");
	}
	

	
	@Override
	public void onStep(int r){
		// This passes for stonesCleared 0, 20 or any non-multiple of 10, on level 3 only.
		if((stonesCleared%10!=0||stonesCleared==20||stonesCleared==0)&&level==3){
			// opposite direction: 1<->3, 2<->4
			int opposite;
			if (r > 2)
				opposite= r-2;
			else
				opposite= r+2;
			// The parity split matches spawnAimedRow: an even side stores y in evenSideLane, and an odd side
			// stores x in oddSideLane.
			if(opposite%2==0)
				evenSideLane=backLayer.cell.y;
			else
				oddSideLane=backLayer.cell.x;
			go=true;
			this.pendingSide=opposite;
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
		this.levelSpeeds=new float[3];
		this.levelSpeeds[0]=1.4f;
		this.levelSpeeds[1]=4.4f;
		this.levelSpeeds[2]=1.4f;
	}
	
	@Override
	public void tickSpawner() {
		super.tickSpawner();
	}
}

/*
 * Runs one fishing stage and decides how it ends. The constructor calls loadLevel, which builds
 * the angler, players, fishes, pickups, bosses, fishers and background from GameState. After that
 * the host drives tick or updateGame, paint, onKey and onTap. Actors call back into this screen:
 * onDrop scores catches and spawns follow-up objects, matches grants power-ups, and onProgress
 * throws fishers. The ended and endCalled flags are shared by these paths, and most paths check
 * ended before they run onRoundEnd, which sends one event code to the ResultScreen. save and load
 * walk the same actors in the same order over a single record.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

import com.mg.smsgame.fishingadventure.FishingGameScreen;
import com.mg.smsgame.fishingadventure.GameManager;
import com.mg.smsgame.fishingadventure.GameProgress;
import com.mg.smsgame.fishingadventure.ResultScreen;
import com.mg.smsgame.main.DialogListener;

/**
 * Acts as four listeners: IntCondition through matches, DropListener through onDrop,
 * ProgressListener through onProgress, and DialogListener through onDialogResult. Actors reach it
 * through setController, setDropListener or setListener.
 */
public class GameScreen implements IntCondition, DropListener, ProgressListener, DialogListener {
	
	// the player's hero
	private Angler angler;
	
	/**
	 * fishes, players and pickups stay null when GameState asks for none of them, so every loop
	 * over them checks for null first.
	 */
	private Fish[] fishes;
	private Player[] players;
	private Pickup[] pickups;
	/**
	 * Set only by createBoss on a last sub-stage; null on every other sub-stage.
	 */
	private BossEnemy boss;
	/**
	 * Built with two entries in loadLevel for levels 4 and 7, and replaced by createBoss on a last
	 * sub-stage of levels 4 to 7; null on other levels.
	 */
	private Fisher[] fishers;
	
	/**
	 * Null until a TYPE_3 drop or load creates it.
	 */
	private Gem gem;
	/**
	 * Helper actor that starts hidden and is shown beside the angler by matches(2).
	 */
	private Player player = new Player(12);
	
	private Widget background;
	private static Random random = new Random();
	private GameClock clock;
	private ScorePopup effects;
	private ScoreCounter scoreCounter;
	private StageLabel stageLabel;
	/**
	 * Warning marker that boss1's lock-on and onProgress move to a new position.
	 */
	private Bobber warning = new Bobber();
	
	private Boss1Sprite boss1;
	private Boss6Sprite boss6;
	private GameState state;
	
	private static EntityFactory factory  = new EntityFactory();
	/**
	 * Each time the 5000 ms countdown expires, tick respawns hidden fishes and players and then
	 * restarts it.
	 */
	private Timer countdown = TimerFactory.getInstance().createTimer(5000);
	/**
	 * yesId and noId are the button ids given to the reward dialog and compared again in
	 * onDialogResult.
	 */
	private int yesId = 1;
	private int noId = 2;
	private Bubble bubbles[] = new Bubble[5];
	/**
	 * Counts ticks between bubble launches; it resets only when a bubble is launched.
	 */
	private int spawnCounter;
	private BrickCluster brickClusters[];

	/**
	 * True once the round's outcome is decided; it stops collision checks and TYPE_1 scoring.
	 */
	private boolean ended;
	
	/**
	 * Set by a TYPE_9 drop so that onRoundEnd reports a boss-stage win.
	 */
	private boolean rewardPending;
	/**
	 * Set by a TYPE_4 drop; after that, resumeGame keeps the clock paused.
	 */
	private boolean endingGame;
	
	/**
	 * True once onRoundEnd has run or a TYPE_6 drop has reported the loss directly.
	 */
	private boolean endCalled;
	/**
	 * Item picked by GameInit.pickRewardItem in onTap and opened in onDialogResult when the answer
	 * is yes.
	 */
	private int itemIndex;
	private ResultScreen resultScreen;
	
	/**
	 * initObjects must run before loadLevel, because loadLevel uses the clock, score counter and
	 * stage label that initObjects creates. Bubbles start at speed 1, and tick relaunches them at
	 * speed 3.
	 */
	public GameScreen(ResultScreen resultScreen) {
		
		this.resultScreen = resultScreen;
		
		for (int i = 0; i < bubbles.length; i++) {
			bubbles[i] = new Bubble ();
			bubbles[i].setSpeed(1);
		}
		
		state = GameState.getInstance();
		initObjects();
		loadLevel();
	}
	
	private void initObjects() {
		angler = new Angler(6);
		angler.setDropListener(this);
		
		clock = new GameClock();
		initClock();
		
		effects = new ScorePopup();
		// The counter's threshold is set again in loadLevel once the stage is known.
		scoreCounter = new ScoreCounter(GameState.getInstance().getRemainingScore());
		stageLabel = new StageLabel();
	}
	
	/**
	 * Step order matters here. Players must exist before Boss1Sprite.create reads them.
	 * layoutPlayers sets target x values before players are placed. createBoss runs after the
	 * level-4/7 fishers are made, so its larger boss-stage sets replace them.
	 */
	private void loadLevel() {
		
		state.restoreStats();
		
		// Starts the shared movement sequencer that later moves pickups and is written by save.
		MoveSequencer.start();
		
		ended = false;
		rewardPending = false;
		
		endCalled = false;
				
		// hide it first.
		player.setVisible(false);
		player.setController(this);
		
		// The angler starts off screen to the left, 16 pixels above getRangeMin().
		this.angler.setPosition(-45, GameState.getInstance().getRangeMin() - 16);
		
		if (state.getSpawnCount() > 0) {
			// Type 2 sprites use a single layout row: id 0, repeated getSpawnCount() times.
			players = (Player[])createSprites(2,new int[][]{{0, state.getSpawnCount()}});
			
			attachAll(players);
		}
		
		// create the fishes
		int[][] layout = state.getSpawnPattern();
		if (layout != null) {
			// Type 3 sprites are built from the level's {id, count} rows through createSprites.
			fishes = (Fish[])createSprites(3, layout);
			attachAll(fishes);
		}
		
		int pickupCount = state.getPickupCount();
		
		if (pickupCount > 0) {
			pickups = new Pickup[pickupCount];
			
			for (int i = 0; i < pickups.length; i++) {
				pickups[i] = new Pickup(1);
				pickups[i].setController(this);
			}
			
			MoveSequencer.moveAll(pickups);
		}
		
		// Boss1Sprite is created on every stage and is given players, which may still be null.
		boss1 = Boss1Sprite.create(players);
		boss6 = Boss6Sprite.create();
		
		// spawn all if any
		if (state.isBossStage()) {
			// On a boss stage, every pickup begins fading in at once; spawnAll does nothing when
			// pickups is null.
			spawnAll(pickups);
		}
		
		
		// create brick clusters if needed
		if (state.hasBrickClusters()) {
			brickClusters = BrickCluster.create(BrickCluster.PATTERNS, 0, GameState.getInstance().getRangeMax() + 10);
		}
		
		layoutPlayers(players);
		
		// Brick stages stack hidden players upward from getRangeMax(). Other stages spread them
		// downward from getRangeMin(), as fishes are.
		if (state.hasBrickClusters()) {
			// place on left and right side.
			placePlayers(players, false);
		} else {
			placeActors(players, false);
		}
		
		placeActors(fishes, false);
		
		// These two fishers serve the normal sub-stages of levels 4 and 7; on a last sub-stage,
		// createBoss replaces them.
		int level = state.getLevel();
		if (level == 4) {
			fishers = new Fisher[2];
			
			fishers[0] = new Fisher(1);
			fishers[1] = new Fisher(1);
		} else if (level == 7) {
			fishers = new Fisher[2];
			
			fishers[0] = new Fisher(2);
			fishers[1] = new Fisher(2);
		}
		
		createBoss();
		createBackground();

		// The label reads level-sublevel, so level 3, sub-level 2 shows "3-2".
		stageLabel.setText(new StringBuffer(String.valueOf(state.getLevel())).append("-").append(state.getSubLevel()).toString());
		scoreCounter.setScore(state.getScore());
		scoreCounter.setThreshold(state.getRemainingScore());
		
		state.resetLevelMarker();
	}
	
	// create the background
	private void createBackground() {
		// Each of levels 1 to 7 has exactly one background class.
		switch(state.getLevel()) {
			case 1:
				background = new Stage1Background();
				break;
			case 2:
				background = new Stage2Background();
				break;
			case 3:
				background = new ThemeBackground();
				break;
			case 4:
				background = new Stage4Background();
				break;
			case 5:
				background = new Stage5Background();
				break;
			case 6:
				background = new CloudStage();
				break;
			case 7:
				background = new FireStage();
				break;
		}

		// The background is given this screen as its listener.
		background.setListener(this);
	}

	// create the boss
	private void createBoss() {
		// Bosses for levels 1 to 6 go through placeActor with outside false, which puts them just
		// past the left or right screen edge.
		if (state.isLastSubStage()) {
			switch (state.getLevel()) {
				case 1:
					{
						// The stage-1 boss receives the hook and the players array as its targets.
						boss = new TargetingBoss(angler.getHook(), players);
						placeActor(boss,false);
					}

					break;

				case 2:
					{
						boss = new FlyingBoss(angler);
						placeActor(boss,false);
					}

					break;

				case 3:
					{
						boss = new Boss3Sprite(angler);
						placeActor(boss,false);
					}

					break;

				case 4:
					{
						// Four fishers, replacing the two that loadLevel made for level 4.
						fishers = new Fisher[4];

						for (int i = 0; i < fishers.length; i++) {
							fishers[i] = new Fisher(1);
						}

						boss = new Boss4Sprite();
						placeActor(boss,false);
					}
					break;

				case 5:
					{
						fishers = new Fisher[3];

						for (int i = 0; i < fishers.length; i++) {
							fishers[i] = new Fisher(3);
						}

						boss = new WalkingBoss();
						placeActor(boss,false);
					}
					break;

				case 6:
					{
						fishers = new Fisher[3];

						for (int i = 0; i < fishers.length; i++) {
							fishers[i] = new Fisher(3);
						}

						boss = new Boss6AttackSprite(angler);
						placeActor(boss,false);
					}
					break;

				case 7:
					{
						fishers = new Fisher[3];

						for (int i = 0; i < fishers.length; i++) {
							fishers[i] = new Fisher(2);
						}
						boss = new JumpingBoss(angler);
						// The stage-7 boss is positioned directly at x 120, half its height below
						// getRangeMax(), instead of with placeActor.
						boss.setPosition(120, GameState.getInstance().getRangeMax() + (boss.getHeight() >> 1));
						boss.setVisible(true);
					}
					break;
			}

			boss.setController(this);
		}
	}

	public boolean isEnded() {
		return ended;
	}

	public void stopGame() {
		// Stops every timer through TimerFactory and then the clock itself.
		TimerFactory.getInstance().stopAll(null);

		clock.stop();
	}

	public void pauseGame() {
		TimerFactory.getInstance().pauseAll(null);
		
		Log.print(" ... pause game");
	}

	public void resumeGame() {
		// Any exception while resuming is printed and swallowed, so the resume log line still
		// runs.
		try {
			TimerFactory.getInstance().resumeAll(null);

			// keep the clock paused once the game is ending
			if (ended || endingGame) {
				Log.print("----- CLOCK pause because end game ");
				clock.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.print(" ... resume game");
	}

	// stop the clock
	public void stopClock() {
		clock.pause();
	}

	// for resetting the clock
	public void initClock() {
		// Setting the time, starting and then pausing leaves the clock holding the full time limit
		// until it is resumed.
		clock.setTime(state.getTimeLimitMillis());
		clock.start();
		
		// pause
		clock.pause();
	}
	
	public Angler getAngler() {
		return angler;
	}
	
	/**
	 * Frame update driven by a key mask. Unlike tick, it does no bubble work, respawning, end test
	 * or collision checks, and it does not update boss6. It reports event 4 on every call while
	 * the angler's x is 97 or more.
	 */
	public void updateGame(int mask) {
		angler.moveRight(false);

		TipManager.getInstance().shouldShowTip();

		if (angler.getX() >= 97) {
			resultScreen.onGameEvent(4);
		}

		background.update();
		clock.update();
		effects.update();

		angler.updateAngler(mask);
		
		updateActor(player, mask);
		
		updateAll(players, mask);
		
		updateAll(fishes, mask);
		updateAll(pickups, mask);
		
		updateActor(boss, mask);
		
		if (boss != null) {
			boss.updateBullets();
		}
		
		updateActor(gem, mask);
		updateActor(boss1, mask);		
	}

	/**
	 * Each tap nudges the angler right. Once x reaches 240 the stage is finished, and the score is
	 * committed before the next screen is chosen.
	 */
	public void onTap(int keyCode) {
		angler.moveRight(false);

		if (angler.getX() >= 240) {
			GameInit.recordFinish(1);

			// On the final stage, record 1679 of the progress store is written with one zero byte
			// and flushed before screen 5, 11 is shown.
			if (state.isFinalStage()) {
				state.setScore(scoreCounter.getScore());
				state.advanceSubLevel();

				// the game was completed.
				RecordStoreCache.write(GameInit.progressStore, 1679, new byte[1]);
				RecordStoreCache.flush(GameInit.progressStore);

				((GameManager)GuiManager.getInstance().screens).changeScreen(5, 11, true, true);
			} else {				
				state.setScore(scoreCounter.getScore());			
				
				// When a reward item is shown, advanceSubLevel is held back until onDialogResult,
				// so the sub-level advances once, after the player answers.
				if (state.hasRewardItem()) {
					itemIndex = GameInit.pickRewardItem();

					// If no item is picked (negative index), no dialog is shown; the sub-level is
					// committed and the game returns to the menu as on a stage without a reward.
					if (itemIndex >= 0) {
						Dialog dialog = GuiManager.createDialogTwoButtons("Chú ý", "Bạn đã nhận được 1 vật phẩm. Bạn có muốn mở vật phẩm ngay không? (Tham khảo giá tại http://shop.example.)", "Có", yesId, "Không", noId, 1);
						dialog.setListener(this);
						GuiManager.getInstance().screens.showDialog(dialog);
					} else {
						state.advanceSubLevel();
						returnToMenu();
					}
				} else {
					state.advanceSubLevel();
					returnToMenu();	
				}
			}
		}

	}

	/**
	 * Draw order sets the layering: background, bubbles, fishers, actors, brick clusters, angler,
	 * then clock, label, score, warning and score popups on top. While paused, actors draw through
	 * paintOverlay and the angler through drawAll.
	 */
	public void paint(Graphics g, int vw, int vh, boolean paused) {
		
		background.paint(g, vw, vh);
		
		for (int i = 0; i < bubbles.length; i++) bubbles[i].paint(g, vw, vh);
		
		if (fishers != null) {
			// Fishers are drawn from last to first.
			for(int i = fishers.length - 1; i >= 0; i--) {
				fishers[i].paint(g,vw,vh);
			}
		}
		
		drawAll(g, fishes, vw, vh, paused);
		
		drawAll(g, players, vw, vh, paused);
		
		drawAll(g, pickups, vw, vh, paused);
		drawActor(g, boss, vw, vh, paused);
		drawActor(g, player, vw, vh, paused);
		drawActor(g, gem, vw, vh, paused);
		
		drawActor(g, boss1, vw, vh, paused);
		drawActor(g, boss6, vw, vh, paused);
		
		if (brickClusters != null) {
			for (int i = 0, count = brickClusters.length; i < count; i++) {
				brickClusters[i].paint(g, vw, vh);
			}
		}
		
		if (paused) {
			angler.drawAll(g, vw, vh);	
		} else {
			angler.paint(g, vw, vh);
		}
		
		clock.paint(g, 0, 0);
		stageLabel.paint(g, 0, 0);
		scoreCounter.paint(g, 0, 0);
		
		warning.paint(g, vw, vh);
		effects.paint(g, vw, vh, 1);
	}
	
	/**
	 * One game frame. Bubbles, background and HUD are animated first, then actors and boss
	 * attacks, fishers and pickup movement. The countdown respawn follows, and the end test and
	 * collisions come last so they see the updated positions.
	 */
	public void tick(int frame, boolean playing) {
		spawnCounter++;
		
		for (int i = 0; i < bubbles.length; i++) {
			Bubble bubble = bubbles[i];
			
			bubble.update();
			
			// A finished bubble is deactivated in the same pass, so it can be relaunched at once.
			if (bubble.isFinished()) {
				bubble.setActive(false);
			}
			
			// Resetting spawnCounter on launch lets at most one bubble start per 25 ticks, at a
			// random x from 20 to 220 at getRangeMax().
			if (spawnCounter >= 25 && !bubble.isActive()) {
				spawnCounter = 0;
				
				bubble.setSpeed(3);
				bubble.startAt(randomInRange(20, 220), GameState.getInstance().getRangeMax());
			}
		}
		
		background.isReady();
		background.update();
		
		clock.update();
		effects.update();
		scoreCounter.update();
		warning.animate();

		angler.updateAngler(frame);
		updateActor(player, frame);
		updateAll(players, frame);
		updateAll(fishes, frame);
		updateAll(pickups, frame);

		updateActor(boss, frame);

		if (boss != null) {
			boss.updateBullets();
		}
		
		updateActor(gem, frame);
		updateActor(boss1, frame);
		updateActor(boss6, frame);
		
		// When boss1 locks on to a player, the warning moves to boss1's y. It goes near the left
		// edge (20 minus Config.burstOffset) if boss1 is caught, otherwise 20 pixels in from the
		// right edge.
		if (boss1 != null) {
			if (boss1.lockOnTarget(players)) {
				if (boss1.caught) {
					warning.reset(20 - Config.burstOffset, boss1.getY());
				} else {
					warning.reset(Config.screenWidth - 20, boss1.getY());	
				}								
			}
		}

		if (boss6 != null) boss6.tryAttack(angler);				
		
		if (fishers != null) {
			for(int i = fishers.length - 1; i >= 0; i--) {
				fishers[i].tick();
			}
		}
		
		if (pickups != null) {
			MoveSequencer.update(pickups);
		}

		if (countdown.isExpired()) {
			// Both flags are true, so hidden fishes and players are placed off-screen again.
			respawn(true, true);

			countdown.restart();
		}

		// The first time ended becomes true in tick, onRoundEnd() runs at once and sets endCalled.
		// Paths that set ended without reporting the end get a single follow-up call on the next
		// tick through endCalled.
		if (!ended) {
			if (clock.isTimeUp()) {
				ended = true;
				onRoundEnd();
			}

			// Collisions are checked only while the round is live and playing is true.
			if (playing) checkCollisions();
		} else {
			if (! endCalled) {
				onRoundEnd();

				endCalled = true;
			}
		}
		
		Sound.getInstance().update();
	}
	
	public void onKey(int key) {
		
		// Key 97 moves the angler left, 96 moves it right and 95 resets the hook. Any other key
		// changes nothing, but the angler is still attached to the background.
		if (key == 97) {
			
			angler.moveLeft(true);
			
		} else if (key == 96) {
			
			angler.moveRight(true);
			
		} else if (key == 95) {
			
			angler.resetHook();
			
		}
		
		background.attach(angler);
	}

	// handle what needs to be done at the end of the round
	private void onRoundEnd() {
		// Chooses one event for the ResultScreen. A wrecked angler gives 3. On a last sub-stage,
		// time up gives 12; a pending reward gives 15 on the final stage and 2 otherwise. Other
		// stages give 15 if the score target is reached, else 12. A boss stage that ends with
		// neither time up nor a pending reward reports nothing.
		endCalled = true;

		if (angler.isWrecked()) {
			resultScreen.onGameEvent(3);

			return;
		}

		if (state.isLastSubStage()) {
			
			// boss fight
			if (clock.isTimeUp()) {
				GameProgress.getInstance().playLoseSound();
				
				angler.setLureNibble();

				resultScreen.onGameEvent(12);

				return;
			}

			if (rewardPending) {
				if (state.isFinalStage()) {
					angler.setLureBite();

					resultScreen.onGameEvent(15);
				} else {
					angler.setLureBite();

					resultScreen.onGameEvent(2);

					rewardPending = false;
				}
			}

			return;
		}

		// Score is stored before isTargetReached() so the win test sees the final score.
		state.setScore(scoreCounter.getScore());
		
		if (state.isTargetReached()) {
			GameProgress.getInstance().playStageClearSound();
			
			angler.setLureBite();
			
			resultScreen.onGameEvent(15);
		} else {
			GameProgress.getInstance().playLoseSound();
			
			angler.setLureNibble();

			resultScreen.onGameEvent(12);
		}
	}

	/**
	 * Returns as soon as a player reeling in the angler or a fisher contact ends the round, so the
	 * remaining checks are skipped for that frame.
	 */
	private void checkCollisions() {
		
		// The angler is given the current fishes, players, gem and pickups on every call; the gem,
		// for one, may have appeared since the last frame.
		angler.setBoxes(fishes);
		angler.setNets(players);

		if (boss != null) {
			switch (state.getLevel()) {
				// Only the level 2, 6 and 7 bosses end the round by touching the angler, and only
				// when takeHit returns true.
				case 2: // flying boss kills angler at level 2.
				case 6:
					if (angler.collidesWith(boss) && angler.takeHit()) {
						if (!ended) {
							ended = true;
							
							onRoundEnd();
						}
					}
					break;
					
				case 7:
					if (angler.collidesWith(boss) && angler.takeHit()) {
						if (!ended) {
							ended = true;
							
							onRoundEnd();
						}						
					}
					break;
			}
		}
		
		angler.setBait(gem);
		angler.setWeights(pickups);

		// boss6 hurts the angler on any level where it touches the angler and takeHit succeeds.
		if (boss6 != null && boss6.collidesWith(angler) && angler.takeHit()) {
			if (!ended) {
				ended = true;
				
				onRoundEnd();
			}
		}
		
		if (brickClusters != null) {
			for (int i = 0, count = brickClusters.length; i < count; i++) {
				brickClusters[i].handleHook(angler);
			}
		}

		// Only exploded players catch fishes, pickups and bosses and can knock other live players
		// back through resetMovement. A player that has not exploded only tries to hit the helper
		// and then skips the rest.
		if (players != null) {
			for (int i = players.length - 1; i >= 0; i--) {
				Player p = players[i];

				if (p.isExploded()) {
					// check with other players, if the 1st player dies
					for (int j = players.length - 1; j >= 0; j--) {
						if (j == i) {
							continue;
						}
						
						if (players[j].isExploded()) {
							continue;
						}
						
						if (p.collidesWith(players[j])) {
							// make the other die instantly
							players[j].resetMovement();
						}
					}

					p.tryCatchAny(fishes);
					p.tryCatchAny(pickups);
					if (boss1 != null) {
						p.tryCatch(boss1);
					}
					if (boss6 != null) {
						p.tryCatch(boss6);
					}

					// A player reeling into the angler ends the round at once.
					if (p.reelIfCollided(angler) && !ended) {
						ended = true;

						onRoundEnd();

						return;
					}

					p.tryHit(player);
				} else {
					p.tryHit(player);
					
					continue;
				}

				// if it's angry, don't kill
				if (!p.hasJustRecovered()) {
					p.tryCatch(boss);				
				}				

				// Brick clusters collide only with exploded players, because non-exploded ones
				// continue earlier.
				if (brickClusters != null) {
					for (int j = 0, count = brickClusters.length; j < count; j++) {
						brickClusters[j].collide(p);
					}
				}
			}
		}
	
		// The helper catches things when exploded and otherwise hits the boss and applies pickup
		// effects. Brick-cluster collisions run even while it is hidden.
		if (player != null) {
			
			if (player.isVisible()) {

				if (player.isExploded()) {

					if (boss != null) player.tryCatch(boss);
					if (pickups != null) player.tryCatchAny(pickups);
					if (fishes != null) player.tryCatchAny(fishes);

				} else {
		
					if (boss != null) player.tryHit(boss);
					if (pickups != null) player.checkEffects(pickups);

				}
			}
		
			
			
			if (brickClusters != null) {
				for (int i = 0, count = brickClusters.length; i < count; i++) {
					brickClusters[i].checkCollision(player);
				}
			}
	
		}
		
		if (fishers != null) {
			for(int i = fishers.length - 1; i >= 0; i--) {
				Fisher fisher = fishers[i];
				// Touching any fisher ends the round and shows that fisher's hit effect at its
				// position.
				if (angler.onCollide(fisher) && !ended) {
					fisher.getEffect().show(fisher.getX(),fisher.getY(), false);
	
					ended = true;
							
					onRoundEnd();
					return;
				}
			}	
		}
	}
	
	/**
	 * Moves only hidden actors; visible ones keep their place but still use up their spacing slot.
	 */
	private void respawn(boolean fishes, boolean players) {
		if (fishes) {
			placeActors(this.fishes, true);
		}
		
		if (players) {
			layoutPlayers(this.players);

			if (state.hasBrickClusters()) {
				// place on left and right side.
				placePlayers(this.players, true);
			} else {
				GameScreen.placeActors(this.players, true);
			}
		}
	}
	
	// put the player at fixed place
	private void placePlayers(Player[] players, boolean outside) {
		// Worked example with getRangeMax() 300 and three players where only the middle one is
		// visible: the first is planned at 300 and set to 290, the second uses up 280, and the
		// third is planned at 280 and set to 270.
		if (players == null || players.length == 0) {
			return;
		}
		
		int spaceMove = 10;
		int outsideRange = 20;
		
		int startY = GameState.getInstance().getRangeMax();
		int x = 0;
		
		for (int i = 0; i < players.length; i++) {
			if (players[i].isVisible()) {
				// Players stack upward from getRangeMax(), 10 pixels per index; active ones still
				// use up their step.
				startY -= spaceMove;
				continue;
			}
			
			// The side is picked at random even when outside is false, and it is passed to
			// onEnabledChanged.
			boolean left = randomBelow(2) == 0;
			
			if (outside) {
				if (left) {
					// The outside offset uses players[0]'s width for every player; width 30 gives
					// x -50 on the left or 290 on the right.
					x = -outsideRange - players[0].getWidth();
				} else {
					x = 240 + outsideRange + players[0].getWidth();
				}
			} else {
				x = GameScreen.randomInRange(20, 220);
			}
			
			MovePlanner.plan(players[i], x, startY, outsideRange, spaceMove);
			
			startY -= spaceMove;
			
			players[i].setPosition(x, startY);
			
			players[i].onEnabledChanged(left);
		}
	}
	
	// put actors at fixed place. outside is used to indicate whether the actor is to be placed
	// on left or right side of the screen
	public static void placeActors(GameActor[] actors, boolean outside) {
		if (actors == null || actors.length == 0) {
			return;
		}
		
		// Vertical spacing spreads actors from getRangeMin() over the play height less 20. For
		// example, getRangeMin() 40 and getRangeMax() 300 with 4 actors give 240/4 = 60 per actor.
		int height = GameState.getInstance().getRangeMax() - GameState.getInstance().getRangeMin() - 20;
		
		// actors.length cannot be zero here because of the return above.
		int spaceMove = height / actors.length;
		int outsidePadding = 20;
		
		int startY = GameState.getInstance().getRangeMin();
		int x = 0;
		
		for (int i = 0; i < actors.length; i++) {
			if (actors[i].isVisible()) {
				startY += spaceMove;
				continue;
			}
			
			boolean left = randomBelow(2) == 0;
			
			if (outside) {
				if (left) {
					// As in placePlayers, actors[0]'s width sets the off-screen offset for every
					// actor.
					x = - outsidePadding - actors[0].getWidth();
				} else {
					x = 240 + outsidePadding + actors[0].getWidth();
				}
			} else {
				x = GameScreen.randomInRange(20, 220);
			}
			
			// MovePlanner receives the y before the step, while setPosition receives the y after
			// it.
			MovePlanner.plan(actors[i], x, startY, outsidePadding, spaceMove);
			
			// startY moves before setPosition, so the first actor sits one spacing below
			// getRangeMin() rather than at it.
			startY += spaceMove;
			
			actors[i].setPosition(x, startY);
			
			actors[i].onEnabledChanged(left);
		}
	}
	
	// put players at random places, considering an evenly distributed
	public static void layoutPlayers(Player[] players) {
		// Splits x from 50 to 190 into equal slots, one per player in index order. Four players
		// give slot width 35: 50-85, 85-120, 120-155 and 155-190. Visible players keep their slot
		// unused, and hidden ones get a random target x inside theirs; slot ends are shared
		// because randomInRange includes both ends.
		if (players == null) return;

		int headPadding = 50;

		int region = (190 - headPadding) / players.length;
		
		int x = 0;
		int left = headPadding;
		int right = headPadding + region;

		for (int i = 0; i < players.length; i++) {
			Player p = players[i];
			
			if (p.isVisible()) {
				left = right;
				right = left + region;

				continue;
			}

			x = randomInRange(left, right);

			left = right;
			right = left + region;
			
			p.setTargetX(x);
		}
	}
	
	// put an actor at a fixed place. outside is used to indicate whether the actor is to be placed
	// on left or right side of the screen
	public static void placeActor(GameActor actor, boolean outside) {
		// When outside is true, the actor goes on-screen at x 20 to 220 facing left false. When
		// outside is false, it goes just past an edge at -30 to -10 or 250 to 270. The y is random
		// between getRangeMin()+30 and getRangeMax()-30.
		if(actor == null) {
			return;
		}
		
		int x = 0;
		boolean left = false;
		
		if(outside) {
			left = false;
			x = GameScreen.randomInRange(20, 220);
		} else {
			left = randomBelow(2) == 0;
			
			if(left) {
				x = GameScreen.randomInRange(-30, -10);
			} else {
				x = GameScreen.randomInRange(250, 270);
			}
		}
		
		actor.setPosition(x, GameScreen.randomInRange(GameState.getInstance().getRangeMin() + 30, GameState.getInstance().getRangeMax() - 30));
		
		actor.onEnabledChanged(left);
	}
	
	// builds the sprites of one type; each layout row is {id, count}
	public static Sprite[] createSprites(int type, int[][] layout) {
		// A negative count throws IllegalArgumentException. An all-zero layout gives total 0, so
		// the fill loop never runs.
		if (layout == null || layout.length == 0) {
			return null;
		}
		
		int total = 0;
		for (int i = layout.length - 1; i >= 0; i--) {
			if (layout[i][1] < 0) {
				throw new IllegalArgumentException(" wos[index][1] < 0 ");
			}
			total += layout[i][1];
		}
		
		Sprite[] sprites = factory.createArray(type, total);
		int countInRow = 0;
		int row = 0;
		// Fills the array row by row. Layout {{5,2},{7,1}} gives ids 5,5,7 and total 3. A row with
		// count 0 is passed over.
		for (int i = 0; i < total; i++) {
			while (layout[row][1] == 0) {
				row++;
			}
			sprites[i] = factory.createEntity(type, layout[row][0]);
			countInRow++;
			
			if (countInRow == layout[row][1]) {
				row++;
				countInRow = 0;
			}
		}
		return sprites;
	}
	
	// just attach all to be listened
	private void attachAll(GameActor[] actors) {
		if (actors == null) {
			return;
		}
		
		// Hands each actor this screen as its controller, from last to first; null entries are
		// passed over.
		for (int i = actors.length - 1; i >= 0; i--) {
			attach(actors[i]);
		}
	}
	
	private void attach(GameActor actor) {
		if (actor == null) {
			return;
		}
		
		actor.setController(this);
	}
	
	// just start em.
	private void spawnAll(GameActor[] actors) {
		if (actors == null) {
			return;
		}		
		// Starts the fade on every actor from last to first.
		for (int i = actors.length - 1; i >= 0; i--) {
			actors[i].startFade();
		}
	}
	
	/**
	 * Both ends are inclusive. For 20 and 220, range is 201, so a non-negative r mod 201 plus 20
	 * gives 20 to 220.
	 */
	public static int randomInRange(int leftNum, int rightNum) {
		int r = random.nextInt();
		if (r < 0) r = -r;
		
		int range = rightNum - leftNum + 1;
		r %= range;
		r += leftNum;
		return r;
	}
	
	public static int randomBelow(int below) {
		// Returns 0 to below-1; placement calls it with 2 for a coin flip.
		return random.nextInt(below);
	}
	
	// update all actor with given mask.
	private void updateAll(GameActor[] actors, int mask) {
		if (actors == null) {
			return;
		}
		
		// Actors are updated from last to first, with the same mask for each.
		for (int i = actors.length - 1; i >= 0; i--) {
			actors[i].update(mask);
		}
	}
	
	// update all actor with given mask.
	private void updateActor(GameActor actor, int mask) {
		if (actor != null) {
			actor.update(mask);
		}
	}
		
	private void drawAll(Graphics g, GameActor[] actors, int vw, int vh, boolean paused) {
		if (actors == null) {
			return;
		}
		
		for (int i = actors.length - 1; i >= 0; i--) {
			drawActor(g, actors[i], vw, vh, paused);
		}
	}
	
	private void drawActor(Graphics g, GameActor actor, int vw, int vh, boolean paused) {
		if (actor == null) {
			return;
		}
		
		// While paused, an actor draws its overlay instead of its normal frame.
		if (paused) {
			actor.paintOverlay(g, vw, vh);
		} else {
			actor.paint(g, vw, vh);
		}
	}
	
	private void returnToMenu() {
		((GameManager)GuiManager.getInstance().screens).changeScreen(5, 5, true, true);
	}
	
	public void onDrop(Drop drop) {
		// Dispatches on the drop's value. TYPE_1 scores a caught sprite by its type, TYPE_9 wins a
		// boss stage, and TYPE_4 freezes the clock. TYPE_2 and TYPE_5 launch fishers for the
		// level-4 and level-5 bosses, TYPE_3 spawns a gem at the sprite's center, and TYPE_6
		// reports a loss.
		int type = drop.getValue();
		GameActor sprite = (GameActor)drop.getTarget();
		
		if (type == Drop.TYPE_1) {
			boolean doubled = false;

			if (angler.hasDoubleScore()) doubled = true;
			// Doubling is read before this check, but nothing is scored once the round has
			// ended.
			if (ended) return;

			switch (sprite.getType()) {
				case 1: {
					// The sprite's layer is its score. For example, layer 30 with double score
					// adds 60, and the popup shows 30.
					int score = sprite.getLayer();

					// Double score doubles the score added, but the popup shows the base value.
					if (angler.hasDoubleScore()) {
						scoreCounter.addScore(score * 2);
					} else {
						scoreCounter.addScore(score);
					}

					effects.addScore(score, doubled, sprite.getOriginX(), sprite.getOriginY());
					effects.show();

					break;
				}

				case 2: {
					// ignore in boss fight
					if (state.isLastSubStage())  return;

					// Type 2 costs 50 points, shown at the sprite's center, which is computed from
					// its anchor and half its size.
					scoreCounter.addScore(-50);

					effects.addScore(-50, false, 
							sprite.getX() - sprite.getAnchorX() + (sprite.getWidth() >> 1),
							sprite.getY() - sprite.getAnchorY() + (sprite.getHeight() >> 1));

					effects.show();

					break;
				}

				case 3: {
					// Depth 1 pays 500 (1000 when doubled) and moves the sprite to depth 3, so
					// later drops of it pay 10 (20 when doubled). Depth 2 poisons the angler,
					// which matches(5) can cure.
					switch (sprite.getDepth()) {
						case 1:
							if (angler.hasDoubleScore()) {
								scoreCounter.addScore(1000);
							} else {
								scoreCounter.addScore(500);
							}
							
							effects.addScore(500, doubled, sprite.getOriginX(), sprite.getOriginY());
							effects.show();

							sprite.setDepth(3);
							break;

						case 2:
							angler.setPoisoned(true);
							break;

						case 3:
							if (angler.hasDoubleScore()) {
								scoreCounter.addScore(20);
							} else {
								scoreCounter.addScore(10);
							}
							
							effects.addScore(10, doubled, sprite.getOriginX(), sprite.getOriginY());
							effects.show();
							break;
					}

					break;
				}
			}
		} else if (type == Drop.TYPE_9) {
			// Only the first TYPE_9 drop on a last sub-stage counts, because ended is set here.
			if (state.isLastSubStage() && !ended) {
				scoreCounter.addScore(1000);

				effects.addScore(1000, false, sprite.getOriginX(), sprite.getOriginY());
				effects.show();
				
				// rewardPending must be set before onRoundEnd, which reads it to choose event 15
				// or 2.
				rewardPending = true;
				ended = true;

				// The score is committed here because onRoundEnd's boss-stage branch returns
				// without storing it.
				state.setScore(scoreCounter.getScore());

				onRoundEnd();

				return;
			}
		} else if (type == Drop.TYPE_4) {
			clock.pause();

			endingGame = true;
		} else if (type == Drop.TYPE_2) {
			// Only the first hidden fisher, searched from the end, is thrown from y -300. Hit
			// counts 1, 2 and 3 aim it 10 left of, at, and 10 right of the angler's center.
			Boss4Sprite boss4 = (Boss4Sprite) sprite;
			
			for(int i = fishers.length - 1; i >= 0; i--) {
				if(!fishers[i].isVisible()) {
					if(boss4.hits == 1) {
						fishers[i].start(angler.getCenterX() - 10, -300);
						return;
					} else if(boss4.hits == 2) {
						fishers[i].start(angler.getCenterX(), -300);
						return;
					} else if(boss4.hits == 3) {
						fishers[i].start(angler.getCenterX() + 10, -300);
					}
					return;
				}
			}
		} else if (type == Drop.TYPE_5) {
			WalkingBoss boss =  (WalkingBoss) sprite;
			
			// Throw counts 0, 1 and 2 give horizontal speeds 6, 4 and 2 with gravity 1 and lift
			// 11; any other count leaves all three at 0.
			int speedX = 0;
			int liftSpeed = 0;
			int gravity = 0;
			if(boss.throwCount == 0) {
				speedX = 6;
				gravity = 1;
				liftSpeed = 11;
			} else if(boss.throwCount == 1) {
				speedX = 4;
				gravity = 1;
				liftSpeed = 11;
			} else if(boss.throwCount == 2) {
				speedX = 2;
				gravity = 1;
				liftSpeed = 11;
			}
			
			// Direction is +1 when the boss is caught and -1 otherwise, so throwCount 1 while not
			// caught gives speedX -4.
			int direction = 1;
			if(!boss.caught) {
				direction = -1;
			}
			// boss.throwCount also indexes fishers, so throwCount must stay below the fisher count
			// (3 in stage 5).
			fishers[boss.throwCount].startCatch(boss.getX(), boss.getY(), speedX * direction, gravity, liftSpeed);
		} else if(type == Drop.TYPE_3) {
			// A new gem replaces any earlier one.
			gem = new Gem();
			
			int x=0,y=0;
			// Centers the gem on the sprite: the sprite's left edge plus half its width, minus
			// half the gem's width, and the same for y.
			x = sprite.getX() - sprite.getAnchorX() + (sprite.getWidth() >> 1) - (gem.getWidth() >> 1);
			y = sprite.getY() - sprite.getAnchorY() + (sprite.getHeight() >> 1) - (gem.getHeight() >> 1);
			
			// A gem right of x 120 gets caught false; any other gem gets caught true.
			if (x > 120) {
				gem.caught = false;
			} else {
				gem.caught = true;
			}
			gem.setPosition(x,y);
			
			gem.setController(this);
		} else if (type == Drop.TYPE_6) {
			// TYPE_6 reports the loss directly instead of through onRoundEnd(); setting ended and
			// endCalled stops the tick loop from running onRoundEnd() after it.
			if (! ended) {
				resultScreen.onGameEvent(3);

				ended = true;
				endCalled = true;
			}
		}
	}

	public boolean matches(int value) {
		// Grants one power-up by value and returns true only when it was newly applied: 0 lights
		// the hook, 1 gives the iron ship, 2 shows the helper, 3 gives the golden reel and 4 gives
		// double score. Value 5 cures poison and returns true only if the angler was poisoned. Any
		// other value returns true and changes nothing.
		boolean val = true;

		switch (value) {
			case 0:
				if (angler.isHookLit()) {
					val = false;
				} else {
					val = true;

					angler.setHookLit(true);
				}
				break;

			case 1:
				// iron ship
				if (angler.hasIronShip()) {
					val = false;
				} else {
					val = true;

					angler.setIronShip(true);
				}
				break;

			case 2:
				if (player.isVisible()) {
					val = false;
				} else {
					// The helper is placed at the angler's horizontal center and bottom edge, then
					// put in state 98 and shown.
					player.setPosition(
						angler.getX() - angler.getAnchorX() + (angler.getWidth() >> 1),
						angler.getY() - angler.getAnchorY() + angler.getHeight());

					player.setState(98);
					player.setVisible(true);

					val = true;
				}

				break;

			case 3: 
				if (angler.hasGoldenReel()) {
					val = false;
				} else {
					val = true;

					angler.setGoldenReel(true);
				}
				break;

			case 4:
				if (angler.hasDoubleScore()) {
					val = false;
				} else {
					val = true;

					angler.setDoubleScore(true);
				}
				
				break;

			case 5:
				if (angler.isPoisoned()) {
					angler.setPoisoned(false);
					val = true;
				} else {
					val = false;
				}
				break;
		}

		return val;
	}
	
	public void onDialogResult(int dialogId, int result) {
		// Both answers close the dialog and advance the sub-level that onTap held back. Yes starts
		// a FishingGameScreen(5), clears Config.gameActive and opens the picked item. No changes
		// to screen 5, 5. Any other result does nothing.
		if (result == yesId) {
			// hide dialog
			GuiManager.getInstance().closeDialog(false);

			state.advanceSubLevel();
			
			GuiManager.getScreens().setScreen(new FishingGameScreen(5), true, true);
			
			Config.gameActive = false;
			GameInit.openItem(itemIndex);
		} else if (result == noId) {
			// hide dialog
			GuiManager.getInstance().closeDialog(false);

			SceneStack sc = (GameManager)GuiManager.getInstance().screens;
			
			state.advanceSubLevel();
			
			sc.changeScreen(5, 5, true, true);
		}
	}
	
	public void onProgress(int progressType) {
		switch (progressType) {
			case 1:
				// Assumes fishers exists; only the first inactive fisher is thrown. The warning
				// shows even if none is free.
				for(int i = fishers.length - 1; i >= 0; i--) {
					if(!fishers[i].isVisible()) {
						fishers[i].start(angler.getCenterX(), -300);
						
						break;
					}
				}
				
				// The warning shows above the angler at y 30.
				warning.reset(angler.getCenterX(), 30);
				break;
		}
	}
	
	// save game state
	public void save() {
		// Every part is written into one 3000-byte buffer, and each save returns the next offset.
		// load reads the parts in this exact order under the same null checks, so adding or
		// reordering a part means changing both methods together.
		byte[] bytes = new byte[3000];

		int length = angler.save(bytes, 0);

		length = background.save(bytes, length);
		length = clock.save(bytes, length);
		length = scoreCounter.save(bytes, length);
		length = effects.save(bytes, length);
		length = player.save(bytes, length);

		length = warning.save(bytes, length);

		// save physic info
		length = MoveSequencer.save(bytes, length);

		// pickups
		if (pickups != null) {
			for (int i = 0; i < pickups.length; i++) {
				length = pickups[i].save(bytes, length);
			}
		}

		// fishes
		if (fishes != null) {
			for (int i = 0; i < fishes.length; i++) {
				length = fishes[i].save(bytes, length);
			}
		}
		
		// players
		if (players != null) {
			for (int i = 0; i < players.length; i++) {
				length = players[i].save(bytes, length);
			}
		}

		// boss
		if (boss != null) {
			length = boss.save(bytes, length);
		}

		// bricks
		if (brickClusters != null) {
			for (int i = 0; i < brickClusters.length; i++) {
				length = brickClusters[i].save(bytes, length);
			}
		}

		// fishers
		if (fishers != null) {
			for (int i = 0; i < fishers.length; i++) {
				length = fishers[i].save(bytes, length);
			}
		}
		
		// boss 6
		if (boss6 != null) {
			length = boss6.save(bytes, length);
		}
		
		if (boss1 != null) {
			length = boss1.save(bytes, length);
		}
		
		// fish 2
		if (gem != null) {
			// One flag byte records whether gem exists, because it is created only by a TYPE_3
			// drop and may be absent when load() runs.
			bytes[length++] = 1; // boolean
			gem.save(bytes, length);							
		} else {
			bytes[length++] = 0;
		}

		// The buffer is stored as record 999 of the save store and flushed.
		RecordStoreCache.write(GameInit.saveStore, 999, bytes);
		RecordStoreCache.flush(GameInit.saveStore);
	}

	public boolean load() {
		// Returns false when record 999 is absent. The constructor has already run loadLevel, so
		// the actors exist with the stage's counts and are overwritten in place.
		byte[] bytes = RecordStoreCache.read(GameInit.saveStore, 999);

		if (bytes == null) return false;

		int start = angler.load(bytes, 0);

		start = background.load(bytes, start);
		start = clock.load(bytes, start);
		start = scoreCounter.load(bytes, start);
		start = effects.load(bytes, start);
		start = player.load(bytes, start);

		start = warning.load(bytes, start);

		// load physics info
		start = MoveSequencer.load(bytes, start);

		// pickups
		if (pickups != null) {
			for (int i = 0; i < pickups.length; i++) {
				start = pickups[i].load(bytes, start);
			}
		}

		// fishes
		if (fishes != null) {
			for (int i = 0; i < fishes.length; i++) {
				start = fishes[i].load(bytes, start);
			}
		}
		
		// players
		if (players != null) {
			for (int i = 0; i < players.length; i++) {
				start = players[i].load(bytes, start);
			}
		}

		// boss
		if (boss != null) {
			start = boss.load(bytes, start);
		}

		// bricks
		if (brickClusters != null) {
			for (int i = 0; i < brickClusters.length; i++) {
				start = brickClusters[i].load(bytes, start);
			}
		}

		// fishers
		if (fishers != null) {
			for (int i = 0; i < fishers.length; i++) {
				start = fishers[i].load(bytes, start);
			}
		}
		
		// boss 6
		if (boss6 != null) {
			start = boss6.load(bytes, start);
		}
		
		if (boss1 != null) {
			start = boss1.load(bytes, start);
		}

		// fish 2
		if (bytes[start++] == 1) {
			// fish 2 does exist now
			gem = new Gem();
			// The gem is rebuilt and handed this screen as its controller only when save wrote the
			// flag byte 1.
			gem.setController(this);
			
			gem.load(bytes, start);
		}
		
		// The save record is removed after a successful read, so a saved game loads once.
		clearSavedState();

		removeCaught();

		return true;
	}

	private void removeCaught() {
		// force to erase hooking pickup
		if (pickups != null) {
			for (int i = 0; i < pickups.length; i++) {
				if (pickups[i].getState() == 100) {
					angler.getHook().setHooked(pickups[i]);
					return;
				}
			}
		}
	}

	public static final void clearSavedState() {
		// Removes record 999 from the save store and flushes; load calls it after reading.
		RecordStoreCache.remove(GameInit.saveStore, 999);
		RecordStoreCache.flush(GameInit.saveStore);
	}
}

/*
 * Holds the per-stage music choice and the sound-effect tasks, as a lazily created singleton.
 * setupLevel or setupSecondLevel stops the current music, sets the track and its handle on
 * Session, and then registers effect tasks with Sound under fixed ids. The play methods later run
 * those same ids on Sound. The set-up calls must come first so that the tasks exist. reset drops
 * the singleton and stops the music.
 */
package com.mg.smsgame.fishingadventure;

import unnamed.Config;
import unnamed.GameState;
import unnamed.Session;
import unnamed.Sound;
import unnamed.Task;

public class GameProgress {
	/**
	 * Created by getInstance on first use and cleared by reset.
	 */
	private static GameProgress instance;
	
	//ids of the sound effect tasks
	public static final int IDX_TASK_BOMB_EXPLODE = 3;
	public static final int IDX_TASK_GET_ITEM = 2;
	public static final int IDX_TASK_WATER_DROP = 1;	
	public static final int IDX_TASK_LOSE = 5;
	public static final int IDX_TASK_STAGE_CLEAR = 6;
		

	private GameProgress () {
	}

	public static GameProgress getInstance() {
		if (instance == null) {
			instance = new GameProgress();
		}
		return instance;
	}

	public void setupLevel() {
		//stop the current music
		Session.getInstance().stop();
		
		//get current level
		int level = GameState.getInstance().getLevel();
		
		//set current music
		Session session = Session.getInstance();		
		// The last sub-stage of any level overrides the per-level track with "warboss" and its own
		// handle.
		if (GameState.getInstance().isLastSubStage()){
			session.setMusic("warboss", -1);
			session.setMusicHandle(88203);
		}else{
			session.setMusic("play" + level, -1);
			// Levels outside 1 to 7 match no case, so they keep the handle the session already
			// holds.
			int musicHandle = session.getMusicHandle(); //default music
			switch (level) {
			case 1:
				musicHandle = 104077;
				break;
			case 2:
				musicHandle = 121890;
				break;				
			case 3:
				musicHandle = 130082;
				break;
			case 4:
				musicHandle = 131007;
				break;
			case 5:
				musicHandle = 110094;
				break;	
			case 6:
				musicHandle = 150000;
				break;	
			case 7:
				musicHandle = 114069;
				break;		
			}
			session.setMusicHandle(musicHandle);
		}		
		
		// With sound disabled the method stops here, after the music is set, and registers no
		// tasks.
		if (!Config.soundEnabled) {
			return;
		}	
		

		//create the sound effect tasks
		if (Sound.getInstance().getTask(IDX_TASK_LOSE) == null) {
			Task task = new Task("lose");
			task.setId(IDX_TASK_LOSE);
			task.setPriority(10);
			Sound.getInstance().addTask(task);
		}
		
		if (Sound.getInstance().getTask(IDX_TASK_STAGE_CLEAR) == null) {
			Task task = new Task("stageclear");
			task.setId(IDX_TASK_STAGE_CLEAR);
			task.setPriority(10);
			Sound.getInstance().addTask(task);
		}
		
		// Lose and stage-clear are registered even when effect sounds are skipped; only the item,
		// bomb and water-drop tasks depend on this flag.
		if (Config.skipEffectSounds) return;
		if (Sound.getInstance().getTask(IDX_TASK_GET_ITEM) == null) {
			Task task = new Task("getitem");
			task.setId(IDX_TASK_GET_ITEM);
			task.setPriority(3);
			Sound.getInstance().addTask(task);
		}
		
		
		if (Sound.getInstance().getTask(IDX_TASK_BOMB_EXPLODE) == null) {
			Task task = new Task("bombexplode");
			task.setId(IDX_TASK_BOMB_EXPLODE);
			task.setPriority(3);
			Sound.getInstance().addTask(task);
		}
		
		if (Sound.getInstance().getTask(IDX_TASK_WATER_DROP) == null) {
			Task task = new Task("waterdrop");
			task.setId(IDX_TASK_WATER_DROP);
			task.setPriority(3);
			Sound.getInstance().addTask(task);
		}
	}
	
	/**
	 * Stops all running effects and the music, switches to the level 2 track, and registers only
	 * the item and bomb tasks, with no priority set on them.
	 */
	public void setupSecondLevel() {	
		Sound.getInstance().stopAll();
		Session.getInstance().stop();
		
		//set music for level 2
		Session session = Session.getInstance();
		session.setMusic("play2", -1);
		session.setMusicHandle(121890);
		
		if (!Config.soundEnabled) {
			return;
		}
		
		if (Config.skipEffectSounds) return;
		
		if (Sound.getInstance().getTask(IDX_TASK_GET_ITEM) == null) {
			Task task = new Task("getitem");
			task.setId(IDX_TASK_GET_ITEM);
			Sound.getInstance().addTask(task);
		}	
				
		if (Sound.getInstance().getTask(IDX_TASK_BOMB_EXPLODE) == null) {
			Task task = new Task("bombexplode");
			task.setId(IDX_TASK_BOMB_EXPLODE);
			Sound.getInstance().addTask(task);
		}				
	}	
	
	public void playBombSound() {
		Sound.getInstance().runTask(IDX_TASK_BOMB_EXPLODE);
	}
	
	public void playGetItemSound() {
		Sound.getInstance().runTask(IDX_TASK_GET_ITEM);		
	}
	
	public void playWaterDropSound() {		
		Sound.getInstance().runTask(IDX_TASK_WATER_DROP);
	}
	
	public void playStageClearSound(){
		// The music is stopped before the jingle so the two don't play at once.
		Session.getInstance().stop();  
		Sound.getInstance().runTask(IDX_TASK_STAGE_CLEAR);
	}
	
	public void playLoseSound(){
		Session.getInstance().stop();
		Sound.getInstance().runTask(IDX_TASK_LOSE);
	}
	
	public void reset() {
		// With the singleton cleared, the next getInstance builds a new object.
		instance = null;
		Session.getInstance().stop();
	}
}

package com.mg.smsgame.fishingadventure;

import com.mg.smsgame.main.MGMIDlet;

import unnamed.AppSetup;
import unnamed.Config;
import unnamed.GameInit;
import unnamed.GuiManager;

public class FishingAdventureMIDlet extends MGMIDlet{
	public FishingAdventureMIDlet(){
		super(false,"CAUVANG2","OLA","17532","39");
	}
	@Override
	public void onEvent(int event) {
		super.onEvent(1900588883);
	}
	@Override
	protected void init() {
		// Level cap and default save slot are set before AppSetup.setup() so setup sees these
		// values.
		GameInit.maxLevel=8;
		Config.defaultSlot=3;
		AppSetup.setup();
	}
	@Override
	protected void pause() {		
	}
	@Override
	protected void tick(long time) {		
	}
	@Override
	protected void onFocus(boolean gainFocus) {
		// Only the first focus gain builds the screen stack (a fresh GameManager at screen -1 in
		// mode 1); later focus changes keep the current screen and state.
		if (gainFocus && GuiManager.getInstance().screens == null) {
			GuiManager.getInstance().screens=new GameManager();		
			GuiManager.getInstance().screens.changeScreen(-1, 1, false);		
		}
	}	
}

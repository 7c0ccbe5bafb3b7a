package com.mg.smsgame.main;

/**
 * Runs once an operation has completed, e.g. after the operator accepted a purchase.
 */
public interface Callback {
	/**
	 * When passed to MGMIDlet.sendSms, this runs on the display's event thread and not on the
	 * sending thread.
	 */
	public void run();
}

/*
 * Callback that receives a dialog's id and the button pressed on it.
 */
package com.mg.smsgame.main;

public interface DialogListener {
	public void onDialogResult(int idDialog, int button);
}

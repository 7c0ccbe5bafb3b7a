package com.mg.smsgame.main;

/**
 * Action run when the player confirms a dialog; subclasses override execute().
 */
public class DialogAction {
	/**
	 * Does nothing by default. An override used with Dialogs.showConfirm must close the dialog
	 * itself.
	 */
	public void execute() {
	}
}

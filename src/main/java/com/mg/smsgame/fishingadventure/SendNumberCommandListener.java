package com.mg.smsgame.fishingadventure;

import com.mg.smsgame.main.Callback;
import com.mg.smsgame.main.MGMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import unnamed.Dialog;
import unnamed.GuiManager;

/**
 * Commands of the "give the game" number box: "Gửi" (OK) sends the invitation SMS to the typed
 * number and "Đóng" (EXIT) only closes the box; both return the display to the game's canvas. The
 * player is told whether the SMS was sent.
 */
public class SendNumberCommandListener implements CommandListener {
	final MenuScreen screen;
	final TextBox box;

	public SendNumberCommandListener(MenuScreen screen, TextBox box) {
		this.screen = screen;
		this.box = box;
	}

	public void commandAction(Command c, Displayable d) {
		if (c.getCommandType() == Command.OK) {
			// The address is the text as typed, with no check. sendSms returns at once and reports
			// through exactly one of the two callbacks.
			MGMIDlet.getInstance().sendSms(box.getString(),
					"Moi ban choi game Cau Vang 2 tren dien thoai. Tai game tai http://game.example",
					new Callback() {
						public void run() {
							showResult("Tin nhắn giới thiệu đã được gửi.");
						}
					}, new Callback() {
						public void run() {
							showResult("Không gửi được tin nhắn.");
						}
					});
		}
		// Both commands return to the canvas at once. The result dialog appears later, when one of
		// the SMS callbacks runs on the event thread.
		MGMIDlet.getInstance().display.setCurrent(GuiManager.getInstance());
	}

	private void showResult(String text) {
		// Result 4 with the GuiManager as listener makes OK close the dialog through
		// MGMIDlet.handleOkCommand.
		Dialog dialog = GuiManager.createDialog("Thông báo", text, "Đóng", 4, 1);
		dialog.setListener(GuiManager.getInstance());
		GuiManager.getInstance().showDialog(dialog);
	}
}

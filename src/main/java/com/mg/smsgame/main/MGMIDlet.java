package com.mg.smsgame.main;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import unnamed.GameInit;
import unnamed.GuiManager;
import unnamed.Log;
import unnamed.Session;
import unnamed.Sound;

/**
 * MIDlet shell of the SMS games: keeps the game's SMS code and numbers, runs the lifecycle hooks,
 * and gives the phone services (SMS, calls, links, exit). The first start runs init(), makes the
 * GuiManager canvas current, starts its thread and calls onFocus(true), which builds the screens.
 */
public abstract class MGMIDlet extends MIDlet {
	private static MGMIDlet instance;

	public Display display;

	/**
	 * Kept as given; nothing in the game reads it.
	 */
	protected final boolean debug;
	/**
	 * The keyword that starts every purchase SMS.
	 */
	public final String smsCode;
	public final String partner;
	/**
	 * The operator's short number that purchase SMS go to.
	 */
	public final String number;
	public final String partnerCode;

	private boolean started;

	public MGMIDlet(boolean debug, String smsCode, String partner, String number, String partnerCode) {
		this.debug = debug;
		this.smsCode = smsCode;
		this.partner = partner;
		this.number = number;
		this.partnerCode = partnerCode;
		// getInstance returns the last MIDlet constructed, and null before any is.
		instance = this;
	}

	public static MGMIDlet getInstance() {
		return instance;
	}

	protected void startApp() throws MIDletStateChangeException {
		// A resume after pauseApp shows the canvas again as its own showNotify does (the canvas is
		// still current, so setCurrent would hide it again); the game thread and the screens made
		// on the first start go on.
		if (started) {
			GuiManager.getInstance().showNotify();
			return;
		}
		// Set before init, so every later startApp takes the resume path even if init throws.
		started = true;
		// sendSms posts its callbacks through display, so it can only be used after this first
		// start.
		display = Display.getDisplay(this);
		init();
		display.setCurrent(GuiManager.getInstance());
		GuiManager.getInstance().start();
		onFocus(true);
	}

	protected void pauseApp() {
		pause();
		GuiManager.getInstance().hideNotify();
	}

	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		// quit() also runs this. The records are saved last, after the game is paused and the
		// sound and session are stopped.
		pause();
		Sound.getInstance().stopAll();
		Session.getInstance().stop();
		GameInit.saveRecords();
	}

	/**
	 * Cleans up, then lets the GuiManager thread call notifyDestroyed() once its current frame
	 * is done.
	 */
	public void quit() {
		try {
			destroyApp(true);
		} catch (MIDletStateChangeException e) {
			Log.printException(e);
		}
		// A failing destroyApp is only logged, so the exit goes ahead anyway.
		GuiManager.exitTimer = 0;
	}

	public void openUrl(String url) throws ConnectionNotFoundException {
		platformRequest(url);
	}

	public void makeCall(int phoneNumber) {
		try {
			// The int goes into the URI in decimal form, e.g. 12345 gives "tel:12345". Leading
			// zeros and a '+' cannot be passed this way.
			platformRequest("tel:" + phoneNumber);
		} catch (ConnectionNotFoundException e) {
			Log.printException(e);
		}
	}

	/**
	 * OK on a dialog whose listener is the GuiManager (result 4): closes that dialog.
	 */
	public void handleOkCommand() {
		GuiManager.getInstance().closeDialog(true);
	}

	/**
	 * The event carries a phone number, which is called.
	 */
	public void onEvent(int event) {
		makeCall(event);
	}

	/**
	 * Sends a text SMS through javax.wireless.messaging on its own thread. The send succeeds only
	 * when the operator accepts (charges) the message; then sent runs, otherwise failed runs. Both
	 * run on the display's event thread, like key events.
	 */
	public void sendSms(final String address, final String text, final Callback sent, final Callback failed) {
		new Thread() {
			public void run() {
				boolean ok = false;
				MessageConnection conn = null;
				try {
					conn = (MessageConnection) Connector.open("sms://" + address);
					TextMessage message = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
					message.setPayloadText(text);
					conn.send(message);
					ok = true;
				} catch (Throwable t) {
					// Any Throwable counts as a failure, such as a refused permission, no network
					// or a bad address.
					Log.print("SMS to " + address + " not sent: " + t);
				}
				// The close is tried on both paths. Its failure is only logged, so it never
				// changes which callback runs.
				try {
					if (conn != null) {
						conn.close();
					}
				} catch (Throwable t) {
					Log.printException(t);
				}
				// ok is true only when send() returned without throwing.
				final Callback result = ok ? sent : failed;
				// callSerially lets the callbacks touch the GUI the same way key handlers do.
				display.callSerially(new Runnable() {
					public void run() {
						result.run();
					}
				});
			}
		}.start();
	}

	protected abstract void init();

	protected abstract void pause();

	protected abstract void tick(long time);

	protected abstract void onFocus(boolean gainFocus);
}

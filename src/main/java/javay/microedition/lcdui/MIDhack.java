package javay.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

/**
 * Shim between MIDlet and MGMIDlet: GuiManager reaches notifyDestroyed() through it. It carries no
 * game logic.
 */
public abstract class MIDhack extends MIDlet {
}

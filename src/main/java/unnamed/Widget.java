/*
 * Base for screen panels that paint a filled background band, then a footer and header supplied by
 * subclasses, all offset from the caller's origin. Subclasses implement update, can use tick to
 * act once every interval frames, and report through a ProgressListener.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Widget {
	
	protected int headerX;
	protected int headerY;
	
	protected int bgX;
	protected int bgY;
	protected int bgWidth;
	protected int bgHeight;
	
	protected int footerX;
	protected int footerY;
	
	/**
	 * Packed 0xRRGGBB colour, so 0xff is pure blue.
	 */
	protected int bgColor = 0xff;
	
	private int ticks;
	private int interval;
	
	protected ProgressListener listener;
	
	protected Layer[] layers;

	protected Image[] images;
	
	protected Widget() {
		interval = 10;
		images = ImageCache.getCoralImages();
		this.headerX = 0;
		this.headerY = 0;
		this.footerX = 0;
		this.footerY = 220;
		this.bgX = 0;
		this.bgY = 110;
		this.bgWidth = 240;
		// The band runs from y 110 down to the footer at 220, giving a height of 110 across the
		// full 240 pixels.
		this.bgHeight = footerY - bgY;
	}
	
	
	public abstract void update();
	
	
	public void paint(Graphics g, int x, int y) {
		// Background comes first so the footer and header draw over it.
		paintBackground(g, x + bgX, y + bgY);
		paintFooter(g, x + footerX, y + footerY);
		paintHeader(g, x + headerX, y + headerY);
	}
	
	
	protected abstract void paintHeader(Graphics g, int x, int y);
	
	
	protected abstract void paintFooter(Graphics g, int x, int y);
	
	
	private void paintBackground(Graphics g, int x, int y) {
		// Restores the caller's colour after filling.
		int color = g.getColor();
		g.setColor(bgColor);
		g.fillRect(x, y, bgWidth, bgHeight);
		g.setColor(color);
	}
	
	
	public void setListener(ProgressListener listener) {
		this.listener = listener;
	}
	
	
	/**
	 * True on every interval-th call, e.g. calls 10, 20 and 30 with the default 10; setInterval
	 * leaves the count as it is.
	 */
	protected final boolean tick() {
		ticks++;
		if (ticks >= interval) {
			ticks = 0;
			return true;
		}
		return false;
	}
	
	
	public void attach(Angler angler) {
		
	}
	
	
	public void setInterval(int interval) {
		this.interval = interval;
	}
	
	
	public boolean isReady() {
		return true;
	}
	
	
	public int save(byte[] data, int offset) {
		return offset;
	}
	
	
	public int load(byte[] data, int offset) {
		return offset;
	}

}

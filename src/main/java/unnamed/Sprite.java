package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base sprite with a horizontal frame strip, an anchor offset, a hit box, and children that move
 * with their parent.
 */
public abstract class Sprite {
	
	/** The X position of this sprite. */
	private int posX;
	
	/** The Y position of this sprite. */
	private int posY;

	/** The X value of the point at the top left corner of the image
	 *  which is assigned to position X/Y. */
	private int anchorX;
	
	/** The Y value of the point at the top left corner of the image
	 *  which is assigned to position X/Y. */
	private int anchorY;
	
	/** An image contining frames for animated sprites.  Frames are read
	 *  from the image in a horizontal fashion starting with zero at the
	 *  farthest left. */
	private Image image;
	
	/** The animation sequence; each entry is the horizontal index of a
	 *  frame in the image. */
	private byte[] frames;
	
	/** The index into the frames array of the currently active frame. */
	private int frame;
	
	private int width;
	private int height;
	private boolean visible;
    private int transform;
    private boolean transformed;
    private Sprite[] children;
   
    private int hitOffsetX;
	private int hitOffsetY;
	private int hitWidth;
	private int hitHeight;
	
	/** A counter to increment before advancing each frame of a sprite. */
	private int animTick;
	
	/** The number of ticks to wait before advancing to the next animation frame. */ 
	private int animDelay;
	
	private int serial;
	private static int instanceCount;
	
	
	private int type;
	
	
	/**
	 * Creates a new Sprite object from the specified image.
	 * @param type the sprite type
	 * @param image the image to use for this sprite.
	 * @param width the frame width of the sprite
	 * @param height the frame height of the sprite
	 */
	protected Sprite(int type, Image image, int width, int height) {
		this.type = type;
		this.image = image;
		this.frames = new byte[1];
		this.width = width;
		this.height = height;
		this.visible = true;
		
		setHitBox(0, 0, width, height);

		instanceCount++;
		serial = instanceCount;
	}
	
	
	/**
	 * This constructor leaves the image and frames unset, so paint and update would fail until
	 * setAnimation is called.
	 */
	public Sprite(int hitWidth, int hitHeight) {
		instanceCount++;
		serial = instanceCount;
		
		this.hitWidth = hitWidth;
		this.hitHeight = hitHeight;
	}
	
	
	public void setImage(Image image) {
		this.image = image;
	}
	
	
	public Image getImage() {
		return image;
	}
	
	
	public void setAnimation(Image image, byte[] frameArray, int startFrame,
			int frameWidth, int frameHeight, int anchorX, int anchorY) {
		
		this.image = image;
		
		this.frames = frameArray;
		
		this.frame = startFrame;
		
		this.width = frameWidth;
		
		this.height = frameHeight;
		
		this.anchorX = anchorX;
		this.anchorY = anchorY;
	}
	
	
	public void setAnchor(int anchorX, int anchorY) {
		this.anchorX = anchorX;
		this.anchorY = anchorY;
	}
	
	
	/**
	 * Offsets are relative to the top-left corner of the frame, after the anchor is applied;
	 * negative values throw.
	 */
	public void setHitBox(int x, int y, int hitWidth, int hitHeight) {
		if( (x < 0) || (y < 0) || (hitWidth < 0) || (hitHeight < 0) ) {
			throw new IllegalArgumentException(" x < 0 || y < 0 || frmWidth < 0 || frmHeight < 0 ");
		}
		this.hitOffsetX = x;
		this.hitOffsetY = y;
		this.hitWidth = hitWidth;
		this.hitHeight = hitHeight;
	}
	
	
	public int getAnchorX() {
		return anchorX;
	}
	
	
	public int getAnchorY() {
		return anchorY;
	}
	
	
	public void setFrames(byte[] frames) {
		this.frames = frames;
	}
	
	
	public int getX() {
		return posX;
	}

	
	public int getY() {
		return posY;
	}

	
	/**
	 * Children keep their offset from the parent. It is computed from the old position, so it must
	 * run before posX and posY are updated.
	 */
	public void setPosition(int x, int y) {
		if (children != null) {
			for (int i = children.length - 1; i >= 0; i--) {
				children[i].setPosition(
						x + (children[i].getX() - this.getX()),
						y + (children[i].getY() - this.getY()));
				
			}
		}
		this.posX = x;
		this.posY = y;
	}
	
	
	public void move(int dX, int dY) {
		if (children != null) {
			for (int i = children.length - 1; i >= 0; i--) {
				children[i].setPosition(dX + children[i].getX(), dY + children[i].getY());
			}
		}
		this.posX += dX;
		this.posY += dY;
	}
	
	
	public void nextFrame() {
		frame++;
		if (frame >= frames.length) {
			frame = 0;
		}
	}
	
	
	public int getFrame() {
		return frame;
	}
	
	
	public void setFrame(int index) {
		frame = index;
	}
	
	
	public boolean isLastFrame() {
		if (frame == frames.length - 1) {
			return true;
		}
		return false;
	}
	
	
	protected void setTransform(int transform) {
		if (transform == 0) {
			transformed = false;
		}
		else {
			transformed = true;
		}
		this.transform = transform;
	}

	
	public boolean isVisible() {
		return visible;
	}
	
	
	public void setVisible(boolean b) {
		this.visible = b;
	}
	
	
	public int getSerial() {
		return serial;
	}
	
	
	public int getType() {
		return type;
	}
	
	
	public int getWidth() {
		return width;
	}
	
	
	public int getHeight() {
		return height;
	}
	
	
	/**
	 * Draws this sprite at the specified offset plus its internal position.
	 * @param g the Graphics context to draw to.
	 * @param dx the X value to offset the drawing by.
	 * @param dy the Y value to offset the drawing by.
	 */
	public void paint(Graphics g, int dx, int dy) {
		if (visible) {
			drawSelf(g, posX - anchorX + dx, posY - anchorY + dy);
		}
	}
	
	
	/**
	 * The clip limits drawing to one frame. The whole strip is drawn shifted left by frameIndex *
	 * width; for example, frame 2 at width 33 shifts it by 66.
	 */
	protected void drawSelf(final Graphics g, final int x, final int y) {
		g.setClip(x, y, width, height);
		
		int frameX = (frames[frame] * width);
		
		if (transformed == false) {
			g.drawImage(image, x - frameX, y, 0);
		}
		else {
			g.drawRegion(image, frameX, 0, width, height, transform,
					x, y, 0);
		}
		
		// Resets the clip to the full 240x320 screen before drawing children.
		g.setClip( 0, 0, 240, 320);
		
		if (children != null) {
			for (int i = children.length - 1; i >= 0; i--) {
				Sprite sprite = children[i];
				if (sprite.isVisible()) {
					sprite.drawSelf(g,
							x + sprite.getX() - this.getX() - sprite.getAnchorX(),
							y + sprite.getY() - this.getY() - sprite.getAnchorY());
				}
			}
		}
	}

	
	/**
	 * Edges are inclusive, so boxes that only touch count as colliding. An invisible sprite never
	 * collides, but the other sprite's visibility is not checked.
	 */
	public boolean collidesWith(Sprite other) {
		
		if (visible == false) {
			return false;
		}
		
		final int al =  posX - anchorX + hitOffsetX;
		final int at =  posY - anchorY + hitOffsetY;
		final int ar =  al + hitWidth;
		final int ab =  at + hitHeight;
		
		final int bl = other.posX - other.anchorX + other.hitOffsetX;
		final int bt = other.posY - other.anchorY + other.hitOffsetY;
		final int br = bl + other.hitWidth;
		final int bb = bt + other.hitHeight;
		
		if (al <= br && bl <= ar && at <= bb && bt <= ab) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * Every child is hidden until placeChild is called.
	 */
	public void setChildren(Sprite[] children) {
		this.children = children;
		for (int i = 0; i < children.length; i++) {
			this.children[i].setVisible(false);
		}
	}
	
	
	public void placeChild(Sprite child, int offsetX, int offsetY) {
		child.setVisible(true);
		child.setPosition(posX + offsetX, posY + offsetY);
	}
	
	
	/**
	 * A new frame appears every animDelay + 1 calls; with a delay of 4, that is every fifth call.
	 */
	public void update() {
		if (animTick < animDelay) {
			animTick++;
		}
		else {
			animTick = 0;
			nextFrame();
		}
		
		if (children != null) {
			for (int i = children.length - 1; i >= 0; i--) {
				children[i].update();
			}
		}
	}
	
	
	public void setAnimDelay(int delay) {
		animTick = 0;
		animDelay = delay;
	}
	
	
	/**
	 * Writes 17 bytes: posX, posY, frame and serial as ints, then the visible flag.
	 */
	public int save(byte[] data, int offset) {
		System.arraycopy(ByteCodec.intToBytes(posX), 0, data, offset, 4);
		offset += 4;
		
		System.arraycopy(ByteCodec.intToBytes(posY), 0, data, offset, 4);
		offset += 4;
		
		System.arraycopy(ByteCodec.intToBytes(frame), 0, data, offset, 4);
		offset += 4;
		
		System.arraycopy(ByteCodec.intToBytes(serial), 0, data, offset, 4);
		offset += 4;
		
		int value = 0;
		if (visible) { value = 1; }
		data[offset] = (byte) value;
		offset++;
		
		return offset;
	}
	
	
	public int load(byte[] data, int offset) {
		posX = ByteCodec.bytesToInt(data, offset);
		offset += 4;
		
		posY = ByteCodec.bytesToInt(data, offset);
		offset += 4;
		
		frame = ByteCodec.bytesToInt(data, offset);
		offset += 4;
		
		serial = ByteCodec.bytesToInt(data, offset);
		offset += 4;
		
		if (data[offset] == 1) {
			visible = true;
		}
		else {
			visible = false;
		}
		offset++;
		
		// Calls setPosition with the current position, so children keep their existing positions
		// unchanged.
		setPosition(posX, posY);
		setFrame(frame);
		
		return offset;
	}

}

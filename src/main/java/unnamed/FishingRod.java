/*
 * Runs a fishing hook that swings on an arc around a fixed origin, sends its line out, hooks a
 * sprite or player and reels it back. Each frame, update dispatches on state: 1 swings, 2 grows hp
 * by decayRate until the hook leaves the bounds, and 3 drains hp until it reaches 10 and moves to
 * 6, which releases the catch and returns to 1. The hook methods act only while the state is 2,
 * and each one moves the rod on through setState. That method refuses moves into 2 or 4 from
 * states 2 to 7. save and load write the base actor, the line effect, four flag bytes and a 4-byte
 * timer in one fixed order.
 */
package unnamed;

import com.mg.smsgame.fishingadventure.GameProgress;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FishingRod extends GameActor {

   private static final byte idleFrames[] = { 0 };
   private static final byte handFrames[] = { 0, 1, 2, 3, 4 };

   private int xShift;
   private boolean rising;
   private boolean hasCatch;
   private boolean hideRod;
   private GameActor hookedSprite;
   private boolean showLure;
   /**
    * Set by setLure: 200 while the lure guide is shown, 10 while it is hidden.
    */
   private int lureRange = 200;
   /**
    * Shown at the hook when hookTarget catches a player; it is updated, painted and saved with the
    * rod.
    */
   private EffectSprite line = new EffectSprite();
   private Angler angler;
   private boolean fishLanded;
   private int landTimer;

   protected FishingRod(int type, int x, int y, Angler angler) {
      super(type, ImageCache.getShipHookImage(), 6, 6);

      // Centres the 6x6 hook frame on its position.
      setAnchor(3, 3);
      setHitBox(1, 1, 4, 4);
      this.originX = x;
      this.originY = y;

      placeAtOrigin(180);

      rising = true;
      state = 1;
      decayRate = 8;
      this.angler = angler;
   }

   public void update(int deltaTime) {

      switch (state) {
         // swinging
         case 1:
            // Speed 3 over the 0 to 180 range takes 60 frames per sweep.
            swingRod(3);
            break;
         // line going out
         case 2:
            extendLine();

            if (isOutOfBounds()) {
               setState(3);
            }
            break;
         // line coming back
         case 3:
            pullLineBack();
            // fishLanded is set by pullLineBack when the fish pulls as hard as the line; after 25
            // frames of that the catch is dropped.
            if (fishLanded) {
               landTimer++;
               if (landTimer >= 25) {
                  // Assigned directly, so the rod keeps reeling in, now with the normal hook image
                  // and no catch.
                  state = 3;
                  landTimer = 0;
                  fishLanded = false;
                  if (!angler.hasGoldenReel()) {
                     setAnimation(ImageCache.getShipHookImage(), idleFrames, 0, 6, 6, 3, 3);
                  }
                  hasCatch = false;
                  hideRod = false;
                  this.setStepRate(1);
                  // The state is written straight into the hooked sprite rather than set through
                  // its setState, so the sprite's own checks are skipped.
                  hookedSprite.state = 0;
                  hookedSprite = null;
               }
            }
            break;
         case 4:
            retract();
            // retract sets state 1, so only this frame swings at double speed; the next frame
            // swings at 3.
            swingRod(6);
            break;
         case 5:
            cast();
            break;
         case 6:
            releaseFish();
            break;
         case 7:
            cutLine();
            break;
      }

      // The line effect advances every frame, whatever the state.
      line.update();
   }

   public void paint(Graphics g, int xOffset, int yOffset) {
      int currentColor = g.getColor();
      // Draws the line in red from the origin to the hook, then restores the caller's colour.
      g.setColor(200, 0, 0);
      int endX = getX();
      int endY = getY();
      g.drawLine(originX + xOffset, originY + yOffset, endX + xOffset, endY + yOffset);

      if (showLure) {
         g.setColor(0x00FF00);
         // The green guide runs lureRange pixels from the hook end along the current angle.
         g.drawLine(endX + xOffset, endY + yOffset, endX + offsetX(angle, lureRange) + xOffset, endY + offsetY(angle, lureRange) + yOffset);
      }

      g.setColor(currentColor);

      // hideRod, set by cutLine, hides only the hook sprite; the red line and the line effect are
      // still drawn.
      if (!hideRod) {
         super.paint(g, xOffset, yOffset);
      }

      line.paint(g, xOffset, yOffset);
   }

   /**
    * From states 2 to 7, a request for 2 or 4 is refused; from any other state, including 1, every
    * value is accepted. For example, hookFirst's setState(5) in state 2 succeeds, and setState(6)
    * from 3 succeeds. Returns whether the state changed.
    */
   public boolean setState(int value) {
      boolean valid = true;
      switch (state) {
         case 2:
            if (value == 4 || value == 2) {
               valid = false;
            }
            break;
         case 3:
            if (value == 2 || value == 4) {
               valid = false;
            }
            break;
         case 4:
            if (value == 2 || value == 4) {
               valid = false;
            }
            break;
         case 5:
            if (value == 2 || value == 4) {
               valid = false;
            }
            break;
         case 6:
            if (value == 2 || value == 4) {
               valid = false;
            }
            break;
         case 7:
            if (value == 2 || value == 4) {
               valid = false;
            }
            break;
      }

      if (valid) {
         this.state = value;
      }

      return valid;
   }

   public void onEnabledChanged(boolean enabled) {}
   public void reset() {}

   /**
    * Clamps the angle to 0..180 and reverses there. For example, rising at 179 with speed 3 gives
    * 182, which is set to 180 with rising now false.
    */
   private void swingRod(int speed) {
      if (rising) {
         this.angle += speed;
         if (this.angle > 180) {
            rising = false;
            this.angle = 180;
         }
      }
      else {
         this.angle -= speed;
         if (this.angle < 0) {
            rising = true;
            this.angle = 0;
         }
      }

      // With the golden reel, the frame and anchor follow the angle on every swing step.
      if (angler.hasGoldenReel()) {
         adjustLure();
      }

      placeAtOrigin(this.angle);
   }

   private void retract() {
      placeAtOrigin(angle);

      state = 1;
   }

   private void cast() {
      if (!angler.hasGoldenReel()) {
         // Hand art is a 13x12 frame with five frames, anchored at 6,6; the golden reel keeps its
         // own art.
         setAnimation(ImageCache.getShipHandImage(), handFrames, 0, 13, 12, 6, 6);
      }

      // A cast goes straight to reeling in.
      state = 3;
   }

   /** Extends the line by the decay rate. */
    private void extendLine() {
        hp += decayRate;
        placeAtOrigin(angle);
    }

    /** Progressively pulls the hooked sprite closer. */
    private void pullLineBack() {
        // The pull is decayRate minus the hooked sprite's step rate, or minus the rod's own step
        // rate when nothing is hooked. With decayRate 8 and a fish rate of 3, hp drops by 5 a
        // frame; with a fish rate of 8 or more the drain is 0 and fishLanded starts the timer in
        // update. Once hp reaches 10, it is held there and the catch is released.
        int fishRate = getStepRate();
        if (hookedSprite != null) {
            fishRate = hookedSprite.getStepRate();
        }
        int drainAmount = decayRate - fishRate;
        if (drainAmount <= 0) {
            drainAmount = 0;
            fishLanded = true;
        }
        hp -= drainAmount;
        if (hp <= 10) {
            hp = 10;
            setState(6);
        }
        placeAtOrigin(angle);
    }

   private void releaseFish() {
      if (!angler.hasGoldenReel()) {
         setAnimation(ImageCache.getShipHookImage(), idleFrames, 0, 6, 6, 3, 3);  
      }

      if (hasCatch && hookedSprite != null) {
         // Type 14 is the type Gem passes to its constructor; landing it plays the stage-clear
         // sound instead of the item sound.
         if (hookedSprite.getType() == 14) {
            GameProgress.getInstance().playStageClearSound();
         }
         else {
            GameProgress.getInstance().playGetItemSound();
         }
      }

      hasCatch = false;
      hideRod = false;

      // reset sprite's speed
      this.setStepRate(1);
      hookedSprite = null;
      
      // Accepted from state 6, since only 2 and 4 are refused.
      setState(1);
   }

   private void cutLine() {
      hideRod = true;
      hasCatch = false;

      if (hookedSprite != null) {
         // A hooked sprite of type 3 is sent to state 2, and any other hooked sprite to 98.
         if (hookedSprite.getType() == 3) {
            hookedSprite.setState(2);
         }
         else {
            hookedSprite.setState(98);
         }
      }

      this.setStepRate(1);
      // The rod then reels back in with its hook hidden.
      setState(3);
   }

   /**
    * A sprite carrying an effect can never be hooked: touching its effect ticks the effect and
    * sends the rod back to reeling, and the method returns false. Other sprites are tested for a
    * plain collision.
    */
   private boolean tryHookSprite(GameActor s) {
      if (s.hasEffect) {
         ColdstoneEffect effect = s.effect;
         if (effect != null && collidesWith(effect)) {
            effect.tick();
            setState(3);
         }

         return false;
      }
      else {
         return super.collidesWith(s);
      }
   }

   public boolean hookFirst(GameActor[] sprites) {
      if (sprites == null) {
         return false;
      }

      if (state == 2 && !hasCatch) {

         // Check from the last sprite to the first.
         for (int i = sprites.length - 1; i >= 0; i--) {
            if (sprites[i].isReady() && tryHookSprite(sprites[i])) {
               if (setState(5)) {

                  if (sprites[i].setState(100)) {
                     hasCatch = true;
                     sprites[i].copyFrom(this);
                     hookedSprite = sprites[i];
                     return true;
                  }
               }
            }
         }

         return false;
      }
      else {
         return false;
      }
   }

   /**
    * Tests a single sprite under the same rules as hookFirst.
    */
   public boolean hookSprite(GameActor sprite) {
      if (sprite == null) {
         return false;
      }

      if (state == 2 && !hasCatch) {
         
         if (sprite.isReady() && tryHookSprite(sprite)) {
            if (setState(5)) {
               
               if (sprite.setState(100)) {
                  hasCatch = true;
                  sprite.copyFrom(this);
                  hookedSprite = sprite;
                  return true;
               }
            }
         }
         
         return false;
      }
      else {
         return false;
      }
   }

   public boolean hookTarget(Player[] players) {
      if (players == null) {
         return false;
      }

      // Unlike the sprite hooks, this does not check hasCatch, and it goes straight to reeling
      // without setting hookedSprite.
      if (state == 2) {
         // Check from the last target to the first.
         for (int i = players.length - 1; i >= 0; i--) {
            if (players[i].isVisible() && !players[i].isExploded() && collidesWith(players[i])) {
               if (setState(3)) {
                  line.show(getX(), getY(), false);
                  line.setAnimDelay(1);
                  players[i].copyFrom(this);
                  return true;
               }
            }
         }

         return false;
      }
      else {
         return false;
      }
   }

   /**
    * Moves the origin, the hook and any caught sprite's origin by the same amount, so the line
    * keeps its shape.
    */
   public void shiftY(int y) {
      originY += y;
      move(0, y);

      if (hasCatch && hookedSprite != null) {
         hookedSprite.originY += y;
         hookedSprite.placeAtOrigin(hookedSprite.angle);
      }

      placeAtOrigin(angle);
   }

   protected void setLure(boolean display) {
      if (display) {
         showLure = true;
         lureRange = 200;
      }
      else {
         showLure = false;
         lureRange = 10;
      }
   }

   /**
    * The golden hook uses nine 22x17 frames, a larger hitbox and a decayRate of 10 instead of 8,
    * so the line goes out and comes back 2 more per frame.
    */
   protected void setGoldenReel(boolean active) {
      if (active) {
         Image image = ImageCache.getGoldenHookImage();
         setAnimation(image, new byte[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 }, 0, 22, 17, 0, 0);
         setHitBox(7, 5, 7, 7);
         setDecayRate(10);
         adjustLure();
      }
      else {
         setAnimation(ImageCache.getShipHookImage(), idleFrames, 0, 6, 6, 3, 3);
         setHitBox(1, 1, 4, 4);
         setTransform(0);
         setDecayRate(8);
      }
   }

   /**
    * Keeps the hooked sprite's rate equal to the rod's so the pull in pullLineBack stays in step.
    */
   public void setDecayRate(int value) {
      super.setDecayRate(value);
      if (hookedSprite != null) {
         hookedSprite.decayRate = value;
      }
   }

   /**
    * Only the origin moves; the hook follows on its next placeAtOrigin call.
    */
   public void shiftX(int x) {
      xShift = x;
      originX += xShift;
   }

   public void setHooked(GameActor sprite) {
      hookedSprite = sprite;
   }

   public EffectSprite getLine() {
      return line;
   }

   public GameActor getHooked() {
      return hookedSprite;
   }

   public boolean hasGoldenReel() {
      return angler.hasGoldenReel();
   }

   public boolean isWaiting() {
      if (state == 2) {
         return true;
      }

      return false;
   }

   /**
    * Chooses a frame by 10-degree band and mirrors it with transform 2 below 90. For example, an
    * angle of 125 gives frame 4 anchored at 14,3; 45 gives frame 5, mirrored, at 8,4; and exactly
    * 90 gives frame 0 at 11,0.
    */
   private void adjustLure() {
      if (angle > 90) {
         setTransform(0);

         if (angle > 90 && angle <= 100) {
            setFrame(1);
            setAnchor(12, 0);
         }
         else if (angle > 100 && angle <= 110) {
            setFrame(2);
            setAnchor(13, 1);
         }
         else if (angle > 110 && angle <= 120) {
            setFrame(3);
            setAnchor(14, 2);
         }
         else if (angle > 120 && angle <= 130) {
            setFrame(4);
            setAnchor(14, 3);
         }
         else if (angle > 130 && angle <= 140) {
            setFrame(5);
            setAnchor(14, 4);
         }
         else if (angle > 140 && angle <= 150) {
            setFrame(6);
            setAnchor(15, 6);
         }
         else if (angle > 150 && angle <= 160) {
            setFrame(7);
            setAnchor(16, 7);
         }
         else if (angle > 160 && angle <= 170) {
            setFrame(8);
            setAnchor(16, 7);
         }
         else if (angle > 170 && angle <= 180) {
            setFrame(8);
            setAnchor(16, 7);
         }
      }
      else if (angle < 90) {
         // mirrored
         setTransform(2);

         if (angle >= 80 && angle < 90) {
            setFrame(1);
            setAnchor(10, 0);
         }
         else if (angle >= 70 && angle < 80) {
            setFrame(2);
            setAnchor(9, 1);
         }
         else if (angle >= 60 && angle < 70) {
            setFrame(3);
            setAnchor(8, 2);
         }
         else if (angle >= 50 && angle < 60) {
            setFrame(4);
            setAnchor(8, 3);
         }
         else if (angle >= 40 && angle < 50) {
            setFrame(5);
            setAnchor(8, 4);
         }
         else if (angle >= 30 && angle < 40) {
            setFrame(6);
            setAnchor(7, 6);
         }
         else if (angle >= 20 && angle < 30) {
            setFrame(7);
            setAnchor(6, 7);
         }
         else if (angle >= 10 && angle < 20) {
            setFrame(8);
            setAnchor(6, 7);
         }
         else if (angle >= 0 && angle < 10) {
            setFrame(8);
            setAnchor(6, 7);
         }
      }
      else if (angle == 90) {
         setTransform(0);
         setFrame(0);
         setAnchor(11, 0);
      }
   }

   /**
    * Layout after the base actor and line: rising, hasCatch, hideRod and fishLanded as one 0/1
    * byte each, then landTimer as 4 bytes; load reads them back in the same order.
    */
   public int save(byte[] data, int index) {
      index = super.save(data, index);
      index = line.save(data, index);

      byte byteValue = 0;
      if (rising) {
         byteValue = 0x01;
      }
      data[index++] = byteValue;

      byteValue = 0;
      if (hasCatch) {
         byteValue = 0x01;
      }
      data[index++] = byteValue;

      byteValue = 0;
      if (hideRod) {
         byteValue = 0x01;
      }
      data[index++] = byteValue;

      byteValue = 0;
      if (fishLanded) {
         byteValue = 0x01;
      }
      data[index++] = byteValue;

      System.arraycopy(ByteCodec.intToBytes(landTimer), 0, data, index, 4);
      index += 4;

      return index;
   }

   public int load(byte[] data, int index) {
      index = super.load(data, index);
      index = line.load(data, index);

      // rising is read as saved, since the constructor sets it; the other flags are only ever set
      // here, never cleared, so load expects an actor whose other flags are still false.
      rising = data[index] == 0x01;
      index++;

      if (data[index] == 0x01) {
         hasCatch = true;
         // cast switches to the hand image and sets state 3, replacing the state restored by
         // super.load.
         cast();
      }
      index++;

      if (data[index] == 0x01) {
         hideRod = true;
      }
      index++;

      if (data[index] == 0x01) {
         fishLanded = true;
      }
      index++;

      // The timer takes the same 4 bytes that save wrote with ByteCodec.
      landTimer = ByteCodec.bytesToInt(data, index);

      index += 4;

      return index;
   }
}

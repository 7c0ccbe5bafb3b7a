package unnamed;

/**
 * <p>
 * Gem bobs up and down and slides horizontally towards a target point.
 * </p>
 */
public class Gem extends GameActor {
   
   private boolean movingUp = true;
   private int speed = 1;
   private int bobOffset;
   private int frameTimer;
   private boolean reachedTarget;
   private int targetPos = 120;
   
   private static final byte frame0[] = { 0 };
   private static final byte frame1[] = { 1 };
   private static final byte frame2[] = { 2 };
   private static final byte frame3[] = { 3 };
   private static final byte frame4[] = { 4 };
   private static final byte frame5[] = { 5 };
   private static final byte frame6[] = { 6 };
   
   private Sparkle sparkle;

   /**
    * Type 14 is the kind whose catch clears the stage task in FishingRod.releaseFish.
    */
   public Gem() {
      // Type 14 with an 18 by 18 frame.
      super(14, ImageCache.getGemImage(), 18, 18);
      
      Sparkle[] stars = new Sparkle[1];
      
      stars[0] = new Sparkle();
      stars[0].setFrames(new byte[] { 0, 1, 2, 3 });
      stars[0].setAnchor(5, 5);
      stars[0].setAnimDelay(5);
      
      placeChild(stars[0], 2, 2);
      
      setChildren(stars);
      stars[0].setVisible(true);
      sparkle = stars[0];
      
      // Starts waiting, so the first bob comes after five updates.
      setState(2);

      setHitBox(3, 3, 12, 12);
      // The body frame follows the current level; levels outside 1 to 7 keep the default frames.
      setDepth(GameState.getInstance().getLevel());
      
      setAnchor(9, 0);
   }
   
   public void setDepth(int value) {
      // The parent records the depth first; only then are the body frames picked from it.
      super.setDepth(value);
      switch (value) {
         case 1:
            setFrames(frame0);
            break;
         case 2:
            setFrames(frame1);
            break;
         case 3:
            setFrames(frame2);
            break;
         case 4:
            setFrames(frame3);
            break;
         case 5:
            setFrames(frame4);
            break;
         case 6:
            setFrames(frame5);
            break;
         case 7:
            setFrames(frame6);
            break;
      }
   }
   
   public void update(int deltaTime) {

      // Cycle: 2 waits five frames, 1 bobs one step, then 3 slides or 2 waits again once the
      // target is reached. 100 is set when a rod hooks the gem.
      switch (state) {
         case 1:
            bob();
            break;
         case 2:
            animate();
            break;
         case 3:
            moveToTarget();
            break;
         case 99:
            onFinish();
            break;
         case 100:
            decayHp();
            break;
      }
      
      // Runs in every state, including 0 after onFinish.
      update();
   }
   
   private void animate() {
      frameTimer++;
      // animate is also called on each slide step, so a slide goes 5 pixels per bob step: the
      // timer reaches 5, then state 1 bobs once and returns to 3.
      if (frameTimer >= 5) {
         frameTimer = 0;
         setState(1);
      }
   }
   
   /**
    * Bob up and down movement.
    * <p>
    * This method references the bobOffset value to allow the gem to bob
    * up and down within a range.
    */
   private void bob() {
      // bobOffset swings between about 0 and 3, so the gem rises and falls a few pixels with
      // speed 1.
      if (movingUp) {
         bobOffset--;
         if (bobOffset <= 0) {
            bobOffset = 1;
            movingUp = false;
         }
         
         super.move(0, -speed);
      }
      else {
         bobOffset++;
         if (bobOffset > 3) {
            bobOffset = 3;
            movingUp = true;
         }
         
         super.move(0, speed);
      }
      
      // pick the next state
      if (reachedTarget) {
         setState(2);
      }
      else {
         setState(3);
      }
   }
   
   /**
    * Slides the gem horizontally towards its target point.
    * <p>
    * When the target point is reached, the gem goes back to bobbing.
    */
   private void moveToTarget() {
      // A caught gem moves right toward x 120, otherwise it moves left toward it; each step also
      // runs the frame timer.
      if (caught) {
         if (targetPos > getX()) {
            move(1, 0);
            animate();
         }
         else {
            // reachedTarget is never cleared here. From now on the gem only waits five updates and
            // bobs one step.
            reachedTarget = true;
            setState(1);
         }
      }
      else {
         if (targetPos < getX()) {
            move(-1, 0);
            animate();
         }
         else {
            reachedTarget = true;
            setState(1);
         }
      }
   }
   
   /**
    * Hides the gem, reports the drop to the controller, then sets state 0 directly so no update
    * branch runs again.
    */
   protected void onFinish() {
      
      // hide the gem
      setVisible(false);
      
      // update game state
      actorState.setValue(Drop.TYPE_9);
      // The controller gets actorState valued Drop.TYPE_9.
      controller.onDrop(actorState);
      
      // kill this object
      state = 0;
   }
   
   public boolean setState(int value) {
      boolean valid = true;
      // No state blocks a change, so every value is accepted.
      switch (state) {
      }

      if (valid) {
         this.state = value;
      }

      return valid;
   }
   
   protected void onEnabledChanged(boolean enabled) {}
   
   /**
    * Adds one byte for reachedTarget after the parent's data.
    */
   public int save(byte[] b, int index) {
      index = super.save(b, index);

      byte byteValue = 0;
      if (reachedTarget) {
         byteValue = 1;
      }
      // One byte: 1 for true, 0 for false. load reads it at the same offset.
      b[index] = byteValue;
      index++;
      
      return index;
   }
   
   public int load(byte[] b, int index) {
      index = super.load(b, index);
      
      // Any byte other than 1 loads as false.
      if (b[index] == 1) {
         reachedTarget = true;
      }
      else {
         reachedTarget = false;
      }
      index++;
      
      // The sparkle child is placed again after loading so it sits on the restored body position.
      placeChild(sparkle, 2, 2);
      
      return index;
   }
}

/*
 * Plays out fixed position tables for a set of Pickup bubbles, with all state in static fields so
 * only one sequence runs at a time. start picks a table from GameState's level and sub level;
 * chooseSequence picks one of the random tables and a random starting row. Both clear the waiting
 * and finished flags. moveOne and moveAll then give each bubble the next row's depth and position,
 * and set finished when the table wraps. update runs a cycle that waits for every bubble to be
 * hidden and then fades them back in one per timer expiry, and save and load write and read this
 * state in a fixed byte layout.
 */
package unnamed;

public class MoveSequencer {
  /**
   * Created with 5000 by start, or by chooseSequence when none exists yet. update, save and load
   * all dereference it, so one of those two methods must run first.
   */
  private static Timer timer;
  /**
   * The active table. moveOne reads each row as a depth, then x and y for setPosition. It refers
   * to one of the arrays in levelSequences or randomSequences itself, which save relies on when it
   * compares references.
   */
  private static int[][] steps;
  /**
   * Next row that moveOne hands out. The wrap in moveOne keeps it within 0 to steps.length - 1,
   * but load sets it to whatever value was saved.
   */
  private static int stepIndex;
  /**
   * Index into whichever outer array steps came from. save stores it with a flag so that load can
   * tell the two arrays apart.
   */
  private static int sequenceIndex;
  /**
   * True while update is fading hidden bubbles back in, and false while it waits for all of them
   * to be hidden.
   */
  private static boolean waiting;
  /**
   * Set when moveOne wraps past the last row. It stops update until start or chooseSequence clears
   * it again.
   */
  private static boolean finished;
  /**
   * Twenty-eight tables, seven levels of four sub levels each. Several are empty, and moveOne
   * needs at least one row in the current table.
   */
  private static final int levelSequences[][][];
  /**
   * Tables reached only through chooseSequence, or through load when the saved flag is 1.
   */
  private static final int randomSequences[][][];
  
  static {
    // indexed by (level - 1) * 4 + (sub level - 1)
    levelSequences = new int[][][] {
        // level 1 / sub 1
        {
            new int[] {2, 40, 240},
            new int[] {0, 205, 221},
            new int[] {4, 65, 220},
            new int[] {1, 192, 219},
            new int[] {4, 75, 229},
            new int[] {5, 88, 234},
            new int[] {1, 202, 231},
            new int[] {0, 45, 239},
            new int[] {3, 106, 229},
            new int[] {1, 81, 240},
            new int[] {4, 133, 231},
            new int[] {0, 205, 240}
        },
        
        // 1 / 2
        {
            new int[] {4, 42, 236},
            new int[] {3, 106, 229},
            new int[] {1, 81, 240},
            new int[] {2, 133, 231},
            new int[] {3, 205, 240},
            new int[] {0, 45, 229},
            new int[] {4, 200, 239},
            new int[] {6, 89, 233},
            new int[] {3, 49, 228},
            new int[] {0, 205, 221},
            new int[] {4, 65, 220},
            new int[] {1, 192, 219},
            new int[] {4, 75, 229}
        },
        
        // 1 / 3
        {
            new int[] {5, 139, 219},
            new int[] {1, 105, 240},
            new int[] {4, 45, 239},
            new int[] {3, 82, 223},
            new int[] {2, 118, 234},
            new int[] {0, 202, 235},
            new int[] {1, 42, 223},
            new int[] {4, 118, 230},
            new int[] {2, 198, 234},
            new int[] {2, 133, 231},
            new int[] {3, 205, 240},
            new int[] {0, 45, 229},
            new int[] {4, 200, 239},
        },
        
        // 1 / 4
        {},
        
        // 2 / 1
        {
            new int[] {0, 132, 237},
            new int[] {3, 146, 240},
            new int[] {6, 41, 223},
            new int[] {4, 133, 221},
            new int[] {0, 152, 239},
            new int[] {5, 76, 236},
            new int[] {1, 61, 220},
            new int[] {4, 133, 231},
            new int[] {0, 202, 236},
            new int[] {2, 146, 230},
            new int[] {1, 100, 240},
            new int[] {4, 133, 221},
            new int[] {4, 133, 221},
            new int[] {0, 152, 239}
        },
        
        // 2 / 2
        {
            new int[] {5, 155, 232},
            new int[] {1, 49, 235},
            new int[] {4, 85, 227},
            new int[] {2, 42, 220},
            new int[] {1, 105, 229},
            new int[] {2, 152, 234},
            new int[] {0, 118, 234},
            new int[] {4, 75, 240},
            new int[] {0, 142, 233},
            new int[] {6, 105, 229},
            new int[] {1, 205, 229},
            new int[] {4, 75, 229},
            new int[] {5, 202, 238},
            new int[] {0, 118, 234},
            new int[] {4, 75, 240},
            new int[] {0, 142, 233}
        },
        
        // 2 / 3
        {},
        
        // 2 / 4
        {},
        
        // 3 / 1
        {
            new int[] {4, 165, 222},
            new int[] {2, 55, 234},
            new int[] {5, 42, 229},
            new int[] {4, 85, 239},
            new int[] {0, 165, 220},
            new int[] {6, 205, 234},
            new int[] {4, 47, 233},
            new int[] {2, 43, 240},
            new int[] {1, 95, 229},
            new int[] {2, 115, 239},
            new int[] {3, 202, 240},
            new int[] {6, 118, 234},
            new int[] {5, 42, 229},
            new int[] {4, 85, 239},
            new int[] {0, 165, 220}
        },
        
        // 3 / 2
        {
            new int[] {0, 46, 230},
            new int[] {5, 51, 223},
            new int[] {1, 118, 240},
            new int[] {2, 200, 231},
            new int[] {4, 75, 229},
            new int[] {5, 142, 233},
            new int[] {1, 43, 240},
            new int[] {4, 155, 239},
            new int[] {6, 98, 234},
            new int[] {3, 201, 233},
            new int[] {4, 205, 229},
            new int[] {5, 118, 234},
            new int[] {1, 118, 240},
            new int[] {2, 200, 231},
            new int[] {4, 75, 229}           
        },
        
        // 3 / 3
        {new int[] {6, 69, 235}},
        
        // 3 / 4
        {},
        
        // 4 / 1
        {
            new int[] {1, 40, 234},
            new int[] {4, 75, 229},
            new int[] {2, 105, 230},
            new int[] {3, 182, 223},
            new int[] {6, 118, 234},
            new int[] {0, 142, 233},
            new int[] {1, 205, 229},
            new int[] {5, 55, 240},
            new int[] {3, 72, 229},
            new int[] {2, 115, 222},
            new int[] {4, 165, 234},
            new int[] {6, 118, 240},
            new int[] {1, 40, 234},
            new int[] {4, 75, 229},
            new int[] {2, 105, 230},
            new int[] {3, 182, 223}           
        },
        
        // 4 / 2
        {
            new int[] {5, 205, 224},
            new int[] {2, 45, 232},
            new int[] {4, 85, 229},
            new int[] {0, 138, 234},
            new int[] {5, 47, 220},
            new int[] {0, 142, 233},
            new int[] {6, 205, 229},
            new int[] {3, 82, 223},
            new int[] {2, 165, 232},
            new int[] {1, 182, 223},
            new int[] {6, 203, 234},
            new int[] {4, 103, 221},
            new int[] {2, 45, 232},
            new int[] {4, 85, 229},
            new int[] {0, 138, 234},
        },
        
        // 4 / 3
        {},
        
        // 4 / 4
        {},
        
        // 5 / 1
        {
            new int[] {0, 55, 232},
            new int[] {5, 139, 220},
            new int[] {4, 105, 229},
            new int[] {1, 182, 223},
            new int[] {6, 118, 234},
            new int[] {1, 35, 232},
            new int[] {2, 165, 222},
            new int[] {4, 109, 229},
            new int[] {6, 62, 240},
            new int[] {1, 45, 229},
            new int[] {3, 79, 223},
            new int[] {6, 158, 234},
            new int[] {4, 105, 229},
            new int[] {1, 182, 223},
            new int[] {6, 118, 234},
        },
        
        // 5 / 2
        {
            new int[] {1, 45, 229},
            new int[] {0, 82, 223},
            new int[] {6, 101, 233},
            new int[] {3, 115, 229},
            new int[] {5, 118, 234},
            new int[] {3, 142, 220},
            new int[] {1, 185, 239},
            new int[] {6, 165, 232},
            new int[] {4, 175, 229},
            new int[] {0, 202, 230},
            new int[] {5, 105, 222},
            new int[] {2, 65, 229},
            new int[] {3, 95, 229},
            new int[] {5, 118, 234},
            new int[] {3, 42, 220}
        },
        
        // 5 / 3
        {
            new int[] {3, 41, 233},
            new int[] {5, 118, 234},
            new int[] {1, 155, 232},
            new int[] {2, 205, 220},
            new int[] {4, 59, 229},
            new int[] {0, 182, 223},
            new int[] {6, 118, 234},
            new int[] {0, 150, 232},
            new int[] {1, 165, 222},
            new int[] {6, 65, 222},
            new int[] {4, 49, 229},
            new int[] {5, 112, 233},
            new int[] {2, 205, 234},
            new int[] {2, 185, 220},
            new int[] {4, 59, 229},
            new int[] {0, 162, 223}
        },
        
        // 5 / 4
        {},
        
        // 6 / 1
        {
            new int[] {2, 165, 222},
            new int[] {4, 40, 229},
            new int[] {3, 82, 233},
            new int[] {5, 118, 224},
            new int[] {3, 182, 223},
            new int[] {6, 138, 239},
            new int[] {1, 55, 232},
            new int[] {2, 165, 220},
            new int[] {4, 40, 239},
            new int[] {2, 165, 222},
            new int[] {0, 105, 230},
            new int[] {5, 42, 220},
            new int[] {3, 82, 233},
            new int[] {5, 118, 224},
            new int[] {3, 172, 223}
        },
        
        // 6 / 2
        {
            new int[] {6, 126, 230},
            new int[] {2, 165, 222},
            new int[] {3, 42, 233},
            new int[] {5, 108, 234},
            new int[] {1, 145, 232},
            new int[] {2, 165, 220},
            new int[] {5, 205, 212},
            new int[] {4, 48, 234},
            new int[] {6, 146, 230},
            new int[] {2, 165, 242},
            new int[] {0, 59, 253},
            new int[] {3, 42, 233},
            new int[] {5, 108, 234},
            new int[] {1, 145, 232}
        },
        
        // 6 / 3
        {},
        
        // 6 / 4
        {},
        
        // 7 / 1
        {
            new int[] {1, 40, 234},
            new int[] {2, 165, 222},
            new int[] {4, 65, 229},
            new int[] {3, 202, 233},
            new int[] {1, 152, 223},
            new int[] {6, 118, 234},
            new int[] {1, 105, 232},
            new int[] {0, 65, 242},
            new int[] {5, 208, 234},
            new int[] {6, 165, 212},
            new int[] {2, 40, 229},
            new int[] {3, 202, 233},
            new int[] {5, 152, 223},
            new int[] {6, 118, 234},
            new int[] {4, 65, 229},
            new int[] {3, 202, 233},
            new int[] {1, 152, 223}
        },
        
        // 7 / 2
        {
            new int[] {2, 185, 232},
            new int[] {4, 205, 229},
            new int[] {3, 82, 233},
            new int[] {5, 118, 234},
            new int[] {3, 142, 240},
            new int[] {1, 50, 223},
            new int[] {6, 118, 234},
            new int[] {1, 125, 232},
            new int[] {2, 205, 222},
            new int[] {0, 182, 223},
            new int[] {1, 108, 234},
            new int[] {3, 82, 220},
            new int[] {2, 45, 229},
            new int[] {4, 205, 229},
            new int[] {3, 182, 233},
            new int[] {5, 118, 234},
        },
        
        // 7 / 3
        {
            new int[] {2, 65, 222},
            new int[] {4, 105, 229},
            new int[] {3, 142, 229},
            new int[] {6, 118, 234},
            new int[] {1, 190, 232},
            new int[] {6, 165, 212},
            new int[] {2, 205, 242},
            new int[] {5, 118, 234},
            new int[] {0, 189, 233},
            new int[] {2, 155, 222},
            new int[] {6, 49, 229},
            new int[] {3, 142, 229},
            new int[] {0, 118, 234},
            new int[] {1, 190, 232}
        },
        
        // 7 / 4
        {}
    };
    
    // Each table here is a separate array object from every levelSequences table, so save's
    // reference comparison gives any of them a flag of 1.
    randomSequences = new int[][][] {
        //#1
        {
            new int[] {1, 40, 234},
            new int[] {2, 165, 222},
            new int[] {4, 65, 229},
            new int[] {3, 212, 233},
            new int[] {1, 152, 223},
            new int[] {6, 108, 234},
            new int[] {1, 105, 232},
            new int[] {0, 65, 242},
            new int[] {5, 208, 234},
            new int[] {6, 165, 212},
            new int[] {2, 40, 229},
            new int[] {3, 102, 233},
            new int[] {5, 52, 223},
            new int[] {6, 148, 234},
            new int[] {4, 65, 229},
            new int[] {3, 132, 233},
            new int[] {1, 132, 213}
        },
        
        //#2
        {
            new int[] {2, 185, 232},
            new int[] {4, 205, 229},
            new int[] {3, 42, 233},
            new int[] {5, 58, 234},
            new int[] {3, 142, 240},
            new int[] {1, 50, 223},
            new int[] {6, 118, 229},
            new int[] {1, 125, 232},
            new int[] {2, 205, 222},
            new int[] {0, 182, 223},
            new int[] {1, 108, 224},
            new int[] {3, 32, 220},
            new int[] {2, 55, 229},
            new int[] {4, 205, 229},
            new int[] {3, 82, 233},
            new int[] {5, 68, 234},
        },
        
        //#3
        {
            new int[] {2, 75, 222},
            new int[] {4, 105, 229},
            new int[] {3, 82, 219},
            new int[] {6, 118, 234},
            new int[] {1, 170, 232},
            new int[] {6, 65, 222},
            new int[] {2, 105, 242},
            new int[] {5, 88, 234},
            new int[] {0, 119, 233},
            new int[] {2, 155, 222},
            new int[] {6, 49, 229},
            new int[] {3, 62, 229},
            new int[] {0, 58, 224},
            new int[] {1, 150, 232}
        },
        
        //#4
        {
            new int[] {1, 40, 234},
            new int[] {4, 75, 229},
            new int[] {2, 75, 230},
            new int[] {3, 182, 223},
            new int[] {6, 118, 234},
            new int[] {0, 142, 233},
            new int[] {1, 205, 229},
            new int[] {5, 55, 240},
            new int[] {3, 72, 229},
            new int[] {2, 55, 222},
            new int[] {4, 165, 234},
            new int[] {6, 118, 240},
            new int[] {1, 40, 234},
            new int[] {4, 60, 239},
            new int[] {2, 105, 230},
            new int[] {3, 162, 223}
        }
    };
  }
  
  /**
   * Always begins at row 0 of the level's table with a new timer. A level outside 1 to 7 can
   * produce an index outside 0 to 27, which throws ArrayIndexOutOfBoundsException when the table
   * is read.
   */
  public static void start() {
    GameState state = GameState.getInstance();
    // For example, level 2 and sub level 2 give (2 - 1) * 4 + (2 - 1) = 5, which is the 2 / 2
    // table. Level 3 and sub level 3 give 10, the table with a single row.
    sequenceIndex = (state.getLevel() - 1) * 4 + (state.getSubLevel() - 1);
    steps = levelSequences[sequenceIndex];
    stepIndex = 0;
    
    // A new timer is made on every call, so any earlier timer's progress is dropped.
    // chooseSequence instead keeps an existing timer.
    timer = null;
    timer = TimerFactory.getInstance().createTimer(5000);
    timer.restart();
    // Starting with waiting false means update first waits for every bubble to be hidden before it
    // fades any in.
    waiting = false;
    finished = false;
  }
  
  /**
   * Starts from a random row rather than row 0, so the first pass before finished is set can cover
   * fewer rows than the table holds.
   */
  public static void chooseSequence() {
    // The bound passed is length - 1, so with four tables the argument is 3. Whether the last
    // table can ever be chosen depends on whether GameScreen.randomBelow treats its bound as
    // inclusive.
    sequenceIndex = GameScreen.randomBelow(randomSequences.length - 1);
    steps = randomSequences[sequenceIndex];
    // The row bound comes from the table chosen on the line above. For the first random table,
    // which has 17 rows, the argument is 16.
    stepIndex = GameScreen.randomBelow(steps.length - 1);
    
    // An existing timer keeps its current state, so a running interval carries over into the new
    // sequence.
    if (timer == null) {
      timer = TimerFactory.getInstance().createTimer(5000);
      timer.restart();
    }
    
    finished = false;
    waiting = false;
  }
  
  /**
   * Each bubble takes the next row in turn, so stepIndex moves by bubbles.length per call. With a
   * 12-row table, stepIndex 10 and five bubbles, the bubbles get rows 10, 11, 0, 1 and 2, and
   * finished becomes true partway through the loop. Always returns true, and an empty array
   * changes nothing.
   */
  public static boolean moveAll(Pickup[] bubbles) {
    for (int i = 0; i < bubbles.length; i++) {
      moveOne(bubbles[i]);
    }
    
    return true;
  }
  
  /**
   * Reads the row stepIndex points to on entry and then advances. Passing the last row resets
   * stepIndex to 0, sets finished and clears waiting. This method never checks finished, so the
   * next call starts the table again from row 0. Always returns true.
   */
  public static boolean moveOne(Pickup bubble) {
    bubble.setDepth(steps[stepIndex][0]);
    bubble.setPosition(steps[stepIndex][1], steps[stepIndex][2]);
    
    stepIndex++;
    if (stepIndex >= steps.length) {
      finished = true;
      waiting = false;
      stepIndex = 0;
    }
    
    return true;
  }
  
  /**
   * Does nothing once finished is set. Otherwise it alternates between two phases. With waiting
   * false it counts hidden bubbles and switches to waiting once all are hidden. With waiting true
   * it reveals hidden bubbles and switches back once all report visible. An empty array satisfies
   * both counts at once, so waiting flips on every call.
   */
  public static void update(Pickup[] bubbles) {
    if (finished) {
      return;
    }
    
    if (waiting) {
      // start one hidden bubble per timer run until all are visible
      int visible = 0;
      for (int i = 0, n = bubbles.length; i < n; i++) {
        if (!bubbles[i].isVisible()){
          // A bubble starts only when it is hidden and the timer has expired. Restarting the timer
          // makes the next hidden bubble wait a full interval. The break stops counting early,
          // which leaves visible short of bubbles.length, so waiting can only end on a later call
          // where no bubble is still hidden.
          if (timer.isExpired()) {
            bubbles[i].startFade();
            // GameState is read each time a bubble starts fading, not once per sequence, so the
            // bonus change follows the stage as it is at that moment.
            if (GameState.getInstance().isBonusStage()) {
              bubbles[i].applyBonusStage();
            }
            timer.restart();
            break;
          }
          
        } else {
          visible++;
        }
      }
      
      // Clearing waiting hands control to the other branch, which waits for every bubble to be
      // hidden again before the next reveal.
      if (visible == bubbles.length) {
        waiting = false;
      }
    } else {
      // wait until every bubble is hidden
      int hidden = 0;
      for (int i = 0; i < bubbles.length; i++) {
        if (!bubbles[i].isVisible()) {
          hidden++;
        }
      }
      
      // Revealing begins only when no bubble reports visible, so a single visible bubble holds
      // this phase.
      if (hidden == bubbles.length) {
        waiting = true;
      }
    }
  }
  
  public static boolean isFinished() {
    return finished;
  }
  
  /**
   * Layout is a 4-byte step index, then the timer's own block, then one byte for waiting and one
   * for finished, then a 4-byte sequence index and one byte that is 1 for a chooseSequence table.
   * It returns the offset just past the last byte. The buffer needs room for 11 bytes plus the
   * timer's size, and timer must already exist.
   */
  public static int save(byte[] data, int offset) {
    // step index
    System.arraycopy(ByteCodec.intToBytes(stepIndex), 0, data, offset, 4);
    // Each int takes the 4 bytes from ByteCodec.intToBytes. offset moves past exactly what was
    // written, so the next field lands right after it.
    offset += 4;
    
    // timer
    offset = timer.save(data, offset);
    
    // waiting flag
    int flag = 0;
    if (waiting) {
      flag = 1;
    }
    // Flags are written as 0 or 1, and load treats only 1 as true.
    data[offset] = (byte)flag;
    offset++;
    
    // finished flag
    flag = 0;
    if (finished) {
      flag = 1;
    }
    data[offset] = (byte)flag;
    offset++;
    
    // sequence
    System.arraycopy(ByteCodec.intToBytes(sequenceIndex), 0, data, offset, 4);
    offset += 4;
    // A reference comparison rather than a content check. If chooseSequence picked random table 2,
    // then levelSequences[2] is the 1 / 3 table, a different object, so the byte is 1. A table set
    // by start is that very object, so the byte is 0. Random indices are 0 to 3, so this lookup
    // stays in range.
    data[offset] = (byte)(steps == levelSequences[sequenceIndex] ? 0 : 1);
    offset++;
    
    // The returned offset is just past the flag byte, so a caller can write its next block from
    // there.
    return offset;
  }
  
  /**
   * Reads back in the exact order save wrote. Changing the order or size of any field in one
   * method requires the same change in the other. The saved sequence picks steps again, so the
   * step index applies to the table it was saved with, whichever start or chooseSequence set.
   */
  public static int load(byte[] data, int offset) {
    // step index
    stepIndex = ByteCodec.bytesToInt(data, offset);
    // stepIndex is taken as stored, with no check against the table's length. The timer block that
    // follows is read into the existing timer, so start or chooseSequence must have run before
    // load.
    offset += 4;
    
    // timer
    offset = timer.load(data, offset);
    
    // waiting flag
    if (data[offset] == 1) {
      // Any byte other than 1 reads as false, which matches the 0 or 1 that save writes.
      waiting = true;
    } else {
      waiting = false;
    }
    offset++;
    
    // finished flag
    if (data[offset] == 1) {
      // Restoring finished as true makes update return at once until start or chooseSequence runs
      // again.
      finished = true;
    } else {
      finished = false;
    }
    offset++;
    
    // sequence
    sequenceIndex = ByteCodec.bytesToInt(data, offset);
    offset += 4;
    // A flag of 1 selects randomSequences and any other value selects levelSequences.
    // sequenceIndex is not checked against either array's length, so the bytes must be ones that
    // save wrote.
    steps = data[offset] == 1 ? randomSequences[sequenceIndex] : levelSequences[sequenceIndex];
    offset++;
    
    // Callers chain further reads from this offset, exactly as they did when saving.
    return offset;
  }
}

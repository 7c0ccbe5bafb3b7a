/*
 * Holds the player's progress as a lazily created singleton: a level from 1 to 7 and a sub-level
 * from 1 to 4, read from the record store when the instance is built and written back when they
 * change. Per-level tables are indexed by level minus 1 and per-stage tables by getStageIndex, so
 * each lookup needs both values in range. Scores live in a Counter whose count and limit
 * restoreStats rebuilds from stored records.
 */
package unnamed;

public class GameState {

    private int level;
    private int maxLevel;
    /**
     * The 4 here is replaced by the stored value in the constructor.
     */
    private int subLevel = 4;
    private Counter stats;
    private static GameState instance;

    private int[][] rewardGrid;
    /**
     * One row per level, each holding the range minimum and then its maximum.
     */
    private static final int[][] rangeBounds = {
            {110, 230}, {110, 230}, {110, 230}, {110, 230}, {110, 230}, {110, 230}, {110, 230}
    };
    /**
     * One row per level and one entry per sub-level, in seconds.
     */
    private static final int[][] timeLimits = {
            {60, 60, 60, 90}, {60, 60, 60, 90}, {90, 90, 90, 120}, {90, 90, 90, 120},
            {150, 150, 150, 180}, {150, 150, 150, 180}, {180, 180, 180, 210}
    };
    /**
     * One entry per stage, 28 in all; each is the running total at which that stage ends, so a
     * stage's own span is its entry minus the one before.
     */
    private static final int[] scoreThresholds = {
            300, 700, 1200, 2200, 2500, 3100, 3800, 4800, 5400, 6100, 7000,
            8000, 9000, 10000, 11100, 12100, 13300, 14500, 15500, 16500, 17700,
            18900, 20400, 21400, 22900, 24200, 25700, 26700
    };
    private static final int[] bonusScores = {500, 700, 1000, 1400, 2000, 2500, 3000};
    private static final int[] levelGoals = {0, 0, 0, 15000, 10000, 8000, 5000};
    private static final int[] levelDurations = {35, 35, 25, 25, 25, 20, 20};
    /**
     * spawnCounts, pickupCounts and spawnPatterns also have one entry per stage, 28 each.
     */
    private static final int[] spawnCounts = {0, 0, 1, 2, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
    private static final int[] pickupCounts = {3, 3, 3, 0, 3, 3, 0, 0, 3, 3, 1, 0, 4, 4, 0, 0, 4, 4, 4, 0, 4, 4, 0, 0, 4, 4, 4, 0};
    private static final int[][][] spawnPatterns = {
            {{3, 2}}, {{3, 2}}, {{3, 2}}, new int[0][], {{3, 1}, {2, 2}}, {{3, 2}, {2, 1}}, {{3, 2}, {2, 2}, {1, 2}}, new int[0][], {{3, 2}}, {{3, 3}},
            {{2, 4}, {1, 2}}, new int[0][], {{3, 3}}, {{3, 1}, {2, 2}}, {{3, 3}, {1, 2}}, new int[0][], {{3, 2}, {2, 1}}, {{3, 1}, {2, 2}},
            {{3, 2}, {2, 2}}, new int[0][], {{3, 2}, {2, 2}}, {{2, 4}}, {{2, 2}, {1, 3}}, {{2, 3}}, {{3, 2}, {2, 2}}, {{3, 2}, {2, 2}},
            {{3, 1}, {2, 2}, {1, 2}}, new int[0][]
    };

    public static GameState getInstance() {
        if (instance == null) {
            instance = new GameState();
        }
        return instance;
    }

    /**
     * maxLevel comes from record 100 and the sub-level from record 101, each 1 when absent; play
     * starts on the highest unlocked level.
     */
    private GameState() {
        this.rewardGrid = new int[][]{
                {0, 0, 1, 0}, {1, 0, 1, 0}, {1, 0, 1, 0}, {1, 0, 1, 0}, {1, 0, 1, 0}, {1, 0, 1, 0}, {1, 0, 1, 0}
        };
        this.maxLevel = this.loadMaxLevel();
        this.level = this.maxLevel;
        this.subLevel = this.loadSubLevel();
        this.stats = new Counter();
    }

    /**
     * count must be set first, because getRemainingScore adds the current score: a stored 500 at
     * stage 1 gives a limit of 700 minus 300 plus 500, which is 900.
     */
    public void restoreStats() {
        this.stats.count = this.loadStoredScore();
        this.stats.limit = this.getRemainingScore();
    }

    /**
     * True on level 5 for every sub-level except the fourth.
     */
    public boolean isBonusStage() {
        if (this.level == 5 && this.subLevel != 4) {
            return true;
        }
        return false;
    }

    public boolean isBossStage() {
        if (this.level == 6 || this.level == 7) {
            return true;
        }
        return false;
    }

    public boolean hasBrickClusters() {
        // Level 3 at any sub-level, level 5 at sub-level 3 and level 7 at sub-level 2.
        if (this.level == 3 || (this.level == 5 && this.subLevel == 3) || (this.level == 7 && this.subLevel == 2)) {
            return true;
        }
        return false;
    }

    public int getScore() {
        return this.stats.count;
    }

    public void setScore(int score) {
        this.stats.setCount(score);
    }

    public int getRangeMin() {
        return rangeBounds[this.level - 1][0];
    }

    public int getRangeMax() {
        return rangeBounds[this.level - 1][1];
    }

    /**
     * Level 3, sub-level 4 gives 120 seconds, returned as 120000 and computed as a long.
     */
    public long getTimeLimitMillis() {
        return timeLimits[this.level - 1][this.subLevel - 1]*1000L;
    }

    public int getRemainingScore() {
        int stage = this.getStageIndex();
        int prev = stage - 1;
        int score = scoreThresholds[stage];
        int prevScore;
        // Stage 0 has no entry before it, so its span is the full 300.
        if (prev < 0) {
            prevScore = 0;
        } else {
            prevScore = scoreThresholds[prev];
        }
        return score - prevScore + this.getScore();
    }

    public int getSpawnCount() {
        return spawnCounts[this.getStageIndex()];
    }

    public int getPickupCount() {
        return pickupCounts[this.getStageIndex()];
    }

    public int getLevelGoal() {
        return levelGoals[this.level - 1];
    }

    public int getLevelDuration() {
        return levelDurations[this.level - 1];
    }

    public int[][] getSpawnPattern() {
        return spawnPatterns[this.getStageIndex()];
    }

    // four sub-levels per level
    private int getStageIndex() {
        // Level 2, sub-level 3 gives 4 plus 2, index 6; level 7, sub-level 4 gives the last index,
        // 27.
        return (this.level - 1) * 4 + (this.subLevel - 1);
    }

    public boolean isFinalStage() {
        // True only on level 7 with sub-level 4 and the counter's target reached.
        if (this.isFullyComplete() && this.level == 7) {
            return true;
        }
        return false;
    }

    public boolean isFullyComplete() {
        if (this.isLastSubStage() && this.isTargetReached()) {
            return true;
        }
        return false;
    }

    public boolean isTargetReached() {
        return this.stats.isReached();
    }

    public int getSubLevel() {
        return this.subLevel;
    }

    public boolean isLastSubStage() {
        if (this.subLevel == 4) {
            return true;
        }
        return false;
    }

    /**
     * Record 103 holds a marker: this writes 0, and advanceSubLevel writes 1.
     */
    public void resetLevelMarker() {
        byte[] bs = ByteCodec.intToBytes(0);
        RecordStoreCache.write(GameInit.storeName, 103, bs);
        RecordStoreCache.flush(GameInit.storeName);
    }

    /**
     * Stores the score and sets the marker before moving on, then writes the new sub-level, with
     * one flush after all three writes. The level itself does not change here.
     */
    public void advanceSubLevel() {
        byte[] score = ByteCodec.intToBytes(stats.count);
        RecordStoreCache.write(GameInit.storeName, 102, score);

        byte[] bs = ByteCodec.intToBytes(1);
        RecordStoreCache.write(GameInit.storeName, 103, bs);

        this.subLevel++;
        // After sub-level 4 the count wraps to 1 on levels 1 to 6.
        if (this.subLevel > 4) {
            this.subLevel = 1;
            // the last level stays on its final sub-level
            if (this.level == 7) {
                this.subLevel = 4;
            }
        }

        byte[] bytes = ByteCodec.intToBytes(this.subLevel);
        RecordStoreCache.write(GameInit.storeName, 101, bytes);
        RecordStoreCache.flush(GameInit.storeName);
    }

    /**
     * Creates record 103 as 0 when it is missing, then returns the score in record 102, or 0 when
     * that record is absent.
     */
    private int loadStoredScore() {
        byte[] bs = RecordStoreCache.read(GameInit.storeName, 103);
        if (bs == null) {
            byte[] bytes = ByteCodec.intToBytes(0);
            RecordStoreCache.write(GameInit.storeName, 103, bytes);
            RecordStoreCache.flush(GameInit.storeName);
        } else {
            ByteCodec.bytesToInt(bs, 0);
        }


        byte[] data = RecordStoreCache.read(GameInit.storeName, 102);
        int score;
        if (data == null) {
            score = 0;
        } else {
            score = ByteCodec.bytesToInt(data, 0);
        }

        return score;
    }

    public int getLevel() {
        return level;
    }

    public int getMaxLevel() {
        return this.maxLevel;
    }

    /**
     * The grid is per instance and indexed like the other tables; only a 1 gives a reward item.
     */
    public boolean hasRewardItem() {
        boolean reward = false;
        if (this.rewardGrid[this.level - 1][this.subLevel - 1] == 1) {
            reward = true;
        }

        return reward;
    }

    public void resetSubLevel() {
        this.subLevel = 1;

        byte[] data = ByteCodec.intToBytes(this.subLevel);
        RecordStoreCache.write(GameInit.storeName, 101, data);
        RecordStoreCache.flush(GameInit.storeName);
    }

    /**
     * Sets the unlocked level back to 1 both in the store and in memory, and removes record 1679;
     * the sub-level and score records are left as they are.
     */
    public void startNewGame() {
        byte[] data = ByteCodec.intToBytes(1);
        RecordStoreCache.write(GameInit.storeName, 100, data);
        RecordStoreCache.flush(GameInit.storeName);
        this.maxLevel = 1;
        this.level = 1;
        RecordStoreCache.remove(GameInit.storeName, 1679);
    }

    public void resetScore() {
        byte[] data = ByteCodec.intToBytes(0);
        RecordStoreCache.write(GameInit.storeName, 102, data);
        RecordStoreCache.flush(GameInit.storeName);
        this.stats.setCount(0);
    }

    private int loadMaxLevel() {
        byte[] data = RecordStoreCache.read(GameInit.storeName, 100);
        int value;
        if (data == null) {
            value = 1;
        } else {
            value = ByteCodec.bytesToInt(data, 0);
        }

        return value;
    }

    private int loadSubLevel() {
        byte[] data = RecordStoreCache.read(GameInit.storeName, 101);
        int value;
        if (data == null) {
            value = 1;
        } else {
            value = ByteCodec.bytesToInt(data, 0);
        }

        return value;
    }

    /**
     * Ignores values that are not above the current maximum or that are above 7. An unlock also
     * moves play to that level and restarts it at sub-level 1, which resetSubLevel stores.
     */
    public void unlockLevel(int newMaxLevel) {
        if (newMaxLevel > this.maxLevel && newMaxLevel <= 7) {
            byte[] bs = ByteCodec.intToBytes(newMaxLevel);
            RecordStoreCache.write(GameInit.storeName, 100, bs);
            RecordStoreCache.flush(GameInit.storeName);
            this.maxLevel = newMaxLevel;
            this.level = newMaxLevel;
            this.resetSubLevel();
        }

    }

    /**
     * Neither stored nor checked; a level outside 1 to 7 makes the table lookups throw
     * ArrayIndexOutOfBoundsException.
     */
    public void setLevel(int level) {
        this.level = level;
    }
}

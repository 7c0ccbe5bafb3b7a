/*
 * Loads each game image from its resource path on first request and keeps it in a static field, so
 * later calls return the same Image without loading again. Every getter follows the same check,
 * load and return pattern, and clearCache drops all the references so the next request loads
 * afresh. Nothing is loaded up front, and the private constructor means the class is used only
 * through its static methods.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class ImageCache {

    private static Image numberImage;
    private static Image numberGoalImage;
    private static Image blueFishImage;
    private static Image greenFishImage;
    private static Image violetFishImage;
    private static Image bombImage;
    private static Image explodeBombImage;
    private static Image redBombImage;
    private static Image shipImage;
    private static Image shipExplodeImage;
    private static Image avatarCatchImage;
    private static Image avatarLoseImage;
    private static Image avatarWinImage;
    private static Image avatarPoisonImage;
    private static Image shipHandImage;
    private static Image shipHookImage;
    private static Image explodeWaterImage;
    private static Image collisionImage;
    private static Image shadowImage;
    private static Image oceanItemImage;
    private static Image gemImage;
    private static Image stoneImage;
    private static Image bigFireStoneImage;
    private static Image fallFreezeStoneImage;
    private static Image shipEngineImage;
    private static Image shipIronImage;
    private static Image goldenHookImage;
    private static Image coralImage;
    private static Image warningImage;
    private static Image brkStockImage;
    private static Image stockIconImage;
    private static Image bubbleImage;
    private static Image[] coralImages;
    private static Image smallFocusImage;

    private ImageCache() {
    }

    /**
     * Only types 1, 2 and 3 have images; any other type falls through the switch and returns null,
     * so callers must handle a null result. Each colour is loaded on its own, the first time its
     * type is asked for.
     */
    public static Image getFishImage(int type) {
        Image result = null;
        switch (type) {
            case 1:
                if (violetFishImage == null) {
                    violetFishImage = ImageLoader.loadImage("/fish/violet");
                }

                result = violetFishImage;
                break;
            case 2:
                if (greenFishImage == null) {
                    greenFishImage = ImageLoader.loadImage("/fish/green");
                }

                result = greenFishImage;
                break;
            case 3:
                if (blueFishImage == null) {
                    blueFishImage = ImageLoader.loadImage("/fish/blue");
                }

                // As the last case it needs no break, since nothing follows it in the switch.
                result = blueFishImage;
        }

        return result;
    }

    /**
     * Each bomb getter caches its own image, so asking for one bomb picture never loads the
     * others.
     */
    public static Image getBombImage() {
        if (bombImage == null) {
            bombImage = ImageLoader.loadImage("/bomb/normal");
        }

        return bombImage;
    }

    public static Image getExplodeBombImage() {
        if (explodeBombImage == null) {
            explodeBombImage = ImageLoader.loadImage("/bomb/explode");
        }

        return explodeBombImage;
    }

    /**
     * The avatar images are cached separately, and each is loaded only when its own getter is
     * first called.
     */
    public static Image getAvatarCatchImage() {
        if (avatarCatchImage == null) {
            avatarCatchImage = ImageLoader.loadImage("/avatar/catch");
        }

        return avatarCatchImage;
    }

    public static Image getAvatarLoseImage() {
        if (avatarLoseImage == null) {
            avatarLoseImage = ImageLoader.loadImage("/avatar/lose");
        }

        return avatarLoseImage;
    }

    public static Image getAvatarPoisonImage() {
        if (avatarPoisonImage == null) {
            avatarPoisonImage = ImageLoader.loadImage("/avatar/bepoision");
        }

        return avatarPoisonImage;
    }

    public static Image getAvatarWinImage() {
        if (avatarWinImage == null) {
            avatarWinImage = ImageLoader.loadImage("/avatar/win");
        }

        return avatarWinImage;
    }

    /**
     * Ship parts each have their own field, so drawing the hull alone does not load the hand,
     * hook, engine or iron images.
     */
    public static Image getShipImage() {
        if (shipImage == null) {
            shipImage = ImageLoader.loadImage("/ship/normal");
        }

        return shipImage;
    }

    public static Image getShipExplodeImage() {
        if (shipExplodeImage == null) {
            shipExplodeImage = ImageLoader.loadImage("/ship/explode");
        }

        return shipExplodeImage;
    }

    public static Image getExplodeWaterImage() {
        if (explodeWaterImage == null) {
            explodeWaterImage = ImageLoader.loadImage("/effect/explodewater");
        }

        return explodeWaterImage;
    }

    public static Image getCollisionImage() {
        if (collisionImage == null) {
            collisionImage = ImageLoader.loadImage("/effect/collision");
        }

        return collisionImage;
    }

    public static Image getShipHandImage() {
        if (shipHandImage == null) {
            shipHandImage = ImageLoader.loadImage("/ship/hand");
        }

        return shipHandImage;
    }

    public static Image getShipHookImage() {
        if (shipHookImage == null) {
            shipHookImage = ImageLoader.loadImage("/ship/hook");
        }

        return shipHookImage;
    }

    public static Image getOceanItemImage() {
        if (oceanItemImage == null) {
            oceanItemImage = ImageLoader.loadImage("/oceanitem/catchitem");
        }

        return oceanItemImage;
    }

    public static Image getStoneImage() {
        if (stoneImage == null) {
            stoneImage = ImageLoader.loadImage("/background/stone");
        }

        return stoneImage;
    }

    public static Image getBigFireStoneImage() {
        if (bigFireStoneImage == null) {
            bigFireStoneImage = ImageLoader.loadImage("/background/bk7/bigfirestone");
        }

        return bigFireStoneImage;
    }

    public static Image getFallFreezeStoneImage() {
        if (fallFreezeStoneImage == null) {
            fallFreezeStoneImage = ImageLoader.loadImage("/background/bk5/fallfreezestone");
        }

        return fallFreezeStoneImage;
    }

    /**
     * StatusIndicator's constructor takes its image from here, so the first indicator built after
     * clearCache reloads the file and later ones share that new copy.
     */
    public static Image getShadowImage() {
        if (shadowImage == null) {
            shadowImage = ImageLoader.loadImage("/effect/shadow");
        }

        return shadowImage;
    }

    public static Image getGemImage() {
        if (gemImage == null) {
            gemImage = ImageLoader.loadImage("/gem");
        }

        return gemImage;
    }

    public static Image getEngineImage() {
        if (shipEngineImage == null) {
            shipEngineImage = ImageLoader.loadImage("/ship/engine");
        }

        return shipEngineImage;
    }

    public static Image getIronImage() {
        if (shipIronImage == null) {
            shipIronImage = ImageLoader.loadImage("/ship/iron");
        }

        return shipIronImage;
    }

    public static Image getGoldenHookImage() {
        if (goldenHookImage == null) {
            goldenHookImage = ImageLoader.loadImage("/ship/newgoldenhook");
        }

        return goldenHookImage;
    }

    /**
     * A single picture from the bk3 folder, cached apart from the twelve-image set that
     * getCoralImages loads.
     */
    public static Image getCoralImage() {
        if (coralImage == null) {
            coralImage = ImageLoader.loadImage("/background/bk3/coral");
        }

        return coralImage;
    }

    public static Image getNumberImage() {
        if (numberImage == null) {
            numberImage = ImageLoader.loadImage("/num");
        }

        return numberImage;
    }

    public static Image getNumberGoalImage() {
        if (numberGoalImage == null) {
            numberGoalImage = ImageLoader.loadImage("/numgoal");
        }

        return numberGoalImage;
    }

    public static Image getWarningImage() {
        if (warningImage == null) {
            warningImage = ImageLoader.loadImage("/warning");
        }

        return warningImage;
    }

    public static Image getBrkStockImage() {
        if (brkStockImage == null) {
            brkStockImage = ImageLoader.loadImage("/brkStock");
        }

        return brkStockImage;
    }

    public static Image getStockIconImage() {
        if (stockIconImage == null) {
            stockIconImage = ImageLoader.loadImage("/stockicon");
        }

        return stockIconImage;
    }

    public static Image getBubbleImage() {
        if (bubbleImage == null) {
            bubbleImage = ImageLoader.loadImage("/bubble");
        }

        return bubbleImage;
    }

    /**
     * The first call loads all twelve numbered files, 0 to 11, at once. The array itself is
     * returned, so anything a caller writes into it is seen by every later caller.
     */
    public static Image[] getCoralImages() {
        if (coralImages == null) {
            coralImages = new Image[12];

            for (int i = 0; i < coralImages.length; ++i) {
                coralImages[i] = ImageLoader.loadImage("/background/coral/" + i);
            }
        }

        return coralImages;
    }

    public static Image getRedBombImage() {
        if (redBombImage == null) {
            redBombImage = ImageLoader.loadImage("/bomb/redbomb");
        }

        return redBombImage;
    }

    public static Image getSmallFocusImage() {
        if (smallFocusImage == null) {
            smallFocusImage = ImageLoader.loadImage("/smallfocus");
        }

        return smallFocusImage;
    }

    /**
     * Only forgets the cached references: Image objects already handed out stay with their
     * holders, and the next getter call loads a new object for that path, so old and new copies
     * can both be in memory.
     */
    public static void clearCache() {
        numberImage = null;
        numberGoalImage = null;
        blueFishImage = null;
        greenFishImage = null;
        violetFishImage = null;
        bombImage = null;
        explodeBombImage = null;
        redBombImage = null;
        shipImage = null;
        shipExplodeImage = null;
        avatarCatchImage = null;
        avatarLoseImage = null;
        avatarWinImage = null;
        avatarPoisonImage = null;
        shipHandImage = null;
        shipHookImage = null;
        explodeWaterImage = null;
        collisionImage = null;
        shadowImage = null;
        oceanItemImage = null;
        gemImage = null;
        stoneImage = null;
        bigFireStoneImage = null;
        fallFreezeStoneImage = null;
        shipEngineImage = null;
        shipIronImage = null;
        goldenHookImage = null;
        coralImage = null;
        warningImage = null;
        brkStockImage = null;
        stockIconImage = null;
        bubbleImage = null;
        coralImages = null;
        smallFocusImage = null;
    }
}

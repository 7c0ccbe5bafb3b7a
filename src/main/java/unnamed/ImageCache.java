package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Static lazy cache: each getter loads its image on first use and returns the same instance until
 * clearCache.
 */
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

    public static Image getFishImage(int type) {
        Image result = null;
        // Fish types 1 to 3 map to violet, green and blue; any other type returns null.
        switch (type) {
            case 1:
                if (violetFishImage == null) {
                    violetFishImage = ImageLoader.load("/fish/violet");
                }

                result = violetFishImage;
                break;
            case 2:
                if (greenFishImage == null) {
                    greenFishImage = ImageLoader.load("/fish/green");
                }

                result = greenFishImage;
                break;
            case 3:
                if (blueFishImage == null) {
                    blueFishImage = ImageLoader.load("/fish/blue");
                }

                result = blueFishImage;
        }

        return result;
    }

    public static Image getBombImage() {
        if (bombImage == null) {
            bombImage = ImageLoader.load("/bomb/normal");
        }

        return bombImage;
    }

    public static Image getExplodeBombImage() {
        if (explodeBombImage == null) {
            explodeBombImage = ImageLoader.load("/bomb/explode");
        }

        return explodeBombImage;
    }

    public static Image getAvatarCatchImage() {
        if (avatarCatchImage == null) {
            avatarCatchImage = ImageLoader.load("/avatar/catch");
        }

        return avatarCatchImage;
    }

    public static Image getAvatarLoseImage() {
        if (avatarLoseImage == null) {
            avatarLoseImage = ImageLoader.load("/avatar/lose");
        }

        return avatarLoseImage;
    }

    public static Image getAvatarPoisonImage() {
        if (avatarPoisonImage == null) {
            // The path is spelled as the resource is named; changing it would not find the file.
            avatarPoisonImage = ImageLoader.load("/avatar/bepoision");
        }

        return avatarPoisonImage;
    }

    public static Image getAvatarWinImage() {
        if (avatarWinImage == null) {
            avatarWinImage = ImageLoader.load("/avatar/win");
        }

        return avatarWinImage;
    }

    public static Image getShipImage() {
        if (shipImage == null) {
            shipImage = ImageLoader.load("/ship/normal");
        }

        return shipImage;
    }

    public static Image getShipExplodeImage() {
        if (shipExplodeImage == null) {
            shipExplodeImage = ImageLoader.load("/ship/explode");
        }

        return shipExplodeImage;
    }

    public static Image getExplodeWaterImage() {
        if (explodeWaterImage == null) {
            explodeWaterImage = ImageLoader.load("/effect/explodewater");
        }

        return explodeWaterImage;
    }

    public static Image getCollisionImage() {
        if (collisionImage == null) {
            collisionImage = ImageLoader.load("/effect/collision");
        }

        return collisionImage;
    }

    public static Image getShipHandImage() {
        if (shipHandImage == null) {
            shipHandImage = ImageLoader.load("/ship/hand");
        }

        return shipHandImage;
    }

    public static Image getShipHookImage() {
        if (shipHookImage == null) {
            shipHookImage = ImageLoader.load("/ship/hook");
        }

        return shipHookImage;
    }

    public static Image getOceanItemImage() {
        if (oceanItemImage == null) {
            oceanItemImage = ImageLoader.load("/oceanitem/catchitem");
        }

        return oceanItemImage;
    }

    public static Image getStoneImage() {
        if (stoneImage == null) {
            stoneImage = ImageLoader.load("/background/stone");
        }

        return stoneImage;
    }

    public static Image getBigFireStoneImage() {
        if (bigFireStoneImage == null) {
            bigFireStoneImage = ImageLoader.load("/background/bk7/bigfirestone");
        }

        return bigFireStoneImage;
    }

    public static Image getFallFreezeStoneImage() {
        if (fallFreezeStoneImage == null) {
            fallFreezeStoneImage = ImageLoader.load("/background/bk5/fallfreezestone");
        }

        return fallFreezeStoneImage;
    }

    public static Image getShadowImage() {
        if (shadowImage == null) {
            shadowImage = ImageLoader.load("/effect/shadow");
        }

        return shadowImage;
    }

    public static Image getGemImage() {
        if (gemImage == null) {
            gemImage = ImageLoader.load("/gem");
        }

        return gemImage;
    }

    public static Image getEngineImage() {
        if (shipEngineImage == null) {
            shipEngineImage = ImageLoader.load("/ship/engine");
        }

        return shipEngineImage;
    }

    public static Image getIronImage() {
        if (shipIronImage == null) {
            shipIronImage = ImageLoader.load("/ship/iron");
        }

        return shipIronImage;
    }

    public static Image getGoldenHookImage() {
        if (goldenHookImage == null) {
            goldenHookImage = ImageLoader.load("/ship/newgoldenhook");
        }

        return goldenHookImage;
    }

    public static Image getCoralImage() {
        if (coralImage == null) {
            coralImage = ImageLoader.load("/background/bk3/coral");
        }

        return coralImage;
    }

    public static Image getNumberImage() {
        if (numberImage == null) {
            numberImage = ImageLoader.load("/num");
        }

        return numberImage;
    }

    public static Image getNumberGoalImage() {
        if (numberGoalImage == null) {
            numberGoalImage = ImageLoader.load("/numgoal");
        }

        return numberGoalImage;
    }

    public static Image getWarningImage() {
        if (warningImage == null) {
            warningImage = ImageLoader.load("/warning");
        }

        return warningImage;
    }

    public static Image getBrkStockImage() {
        if (brkStockImage == null) {
            brkStockImage = ImageLoader.load("/brkStock");
        }

        return brkStockImage;
    }

    public static Image getStockIconImage() {
        if (stockIconImage == null) {
            stockIconImage = ImageLoader.load("/stockicon");
        }

        return stockIconImage;
    }

    public static Image getBubbleImage() {
        if (bubbleImage == null) {
            bubbleImage = ImageLoader.load("/bubble");
        }

        return bubbleImage;
    }

    public static Image[] getCoralImages() {
        if (coralImages == null) {
            // Loads all twelve coral images, 0 to 11, on the first call.
            coralImages = new Image[12];

            for (int i = 0; i < coralImages.length; ++i) {
                coralImages[i] = ImageLoader.load("/background/coral/" + i);
            }
        }

        return coralImages;
    }

    public static Image getRedBombImage() {
        if (redBombImage == null) {
            redBombImage = ImageLoader.load("/bomb/redbomb");
        }

        return redBombImage;
    }

    public static Image getSmallFocusImage() {
        if (smallFocusImage == null) {
            smallFocusImage = ImageLoader.load("/smallfocus");
        }

        return smallFocusImage;
    }

    /**
     * Drops every reference so the images can be reclaimed. The next getter call loads its image
     * again.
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

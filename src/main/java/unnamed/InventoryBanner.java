/*
 * Draws one stock image at the owning inventory screen's panel origin, shifted by the screen
 * offset; update does nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class InventoryBanner extends ScreenLayer {

    Image image;
    final InventoryScreen owner;

    InventoryBanner(InventoryScreen inventoryScreen) {
        this.owner = inventoryScreen;
        this.image = ImageCache.getBrkStockImage();
    }

    @Override
    public void update() {
    }

    @Override
    public void paint(Graphics g) {
        // X adds all of offsetX, but Y adds only a quarter of offsetY (shift right by 2).
        g.drawImage(
                image,
                InventoryScreen.getOriginX(owner) + Config.offsetX,
                InventoryScreen.getOriginY(owner) + (Config.offsetY >> 2),
                0);
    }
}

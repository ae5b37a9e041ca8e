/*
 * Keeps one shared view offset in scaled screen pixels: scrollX/scrollY is where the view is and
 * targetX/targetY is where it is heading. updateBounds places both for a newly entered map,
 * smoothScroll eases scroll towards target on each call, and followPlayer and dragTo pick new
 * targets. updateBounds caches the static tileSize and shiftAmount, so it must run for the current
 * map before the others.
 */
package Nothing;

import Nothing.main.Game;
import Nothing.main.GameMidlet;

public final class Camera {
    private static Camera instance;
    public int scrollX;
    public int scrollY;
    public int targetX;
    public int targetY;
    private int maxScrollX;
    private int maxScrollY;
    /**
     * Compared with System.currentTimeMillis() / 100, so it counts tenths of a second;
     * followPlayer keeps its current target for 2 s after it.
     */
    public long lastTouchTime;
    private int velocityX;
    private int accelX;
    private int velocityY;
    private int accelY;
    /**
     * Lead in pixels ahead of the player's facing; updateBounds overwrites any setShift value with
     * a tenth of the screen width.
     */
    private static int shiftAmount;
    private static int tileSize;
    public static boolean scrollLocked = false;

    public static Camera getInstance() {
        if (instance == null) {
            instance = new Camera();
        }
        return instance;
    }

    public static void setShift(int shift) {
        shiftAmount = shift;
    }

    public final void updateBounds(int mapNumber) {
        if (GameMidlet.player == null) {
            return;
        }
        // Cached statically for dragTo, followPlayer and clampScroll.
        tileSize = World.tileSize * Config.scale;
        shiftAmount = Game.width / 10;
        if (GameMidlet.player.x * Config.scale > Game.centerX) {
            // Centre on the player unless that would show past the right end less one tile; in
            // that case pin to the right end.
            if (GameMidlet.player.x * Config.scale < World.mapWidth * tileSize - Game.centerX - tileSize) {
                targetX = GameMidlet.player.x * Config.scale - Game.centerX;
            } else {
                targetX = World.mapWidth * tileSize - Game.width;
                if (targetX < 0) {
                    targetX = 0;
                }
            }
        } else {
            targetX = 0;
        }
        // A map narrower than the screen gets a negative, centring offset: screen 240 and map 200
        // give -20.
        if (Game.width > World.mapWidth * tileSize) {
            targetX = -(Game.width - World.mapWidth * tileSize) / 2;
        }
        // Vertical centring applies only on these maps (mapNumber is the map id + 1); otherwise the
        // view is anchored to the map bottom.
        if (Game.height > World.mapHeight * tileSize && (mapNumber - 1 == 57 || mapNumber - 1 == 58 || mapNumber - 1 == 59 || mapNumber - 1 == 10)) {
            targetY = -(Game.height - World.mapHeight * tileSize) / 2;
        } else {
            targetY = World.mapHeight * tileSize - Game.height;
        }
        maxScrollX = World.mapWidth * tileSize - Game.width;
        maxScrollY = World.mapHeight * tileSize - Game.height;
        // scrollY is not set from targetY here, only capped.
        scrollX = targetX;
        if (scrollX < 0) {
            scrollX = 0;
        }
        if (scrollX > maxScrollX) {
            scrollX = maxScrollX;
        }
        if (scrollY > maxScrollY) {
            scrollY = maxScrollY;
        }
        if (targetY > maxScrollY) {
            targetY = maxScrollY;
        }
    }

    public final void snapToTarget() {
        scrollX = targetX;
        scrollY = targetY;
    }

    public final void smoothScroll() {
        if (!scrollLocked) {
            if (scrollX != targetX) {
                // eases towards the target in 1/16 steps, keeping the remainder
                velocityX = targetX - scrollX << 1;
                accelX += velocityX;
                scrollX += accelX >> 4;
                accelX &= 15;
                if (scrollX < 0) {
                    scrollX = 0;
                }
                if (scrollX > maxScrollX) {
                    scrollX = maxScrollX;
                }
            }
        } else {
            // While scrollLocked, X is not eased at all, only kept inside the map range; Y below
            // still eases.
            if (scrollX < 0) {
                scrollX = 0;
            }
            if (scrollX > World.mapWidth * World.tileSize * Config.scale - Game.width) {
                scrollX = World.mapWidth * World.tileSize * Config.scale - Game.width;
            }
        }
        if (scrollY != targetY) {
            velocityY = targetY - scrollY << 1;
            accelY += velocityY;
            scrollY += accelY >> 4;
            accelY &= 15;
            if (scrollY > maxScrollY) {
                scrollY = maxScrollY;
            }
        }
    }

    public final void dragTo(int x, int y) {
        lastTouchTime = 0L;
        targetX = x - Game.centerX;
        targetY = y - Game.centerY;
        if (targetX < 0) {
            targetX = 0;
        }
        // Checked after the zero clamp, so on a map narrower than the screen this negative bound
        // wins until clampScroll recentres.
        if (targetX > World.mapWidth * tileSize - Game.width) {
            targetX = World.mapWidth * tileSize - Game.width;
        }
        if (targetY < 0) {
            targetY = 0;
        }
        if (targetY > World.mapHeight * tileSize - Game.height) {
            targetY = World.mapHeight * tileSize - Game.height;
        }
        clampScroll();
    }

    public final void reset() {
        targetX = 0;
        scrollX = 0;
        targetY = 0;
        scrollY = 0;
    }

    public final void followPlayer() {
        smoothScroll();
        // smoothScroll has already run, so easing continues during this pause.
        if (System.currentTimeMillis() / 100L - lastTouchTime < 20L) {
            return;
        }
        int playerX;
        if (GameMidlet.player.facing == 0) {
            playerX = GameMidlet.player.x * Config.scale + shiftAmount;
        } else {
            playerX = GameMidlet.player.x * Config.scale - shiftAmount;
        }
        if (playerX > Game.centerX && playerX < World.mapWidth * tileSize - Game.centerX) {
            targetX = playerX - Game.centerX;
        }
        if (GameMidlet.player.y * Config.scale <= World.mapHeight * tileSize - (Game.centerY - tileSize)) {
            // Puts the player one tile below the screen centre: with height 320, centreY 160 and
            // tile 32 the player is drawn at y 192.
            targetY = GameMidlet.player.y * Config.scale - (Game.height - (Game.centerY - tileSize));
        }
        if (GameMidlet.player.facing == Entity.LEFT) {
            if (GameMidlet.player.x * Config.scale < Game.centerX) {
                targetX = 0;
            }
        } else if (GameMidlet.player.x * Config.scale > World.mapWidth * tileSize - Game.centerX) {
            targetX = World.mapWidth * tileSize - Game.width;
        }
        clampScroll();
    }

    // centres maps that are smaller than the view
    private void clampScroll() {
        // Vertical centring also needs the region's screenFlags entry to be -1 and no open dialog.
        if (Game.currentRegion >= 0 && Game.currentRegion < World.screenFlags.length && World.screenFlags[Game.currentRegion] == -1 && Game.dialog == null && Game.height > World.mapHeight * tileSize) {
            scrollY = targetY = -(Game.height - World.mapHeight * tileSize) / 2;
        }
        if (Game.width > World.mapWidth * tileSize) {
            scrollX = targetX = -(Game.width - World.mapWidth * tileSize) / 2;
        }
    }
}

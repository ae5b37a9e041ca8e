package Nothing;

import Nothing.main.Game;
import Nothing.main.GameMidlet;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The map: one holder for the current region's tiles, the objects standing on it (players,
 * transports, pets, farm objects and walkers, particles), the city markers, and the selection.
 * The static part is the map data; an instance (Game.mapView) is the view that loads, steps and
 * paints it. The current region id is Game.currentRegion. Positions are unscaled map pixels; a cell is
 * tileSize pixels square.
 *
 * Map files are resources "<resourcePath>/m<n>" (n = region + 1): one byte width, one byte
 * height, then width * height tile bytes, row by row (no file: an open 34 x 26 field). The tile
 * picture is "<resourcePath>/t<n>.png",
 * a strip of tileSize * scale squares indexed by tile value. The city's tiles may instead arrive
 * from the server (WorldScreen.loadMapData).
 */
public class World {
    /**
     * Cell size in unscaled map pixels; painted cells are tileSize * Config.scale pixels.
     */
    public static int tileSize = 24;
    public static short[] tiles = new short[0];
    /** Second layer of cell codes (farm: buildings, fences); same size as tiles when used. */
    public static byte[] objectLayer = new byte[0];
    public static int mapWidth;
    public static int mapHeight;
    /** Region whose tiles are loaded, -1 none (the city map of CityMapScreen is not a region). */
    public static int loadedMapId = -1;
    public static Image tileImage;
    public static int backgroundColor;
    public static Image markerImage;
    /** Per-region flags; -1 centres a short map vertically (Camera). */
    public static byte[] screenFlags = new byte[0];
    /** Colour index (Palette) of shadows and outlines on the current map. */
    public static int themeIndex;
    /** Farm loading progress: 0 while a farm is being built, 1 when done. */
    public static int loadPhase = 1;

    /** Everything drawn in depth order: PlayerAvatar, MovingSprite, Pet, farm MapObjects. */
    public static Vector objects = new Vector();
    /** City gates and named places (AnimatedMarker), drawn over the objects. */
    public static Vector markers = new Vector();
    /** Decorations given with the region (MapItem), drawn on the ground. */
    public static Vector mapItems = new Vector();
    /** Farm animals, stepped and drawn with the objects. */
    public static Vector walkers = new Vector();
    /** Thrown farm items, stepped and drawn over the objects. */
    public static Vector particles = new Vector();
    /** Effects (AnimatedSprite): on the ground under the objects, and over them. */
    public static Vector groundEffects = new Vector();
    public static Vector attachedEffects = new Vector();
    public static Vector skyEffects = new Vector();
    public static Vector overlayEffects = new Vector();
    /** Map listeners registered by WorldScreen.registerListener. */
    public static Vector listeners;

    public static WorldObject selectedObject;
    /** Centre soft key shown while an object is selected (its label is set by the screen). */
    public static Button selectedButton = new Button("", new PlayerMenuAction());
    public static boolean showLabels = true;

    // ---- cells ----

    public static int cellIndex(int x, int y) {
        // Callers must keep x and y on the map (isFree checks getTile first). Example: tileSize
        // 24, mapWidth 34, (50, 30) gives 1 * 34 + 2 = 36.
        return (y / tileSize) * mapWidth + x / tileSize;
    }

    /** Tile at map pixel (x, y), or -1 outside the map. */
    public static int getTile(int x, int y) {
        if (x < 0 || y < 0 || mapWidth <= 0) {
            return -1;
        }
        int cx = x / tileSize;
        int cy = y / tileSize;
        if (cx >= mapWidth || cy >= mapHeight) {
            return -1;
        }
        int i = cy * mapWidth + cx;
        // Guards against tiles shorter than mapWidth * mapHeight; such cells read as -1.
        return i < tiles.length ? tiles[i] : -1;
    }

    /** A map pixel can be walked on when it lies on the map and its cell has no object-layer code. */
    public static boolean isFree(int x, int y) {
        if (getTile(x, y) < 0) {
            return false;
        }
        int i = cellIndex(x, y);
        // Cells past the end of objectLayer count as free, so an empty layer blocks nothing.
        return i >= objectLayer.length || objectLayer[i] == 0;
    }

    /** Empties cell (cx, cy) of the object layer. */
    public static void clearCell(int cx, int cy) {
        // cx and cy are cells, not pixels; only the flat index is range-checked.
        int i = cy * mapWidth + cx;
        if (i >= 0 && i < objectLayer.length) {
            objectLayer[i] = 0;
        }
    }

    // ---- objects ----

    public static PlayerAvatar findPlayer(int id) {
        // Searches objects only, in draw order; the first player with that id is returned.
        for (int i = 0; i < objects.size(); i++) {
            Object o = objects.elementAt(i);
            if (o instanceof PlayerAvatar && ((PlayerAvatar) o).id == id) {
                return (PlayerAvatar) o;
            }
        }
        return null;
    }

    /** The object with Entity id `id` (players, walkers), or null. */
    public static WorldObject findEntity(int id) {
        for (int i = 0; i < objects.size(); i++) {
            Object o = objects.elementAt(i);
            if (o instanceof Entity && ((Entity) o).id == id) {
                return (WorldObject) o;
            }
        }
        // Walkers live outside objects, so they are searched second; an object wins over a walker
        // with the same id.
        for (int i = 0; i < walkers.size(); i++) {
            Object o = walkers.elementAt(i);
            if (o instanceof Entity && ((Entity) o).id == id) {
                return (WorldObject) o;
            }
        }
        return null;
    }

    public static Pet findPet(int ownerId) {
        for (int i = 0; i < objects.size(); i++) {
            Object o = objects.elementAt(i);
            if (o instanceof Pet && ((Pet) o).ownerId == ownerId) {
                return (Pet) o;
            }
        }
        return null;
    }

    /** Adds a player (and its pet, if it has one) unless a player with that id is already there. */
    public static void addPlayer(PlayerAvatar player) {
        // A duplicate id is not added twice, but the pet check below still runs for it.
        if (findPlayer(player.id) == null) {
            objects.addElement(player);
        }
        if (player.petId != -1 && findPet(player.id) == null) {
            objects.addElement(new Pet(player, player.petId));
        }
        // Sorted at once so the new entries draw in depth order before the next update.
        sortByDepth(objects);
    }

    /** Puts a farm object of the given type at (x, y). */
    public static void placeObject(int type, int x, int y) {
        objects.addElement(new MapObject(type, x, y, 0));
        sortByDepth(objects);
    }

    /** Insertion sort by y (feet position), then priority, so nearer objects draw last. */
    public static void sortByDepth(Vector list) {
        for (int i = 1; i < list.size(); i++) {
            WorldObject e = (WorldObject) list.elementAt(i);
            int j = i - 1;
            while (j >= 0) {
                WorldObject prev = (WorldObject) list.elementAt(j);
                // Stops at the first earlier element that is not deeper, so equal y and priority
                // keep their order. Example: two objects at y 100 with priority 1 and 0 end as
                // priority 0 then 1.
                if (prev.y < e.y || prev.y == e.y && prev.priority <= e.priority) {
                    break;
                }
                j--;
            }
            // Only a moved element is taken out and reinserted.
            if (j + 1 != i) {
                list.removeElementAt(i);
                list.insertElementAt(e, j + 1);
            }
        }
    }

    // ---- files ----

    /** Opens map file n positioned at its first tile byte (after the width/height header). */
    public static InputStream openMap(int n) {
        InputStream in = World.class.getResourceAsStream(Strings.resourcePath() + "/m" + n);
        if (in == null) {
            return null;
        }
        try {
            // The width and height bytes are skipped and discarded; a failed read is printed and
            // the stream still returned.
            in.read();
            in.read();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return in;
    }

    // ---- the view (Game.mapView) ----

    /** Reads map file n: size, tiles and tile picture. Region n - 1 then counts as loaded. */
    public final void loadTiles(int n) {
        InputStream in = World.class.getResourceAsStream(Strings.resourcePath() + "/m" + n);
        if (in != null) {
            try {
                DataInputStream data = new DataInputStream(in);
                mapWidth = data.readUnsignedByte();
                mapHeight = data.readUnsignedByte();
                // Example: a 34 x 26 map holds 884 tile bytes; each reads as 0 to 255.
                tiles = new short[mapWidth * mapHeight];
                for (int i = 0; i < tiles.length; i++) {
                    tiles[i] = (short) data.readUnsignedByte();
                }
                data.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // A region without a map file is an open field of the city map's size (34 x 26 cells).
            mapWidth = 34;
            mapHeight = 26;
            tiles = new short[mapWidth * mapHeight];
        }
        // The object layer starts empty on every load, sized to the tiles.
        objectLayer = new byte[tiles.length];
        try {
            tileImage = Image.createImage(Strings.resourcePath() + "/t" + n + ".png");
        } catch (IOException e) {
            // Without a tile picture, paintBackground draws only the background colour.
            tileImage = null;
        }
        // Set even when reading failed, so loadRegion does not read this region again.
        loadedMapId = n - 1;
    }

    /**
     * Enters region n - 1: it becomes Game.currentRegion, the object lists are emptied and the local player
     * put back, the tiles are read when another region's are loaded, and the camera is bounded.
     */
    public final void loadRegion(int n) {
        // Region ids are n - 1: file m1 is region 0.
        Game.currentRegion = n - 1;
        // mapItems and listeners are not emptied here.
        objects.removeAllElements();
        markers.removeAllElements();
        walkers.removeAllElements();
        particles.removeAllElements();
        groundEffects.removeAllElements();
        attachedEffects.removeAllElements();
        skyEffects.removeAllElements();
        overlayEffects.removeAllElements();
        selectedObject = null;
        // Re-entering the same region keeps its tiles and its objectLayer codes.
        if (loadedMapId != n - 1) {
            loadTiles(n);
        }
        if (GameMidlet.player != null) {
            // Re-added after the clear; addPlayer also brings back its pet when petId is set.
            addPlayer(GameMidlet.player);
        }
        // Bounds are set after the tiles load, then the camera snaps to its target.
        Camera.getInstance().updateBounds(n);
        Camera.getInstance().snapToTarget();
        if (listeners != null) {
            // Listeners run last, with the region id n - 1.
            for (int i = 0; i < listeners.size(); i++) {
                ((MapListener) listeners.elementAt(i)).regionEntered(n - 1);
            }
        }
    }

    /** Before a region is (re-)entered: no selection, no thrown items, the camera follows again. */
    public final void resetScene() {
        select(null);
        particles.removeAllElements();
        Camera.getInstance().lastTouchTime = 0;
    }

    /** Steps every object once, drops players that left, and keeps the depth order. */
    public final void update() {
        // Backwards, so removing element i does not skip the next one.
        for (int i = objects.size() - 1; i >= 0; i--) {
            WorldObject e = (WorldObject) objects.elementAt(i);
            if (e instanceof PlayerAvatar && ((PlayerAvatar) e).removed) {
                objects.removeElementAt(i);
                if (selectedObject == e) {
                    selectedObject = null;
                }
                continue;
            }
            // The local player is never stepped here.
            if (e != GameMidlet.player) {
                e.update();
            }
        }
        // Backwards as well, so an element that drops itself from its list during update does not
        // cause the next one to be skipped.
        for (int i = walkers.size() - 1; i >= 0; i--) {
            ((WorldObject) walkers.elementAt(i)).update();
        }
        for (int i = particles.size() - 1; i >= 0; i--) {
            ((WorldObject) particles.elementAt(i)).update();
        }
        Vector[] effects = new Vector[]{groundEffects, attachedEffects, skyEffects, overlayEffects};
        for (int k = 0; k < effects.length; k++) {
            for (int i = effects[k].size() - 1; i >= 0; i--) {
                ((WorldObject) effects[k].elementAt(i)).update();
            }
        }
        // Steps may change y, so the depth order is restored after all of them.
        sortByDepth(objects);
    }

    /** Per-tick animation: markers bob and the camera follows the player. */
    public final void animate() {
        for (int i = 0; i < markers.size(); i++) {
            ((AnimatedMarker) markers.elementAt(i)).advanceFrame();
        }
        Camera.getInstance().followPlayer();
    }

    /** Touch selection: a tap on an object selects it, a tap elsewhere clears the selection. */
    public final void handleInput() {
        if (!Game.pointerReleased) {
            return;
        }
        Camera cam = Camera.getInstance();
        // Screen pixels plus scroll, divided by scale, give map pixels. Example: pointer 100,
        // scrollX 60, scale 2 gives 80.
        int mx = (Game.pointerX + cam.scrollX) / Config.scale;
        int my = (Game.pointerY + cam.scrollY) / Config.scale;
        WorldObject hit = null;
        // From the end, which is drawn last, so the front object wins where several overlap.
        for (int i = objects.size() - 1; i >= 0 && hit == null; i--) {
            WorldObject e = (WorldObject) objects.elementAt(i);
            // Only kinds 0 and 5; the box reaches 15 pixels to each side of x and from 48 above to
            // 4 below the feet.
            if (e != GameMidlet.player && (e.kind == 0 || e.kind == 5)
                    && ImageUtil.abs(e.x - mx) < 16 && my <= e.y + 4 && my >= e.y - 48) {
                hit = e;
            }
        }
        select(hit);
        // A tap on free ground walks the local player there (request 54).
        if (hit == null && isFree(mx, my) && GameMidlet.player.actionState == 0) {
            WorldScreen.setTargetPosition(mx, my, GameMidlet.player.moveMode);
        }
    }

    /**
     * Key selection: the player or transport standing nearest to (x, y), within a cell, or none;
     * a player before a transport on the same spot.
     */
    public static void selectAt(int x, int y) {
        WorldObject hit = null;
        int best = 0;
        for (int i = 0; i < objects.size(); i++) {
            WorldObject e = (WorldObject) objects.elementAt(i);
            // Doubled distance plus 1 for kind 5, so at equal distance kind 0 wins. Example: both
            // 10 away give 20 and 21. An exact tie keeps the first found.
            int distance = (ImageUtil.abs(e.x - x) + ImageUtil.abs(e.y - y)) * 2 + (e.kind == 5 ? 1 : 0);
            if (e != GameMidlet.player && (e.kind == 0 || e.kind == 5)
                    && ImageUtil.abs(e.x - x) <= tileSize && ImageUtil.abs(e.y - y) <= tileSize
                    && (hit == null || distance < best)) {
                hit = e;
                best = distance;
            }
        }
        select(hit);
    }

    /** Makes e the selected object; a player also becomes WorldScreen's selected player. */
    public static void select(WorldObject e) {
        selectedObject = e;
        // Any other object, or null, clears the selected player.
        WorldScreen.selectedPlayer = e instanceof PlayerAvatar ? (PlayerAvatar) e : null;
    }

    public final void refresh() {
        sortByDepth(objects);
        // Game.currentRegion + 1 is the map number that updateBounds takes.
        Camera.getInstance().updateBounds(Game.currentRegion + 1);
    }

    /** Ground: background colour, then the tiles in view, then the region's decorations. */
    public final void paintBackground(Graphics g) {
        Camera cam = Camera.getInstance();
        g.setColor(backgroundColor);
        g.fillRect(0, 0, Game.width, Game.height);
        // On-screen cell size, e.g. 24 * 2 = 48 at scale 2.
        int cell = tileSize * Config.scale;
        if (tileImage != null && mapWidth > 0) {
            int perRow = tileImage.getWidth() / cell;
            // Only cells in view are drawn, clamped to the map. Example: scrollX 100 and cell 48
            // start at column 2.
            int c0 = Math.max(0, cam.scrollX / cell);
            int r0 = Math.max(0, cam.scrollY / cell);
            int c1 = Math.min(mapWidth - 1, (cam.scrollX + Game.width) / cell);
            int r1 = Math.min(mapHeight - 1, (cam.scrollY + Game.height) / cell);
            for (int r = r0; r <= r1; r++) {
                for (int c = c0; c <= c1; c++) {
                    int tile = tiles[r * mapWidth + c];
                    // Tiles past the picture's rows are skipped. Example: perRow 8, tile 19 is row
                    // 2, column 3 of the strip.
                    if (perRow > 0 && (tile / perRow + 1) * cell <= tileImage.getHeight()) {
                        g.drawRegion(tileImage, tile % perRow * cell, tile / perRow * cell, cell, cell, 0,
                                c * cell - cam.scrollX, r * cell - cam.scrollY, 0);
                    }
                }
            }
        }
        // Decorations paint in map coordinates, so the camera shift is applied and undone around
        // them.
        g.translate(-cam.scrollX, -cam.scrollY);
        for (int i = 0; i < mapItems.size(); i++) {
            ((WorldObject) mapItems.elementAt(i)).paint(g);
        }
        g.translate(cam.scrollX, cam.scrollY);
    }

    /** Objects, walkers and particles, in map coordinates shifted by the camera. */
    public final void paintLayers(Graphics g) {
        Camera cam = Camera.getInstance();
        g.translate(-cam.scrollX, -cam.scrollY);
        paintAll(g, groundEffects);
        for (int i = 0; i < objects.size(); i++) {
            ((WorldObject) objects.elementAt(i)).paint(g);
        }
        paintAll(g, attachedEffects);
        // Walkers draw after all objects, not sorted among them.
        for (int i = 0; i < walkers.size(); i++) {
            ((WorldObject) walkers.elementAt(i)).paint(g);
        }
        for (int i = 0; i < particles.size(); i++) {
            ((WorldObject) particles.elementAt(i)).paint(g);
        }
        paintAll(g, skyEffects);
        // Every translate is undone, so later painting starts at screen coordinates.
        g.translate(cam.scrollX, cam.scrollY);
    }

    private static void paintAll(Graphics g, Vector list) {
        for (int i = 0; i < list.size(); i++) {
            ((WorldObject) list.elementAt(i)).paint(g);
        }
    }

    /**
     * Ground first, then the layers; the overlay is painted by its own call.
     */
    public final void paint(Graphics g) {
        paintBackground(g);
        paintLayers(g);
    }

    /** Over the objects: the markers, the name over the selected object and the chat bubbles. */
    public final void paintOverlay(Graphics g) {
        Camera cam = Camera.getInstance();
        g.translate(-cam.scrollX, -cam.scrollY);
        for (int i = 0; i < markers.size(); i++) {
            ((AnimatedMarker) markers.elementAt(i)).paint(g);
        }
        paintAll(g, overlayEffects);
        for (int i = 0; i < objects.size(); i++) {
            Object o = objects.elementAt(i);
            if (o instanceof Entity) {
                Entity e = (Entity) o;
                if (e == selectedObject && e.name != null) {
                    // Map positions times scale fit the scaled scroll; the name sits 52 map pixels
                    // above the feet.
                    Game.font.drawString(g, e.name, e.x * Config.scale, (e.y - 52) * Config.scale, 2);
                }
                e.draw(g);
            }
        }
        g.translate(cam.scrollX, cam.scrollY);
    }
}

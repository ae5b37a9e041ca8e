/*
 * Moves the city map's selected cell index with the direction keys through a fixed table of steps
 * among indices 0 to 7. The new index is written back only when it fits inside the map's cell
 * list.
 */
package Nothing;

import Nothing.main.Game;

final class FacingCycleAction implements Action {

    /**
     * Keys 8, 2, 6 and 4 step the selection through facings 0 to 7, checked in that order so only
     * one key counts per run. Facings with no entry for the held key stay the same, but the
     * city map is still marked moved.
     */
    public final void run() {
        // Works on a local copy, so the map's selection changes only at the bounds check at the
        // end.
        int facing = CityMapScreen.getInstance().selected;
        if (Game.isKeyPressed(8)) {
            if (facing == 0) {
                facing = 4;
            } else if (facing == 1) {
                facing = 5;
            } else if (facing == 3) {
                facing = 6;
            } else if (facing == 5) {
                facing = 7;
            }
            CityMapScreen.getInstance().moved = true;
        } else if (Game.isKeyPressed(2)) {
            if (facing == 4) {
                facing = 0;
            } else if (facing == 5) {
                facing = 1;
            } else if (facing == 6) {
                facing = 3;
            } else if (facing == 7) {
                facing = 5;
            }
            CityMapScreen.getInstance().moved = true;
        } else if (Game.isKeyPressed(6)) {
            if (facing == 0) {
                facing = 3;
            } else if (facing == 1) {
                facing = 2;
            } else if (facing == 3) {
                facing = 1;
            } else if (facing == 4) {
                facing = 3;
            } else if (facing == 6) {
                facing = 7;
            }
            CityMapScreen.getInstance().moved = true;
        } else if (Game.isKeyPressed(4)) {
            if (facing == 1) {
                facing = 3;
            } else if (facing == 2) {
                facing = 1;
            } else if (facing == 3) {
                facing = 0;
            } else if (facing == 5) {
                facing = 3;
            } else if (facing == 6) {
                facing = 4;
            } else if (facing == 7) {
                facing = 6;
            }
            CityMapScreen.getInstance().moved = true;
        }
        // The copy is written back only when moved is set and the index is below the cell count.
        // For example, with selected 0 and key 8 the step gives 4, but if cells holds 3 entries
        // the selection stays 0 even though moved is now true. Because moved is only ever set
        // here, a value left true from an earlier run also writes back the unchanged index.
        if (CityMapScreen.getInstance().moved && facing < CityMapScreen.getInstance().cells.size()) {
            CityMapScreen.getInstance().selected = facing;
        }
    }
}

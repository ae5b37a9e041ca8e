package Nothing;

import Nothing.main.Game;

final class SelectCellAction implements Action {

    private final byte mode;

    SelectCellAction(byte mode) {
        this.mode = mode;
    }

    /**
     * Uses the CityMapScreen's current selection and stores region and mode on WorldScreen before the
     * request.
     */
    public final void run() {
        MapCell placeable = (MapCell) CityMapScreen.getInstance().cells
                .elementAt(CityMapScreen.getInstance().selected);

        Game.reset();
        WorldScreen.selectedRegion = placeable.id;
        WorldScreen.selectedMode = mode;
        RequestSender.getInstance().selectCell(mode, placeable.id);
    }
}

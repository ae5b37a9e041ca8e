package Nothing;

import Nothing.main.Game;

final class SelectCellAction implements Action {

    private final byte mode;

    SelectCellAction(byte mode) {
        this.mode = mode;
    }

    /**
     * Uses the Renderer's current selection and stores region and mode on WorldScreen before the
     * request.
     */
    public final void run() {
        MapCell placeable = (MapCell) Renderer.getInstance().cells
                .elementAt(Renderer.getInstance().selected);

        Game.reset();
        WorldScreen.selectedRegion = placeable.id;
        WorldScreen.selectedMode = mode;
        RequestSender.getInstance().selectCell(mode, placeable.id);
    }
}

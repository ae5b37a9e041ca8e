/*
 * Shows a dialog titled by the chosen option and hands the stored width, height and index to a
 * ChooseTargetAction; selected must index into options.
 */
package Nothing;

import Nothing.main.Game;

final class OptionSelectAction implements Action {

    private final String[] options;
    private final int selected;
    private final int width;
    private final int height;

    OptionSelectAction(String[] options, int selected, int width, int height) {
        this.options = options;
        this.selected = selected;
        this.width = width;
        this.height = height;
    }

    public final void run() {
        Game.showDialog(this.options[this.selected], new ChooseTargetAction(this.width, this.height, this.selected));
    }
}

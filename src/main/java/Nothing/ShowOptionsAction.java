/*
 * Builds a battle options menu of start, special and cancel buttons, each action given this one as
 * owner. The special entry is added only when Game.currentRegion is 61, so elsewhere the menu has
 * two entries.
 */
package Nothing;

import Nothing.main.Game;

import java.util.Vector;

final class ShowOptionsAction implements Action {
    final BattleScreen owner;

    ShowOptionsAction(final BattleScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        final Vector vector = new Vector();
        final Button button = new Button(Strings.start, new StartAction(this));
        final Button button2 = new Button(Strings.special, new SpecialAction(this));
        final Button button3 = new Button(Strings.cancel, new CancelAction(this));
        vector.addElement(button);
        if (Game.currentRegion == 61) vector.addElement(button2);
        vector.addElement(button3);
        Game.menu.show(vector, 0);
    }
}

package Nothing;

import Nothing.main.Game;

import java.util.Vector;

/**
 * A yes/no question shown as a ChatScreen tab (a friend request: WorldScreen.showFriendRequest):
 * the message fills the tab, and its soft key opens the two answers, accept and decline. A modal
 * prompt must be answered: the answer takes its tab away. A prompt that is not modal stays.
 */
final class PromptDialog extends ChatChannel {

    /** Set by the caller: the tab is removed once answered. */
    public boolean modal = false;

    private final Vector answers = new Vector();

    PromptDialog(String caption, int id, Button accept, Button decline, boolean showInput) {
        super(caption, id, null, null, showInput);
        // Accept comes first and decline second in the answer menu.
        answers.addElement(answer(accept));
        answers.addElement(answer(decline));
        command = new Button(Strings.selectLabel, new Action() {
            public void run() {
                Game.showMenu(PromptDialog.this.caption, answers);
            }
        });
    }

    /** The answer runs the caller's button, then takes a modal prompt off the chat screen. */
    private Button answer(final Button button) {
        return new Button(button.label, new Action() {
            public void run() {
                // The answer menu is dismissed before the caller's action runs, so that action can
                // open its own menu.
                Game.dismissMenu();
                // A button without an action still closes the menu and, for a modal prompt, the
                // tab.
                if (button.action != null) {
                    button.action.run();
                }
                // modal is read at answer time, so setting it after construction takes effect.
                if (modal && ChatScreen.instance != null) {
                    ChatScreen.instance.removeChannel(PromptDialog.this);
                }
            }
        });
    }

    /** The question, which replaces anything shown in the tab before. */
    public final void setMessage(String message) {
        // Only the latest message is kept in the tab.
        messages.removeAllElements();
        messages.addElement(message);
        refresh();
    }
}

/*
 * Action that builds a task's menu. A Back button comes first, but only when the task is not
 * running and label equals Task.defaultLabel. Then there is one button per option, and each
 * MenuItemAction receives this action, index, kind, data and the option's position. Game.menu
 * shows the list starting at entry 0.
 */
package Nothing;

import Nothing.main.Game;

import java.util.Vector;

final class ShowTaskOptionsAction implements Action {

	final Task task;
	private final String label;
	private final String[] options;
	private final int index;
	private final byte kind;
	private final byte[] data;

	ShowTaskOptionsAction(Task task, String label, String[] options,
			int index, byte kind, byte[] data) {
		this.task = task;
		this.label = label;
		this.options = options;
		this.index = index;
		this.kind = kind;
		this.data = data;
	}

	public final void run() {
		Vector buttons = new Vector();
		if (!Task.isRunning(task)) {
			if (label.equals(Task.defaultLabel)) {
				buttons.addElement(new Button(Strings.cmdBack,
						new DismissMenuAction()));
			}
		}

		for (int i = 0; i < options.length; i++) {
			buttons.addElement(new Button(options[i], new MenuItemAction(
					this, index, kind, data, i)));
		}
		Game.menu.show(buttons, 0);
	}
}

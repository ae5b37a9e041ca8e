/*
 * Commits the name field. If the field is empty, it clears ChatLineScreen.nameValid and highlights
 * the field; a non-empty name leaves nameValid unchanged.
 */
package Nothing;

final class NameCheckAction implements Action
{
    private ChatLineScreen screen;

    NameCheckAction(ChatLineScreen menuScreen)
    {
        screen = menuScreen;
    }

    public final void run()
    {
        screen.nameField.commit();
        if (screen.nameField.getText().equals(""))
        {
            ChatLineScreen.nameValid = false;
            screen.nameField.setHighlighted(true);
        }
    }
}

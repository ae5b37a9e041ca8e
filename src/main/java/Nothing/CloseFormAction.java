package Nothing;

/** "Close" of the InputForm form: closes it without submitting. */
final class CloseFormAction implements Action {
    /**
     * Nothing is submitted; the typed text is left to InputForm.close.
     */
    public final void run() {
        InputForm.close();
    }
}

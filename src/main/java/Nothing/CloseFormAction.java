package Nothing;

/** "Close" of the Sounds form: closes it without submitting. */
final class CloseFormAction implements Action {
    public final void run() {
        Sounds.playSound();
    }
}

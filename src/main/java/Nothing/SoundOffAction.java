package Nothing;

/**
 * "Sound off" in the music prompt: stops any track and marks the player off, so later tracks are
 * neither asked about nor played (playTrack returns at once while state is 0).
 */
final class SoundOffAction implements Action {
    private final MusicPlayer owner;

    SoundOffAction(MusicPlayer owner) {
        this.owner = owner;
    }

    public final void run() {
        // State is cleared before stop() runs, so the player is already marked off during it.
        owner.state = 0;
        owner.stop();
    }
}

package Nothing;

/**
 * Second choice of the music prompt: music on at a low volume (level 2 of 5), then the track is
 * fetched or played.
 */
final class SecondChoiceAction implements Action {
    private final Action onPlay;

    SecondChoiceAction(Action onPlay) {
        this.onPlay = onPlay;
    }

    public final void run() {
        // The volume is set before onPlay runs, so the track starts at level 2.
        MusicPlayer.instance.setVolume(2);
        onPlay.run();
    }
}

/*
 * Plays MIDI data through one MMAPI Player at a time. playTrack acts on state: 0 ignores the
 * request, 1 plays at once, and anything else shows a sound menu whose choices wrap the play
 * action or turn sound off. queueMidi records each track's bytes and decimal id at the same index
 * and plays it. play always stops and closes the previous player first, and the stored volume
 * decides whether the new one starts.
 */
package Nothing;

import Nothing.main.Game;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MusicPlayer  {

    public static MusicPlayer instance = new MusicPlayer();
    private Player player;
    private Vector pendingData;
    private Vector trackNames;
    private int volume = 3;
    /**
     * 0 skips playing, 1 plays without asking, and any other value shows the menu.
     */
    int state = -1;

    public final void playTrack(String trackName, byte trackId) {
        if (state == 0) return;
        final Action onPlay = new PlayTrackAction(this, trackId);
        if (state == 1) {
            onPlay.run();
            return;
        }

        final Vector buttons = new Vector();
        // Three choices wrap onPlay; the sound-off choice takes this player instead.
        buttons.addElement(new Button(Strings.soundChoices[1], new SecondChoiceAction(onPlay)));
        buttons.addElement(new Button(Strings.soundChoices[2], new VibrateCallback(onPlay)));
        buttons.addElement(new Button(Strings.soundOff, new SoundOffAction(this)));
        buttons.addElement(new Button(Strings.soundChoices[0], new DelegatingAction(onPlay)));
        Game.showMenu(trackName, buttons);
    }

    public final int indexOfTrack(String trackName) {
        if (trackNames == null) trackNames = new Vector();
        for (int i = 0; i < trackNames.size(); ++i) {
            // Linear search; the returned index also locates the bytes in pendingData.
            if (((String)trackNames.elementAt(i)).equals(trackName)) return i;
        }
        return -1;
    }

    public final void queueMidi(byte[] midiBytes, byte trackId) {
        if (pendingData == null) {
            pendingData = new Vector();
            // Replacing trackNames here loses nothing: before any queueMidi it can only be the
            // empty vector indexOfTrack made.
            trackNames = new Vector();
        }
        try {
            // Id stored as decimal text, e.g. 5 as "5", so indexOfTrack("5") finds its bytes at
            // the same index of pendingData.
            trackNames.addElement(trackId + "");
            pendingData.addElement(midiBytes);
            instance.play(midiBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void stop() {
        if (player != null) {
            // Only a started player is stopped, but every existing one is closed, so play always
            // builds a fresh player.
            if (player.getState() == Player.STARTED) {
                try {
                    player.stop();
                } catch (MediaException e) {
                    e.printStackTrace();
                }
            }
            player.close();
        }
    }

    public final void play(byte[]audioBytes) {
        stop();
        try {
            final ByteArrayInputStream bais = new ByteArrayInputStream(audioBytes);
            player = Manager.createPlayer(bais, "audio/midi");
            // Loop count 1 plays the track once.
            player.setLoopCount(1);
            bais.close();
            // At volume 0 or below the player is created but left unstarted; setVolume can start
            // it later.
            if (volume <= 0) return;
            // Level is volume times 20, so the default 3 gives 60.
            player.start();
            ((VolumeControl)player.getControl("VolumeControl")).setLevel(volume * 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setVolume(int volume) {
        try {
            // A missing or closed player leaves only the stored volume to change.
            if (player != null && player.getState() != Player.CLOSED) {
                if (volume > 0) {
                    player.start();
                    ((VolumeControl)player.getControl("VolumeControl")).setLevel(volume * 20);
                }
                else player.stop();
            }
        } catch (MediaException e) {
            e.printStackTrace();
        }
        // Stored even when a player call above threw.
        this.volume = volume;
    }

    static Vector getPendingData(MusicPlayer owner) {
        return owner.pendingData;
    }
}

package Nothing;

import Nothing.main.GameMidlet;

import javax.microedition.midlet.MIDlet;

final class ShopScreen implements Action {
    
    public final void run() {
                    ((MIDlet)GameMidlet.instance).notifyDestroyed();
    }
}

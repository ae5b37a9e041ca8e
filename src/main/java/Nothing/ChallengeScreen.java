/*
 * Singleton screen layered on WorldScreen that runs an arrow-input round. While the popup marker
 * is started and not done, onKey captures keys 2/4/6/8 into Game.keys, handleInput turns them into
 * choices written into buffer, and update writes 0 whenever timeout milliseconds pass without
 * input. When buffer is full the answers go out through CitySender and the marker is marked done.
 * paint draws the world first and then the frame for the current input slot.
 */
package Nothing;

import Nothing.main.Game;
import Nothing.main.GameMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screen over WorldScreen that, while a round is active and not opened, collects directional inputs
 * into buffer and sends them once full.
 */
public final class ChallengeScreen extends BaseScreen {

	public Image background;
	public SpriteSheet panel;
	ChallengeMarker popup = new ChallengeMarker();
	
	int targetX, targetY;
	Button nextButton, againButton, closeButton;
	
	Image[] frames;		
	int inputIndex = 0;
	
	byte[] buffer;
	long startTime;
	short timeout;
	
	/** 2 while the arrow challenge of a 91 packet runs. */
	int stage;
	/** Rounds answered, and the count at the last result shown. */
	int index, prevIndex;

	int countdown;
	int step;
	int total;
	private static ChallengeScreen instance;
	

	/**
	 * Creates the shared instance on the first call and returns the same one afterwards.
	 */
	public static ChallengeScreen getInstance() {
		if(instance == null)
			instance = new ChallengeScreen();
		return instance;
	}

	public ChallengeScreen() {
		nextButton = new Button(Strings.cmdNext,
				new EndRoundAction(this));
		
		closeButton  = new Button(Strings.cmdClose,
				new LeaveChallengeAction());
		
		againButton = new Button(Strings.returnLabel,
				new NewRoundAction(this));

		centerCommand = nextButton;
		rightCommand = closeButton;
	
		// Both images are loaded between ResourcePack.init and dispose, the window in which the
		// pack is readable.
		ResourcePack.init(Strings.imagePath);
		background = ResourcePack.loadImage("cucphao");
		panel = SpriteSheet.load("ca", 14* Config.scale, 14* Config.scale);
		ResourcePack.dispose();	
	}

	/**
	 * Leaving shifts the player 18 px in the facing direction and 10 px up, detaches the round,
	 * then re-enters WorldScreen.
	 */
	protected final void leave() {
		GameMidlet.player.refresh();
		if(GameMidlet.player.facing == 0)
			GameMidlet.player.x -= 18;
		else GameMidlet.player.x += 18;

		GameMidlet.player.y -= 10;

		Camera.setShift(Game.width / 10);
		WorldScreen.activeEffects.removeElement(popup);
		WorldScreen.getInstance().enter();
	}

	public final void update() {
		WorldScreen.getInstance().update();
		
		if(popup.started && !popup.done && buffer != null) {
			// A missed input records 0: once more than timeout ms pass since startTime, the next
			// slot is filled and startTime restarts, so with timeout 3000 an idle player loses one
			// slot every 3 s.
			if(inputIndex < buffer.length && System.currentTimeMillis()-startTime > timeout) {
				recordInput(0);
			}
		
			// In stage 2, countdown drops each tick; once it goes below zero it is pinned at 0 and
			// the popup is set to stage 1 on every later tick.
			if(stage == 2) {
				countdown--;
				if(countdown < 0) {
					countdown = 0;
					popup.setStage(1);
				}
			}
		}
	}

	public final void onKey(int keycode) {
		// While collecting, keys only set Game.keys for onUpdate and never reach WorldScreen.
		if (popup.started && !popup.done) {
			switch (keycode) {
			case Canvas.KEY_NUM2:
				Game.keys[2] = true;
				break;
			case Canvas.KEY_NUM4:
				Game.keys[4] = true;
				break;
			case Canvas.KEY_NUM6:
				Game.keys[6] = true;
				break;
			case Canvas.KEY_NUM8:
				Game.keys[8] = true;
				break;
			}	
			return;
		}
		WorldScreen.getInstance().onKey(keycode);
	}
	
	public final void handleInput() {
		if(popup.started && !popup.done && buffer != null) {
			// Only one direction is taken per call, checked in the order 2, 4, 6, 8, which map to
			// choices 2, 1, 3 and 4.
			if(Game.isKeyPressed(2)) {
				recordInput(2);
			}
			else if(Game.isKeyPressed(4)) {
				recordInput(1);
			}
			else if(Game.isKeyPressed(6)) { 
				recordInput(3);
			}
			else if(Game.isKeyPressed(8)) { 
				recordInput(4);
			}
		}

		super.handleInput();
	}
	private void recordInput(int choice) {	
		startTime = System.currentTimeMillis();
		// The bounds check keeps the write inside buffer, while inputIndex still advances so the
		// completion test below fires.
		if(inputIndex < buffer.length)
			buffer[inputIndex] = (byte) choice;
	
		inputIndex++;
		
		if(stage != 2) {
			popup.setStage(0);
			countdown=2;
		}
		// The last slot filled ends the round: the marker is done, index counts the round, stage
		// returns to 0 and the whole buffer is sent.
		if(inputIndex >= buffer.length) {
			popup.setStage(0);
			
			popup.done = true;
			index++;
			stage = 0;
			CitySender.getInstance().sendArrowAnswers(true, buffer);
			Game.reset();
		}
	}
	
	public final void paint(Graphics g) {
		WorldScreen.getInstance().paintOverlay(g);
		
		if(popup.started && !popup.done) {
			Game.paintMessages(g);
			final Camera camera = Camera.getInstance();
			
			g.translate(-camera.scrollX, -camera.scrollY);
			
			g.setColor(0x82DBF6);
			
			// The box is green once more than 50 ms have passed since the last input and red just
			// after one.
			if(frames != null && inputIndex < frames.length) {
				if(System.currentTimeMillis() - this.startTime > 50)
					g.setColor(0x15B833);
				else				
					g.setColor(0xEE3B3B);
				
				g.fillRoundRect(targetX-1,
						targetY*Config.scale-1, frames[inputIndex].getWidth()+2, frames[inputIndex].getHeight()+2, 5, 5);
				
				g.drawImage(frames[inputIndex], targetX, 
						targetY*Config.scale, 0);
			}
		}
		super.paint(g);
	}
	
	/**
	 * Scans WorldScreen.activeEffects in order, casting every entry to ChallengeMarker, and
	 * returns the first whose owner id matches, or null.
	 */
	public static ChallengeMarker findEntry(int mapObjectId) {
		for (int i = 0; i < WorldScreen.activeEffects.size(); i++) {
			ChallengeMarker mr = (ChallengeMarker) WorldScreen.activeEffects.elementAt(i);
			if (mr.owner.id == mapObjectId)
				return mr;
		}
		return null;
	}
	
}

/*
 * Runs the login and register form drawn over a live map background. loadScreen restores the saved
 * login record, and saveLogin writes it back in the same field order. Keys go to whichever of the
 * three input fields is active, while handleInput moves the selection between rows and update
 * picks the soft-key commands from the selection and mode. submitLogin opens the server list once
 * both user and password are filled. show() then connects to the chosen server and reportLogin
 * saves state and sends the login. The screen is a lazily built singleton and works mostly through
 * Game's shared globals.
 */
package Nothing;

import Nothing.main.Game;
import Nothing.main.GameMidlet;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoginScreen extends BaseScreen {
   public static LoginScreen instance;
   public InputField userField = new InputField();
   public InputField passField = new InputField();
   public InputField confirmField = new InputField();
   /**
    * Selected row: 0 is the user field, 1 is the password field, and 2 is the remember row, or the
    * confirm field in register mode.
    */
   private int selected;
   /**
    * Vertical centre of the logo; update eases it toward targetY.
    */
   private int scrollY;
   private int targetY;
   private Button toggleItem;
   private Button playItem;
   private Button registerItem;
   private Button continueItem;
   private boolean rememberMe = true;
   private Button menuItem;
   private boolean registerMode = false;
   public String hotline = "00000000";
   public int boxX;
   public int boxY;
   public int boxWidth;
   public int boxHeight;
   public int fieldX;
   public int fieldY;
   public int fieldWidth;
   public int offsetX;
   /**
    * Time of the last counted activity, set by loadScreen and validateRegister; update quits the
    * application once it is more than 300 seconds old.
    */
   public long lastActivity = 0L;
   public static int sessionCount = 0;

   /**
    * Lazy singleton; as the field is public and static, other code can replace or clear it, and
    * the next call then builds a fresh screen.
    */
   public static LoginScreen getInstance() {
      if(instance == null) {
         instance = new LoginScreen();
      }

      return instance;
   }

   public final void enter() {
      this.createItems();
      super.enter();
   }

   /**
    * Loads the logo and frame images, restores the saved login record, and places the map, player
    * and camera behind the form.
    */
   public final void loadScreen() {
      this.lastActivity = System.currentTimeMillis();
      ResourcePack.init(Strings.logoPack);

      try {
         // Provider 6 gets a fixed logo path, and every other provider gets the locale folder's
         // l.png; if loading fails, loginLogo keeps its earlier value.
         if(GameMidlet.providerId == 6) {
            BaseScreen.loginLogo = Image.createImage("/logoy1.png");
         } else {
            BaseScreen.loginLogo = Image.createImage(new StringBuffer(String.valueOf(Strings.getLocalePath())).append("/l.png").toString());
         }
      } catch (IOException e) {
         e.printStackTrace();
      }

      ResourcePack.dispose();
      ResourcePack.init(Strings.framePack);
      BaseScreen.frameImage = ResourcePack.loadImage("msg0");
      ResourcePack.dispose();
      this.scrollY = -50;
      DataInputStream stream;
      if((stream = Assets.openStream("avlogin")) != null) {
         String version = "";

         try {
            version = stream.readUTF();
            // Another version's record is read no further, so none of its fields is used.
            if(!"1.9.1".equals(version)) {
               throw new IOException("login record of version " + version);
            }
            this.mode = stream.readByte();
            this.hotline = stream.readUTF();
            this.rememberMe = stream.readBoolean();
            // The credentials are present only when the record was saved with rememberMe set,
            // which mirrors the conditional write in saveLogin.
            if(this.rememberMe) {
               this.userField.setText(stream.readUTF());
               this.passField.setText(stream.readUTF());
            }

            // If a read fails partway, the fields read so far stay in effect, and because the
            // version already matched, the store is not reset.
            sessionCount = stream.readInt();
            stream.close();
         } catch (Exception e) {
            e.printStackTrace();
         }

         // Stored data written by another version is discarded
         if(!"1.9.1".equals(version)) {
            Assets.reset();
         }
      }

      Game.mapView.loadTiles(26);
      // The player is put at the same x and y; for example, a mapWidth of 40 gives 40 * 24 / 2 +
      // 30 = 510.
      GameMidlet.player.x = GameMidlet.player.y = World.mapWidth * 24 / 2 + 30;
      Camera camera = Camera.getInstance();
      // targetX and scrollX are set to the same value, so the camera starts at rest with no pan.
      Camera.getInstance().targetX = 200;
      camera.scrollX = 200;
      this.userField.setActive(true);
      this.passField.setActive(false);
      this.selected = 0;
      this.userField.setActive(true);
   }

   /**
    * Rebuilds the soft-key buttons; the play label is picked by screen width, with the long form
    * above 200 pixels.
    */
   public final void createItems() {
      this.menuItem = new Button(Strings.loginMenuLabel, new ShowLoginMenuAction(this));
      this.continueItem = new Button(Strings.registerLabels[0], new ValidateRegisterAction(this));
      this.playItem = new Button(Game.width > 200?Strings.playLabels[0]:Strings.playLabels[1], new KeepAliveTask(this));
      this.toggleItem = new Button(Strings.rememberLabel, new ToggleRememberAction(this));
      this.leftCommand = this.menuItem;
   }

   /**
    * Limits input to 20 characters for the user name and 16 for each password field.
    */
   public LoginScreen() {
      this.layout();
      this.userField.setActive(true);
      this.userField.setMaxLength(20);
      this.passField.setMaxLength(16);
      this.confirmField.setMaxLength(16);
      this.selected = 0;
   }

   public final void layout() {
      if(Game.height > 200) {
         this.targetY = Game.centerY - 80;
      } else {
         this.targetY = Game.centerY - 65;
      }

      this.scrollY = -50;
      // The field width is the screen width less 30, clamped to 70..99; for example, a width of
      // 240 gives 99 and an offsetX of ((240 - 99) >> 1) + 29 = 99.
      this.fieldWidth = Game.width - 30;
      if(this.fieldWidth < 70) {
         this.fieldWidth = 70;
      }

      if(this.fieldWidth > 99) {
         this.fieldWidth = 99;
      }

      this.offsetX = (Game.width - this.fieldWidth >> 1) + 29;
      // On screens 128 pixels wide or less, the width is fixed at 80; a width of 128 gives an
      // offsetX of (48 >> 1) + 20 = 44.
      if(Game.width <= 128) {
         this.fieldWidth = 80;
         this.offsetX = (Game.width - this.fieldWidth >> 1) + 20;
      }

      // Each scale step above 1 moves the fields 40 pixels left; for example, scale 2 subtracts
      // 40.
      this.offsetX -= (Config.scale - 1) * 40;
      Highlight.layoutLogin(this);
      // targetY and scrollY both become half of boxY, so after a layout the logo sits still there
      // instead of sliding.
      this.targetY = this.boxY / 2;
      this.scrollY = this.targetY;
      Camera.getInstance().followPlayer();
   }

   /**
    * The first entry swaps between register and log in depending on registerMode; the back
    * entry is always last.
    */
   protected final void buildMenu() {
      Vector items = new Vector();
      this.registerItem = new Button(Game.width > 200?Strings.registerLabels[0]:Strings.registerLabels[1], new RegisterModeAction(this));
      if(!this.registerMode) {
         items.addElement(this.registerItem);
      } else {
         items.addElement(new Button(Strings.playLabels[0], new LoginModeAction(this)));
      }

      Button lastItem = new Button(Strings.backLabel, new NoOpAction());
      items.addElement(new Button(Strings.reportLabel, new ShowReportDialogAction(this)));
      items.addElement(new Button(Strings.aboutLabel, new AboutAction()));
      items.addElement(new Button(Strings.faqLabel, new OpenFaqUrlAction()));
      items.addElement(new Button(Strings.updateLabel, new OpenUpdateUrlAction()));
      items.addElement(new Button(Strings.callLabel, new CallPhoneAction(this)));
      items.addElement(new Button(Strings.gameInfoLabel, new ShowGameInfoAction()));
      items.addElement(lastItem);
      Game.menu.show(items, 0);
   }

   /**
    * Offers two choices, and the first one carries the given message text into SendMessageAction2.
    */
   protected static void showMessage(String message) {
      Vector items = new Vector();
      items.addElement(new Button(Strings.sendMessageLabel, new SendMessageAction2(message)));
      items.addElement(new Button(Strings.bpLabel, new ShowBpMessageAction()));
      Game.showMenu(Strings.messageTitle, items);
   }

   /**
    * Only flips the flag and relabels the toggle button; nothing is stored until the next
    * saveLogin.
    */
   protected final void toggleRemember() {
      if(!this.rememberMe) {
         this.rememberMe = true;
         this.toggleItem.label = Strings.forgetLabel;
      } else {
         this.rememberMe = false;
         this.toggleItem.label = Strings.rememberLabel;
      }
   }

   protected final void showRegisterForm() {
      this.registerMode = true;
   }

   /**
    * Checks run in order, and the first failure shows its message: empty user [0], empty password
    * [1], empty confirm [2], mismatch [3]. For example, a filled user name with an empty password
    * shows [1].
    */
   protected final void validateRegister() {
      if(this.userField.getText().equals("")) {
         Game.showMessage(Strings.validationMessages[0]);
      } else if(this.passField.getText().equals("")) {
         Game.showMessage(Strings.validationMessages[1]);
      } else if(this.confirmField.getText().equals("")) {
         Game.showMessage(Strings.validationMessages[2]);
      } else if(!this.passField.getText().equals(this.confirmField.getText())) {
         Game.showMessage(Strings.validationMessages[3]);
      } else {
         // Only a fully valid form reaches this branch, which counts as activity and resets the
         // idle timer.
         Game.clearInputs();
         this.lastActivity = System.currentTimeMillis();
         Vector items = new Vector();
         items.addElement(new Button(Strings.submitLabel, new SubmitInfoAction(this)));
         items.addElement(new Button(Strings.okLabel, new SubmitRegisterAction()));
         items.addElement(new Button(Strings.cancelLabel, new NoOpAction()));
         Game.showMenu(Strings.registerTitle, items);
      }
   }

   /**
    * The user name is lower-cased and trimmed; an empty name does nothing, and an empty password
    * moves focus to the password field instead of going on.
    */
   protected final void submitLogin() {
      String user = this.userField.getText().toLowerCase().trim();
      String password = this.passField.getText();
      if(!user.equals("")) {
         if(password.equals("")) {
            this.selected = 1;
            this.userField.setActive(false);
            this.passField.setActive(true);
         } else {
            ServerListScreen.getInstance().enter();
         }
      }
   }

   public final void update() {
      // Quit after five minutes without activity
      if((System.currentTimeMillis() - this.lastActivity) / 1000L > 300L) {
         GameMidlet.midlet.notifyDestroyed();
      }

      // Fields are updated and soft keys set only while this screen is current and no menu covers
      // it; the first active field in user, password, confirm order provides the right command.
      if(this == Game.currentScreen && !Game.menu.visible) {
         this.userField.update();
         this.passField.update();
         if(this.registerMode) {
            this.confirmField.update();
         }

         if(this.userField.isActive()) {
            this.rightCommand = this.userField.command;
         } else if(this.passField.isActive()) {
            this.rightCommand = this.passField.command;
         } else if(this.confirmField.isActive()) {
            this.rightCommand = this.confirmField.command;
         }
      }

      if(this.targetY != this.scrollY) {
         // The logo moves half of the remaining distance each tick; for example, from -50 toward
         // 60 it goes to 5 and then to 32.
         this.scrollY += this.targetY - this.scrollY >> 1;
      }

      // Register mode always shows the continue button, while the remember row replaces the right
      // command with the toggle button.
      if(this.registerMode) {
         this.centerCommand = this.continueItem;
      } else if(this.selected == 2) {
         // The soft key names what it does: forget when the box is ticked, remember when not.
         this.toggleItem.label = this.rememberMe ? Strings.forgetLabel : Strings.rememberLabel;
         this.rightCommand = this.toggleItem;
      } else {
         this.centerCommand = this.playItem;
      }

      Game.mapView.update();
   }

   /**
    * Only one field gets the key, the first active one in user, password, confirm order, before
    * the base screen handles it.
    */
   public final void onKey(int key) {
      if(this.userField.isActive()) {
         this.userField.onKey(key);
      } else if(this.passField.isActive()) {
         this.passField.onKey(key);
      } else if(this.confirmField.isActive()) {
         this.confirmField.onKey(key);
      }

      super.onKey(key);
   }

   public final void paint(Graphics graphics) {
      this.paintOverlay(graphics);
      super.paint(graphics);
   }

   /**
    * The map is drawn first and the form box only when no dialog is open and this screen is
    * current, so a dialog hides the form but not the map or the logo.
    */
   public final void paintOverlay(Graphics graphics) {
      Game.mapView.paintBackground(graphics);
      Game.mapView.paintOverlay(graphics);
      Game.paintMessages(graphics);
      if(Game.dialog == null && this == Game.currentScreen) {
         Highlight.drawBox(graphics, this.boxX, this.boxY, this.boxWidth, this.boxHeight, 0);
         graphics.setClip(this.boxX + 4, this.boxY + 4, this.boxWidth - 8, this.boxHeight - 8);
         if(!this.hotline.equals("")) {
            Highlight.drawText(graphics, new StringBuffer("Hotline: ").append(this.hotline).toString(), this.boxX + this.boxWidth - 8, this.boxY + this.boxHeight - Config.fontHeight - 4, 1);
         }

         this.userField.paint(graphics);
         // The clip is set again after the user field paints, so the labels that follow stay
         // inside the box interior.
         graphics.setClip(this.boxX + 4, this.boxY + 4, this.boxWidth - 8, this.boxHeight - 8);
         // Each label starts at its field's x less this width and a 7-pixel-per-scale gap, so all
         // labels line up in a column as wide as the password label.
         int labelWidth = Game.font.stringWidth(new StringBuffer(String.valueOf(Strings.passwordLabel)).append(":").toString());
         Highlight.drawText(graphics, Strings.userLabel, this.userField.x - labelWidth - 7 * Config.scale, this.userField.y + this.userField.height / 2 - Config.fontHeight / 2, 0);
         Highlight.drawText(graphics, new StringBuffer(String.valueOf(Strings.passwordLabel)).append(":").toString(), this.passField.x - labelWidth - 7 * Config.scale, this.passField.y + this.userField.height / 2 - Config.fontHeight / 2, 0);
         if(!this.registerMode) {
            Highlight.drawSelector(graphics, this.fieldX, this.fieldY, this.selected, this.rememberMe);
         } else {
            Highlight.drawText(graphics, Strings.confirmLabel, this.confirmField.x - labelWidth - 7 * Config.scale, this.confirmField.y + this.userField.height / 2 - Config.fontHeight, 0);
            Highlight.drawText(graphics, new StringBuffer(String.valueOf(Strings.passwordLabel)).append(":").toString(), this.confirmField.x - labelWidth - 7 * Config.scale, this.confirmField.y + this.userField.height / 2, 0);
            this.confirmField.paint(graphics);
         }

         this.passField.paint(graphics);
      }

      Game.paintMessages(graphics);
      // Anchor 3 is HCENTER | VCENTER, so the logo is centred on centerX and scrollY and is drawn
      // over everything else.
      graphics.drawImage(BaseScreen.loginLogo, Game.centerX, this.scrollY, 3);
   }

   public final void handleInput() {
      // A tap in the 70-pixel-wide area around the remember row flips the remember flag directly.
      if(Game.pointerPressed && Game.isPointerIn(0, 0, Game.width, Game.height) && Game.isPointerIn(this.fieldX - 10, this.fieldY, 70, BaseScreen.itemPadding * Config.scale + 10)) {
         this.toggleRemember();
      }

      // Selection cycles through 0..2 with wraparound; 2 is the remember row, or the confirm field
      // in register mode.
      if(Game.keys[2]) {
         if(this.selected > 0) {
            --this.selected;
         } else {
            this.selected = 2;
         }
      }

      if(Game.keys[8]) {
         if(this.selected < 2) {
            ++this.selected;
         } else {
            this.selected = 0;
         }
      }

      // After either key, the field activation follows the new selection. Row 2 deactivates user
      // and password and clears rightCommand, and it activates the confirm field only in register
      // mode.
      if(Game.keys[2] || Game.keys[8]) {
         Game.resetInput();
         if(this.selected == 0) {
            this.userField.setActive(true);
            this.passField.setActive(false);
            this.confirmField.setActive(false);
         } else if(this.selected == 1) {
            this.userField.setActive(false);
            this.passField.setActive(true);
            this.confirmField.setActive(false);
         } else {
            this.userField.setActive(false);
            this.passField.setActive(false);
            this.rightCommand = null;
            if(this.registerMode) {
               this.confirmField.setActive(true);
            }
         }
      }

      super.handleInput();
   }

   /**
    * Writes the version tag, mode, hotline, remember flag, the credentials when remembered, and
    * sessionCount; loadScreen reads them back in exactly this order. The credentials come from the
    * singleton's fields.
    */
   public final void saveLogin() {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);

      try {
         out.writeUTF("1.9.1");
         out.writeByte(this.mode);
         out.writeUTF(this.hotline);
         out.writeBoolean(this.rememberMe);
         if(this.rememberMe) {
            out.writeUTF(getInstance().userField.getText());
            out.writeUTF(getInstance().passField.getText());
         }

         out.writeInt(sessionCount);
         Storage.save("avlogin", bytes.toByteArray());
         out.close();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Saves at once, so the whole record is rewritten, including the stored credentials when
    * rememberMe is set.
    */
   public final void setHotline(String hotline) {
      this.hotline = hotline;
      this.saveLogin();
   }

   /**
    * Saves the record and the game before sending a client id taken from the hotline's hashCode,
    * then the lower-cased user name, the password and the same version string used to tag the
    * record.
    */
   public final void reportLogin() {
      getInstance().saveLogin();
      Game.save();
      RequestSender.getInstance().sendClientId(getInstance().hotline.hashCode());
      RequestSender.getInstance().login(this.userField.getText().toLowerCase(), this.passField.getText(), "1.9.1");
   }

   /**
    * Back on the login screen from the server list (PlayServerAction): connects to the server picked
    * there and queues the login, which goes out as soon as the key has arrived.
    */
   public final void show() {
      ServerListScreen list = ServerListScreen.getInstance();
      // mode counts from 1, so mode 1 picks column 0 of the host and port tables in the chosen
      // server's row.
      int server = list.mode - 1;
      this.enter();
      PacketHub.getInstance().connect(GameMidlet.serverHosts[list.selectedIndex][server], GameMidlet.serverPorts[list.selectedIndex][server]);
      this.reportLogin();
   }

   /**
    * The counterpart of showRegisterForm: it only clears registerMode, and update and paintOverlay
    * switch layout on the next frame.
    */
   static void showLoginForm(LoginScreen screen) {
      screen.registerMode = false;
   }
}

/*
 * Pay command of a shop dialog. In listMode 0 it takes row mode of the dialog's items and
 * dispatches on the row's third text. A player-link marker gives a confirm to open a URL with the
 * player's name filled in. "napthe:" opens a two-field input popup, "ServerNap:" sends packet -76,
 * and any other row sends packet -91 with its second text. Other list modes ask for input through
 * inputDialog with ParseIdAction.
 */
package Nothing;

import Nothing.main.Game;
import Nothing.main.GameMidlet;

final class PayAction implements Action {
    private ShopMenuScreen dialog;

    PayAction(ShopMenuScreen dialog) {
        this.dialog = dialog;
    }

    public final void run() {
        ShopMenuScreen shop;
        if (this.dialog.listMode == 0) {
            // Nothing to pay for until the server has sent the rows.
            if (this.dialog.items == null || this.dialog.mode >= this.dialog.items.size()) {
                return;
            }
            // mode serves as the selected row index.
            TextTriple entry = (TextTriple) (shop = this.dialog).items.elementAt(shop.mode);
            if (entry.third.indexOf(Strings.playerLinkMarker) != -1) {
                // The placeholder is replaced with the local player's name before the confirm.
                String url = Game.font.replace(entry.third, Strings.playerNamePlaceholder, ((Entity) GameMidlet.player).name);
                Game.showConfirm(Strings.openLinkTitle, new OpenUrlTask(url));
                return;
            } else if (entry.third.indexOf("napthe:") != -1) {
                // chUrl is everything up to and including "napthe:"; replacing it with "" leaves
                // the remainder, for example "a napthe:123" gives "123".
                String chUrl = entry.third.substring(0, entry.third.indexOf("napthe:") + "napthe:".length());
                String caUrl = Game.font.replace(entry.third, chUrl, "");
                String s = entry.first;
                String n = caUrl;
                ShopMenuScreen shopMenuScreen = shop;
                shop.yesButton = new InputField();
                // The first field starts active with index 0; the second takes index 1.
                shopMenuScreen.yesButton.setActive(true);
                shopMenuScreen.yesButton.width = 100 * Config.scale;
                // Both fields are 100*scale wide and are centred using yesButton's width.
                shopMenuScreen.yesButton.x = shopMenuScreen.originX + shopMenuScreen.width / 2 - shopMenuScreen.yesButton.width / 2;
                // The height below a 30-pixel header splits into quarters; for example, height 190
                // gives 40, so this field centres on originY+70 and the next on originY+142.
                shopMenuScreen.yesButton.y = (shopMenuScreen.originY + 30) + ((shopMenuScreen.height - 30) / 4) - shopMenuScreen.yesButton.height / 2;
                shopMenuScreen.yesButton.setIndex(0);
                shopMenuScreen.noButton = new InputField();
                shopMenuScreen.noButton.width = 100 * Config.scale;
                shopMenuScreen.noButton.x = shopMenuScreen.originX + shopMenuScreen.width / 2 - shopMenuScreen.yesButton.width / 2;
                shopMenuScreen.noButton.y = (shopMenuScreen.originY + 22) + (((shopMenuScreen.height - 30) / 4) << 1) + ((shopMenuScreen.height - 30) / 4) - shopMenuScreen.noButton.height / 2;
                shopMenuScreen.noButton.setIndex(1);
                shopMenuScreen.popupOpen = true;
                // The popup frame is titled with the row's first text and sized to the dialog.
                TabFrame.getInstance().init(s, shopMenuScreen.width, shopMenuScreen.height, 1);
                shopMenuScreen.leftCommand = new Button(Strings.backLabel, new ResetAction(shopMenuScreen));
                // Send is the centre key: update puts the focused field's delete on the right one.
                shopMenuScreen.centerCommand = new Button(Strings.submitLabel, new SubmitAction(shopMenuScreen, n));
                return;
            } else if (entry.third.indexOf("ServerNap:") != -1) {
                String chUrl = entry.third.substring(0, entry.third.indexOf("ServerNap:") + "ServerNap:".length());
                String _url = Game.font.replace(entry.third, chUrl, "");
                String s2 = _url;
                // The remainder after "ServerNap:" is sent as a UTF string in packet -76 through
                // the RequestSender builder.
                PacketBuilder builder = RequestSender.getBuilder();
                PacketBuilder packetBuilder = builder;
                builder.open((byte) -76);
                packetBuilder.writeUTF(s2);
                packetBuilder.close();
                Game.closeDialog();
                return;
            }
            // The dialog closes before the -91 request is written.
            Game.closeDialog();
            PacketBuilder builder = RequestSender.getBuilder();
            String itemId = entry.second;
            PacketBuilder packetBuilder = builder;
            builder.open((byte) -91);
            packetBuilder.writeUTF(itemId);
            packetBuilder.close();
            return;
        }
        ShopMenuScreen shopMenuScreen = this.dialog;
        MessageDialog dialog = Game.inputDialog;
        dialog.show(Strings.inputPrompt, new ParseIdAction(shopMenuScreen), 1);
    }
}

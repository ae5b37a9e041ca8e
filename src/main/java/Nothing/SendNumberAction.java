package Nothing;

final class SendNumberAction implements Action {
    public final void run() {
        try {
            final int val = Integer.parseInt(main.game.inputDialog.okButton.getText());
            if (val < 0) return;
            main.game.closeInput();

            OutboundPackets.getInstance().sendInt(val);
        } catch (Exception e) {
            return;
        }
    }
}

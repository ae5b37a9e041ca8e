/*
 * Sends a request packet of type -87 with no body.
 */
package Nothing;

final class SendMessageAction implements Action {
    public final void run() {
        PacketBuilder builder;
        (builder = RequestSender.getBuilder()).open((byte) -87);
        builder.close();
    }
}

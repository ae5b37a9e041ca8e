package Nothing;

final class SendMessageAction implements Action {
    public final void run() {
        PacketBuilder builder;
        (builder = Connection2.getBuilder()).open((byte) -87);
        builder.close();
    }
}

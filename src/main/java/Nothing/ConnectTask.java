package Nothing;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

final class ConnectTask implements Runnable {
    private final String host;
    final NetworkConnection owner;

    ConnectTask(NetworkConnection connection, String host) {
        this.owner = connection;
        this.host = host;
    }

    public final void run() {
        NetworkConnection.timedOut = false;
        new Thread(new ConnectionTimeoutTask(this)).start();
        owner.connecting = true;
        Thread.currentThread().setPriority(1);
        owner.connected = true;
        try {
            ConnectTask task = this;
            NetworkConnection.setSocket(owner, (SocketConnection) Connector.open(host));
            NetworkConnection.setOutput(task.owner, NetworkConnection.getSocket(task.owner).openDataOutputStream());
            task.owner.input = NetworkConnection.getSocket(task.owner).openDataInputStream();
            new Thread(NetworkConnection.getSendQueue(task.owner)).start();
            task.owner.readerThread = new Thread(new PacketReader(task.owner));
            task.owner.readerThread.start();
            task.owner.lastPing = System.currentTimeMillis();
            NetworkConnection.sendPacket(task.owner, new Packet(Protocol.KEY));
            task.owner.connecting = false;
        } catch (Exception e) {
            try {
                Thread.sleep(500L);
            } catch (InterruptedException ie) {
            }
            if (NetworkConnection.timedOut) {
                return;
            }
            this.owner.disconnect();
            if (this.owner.listener != null) {
                this.owner.listener.failAction.run();
            }
        }
    }
}

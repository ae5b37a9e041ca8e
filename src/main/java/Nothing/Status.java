/*
 * Status record; the kind constructor starts state at -1 and phase at 0, and the empty one leaves
 * all three at 0.
 */
package Nothing;

public final class Status {
    public byte state;
    public byte phase;
    public byte kind;

    public Status(byte kind) {
        this.state = (byte) -1;
        this.phase = (byte) 0;
        this.kind = kind;
    }

    public Status() {
    }
}

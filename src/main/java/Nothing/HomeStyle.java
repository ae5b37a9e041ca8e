package Nothing;

/**
 * The style values of the home being shown (one short per part, from packet -65). The home editor
 * changes them and sends them back with HomeStore.saveStyle (FinishEditingAction).
 */
public final class HomeStyle {
    /**
     * Starts empty rather than null, so reading it before packet -65 sees no parts.
     */
    public static short[] values = new short[0];

    private HomeStyle() {
    }
}

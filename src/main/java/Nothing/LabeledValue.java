package Nothing;

public final class LabeledValue {
    public int value;
    public String text;
    public int count;
}

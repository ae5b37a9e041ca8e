package Nothing;

public final class EntityData {
    public byte version;
    public byte type;
    /** Walker class: 1 HerdAnimal (herd), 2 PenAnimal, 3 Mount, 4 Monster (fish). */
    public byte animalClass;
    public int growMinutes;
    public int[] prices = new int[2];
    public short productPrice;
    public short shopPicture;
    /**
     * -1 means no index is set.
     */
    public short productPicture = -1;
    public short productRegion = -1;
    /**
     * Fixed sizes: three stagePictures and a 3 by 12 frame table.
     */
    public short[] stagePictures = new short[3];
    public byte[][] frames = new byte[3][12];
    /** The product's icon (cut from FarmData's sheets). */
    public javax.microedition.lcdui.Image icon;
    public String displayName;
    public String description;
}

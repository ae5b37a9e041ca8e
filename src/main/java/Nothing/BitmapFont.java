package Nothing;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The text painter behind the canvas's fonts, with the string helpers the screens use. Anchor
 * 0 draws left of x, 1 right-aligns at x and 2 centres on x.
 */
public final class BitmapFont {
    private final Font font;

    public BitmapFont(Font font) {
        this.font = font;
    }

    public int getHeight() {
        return font.getHeight();
    }

    public int stringWidth(String s) {
        return font.stringWidth(s);
    }

    public void drawString(Graphics g, String s, int x, int y, int anchor) {
        if (s == null) {
            return;
        }
        // Only the low two bits pick the horizontal placement; 3 also centres.
        int h = anchor & 3;
        int a = h == 1 ? Graphics.RIGHT : h == 0 ? Graphics.LEFT : Graphics.HCENTER;
        g.setFont(font);
        // The Graphics.BOTTOM bit puts the baseline at the bottom; otherwise y is the top.
        g.drawString(s, x, y, a | ((anchor & Graphics.BOTTOM) != 0 ? Graphics.BOTTOM : Graphics.TOP));
    }

    /** Splits s at each delimiter; the pieces keep their order and may be empty. */
    public String[] split(String s, String delimiter) {
        Vector parts = new Vector();
        int start = 0;
        int at;
        // "a,,b" split at "," gives "a", "", "b"; a string without the delimiter gives itself.
        while ((at = s.indexOf(delimiter, start)) >= 0) {
            parts.addElement(s.substring(start, at));
            start = at + delimiter.length();
        }
        parts.addElement(s.substring(start));
        String[] out = new String[parts.size()];
        parts.copyInto(out);
        return out;
    }

    /** Every occurrence of from in s replaced by to. */
    public String replace(String s, String from, String to) {
        String[] parts = split(s, from);
        // split always returns at least one piece, so parts[0] exists.
        StringBuffer sb = new StringBuffer(parts[0]);
        for (int i = 1; i < parts.length; i++) {
            sb.append(to).append(parts[i]);
        }
        return sb.toString();
    }

    /** Breaks s into lines no wider than width, at spaces where it can and at "\n" always. */
    public String[] wrap(String s, int width) {
        Vector lines = new Vector();
        String[] paragraphs = split(s, "\n");
        for (int p = 0; p < paragraphs.length; p++) {
            String rest = paragraphs[p];
            // A single character wider than width is kept on its own line instead of looping.
            while (font.stringWidth(rest) > width && rest.length() > 1) {
                int cut = rest.length() - 1;
                // cut stays at least 1, so each line takes at least one character.
                while (cut > 1 && font.stringWidth(rest.substring(0, cut)) > width) {
                    cut--;
                }
                int space = rest.lastIndexOf(' ', cut);
                // A space at position 0 is not used, so no empty line comes out.
                if (space > 0) {
                    cut = space;
                }
                lines.addElement(rest.substring(0, cut));
                // trim drops the space at the break, along with the rest's leading and trailing
                // spaces.
                rest = rest.substring(cut).trim();
            }
            lines.addElement(rest);
        }
        String[] out = new String[lines.size()];
        lines.copyInto(out);
        return out;
    }
}

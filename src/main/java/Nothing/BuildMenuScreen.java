package Nothing;

import Nothing.main.Game;
import Nothing.main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Character build screen: the player toggles mode and cycles one item per category while the
 * avatar previews the chosen items.
 */
public final class BuildMenuScreen extends BaseScreen
{
    /**
     * Lazily created singleton; state such as mode and indices survives between visits.
     */
    private static BuildMenuScreen instance;
    private byte mode = 1;
    private int frame = 0;
    private int menuIndex = 0;
    private int aIndex = 0;
    private int bIndex = 0;
    private int cIndex = 0;
    private int dIndex = 0;
    private Vector aItems, bItems, cItems, dItems;
    private int idleTicks = 0;

    public static BuildMenuScreen getInstance()
    {
        if (instance == null)
        {
            instance = new BuildMenuScreen();
        }
        return instance;
    }

    public final void enter()
    {
        GameMidlet.player.actionTimer = 0;
        // Must run before the slots below, which read from the freshly filtered lists.
        rebuildItems();

        centerCommand = new Button(Strings.confirmLabel, new SubmitAvatarTask());

        ItemRecord slot1 = new ItemRecord();
        // Random.nextInt throws if the list is empty, so each category needs at least one matching
        // item for the current mode.
        int randI = ImageUtil.random.nextInt(cItems.size());
        slot1.code = ((Drawable) cItems.elementAt(randI)).id;
        GameMidlet.player.addItem(slot1);

        ItemRecord slot2 = new ItemRecord();
        randI = ImageUtil.random.nextInt(bItems.size());
        slot2.code = ((Drawable) bItems.elementAt(randI)).id;
        GameMidlet.player.addItem(slot2);

        ItemRecord slot3 = new ItemRecord();
        randI = ImageUtil.random.nextInt(dItems.size());
        slot3.code = ((Drawable) dItems.elementAt(randI)).id;
        GameMidlet.player.addItem(slot3);

        // Slot code 4 is fixed rather than drawn from a list.
        ItemRecord slot4 = new ItemRecord();
        slot4.code = 4;
        GameMidlet.player.addItem(slot4);

        ItemRecord slot5 = new ItemRecord();
        randI = ImageUtil.random.nextInt(aItems.size());
        slot5.code = ((Drawable) aItems.elementAt(randI)).id;
        GameMidlet.player.addItem(slot5);

        // The panel must be opened before painting, which reads its origin and width.
        Drawing.getInstance().open(Strings.buildTitle, 150 * Config.scale, 170 * Config.scale, 1);
        super.enter();
    }

    /**
     * Refills the four category lists for the current mode and resets each selection to the first
     * entry.
     */
    private void rebuildItems()
    {
        GameMidlet.player.mode = mode;

        // Empties the previous lists before replacing them, in case anything else still holds a
        // reference to them.
        if (aItems != null)
        {
            aItems.removeAllElements();
            bItems.removeAllElements();
            cItems.removeAllElements();
            dItems.removeAllElements();
        }

        aItems = new Vector();
        bItems = new Vector();
        cItems = new Vector();
        dItems = new Vector();

        for (int i = 0; i < Assets.items.length; i++)
        {
            if (Assets.items[i] instanceof Drawable)
            {
                Drawable spriteDef = (Drawable) Assets.items[i];
                if (spriteDef != null)
                {
                    // An item qualifies if its mode matches or is 0, meaning shared by both modes,
                    // and its status is 0.
                    if ((spriteDef.mode == mode || spriteDef.mode == 0) && spriteDef.status == 0)
                    {
                        if (spriteDef.category == 50)
                        {
                            aItems.addElement(spriteDef);
                        }
                        else if (spriteDef.category == 20)
                        {
                            bItems.addElement(spriteDef);
                        }
                        else if (spriteDef.category == 10)
                        {
                            cItems.addElement(spriteDef);
                        }
                        else if (spriteDef.category == 30)
                        {
                            dItems.addElement(spriteDef);
                        }
                    }
                }
            }
        }

        // Indices are reset because the new lists may be shorter than the old ones.
        aIndex = bIndex = dIndex = cIndex = 0;
        refreshSelection();

        // State 10 is left untouched; otherwise the avatar switches to action 1.
        if (GameMidlet.player.animState != 10)
        {
            GameMidlet.player.setAnimState((byte) 1);
        }
    }

    /**
     * About every 51 ticks the idle action is picked at random: action 1 one time in three,
     * otherwise action 0.
     */
    public final void update()
    {
        idleTicks++;
        if (idleTicks > 50)
        {
            idleTicks = 0;
            int r = ImageUtil.random.nextInt(3);

            if (GameMidlet.player.animState != 10)
            {
                if (r == 0)
                {
                    GameMidlet.player.setAnimState((byte) 1);
                }
                else
                {
                    GameMidlet.player.setAnimState((byte) 0);
                }
            }
        }

        GameMidlet.player.update();
    }

    /**
     * Moves through the five rows (0 mode, 1 to 4 categories), wrapping at both ends.
     */
    private void moveMenu(int direction)
    {
        menuIndex += direction;
        if (menuIndex < 0)
        {
            menuIndex = 4;
        }
        if (menuIndex > 4)
        {
            menuIndex = 0;
        }
    }

    /**
     * Row 0 toggles between mode 1 and mode 2 and rebuilds the lists; rows 1 to 4 step their
     * category index with wraparound. With an empty list, a step of -1 leaves the index at -1 and
     * refreshSelection skips it.
     */
    private void changeSelection(int direction)
    {
        switch (menuIndex)
        {
            case 0:
                if (mode == 1)
                {
                    mode = 2;
                }
                else
                {
                    mode = 1;
                }
                rebuildItems();
                break;
            case 1:
                aIndex += direction;
                if (aIndex < 0)
                {
                    aIndex = aItems.size() - 1;
                }
                if (aIndex > aItems.size() - 1)
                {
                    aIndex = 0;
                }
                break;
            // Row 2 holds category 30, which is kept in dItems, so the row order differs from the
            // field letters.
            case 2:
                dIndex += direction;
                if (dIndex < 0)
                {
                    dIndex = dItems.size() - 1;
                }
                if (dIndex > dItems.size() - 1)
                {
                    dIndex = 0;
                }
                break;
            case 3:
                bIndex += direction;
                if (bIndex < 0)
                {
                    bIndex = bItems.size() - 1;
                }
                if (bIndex >= bItems.size())
                {
                    bIndex = 0;
                }
                break;
            case 4:
                cIndex += direction;
                if (cIndex < 0)
                {
                    cIndex = cItems.size() - 1;
                }
                if (cIndex >= cItems.size())
                {
                    cIndex = 0;
                }
                break;
        }
        refreshSelection();
    }

    public final void handleInput()
    {
        if (Game.pointerPressed)
        {
            // The touch regions are, in order: the up arrow, the down arrow, and the left and
            // right strips 40 units wide beside the avatar.
            if (Game.isPointerIn(Drawing.getInstance().originX + Drawing.getInstance().width / 2 - 20 * Config.scale,
                       Drawing.getInstance().originY + Drawing.top + 15 * Config.scale, 40 * Config.scale, 30 * Config.scale))
            {
                moveMenu(-1);
            }
            else if (Game.isPointerIn(Drawing.getInstance().originX + Drawing.getInstance().width / 2 - 20 * Config.scale,
                            Drawing.getInstance().originY + Drawing.top + 75 * Config.scale, 40 * Config.scale, 30 * Config.scale))
            {
                moveMenu(1);
            }
            else if (Game.isPointerIn(Drawing.getInstance().originX + Drawing.getInstance().width / 2 - 60 * Config.scale,
                            Drawing.getInstance().originY + Drawing.top, 40 * Config.scale, 105 * Config.scale))
            {
                changeSelection(-1);
            }
            else if (Game.isPointerIn(Drawing.getInstance().originX + Drawing.getInstance().width / 2 + 20 * Config.scale,
                            Drawing.getInstance().originY + Drawing.top, 40 * Config.scale, 105 * Config.scale))
            {
                changeSelection(1);
            }
        }
        // Game actions 2, 4, 6 and 8 act as up, left, right and down; the else chain handles only
        // one per frame.
        if (Game.isKeyPressed(2))
        {
            moveMenu(-1);
        }
        else if (Game.isKeyPressed(4))
        {
            changeSelection(-1);
        }
        else if (Game.isKeyPressed(6))
        {
            changeSelection(1);
        }
        else if (Game.isKeyPressed(8))
        {
            moveMenu(1);
        }
        super.handleInput();
    }

    // Puts the currently selected item of each category on the avatar.
    private void refreshSelection()
    {
        int i = 0;
        ItemRecord slot;
        Drawable spriteDef;
        // Each worn item is matched to a category by its current code and swapped for that
        // category's selection. Slots in other categories, such as code 4, keep their code.
        while (i < GameMidlet.player.items.size())
        {
            slot = (ItemRecord) GameMidlet.player.items.elementAt(i);
            // Assets.getItem must resolve every code on the avatar, or reading category throws.
            spriteDef = (Drawable) Assets.getItem(slot.code);
            if (spriteDef.category == 50)
            {
                if (aItems.size() != 0)
                {
                    slot.code = ((Drawable) aItems.elementAt(aIndex)).id;
                }
            }
            if (spriteDef.category == 20)
            {
                if (bItems.size() != 0)
                {
                    slot.code = ((Drawable) bItems.elementAt(bIndex)).id;
                }
            }
            if (spriteDef.category == 10)
            {
                if (cItems.size() != 0)
                {
                    slot.code = ((Drawable) cItems.elementAt(cIndex)).id;
                }
            }
            if (spriteDef.category == 30)
            {
                if (dItems.size() != 0)
                {
                    slot.code = ((Drawable) dItems.elementAt(dIndex)).id;
                }
            }
            i++;
        }
    }

    public final void paint(Graphics g)
    {
        Game.mapView.paintBackground(g);
        Game.mapView.paintOverlay(g);
        Game.paintMessages(g);
        Drawing.getInstance().paint(g);

        g.translate(Drawing.getInstance().originX, Drawing.getInstance().originY);
        // frame cycles through 0 to 5.
        frame++;
        if (frame >= 6)
        {
            frame = 0;
        }
        String modeName = (mode == 1) ? Strings.modeNames[0] : Strings.modeNames[1];
        Game.font.drawString(g, modeName,
                   Drawing.getInstance().width / 2, Drawing.top + 5 * Config.scale, 2);

        int arrowY = 0;
        // Row 0 keeps the arrows at the base position; row n moves them down by (20 + 10n) scaled
        // units, for example row 2 gives 40.
        if (menuIndex > 0)
        {
            arrowY = (20 + menuIndex * 10) * Config.scale;
        }

        Drawing.uiSprites.drawFrame(0, Drawing.getInstance().width / 2 - 30 * Config.scale,
                       Drawing.top + 13 * Config.scale + arrowY, 4, 3, g);
        Drawing.uiSprites.drawFrame(0, Drawing.getInstance().width / 2 + 30 * Config.scale,
                       Drawing.top + 12 * Config.scale + arrowY, 7, 3, g);
        Drawing.uiSprites.drawFrame(0, Drawing.getInstance().width / 2,
                       Drawing.top + 30 * Config.scale, 2, 3, g);
        Drawing.uiSprites.drawFrame(0, Drawing.getInstance().width / 2,
                       Drawing.top + 90 * Config.scale, 1, 3, g);

        GameMidlet.player.draw(g, Drawing.getInstance().width / 2 + 1,
                         Drawing.top + 75 * Config.scale, false);

        String selectedName = "";
        // Row 0 shows no item name; the mode name drawn above stands in for it.
        switch (menuIndex)
        {
            case 1:
                if (aItems.size() != 0)
                {
                    selectedName = Strings.category50Label + ((Drawable) aItems.elementAt(aIndex)).name;
                }
                break;
            case 2:
                if (dItems.size() != 0)
                {
                    selectedName = Strings.category30Label + ((Drawable) dItems.elementAt(dIndex)).name;
                }
                break;
            case 3:
                if (bItems.size() != 0)
                {
                    selectedName = Strings.category20Label + ((Drawable) bItems.elementAt(bIndex)).name;
                }
                break;
            case 4:
                if (cItems.size() != 0)
                {
                    selectedName = Strings.category10Label + ((Drawable) cItems.elementAt(cIndex)).name;
                }
                break;
        }

        Game.font.drawString(g, selectedName,
                   Drawing.getInstance().width / 2, Drawing.top + 95 * Config.scale, 2);
        Game.font.drawString(g, Strings.infoLabel + GameMidlet.player.infoValue,
                   Drawing.getInstance().width / 2, Drawing.top + 110 * Config.scale, 2);
        Game.font.drawString(g, Strings.detailLabel + GameMidlet.player.detailValue,
                   Drawing.getInstance().width / 2, Drawing.top + 125 * Config.scale, 2);

        super.paint(g);
    }
}

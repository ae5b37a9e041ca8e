/*
 * Singleton screen where the player builds an avatar. It sorts the item definitions into hair,
 * shirt, trouser and face lists for the current mode, adds random picks to the player, and lets
 * rows 0–4 be changed by keys or pointer. enter must run first, because it fills the lists and
 * adds the player's item slots that refreshSelection rewrites. changeSelection moves one index per
 * row, and refreshSelection writes the chosen ids into those slots. update animates the idle
 * avatar, paint draws the frame, arrows, avatar and the selected item's name, and the center
 * command submits the result through SubmitAvatarTask.
 */
package Nothing;

import Nothing.main.Game;
import Nothing.main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class BuildMenuScreen extends BaseScreen
{
    /**
     * Created on the first getInstance call and then reused, so mode and menuIndex carry over
     * between visits; enter resets only the item indices.
     */
    private static BuildMenuScreen instance;
    /**
     * Either 1 or 2, flipped by row 0; copied to the player in rebuildItems, and it picks the
     * definitions whose mode equals it or is 0.
     */
    private byte mode = 1;
    private int frame = 0;
    /**
     * Selected row: 0 mode, 1 hair, 2 face, 3 shirt, 4 trousers; moveMenu keeps it within 0–4.
     */
    private int menuIndex = 0;
    private int hairIndex = 0;
    private int shirtIndex = 0;
    private int trouserIndex = 0;
    private int faceIndex = 0;
    /**
     * Filled by rebuildItems; each index field points into its list and is read only when that
     * list is non-empty.
     */
    private Vector hairItems, shirtItems, trouserItems, faceItems;
    /**
     * Counts update calls between random idle-animation changes.
     */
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
        rebuildItems();

        // The center command sends the avatar as it stands when it is pressed.
        centerCommand = new Button(Strings.confirmLabel, new SubmitAvatarTask());

        // The random picks are not reflected in the indices, which rebuildItems left at 0, so the
        // first changeSelection on a row replaces the random item with item 1 or the last item of
        // that list.
        ItemRecord slot1 = new ItemRecord();
        int randI = ImageUtil.random.nextInt(trouserItems.size());
        slot1.code = ((ItemDef) trouserItems.elementAt(randI)).id;
        GameMidlet.player.addItem(slot1);

        ItemRecord slot2 = new ItemRecord();
        randI = ImageUtil.random.nextInt(shirtItems.size());
        slot2.code = ((ItemDef) shirtItems.elementAt(randI)).id;
        GameMidlet.player.addItem(slot2);

        ItemRecord slot3 = new ItemRecord();
        randI = ImageUtil.random.nextInt(faceItems.size());
        slot3.code = ((ItemDef) faceItems.elementAt(randI)).id;
        GameMidlet.player.addItem(slot3);

        ItemRecord slot4 = new ItemRecord();
        // The fourth slot gets the fixed code 4 rather than a random pick; refreshSelection
        // rewrites it only if definition 4 has one of the four categories.
        slot4.code = 4;
        GameMidlet.player.addItem(slot4);

        ItemRecord slot5 = new ItemRecord();
        randI = ImageUtil.random.nextInt(hairItems.size());
        slot5.code = ((ItemDef) hairItems.elementAt(randI)).id;
        GameMidlet.player.addItem(slot5);

        // The tab frame is 150 by 170 units times Config.scale; handleInput and paint place
        // everything relative to its origin and top.
        TabFrame.getInstance().open(Strings.buildTitle, 150 * Config.scale, 170 * Config.scale, 1);
        super.enter();
    }

    private void rebuildItems()
    {
        // The player's mode is set before filtering, so the avatar and the lists use the same
        // mode.
        GameMidlet.player.mode = mode;

        if (hairItems != null)
        {
            hairItems.removeAllElements();
            shirtItems.removeAllElements();
            trouserItems.removeAllElements();
            faceItems.removeAllElements();
        }

        hairItems = new Vector();
        shirtItems = new Vector();
        trouserItems = new Vector();
        faceItems = new Vector();

        for (int i = 0; i < Assets.items.length; i++)
        {
            if (Assets.items[i] instanceof ItemDef)
            {
                ItemDef spriteDef = (ItemDef) Assets.items[i];
                if (spriteDef != null)
                {
                    // A definition is kept only when its mode is the current one or 0, which puts
                    // it in both modes' lists, and its status is 0; categories other than 50, 20,
                    // 10 and 30 are dropped.
                    if ((spriteDef.mode == mode || spriteDef.mode == 0) && spriteDef.status == 0)
                    {
                        if (spriteDef.category == 50)
                        {
                            hairItems.addElement(spriteDef);
                        }
                        else if (spriteDef.category == 20)
                        {
                            shirtItems.addElement(spriteDef);
                        }
                        else if (spriteDef.category == 10)
                        {
                            trouserItems.addElement(spriteDef);
                        }
                        else if (spriteDef.category == 30)
                        {
                            faceItems.addElement(spriteDef);
                        }
                    }
                }
            }
        }

        // A new list may be shorter than the old one, so every index restarts at 0 before
        // refreshSelection reads them.
        hairIndex = shirtIndex = faceIndex = trouserIndex = 0;
        refreshSelection();

        // Animation state 10 is left untouched; any other state is set to 1.
        if (GameMidlet.player.animState != 10)
        {
            GameMidlet.player.setAnimState((byte) 1);
        }
    }

    public final void update()
    {
        idleTicks++;
        // Fires on the 51st call after the last reset; r == 0 picks state 1 and any other value
        // state 0, unless the player is in state 10.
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

        // The player is advanced on every call, not only when the state changes.
        GameMidlet.player.update();
    }

    private void moveMenu(int direction)
    {
        menuIndex += direction;
        // Wraps around: -1 becomes 4 and 5 becomes 0, so moving up from the mode row lands on
        // trousers.
        if (menuIndex < 0)
        {
            menuIndex = 4;
        }
        if (menuIndex > 4)
        {
            menuIndex = 0;
        }
    }

    private void changeSelection(int direction)
    {
        switch (menuIndex)
        {
            case 0:
                // Row 0 ignores direction: left and right both flip the mode, and rebuildItems
                // then resets every item index to 0.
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
                hairIndex += direction;
                // Wraps like moveMenu. With an empty list, +1 yields 0 and -1 leaves -1; neither
                // is read, because refreshSelection and paint check the size first.
                if (hairIndex < 0)
                {
                    hairIndex = hairItems.size() - 1;
                }
                if (hairIndex > hairItems.size() - 1)
                {
                    hairIndex = 0;
                }
                break;
            // Row 2 holds category 30, the faces; the rows are not in the order of the categories.
            case 2:
                faceIndex += direction;
                if (faceIndex < 0)
                {
                    faceIndex = faceItems.size() - 1;
                }
                if (faceIndex > faceItems.size() - 1)
                {
                    faceIndex = 0;
                }
                break;
            case 3:
                shirtIndex += direction;
                if (shirtIndex < 0)
                {
                    shirtIndex = shirtItems.size() - 1;
                }
                if (shirtIndex >= shirtItems.size())
                {
                    shirtIndex = 0;
                }
                break;
            case 4:
                trouserIndex += direction;
                if (trouserIndex < 0)
                {
                    trouserIndex = trouserItems.size() - 1;
                }
                if (trouserIndex >= trouserItems.size())
                {
                    trouserIndex = 0;
                }
                break;
        }
        // Writes the new choice into the player's slots at once, so the avatar drawn by paint
        // follows the selection.
        refreshSelection();
    }

    public final void handleInput()
    {
        if (Game.pointerPressed)
        {
            // Hit areas are relative to the frame's horizontal center c (offsets times scale): up
            // arrow c-20..c+20 by top+15..top+45, down arrow top+75..top+105, left column
            // c-60..c-20 and right column c+20..c+60, both top..top+105. The arrows are tested
            // first, and the columns do not overlap them horizontally.
            if (Game.isPointerIn(TabFrame.getInstance().originX + TabFrame.getInstance().width / 2 - 20 * Config.scale,
                       TabFrame.getInstance().originY + TabFrame.top + 15 * Config.scale, 40 * Config.scale, 30 * Config.scale))
            {
                moveMenu(-1);
            }
            else if (Game.isPointerIn(TabFrame.getInstance().originX + TabFrame.getInstance().width / 2 - 20 * Config.scale,
                            TabFrame.getInstance().originY + TabFrame.top + 75 * Config.scale, 40 * Config.scale, 30 * Config.scale))
            {
                moveMenu(1);
            }
            else if (Game.isPointerIn(TabFrame.getInstance().originX + TabFrame.getInstance().width / 2 - 60 * Config.scale,
                            TabFrame.getInstance().originY + TabFrame.top, 40 * Config.scale, 105 * Config.scale))
            {
                changeSelection(-1);
            }
            else if (Game.isPointerIn(TabFrame.getInstance().originX + TabFrame.getInstance().width / 2 + 20 * Config.scale,
                            TabFrame.getInstance().originY + TabFrame.top, 40 * Config.scale, 105 * Config.scale))
            {
                changeSelection(1);
            }
        }
        // Keys 2, 4, 6 and 8 map to up, left, right and down. Only the first of them found pressed
        // acts in one call, and it may act in the same call as a pointer press.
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
        // Slots are matched to lists by the category of the item each slot holds now. If two slots
        // share a category, both receive the same item; a slot whose list is empty keeps its code.
        int i = 0;
        ItemRecord slot;
        ItemDef spriteDef;
        while (i < GameMidlet.player.items.size())
        {
            slot = (ItemRecord) GameMidlet.player.items.elementAt(i);
            spriteDef = (ItemDef) Assets.getItem(slot.code);
            if (spriteDef.category == 50)
            {
                if (hairItems.size() != 0)
                {
                    slot.code = ((ItemDef) hairItems.elementAt(hairIndex)).id;
                }
            }
            if (spriteDef.category == 20)
            {
                if (shirtItems.size() != 0)
                {
                    slot.code = ((ItemDef) shirtItems.elementAt(shirtIndex)).id;
                }
            }
            if (spriteDef.category == 10)
            {
                if (trouserItems.size() != 0)
                {
                    slot.code = ((ItemDef) trouserItems.elementAt(trouserIndex)).id;
                }
            }
            if (spriteDef.category == 30)
            {
                if (faceItems.size() != 0)
                {
                    slot.code = ((ItemDef) faceItems.elementAt(faceIndex)).id;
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
        TabFrame.getInstance().paint(g);

        // From here on, coordinates are relative to the tab frame's origin, which matches the hit
        // areas in handleInput.
        g.translate(TabFrame.getInstance().originX, TabFrame.getInstance().originY);
        // Cycles 0–5, one step per paint.
        frame++;
        if (frame >= 6)
        {
            frame = 0;
        }
        String modeName = (mode == 1) ? Strings.modeNames[0] : Strings.modeNames[1];
        Game.font.drawString(g, modeName,
                   TabFrame.getInstance().width / 2, TabFrame.top + 5 * Config.scale, 2);

        int arrowY = 0;
        // Row 0 leaves the side arrows at offset 0, beside the mode name; row n moves them down by
        // (20 + 10n) times scale. Row 1 is 30 below row 0 and each later row 10 more, e.g. row 2
        // at 40.
        if (menuIndex > 0)
        {
            arrowY = (20 + menuIndex * 10) * Config.scale;
        }

        TabFrame.uiSprites.drawFrame(0, TabFrame.getInstance().width / 2 - 30 * Config.scale,
                       TabFrame.top + 13 * Config.scale + arrowY, 4, 3, g);
        TabFrame.uiSprites.drawFrame(0, TabFrame.getInstance().width / 2 + 30 * Config.scale,
                       TabFrame.top + 12 * Config.scale + arrowY, 7, 3, g);
        // These two frames sit at top+30 and top+90, the centers of the up (top+15..45) and down
        // (top+75..105) hit areas.
        TabFrame.uiSprites.drawFrame(0, TabFrame.getInstance().width / 2,
                       TabFrame.top + 30 * Config.scale, 2, 3, g);
        TabFrame.uiSprites.drawFrame(0, TabFrame.getInstance().width / 2,
                       TabFrame.top + 90 * Config.scale, 1, 3, g);

        GameMidlet.player.draw(g, TabFrame.getInstance().width / 2 + 1,
                         TabFrame.top + 75 * Config.scale, false);

        // Row 0 shows no item name, because the mode name drawn at the top already shows its
        // value.
        String selectedName = "";
        switch (menuIndex)
        {
            case 1:
                if (hairItems.size() != 0)
                {
                    selectedName = Strings.category50Label + ((ItemDef) hairItems.elementAt(hairIndex)).name;
                }
                break;
            case 2:
                if (faceItems.size() != 0)
                {
                    selectedName = Strings.category30Label + ((ItemDef) faceItems.elementAt(faceIndex)).name;
                }
                break;
            case 3:
                if (shirtItems.size() != 0)
                {
                    selectedName = Strings.category20Label + ((ItemDef) shirtItems.elementAt(shirtIndex)).name;
                }
                break;
            case 4:
                if (trouserItems.size() != 0)
                {
                    selectedName = Strings.category10Label + ((ItemDef) trouserItems.elementAt(trouserIndex)).name;
                }
                break;
        }

        Game.font.drawString(g, selectedName,
                   TabFrame.getInstance().width / 2, TabFrame.top + 95 * Config.scale, 2);
        Game.font.drawString(g, Strings.infoLabel + GameMidlet.player.infoValue,
                   TabFrame.getInstance().width / 2, TabFrame.top + 110 * Config.scale, 2);
        Game.font.drawString(g, Strings.detailLabel + GameMidlet.player.detailValue,
                   TabFrame.getInstance().width / 2, TabFrame.top + 125 * Config.scale, 2);

        super.paint(g);
    }
}

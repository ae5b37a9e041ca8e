/*
 * Plays a one-shot animation. Each update advances one step through the animation's frame sequence
 * and removes the sprite once the sequence ends or the animation is unknown. Drawing looks up the
 * current frame and draws each of its parts, scaled by Config.scale. listType picks which World
 * effect list owns the sprite. For type 0 the position follows a parent entity plus the offsets.
 */
package Nothing;

import Nothing.main.Game;

import javax.microedition.lcdui.Graphics;

public final class AnimatedSprite extends Entity
{
    /**
     * 0 to 3 select attachedEffects, groundEffects, skyEffects or overlayEffects; remove handles
     * no other value.
     */
    public byte listType;
    public short animationId;
    public int parentId;
    public short offsetX;
    public short offsetY;
    /**
     * Position in the animation's data sequence, not a frame number itself.
     */
    private byte frameIndex;

    public AnimatedSprite()
    {
        offsetY = 0;
        offsetX = 0;
        kind = 6;
        frameIndex = 0;
    }

    public final void update()
    {
        SpriteData sprite = Assets.findAnimation(animationId);
        if (sprite != null)
        {
            frameIndex++;
            // With a data sequence of 4 entries, positions 0 to 3 are shown, and the update that
            // raises frameIndex to 4 removes the sprite.
            if (frameIndex < sprite.data.length)
            {
                return;
            }
        }
        remove();
    }

    public final void draw(Graphics g)
    {
        SpriteData sprite = Assets.findAnimation(animationId);
        if (sprite != null)
        {
            if (listType == 0)
            {
                WorldObject p = World.findEntity(parentId);
                // If the parent entity no longer exists, the attached effect removes itself
                // instead of drawing.
                if (p == null)
                {
                    remove();
                    return;
                }
                x = p.x + offsetX;
                y = p.y + offsetY;
            }
            // data maps each sequence position to an index in frames, so one frame can appear
            // several times in the sequence.
            SpriteFrame frame = sprite.frames[sprite.data[frameIndex]];
            for (int i = 0; i < frame.offsetsX.length; i++)
            {
                byte partId = frame.partIds[i];
                // look up the part drawn at this slot of the frame
                SpritePart part = null;
                for (int j = 0; j < sprite.parts.length; j++)
                {
                    if (sprite.parts[j].id == partId)
                    {
                        part = sprite.parts[j];
                        break;
                    }
                }
                // Source rectangle and destination are all multiplied by Config.scale, so part
                // coordinates and frame offsets are stored in unscaled units.
                g.drawRegion(sprite.image, part.srcX * Config.scale, part.srcY * Config.scale,
                        part.width * Config.scale, part.height * Config.scale, 0,
                        x * Config.scale + frame.offsetsX[i] * Config.scale,
                        y * Config.scale + frame.offsetsY[i] * Config.scale, 0);
            }
        }
    }

    private void remove()
    {
        switch (listType)
        {
            case 0:
                World.attachedEffects.removeElement(this);
                return;
            case 1:
                World.groundEffects.removeElement(this);
                return;
            case 2:
                World.skyEffects.removeElement(this);
                return;
            case 3:
                World.overlayEffects.removeElement(this);
                return;
        }
    }
}

package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Plays animations from SpriteData tables. groups holds the first and last frame of each
 * animation, and frames holds four values per frame: cell, delay, dx and dy.
 */
public abstract class SpriteAnimator {
    private SpriteData data;
    private int animIndex, frameIndex, frameCount, loopTarget, tick, cellIndex;

    public SpriteAnimator(SpriteData d) { this.data = d; }

    public final void setAnimation(int idx) {
        animIndex = idx;
        int i = animIndex << 1;
        // Both group ends are inclusive, so first 5 and last 8 give 4 frames.
        frameCount = data.groups[i + 1] - data.groups[i] + 1;
        setFrame(0);
    }

    public final int getFrameCount() { return frameCount; }
    public final int getFrameIndex() { return frameIndex; }

    public final void setFrame(int f) {
        // This applies no position offset; offsets come only from advance.
        frameIndex = f; tick = 0;
        int i = (data.groups[animIndex << 1] + frameIndex) << 2;
        cellIndex = data.frames[i]; // At index 0 is the cellIndex
    }

    public final void setLoopTarget(int f) { loopTarget = f; }

    public final void advance() {
        int i = (data.groups[animIndex << 1] + frameIndex) << 2;
        // With delay 3, a frame entered by advance is left on the third call after that. A frame
        // set through setFrame stays one call longer, since its tick starts at 0 rather than 1.
        if (tick < data.frames[i + 1]) { // At index 1 is the frame delay
            ++tick;
            return;
        }
        if (frameIndex >= frameCount - 1) {
            // A negative loop target holds the last frame. The tick stays at the delay, so every
            // later call returns here. The default of 0 loops to the first frame.
            if (loopTarget < 0) return;
            // This is set one below the target so the increment below lands on it.
            frameIndex = loopTarget - 1;
        }
        setFrame(frameIndex + 1);
        i = (data.groups[animIndex << 1] + frameIndex) << 2;
        // The offset belongs to the frame just entered and is applied once per entry.
        short dx = data.frames[i + 2], dy = data.frames[i + 3];
        // Flip 1 is horizontal, flip 2 is vertical
        applyOffset(getFlip() == 1 ? -dx : dx, getFlip() == 2 ? -dy : dy); // At index 2 and 3 are the x and y position offset
        ++tick;
    }

    public final void paint(Graphics g) {
        // Save the clip before render modules
        int i = data.partRanges[cellIndex << 1], e = data.partRanges[(cellIndex << 1) + 1];
        int _cx = g.getClipX(), _cy = g.getClipY(), _cw = g.getClipWidth(), _ch = g.getClipHeight();
        while (i < e) {
            short idx = data.partList[i++];
            int dx = data.partList[i++], dy = data.partList[i++];
            byte flag = (byte) data.partList[i++], originFlip = 0, newFlip = 0;

            // This is Module
            if ((flag & 0x1) == 0x0) {
                // For modules, bits 3 to 7 select the image group and bits 1 and 2 hold the
                // module's own flip.
                originFlip = (byte) ((flag & 0xF8) >> 3);
                newFlip = (byte)((flag = (byte) (flag & 0x7)) >> 1);
                // start getting source xy wh
                int m = idx << 2, sx, sy, sw, sh;
                sx = data.imageRefs[m++]; sy = data.imageRefs[m++];
                sw = data.imageRefs[m++]; sh = data.imageRefs[m];
                // Get the new flip
                byte nf = getFlip();
                // Equal flips cancel, since two mirrors on one axis restore the image. A
                // horizontal and vertical mix is not supported, so the part is skipped.
                if (newFlip == nf) {
                    newFlip = 0;
                } else {
                    if (newFlip != 0 && nf != 0) {
                        System.out.println("FLIP H and FLIP V, cannot be used at a same time, use your own implementation");
                        continue;
                    }
                    newFlip = (byte) (newFlip + nf);
                }
                // calculate the new target
                if (nf == 1) {
                    // if its horizontal flip, we mirror the x position
                    dx = -dx - sw;
                } else if (nf == 2) { // if its vertical flip
                    // The far edge goes where the near edge was. An offset of 4 with size 10
                    // becomes -14, so the span 4..14 maps to -14..-4.
                    dy = -dy - sh;
                }

                if (data.keepImages) {
                    Image[][] as = (Image[][]) data.imageGroups.elementAt(originFlip);
                    // Each group holds pre-cut module images numbered from that group's
                    // moduleStarts entry, and only column 0 is read.
                    Image sp = as[idx - data.moduleStarts[originFlip]][0];
                    int target_x = (dx + getOffsetX()), target_y = (dy + getOffsetY());
                    if (newFlip == 0) {
                        g.drawImage(sp, target_x, target_y, Graphics.TOP | Graphics.LEFT);
                    } else if (newFlip == 1) {
                        // Mirroring plus a 180-degree rotation, used for flip 2 below, amounts to
                        // a vertical flip.
                        Image f = Image.createImage(sp, 0, 0, sp.getWidth(), sp.getHeight(), Sprite.TRANS_MIRROR);
                        g.drawImage(f, target_x, target_y, Graphics.TOP | Graphics.LEFT);
                    } else if (newFlip == 2) {
                        // Draw a transformed copy of the module image
                        Image f = Image.createImage(sp, 0, 0, sp.getWidth(), sp.getHeight(), Sprite.TRANS_MIRROR_ROT180);
                        if (f != null)
                            g.drawImage(f, target_x, target_y, Graphics.TOP | Graphics.LEFT);
                    }
                } else {
                    // Here element 0 is the whole sheet. A module is drawn by clipping to its
                    // rectangle and shifting the sheet back by its source position.
                    Image[] as = (Image[]) data.imageGroups.elementAt(originFlip);
                    if (newFlip == 1) {
                        // The source rectangle is mirrored inside the sheet as well. With sheet
                        // width 64, sx 8 and sw 16, sx becomes 40.
                        sx = as[0].getWidth() - sw - sx;
                    }
                    else if (newFlip == 2) {
                        sy = as[0].getHeight() - sh - sy;
                    }
                    int target_x = (dx + getOffsetX()), target_y = (dy + getOffsetY());
                    g.clipRect(target_x, target_y, sw, sh);
                    if (newFlip == 0) {
                        g.drawImage(as[0], target_x - sx, target_y - sy, Graphics.TOP | Graphics.LEFT);
                    } else if (newFlip == 1) {
                        Image f = Image.createImage(as[0], 0, 0, as[0].getWidth(), as[0].getHeight(), Sprite.TRANS_MIRROR);
                        g.drawImage(f, target_x - sx, target_y - sy, Graphics.TOP | Graphics.LEFT);
                    } else if (newFlip == 2) {
                        // Build a vertically flipped copy row by row, keeping the transparent pixels
                        Image p = as[0];
                        int w = p.getWidth(), h = p.getHeight(), rgb[] = new int[w * h];
                        for (int j = 0; j < h; j++) {
                            // Row j is written into row h-1-j. Passing alpha true to
                            // createRGBImage keeps the transparent pixels.
                            p.getRGB(rgb, (h - 1 - j) * w, w, 0, j, w, 1);
                        }
                        Image f = Image.createRGBImage(rgb, w, h, true);
                        if (f!= null)
                            g.drawImage(f, target_x - sx, target_y - sy, Graphics.TOP | Graphics.LEFT);
                    }
                }
            } else {
                // Flags with bit 0 set are primitives: 1 and 3 arcs, 5 a line, 7 and 9 boxes, 0xB
                // and 0xD round boxes. The second of each pair is filled.
                if (flag == 0x1 || flag == 0x3) {
                    // arc w h startAngle arcAngle color
                    int m = idx * 5, w, h, startAngle, arcAngle, color;
                    w = data.arcs[m++]; h = data.arcs[m++];
                    startAngle = data.arcs[m++]; arcAngle = data.arcs[m++];
                    color = data.arcs[m];
                    byte nf = getFlip();
                    if (nf == 1) {
                        // if its horizontal flip, we mirror the x position
                        dx = -dx - w;
                    } else if (nf == 2) { // if its vertical flip
                        dy = -dy - h;
                    }
                    int target_x = (dx + getOffsetX()), target_y = (dy + getOffsetY());
                    g.setColor(color);
                    if (flag == 0x3)
                        g.fillArc(target_x, target_y, w, h, startAngle, arcAngle);
                    else
                        g.drawArc(target_x, target_y, w, h, startAngle, arcAngle);
                } else if (flag == 0x5) {
                    // line end x y color
                    int m = idx * 3, x, y, color;
                    x = data.lines[m++]; y = data.lines[m++];
                    color = data.lines[m];
                    byte nf = getFlip();
                    // A line has no size, so flipping only negates both ends.
                    if (nf == 1) {
                        // if its horizontal flip, we mirror both x positions
                        dx = -dx;
                        x = -x;
                    } else if (nf == 2) { // if its vertical flip
                        dy = -dy;
                        y = -y;
                    }
                    int target_x = (dx + getOffsetX()); x = (x + getOffsetX());
                    int target_y = (dy + getOffsetY()); y = (y + getOffsetY());
                    g.setColor(color);
                    g.drawLine(target_x, target_y, x, y);
                } else if (flag == 0x7 || flag == 0x9) {
                    // box w h color
                    int m = idx * 3, w, h, fill;
                    w = data.rects[m++]; h = data.rects[m++];
                    fill = data.rects[m];
                    g.setColor(fill);
                    byte nf = getFlip();
                    if (nf == 1) {
                        // if its horizontal flip, we mirror the x position
                        dx = -dx - w;
                    } else if (nf == 2) { // if its vertical flip
                        dy = -dy - h;
                    }
                    int target_x = (dx + getOffsetX()), target_y = (dy + getOffsetY());
                    if (flag == 0x9)
                        g.fillRect(target_x, target_y, w, h);
                    else
                        g.drawRect(target_x, target_y, w, h);
                } else if (flag == 0xB || flag == 0xD) {
                    // round box w h arcWidth arcHeight color
                    int m = idx * 5, w, h, arcWidth, arcHeight, color;
                    w = data.roundRects[m++]; h = data.roundRects[m++];
                    arcWidth = data.roundRects[m++]; arcHeight = data.roundRects[m++]; color = data.roundRects[m];
                    byte nf = getFlip();
                    if (nf == 1) {
                        // if its horizontal flip, we mirror the x position
                        dx = -dx - w;
                    } else if (nf == 2) { // if its vertical flip
                        dy = -dy - h;
                    }
                    int target_x = (dx + getOffsetX());
                    int target_y = (dy + getOffsetY());
                    g.setColor(color);
                    if (flag == 0xD)
                        g.fillRoundRect(target_x, target_y, w, h, arcWidth, arcHeight);
                    else
                        g.drawRoundRect(target_x, target_y, w, h, arcWidth, arcHeight);
                }
            }
            // The clip is restored after every part because the sheet path narrows it with
            // clipRect, which would otherwise keep shrinking for later parts.
            g.setClip(_cx, _cy, _cw, _ch);
        }
    }

    protected abstract int getOffsetX();
    protected abstract int getOffsetY();
    protected abstract void applyOffset(int x, int y);
    /**
     * The code handles 0 as none, 1 as horizontal and 2 as vertical.
     */
    protected abstract byte getFlip();

    public final void release() {
        // Drop the image groups and the data reference
        if (this.data != null) {
            if (this.data.imageGroups != null) {
                this.data.imageGroups.removeAllElements(); // Release the image from the vector
                // After this, data is null and any later call that reads it throws
                // NullPointerException.
                this.data.imageGroups = null;
                this.data = null;
            }
        }
    }
}

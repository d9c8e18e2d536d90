/*
 * Builds a flat frame table from one sprite resource. The constructor loads the sprite data,
 * counts the four-value entries in one part range, sizes parallel arrays, and fills them with
 * offsets, image size, module index, a flip flag and the image itself. It then drops the sprite
 * data's image groups. Callers read frames by index through getFrameInfo and getFrameImage, and
 * both of these tolerate an out-of-range index.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import com.evrarex.ResourceLoader;

public final class FrameSet
{
    /**
     * Number of values getFrameInfo returns for each frame.
     */
    private static final int FRAME_STRIDE = 6;
    private static final int DEFAULT_IMAGE_SIZE = 10;
    /**
     * Keeps bits 3 to 7 of the transform value, which readFrames shifts down to pick an image
     * group.
     */
    private static final int MASK_5 = 0xF8;
  private Vector pathList = new Vector();
  private SpriteData spriteData;
  private int[] offsetX;
  private int[] offsetY;
  private int[] widths;
  private int[] heights;
  private int[] moduleIndices;
  private int[] flags;
  private Image[] frameImages;
  private int frameCount;

    public FrameSet(String tag, Vector pathList, boolean decode565) {
    this.pathList = pathList;
    spriteData = ResourceLoader.loadSprite(this.pathList);
    countFrames();
    
    // readFrames walks the same range as countFrames, so with zero frames its loop never runs and
    // the null arrays are never touched.
    if(frameCount > 0)
    {
      offsetX = new int[frameCount];
      offsetY = new int[frameCount];
      widths = new int[frameCount];
      heights = new int[frameCount];
      moduleIndices = new int[frameCount];
      flags = new int[frameCount];
      frameImages = new Image[frameCount];
    }
    readFrames();
    // Each frame already holds its own Image reference, so releasing the group vector here does
    // not lose the frame images.
    spriteData.releaseImages();
    spriteData = null;
  }

  public final int[] getFrameInfo(int index)
  {
    // An out-of-range index logs a message and returns six zeros instead of throwing.
    int[] result = new int[FRAME_STRIDE];
    if(index < frameCount && index >= 0)
    {
      result[0] = offsetX[index];
      result[1] = offsetY[index];
      result[2] = widths[index];
      result[3] = heights[index];
      result[4] = moduleIndices[index];
      result[5] = flags[index];
    } else
    {
      System.out.println("get data error,index out of bound");
    }
    return result;
  }

    private void countFrames()
    {
        // The part index comes from partList[0]. Its range end, as stored by SpriteData.load, is
        // the last index and is inclusive. For a start of 0 and two entries the end is 7, so the
        // loop visits 0 and 4, stops at 8 and counts 2. An empty range stores end = start - 1 and
        // counts 0.
        short group = spriteData.partList[0];
        int part = spriteData.partRanges[group << 1];
        short parts = spriteData.partRanges[(group << 1) + 1];
        frameCount = 0;
        // each frame entry spans four values
        for(int index = part; index < parts; ) {
            index++;
            index++;
            index++;
            index++;
            frameCount++;
        }
    }

    private void readFrames() {
        short group = spriteData.partList[0];
        int part = spriteData.partRanges[group << 1];
        short parts = spriteData.partRanges[(group << 1) + 1];
        frameCount = 0;
        for(int index = part; index < parts; ) {
            int imgNum = spriteData.partList[index++];
            int dx = spriteData.partList[index++];
            int dy = spriteData.partList[index++];
            int transform = spriteData.partList[index++];
            // A zero low byte gives flag 0 and any other value gives flag 1.
            byte flip = (byte)transform;
            moduleIndices[frameCount] = imgNum;
            offsetX[frameCount] = dx;
            offsetY[frameCount] = dy;
            if(flip == 0)
                flags[frameCount] = 0;
            else
                flags[frameCount] = 1;
            // For example, transform 0x19 gives (0x19 & 0xF8) >> 3 = 3, so group 3 is used and the
            // flag is 1.
            byte groupIndex = (byte)((transform & MASK_5) >> 3);
            // imgNum is a global module number. Subtracting the group's first module number gives
            // the index within that group, and the first image of that module is taken. For
            // example, start 10 and imgNum 12 give index 2.
            Image img = ((Image[][])spriteData.imageGroups.elementAt(groupIndex))[imgNum - spriteData.moduleStarts[groupIndex]][0];
            frameImages[frameCount] = img;
            widths[frameCount] = img.getWidth();
            heights[frameCount] = img.getHeight();
            frameCount++;
        }
        
    }

  public final int getFrameCount()
  {
    return frameCount;
  }

  public final Image getFrameImage(int index)
  {
    Image localImage = null;
    if(index < frameCount && index >= 0)
    {
      localImage = frameImages[index];
    } else
    {
      System.out.println("get img error" + frameCount);
      // A new blank 10x10 image is created on every bad call.
      localImage = Image.createImage(DEFAULT_IMAGE_SIZE, DEFAULT_IMAGE_SIZE);
    }
    return localImage;
  }

}

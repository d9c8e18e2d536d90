/*
 * Holds the tables of one binary sprite resource. load reads them in a fixed order: a header,
 * group pairs, four-value frame records, part lists with per-part ranges, and image module groups
 * whose images a FrameSource builds. After those come arc, line, rect and round-rect records and a
 * trailing pair block. The tables are assigned to the new object only after the whole stream has
 * been read. FrameSet later reads partList, partRanges, moduleStarts and imageGroups, then calls
 * releaseImages.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class SpriteData
{
  protected SpriteData(boolean keepImages)
  {
    this.imageGroups = new Vector();
    this.keepImages = keepImages;
  }

  /**
   * After this call imageGroups is null, so it must come after every lookup into the groups.
   */
  public final void releaseImages()
  {
    this.imageGroups = null;
    System.out.println("clean img in mspriteData");
  }

  public static SpriteData load(String path, boolean flag, FrameSource frameSource)
  {
    try
    {
      // This is checked before the stream is opened, so nothing is read without an image loader.
      if (frameSource == null)
        throw new IllegalArgumentException("Image Loader cannot be null");
      SpriteData spriteData = new SpriteData(true);
      DataInputStream input = new DataInputStream(new String().getClass().getResourceAsStream(path));
      short[] groups;
      short[] frames;
      short[] partList;
      short[] partRanges;
      short[] imageRefs;
      short[] moduleStarts;
      int[] arcs;
      int[] lines;
      int[] rects;
      int[] roundRects;
      try
      {
        // A header short and a UTF string are consumed to advance the stream, and their values are
        // not kept.
        input.readShort();
        input.readUTF();
        int count = input.readByte();
        groups = new short[count << 1];
        for (int j = 0; j < count; j++)
        {
          groups[(j * 2)] = input.readShort();
          groups[(j * 2 + 1)] = input.readShort();
        }
        count = input.readShort();
        // Each frame record takes four slots: a short, a byte widened to short, and two shorts.
        frames = new short[count << 2];
        for (int j = 0; j < count; j++)
        {
          frames[(j * 4)] = input.readShort();
          frames[(j * 4 + 1)] = input.readByte();
          frames[(j * 4 + 2)] = input.readShort();
          frames[(j * 4 + 3)] = input.readShort();
        }
        count = input.readShort();
        // The first count gives the total number of part values; the second gives the number of
        // parts.
        partList = new short[count];
        count = input.readShort();
        partRanges = new short[count << 1];
        short index = 0;
        for (int m = 0; m < count; m++)
        {
          // Each part stores the index of its first value and, after its entries, the index of its
          // last value. Every entry fills four slots: three shorts and a byte. An empty part
          // starting at 8 stores an end of 7.
          partRanges[(m * 2)] = index;
          for (int j = input.readShort(); j > 0; j--)
          {
            partList[index] = input.readShort();
            index++;
            partList[index] = input.readShort();
            index++;
            partList[index] = input.readShort();
            index++;
            partList[index] = input.readByte();
            index++;
          }
          partRanges[(m * 2 + 1)] = (short)(index - 1);
        }
        count = input.readShort();
        int groupCount = input.readByte();
        // imageRefs has four slots for each module across all groups. moduleStarts holds the
        // running module total before each group, so groups of 3 and 5 modules get starts 0 and 3.
        imageRefs = new short[count << 2];
        index = 0;
        moduleStarts = new short[groupCount];
        short start = 0;
        for (int n = 0; n < groupCount; n++)
        {
          moduleStarts[n] = start;
          count = input.readShort();
          Image[][] images = new Image[count][];
          for (int i1 = 0; i1 < count; i1++)
          {
            imageRefs[(index++)] = input.readShort();
            imageRefs[(index++)] = input.readShort();
            imageRefs[(index++)] = input.readShort();
            imageRefs[(index++)] = input.readShort();
            // The four values just stored, with the path and group index, go to loadFrames. The
            // returned images become this module's entry.
            images[i1] = frameSource.loadFrames(path, n, imageRefs[(index - 4)], imageRefs[(index - 3)], imageRefs[(index - 2)], imageRefs[(index - 1)]);
          }
          start += count;
          spriteData.imageGroups.addElement(images);
        }
        count = input.readShort();
        // Each arc record holds four shorts and an int; line and rect records below hold two
        // shorts and an int.
        arcs = new int[count * 5];
        for (int j = 0; j < count; j++)
        {
          arcs[(j * 5)] = input.readShort();
          arcs[(j * 5 + 1)] = input.readShort();
          arcs[(j * 5 + 2)] = input.readShort();
          arcs[(j * 5 + 3)] = input.readShort();
          arcs[(j * 5 + 4)] = input.readInt();
        }
        count = input.readShort();
        lines = new int[count * 3];
        for (int j = 0; j < count; j++)
        {
          lines[(j * 3)] = input.readShort();
          lines[(j * 3 + 1)] = input.readShort();
          lines[(j * 3 + 2)] = input.readInt();
        }
        count = input.readShort();
        rects = new int[count * 3];
        for (int j = 0; j < count; j++)
        {
          rects[(j * 3)] = input.readShort();
          rects[(j * 3 + 1)] = input.readShort();
          rects[(j * 3 + 2)] = input.readInt();
        }
        count = input.readShort();
        roundRects = new int[count * 5];
        for (int j = 0; j < count; j++)
        {
          roundRects[(j * 5)] = input.readShort();
          roundRects[(j * 5 + 1)] = input.readShort();
          roundRects[(j * 5 + 2)] = input.readShort();
          roundRects[(j * 5 + 3)] = input.readShort();
          roundRects[(j * 5 + 4)] = input.readInt();
        }
        // the last block is read but not kept
        count = input.readShort();
        short[] trailing = new short[count << 1];
        for (int j = 0; j < count; j++)
        {
          trailing[(j * 2)] = input.readShort();
          trailing[(j * 2 + 1)] = input.readShort();
        }
      }
      catch (Exception exception)
      {
        // The exception is rethrown unchanged. The finally block closes the stream whether the
        // read succeeds or fails.
        throw exception;
      }
      finally
      {
        input.close();
      }
      // The loader cache is released only after a complete read, because a failure jumps straight
      // to the outer catch.
      frameSource.releaseCache();
      spriteData.groups = groups;
      spriteData.frames = frames;
      spriteData.arcs = arcs;
      spriteData.partRanges = partRanges;
      spriteData.partList = partList;
      spriteData.imageRefs = imageRefs;
      spriteData.lines = lines;
      spriteData.rects = rects;
      spriteData.roundRects = roundRects;
      spriteData.moduleStarts = moduleStarts;
      return spriteData;
    }
    catch (Throwable throwable)
    {
      // Any throwable, checked ones included, reaches the caller unchanged, so load needs no
      // throws clause.
      throw sneakyThrow(throwable);
    }
  }

  // Passes checked exceptions on to the caller without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    // The cast to T is erased, so the original throwable is thrown as it is. The RuntimeException
    // return type only lets callers write throw before the call.
    throw (T) thrown;
  }

  /**
   * Unlike the protected constructor, this one leaves imageGroups null along with every table.
   */
  public SpriteData()
  {
  }

  public short[] groups;
  public short[] frames;
  public int[] arcs;
  public short[] partRanges;
  public short[] partList;
  public short[] imageRefs;
  public int[] lines;
  public int[] rects;
  public int[] roundRects;
  public short[] moduleStarts;
  boolean keepImages;
  /**
   * Holds one Image[][] per group, indexed first by module within the group and then by frame.
   */
  public Vector imageGroups;
}

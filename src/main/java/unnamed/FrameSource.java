/*
 * Interface for getting an array of frame images cut from a named image at a given origin and
 * frame size, and for freeing cached images.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * 序列帧图片的抽象接口.
 */
public interface FrameSource {

	public Image[] loadFrames(String name,
			int imageIndex,
			int srcX,
			int srcY,
			int frameW,
			int frameH);
	
	/**
	 * 释放缓存的图片.
	 */
	public void releaseCache();
}

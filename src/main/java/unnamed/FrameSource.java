package unnamed;

import javax.microedition.lcdui.Image;

/**
 * 序列帧图片的抽象接口.
 */
public interface FrameSource {

	public Image[] loadFrames(String resourceRoot,
			int framesPerRow,
			int startOffsetX,
			int startOffsetY,
			int frameHeight,
			int frameCount);
	
	/**
	 * 切换到下一帧.
	 */
	public void advance();
}

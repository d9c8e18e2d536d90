/*
 * Adds a plain screen position to SpriteAnimator: the offset getters return the position as it was
 * set, applyOffset shifts it, and getFlip always returns 0.
 */
package unnamed;

/**
 * 放置于屏幕中的动画对象(用于非游戏环境的动画显示).
 */
public final class PlacedSprite extends SpriteAnimator {

	// //屏幕坐标位置.
	private int posX, posY;


	/**
	 * 构造函数.
	 */
	public PlacedSprite(final SpriteData spriteData, int x, int y) {
		super(spriteData);
		this.posX = x;
		this.posY = y;
	}


	/**
	 * 设置屏幕X坐标.
	 */
	public void setX(int x) {
		posX = x;
	}


	/**
	 * 设置屏幕Y坐标
	 */
	public void setY(int y) {
		posY = y;
	}


	/**
	 * 获得翻转标志位(0=不翻转).
	 */
	public byte getFlip() {
		return 0;
	}


	/**
	 * 获得渲染X坐标(Offset偏移).
	 */
	public int getOffsetX() {
		return posX;
	}


	/**
	 * 获得渲染Y坐标.
	 */
	public int getOffsetY() {
		return posY;
	}


	/**
	 * 偏移坐标位置并应用.
	 */
	public void applyOffset(int x, int y) {
		// The shift is relative, unlike setX and setY; from (10, 20), applyOffset(5, -3) gives
		// (15, 17).
		posX += x;
		posY += y;
	}
}

/*
 * Draws a help panel that grows 20 pixels per update until it fills the screen, then shows
 * scrollable text inside it. update() changes the panel size, text visibility and scroll position
 * from key bits, and paint() draws using those same fields, so each frame shows what the latest
 * update left. The arrow image is loaded once in the constructor and clipped to show its top,
 * bottom or full part depending on the scroll limits.
 */
package unnamed;

import com.evrarex.GameCanvas;
import com.evrarex.GameController;
import com.evrarex.ResourceLoader;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HelpScreen {
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private BorderPanel background;
    /**
     * 0 hides the help lines and 1 shows them; it becomes 1 only when panelY passes the screen
     * height and returns to 0 on leaving.
     */
    private int textState;
    private int panelX;
    private int panelY;
    private String[] helpLines = {"波卡村被一群怪", "物占据了，寒冰", "超人！对，就是", "你！一定要要拯", "救村子，净化这", "些怪物占据了的地", "方！！","游戏说明：","把地图的每个角落","冻成冰就可以进入","下一个关卡。","在梯子下方可按方向","键上或2号键往上爬。","当敌人接近的时候，","可以跳起来踩敌人，","并把它们冻住。","当地图距离太大的","时候，可以利用把","敌人冻成冰，站,","在敌人身上进行跳跃。","千万当心了，游戏","游戏中有带角的敌人","不能踩哦，它们是不","会被冻住的。地面","很滑，上下梯子的","时候注意把握时机","友情提示","多吃雪花有益身心","健康~","操作说明：","导航键和2,8,4,6键","分别对应上下左右","左软键：暂停","右软键:菜单/开始",};
    private Image arrowImage;
    /**
     * Pixels subtracted from every line's y position, kept between -(lines*height/6) and
     * lines*height; with 34 lines and a 12-pixel font that is -68 to 408.
     */
    private int scrollOffset;

    public HelpScreen() {
        // Initialize panel dimensions
        panelX = 50;
        panelY = 50;
        background = new BorderPanel();
        if (arrowImage == null) {
            arrowImage = ResourceLoader.loadImage("/biao.png");
        }
    }

    public final void paint(Graphics graphics) {
        graphics.setFont(font);
        graphics.setColor(43, 43, 138);
        graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        background.draw(graphics,0,0,panelX,panelY);
        // Show the part of the arrow image that matches the scroll position
        if (scrollOffset <= -helpLines.length * font.getHeight() / 6) {
            graphics.setClip((GameCanvas.screenWidth - arrowImage.getWidth()) / 2, GameCanvas.screenHeight - arrowImage.getHeight() - 10 + 5, 9, 5);
            graphics.drawImage(arrowImage, (GameCanvas.screenWidth - arrowImage.getWidth()) / 2, GameCanvas.screenHeight - arrowImage.getHeight() - 10, Graphics.TOP | Graphics.LEFT);
        }else if (scrollOffset >= helpLines.length * font.getHeight()) {
            graphics.setClip((GameCanvas.screenWidth - arrowImage.getWidth()) / 2, GameCanvas.screenHeight - arrowImage.getHeight() - 10, 9, 5);
            graphics.drawImage(arrowImage, (GameCanvas.screenWidth - arrowImage.getWidth()) / 2, GameCanvas.screenHeight - arrowImage.getHeight() - 10, Graphics.TOP | Graphics.LEFT);
        } else {
            graphics.setClip((GameCanvas.screenWidth - arrowImage.getWidth()) / 2, GameCanvas.screenHeight - arrowImage.getHeight() - 10, 9, 10);
            graphics.drawImage(arrowImage, (GameCanvas.screenWidth - arrowImage.getWidth()) / 2, GameCanvas.screenHeight - arrowImage.getHeight() - 10, Graphics.TOP | Graphics.LEFT);
        }
        
        graphics.setColor(0xffffff);
        if (textState == 1) {
            // Text is cut to the panel area minus 35 pixels at its bottom.
            graphics.setClip(background.getX()+5, background.getY()+5, background.getWidth(), background.getHeight()-35);
            for (int i = 0; i < helpLines.length; i++) {
                graphics.setColor(0xFFFFFF);
                graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                graphics.drawString(helpLines[i], 5, 30 + i * (font.getHeight()) - scrollOffset, Graphics.TOP | Graphics.LEFT);
            }
        }
        // The clip is reset so the label is not cut by the text clip.
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // The x position leaves room for two characters of one measured width plus 10 pixels from
        // the right edge.
        graphics.drawString("返回", GameCanvas.screenWidth - 2 * font.charWidth('饭') - 10, GameCanvas.screenHeight - font.getHeight() - 10, Graphics.TOP | Graphics.LEFT);
    }

    public final void update() {
        // Expand the panel and show the text once the panel reaches the screen height
        panelX += 20;
        panelY += 20;
        if (panelX >= GameCanvas.screenWidth) {
            panelX = GameCanvas.screenWidth;
        }
        // The text only appears once panelY exceeds the height, so if the 20-pixel steps land
        // exactly on it, one more update is needed.
        if (panelY > GameCanvas.screenHeight) {
            panelY = GameCanvas.screenHeight;
            textState = 1; // Text becomes visible
        }
        // Leave the help screen and reset the panel
        if ((GameCanvas.keysPressed & 0x10000) != 0) {
            GameController.resetToTitle();
            panelX = 50;
            panelY = 50;
            textState = 0;
        }
        // Scroll the text, clamped to its bounds
        if ((GameCanvas.keysPressed & 0x400) != 0) {
            scrollOffset -= font.getHeight();
            if (scrollOffset <= -helpLines.length * font.getHeight() / 6) {
                scrollOffset = -helpLines.length * font.getHeight() / 6;
            }
        }
        if ((GameCanvas.keysPressed & 0x800) != 0) {
            scrollOffset += font.getHeight();
            if (scrollOffset >= helpLines.length * font.getHeight()) {
                scrollOffset = helpLines.length * font.getHeight();
            }
        }
    }
    
}

/*
 * Shows a fixed about page. paint fills the screen with one color and draws five white text lines
 * stacked one font height apart, plus a two-character label in the lower right corner. update
 * polls the pressed-key bits each tick to open scene 2 and moves a scroll offset. release drops
 * the loaded image and requests garbage collection.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.evrarex.GameCanvas;
import com.evrarex.ResourceLoader;

public final class AboutScreen
  implements GameScreen
{

  private Font font;
  private Image backgroundImage;
  private int scrollX;
  private int scrollY;

  public AboutScreen()
  {
    font = Font.getFont(0, 0, 8);
    backgroundImage = ResourceLoader.loadImage("/about/f.png");
  }

  public final void paint(Graphics graphics)
  {
    graphics.setFont(font);
    // The char literals act as RGB components: '+' is 43 and octal '\212' is 138, giving (43, 43,
    // 138).
    graphics.setColor('+', '+', '\212');
    graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    graphics.setColor(0xffffff);
    Font font = Font.getFont(0, 0, 8);
    graphics.setFont(font);
    // Line n has its top at n font heights (the shifts are just *2 and *4), and anchor 20 is
    // TOP|LEFT.
    graphics.drawString("\u53D1\u884C:\u793A\u4F8B\u516C\u53F8",5, font.getHeight(), 20);
    graphics.drawString("\u5BA2\u670D\u7535\u8BDD\uFF1A", 5, font.getHeight() << 1, 20);
    graphics.drawString("010-00000000", 5, font.getHeight() * 3, 20);
    graphics.drawString("\u90AE\u7BB1:service", 5, font.getHeight() << 2, 20);
    graphics.drawString("@mail.example", 5, font.getHeight() * 5, 20);
    // The x leaves room for two characters as wide as the measured one, so the label sits against
    // the right edge.
    graphics.drawString("\u8FD4\u56DE", GameCanvas.screenWidth - font.charWidth('\u996D') * 2, GameCanvas.screenHeight - font.getHeight(), 20);
  }

  public final void update()
  {
    if((GameCanvas.keysPressed & 0x4000) != 0 || (GameCanvas.keysPressed & 0x10000) != 0)
      SceneManager.openScene(2);
    scrollX -= 2;
    scrollY-=2;
    // Both offsets reset together once the offset has moved ten image widths; with a 16-pixel
    // image that happens after 80 ticks, at 2 pixels per tick.
    if(scrollX <= -10 * backgroundImage.getWidth())
    {
      scrollX = 0;
      scrollY = 0;
    }
  }

  public final void release()
  {
    backgroundImage = null;
    System.gc();
    System.out.println("clean resource in screen of about_screen");
  }
}

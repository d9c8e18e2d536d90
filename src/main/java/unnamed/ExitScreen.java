/*
 * Asks whether to exit. paint draws a full-screen image over black, a prompt near the centre and
 * two answer labels in the bottom corners. update maps one key bit to scene 12 and another to
 * scene 2.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.evrarex.GameCanvas;

public final class ExitScreen implements GameScreen {

  private Font font;
  private Image background;

  public ExitScreen()
  {
    font = Font.getFont(0, 0, 8);
    // A new instance starts with background null, so the load always runs; on an IOException the
    // trace is printed and background stays null.
    if(background == null)
      try
      {
              background =Image.createImage("/last.png");
      }
      catch(IOException exception)
      {
              exception.printStackTrace();
      }
  }

  public final void paint(Graphics graphics)
  {
    graphics.setFont(font);
    graphics.setColor(0);
    graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    graphics.setColor(0xffffff);
    graphics.drawImage(background, 0, 0, 20);
    // The prompt starts two character widths left of the horizontal centre and one font height
    // above the vertical centre.
    graphics.drawString("是否退出？", GameCanvas.screenWidth / 2 - (font.charWidth('\u662F') << 1), GameCanvas.screenHeight / 2 - font.getHeight(), 20);
    graphics.drawString("否", 5, GameCanvas.screenHeight - font.getHeight(), 20);
    graphics.drawString("是", GameCanvas.screenWidth - font.charWidth('\u662F') - 5, GameCanvas.screenHeight - font.getHeight(), 20);
  }

  public final void update()
  {
    // Both checks run in the same tick, so if both bits are set, scene 12 is opened and then scene
    // 2.
    if((GameCanvas.keysPressed & 0x10000) != 0)
        SceneManager.openScene(12);
    if((GameCanvas.keysPressed & 0x8000) != 0)
        SceneManager.openScene(2);
  }

}

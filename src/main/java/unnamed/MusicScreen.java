/*
 * Draws a music choice screen: a tiled background scrolling diagonally, a centred image and two
 * option images in the bottom corners. update only advances the scroll offset.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.evrarex.GameCanvas;
import com.evrarex.ResourceLoader;

public final class MusicScreen
{
    private Image images[];
    private int scrollX;
    private int scrollY;
    
    public MusicScreen()
    {
        // Slot 0 is the tile, slot 1 is centred, and slots 2 and 3 go to the bottom left and
        // bottom right, as paint uses them.
        images = new Image[4];
        images[0] = ResourceLoader.loadImage("/is_music/1.png");
        images[1] = ResourceLoader.loadImage("/is_music/music.png");
        images[2] = ResourceLoader.loadImage("/is_music/yes.png");
        images[3] = ResourceLoader.loadImage("/is_music/no.png");
    }
    
    public final void paint(Graphics g)
    {
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.setColor('+', '+', '\u008a');
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        for(int i = 0; i < 30; i++)
        {
            for(int j = 0; j < 30; j++)
                g.drawImage(images[0], scrollX + i * images[0].getWidth(), scrollY + j * images[0].getHeight(), 20);
        }

        // Anchor 0 is treated as TOP|LEFT, so the image is centred horizontally with its top edge
        // on the vertical centre.
        g.drawImage(images[1], GameCanvas.screenWidth / 2 - images[1].getWidth() / 2, GameCanvas.screenHeight / 2, 0);
        g.drawImage(images[2], 0, GameCanvas.screenHeight - images[2].getHeight(), 20);
        g.drawImage(images[3], GameCanvas.screenWidth - images[3].getWidth(), GameCanvas.screenHeight - images[3].getHeight(), 20);
    }
    
    public final void update()
    {
        scrollX -= 2;
        scrollY -= 2;
        // With a 20-pixel tile the offsets reset after 100 ticks, at 2 pixels per tick.
        if(scrollX <= -10 * images[0].getWidth())
        {
            scrollX = 0;
            scrollY = 0;
        }
    }
}

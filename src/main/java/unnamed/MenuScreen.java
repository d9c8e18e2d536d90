/*
 * Runs the main menu. The constructor loads a tile image, an overlay and a menu sprite, reporting
 * progress along the way. paint draws the tiles at a scrolling offset, then the overlay, then the
 * sprite. update moves a five-entry selection with wraparound and opens a scene on confirm. The
 * sprite's frame is set to the selection only when the selection differs from lastSelected.
 * release drops the sprite and the images.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.evrarex.GameCanvas;
import com.evrarex.ResourceLoader;

public final class MenuScreen
  implements GameScreen
{
    /**
     * Selected menu entry, always kept between 0 and 4 by the wraparound in update.
     */
    private int selected;
    /**
     * In state 1 the menu reacts to keys; in state 0 any pressed key only switches it to 1.
     */
    private int state;
    private Image overlayImage;
    private Vector menuItems = new Vector();
    private PlacedSprite menuView;
    private Image tileImage;
    private int scrollX;
    private int scrollY;
    private int lastSelected;
    
    public MenuScreen()
    {
        Font.getFont(0, 0, 8);
        state = 1;
        SceneManager.setProgress(0);
        // The vector passed to loadSprite lists the animation resource first and then its two
        // images.
        menuItems.addElement("/mnue/menu.anu");
        menuItems.addElement("/mnue/1.png");
        menuItems.addElement("/mnue/2.png");
        overlayImage = ResourceLoader.loadImage("/mnue/fm.png");
        tileImage = ResourceLoader.loadImage("/mnue/f.png");
        SceneManager.setProgress(30);
        // x centres an 18-pixel area, so on a 176-pixel screen it is 79. y is then set to (height
        // + 50) / 2, which is 129 on a 208-pixel screen.
        menuView = new PlacedSprite(ResourceLoader.loadSprite(menuItems), (GameCanvas.screenWidth - 18) / 2, 0);
        menuView.setAnimation(0);
        menuView.setFrame(0);
        menuView.setY((GameCanvas.screenHeight + 50) / 2);
        SceneManager.setProgress(50);
        lastSelected = selected = 0;
        SceneManager.setProgress(100);
    }
    
    public final void paint(Graphics graphics)
    {
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        graphics.setColor('+', '+', '\u008a');
        graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // The 30x30 grid starts at the scroll offset, and that offset is always above -10 tile
        // widths when painted. At least 20 tiles therefore extend right of and below the origin.
        for(int i = 0; i < 30; i++)
        {
            for(int j = 0; j < 30; j++)
                graphics.drawImage(tileImage, scrollX + i * tileImage.getWidth(), scrollY + j * tileImage.getHeight(), 20);
        }

        graphics.drawImage(overlayImage, 0, 0, 20);
        menuView.paint(graphics);
    }
    
    public final void update()
    {
        if(state == 1)
        {
            // Either of two key bits steps back, wrapping from 0 to 4. The next check steps
            // forward, wrapping from 4 to 0.
            if((GameCanvas.keysPressed & 1024) != 0 || (GameCanvas.keysPressed & 4) != 0)
            {
                selected--;
                if(selected == -1)
                    selected = 4;
            }
            if((GameCanvas.keysPressed & 2048) != 0 || (GameCanvas.keysPressed & 256) != 0)
            {
                selected++;
                if(selected == 5)
                    selected = 0;
            }
            // Entry 0 unloads the current scene before opening scene 11. The other entries open
            // their scene first and then call resetScene.
            if((GameCanvas.keysPressed & 16384) != 0 || (GameCanvas.keysPressed & 32) != 0)
                switch(selected)
                {
                case 0:
                    SceneManager.unloadScene();
                    SceneManager.openScene(11);
                    break;

                case 1:
                    SceneManager.openScene(4);
                    SceneManager.resetScene();
                    break;

                case 2:
                    SceneManager.openScene(8);
                    SceneManager.resetScene();
                    break;

                case 3:
                    SceneManager.openScene(3);
                    SceneManager.resetScene();
                    break;

                case 4:
                    SceneManager.openScene(10);
                    SceneManager.resetScene();
                    break;
                }
            // This runs after the confirm check, so the sprite frame still updates in a tick that
            // has just opened a scene.
            if(lastSelected != selected)
            {
                menuView.setAnimation(0);
                menuView.setFrame(selected);
                lastSelected = selected;
            }
            scrollX -= 2;
            scrollY -= 2;
            // The offsets wrap once they pass ten tile widths, which keeps the tiled area covering
            // the screen.
            if(scrollX <= -10 * tileImage.getWidth())
            {
                scrollX = 0;
                scrollY = 0;
            }
        }
        // This is checked after the state-1 block, so the key that wakes the menu does not also
        // move the selection.
        if(state == 0 && GameCanvas.keysPressed != 0)
            state = 1;
    }
    
    public final void release()
    {
        // If menuView.release throws, the fields after it keep their references. The error is
        // printed, and the final message prints in either case.
        try
        {
            menuItems = null;
            menuView.release();
            overlayImage = null;
            menuView = null;
            tileImage = null;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            System.out.println("error in clean resource in mnum_screen");
        }
        System.out.println("clean resource in mnum_screen");
    }
}

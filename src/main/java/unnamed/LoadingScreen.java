/*
 * Does all its work in update: it sets progress to complete, unloads the current scene and opens
 * scene 7. paint draws nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LoadingScreen implements GameScreen {
    @Override
    public final void update() {
    	SceneManager.setProgress(100);
        SceneManager.unloadScene();
        SceneManager.openScene(7);
    }
    
    @Override
    public final void paint(Graphics graphics) {
    }
}

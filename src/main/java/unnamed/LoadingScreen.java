package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LoadingScreen implements GameScreen {
    @Override
    public final void update() {
    	SceneManager.finishLoading();
        SceneManager.clearScenes();
        SceneManager.openScene(7);
    }
    
    @Override
    public final void paint(Graphics graphics) {
    }
}

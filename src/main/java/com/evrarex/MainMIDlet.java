/*
 * Entry point of the application: the constructor loads the shared cmp image and creates the game
 * canvas, startApp shows that canvas, and quit ends the application.
 */
package com.evrarex;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class MainMIDlet extends MIDlet {

    private GameCanvas game; //main canvas
    private MainMIDlet midlet = this;
    public static Image cmp;

    public MainMIDlet() {

        try {
            // cmp is static, so it is loaded only while null; if loading fails, the trace is
            // printed and cmp stays null.
            if (cmp == null) {
                cmp = Image.createImage("/cmp.png");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        game = new GameCanvas(midlet);

    }

    protected void destroyApp(boolean flag) {
    }

    protected void pauseApp() {
    }

    protected void startApp() {
        Display.getDisplay(this).setCurrent(game);
    }

    public void quit() {
        try {
            // notifyDestroyed is called first, and destroyApp has an empty body here.
            notifyDestroyed();
            destroyApp(true);
            midlet = null;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("quit error");
        }
    }
}

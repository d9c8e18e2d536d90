/*
 * Static helpers load sprite data and images from resource paths; on failure they print the error
 * and return null. Instance helpers draw text and report sizes using a small plain system font
 * chosen at construction.
 */
package com.evrarex;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.SpriteData;

public final class ResourceLoader
{
    private static ImageLoader loader;
    private Font font;
    public ResourceLoader()
    {
        font = Font.getFont(Font.FACE_SYSTEM ,
                Font.STYLE_PLAIN,Font.SIZE_SMALL);
    }

    /**
     * The first path names the animation data read by SpriteData.load; all the paths go to the
     * ImageLoader. Returns null if loading throws.
     */
    public static SpriteData loadSprite(Vector paths)
    {
        
        SpriteData data = null;
		 
        try
        {
            loader = new ImageLoader(paths);
			 data = SpriteData.load(paths.elementAt(0).toString(), 
					true,loader);

        }
        catch (Exception e)
        {
        	e.printStackTrace();
            System.out.println("load sprite "
                    + paths.elementAt(0).toString() + "error");
        }
        // The static loader is cleared after each call, so no ImageLoader is kept between loads.
        loader = null;
        return data;
    }

    public static Image loadImage(String path)
    {
        Image image = null;
        try
        {
            image = Image.createImage(path);
        }
        catch (Exception ex)
        {
        	ex.printStackTrace();
            System.out.println("load image error of image:" + path);
        }
        return image;
    }
    
    public final void drawText(Graphics g, String text, int x, int y, 
    		int anchor, int color)
    {
    	g.setFont(font);
	    g.setColor(color);
	    // The text's top-left corner lands at (x, y).
	    g.drawString(text, x, y, Graphics.LEFT | Graphics.TOP);
	    
    }

    public final int[] getFontSize()
    {
        // Index 0 is the width of one fixed character and index 1 the font's line height, together
        // giving an approximate character cell.
        int[] size = new int[2];
        size[0] = font.charWidth('\u54ce');
        size[1] = font.getHeight();
        return size;
    }
	
}

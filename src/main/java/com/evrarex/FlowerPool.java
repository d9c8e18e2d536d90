/*
 * Shows a set of flowers at given world positions, each a VisibleSprite built from one sheet
 * loaded from an animation script and five images. The constructor and reset create one sprite per
 * position, passing its index, update hands every sprite the camera offset, render paints them,
 * and hide acts on one by index. reset releases the old sprites but keeps the sheet for reuse,
 * while dispose drops the references.
 */
package com.evrarex;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.SpriteData;

public final class FlowerPool {
    private Vector resourceNames;
    private SpriteData sheet;
    private VisibleSprite[] flowers;

    private int[] xs;
    private int [] ys;

    private int count;

    /**
     * x and y need at least cnt entries each; the arrays are kept by reference, not copied.
     */
    public FlowerPool(int cnt, int [] x,int [] y){
        resourceNames = new Vector();
        this.resourceNames.removeAllElements();

        resourceNames.addElement("/flower/flower.anu");
        resourceNames.addElement("/flower/1.png");
        resourceNames.addElement("/flower/2.png");
        resourceNames.addElement("/flower/3.png");
        resourceNames.addElement("/flower/4.png");
        resourceNames.addElement("/flower/5.png");

        sheet = ResourceLoader.loadSprite(resourceNames);

        this.xs=new int[cnt];
        this.ys=new int[cnt];
        count = cnt;

        xs=x;
        ys=y;

        createFlowers();
    }

    private void createFlowers(){
        flowers=new VisibleSprite[count];

        for(int i=0; i<count; i++)
        {
            flowers[i]=new VisibleSprite(sheet,xs[i],ys[i],i);
        }
    }

    public final void update(int x, int y){
        for(int i=0; i<count; i++)
        {
            flowers[i].setOffset(x,y);
        }
    }

    public final void render(Graphics g){
        for(int i=0; i<count; i++)
        {
          flowers[i].paint(g);
        }
    }

    /**
     * index must lie in 0 to count-1, or the array access throws.
     */
    public final void hide(int index){
        flowers[index].hide();
    }

    public final void reset(int cnt, int [] x,int [] y){
        // The old count drives this release loop, so it has to run before count takes the new
        // value.
        for (int i = 0; i < count; i++) {
            if (this.flowers[i] != null) {
                this.flowers[i].release();
            }

            this.flowers[i] = null;
        }

        count = cnt;

        xs=x;
        ys=y;

        flowers=new VisibleSprite[count];
        for(int i=0; i<count; i++)
        {
            flowers[i]=new VisibleSprite(sheet,x[i],y[i],i);
        }
    }

    public final void dispose(){
      // Afterwards update, render and hide would reach null entries, so they should not be called
      // on this pool again.
      for(int i=0; i<count; i++)
      {
          if(flowers[i]!=null)
          flowers[i]=null;
      }

      sheet=null;
    }
}

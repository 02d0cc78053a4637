/*
 * Draws a horizontal strip of equal-width animation frames from one image, moves it by a fixed
 * velocity, and tests it for collisions. The constructor slices the image into per-frame
 * rectangles that paint and every collision mode then read through the current frame index.
 * Collision can be checked against another Sprite or against a bare Image at a given position, in
 * one of three modes.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite
{
    public Image image;
    public int frameCount;
    public int frame;
    /**
     * One row per frame holding source x, source y, width and height within the image.
     */
    public int[][] frameRects;
    public int x;
    public int y;
    public boolean visible = true;
    public int dx;
    public int dy;

    /**
     * insetX, insetY, boxWidth and boxHeight shape the hit box in MODE_RECT, where a zero box size
     * falls back to the frame size minus the inset.
     */
    public int insetX = 0; //Ignored in MODE_AREA, MODE_CIRCLE
    public int insetY = 0; //Ignored in MODE_AREA, MODE_CIRCLE
    public int boxWidth = 0; //Ignored in MODE_AREA, MODE_CIRCLE
    public int boxHeight = 0; //Ignored in MODE_AREA, MODE_CIRCLE
    public int minOverlap = 0; //Used only in MODE_AREA
    public int radius = 0; //Used only in MODE_CIRCLE
    
    //Spare 6 params
    public int spareA = 0; 
    public int spareB = 0; 
    public int spareC = 0; 
    public int spareD = 0; 
    public int spareE = 0; 
    public int spareF = 0; 

    /**
     * Needs frameCount of at least one, because it divides by it.
     */
    public Sprite(Image image, int frameCount) throws Exception {
        this.image = image;
        this.frameCount = frameCount;
        this.frameRects = new int[frameCount][4];
        
        for(int i=0; i<frameCount; i++) {
            // Multiplying before dividing keeps each offset exact. For example, width 10 and 3
            // frames give offsets 0, 3 and 6, each 3 wide.
            frameRects[i][0]=i*image.getWidth()/frameCount;
            frameRects[i][1]=0;
            frameRects[i][2]=image.getWidth()/frameCount;
            frameRects[i][3]=image.getHeight();
        }
        frame=0;
    }

    public void paint(Graphics g) {
        if (visible){
            if (frameCount != 1) {
                // Clips to the frame's size at the sprite position, then shifts the whole image
                // left so that only the current frame shows through.
                g.setClip(x, y, frameRects[frame][2], frameRects[frame][3]);
                g.drawImage(image, x - frameRects[frame][0], y - frameRects[frame][1], 0);
                // Restores a full-screen clip so that later drawing by other code is not cut to
                // this frame.
                g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
            }
            else
                g.drawImage(image, x - frameRects[frame][0], y - frameRects[frame][1], 0);
         }
    }

    /**
     * Hidden sprites keep their position.
     */
    public void move(){
        if (visible) {
            x+=dx;
            y+=dy;
        }
    }

    public final static int MODE_RECT = 0; // INCLUDES THE X,Y, BOUND and BOXWIDTH and BOXHEIGHT
    public final static int MODE_AREA = 1; // ONLY Overlap
    public final static int MODE_CIRCLE = 2; //INCLUDES X,Y, BOUND and RADIUS

    public boolean collidesWith(Sprite i){
        return collidesWith(i,MODE_AREA);
    }

    public boolean collidesWith(Sprite i, int collisionMode){
        if (!visible || !i.visible)
            return false;
        
        if(collisionMode==MODE_AREA){ 
            int inX, inY;
            //Computing overlap area
            inX = (i.x + i.frameRects[i.frame][2] - x) > (x + frameRects[frame][2] - i.x) ? (x + frameRects[frame][2] - i.x) : (i.x + i.frameRects[i.frame][2] - x);
            inY = (i.y + i.frameRects[i.frame][3] - y) > (y + frameRects[frame][3] - i.y) ? (y + frameRects[frame][3] - i.y) : (i.y + i.frameRects[i.frame][3] - y);

            // The overlap must exceed both sprites' minOverlap added together, so a zero sum still
            // needs at least one pixel.
            if (inX > 0 && inY > 0 && (inX * inY) > (minOverlap + i.minOverlap)) {
                return true;
            } else {
                return false;
            }
        }
        else if(collisionMode==MODE_RECT){
            // Each box starts at position plus inset. Strict comparisons mean boxes that only
            // touch at an edge do not collide.
            if (    (i.x+ i.insetX + (i.boxWidth==0 ? i.frameRects[i.frame][2] - i.insetX: i.boxWidth)) > (x + insetX) 
            && (x + insetX + (boxWidth==0 ? frameRects[frame][2] - insetX: boxWidth)) > (i.x + i.insetX) 
            && (i.y+ i.insetY + (i.boxHeight==0 ? i.frameRects[i.frame][3] - i.insetY: i.boxHeight)) > (y + insetY) 
            && (y + insetY + (boxHeight==0 ? frameRects[frame][3] - insetY: boxHeight)) > (i.y + i.insetY))
                return true;
            else
                return false;
        }
        else{
            // Compares frame centres, rounding this sprite's half-size down and the other's up.
            int xDis = Math.abs(x + frameRects[frame][2]/2 - (i.x + (i.frameRects[i.frame][2] + 1)/2));
            int yDis = Math.abs(y + frameRects[frame][3]/2 - (i.y + (i.frameRects[i.frame][3] + 1)/2));
            // Uses squared distances, so no square root is needed. For example, radii 3 and 4
            // collide only when the squared distance is below 49.
            if(xDis * xDis + yDis * yDis< (radius + i.radius)*(radius + i.radius))
                return true;
            else
                return false;
        }
    }
    
    public boolean collidesWithImage(Image i, int px, int py){
        return collidesWithImage(i, px, py,MODE_AREA);
    }

    /**
     * Same three modes, but the image has no inset, overlap threshold or radius of its own, so
     * only this sprite's values apply.
     */
    public boolean collidesWithImage(Image i, int px, int py, int collisionMode){
        if (!visible)
            return false;
        
        if(collisionMode==MODE_AREA){
            int inX, inY;
            //Computing overlap area
            inX = (px + i.getWidth() - x) > (x + frameRects[frame][2] - px) ? (x + frameRects[frame][2] - px) : (px + i.getWidth() - x);
            inY = (py + i.getHeight() - y) > (y + frameRects[frame][3] - py) ? (y + frameRects[frame][3] - py): (py + i.getHeight() - y);

            if (inX > 0 && inY > 0 && (inX * inY) > minOverlap ) {
                return true;
            } else {
                return false;
            }
        }
        else if(collisionMode==MODE_RECT){
            if (    (px + i.getWidth()) > x
                && (x + frameRects[frame][2] - insetX) > px
                && (py + i.getHeight()) > y
                && (y + frameRects[frame][3] - insetY) > py 

                )
                return true;
            else
                return false;
        }
        else{
            int xDis = Math.abs(x + frameRects[frame][2]/2 - (px + ((i.getWidth() + 1)/2)));
            int yDis = Math.abs(y + frameRects[frame][3]/2 - (py + ((i.getHeight() + 1)/2)));

            if(xDis * xDis+ yDis * yDis < radius*radius)
                return true;
            else
                return false;
        }
    }
}

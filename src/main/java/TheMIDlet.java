/*
 * Entry point that shows a single MainCanvas and exposes static helpers for opening a URL and
 * shutting the application down.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class TheMIDlet extends MIDlet{
    public static TheMIDlet instance;
    public static Display display;
    private MainCanvas canvas;
    
    public TheMIDlet(){
        // Sets the static instance before anything else, since the static helpers reach the MIDlet
        // through it.
        instance = this;

        instance.canvas = new MainCanvas();

        display = Display.getDisplay(this);
    }
    
    public void startApp(){
        display.setCurrent(instance.canvas);
    }
    
    public void pauseApp(){}
    
    public void destroyApp(boolean unconditional){}
    
    public static void openLink(String addr){
        // A failed platform request is ignored silently.
        try{ instance.platformRequest(addr); }
        catch (Exception c){}
    }
    
    public static void exit(){
        // Clears the canvas loop flag before the MIDlet is destroyed and the static instance is
        // nulled.
        MainCanvas.isRunning = false;
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }
}

/*
 * Starts the application by loading images, restoring scores and settings, and showing the menu;
 * exit saves scores and closes the store.
 */
package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MineField extends MIDlet {
	static Display display = null;
	MainMenu menu;
	
	public MineField() {
		
	}
	
	public void startApp() {
		// A null display marks the first start, so a resume after a pause reloads nothing.
		if(display == null) {
			Cell.loadImages(this);
			HighScores.openStore(true);
			
			display = Display.getDisplay(this);
			menu = new MainMenu(this);
			
			display.setCurrent(menu);
		}
	}
	
	public void pauseApp() {
		
	}
	
	public void destroyApp(boolean unconditional) {
        display = null;
        menu = null;
        HighScores.saveScores();
        HighScores.closeStore();

        super.notifyDestroyed();
    }
}

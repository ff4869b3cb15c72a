/*
 * Builds the top-level menu as an implicit list and sends each choice to a new screen: a game,
 * high scores, settings, or help and about forms built on the spot. The same listener also handles
 * the exit command and the help and about forms' Back command, so every screen it opens can return
 * here.
 */
package game;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;

public class MainMenu extends List implements CommandListener {
	MineField app;
	
	Command exitCommand;
	
	public MainMenu(MineField anApp) {
		super(Strings.getString(0), List.IMPLICIT);
		app = anApp;
		
		// Items 0 to 4 come from strings 2 to 6, so list positions line up with the switch cases
		// below; the about entry lands at index 5.
		for(int i = 2; i < 7; i++)
			super.append(Strings.getString(i), null);
		super.append(Strings.getString(25), null);
		
		super.setTicker(new Ticker(Strings.getString(7)));
		
		super.addCommand(exitCommand = new Command(Strings.getString(1), Command.EXIT, 1));
		super.setCommandListener(this);
	}
	
	public void commandAction(Command aCommand, Displayable src) {
		if(aCommand == exitCommand) {
			app.destroyApp(false);
		} else if(src == this && super.getSelectedIndex() != -1) {
			switch(super.getSelectedIndex()) {
				case 0:
					GameCanvas game = new GameCanvas(this);
					MineField.display.setCurrent(game);
					break;
				case 2:
					MineField.display.setCurrent(new HighScores(this));
					break;
				case 3: {
						Form help = new Form(Strings.getString(5));
						help.append(Strings.getHelpText());
						
						help.addCommand(new Command(Strings.getString(8), Command.BACK, 1));
						help.setCommandListener(this);
						
						MineField.display.setCurrent(help);
					}
					break;
				case 4:
					MineField.display.setCurrent(new SettingsForm(this));
					break;
				case 5: {
						Form about = new Form(Strings.getString(25));
						about.append(Strings.getAboutText());
						
						about.addCommand(new Command(Strings.getString(8), Command.BACK, 1));
						about.setCommandListener(this);
						
						MineField.display.setCurrent(about);
					}
			}
		} else if(src instanceof Form) {
			// Only the help and about forms reach this branch, through their Back command.
			MineField.display.setCurrent(this);
		}
	}
}

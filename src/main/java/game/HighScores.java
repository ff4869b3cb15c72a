package game;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Scores live in a static list kept sorted by ascending time, so every HighScores form shows the
 * same data.
 */
public class HighScores extends Form implements CommandListener {
	Displayable returnScreen;
	Command backCommand;
	
	static RecordStore store;
	static Vector highScores = new Vector();
	
	public HighScores(Displayable aReturnScreen) {
		super(Strings.getString(4));
		
		returnScreen = aReturnScreen;
		super.setCommandListener(this);
		
		super.addCommand(backCommand = new Command(Strings.getString(8), Command.BACK, 1));
		
		for(int i = 0; i < highScores.size(); i++) {
			Address a = (Address)highScores.elementAt(i);
			super.append(new StringItem(""+(i+1)+" - "+a.name, ""+a.time + Strings.getString(14)));
		}
	}
	
	/**
	 * Inserts before the first entry with a larger time, keeping the list in ascending time order;
	 * ties go after existing equal entries.
	 */
	public static void addScore(Address a) {
		boolean inserted = false;
		
		for(int i = 0; i < highScores.size(); i++) {
			Address withMore = (Address)highScores.elementAt(i);
			if(withMore.time > a.time) {
				highScores.insertElementAt(a, i);
				inserted = true;
				break;
			}
		}
		if(!inserted)
			highScores.addElement(a);
	}
	
	public static void addScore(String aName, int aTime) {
		addScore(new Address(aName, aTime));
	}
	
	/**
	 * With fewer than 10 entries any score qualifies, so Integer.MAX_VALUE is returned; otherwise
	 * it is the largest time in the list.
	 */
	public static int getWorstScore() {
		if(highScores.size() < 10)
			return Integer.MAX_VALUE;
		
		int worst = Integer.MAX_VALUE;
		if(highScores.size() != 0)
			worst = Integer.MIN_VALUE;
		
		for(int i = 0; i < highScores.size(); i++) {
			Address a = (Address)highScores.elementAt(i);
			if(a.time > worst)
				worst = a.time;
		}
		
		return worst;
	}
	
	/**
	 * Rewrites the whole store: the settings record first, then at most the first 10 (lowest-time)
	 * scores. Returns the first exception hit, or null on success.
	 */
	public static Object saveScores() {
		clearStore();
		try {
			byte[] buffer = SettingsForm.serialize();
			store.addRecord(buffer, 0, buffer.length);
		} catch(Exception ex) {
			ex.printStackTrace();
			return ex;
		}
		
		for(int i = 0; i < 10; i++) {
			if(i >= highScores.size())
				break;
			
			try {
				byte[] buffer = ((Address) highScores.elementAt(i)).toBytes();
				store.addRecord(buffer, 0, buffer.length);
			} catch(Exception ex) {
				ex.printStackTrace();
				return ex;
			}
		}
		
		return null;
	}
	
	/**
	 * Reopens without restoring, so the in-memory list is left as it is; a failed delete is only
	 * printed.
	 */
	public static void clearStore() {
		closeStore();
		try {
			RecordStore.deleteRecordStore("HighScoresMineField");
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		openStore(false);
	}
	
	/**
	 * With restore, the list is rebuilt from the store; records that Address cannot parse go to
	 * SettingsForm.load.
	 */
	public static void openStore(boolean restore) {
		try {
			store = RecordStore.openRecordStore("HighScoresMineField", true);
			
			if(restore) {
				highScores.removeAllElements();
				
				RecordEnumeration e = store.enumerateRecords(null, null, false);
				while(e.hasNextElement()) {
					byte[] data = e.nextRecord();
					try {
						addScore(new Address(data));
					} catch(Exception ex) {
						// Records that are not scores hold the settings
						SettingsForm.load(data);
					}
				}
				e.destroy();
			}
			
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * A null store throws NullPointerException here, which is caught and printed like any close
	 * failure.
	 */
	public static void closeStore() {
		try {
			store.closeRecordStore();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void commandAction(Command aCommand, Displayable src) {
		if(aCommand == backCommand) {
			MineField.display.setCurrent(returnScreen);
		}
	}
}

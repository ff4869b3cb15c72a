/*
 * Holds the game settings in static fields and edits them in a form. load and serialize convert
 * the settings to and from one ';'-separated record, the constructor fills the fields from the
 * current values, and Save copies the entries back, calls HighScores.saveScores and reports the
 * outcome in an alert. GameCanvas reads defaultRows, defaultCols and fullScreen when it is built.
 */
package game;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class SettingsForm extends Form implements CommandListener {
  public static int defaultRows = 7;
  public static int defaultCols = 8;
  public static boolean fullScreen = false;
  Displayable previous;
  Command cmdBack, cmdSave;
  TextField rowsField, colsField;
  ChoiceGroup fullScreenChoice, languageChoice;
  public SettingsForm(Displayable previous_){
    super(Strings.getString(6));
    previous = previous_;
    // Numeric fields take at most two digits, so rows and columns can be at most 99 here.
    super.append(rowsField  = new TextField(Strings.getString(17), "" + defaultRows, 2, TextField.NUMERIC));
    super.append(colsField  = new TextField(Strings.getString(18), "" + defaultCols, 2, TextField.NUMERIC));
    fullScreenChoice = new ChoiceGroup(Strings.getString(19), ChoiceGroup.EXCLUSIVE);
      fullScreenChoice.append(Strings.getString(20), null);
      fullScreenChoice.append(Strings.getString(21), null);
    if(fullScreen) fullScreenChoice.setSelectedIndex(0, true);
    else           fullScreenChoice.setSelectedIndex(1, true);
    super.append(fullScreenChoice);

    languageChoice = new ChoiceGroup(Strings.getString(22), ChoiceGroup.EXCLUSIVE);
      languageChoice.append("Türkçe", null);
      languageChoice.append("English", null);
    // Choice order follows the rows of Strings.table: index 0 Turkish, 1 English.
    languageChoice.setSelectedIndex(Strings.language, true);
    super.append(languageChoice);

    super.setCommandListener(this);
    super.addCommand(cmdBack = new Command(Strings.getString(8),Command.BACK,1));
    super.addCommand(cmdSave = new Command(Strings.getString(16),Command.OK,2));
  }
  /**
   * Expects the order serialize writes, for example "1;7;8;false" for English, 7 rows, 8 columns,
   * not full screen; fewer than four tokens or a non-numeric field throws.
   */
  public static void load(byte[] data){
    util.Tokenizer tokenizer = new util.Tokenizer(new String(data), ';');
    Strings.setLanguage(Integer.parseInt(tokenizer.nextToken()));
    defaultRows = Integer.parseInt(tokenizer.nextToken());
    defaultCols = Integer.parseInt(tokenizer.nextToken());
    fullScreen = tokenizer.nextToken().equals("true");
  }
  public static byte[] serialize(){
    return (Strings.language+";"+defaultRows+";"+defaultCols+";"+(fullScreen?"true":"false")).getBytes();
  }

  public void commandAction(Command c, Displayable d) {
    if(c == cmdBack)
      MineField.display.setCurrent(previous);
    else if(c == cmdSave){
      // Both commands stay off the form until saving finishes and are added back before the alert
      // appears.
      super.removeCommand(cmdSave);
      super.removeCommand(cmdBack);
      // An empty field keeps the value in use and shows it again.
      try{ defaultRows = Integer.parseInt(rowsField.getString()); }
      catch(NumberFormatException e){ rowsField.setString("" + defaultRows); }
      try{ defaultCols = Integer.parseInt(colsField.getString()); }
      catch(NumberFormatException e){ colsField.setString("" + defaultCols); }
      Strings.setLanguage(languageChoice.getSelectedIndex());
      fullScreen  = (fullScreenChoice.getSelectedIndex()==0);
      // saveScores returns null on success or the exception it hit, and that result picks the
      // alert text.
      Exception exc = (Exception) HighScores.saveScores();
      Alert alrt = new Alert("", "", null, AlertType.INFO);
      alrt.setTimeout(Alert.FOREVER);
      if(exc == null){
        alrt.setString(Strings.getString(23));
      }else{
        alrt.setString(Strings.getString(24) + exc.toString());
        exc.printStackTrace();
      }
      super.addCommand(cmdSave);
      super.addCommand(cmdBack);
      // The alert stays until dismissed, then this form is shown again.
      MineField.display.setCurrent(alrt,this);
    }
  }

}

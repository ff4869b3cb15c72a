package javax.microedition.lcdui;

/** Presses the command with a given label on a screen, the way the phone's soft keys do. */
public final class SoftKeys {
  public static void press(Displayable screen, String label) {
    for (int i = 0; i < screen.getCommands().size(); i++) {
      Command c = (Command) screen.getCommands().elementAt(i);
      if (c.getLabel().equals(label)) {
        screen.getCommandListener().commandAction(c, screen);
        return;
      }
    }
    throw new AssertionError("no command " + label + " on " + screen);
  }
}

package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Runs the MIDlet in MicroEmulator's headless host, one per test run, and drives its screens. */
final class Host {
  static MainMenu menu;

  /** Starts the MIDlet, or starts it anew after it ended, and shows its menu. */
  static synchronized MainMenu start() throws Exception {
    if (MineField.display == null) {
      if (menu == null)
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "game.MineField"});
      else
        MIDletBridge.getMIDletAccess(new MineField()).startApp();
      for (int i = 0; i < 100 && MineField.display == null; i++)
        Thread.sleep(50);
      menu = (MainMenu) await(MainMenu.class);
    }
    MineField.display.setCurrent(menu);
    await(MainMenu.class);
    return menu;
  }

  /** The settings and times of a phone that has never run the game. */
  static void defaults() {
    Strings.setLanguage(0);
    SettingsForm.defaultRows = 7;
    SettingsForm.defaultCols = 8;
    SettingsForm.fullScreen = false;
    HighScores.highScores.removeAllElements();
  }

  /** Leaves the store as a new phone has it, so the next start shows the menu in Turkish. */
  static void saveDefaults() {
    if (MineField.display != null) {
      defaults();
      HighScores.saveScores();
    }
  }

  /** Waits until the display shows a screen of the given class. */
  static Displayable await(Class screen) throws Exception {
    for (int i = 0; i < 100; i++) {
      Displayable d = MineField.display.getCurrent();
      if (screen.isInstance(d))
        return d;
      Thread.sleep(50);
    }
    throw new AssertionError("the display shows " + MineField.display.getCurrent() + ", not a " + screen);
  }

  /** Selects an entry of the main menu. */
  static Displayable open(int entry, Class screen) throws Exception {
    menu.setSelectedIndex(entry, true);
    menu.commandAction(List.SELECT_COMMAND, menu);
    return await(screen);
  }

  static void press(GameCanvas canvas, int gameAction) {
    canvas.keyPressed(canvas.getKeyCode(gameAction));
  }

  /** Moves the cursor of a game to a cell with the arrow keys. */
  static void moveTo(GameCanvas game, int row, int col) {
    while (game.cursorRow > row) press(game, Canvas.UP);
    while (game.cursorRow < row) press(game, Canvas.DOWN);
    while (game.cursorCol > col) press(game, Canvas.LEFT);
    while (game.cursorCol < col) press(game, Canvas.RIGHT);
  }

  /** Sets or clears the flag on a cell, as `*` does under the cursor. */
  static void flag(GameCanvas game, int row, int col) {
    moveTo(game, row, col);
    game.keyPressed(Canvas.KEY_STAR);
  }

  /** Lays out the board of a running game by hand: mines where given, the counts around them. */
  static void layMines(GameCanvas game, int[][] mines) {
    for (int i = 0; i < game.rows; i++)
      for (int j = 0; j < game.cols; j++)
        game.cells[i][j] = new Cell();
    for (int m = 0; m < mines.length; m++)
      game.cells[mines[m][0]][mines[m][1]].hasMine = true;
    for (int i = 0; i < game.rows; i++)
      for (int j = 0; j < game.cols; j++)
        if (!game.cells[i][j].hasMine)
          game.cells[i][j].setNeighbors(minesAround(game, i, j));
  }

  static int minesAround(GameCanvas game, int row, int col) {
    int n = 0;
    for (int i = Math.max(row - 1, 0); i <= Math.min(row + 1, game.rows - 1); i++)
      for (int j = Math.max(col - 1, 0); j <= Math.min(col + 1, game.cols - 1); j++)
        if (game.cells[i][j].hasMine && (i != row || j != col))
          n++;
    return n;
  }
}

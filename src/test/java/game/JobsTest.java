/*
 * Runs every job of the game against the MIDlet in the host. Before each test, Host.start starts
 * or restarts the MIDlet and shows the menu, and Host.defaults then resets the language, board
 * size, full-screen flag and score list in memory. After each test, Host.saveDefaults writes those
 * defaults to the record store, but only while the MIDlet still runs. The tests reach screens by
 * menu index through Host.open, drive the canvas with key codes, and fire commands by label
 * through SoftKeys.press. Static fields of MineField, SettingsForm, HighScores and Strings carry
 * state from one test to the next.
 */
package game;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.SoftKeys;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotOpenException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** One test for each job of the game, driven through the MIDlet running in the host. */
public class JobsTest {
  /**
   * Reassigned after a restart, because Host.start then waits for a new menu instance and the old
   * one is no longer shown.
   */
  MainMenu menu;

  @Before
  public void showMenu() throws Exception {
    // Defaults come after start because starting can load the saved settings and times, which
    // would replace values set earlier.
    menu = Host.start();
    Host.defaults();
  }

  @After
  public void saveDefaults() {
    // Does nothing once a test has ended the MIDlet, so the store keeps what the exit itself
    // wrote.
    Host.saveDefaults();
  }

  @Test
  public void startShowsTheMainMenuWithTheArtLoaded() {
    assertEquals("Mayin Tarlası", menu.getTitle());
    assertEquals(Strings.getString(7), menu.getTicker().getString());
    // The order fixes the indexes Host.open uses: 0 new game, 2 best times, 3 instructions, 4
    // settings, 5 about.
    String[] entries = {"Yeni Oyun", "Oyuna Katıl", "En İyi Süreler", "Talimatlar", "Ayarlar", "Hakkında"};
    assertEquals(entries.length, menu.size());
    for (int i = 0; i < entries.length; i++)
      assertEquals(entries[i], menu.getString(i));
    assertEquals(Command.EXIT, menu.exitCommand.getCommandType());
    assertNotNull(Cell.mineImage);
    assertNotNull(Cell.markImage);
    assertEquals(48, Cell.statusImage.getWidth());
  }

  @Test
  public void newGameIsPlayedWithTheKeys() throws Exception {
    // Host.defaults set 7 rows and 8 columns, which the new board takes.
    GameCanvas game = (GameCanvas) Host.open(0, GameCanvas.class);
    assertEquals(7, game.cells.length);
    assertEquals(8, game.cells[0].length);
    assertTrue(game.playing);
    // One mine at 0,0 gives cell 1,1 a count of 1 and cell 2,2 a count of 0, so the outcome of
    // each key is known.
    Host.layMines(game, new int[][] {{0, 0}});
    Host.moveTo(game, 1, 1);
    // Key 5 opens the cell under the cursor, as FIRE does.
    game.keyPressed(Canvas.KEY_NUM5);
    assertTrue(game.cells[1][1].revealed);
    assertFalse("a number opens only itself", game.cells[2][2].revealed);
    // The far corner touches no mine, so opening it spreads across the zero cells and reaches 2,2.
    Host.moveTo(game, 6, 7);
    Host.press(game, Canvas.FIRE);
    assertTrue("a zero opens its neighbours", game.cells[2][2].revealed);
    Host.moveTo(game, 0, 0);
    game.keyPressed(Canvas.KEY_STAR);
    assertTrue(game.cells[0][0].flagged);
    game.keyPressed(Canvas.KEY_STAR);
    assertFalse(game.cells[0][0].flagged);
    // The 1.2 s wait lets the clock tick at least once.
    Thread.sleep(1200);
    assertTrue(game.elapsed >= 1);

    Cell[][] before = game.cells;
    // The command labelled by string 2 deals a new cells array and sets the clock back to 0; the
    // one labelled by string 8 returns to the menu and stops the timer thread.
    SoftKeys.press(game, Strings.getString(2));
    assertNotSame(before, game.cells);
    assertEquals(0, game.elapsed);
    SoftKeys.press(game, Strings.getString(8));
    assertSame(menu, Host.await(MainMenu.class));
    assertFalse(game.playing);
    assertNull(game.timerThread);
  }

  @Test
  public void openingAMineLosesAndShowsTheMines() throws Exception {
    GameCanvas game = (GameCanvas) Host.open(0, GameCanvas.class);
    // Cell 5,5 holds no mine, so its flag counts as wrong once the game is lost by opening the
    // mine at 0,0.
    Host.layMines(game, new int[][] {{0, 0}, {3, 3}});
    Host.flag(game, 5, 5);
    Host.moveTo(game, 0, 0);
    Host.press(game, Canvas.FIRE);

    assertFalse(game.playing);
    assertNull(game.timerThread);
    assertEquals(2, game.curFace);
    assertTrue(game.cells[3][3].revealed);
    assertTrue(game.cells[5][5].misflagged);
    // The clock stops at the loss, so after another 1.2 s it must still read the same value.
    int elapsed = game.elapsed;
    Thread.sleep(1200);
    assertEquals("the clock stops", elapsed, game.elapsed);

    // The canvas paints into an offscreen image of its own size. The board starts below a 21-pixel
    // strip, and each cell is w by h. For a width of 240, w is 240 / 8 = 30, so cell 3,3 is
    // sampled 3 pixels inside, at x 93.
    Image screen = Image.createImage(game.width, game.height);
    game.paint(screen.getGraphics());
    int w = game.width / game.cols, h = (game.height - 21) / game.rows;
    assertEquals("mine.png", 0x282828, pixel(screen, 3 * w + 3, 22 + 3 * h + 3));
    assertEquals("red cross", 0xff0000, pixel(screen, 5 * w + 3, 22 + 5 * h + 3));
    // The face's x position isn't fixed here, so the whole of row 8 in the top strip is scanned
    // for the lost colour.
    boolean lostFace = false;
    for (int x = 0; x < game.width; x++)
      lostFace |= pixel(screen, x, 8) == 0xc82828;
    assertTrue("the third face of status.png", lostFace);
  }

  /**
   * getRGB yields ARGB, so the mask drops alpha to compare with plain 0xRRGGBB values.
   */
  static int pixel(Image image, int x, int y) {
    int[] rgb = new int[1];
    image.getRGB(rgb, 0, 1, x, y, 1, 1);
    return rgb[0] & 0xffffff;
  }

  @Test
  public void flaggingEveryMineWinsAndTheNameIsKept() throws Exception {
    // Flags every mine of the random board, and the last flag wins the game.
    GameCanvas game = (GameCanvas) Host.open(0, GameCanvas.class);
    for (int i = 0; i < game.rows; i++)
      for (int j = 0; j < game.cols; j++)
        if (game.cells[i][j].hasMine)
          Host.flag(game, i, j);
    assertEquals(1, game.curFace);
    assertFalse(game.playing);
    assertNull(game.timerThread);
    // Host.defaults emptied the score list, so any time qualifies and the name form is shown.
    Form nameForm = (Form) Host.await(Form.class);
    assertSame(game.nameForm, nameForm);

    // The spaces are dropped, and the entry is shown as rank, dash and name, with the time in
    // seconds as its text.
    game.nameField.setString(" Ada ");
    SoftKeys.press(nameForm, Strings.getString(13));
    HighScores best = (HighScores) Host.await(HighScores.class);
    assertEquals("1 - Ada", best.get(0).getLabel());
    assertEquals(game.elapsed + " sn", ((StringItem) best.get(0)).getText());
  }

  @Test
  public void zeroHeldScrollsTheView() throws Exception {
    GameCanvas game = (GameCanvas) Host.open(0, GameCanvas.class);
    // While key 0 is held, arrows scroll the view by 25 pixels and leave the cursor where it is;
    // after release, arrows move the cursor again and the scroll stays.
    game.keyPressed(Canvas.KEY_NUM0);
    Host.press(game, Canvas.LEFT);
    Host.press(game, Canvas.DOWN);
    assertEquals(-25, game.scrollX);
    assertEquals(25, game.scrollY);
    assertEquals(0, game.cursorCol);
    assertEquals(0, game.cursorRow);
    game.keyReleased(Canvas.KEY_NUM0);
    Host.press(game, Canvas.RIGHT);
    assertEquals(-25, game.scrollX);
    assertEquals(1, game.cursorCol);
  }

  @Test
  public void bestTimesListsTheLowestFirst() throws Exception {
    // The times are added out of order, and the list shows them lowest first, numbered from 1.
    HighScores.addScore("Bo", 30);
    HighScores.addScore("Al", 12);
    HighScores best = (HighScores) Host.open(2, HighScores.class);
    assertEquals("En İyi Süreler", best.getTitle());
    assertEquals("1 - Al", best.get(0).getLabel());
    assertEquals("12 sn", ((StringItem) best.get(0)).getText());
    assertEquals("2 - Bo", best.get(1).getLabel());
    SoftKeys.press(best, Strings.getString(8));
    assertSame(menu, Host.await(MainMenu.class));
  }

  @Test
  public void instructionsShowTheHelpInTheChosenLanguage() throws Exception {
    // The language is set before opening because the help form is built when its entry is
    // selected.
    Strings.setLanguage(1);
    Form help = (Form) Host.open(3, Form.class);
    assertEquals("Instructions", help.getTitle());
    assertTrue(((StringItem) help.get(0)).getText().startsWith("You can change the selected cell"));
    SoftKeys.press(help, "Back");
    assertSame(menu, Host.await(MainMenu.class));
  }

  @Test
  public void aboutShowsTheAboutText() throws Exception {
    Form about = (Form) Host.open(5, Form.class);
    assertEquals("Hakkında", about.getTitle());
    assertEquals(Strings.getAboutText(), ((StringItem) about.get(0)).getText());
    SoftKeys.press(about, "Geri");
    assertSame(menu, Host.await(MainMenu.class));
  }

  /** Fills the settings form as a user would and saves it. */
  static Alert saveSettings(String rows, String cols, int language) throws Exception {
    // The Turkish labels below hold only while the language is 0 on entry, since the form is built
    // before the chosen language is saved. Choice index 1 for full screen is stored as false.
    SettingsForm settings = (SettingsForm) Host.open(4, SettingsForm.class);
    settings.rowsField.setString(rows);
    settings.colsField.setString(cols);
    settings.languageChoice.setSelectedIndex(language, true);
    settings.fullScreenChoice.setSelectedIndex(1, true);
    SoftKeys.press(settings, "Kaydet");
    Alert alert = (Alert) Host.await(Alert.class);
    // Back is fired on the settings form while the alert shows, which returns to the menu.
    SoftKeys.press(settings, "Geri");
    return alert;
  }

  @Test
  public void settingsAreSavedAndUsedByNewGames() throws Exception {
    saveSettings("", "9", 0);
    // Record 1 holds language;rows;cols;fullScreen, and the empty rows field left rows at 7.
    assertEquals("an empty field keeps its value", "0;7;9;false", new String(HighScores.store.getRecord(1)));
    Alert saved = saveSettings("9", "10", 1);
    // The alert is already in English, so saving applies language 1 at once.
    assertEquals("Settings are saved successfully. Please restart the program.", saved.getString());
    assertEquals("1;9;10;false", new String(HighScores.store.getRecord(1)));

    SettingsForm settings = (SettingsForm) Host.open(4, SettingsForm.class);
    assertEquals("Settings", settings.getTitle());
    assertEquals("Language", settings.languageChoice.getLabel());
    SoftKeys.press(settings, "Back");
    Host.await(MainMenu.class);
    GameCanvas game = (GameCanvas) Host.open(0, GameCanvas.class);
    assertEquals(9, game.cells.length);
    assertEquals(10, game.cells[0].length);
  }

  @Test
  public void theNextStartRestoresSettingsAndTimes() throws Exception {
    saveSettings("9", "10", 1);
    HighScores.addScore("Cy", 21);
    // The exit command ends the MIDlet, and Host.defaults then clears memory, so the values
    // checked after the restart can only come from the store.
    menu.commandAction(menu.exitCommand, menu);
    assertNull(MineField.display);

    Host.defaults();
    menu = Host.start();
    // The title is English because language 1 was saved.
    assertEquals("Mine Field", menu.getTitle());
    assertEquals(9, SettingsForm.defaultRows);
    assertEquals(10, SettingsForm.defaultCols);
    assertEquals(1, HighScores.highScores.size());
    Address score = (Address) HighScores.highScores.elementAt(0);
    assertEquals("Cy", score.name);
    assertEquals(21, score.time);
  }

  @Test
  public void exitSavesClosesAndEnds() throws Exception {
    HighScores.addScore("Di", 40);
    // Kept so the test can check that exiting closed this very store.
    RecordStore store = HighScores.store;
    SoftKeys.press(menu, "Çıkış");
    assertNull(MineField.display);
    assertNotSame(MineField.class, org.microemu.MIDletBridge.getCurrentMIDlet().getClass());
    try {
      store.getNumRecords();
      fail("the store is left open");
    } catch (RecordStoreNotOpenException closed) {
    }
    // The store is reopened by name without creating it; record 2 holds a score as name:time.
    store = RecordStore.openRecordStore("HighScoresMineField", false);
    assertEquals("0;7;8;false", new String(store.getRecord(1)));
    assertEquals("Di:40", new String(store.getRecord(2)));
    store.closeRecordStore();
  }

  /**
   * Image loading can wait, so the test has a time limit.
   */
  @Test(timeout = 30000)
  public void utilLoadsScalesAndReads() throws Exception {
    // The third argument is the read buffer size; below, a 200-byte buffer and one exactly the
    // file's length both decode the 16-pixel mine.
    Image status = util.ImageLoader.loadResourceImage(menu, "status.png", 5000);
    assertEquals(16, status.getHeight());
    // Halving 48 by 16 to 24 by 8 maps x 20 to x 40 of status.png, where the lost-face colour is
    // expected.
    Image scaled = util.ImageLoader.scaleImage(status, 24, 8);
    assertEquals(24, scaled.getWidth());
    assertEquals(8, scaled.getHeight());
    assertEquals(0xfad228, pixel(scaled, 3, 3));
    assertEquals(0xc82828, pixel(scaled, 20, 3));

    byte[] png = new byte[200];
    int length = JobsTest.class.getResourceAsStream("/mine.png").read(png);
    Image mine = util.ImageLoader.loadImage(new ByteArrayInputStream(png, 0, length), 200);
    assertEquals(16, mine.getWidth());
    mine = util.ImageLoader.loadImage(new ByteArrayInputStream(png, 0, length), length);
    assertEquals("a buffer just the image's size", 16, mine.getWidth());
    assertEquals(16, util.ImageLoader.loadResourceImage(menu, "mine.png", length).getWidth());

    // An empty line reads as "", a last line without a newline is still returned, and end of input
    // gives null.
    ByteArrayInputStream lines = new ByteArrayInputStream("ab\n\ncd".getBytes());
    assertEquals("ab", util.ImageLoader.readLine(lines, '\n'));
    assertEquals("", util.ImageLoader.readLine(lines, '\n'));
    assertEquals("cd", util.ImageLoader.readLine(lines, '\n'));
    assertNull(util.ImageLoader.readLine(lines, '\n'));

    assertEquals(menu.getWidth(), util.ImageLoader.getScreenWidth());
    assertTrue(util.ImageLoader.getScreenHeight() > 0);
  }
}

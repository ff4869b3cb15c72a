/*
 * Checks the rules the jobs rest on: how the random board is laid and counted, where the flood
 * fill stops, when flagging wins, how scores are ordered and capped, the settings record format
 * and the tokenizer. Each test resets the defaults after starting the MIDlet and then opens a new
 * game, so the board is 7 by 8.
 */
package game;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The rules the jobs rest on: the board, the flood fill, winning, the scores and the settings. */
public class RulesTest {
  GameCanvas game;

  @Before
  public void newGame() throws Exception {
    Host.start();
    Host.defaults();
    game = (GameCanvas) Host.open(0, GameCanvas.class);
  }

  @After
  public void saveDefaults() {
    Host.saveDefaults();
  }

  @Test
  public void theBoardHasItsMinesAndCountsThem() {
    int mines = 0;
    for (int i = 0; i < game.rows; i++)
      for (int j = 0; j < game.cols; j++)
        if (game.cells[i][j].hasMine)
          mines++;
        else
          assertEquals("cell " + i + "," + j, Host.minesAround(game, i, j), game.cells[i][j].neighbors);
    // Integer division gives (7 + 8) / 2 + 2 = 9 mines.
    assertEquals((7 + 8) / 2 + 2, mines);
  }

  @Test
  public void theFloodFillStopsAtNumbersAndFlags() {
    Host.layMines(game, new int[][] {{0, 0}});
    // The cursor stays on the flagged cell, so FIRE tries to open it and must leave it shut.
    Host.flag(game, 3, 3);
    Host.press(game, Canvas.FIRE);
    assertFalse("a flagged cell is not opened", game.cells[3][3].revealed);

    Host.moveTo(game, 6, 7);
    Host.press(game, Canvas.FIRE);
    // Every cell but the mine and the flagged cell opens, because the flag blocks the fill;
    // opening all of them does not end the game.
    for (int i = 0; i < game.rows; i++)
      for (int j = 0; j < game.cols; j++)
        assertEquals("cell " + i + "," + j, !(i == 0 && j == 0) && !(i == 3 && j == 3),
            game.cells[i][j].revealed);
    assertTrue(game.playing);
  }

  /**
   * Nine mines: all of row 6 plus 5,0.
   */
  static final int[][] MINES = {{6, 0}, {6, 1}, {6, 2}, {6, 3}, {6, 4}, {6, 5}, {6, 6}, {6, 7}, {5, 0}};

  @Test
  public void onlyEveryMineAndNothingElseFlaggedWins() {
    Host.layMines(game, MINES);
    // A wrong flag plus eight right ones, then a tenth flag, must not win. Removing the wrong flag
    // leaves exactly the mines flagged, yet the game goes on until a flag is set again, so the win
    // check runs only when a flag is placed.
    Host.flag(game, 0, 0);
    for (int m = 0; m < 8; m++)
      Host.flag(game, MINES[m][0], MINES[m][1]);
    assertTrue("a wrong flag does not win", game.playing);
    Host.flag(game, 5, 0);
    assertTrue("one flag too many does not win", game.playing);
    Host.flag(game, 0, 0);
    Host.flag(game, 5, 0);
    assertTrue("taking a flag away checks nothing", game.playing);
    Host.flag(game, 5, 0);
    assertFalse(game.playing);
    assertEquals(1, game.curFace);
  }

  @Test
  public void scoresKeepTheirOrderAndOnlyTheBestAskForAName() throws Exception {
    HighScores.addScore("a", 20);
    HighScores.addScore("b", 10);
    // Equal times keep the order they were added in. The worst score is Integer.MAX_VALUE while
    // fewer than 10 are kept; after 11 scores the tenth best is 20, and only the best 10 are
    // stored, after the settings record.
    HighScores.addScore("c", 20);
    assertEquals("b", ((Address) HighScores.highScores.elementAt(0)).name);
    assertEquals("a", ((Address) HighScores.highScores.elementAt(1)).name);
    assertEquals("c", ((Address) HighScores.highScores.elementAt(2)).name);
    assertEquals(Integer.MAX_VALUE, HighScores.getWorstScore());
    for (int i = 0; i < 8; i++)
      HighScores.addScore("d", 5);
    assertEquals(20, HighScores.getWorstScore());

    assertNull(HighScores.saveScores());
    assertEquals("the settings and the best 10", 11, HighScores.store.getNumRecords());

    Host.layMines(game, MINES);
    // The clock is set only after its first tick so that the timer counts on from 21, which is
    // worse than the worst kept time of 20. The display must then stay on the game.
    while (game.elapsed == 0)
      Thread.sleep(50); // the clock has started, so it counts on from the time set here
    game.elapsed = 21;
    for (int m = 0; m < MINES.length; m++)
      Host.flag(game, MINES[m][0], MINES[m][1]);
    assertEquals(1, game.curFace);
    Thread.sleep(300);
    assertSame("a time worse than the worst kept asks no name", game, MineField.display.getCurrent());
  }

  @Test
  public void theSettingsRecordIsReadBack() {
    // The record is language;rows;cols;fullScreen, and serializing gives back the same text.
    SettingsForm.load("1;9;10;true".getBytes());
    assertEquals(1, Strings.language);
    assertEquals(9, SettingsForm.defaultRows);
    assertEquals(10, SettingsForm.defaultCols);
    assertTrue(SettingsForm.fullScreen);
    assertEquals("1;9;10;true", new String(SettingsForm.serialize()));
  }

  @Test
  public void theTokenizerKeepsEmptyTokens() {
    // Two separators in a row give an empty token, a trailing separator adds none, nextToken
    // returns null when the input is used up, and empty input has no tokens.
    util.Tokenizer t = new util.Tokenizer("a;;b;", ';');
    assertEquals("a", t.nextToken());
    assertEquals("", t.nextToken());
    assertEquals("b", t.nextToken());
    assertFalse(t.hasMoreElements());
    assertNull(t.nextToken());
    assertFalse(new util.Tokenizer("", ';').hasMoreElements());
  }
}

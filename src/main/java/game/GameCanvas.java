/*
 * Runs one minesweeper board on a canvas. The constructor reads the grid size from SettingsForm
 * and starts a game through the same new-game command the user sees; generateMines then fills the
 * cells grid, and key presses move a cursor and hand the cursor cell to Cell methods. A background
 * thread started for each game counts elapsed seconds and repaints; win, lose and endGame stop it
 * by clearing playing and timerThread. A win fast enough to beat the worst stored time shows
 * nameForm, whose OK stores the score and opens the high score list.
 */
package game;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

public class GameCanvas extends Canvas
    implements CommandListener, Runnable
        {
    Displayable parent;
    Command cmdBack,cmdNew;
    int width;
    int height;
    int rows, cols;
    int mineCount;
    Cell cells[][];
    int scrollX = 0, scrollY = 0;
    int cursorCol = 0, cursorRow = 0;
    boolean zeroKeyHeld = false;
    boolean playing = false;
    int elapsed = 0;
    Thread timerThread;
    TextField nameField;
    Form nameForm;
    int curFace = 0;
    public GameCanvas(Displayable parent_){
        parent = parent_;
        super.setCommandListener(this);
        rows = SettingsForm.defaultRows;
        cols = SettingsForm.defaultCols;
        // Mine count grows with the grid: the default 7 rows and 8 columns give (7+8)/2+2 = 9
        // mines.
        mineCount = (rows + cols) / 2 + 2;
        if(SettingsForm.fullScreen) {
            try{super.setFullScreenMode(true);}
            catch(Throwable t){
                t.printStackTrace();
            }
        }
        super.addCommand(cmdBack = new Command(Strings.getString(8),Command.BACK,1));
        super.addCommand(cmdNew = new Command(Strings.getString(2),Command.OK,2));
        // Screen size is read once here, and paint derives cell sizes from these values on every
        // repaint.
        width = super.getWidth();
        height = super.getHeight();
        playing = false;
        nameForm = new Form(Strings.getString(15));
        nameField = new TextField(Strings.getString(12),"",20,TextField.ANY);
        nameForm.append(nameField);
        nameForm.addCommand(new Command(Strings.getString(13),Command.OK,1));
        nameForm.setCommandListener(this);
        // Starting through commandAction builds the board and starts the timer, so cells is
        // non-null before the first paint.
        commandAction(cmdNew,this);
    }
    private void generateMines(boolean addnew){
        // Every call replaces the whole grid; with addnew false the board has no mines and no
        // neighbor counts.
        cells = new Cell[rows][cols];
        for(int i = 0; i < rows; i++)
            for(int j = 0; j < cols; j++)
                cells[i][j] = new Cell();
        if(addnew){
            Random rnd = new Random();
            Vector indices = new Vector();
            for(int i = 0; i < rows; i++)
                for(int j = 0; j < cols; j++)
                    indices.addElement("" + i + ":" + j);
            // 250 random swaps shuffle the list; the first mineCount entries after it become
            // mines, so mineCount must not exceed rows*cols.
            for(int i = 0; i < 250; i++){
                int x = Math.abs(rnd.nextInt()) % indices.size();
                int y = Math.abs(rnd.nextInt()) % indices.size();
                Object temp = indices.elementAt(x);
                indices.setElementAt(indices.elementAt(y), x);
                indices.setElementAt(temp, y);
            }
            for(int i = 0; i < mineCount; i++){
                String index = (String) indices.elementAt(i);
                int row = Integer.parseInt(index.substring(0,index.indexOf(':')));
                int col = Integer.parseInt(index.substring(index.indexOf(':')+1));
                cells[row][col].hasMine = true;
            }

            // Counts are set only after all mines are placed, since each count reads the eight
            // neighbors.
            for(int i = 0; i < rows; i++)
                for(int j = 0; j < cols; j++)
                    if(!cells[i][j].hasMine)
                        cells[i][j].setNeighbors(countNeighbors(i,j));
        }
    }
    private int countNeighbors(int row, int col){
        int count = 0;
        if(isMine(row+1,col)) count++;
        if(isMine(row+1,col-1)) count++;
        if(isMine(row+1,col+1)) count++;
        if(isMine(row-1,col)) count++;
        if(isMine(row-1,col-1)) count++;
        if(isMine(row-1,col+1)) count++;
        if(isMine(row,col-1)) count++;
        if(isMine(row,col+1)) count++;
        return count;
    }
    /**
     * Indices off the grid throw and are caught, so edge and corner cells simply count fewer
     * neighbors.
     */
    private boolean isMine(int row, int col){
        try{return cells[row][col].hasMine;}catch(Exception e){}
        return false;
    }
    public void paint(Graphics g) {
        g.setColor(255,255,255);
        g.fillRect(0,0,width,height);
        g.setColor(0,0,0);

        g.translate(-scrollX, -scrollY);

        // The top 21 pixels hold the status bar and the grid shares the rest; with a 176x208
        // screen and 8 columns by 7 rows, w = 176/8 = 22 and h = (208-21)/7 = 26.
        int status_space_height = 21;
        int w = width / cols;
        int h = (height - status_space_height) / rows;
        Cell.scaleImages(w-2,h-2);

        Font oldFont = g.getFont();
        Font f = Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_MEDIUM);
        g.setFont(f);
        g.setColor(210,210,210);
        g.fillRect(-w,0,width+w+w,status_space_height);
        g.setColor(255,0,0);
        int startx = 1;
        int starty = 1;

        // Remaining count is mines minus flags, so it goes negative when more cells are flagged
        // than there are mines.
        String str2render = Strings.getString(10) + (mineCount - countMarked());
        g.drawString(str2render,startx,starty,Graphics.TOP|Graphics.LEFT);
        startx += f.stringWidth(str2render)+2;


        // statusImage holds three faces side by side; clipping to one third and shifting left by
        // curFace thirds shows face 0 (new game), 1 (won) or 2 (lost).
        if(Cell.statusImage != null){
          int cx = g.getClipX();
          int cy = g.getClipY();
          int cw = g.getClipWidth();
          int ch = g.getClipHeight();
          g.setClip(startx, starty, Cell.statusImage.getWidth()/3, Cell.statusImage.getHeight());
          g.drawImage(Cell.statusImage,startx-curFace*(Cell.statusImage.getWidth()/3),starty,Graphics.TOP|Graphics.LEFT);
          g.setClip(cx, cy, cw, ch);
          startx += Cell.statusImage.getWidth()/3+2;
        }else
          startx += 6;
        str2render = Strings.getString(11) + elapsed;
        g.drawString(str2render,startx,starty,Graphics.TOP|Graphics.LEFT);
        startx += f.stringWidth(str2render)+w;
        // The grid starts one pixel below the status bar, while the scroll offset from the first
        // translate still applies.
        g.translate(0,status_space_height+1);
        int y = 0;
        for(int i = 0; i< rows; i++){
            int x = 0;
            for(int j = 0; j< cols; j++){
                g.setColor(0,0,0);
                g.drawRect(x,y,w,h);
                cells[i][j].paint(g,x+1,y+1,w-2,h-2,f);
                x += w;
            }
            y += h;
        }
        g.setColor(255,0,0);
        g.drawRect(cursorCol*w,cursorRow*h,                     w,h);
        g.drawRect(cursorCol*w-1,cursorRow*h-1,                 w+2,h+2);
        // Undoes every translate so the next paint starts from the origin.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setFont(oldFont);
    }
    public void keyReleased(int keyCode){
        switch(keyCode){
            case KEY_NUM0:      zeroKeyHeld = false; break;
        }
    }
    public void keyPressed(int keyCode){
        switch(keyCode){
            case KEY_NUM0:      zeroKeyHeld = true; break;
        }
        // while 0 is held the arrow keys scroll the view instead of moving the cursor
        if(!playing || zeroKeyHeld){
            // When the game is over and 0 is not held, a key press does nothing but repaint.
            if(zeroKeyHeld)
                switch(super.getGameAction(keyCode)){
                    case  LEFT: scrollX -= 25; break;
                    case  RIGHT:scrollX += 25; break;
                    case  UP:   scrollY -= 25; break;
                    case  DOWN: scrollY += 25; break;
                }
        }else{
            switch(super.getGameAction(keyCode)){
                case  LEFT:     if(cursorCol>0)         cursorCol--; break;
                case  RIGHT:    if(cursorCol<cols-1)    cursorCol++; break;
                case  UP:       if(cursorRow>0)         cursorRow--; break;
                case  DOWN:     if(cursorRow<rows-1)    cursorRow++; break;
                case  FIRE:
                        cells[cursorRow][cursorCol].reveal(this);
                        break;
            }
            // 5 reveals and * toggles a flag, tested by raw key code in addition to the
            // game-action mapping above.
            switch(keyCode){
                case KEY_NUM5:                  cells[cursorRow][cursorCol].reveal(this); break;
                case KEY_STAR:                  cells[cursorRow][cursorCol].toggleFlag(this); break;
            }
        }
        repaint();
    }
    /**
     * Any command from nameForm that is neither cmdBack nor cmdNew counts as confirming the name.
     */
    public void commandAction(Command cmd,Displayable caller){
        if(cmd == cmdBack){
            playing = false;
            // Clearing timerThread makes the running timer thread return at its next tick.
            timerThread = null;
            MineField.display.setCurrent(parent);
        }else if(cmd == cmdNew){
            // playing is cleared while the board is rebuilt and set again before the new thread
            // starts; the previous thread no longer matches timerThread and stops.
            playing = false;
            generateMines(true);
            elapsed = 0;
            curFace = 0;
            playing = true;
            timerThread = new Thread(this);
            timerThread.start();
        }else if(caller == nameForm){
            HighScores.addScore(nameField.getString().trim(),elapsed);
            MineField.display.setCurrent(new HighScores(this));
        }
    }
    public void win(){
      curFace = 1;
      endGame(true);
    }
    public void lose(){
      // finish is called on every cell before endGame so the whole board gets its end-of-game
      // state.
      for(int i = 0; i < rows; i++)
        for(int j = 0; j < cols; j++)
          cells[i][j].finish();
      curFace = 2;
      endGame(false);
    }
    private void endGame(boolean won){
      playing = false;
      timerThread = null;
      // Only wins at or below the worst stored time ask for a name, and the field is emptied of
      // the previous entry first.
      if(won && elapsed <= HighScores.getWorstScore()){
        nameField.setString("");
        MineField.display.setCurrent(nameForm);
      }
      repaint();
    }
    public void reveal(){
      revealCell(cursorRow, cursorCol);
    }
    /**
     * Flood fill: a cell with no adjacent mines opens its eight neighbors recursively. Revealed
     * and flagged cells stop the recursion, which keeps it from looping, and off-grid indices
     * throw into the catch. Recursion depth can reach the number of cells.
     */
    private void revealCell(int row,int col){
      try{
        Cell c = cells[row][col];
        if(c.revealed || c.flagged) return;
        c.revealed = true;
        if(c.neighbors != 0) return;
        revealCell(row + 1 , col    );
        revealCell(row - 1 , col    );
        revealCell(row     , col + 1);
        revealCell(row     , col - 1);
        revealCell(row + 1 , col + 1);
        revealCell(row + 1 , col - 1);
        revealCell(row - 1 , col + 1);
        revealCell(row - 1 , col - 1);
      }catch(Exception e){}
    }
    /**
     * A win needs exactly mineCount flags and a flag on every mine; with equal counts this means
     * no flag sits on a safe cell.
     */
    public void checkWin(){
      int markCount = countMarked();
      if(mineCount == markCount){
        boolean win = true;
        for(int i = 0; i < rows && win; i++)
          for(int j = 0; j < cols; j++)
            if(cells[i][j].hasMine && !cells[i][j].flagged){
              win = false;
              break;
            }
        if(win)
          win();
      }
    }

    private int countMarked(){
      int markCount = 0;
      for(int i = 0; i < rows; i++)
        for(int j = 0; j < cols; j++)
          if(cells[i][j].flagged) markCount++;
      return markCount;
    }

    /**
     * Each thread repaints, sleeps a second, then counts that second only if the game is still on
     * and it is still the current timerThread; otherwise it returns, so a replaced or stopped
     * thread ends within one tick.
     */
    public void run() {
      elapsed = 0;
      while(true){
        repaint();
        try{Thread.sleep(1000);}catch(Exception e){};
        if(playing && Thread.currentThread() == timerThread)
          elapsed++;
        else
          return;
      }
    }
}

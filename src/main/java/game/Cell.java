package game;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Cell {
	// Info about the cell
	boolean hasMine, revealed, flagged, misflagged;
	int neighbors;
	
	// Cached text of neighbors
	String countText;
	
	static Image mineImage, markImage, statusImage;
	
	public Cell() {
		neighbors = 0;
		revealed = flagged = misflagged = hasMine = false;
	}
	
	public static void loadImages(Object aMIDlet) {
		mineImage = util.ImageLoader.loadResourceImage(aMIDlet, "mine.png", 5000);
		markImage = util.ImageLoader.loadResourceImage(aMIDlet, "mark.png", 5000);
		statusImage = util.ImageLoader.loadResourceImage(aMIDlet, "status.png", 5000);
	}
	
	public static void scaleImages(int cellWidth, int cellHeight) {
		mineImage = util.ImageLoader.scaleImage(mineImage, cellWidth, cellHeight);
		markImage = util.ImageLoader.scaleImage(markImage, cellWidth, cellHeight);
	}
	
	public void setNeighbors(int aNeighbors) {
		neighbors = aNeighbors;
		
		// countText stays unset for zero; paint reads it only when neighbors is nonzero.
		if(neighbors != 0)
			countText = ""+neighbors;
	}
	
	public void reveal(GameCanvas game) {
		// Don't affect flagged or revealed cells
		if(flagged || revealed)
			return;
		
		// revealed is set only after lose or reveal are called, so during those calls this cell
		// still reads as unrevealed.
		if(hasMine) {
			// If we have a mine, we've lost.
			game.lose();
		} else if(neighbors == 0) {
			// 0 Neighbors means we have to reveal the other cells too
			game.reveal();
		}
		
		revealed = true;
	}
	
	public void toggleFlag(GameCanvas game) {
		// Cannot change revealed cells
		if(revealed)
			return;
		
		flagged = !flagged;
		
		// Don't bother checking if we didn't place a flag
		if(flagged) {
			game.checkWin();
		}
	}
	
	public void paint(Graphics g, int x, int y, int cellWidth, int cellHeight, Font f) {
		if(revealed) {
			// Draw this cell as revealed
			if(hasMine) {
				// Cell has a mine - draw it
				g.setColor(184, 171, 243);
				g.fillRect(x, y, cellWidth, cellHeight);

				if(mineImage != null) {
					g.drawImage(mineImage, x, y, Graphics.TOP | Graphics.LEFT);
				}
			} else {
				// Cell is blank. Draw it and the neighbors
				// Draw cell background
				g.setColor(194, 181, 253);
				g.fillRect(x, y, cellWidth, cellHeight);
				
				// Draw neighbors label
				g.setColor(0, 0, 0);
				if(neighbors == 0) {
					// Do nothing!
				} else {
					int txtWidth = f.stringWidth(countText), txtHeight = f.getHeight();
					// Centers the count in the cell: a 16-pixel-wide cell with 6-pixel-wide text
					// starts the text 5 pixels in.
					int txtX = x + (cellWidth - txtWidth) / 2, txtY = y + (cellHeight - txtHeight) / 2;
					switch(neighbors) {
						case 0:
						case 1:
							g.setColor(10, 10, 255);
							break;
						case 2:
							g.setColor(0, 140, 0);
							break;
						case 3:
						case 4:
							g.setColor(180, 0, 0);
							break;
						default:
							g.setColor(150, 150, 150);
					}
					g.drawString(countText, txtX, txtY + 1, Graphics.TOP | Graphics.LEFT);
				}
			}
		} else if(flagged) {
			// Draw flagged cell
			if(markImage != null) {
				g.drawImage(markImage, x, y, Graphics.TOP | Graphics.LEFT);
			}
			
			if(misflagged) {
				// Cell is marked, but does not contain a mine.
				g.setColor(255, 0, 0);
				
				// Each diagonal is drawn twice, one pixel apart, making the red cross two pixels
				// thick.
				g.drawLine(x, y, x + cellWidth, y + cellHeight);
				g.drawLine(x + 1, y, x + cellWidth + 1, y + cellHeight);
				g.drawLine(x + cellWidth, y, x, y + cellHeight);
				g.drawLine(x + cellWidth - 1, y, x - 1, y + cellHeight);
			}
		} else {
			// Draw unrevealed cell
			g.setColor(141, 121, 236);
			g.fillRect(x, y, cellWidth, cellHeight);
		}
	}
	
	/**
	 * Unflagged mines become revealed and draw as mines; flags on mine-free cells get the red
	 * cross; correctly flagged mines keep their flag.
	 */
	public void finish() {
		if(hasMine && !flagged) {
			// Reveal unflagged mines
			revealed = true;
		}
		if(!hasMine && flagged) {
			// Add X to incorrectly flagged tiles
			misflagged = true;
		}
	}
}

/*
 * Represents one piece on the puzzle board, drawn on a Canvas at pixel coordinates x and y, with
 * short background threads that move and fade it. The constructor picks a level-specific bitmap.
 * setLigCol turns a grid cell into pixels and starts the looping AnimThread or levitation. dessine
 * reads x, y, yAnimation and the pBmp alpha, which those threads keep changing. Both meurt
 * variants set vivant to false and stop the animation threads; when animated, they hand the piece
 * to Monde.killInstance once the fade finishes.
 */
package com.bralevan.ZupoPuzzle.cases;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bralevan.ZupoPuzzle.engines.Monde;
import com.bralevan.ZupoPuzzle.ihm.AnimThread;
import com.bralevan.ZupoPuzzle.ihm.ZupoActivity;
import com.bralevan.ZupoPuzzle.utils.Constantes;

public abstract class Case {
	private AnimThread thread;

	/**
	 * Runs the up-and-down float started by anim; it is interrupted by killThread and otherwise
	 * stops after the cycle in which vivant turns false.
	 */
	private Thread threadLevitation;
	private boolean vivant = true;

	public Case(Monde m, Bitmap img, int lvl) {
		this.monde = m;
		this.currentBmp = img;

		// Only a piece built with Creature.case_lvl1 or FeuMort.case_feumort1 gets its bitmap
		// swapped by level, and any y raise made here holds only until setXY overwrites y.
		if (currentBmp == Creature.case_lvl1) {

			if (lvl == 1) {
				currentBmp = Creature.case_lvl1;
				y -= Constantes.COTE / 2;
			} else if (lvl == 2) {
				currentBmp = Creature.case_lvl2;
				y -= Constantes.COTE / 2;
			} else if (lvl == 3) {
				currentBmp = Creature.case_lvl3;
			} else if (lvl == 4) {
				currentBmp = Creature.case_lvl4;
			} else if (lvl == 5) {
				currentBmp = Creature.case_lvl5;
			} else if (lvl == 6) {
				currentBmp = Creature.case_lvl6;
			} else if (lvl == 7) {
				currentBmp = Creature.case_lvl7;
			} else if (lvl == 8) {
				currentBmp = Creature.case_lvl8;
				y -= Constantes.COTE / 2;
			} else {
				currentBmp = Creature.case_lvl9;
				y -= Constantes.COTE / 2;
			}

		} else if (currentBmp == FeuMort.case_feumort1) {
			if (lvl == 1) {
				currentBmp = FeuMort.case_feumort1;
			} else if (lvl == 2) {
				currentBmp = FeuMort.case_feumort2;
			} else {
				y -= Constantes.COTE / 2;
				currentBmp = FeuMort.case_feumort3;
			}
		} else if (currentBmp == Feu.case_feu) {
			y -= Constantes.COTE / 2;
		}

	}

	protected int x = 0;
	protected int y = 0;

	public Monde monde;
	public Case current = this;
	public Paint pBmp = new Paint();
	public Bitmap currentBmp;

	/**
	 * Example with COTE 100: row 2, column 3 gives x 300 and y 200 plus HEIGHT_CARTOUCHE, then 30
	 * px higher for most pieces, 9 px higher for FeuMort and no raise for Pierre.
	 */
	public void setLigCol(boolean anim, int lig, int col) {
		setXY(Constantes.COTE * col, Constantes.COTE * lig
				+ ZupoActivity.HEIGHT_CARTOUCHE);

		if (this instanceof FeuMort) {
			this.y -= Constantes.COTE * .09;
		} else {
			if (!(this instanceof Pierre)) {
				this.y -= Constantes.COTE * .3;
			}
		}

		// The null check means only the first placement starts animation; Feu always animates in
		// loop mode, while FeuMort and Electricite never start it here.
		if (thread == null && !(this instanceof FeuMort)
				&& !(this instanceof Electricite)) {
			anim(this instanceof Feu ? true : anim);
		}
	}

	public Case meurt(final int ligCible, final int colCible) {
		final int xCible = colCible * Constantes.COTE;
		final int yCible = ligCible * Constantes.COTE
				+ ZupoActivity.HEIGHT_CARTOUCHE;
		vivant = false;
		Thread t = new Thread() {
			@Override
			public void run() {
				// Each of the four steps moves at most COTE/5 per axis and snaps to the target
				// once closer than that; with COTE 100, a 30 px gap closes as 20 then 10.
				for (int i = 0; i < 4; i++) {

					if (Math.abs(yCible - y) >= Constantes.COTE / 5) {
						if (yCible < y) {
							y -= Constantes.COTE / 5;
						} else if (yCible > y) {
							y += Constantes.COTE / 5;
						}
					} else {
						y = yCible;
					}

					if (Math.abs(xCible - x) >= Constantes.COTE / 5) {
						if (xCible > x) {
							x += Constantes.COTE / 5;
						} else if (xCible < x) {
							x -= Constantes.COTE / 5;

						}
					} else {
						x = xCible;
					}

					pBmp.setAlpha(-155);
					try {
						sleep(40);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				killThread();
				monde.killInstance(current);
			}
		};
		t.start();
		return null;
	}

	public Case meurt(boolean animation) {
		vivant = false;
		if (animation) {
			Thread t = new Thread() {
				@Override
				public void run() {
					// Rises one full cell in five steps while alpha falls 248, 217, 186, 155, 124.
					for (int i = 0; i < 5; i++) {
						y -= Constantes.COTE / 5;
						pBmp.setAlpha((8 - i) * 31);
						try {
							sleep(40);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					killThread();
					monde.killInstance(current);
				}
			};
			t.start();
		} else {
			killThread();
		}
		return null;
	}

	public int lvl() {
		return 0;
	}

	public int points() {
		return 0;
	}

	public int age() {
		return 0;
	}

	public void dessine(Canvas c) {
		// Square bitmaps fit exactly one cell.
		boolean reduit = currentBmp.getHeight() == currentBmp.getWidth();
		// yAnimation only moves the top edge, so a negative value stretches the image upward
		// rather than shifting it.
		Rect destination = new Rect(x, y + yAnimation, x + Constantes.COTE, y
				+ Constantes.COTE);

		// non-square bitmaps are drawn taller, extending upward
		if (!reduit) {
			destination.top -= Constantes.COTE / 2;
		}
		c.drawBitmap(currentBmp, null, destination, pBmp);
	}

	public void goPickPosition() {
		x = (int) ((ZupoActivity.WIDTH_CARTOUCHE / 3.93) - (Constantes.COTE / 2));
		y = (int) ((ZupoActivity.HEIGHT_CARTOUCHE / 1.74) - (Constantes.COTE / 2));
	}

	public void anim(boolean anim) {
		// Compares by identity against the shared static bitmaps; levels 7 to 9 and other images
		// get no AnimThread, and a thread already running is not started again.
		if (currentBmp == Creature.case_lvl1) {
			thread = new AnimThread(anim, Creature.animLvl1, this);
		} else if (currentBmp == Creature.case_lvl2) {
			thread = new AnimThread(anim, Creature.animLvl2, this);
		} else if (currentBmp == Creature.case_lvl3) {
			thread = new AnimThread(anim, Creature.animLvl3, this);
		} else if (currentBmp == Feu.case_feu) {
			thread = new AnimThread(anim, Feu.animFeu, this);
		} else if (currentBmp == Creature.case_lvl4) {
			thread = new AnimThread(anim, Creature.animLvl4, this);
		} else if (currentBmp == Creature.case_lvl5) {
			thread = new AnimThread(anim, Creature.animLvl5, this);
		} else if (currentBmp == Creature.case_lvl6) {
			thread = new AnimThread(anim, Creature.animLvl6, this);
		}

		if (thread != null) {
			if (!thread.isAlive()) {
				thread.start();
			}
		}

		// high-level creatures and runes float up and down while alive
		if (threadLevitation == null && ((this instanceof Creature && this.lvl() >= 7)
				|| this instanceof Rune)) {
			threadLevitation = new Thread("levite") {
				@Override
				public void run() {
					while (vivant) {
						// Integer division: with COTE 100 each step is 50/40 = 1 px, so each
						// half-cycle moves 40 px over 2.4 s.
						int nbPas = 40;
						long pause = 60;
						for (int i = 0; i < 2; i++) {
							for (int k = 0; k < nbPas; k++) {
								if (i == 0) {
									y -= Constantes.COTE / 2 / nbPas;
								} else {
									y += Constantes.COTE / 2 / nbPas;
								}

								try {
									sleep(pause);
								} catch (InterruptedException e) {
									Thread.currentThread().interrupt();
									return;
								}
							}
						}
					}
				}
			};

			threadLevitation.start();
		}

	}

	public void killThread() {
		if (thread != null) {
			thread.killThread();
		}
		if (threadLevitation != null) {
			threadLevitation.interrupt();
		}
	}

	protected void setXY(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setDep(int x, int y) {
		this.x += x;
		this.y += y;
	}

	public int getX() {
		return this.x;
	}

	public int getY() {
		return this.y;
	}

	/**
	 * Extra offset added to the drawn top edge; only animationDeCreation changes it.
	 */
	private int yAnimation = 0;

	public abstract String toString();

	public void animationDeCreation(int lig, int col) {
		final int vitesse = Constantes.COTE / 2;

		pBmp.setAlpha(0);
		setLigCol(true, lig, col);
		// Starts stretched 1.5 cells tall and shrinks back by half a cell per step, ending at 0 as
		// alpha reaches 85, 170, 255.
		yAnimation -= vitesse * 3;
		new Thread("animationDeCreation") {
			@Override
			public void run() {
				for (int i = 0; i < 3; i++) {
					yAnimation += vitesse;
					pBmp.setAlpha(85 * (i + 1));
					try {
						Thread.sleep(40);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

}

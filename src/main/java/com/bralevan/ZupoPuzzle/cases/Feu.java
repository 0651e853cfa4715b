/*
 * A fire tile that slides one grid square up, down, left or right on a background thread, and
 * keeps an age that meurt passes on to the FeuMort it returns. Each slide thread holds the fair
 * one-permit semaphore moove for its whole animation, so slides that overlap run one at a time
 * instead of mixing their steps on x and y.
 */
package com.bralevan.ZupoPuzzle.cases;

import android.graphics.Bitmap;

import com.bralevan.ZupoPuzzle.engines.Monde;
import com.bralevan.ZupoPuzzle.utils.Constantes;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;

public class Feu extends Environnement {

	public static Bitmap case_feu;
	
	public static ArrayList<Bitmap> animFeu;
	
	private int age;

	/**
	 * One permit and fair ordering: waiting slide threads get it first come, first served.
	 */
	private Semaphore moove = new Semaphore(1, true);

	/**
	 * The image passed on is whatever case_feu holds at this moment, and the level is always -1.
	 */
	public Feu(Monde monde, int age) {
		super(monde, case_feu, -1);
		this.age = age;
	}

	public void deplaceTop() {
		new Thread("deplaceTop") {
			public void run() {

				try {
					moove.acquire();
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

				// The target is taken before stepping so the last assignment lands exactly on the
				// next square even when COTE is not a multiple of 8; with COTE 60 each step is 7,
				// eight steps reach 56, and the snap adds the last 4.
				int yFinal = y - Constantes.COTE;

				for (int i = 0; i < 8; i++) {
					y -= Constantes.COTE / 8;
					try {
						// Eight steps of 40 ms make each slide last about 320 ms.
						sleep(40);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				y = yFinal;
				moove.release();
			}
		}.start();
	}

	public void deplaceBot() {
		new Thread("deplaceBot") {
			public void run() {

				try {
					moove.acquire();
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

				int yFinal = y + Constantes.COTE;

				for (int i = 0; i < 8; i++) {
					y += Constantes.COTE / 8;
					try {
						sleep(40);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				y = yFinal;
				moove.release();
			}
		}.start();
	}

	public void deplaceLeft() {
		new Thread("deplaceLeft") {
			public void run() {

				try {
					moove.acquire();
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

				int xFinal = x - Constantes.COTE;

				for (int i = 0; i < 8; i++) {
					x -= Constantes.COTE / 8;
					try {
						sleep(40);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				x = xFinal;
				moove.release();
			}
		}.start();
	}

	public void deplaceRight() {
		new Thread("deplaceRight") {
			public void run() {

				try {
					moove.acquire();
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

				int xFinal = x + Constantes.COTE;

				for (int i = 0; i < 8; i++) {
					x += Constantes.COTE / 8;
					try {
						sleep(40);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				x = xFinal;
				moove.release();
			}
		}.start();
	}

	public void vieillir() {
		age++;
	}

	public int age() {
		return age;
	}

	public String toString() {
		// The age follows the letter with no separator, e.g. F3.
		return "F" + age;
	}

	/**
	 * With animation, a thread lifts the tile by COTE/5 five times while alpha falls through 248,
	 * 217, 186, 155 and 124, then kills the thread and the instance. The method does not wait for
	 * that thread to finish.
	 */
	public Case meurt(boolean animation) {
		if (animation) {
			new Thread() {
				public void run() {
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
			}.start();
		} else
			killThread();

		// A level 1 FeuMort with this fire's age is returned in both branches.
		return new FeuMort(monde, 1, age);
	}

}

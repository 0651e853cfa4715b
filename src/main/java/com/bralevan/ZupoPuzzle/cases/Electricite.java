/*
 * An aging lightning cell: vieillir raises the age shown in toString, and dying turns it into a
 * level-1 FeuMort that inherits that age. Repositioning after the first placement animates a fall
 * to the new spot, and a fair semaphore makes overlapping falls run one after another.
 */
package com.bralevan.ZupoPuzzle.cases;

import android.graphics.Bitmap;

import com.bralevan.ZupoPuzzle.engines.Monde;
import com.bralevan.ZupoPuzzle.utils.Constantes;

import java.util.concurrent.Semaphore;

public class Electricite extends Environnement {
	public static Bitmap case_electricite;


	private int yFinal;
	private int age;
	/**
	 * True until the first setXY, which places the bolt without animation.
	 */
	private boolean first = true;
	private Semaphore semAnim = new Semaphore(1, true);

	public Electricite(Monde m, int age) {
		super(m, case_electricite, -1);
		this.age = age;
	}

	@Override
	public String toString() {
		return "E" + age;
	}

	public void vieillir() {
		age++;
	}

	@Override
	public Case meurt(boolean animation) {
		if (animation) {
			Thread t = new Thread() {
				@Override
				public void run() {
					// Rises one cell in eight steps as alpha falls from 248 to 31.
					for (int i = 0; i < 8; i++) {
						y -= Constantes.COTE / 8;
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
		}
		// The FeuMort is returned even when animation is false.
		return new FeuMort(monde, 1, age);
	}

	public void setXY(int x, int y) {
		yFinal = y;
		this.x = x;

		if (first) {
			first = false;
			this.y = y;
		} else {
			// the bolt falls from five cells above its target while fading in
			new Thread("eclairAnim") {
				@Override
				public void run() {
					try {
						semAnim.acquire();
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					Electricite.this.y = yFinal - Constantes.COTE * 5;
					for (int i = 0; i < 5; i++) {
						try {
							sleep(40);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Electricite.this.y += Constantes.COTE;
						// Alpha goes 0, 63, 127, 191, 255 while y ends back at yFinal.
						pBmp.setAlpha((int) (255 * ((double) i / 4)));

					}
					semAnim.release();
				}
			}.start();

		}

	}

}

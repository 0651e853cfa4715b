/*
 * A burnt-out fire tile whose level, 1 to 3, picks which of three static bitmaps it draws and how
 * many points it gives, while it keeps the age inherited from its Feu.
 */
package com.bralevan.ZupoPuzzle.cases;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.bralevan.ZupoPuzzle.engines.Monde;
import com.bralevan.ZupoPuzzle.utils.Constantes;

public class FeuMort extends Environnement{

	public static Bitmap case_feumort1;
	public static Bitmap case_feumort2;
	public static Bitmap case_feumort3;

	private static final int points2 = 700;
	private static final int points3 = 3500;
	public static final int points4 = 20000;

	private int lvl, age;
	
	public FeuMort(Monde monde, int lvl, int age) {
		super(monde, case_feumort1, lvl);
		this.lvl = lvl;
		this.age = age;
	}
	
	public int points() {
		// Level 2 gives 700 and level 3 gives 3500; level 1 and any other value give 0.
		return lvl==2?points2:(lvl==3?points3:0);
	}
	
	public void vieillir() {
		age++;
	}
	
	public void dessine(Canvas c,int x,int y) {
		// Any level other than 1 or 2 draws the third bitmap.
		if(lvl==1)
			c.drawBitmap(case_feumort1, x, y, null);
		else if(lvl==2)
			c.drawBitmap(case_feumort2, x, y, null);
		else 
			c.drawBitmap(case_feumort3, x, y, null);
	}

	public int age() {return age;}
	public int lvl() {return lvl;}

	public String toString() {
		// Level and age are joined with no separator, so level 2 with age 13 prints M213.
		return "M"+lvl+age;
	}

	public Case meurt(boolean animation){
		if(animation) {
			new Thread() {
				public void run() {
					for (int i = 0; i < 5; i++) {
						y -= Constantes.COTE/5;
						pBmp.setAlpha((8-i)*31);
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
		}else 
			killThread();
		
		// Returns null: unlike Feu, nothing takes this tile's place.
		return null;
	}
	
}

/*
 * A Rune piece drawn with bmp and coded "J" in toString.
 */
package com.bralevan.ZupoPuzzle.cases;

import android.graphics.Bitmap;

import com.bralevan.ZupoPuzzle.engines.Monde;

public class CristalRemove extends Rune{
	
	public static Bitmap bmp, bmpEffect;

	public CristalRemove(Monde m) {
		super(m, bmp,0);
	}
	
	@Override
	public String toString() {
		return "J";
	}
	
}

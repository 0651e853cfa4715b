/*
 * A Rune piece drawn with bmp and coded "R"; as a Rune it levitates once animated.
 */
package com.bralevan.ZupoPuzzle.cases;

import android.graphics.Bitmap;

import com.bralevan.ZupoPuzzle.engines.Monde;

public class Cristal extends Rune {

	public static Bitmap bmp;
	public static Bitmap bmpEffect1;
	public static Bitmap bmpEffect2;

	public Cristal(Monde m) {
		super(m, bmp, 0);
	}

	@Override
	public String toString() {
		return "R";
	}
}

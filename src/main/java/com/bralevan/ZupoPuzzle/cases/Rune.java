/*
 * Abstract base for rune tiles that passes its monde, bitmap and level straight to Case.
 */
package com.bralevan.ZupoPuzzle.cases;

import android.graphics.Bitmap;

import com.bralevan.ZupoPuzzle.engines.Monde;

public abstract class Rune extends Case {
	
	public Rune(Monde monde, Bitmap bmp, int lvl) {
		super(monde, bmp, lvl);
	}
	
}

/*
 * Abstract Case base that Electricite extends; it passes its constructor arguments straight to
 * Case.
 */
package com.bralevan.ZupoPuzzle.cases;

import android.graphics.Bitmap;

import com.bralevan.ZupoPuzzle.engines.Monde;

public abstract class Environnement extends Case {

	public Environnement(Monde m, Bitmap img, int lvl) {
		super(m, img, lvl);
	}
}

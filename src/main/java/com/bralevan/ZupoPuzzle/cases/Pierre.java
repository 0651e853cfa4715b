/*
 * A stone tile with no behaviour of its own, built from case_pierre at level -1.
 */
package com.bralevan.ZupoPuzzle.cases;

import android.graphics.Bitmap;

import com.bralevan.ZupoPuzzle.engines.Monde;

public class Pierre extends Environnement {

	public static Bitmap case_pierre;

	public Pierre(Monde monde) {
		super(monde, case_pierre, -1);
	}

	public String toString() {
		return "P";
	}
}

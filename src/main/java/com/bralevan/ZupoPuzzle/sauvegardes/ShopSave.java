/*
 * Stores the shop state for serialization as plain public fields: money, six purchase flags and
 * the number of games played.
 */
package com.bralevan.ZupoPuzzle.sauvegardes;

import java.io.Serializable;

public class ShopSave implements Serializable {

	public int argent;
	/**
	 * Each flag records whether the item with that name has been bought.
	 */
	public boolean cristal, instabar, lilbar, rune, cristalDepart, cristalDepart2;
	public int nombreDePartie;
	
	public ShopSave(int argent, boolean cristal, boolean instabar, boolean lilbar, boolean rune, boolean cristalDepart, boolean cristalDepart2, int nombreDePartie) {
		this.nombreDePartie = nombreDePartie;
		this.argent = argent;
		this.cristal = cristal;
		this.instabar = instabar;
		this.lilbar = lilbar;
		this.rune  = rune;
		this.cristalDepart = cristalDepart;
		this.cristalDepart2 = cristalDepart2;
	}
}

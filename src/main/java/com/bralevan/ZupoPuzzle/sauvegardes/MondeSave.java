/*
 * Holds a saved game in a Serializable form: the grid is stored as one string per cell built from
 * each Case's toString, plus the next piece, the record and the cooldown count. On load,
 * stringToCase rebuilds each cell from the string's first letter and any numbers after it. Both
 * directions read the grid size from Constantes.
 */
package com.bralevan.ZupoPuzzle.sauvegardes;

import com.bralevan.ZupoPuzzle.cases.Case;
import com.bralevan.ZupoPuzzle.cases.Creature;
import com.bralevan.ZupoPuzzle.cases.Cristal;
import com.bralevan.ZupoPuzzle.cases.CristalRemove;
import com.bralevan.ZupoPuzzle.cases.Electricite;
import com.bralevan.ZupoPuzzle.cases.Feu;
import com.bralevan.ZupoPuzzle.cases.FeuMort;
import com.bralevan.ZupoPuzzle.cases.Pierre;
import com.bralevan.ZupoPuzzle.utils.Constantes;

import java.io.Serializable;

public class MondeSave implements Serializable {
	public int nb_cd, record;
	private String[][] monde;
	private String nextPick;
	public MondeSave(Case[][]monde, int record, Case nextPick, int nb_cd) {
		this.nb_cd=nb_cd;
		this.record=record;
		// The saved grid always has NB_LIG×NB_COL cells, so the source array must be at least that
		// large.
		this.monde = new String[Constantes.NB_LIG][Constantes.NB_COL];
		
		for(int lig=0; lig<Constantes.NB_LIG; lig++) {
			for(int col=0; col<Constantes.NB_COL;col++) {
				if(monde[lig][col] != null) {
					this.monde[lig][col] = monde[lig][col].toString();
				}
				else this.monde[lig][col] = "";
			}
		}
		// nextPick must not be null here.
		this.nextPick = nextPick.toString();
	}
	
	/**
	 * Decoding only works while each Case subclass's toString begins with the letter checked for
	 * it.
	 */
	private Case stringToCase(String s) {
		// Empty cells were saved as "", so they come back as null; an unknown first letter also
		// gives null.
		if(s==null || s.equals("")) return null;
		else if(s.equals("P")) return new Pierre(null);
		else if(s.substring(0, 1).equals("F")) return new Feu(null, Integer.parseInt(s.substring(1)));
		else if(s.substring(0, 1).equals("E")) return new Electricite(null, Integer.parseInt(s.substring(1)));
		else if(s.substring(0, 1).equals("C")) return new Creature(null, Integer.parseInt(s.substring(1)));
		else if(s.substring(0, 1).equals("M")) return new FeuMort(null, Integer.parseInt(s.substring(1, 2)), Integer.parseInt(s.substring(2)));
		else if(s.substring(0, 1).equals("R")) return new Cristal(null);
		else if(s.substring(0, 1).equals("J")) return new CristalRemove(null);
		else return null;
	
	}
	
	public Case getNextPick() {
		return stringToCase(nextPick);
	}
	
	public Case[][] getMonde() {
		Case[][] cases = new Case[Constantes.NB_LIG][Constantes.NB_COL];
		
		for(int lig=0; lig<Constantes.NB_LIG; lig++) {
			for(int col=0; col<Constantes.NB_COL;col++) {
				// "M37" becomes FeuMort(null, 3, 7): one digit after the letter, then the rest as
				// a second number.
				cases[lig][col] = stringToCase(this.monde[lig][col]);
				if(cases[lig][col] != null) {
					// Cells are created with a null owner, so their position must be set here
					// before use.
					cases[lig][col].setLigCol(false, 0, col);
				}
			}
		}
		return cases;
	}
}

/*
 * A board creature whose level, fixed at construction, picks its bitmap through the Case
 * constructor and sets its score.
 */
package com.bralevan.ZupoPuzzle.cases;

import android.graphics.Bitmap;

import com.bralevan.ZupoPuzzle.engines.Monde;

import java.util.ArrayList;

public class Creature extends Case {
	public static Bitmap case_lvl9,
	case_lvl8, case_lvl7, case_lvl6,
			case_lvl5, case_lvl4, case_lvl3, case_lvl2, case_lvl1;

	public static ArrayList<Bitmap> animLvl1, animLvl2, animLvl3, animLvl4,
			animLvl5, animLvl6;

	private int lvl;

	/**
	 * Passing case_lvl1 is what makes Case choose the per-level bitmap.
	 */
	public Creature(Monde m, int lvl) {
		super(m, case_lvl1, lvl);
		this.lvl = lvl;
	}

	/**
	 * Each level is worth four times the previous one, from 5 at level 1 to 368640 at level 9.
	 */
	private static final int points1 = 5, points2 = 20, points3 = 80,
			points4 = 360, points5 = 1440, points6 = 5760, points7 = 23040,
			points8 = 92160, points9 = 368640;

	@Override
	public int points() {
		// Levels outside 1 to 9 score 0.
		return (lvl == 1 ? points1
				: (lvl == 2 ? points2
						: (lvl == 3 ? points3
								: (lvl == 4 ? points4
										: (lvl == 5 ? points5
												: (lvl == 6 ? points6 : (lvl == 7 ? points7 : (lvl == 8 ? points8
														: (lvl == 9 ? points9 : 0)))))))));
	}

	@Override
	public int lvl() {
		return lvl;
	}

	@Override
	public String toString() {
		return "C" + lvl;
	}

}

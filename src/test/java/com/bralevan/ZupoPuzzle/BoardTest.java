package com.bralevan.ZupoPuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bralevan.ZupoPuzzle.cases.Case;
import com.bralevan.ZupoPuzzle.cases.Electricite;
import com.bralevan.ZupoPuzzle.engines.Monde;

import org.junit.Test;

/** The board's rules, in a game that Continue opens on a chosen board. */
public class BoardTest extends Play {
	private static final String FULL = "P P P P P P";

	@Test
	public void aMovingElectricityFallsOntoItsCell() throws Exception {
		saved("E0", 0, 0, FULL, FULL, "P . P P P P", FULL, FULL, "P P P P P .");
		Monde monde = play();
		press(2, 1);
		int top = Integer.MAX_VALUE;
		Case moved = null;
		for (int i = 0; i < 200; i++) {
			Thread.sleep(5);
			moved = monde.getCase(5, 5);
			if (moved != null) top = Math.min(top, moved.getY());
		}
		assertTrue(moved instanceof Electricite);
		assertTrue("starts above its cell: " + top, top <= 368 + 120);
		assertEquals(368 + 5 * 120, moved.getY());
	}
}

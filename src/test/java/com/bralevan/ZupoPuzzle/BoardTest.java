/*
 * Each test writes a game with saved() as the one Continue opens, starts it through the menu with
 * play(), then taps cells and checks the board, the score and the next piece against the rules.
 * The board is read row by row through board(), in the same codes saved() takes, so each expected
 * board is written as six rows with rows(). Private state such as scoreFixe and nextPick is read
 * by reflection. device.back() saves the running game, so a test that reopens a board calls
 * saved() after back, replacing the file that back wrote.
 */
package com.bralevan.ZupoPuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.bralevan.ZupoPuzzle.cases.Case;
import com.bralevan.ZupoPuzzle.cases.CristalRemove;
import com.bralevan.ZupoPuzzle.cases.Electricite;
import com.bralevan.ZupoPuzzle.engines.Monde;
import com.bralevan.ZupoPuzzle.ihm.ZupoActivity;
import com.bralevan.ZupoPuzzle.ihm.custom_views.BoutonZupo;
import com.bralevan.ZupoPuzzle.ihm.custom_views.Shop;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The board's rules, in a game that Continue opens on a chosen board. */
public class BoardTest extends Play {
	@Test
	public void aMovingElectricityFallsOntoItsCell() throws Exception {
		// Every cell is filled but (1,1) and (5,5). press() only puts the finger down, and the
		// loop then samples cell (5,5) every 5 ms for about a second, keeping the smallest y it
		// saw, without ever idling the main looper.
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
		// 368 + 120 is the top edge of row 1, since y() puts a cell's centre 60 pixels below its
		// top, so the piece must have shown there or higher.
		assertTrue("starts above its cell: " + top, top <= 368 + 120);
		// It must come to rest on the top edge of row 5: 368 + 600 = 968.
		assertEquals(368 + 5 * 120, moved.getY());
	}

	@Test
	public void threeOrMoreAlikeSideBySideMergeOnThePlacedCellAndChain() throws Exception {
		saved("C1", 0, 0, "C1 C1 . C1 . .", ". . C2 C2 . .", EMPTY, EMPTY, EMPTY, EMPTY);
		Monde monde = play();
		tapCell(0, 2);
		// Placing C1 on (0,2) makes four C1 in row 0, which merge into a C2 on (0,2); that C2 with
		// the ones at (1,2) and (1,3) makes three, which merge into a C3 on the same cell.
		assertEquals(rows(". . C3 . . .", EMPTY, EMPTY, EMPTY, EMPTY, EMPTY), board(monde));
		// 5 for the piece, 20 and a third of it for a group of four, then 80
		assertEquals(111, (int) field(monde, "scoreFixe"));
	}

	@Test
	public void twoAlikeDiagonalsAndLevelNineDoNotMerge() throws Exception {
		// The C1 placed on (5,1) touches the one at (5,0) side by side, which makes only two, and
		// touches the one at (4,2) only by a corner, so nothing merges.
		saved("C1", 0, 0, EMPTY, EMPTY, EMPTY, EMPTY, ". . C1 . . .", "C1 . . . . .");
		Monde monde = play();
		tapCell(5, 1);
		assertEquals(rows(EMPTY, EMPTY, EMPTY, EMPTY, ". . C1 . . .", "C1 C1 . . . ."), board(monde));
		device.back();
		// Back has just saved the running game, so this board is written after it, replacing that
		// file before Continue opens it.
		saved("C9", 0, 0, "C9 C9 . . . .", EMPTY, EMPTY, EMPTY, EMPTY, EMPTY);
		device.tap(BX, NEW);
		// The tap opened a new game activity, so its Monde is fetched again.
		monde = monde();
		tapCell(0, 2);
		assertEquals(rows("C9 C9 C9 . . .", EMPTY, EMPTY, EMPTY, EMPTY, EMPTY), board(monde));
	}

	@Test
	public void firesMoveOrBurnOutAndBurntCellsMergeUpToTwentyThousand() throws Exception {
		saved("C1", 0, 0, "F0 P . . . .", EMPTY, "P P P . . .", "F0 F0 P . . .", "P M10 M35 M35 . .", ". M25 M25 . . .");
		Monde monde = play();
		tapCell(0, 5);
		// the free fire moved down; the two blocked ones burn out and, with the burnt cell below them,
		// merge into level 2 on that youngest cell, then with the level-2 cells into level 3, then
		// with the level-3 cells into 20000 points
		assertEquals(rows(". P . . . C1", "F1 . . . . .", "P P P . . .", ". . P . . .", "P . . . . .", EMPTY), board(monde));
		// The sum is 5 for placing the C1, as in the merge test, then one term for each merge
		// named above, ending with the 20000.
		assertEquals(5 + 700 + 3500 + 20000, (int) field(monde, "scoreFixe"));
	}

	@Test
	public void withNoEmptyCellLeftElectricityBurnsOut() throws Exception {
		saved("C1", 0, 0, "E2 P P P P P", FULL, FULL, FULL, FULL, "P P P P P .");
		Monde monde = play();
		// Placing C1 on (5,5) fills the last empty cell, so the E2 at (0,0) has nowhere to go and
		// becomes the burnt cell coded M14.
		tapCell(5, 5);
		assertEquals("M14", monde.getCase(0, 0).toString());
	}

	@Test
	public void aCrystalBecomesTheCreatureWhoseGroupItCompletes() throws Exception {
		saved("R", 0, 0, EMPTY, EMPTY, "C2 C2 . . . .", EMPTY, EMPTY, EMPTY);
		Monde monde = play();
		// The crystal placed on (2,2) beside the two C2 completes a group of three, so it counts
		// as a C2, and the group merges into a C3 there.
		tapCell(2, 2);
		assertEquals(rows(EMPTY, EMPTY, ". . C3 . . .", EMPTY, EMPTY, EMPTY), board(monde));
	}

	@Test
	public void aRuneTakenFromTheBoardRemovesAPieceForItsPoints() throws Exception {
		saved("C3", 1000, 0, "C4 . . . . .", EMPTY, EMPTY, EMPTY, EMPTY, ". . . . . J");
		Monde monde = play();
		// the rune floats up and down, 40 steps of a pixel
		int top = Integer.MAX_VALUE, bottom = 0;
		for (int i = 0; i < 150; i++) {
			Thread.sleep(20);
			top = Math.min(top, monde.getCase(5, 5).getY());
			bottom = Math.max(bottom, monde.getCase(5, 5).getY());
		}
		assertTrue("floats " + (bottom - top), bottom - top <= 40);
		// The piece waiting to be placed is kept, to check that it comes back unchanged once the
		// removal is done.
		Case waiting = field(monde, "nextPick");
		tapCell(5, 5);
		// Taking the rune empties its cell and makes a remover the next piece.
		assertTrue(field(monde, "nextPick") instanceof CristalRemove);
		assertNull(monde.getCase(5, 5));
		tapCell(0, 0);
		assertNull(monde.getCase(0, 0));
		// Removing the C4 takes 360 off the score: 1000 down to 640.
		assertEquals(1000 - 360, (int) field(monde, "scoreFixe"));
		assertSame(waiting, field(monde, "nextPick"));
	}

	@Test
	@Config(qualifiers = "w400dp-h640dp-xhdpi")
	public void onAScreenEightHundredWideTheRuneIgnoresThePixelsRightOfTheBoard() throws Exception {
		saved("J", 0, 0, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY);
		// At xhdpi, twice the dp, the screen is 800 pixels wide, and BX and NEW fit a 720-pixel
		// screen, so the first button is tapped at its centre as found in the window.
		device.launch();
		BoutonZupo resume = device.views(BoutonZupo.class).get(0);
		int[] at = new int[2];
		resume.getLocationInWindow(at);
		device.tap(at[0] + resume.getWidth() / 2, at[1] + resume.getHeight() / 2);
		device.settle(500);
		// six cells of 133 pixels leave two pixels on the right, below a 409-pixel banner
		device.tap(799, 409 + 66);
		// A tap at x 799, past the six columns, must still leave a remover as the next piece.
		assertTrue(field(monde(), "nextPick") instanceof CristalRemove);
	}

	@Test
	public void theGameEndsOnAFullBoardOnlyOnceTheBarCannotBeUsed() throws Exception {
		saved("C1", 0, 15, FULL, FULL, FULL, FULL, FULL, FULL);
		Monde monde = play();
		device.settle(500);
		assertFalse(monde.win);
		// (360, 300) is the bar. This tap arms the remove skill, and the tap on (2,2) then takes
		// that piece away, leaving one empty cell.
		device.tap(360, 300);
		tapCell(2, 2);
		assertFalse(monde.win);
		// Placing the next piece in that cell fills the board again, now with the bar spent, and
		// the game ends.
		tapCell(2, 2);
		assertTrue(monde.win);
	}

	@Test
	public void theBarFillsAtFifteenOrFourteenWithFasterBar() throws Exception {
		saved("C1", 0, 14, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY);
		play();
		assertFalse(ZupoActivity.barreCD.dispo());
		tapCell(0, 0);
		// The first move brings the bar to 15 and the second leaves it there, so 15 is its top.
		tapCell(5, 5);
		assertEquals(15, ZupoActivity.barreCD.nb);
		assertTrue(ZupoActivity.barreCD.dispo());
		device.back();
		// The shop flag is set before Continue opens the game. From 13, one move gives 14, which
		// is then enough.
		Shop.lilbar = true;
		saved("C1", 0, 13, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY);
		device.tap(BX, NEW);
		assertFalse(ZupoActivity.barreCD.dispo());
		tapCell(0, 0);
		assertTrue(ZupoActivity.barreCD.dispo());
	}

	@Test
	public void savesKeepEveryPieceWithItsLevelAndAgeAndTheShop() throws Exception {
		// The first row holds one piece of each kind, with a level where the code has one, and the
		// second row holds a rune.
		String[] pieces = {"C7 F3 M27 E4 P R", "J . . . . .", EMPTY, EMPTY, EMPTY, EMPTY};
		saved("C2", 1234, 6, pieces);
		Monde monde = play();
		assertEquals(rows(pieces), board(monde));
		// Back writes the board through the game's own save and Continue reads it back, so the
		// second check covers that round trip as well as the file saved() wrote.
		device.back();
		device.tap(BX, NEW);
		monde = monde();
		assertEquals(rows(pieces), board(monde));
		assertEquals("C2", field(monde, "nextPick").toString());
		assertEquals(1234, (int) field(monde, "scoreFixe"));
		assertEquals(6, ZupoActivity.barreCD.nb);

		Shop.argent = 777;
		Shop.cristal = Shop.instabar = Shop.lilbar = Shop.rune = Shop.cristalDepart = Shop.cristalDepart2 = true;
		Shop.save(app);
		// freshStart() clears the shop statics, so the values checked next can only come from what
		// save() stored.
		freshStart();
		Shop.charger(app);
		assertEquals(777, Shop.argent);
		assertTrue(Shop.cristal && Shop.instabar && Shop.lilbar && Shop.rune && Shop.cristalDepart && Shop.cristalDepart2);
	}
}

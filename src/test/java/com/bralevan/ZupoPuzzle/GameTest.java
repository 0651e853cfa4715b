/*
 * Each test reaches the game screen the way a player does, through the menu's first button, either
 * from a fresh start or from a game written with saved(). The checks then look at the activity's
 * intent and at the board through getCase and board(). They also read private fields such as
 * scoreFixe, nextPick and remove_skill by reflection, the bar through the static barreCD, and the
 * files the game writes: Data2.sv for the running game and Data.sv for the record.
 */
package com.bralevan.ZupoPuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bralevan.ZupoPuzzle.cases.Case;
import com.bralevan.ZupoPuzzle.engines.Monde;
import com.bralevan.ZupoPuzzle.engines.SaveScore;
import com.bralevan.ZupoPuzzle.ihm.MenuActivity;
import com.bralevan.ZupoPuzzle.ihm.ZupoActivity;
import com.bralevan.ZupoPuzzle.ihm.custom_views.BoutonZupo;
import com.bralevan.ZupoPuzzle.ihm.custom_views.PopUpView;
import com.bralevan.ZupoPuzzle.ihm.custom_views.Shop;
import com.bralevan.ZupoPuzzle.ihm.custom_views.VueMonde;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The game screen, as a player reaches it from the menu. */
public class GameTest extends Play {
	@Test
	public void newGameOpensANewBoardWithANextPiece() throws Exception {
		Monde monde = play();
		Intent intent = device.top().getIntent();
		// The default of true makes a missing extra fail, not only a true one.
		assertFalse(intent.getBooleanExtra("continue", true));
		assertFalse(intent.getBooleanExtra("tuto", true));
		int pieces = 0;
		// i / 6 is the row and i % 6 the column, which covers all 36 cells.
		for (int i = 0; i < 36; i++) {
			if (monde.getCase(i / 6, i % 6) != null) pieces++;
		}
		assertTrue(pieces > 0 && pieces < 36);
		assertNotNull(field(monde, "nextPick"));
	}

	@Test
	public void aMovePlacesTheNextPieceOnAnEmptyCellOnly() throws Exception {
		saved("C3", 100, 4, "P . . . . .", EMPTY, EMPTY, EMPTY, EMPTY, EMPTY);
		Monde monde = play();
		Case next = field(monde, "nextPick");
		// (2,2) is empty, so the waiting C3 itself is placed. The score goes from 100 to 180, a
		// new piece waits, and the bar rises from 4 to 5.
		tapCell(2, 2);
		assertSame(next, monde.getCase(2, 2));
		assertEquals(180, (int) field(monde, "scoreFixe"));
		assertNotSame(next, field(monde, "nextPick"));
		assertEquals(5, ZupoActivity.barreCD.nb);

		Case after = field(monde, "nextPick");
		// (0,0) holds a P, so the tap changes nothing: the same piece waits, and the score and bar
		// stay as they were.
		tapCell(0, 0);
		assertEquals("P", monde.getCase(0, 0).toString());
		assertSame(after, field(monde, "nextPick"));
		assertEquals(180, (int) field(monde, "scoreFixe"));
		assertEquals(5, ZupoActivity.barreCD.nb);
	}

	@Test
	public void theFullBarArmsTheRemoveSkillOrCancelsIt() throws Exception {
		saved("C1", 1000, 15, "C3 . . . . .", EMPTY, EMPTY, EMPTY, EMPTY, "P . . . . .");
		Monde monde = play();
		VueMonde vue = device.views(VueMonde.class).get(0);
		// (360, 300) is the bar. A second tap takes the skill back and leaves the bar full.
		device.tap(360, 300);
		assertTrue(field(vue, "remove_skill"));
		device.tap(360, 300);
		assertFalse(field(vue, "remove_skill"));
		assertTrue(ZupoActivity.barreCD.dispo());

		device.tap(360, 300);
		// Removing the C3 costs 80, taking 1000 down to 920, and spends the whole bar.
		tapCell(0, 0);
		assertNull(monde.getCase(0, 0));
		assertEquals(920, (int) field(monde, "scoreFixe"));
		assertEquals(0, ZupoActivity.barreCD.nb);
		assertFalse(field(vue, "remove_skill"));
	}

	@Test
	public void backSavesTheGameAndContinueOpensItAgain() throws Exception {
		Monde monde = play();
		int cell = 0;
		while (monde.getCase(cell / 6, cell % 6) != null) cell++;
		tapCell(cell / 6, cell % 6);
		String board = board(monde), next = field(monde, "nextPick").toString();
		int score = field(monde, "scoreFixe");
		device.back();
		// Back saves the game, reports it in a toast, and turns the first menu button into
		// Continue.
		assertEquals("Game saved", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(app.getFilesDir(), "Data2.sv").exists());
		assertEquals("Continue", device.views(BoutonZupo.class).get(0).getText());

		device.tap(BX, NEW);
		Monde again = monde();
		// The same button now opens the game with continue set, on the same board, next piece and
		// score.
		assertTrue(device.top().getIntent().getBooleanExtra("continue", false));
		assertEquals(board, board(again));
		assertEquals(next, field(again, "nextPick").toString());
		assertEquals(score, (int) field(again, "scoreFixe"));
	}

	@Test
	public void aFullBoardEndsTheGameWithARecordAndCoins() throws Exception {
		saved("C1", 4321, 0, FULL, FULL, FULL, FULL, FULL, FULL);
		play();
		// The full board ends the game by itself within this wait.
		device.settle(500);
		Activity game = device.top();
		assertEquals(4321, SaveScore.score);
		assertTrue(new File(app.getFilesDir(), "Data.sv").exists());
		// The coins are stored as well as set: clearing them and reloading gives 4 back.
		assertEquals(4, Shop.argent);
		Shop.argent = 0;
		Shop.charger(app);
		assertEquals(4, Shop.argent);
		PopUpView popup = device.views(PopUpView.class).get(0);
		assertEquals("New record!", field(popup, "message"));
		assertEquals(1, shadowOf(game).getResultCode());

		// (360, 1200) taps the popup. The first tap shows the shop hint, and the second returns to
		// the menu with the running game's save deleted.
		device.tap(360, 1200);
		assertEquals("Spend your coins in the shop!", field(popup, "message"));
		device.tap(360, 1200);
		assertEquals(MenuActivity.class, device.top().getClass());
		assertEquals("New game", device.views(BoutonZupo.class).get(0).getText());
		assertFalse(new File(app.getFilesDir(), "Data2.sv").exists());
	}

	@Test
	public void boughtItemsActInTheNextGame() throws Exception {
		// The flags are read when the new game starts, so the bar begins full and the board holds
		// a crystal and a rune.
		Shop.instabar = Shop.cristalDepart = Shop.rune = true;
		Monde monde = play();
		assertEquals(15, ZupoActivity.barreCD.nb);
		assertTrue(board(monde).contains("R"));
		assertTrue(board(monde).contains("J"));
	}
}

/*
 * Walks the tutorial from the first New game to its end and checks each text on the Monde's
 * tutorial popup, then checks that Help opens the tutorial every time. The steps mix cell taps,
 * taps on the popup at (360, 1200), and one tap on the bar at (360, 300).
 */
package com.bralevan.ZupoPuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bralevan.ZupoPuzzle.engines.Monde;
import com.bralevan.ZupoPuzzle.ihm.MenuActivity;
import com.bralevan.ZupoPuzzle.ihm.ZupoActivity;
import com.bralevan.ZupoPuzzle.ihm.custom_views.BoutonZupo;

import org.junit.Test;

import java.io.File;

public class TutorialTest extends Play {

	@Test
	public void theFirstNewGameOpensTheTutorialWhichWalksToItsEnd() throws Exception {
		// With the marker gone, New game opens the tutorial and writes the marker again.
		app.deleteFile("tuto.seen");
		device.launch();
		device.tap(BX, NEW);
		assertTrue(device.top().getIntent().getBooleanExtra("tuto", false));
		assertTrue(new File(app.getFilesDir(), "tuto.seen").exists());
		Monde monde = monde();
		says(monde, R.string.tuto1);
		tapCell(1, 3);
		says(monde, R.string.tuto2);
		tapCell(1, 4);
		says(monde, R.string.tuto3);
		tapCell(1, 0);
		says(monde, R.string.tuto4);
		tapCell(1, 0);
		says(monde, R.string.tuto5);
		device.tap(360, 1200);
		says(monde, R.string.tuto6);
		// Each pass fills the first empty cell found in the top three rows, until tuto leaves 5,
		// for at most 60 moves.
		for (int i = 0; i < 60 && monde.tuto == 5; i++) {
			for (int cell = 0; cell < 18; cell++) {
				if (monde.getCase(cell / 6, cell % 6) == null) {
					tapCell(cell / 6, cell % 6);
					break;
				}
			}
		}
		says(monde, R.string.tuto7);
		device.tap(360, 300);
		tapCell(1, 1);
		says(monde, R.string.tuto8);
		device.tap(360, 1200);
		assertEquals(MenuActivity.class, device.top().getClass());
		assertEquals("New game", device.views(BoutonZupo.class).get(0).getText());
	}

	@Test
	public void helpOpensTheTutorialEachTime() throws Exception {
		// freshStart() wrote tuto.seen, so here Help opens the tutorial, twice in a row.
		device.launch();
		for (int i = 0; i < 2; i++) {
			device.tap(360, HELP);
			assertEquals(ZupoActivity.class, device.top().getClass());
			assertTrue(device.top().getIntent().getBooleanExtra("tuto", false));
			device.back();
			assertEquals(MenuActivity.class, device.top().getClass());
		}
	}

	private void says(Monde monde, int text) {
		assertEquals(app.getString(text), field(monde.getPopUpTutoriel(), "message"));
	}
}

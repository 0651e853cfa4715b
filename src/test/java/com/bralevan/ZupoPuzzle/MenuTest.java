/*
 * Tests the menu screen as the Launcher starts it: its buttons, the best-score picture that Score
 * lays over it, and the rating prompt. The prompt test first deletes the two markers that
 * freshStart() writes, then starts fresh Launchers until one shows the prompt, and taps its left
 * or right half.
 */
package com.bralevan.ZupoPuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.bralevan.ZupoPuzzle.ihm.MenuActivity;
import com.bralevan.ZupoPuzzle.ihm.custom_views.AskRating;
import com.bralevan.ZupoPuzzle.ihm.custom_views.BoutonZupo;
import com.bralevan.ZupoPuzzle.ihm.custom_views.Shop;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MenuTest extends Play {

	@Test
	public void theMenuLoadsAndShowsItsButtons() throws Exception {
		device.launch();
		assertEquals(MenuActivity.class, device.top().getClass());
		List<String> texts = new ArrayList<>();
		for (BoutonZupo b : device.views(BoutonZupo.class)) {
			texts.add(b.getText());
		}
		assertEquals(Arrays.asList("New game", "Shop", "Score"), texts);
	}

	@Test
	public void scoreShowsTheBestScorePictureUntilATapOrBack() throws Exception {
		device.launch();
		// The picture is one more ImageView in the window. A tap anywhere or back removes it, and
		// back does not close the menu.
		int images = device.views(ImageView.class).size();
		device.tap(BX, SCORE);
		assertEquals(images + 1, device.views(ImageView.class).size());
		device.tap(360, 640);
		assertEquals(images, device.views(ImageView.class).size());
		device.tap(BX, SCORE);
		device.back();
		assertEquals(images, device.views(ImageView.class).size());
		assertFalse(device.top().isFinishing());
	}

	@Test
	public void theRatingPromptPaysOnItsLeftHalfAndClosesElsewhere() throws Exception {
		app.deleteFile("sds.lk");
		app.deleteFile("sdkjs.gh");
		Launcher menu = menuWithPrompt();
		AskRating ask = menu.views(AskRating.class).get(0);
		// askRate decides which of the two markers this prompt writes.
		String marker = (boolean) field(ask, "askRate") ? "sds.lk" : "sdkjs.gh";
		menu.tap(100, 640);
		assertEquals(50, Shop.argent);
		assertTrue(new File(app.getFilesDir(), marker).exists());
		// The link has no component, so Launcher.follow() puts it in sent rather than on the
		// stack.
		assertEquals(Intent.ACTION_VIEW, menu.sent.get(0).getAction());
		assertTrue(menu.views(AskRating.class).isEmpty());

		menu = menuWithPrompt();
		// The coins stay at the 50 paid above, since statics outlive each Launcher.
		menu.tap(600, 640);
		assertTrue(menu.views(AskRating.class).isEmpty());
		assertEquals(50, Shop.argent);
		assertTrue(menu.sent.isEmpty());
		assertFalse(new File(app.getFilesDir(), marker.equals("sds.lk") ? "sdkjs.gh" : "sds.lk").exists());

		app.deleteFile(marker);
		// With this set, starting an activity fails when none matches the intent, so the link
		// cannot open; the prompt still pays a second 50 and closes.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		menu = menuWithPrompt();
		menu.tap(100, 640);
		assertEquals("no app opens the link", 100, Shop.argent);
		assertTrue(menu.views(AskRating.class).isEmpty());
	}

	/** The menu shows a prompt one time in five: start it until it does. */
	private Launcher menuWithPrompt() throws Exception {
		// At one chance in five, all 60 starts miss with a chance of 0.8^60, about 1.5 in a
		// million.
		for (int i = 0; i < 60; i++) {
			Launcher menu = new Launcher();
			menu.launch();
			if (!menu.views(AskRating.class).isEmpty()) return menu;
		}
		throw new AssertionError("no rating prompt in 60 starts");
	}
}

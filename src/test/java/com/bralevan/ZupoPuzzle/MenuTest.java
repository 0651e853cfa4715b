package com.bralevan.ZupoPuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bralevan.ZupoPuzzle.ihm.MenuActivity;
import com.bralevan.ZupoPuzzle.ihm.custom_views.AskRating;
import com.bralevan.ZupoPuzzle.ihm.custom_views.BoutonZupo;
import com.bralevan.ZupoPuzzle.ihm.custom_views.Shop;

import org.junit.Test;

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
		for (BoutonZupo b : Launcher.all(screen(device), BoutonZupo.class)) {
			texts.add(b.getText());
		}
		assertEquals(Arrays.asList("New game", "Shop", "Score"), texts);
	}

	@Test
	public void scoreShowsTheBestScorePictureUntilATapOrBack() throws Exception {
		device.launch();
		int images = Launcher.all(screen(device), ImageView.class).size();
		device.tap(BX, SCORE);
		assertEquals(images + 1, Launcher.all(screen(device), ImageView.class).size());
		device.tap(360, 640);
		assertEquals(images, Launcher.all(screen(device), ImageView.class).size());
		device.tap(BX, SCORE);
		device.back();
		assertEquals(images, Launcher.all(screen(device), ImageView.class).size());
		assertFalse(device.top().isFinishing());
	}

	@Test
	public void theRatingPromptPaysOnItsLeftHalfAndClosesElsewhere() throws Exception {
		app.deleteFile("sds.lk");
		app.deleteFile("sdkjs.gh");
		Launcher menu = menuWithPrompt();
		AskRating ask = Launcher.all(screen(menu), AskRating.class).get(0);
		String marker = (boolean) field(ask, "askRate") ? "sds.lk" : "sdkjs.gh";
		menu.tap(100, 640);
		assertEquals(50, Shop.argent);
		assertTrue(new File(app.getFilesDir(), marker).exists());
		assertEquals(Intent.ACTION_VIEW, menu.sent.get(0).getAction());
		assertTrue(Launcher.all(screen(menu), AskRating.class).isEmpty());

		menu = menuWithPrompt();
		menu.tap(600, 640);
		assertTrue(Launcher.all(screen(menu), AskRating.class).isEmpty());
		assertEquals(50, Shop.argent);
		assertTrue(menu.sent.isEmpty());
		assertFalse(new File(app.getFilesDir(), marker.equals("sds.lk") ? "sdkjs.gh" : "sds.lk").exists());
	}

	/** The menu shows a prompt one time in five: start it until it does. */
	private Launcher menuWithPrompt() throws Exception {
		for (int i = 0; i < 60; i++) {
			Launcher menu = new Launcher();
			menu.launch();
			if (!Launcher.all(screen(menu), AskRating.class).isEmpty()) return menu;
		}
		throw new AssertionError("no rating prompt in 60 starts");
	}

	static View screen(Launcher device) {
		return device.top().getWindow().getDecorView();
	}
}

package com.bralevan.ZupoPuzzle;

import static org.junit.Assert.assertEquals;

import com.bralevan.ZupoPuzzle.ihm.MenuActivity;
import com.bralevan.ZupoPuzzle.ihm.custom_views.BoutonZupo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {
	private final Launcher device = new Launcher();

	@Test
	public void theMenuLoadsAndShowsItsButtons() throws Exception {
		device.launch();
		assertEquals(MenuActivity.class, device.top().getClass());
		List<String> texts = new ArrayList<>();
		for (BoutonZupo b : Launcher.all(device.top().getWindow().getDecorView(), BoutonZupo.class)) {
			texts.add(b.getText());
		}
		assertEquals(Arrays.asList("New game", "Shop", "Score"), texts);
	}
}

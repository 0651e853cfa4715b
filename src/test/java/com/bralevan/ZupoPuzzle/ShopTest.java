/*
 * Tests the shop view opened from the menu's Shop button. It buys Instabar first with too few
 * coins and then with enough, and checks that the item's Back button or the system back closes the
 * item's page before the shop itself. Positions are screen pixels on the default screen.
 */
package com.bralevan.ZupoPuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bralevan.ZupoPuzzle.ihm.custom_views.Shop;
import com.bralevan.ZupoPuzzle.vignettes.vInstabar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ShopTest extends Play {
	/** Instabar's picture (first column, lower row), and the Buy and Back buttons of an item's page. */
	private static final int ITEM_X = 200, ITEM_Y = 800, BUY_X = 450, BACK_X = 600, BUTTON_Y = 850;

	@Test
	public void anItemIsBoughtWithEnoughCoinsOnly() throws Exception {
		// 49 is one coin short: 60 less the 10 left after buying makes the price 50.
		Shop.argent = 49;
		device.launch();
		device.tap(BX, SHOP);
		Shop shop = device.views(Shop.class).get(0);
		device.tap(ITEM_X, ITEM_Y);
		assertTrue(field(shop, "vignetteDisplayed") instanceof vInstabar);
		device.tap(BUY_X, BUTTON_Y);
		assertEquals("You need more coins.", ShadowToast.getTextOfLatestToast());
		assertFalse(Shop.instabar);
		assertEquals(49, Shop.argent);

		Shop.argent = 60;
		device.tap(BUY_X, BUTTON_Y);
		assertTrue(Shop.instabar);
		assertEquals(10, Shop.argent);
		// A purchase also closes the item's page.
		assertNull(field(shop, "vignetteDisplayed"));
		device.back();
		device.settle(500);
		assertTrue(device.views(Shop.class).isEmpty());

		// The menu is paused and stopped before the statics are cleared, so what charger() reads
		// must already be stored.
		device.stack.get(0).pause().stop();
		Shop.instabar = false;
		Shop.argent = 0;
		Shop.charger(app);
		assertTrue(Shop.instabar);
		assertEquals(10, Shop.argent);
	}

	@Test
	public void backClosesTheItemPageThenTheShop() throws Exception {
		device.launch();
		device.tap(BX, SHOP);
		Shop shop = device.views(Shop.class).get(0);
		device.tap(ITEM_X, ITEM_Y);
		device.tap(BACK_X, BUTTON_Y);
		assertNull(field(shop, "vignetteDisplayed"));
		device.tap(ITEM_X, ITEM_Y);
		assertNotNull(field(shop, "vignetteDisplayed"));
		// System back first closes only the item's page and leaves the shop open; a second back
		// closes the shop.
		device.back();
		assertNull(field(shop, "vignetteDisplayed"));
		assertEquals(1, device.views(Shop.class).size());
		device.back();
		device.settle(500);
		assertTrue(device.views(Shop.class).isEmpty());
	}
}

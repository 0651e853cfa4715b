/*
 * Opens the video screen directly over the menu and checks its text, its countdown, and that back
 * closes it.
 */
package com.bralevan.ZupoPuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.bralevan.ZupoPuzzle.ihm.MoneyTime;
import com.bralevan.ZupoPuzzle.ihm.custom_views.PubTimer;

import org.junit.Test;

public class MoneyTimeTest extends Play {

	@Test
	public void theVideoScreenCountsDownAndStaysUntilBack() throws Exception {
		device.launch();
		device.open(new Intent(app, MoneyTime.class), -1);
		assertEquals(app.getString(R.string.pub), device.views(TextView.class).get(0).getText().toString());
		PubTimer timer = device.views(PubTimer.class).get(0);
		// After 2.2 seconds the timer's time is 8 or less, and the screen is still open.
		device.settle(2200);
		assertTrue((int) field(timer, "time") <= 8);
		assertFalse(device.top().isFinishing());
		// This is called directly rather than through device.back(), so follow() has not popped
		// the activity and isFinishing() can be read on it.
		device.top().onBackPressed();
		assertTrue(device.top().isFinishing());
	}
}

package com.bralevan.ZupoPuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bralevan.ZupoPuzzle.engines.SaveScore;

import org.junit.Test;

import java.io.File;
import java.util.List;

public class ScoreTest extends Play {
	@Test
	public void aRecordGameShowsItsPictureAfterARestart() throws Exception {
		saved("C1", 5000, 0, FULL, FULL, FULL, FULL, FULL, FULL);
		play();
		device.settle(500);
		assertEquals(5000, SaveScore.score);
		assertTrue(new File(app.getFilesDir(), "picX").exists());

		// a new process: the statics are gone, the files stay
		SaveScore.score = 0;
		SaveScore.scorePicture = null;
		Launcher again = new Launcher();
		again.launch();
		assertEquals(5000, SaveScore.score);
		again.tap(BX, SCORE);
		List<ImageView> images = again.views(ImageView.class);
		Bitmap shown = ((BitmapDrawable) images.get(images.size() - 1).getDrawable()).getBitmap();
		// the middle of the picture is the record's board, not the no-picture mask
		assertNotEquals(0xFFE0E0E0, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
	}
}

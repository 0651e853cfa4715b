package com.bralevan.ZupoPuzzle;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.bralevan.ZupoPuzzle.cases.Case;
import com.bralevan.ZupoPuzzle.cases.Pierre;
import com.bralevan.ZupoPuzzle.engines.Monde;
import com.bralevan.ZupoPuzzle.engines.SaveScore;
import com.bralevan.ZupoPuzzle.ihm.ZupoActivity;
import com.bralevan.ZupoPuzzle.ihm.custom_views.Shop;
import com.bralevan.ZupoPuzzle.sauvegardes.MondeSave;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.ObjectOutputStream;

/** What the game tests share: a device (the Launcher), a player's fresh start and ways to reach a board. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class Play {
	/** The new game and continue button, then shop, score, help, and a board cell's centre. */
	static final int BX = 540, NEW = 690, SHOP = 826, SCORE = 963, HELP = 1096;
	static final String FULL = "P P P P P P", EMPTY = ". . . . . .";
	protected final Launcher device = new Launcher();
	protected final Context app = RuntimeEnvironment.getApplication();

	/** A new process with the tutorial seen and both rating prompts answered. */
	@Before
	public void freshStart() throws Exception {
		Shop.argent = 0;
		Shop.cristal = Shop.instabar = Shop.lilbar = Shop.rune = Shop.cristalDepart = Shop.cristalDepart2 = false;
		SaveScore.score = 0;
		SaveScore.scorePicture = null;
		for (String marker : new String[] {"tuto.seen", "sds.lk", "sdkjs.gh"}) {
			app.openFileOutput(marker, 0).close();
		}
	}

	/** Writes the game that Continue opens: the next piece, score, bar and six rows of cells, as MondeSave names them ("." is empty). */
	protected void saved(String next, int score, int bar, String... rows) throws Exception {
		MondeSave save = new MondeSave(new Case[6][6], score, new Pierre(null), bar);
		String[][] cells = new String[6][];
		for (int i = 0; i < 6; i++) {
			cells[i] = rows[i].replace(".", "").split(" ", -1);
		}
		ReflectionHelpers.setField(save, "monde", cells);
		ReflectionHelpers.setField(save, "nextPick", next);
		try (ObjectOutputStream out = new ObjectOutputStream(app.openFileOutput("Data2.sv", 0))) {
			out.writeObject(save);
		}
	}

	/** Starts the menu and taps its first button, then waits for the board. */
	protected Monde play() throws Exception {
		device.launch();
		device.tap(BX, NEW);
		device.settle(500);
		return monde();
	}

	protected Monde monde() {
		return ((ZupoActivity) device.top()).getMonde();
	}

	/** The centre of board cell (row, col), in screen pixels, with the game's 720-pixel-wide board. */
	static float x(int col) {
		return col * 120 + 60;
	}

	static float y(int row) {
		return 368 + row * 120 + 60;
	}

	/** Taps cell (row, col) of the board and waits for the move to end. */
	protected void tapCell(int row, int col) throws Exception {
		device.tap(x(col), y(row));
	}

	/** Puts a finger down on cell (row, col) and returns at once. */
	protected void press(int row, int col) {
		long t = SystemClock.uptimeMillis();
		device.top().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x(col), y(row), 0));
	}

	/** The board as saved() takes it: six rows of cell codes, "." for an empty cell. */
	static String board(Monde monde) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < 36; i++) {
			Case c = monde.getCase(i / 6, i % 6);
			b.append(c == null ? "." : c.toString()).append(i == 35 ? "" : i % 6 == 5 ? "\n" : " ");
		}
		return b.toString();
	}

	static String rows(String... rows) {
		return String.join("\n", rows);
	}

	protected static <T> T field(Object o, String name) {
		return ReflectionHelpers.getField(o, name);
	}
}

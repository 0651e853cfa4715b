package com.bralevan.ZupoPuzzle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bralevan.ZupoPuzzle.ihm.custom_views.BoutonZupo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start, not a test: surefire leaves it out unless it is named (-Dtest=Launcher). Robolectric is
 * the host here, so this plays the launcher's and the device's part: it starts the launcher
 * activity, lets the menu load, then plays the steps of -Dsteps ("tap:X,Y", "wait:MS", "back"),
 * keeping the activities in a stack as a device would, and saves a PNG of the screen after each.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	public final ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/** For each activity in the stack, the request code it was started with, -1 for none. */
	private final ArrayList<Integer> requests = new ArrayList<>();
	/** Intents for other apps, such as a link to open. */
	public final ArrayList<Intent> sent = new ArrayList<>();
	private Bitmap screen;

	@Test
	public void start() throws Exception {
		launch();
		shot(0);
		int n = 1;
		for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
			if (step.isEmpty()) continue;
			if (step.startsWith("tap:")) {
				String[] xy = step.substring(4).split(",");
				tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
			} else if (step.startsWith("wait:")) {
				settle(Integer.parseInt(step.substring(5)));
			} else if (step.equals("back")) {
				back();
			}
			shot(n++);
			System.out.println("step " + step + ": " + (stack.isEmpty() ? "no activity" : top().getClass().getSimpleName()) + " on top");
		}
	}

	/** Starts the launcher activity and waits until the menu has loaded. */
	public void launch() throws Exception {
		ShadowChoreographer.setPaused(true);
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		open(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg), -1);
		for (int i = 0; i < 400 && views(BoutonZupo.class).isEmpty(); i++) {
			settle(50);
		}
		settle(1000);
	}

	public Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	/** A finger down and up at these screen pixels, on the window on top. */
	public void tap(float x, float y) throws Exception {
		long t = SystemClock.uptimeMillis();
		top().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		settle(100);
		top().dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
		settle(600);
	}

	public void back() throws Exception {
		top().onBackPressed();
		settle(300);
	}

	/** Lets ms go by, for the game's threads and the main looper alike, and follows the activities. */
	public void settle(int ms) throws Exception {
		for (int i = 0; i < ms; i += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			follow();
			frame();
		}
	}

	private void follow() {
		if (stack.isEmpty()) return;
		ShadowActivity.IntentForResult next = shadowOf(top()).getNextStartedActivityForResult();
		if (next != null && next.intent.getComponent() == null) {
			sent.add(next.intent);
			System.out.println("sent to another app: " + next.intent);
		} else if (next != null) {
			stack.get(stack.size() - 1).pause().stop();
			open(next.intent, next.requestCode);
		} else if (top().isFinishing()) {
			ActivityController<? extends Activity> gone = stack.remove(stack.size() - 1);
			int request = requests.remove(requests.size() - 1);
			gone.pause();
			if (!stack.isEmpty()) {
				if (request >= 0) {
					shadowOf(top()).receiveResult(gone.getIntent(), shadowOf(gone.get()).getResultCode(), shadowOf(gone.get()).getResultIntent());
				}
				stack.get(stack.size() - 1).restart().resume();
			}
			gone.stop().destroy();
		}
	}

	public void open(Intent intent, int requestCode) {
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			stack.add(Robolectric.buildActivity(cls, intent).setup());
			requests.add(requestCode);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Draws the window on top as a device does each frame, at the frame's time, which runs the views' animations. */
	private void frame() {
		View v = stack.isEmpty() ? null : top().getWindow().getDecorView();
		if (v == null || v.getWidth() == 0) return;
		if (screen == null) screen = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		ReflectionHelpers.setField(ReflectionHelpers.getField(v, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
		screen.eraseColor(0);
		v.draw(new Canvas(screen));
	}

	/** Saves what the screen shows as target/screens/N.png. */
	public void shot(int n) throws Exception {
		frame();
		if (screen == null) return;
		new File("target/screens").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screens/" + n + ".png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The views of this class in the window on top, in drawing order. */
	public <T extends View> List<T> views(Class<T> cls) {
		return all(top().getWindow().getDecorView(), cls);
	}

	/** The views of this class in the tree under v, in drawing order. */
	public static <T extends View> List<T> all(View v, Class<T> cls) {
		List<T> found = new ArrayList<>();
		if (cls.isInstance(v)) found.add(cls.cast(v));
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				found.addAll(all(((ViewGroup) v).getChildAt(i), cls));
			}
		}
		return found;
	}
}

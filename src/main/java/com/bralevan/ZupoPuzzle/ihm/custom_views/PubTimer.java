/*
 * Shows a countdown overlay that cycles through six shared static bitmaps while counting down from
 * 10. A background thread advances the frame every 250 ms and lowers the counter every fourth
 * frame, so each count lasts about a second. It posts to a Handler so that invalidate runs on the
 * thread that built the view. The thread stops at zero or as soon as the owning activity is
 * finishing. pub1 to pub6 must be assigned before construction, because current takes pub1's value
 * when the view is created.
 */
package com.bralevan.ZupoPuzzle.ihm.custom_views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.bralevan.ZupoPuzzle.utils.Constantes;

public class PubTimer extends View implements View.OnTouchListener {

	public static Bitmap pub1, pub2, pub3, pub4, pub5, pub6;
	private Bitmap current = pub1;
	private int time = 10;
	private View actualView = this;
	private Activity activity;
	private Handler invalidate;
	private Paint pText;

	public PubTimer(Activity act) {
		super(act);
		setOnTouchListener(this);
		activity = act;
		
		pText = new Paint();
		pText.setColor(Color.BLACK);
		pText.setTextSize(Constantes.WIDTH_FEN/6);
		
		Typeface font = Typeface.createFromAsset (activity.getAssets(), "Foo.ttf");
		pText.setTypeface(font);

		// On refresh le jeu pour assurer le rendu graphique
		invalidate = new Handler() {
			// Runs on the constructing thread's looper, so the redraw happens there rather than on
			// the countdown thread.
			public void handleMessage(Message msg) {
				actualView.invalidate();
			}
		};

		new Thread ("PubTimer") {
			public void run () {

				while (time > 0) {
							
					try { sleep(250); } catch (InterruptedException e) { e.printStackTrace(); }
					if (!activity.isFinishing())
					{
						current	=	nextCurrent();
						invalidate.sendMessage(new Message());
					}
					else
						break;
					
					try { sleep(250); } catch (InterruptedException e) { e.printStackTrace(); }
					if (!activity.isFinishing())
					{
						current	=	nextCurrent();
						invalidate.sendMessage(new Message());
					}
					else
						break;
					
					try { sleep(250); } catch (InterruptedException e) { e.printStackTrace(); }
					if (!activity.isFinishing())
					{
						current	=	nextCurrent();
						invalidate.sendMessage(new Message());
					}
					else
						break;
					
					try { sleep(250); } catch (InterruptedException e) { e.printStackTrace(); }
					if (!activity.isFinishing())
					{
						current	=	nextCurrent();
						time--;
						invalidate.sendMessage(new Message());
					}
					else
						break;
				}
			}
		}.start();
	}
	
	private Bitmap nextCurrent() {
		// Cycles pub1 → pub2 → … → pub6 → pub1; any other value, null included, restarts at pub1.
		return current	==	pub1 ? pub2 : current == pub2 ? pub3 : current == pub3 ? pub4 : current == pub4 ? pub5 : current == pub5 ? pub6 : pub1;
	}

	@Override
	public void onDraw(Canvas c) {
		c.drawText(""+time, Constantes.WIDTH_FEN/3+Constantes.WIDTH_FEN/15, Constantes.WIDTH_FEN/9*2, pText);
		// Drawn after the number, so the bitmap covers the text wherever the two overlap.
		c.drawBitmap(current, Constantes.WIDTH_FEN/3, 0, null);
	}

	/**
	 * Returning true consumes every touch, so taps do not reach views beneath the overlay.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}

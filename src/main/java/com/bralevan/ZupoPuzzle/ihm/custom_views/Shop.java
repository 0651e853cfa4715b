/*
 * Displays the shop as an overlay added to a FrameLayout: a horizontally scrolling grid of
 * Vignette items, two per column, a detail page with buy and back buttons, and the player's money.
 * Money and bought flags are static, so they outlive the view; charger and save copy them from and
 * to a serialized ShopSave file. A refresh thread invalidates every 40 ms until the shop closes,
 * onDraw steps the zoom and fade animations, and closed() shrinks the overlay and then removes it.
 * The static w and h must be set before construction, since the constructor derives the layout
 * from them.
 */
package com.bralevan.ZupoPuzzle.ihm.custom_views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bralevan.ZupoPuzzle.R;
import com.bralevan.ZupoPuzzle.ihm.ZupoActivity;
import com.bralevan.ZupoPuzzle.sauvegardes.ShopSave;
import com.bralevan.ZupoPuzzle.utils.Constantes;
import com.bralevan.ZupoPuzzle.vignettes.Vignette;
import com.bralevan.ZupoPuzzle.vignettes.vBarFaster;
import com.bralevan.ZupoPuzzle.vignettes.vCristal;
import com.bralevan.ZupoPuzzle.vignettes.vCristalDepart;
import com.bralevan.ZupoPuzzle.vignettes.vCristalDepartBis;
import com.bralevan.ZupoPuzzle.vignettes.vInstabar;
import com.bralevan.ZupoPuzzle.vignettes.vRune;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

public class Shop extends View {

	private Paint pVignette, pTxt;
	/**
	 * Size of the shop background; it is centred vertically, so (Constantes.HEIGHT_FEN-h)/2 is
	 * added to every y.
	 */
	public static int w, h;
	private Vignette vignetteDisplayed = null;
	/**
	 * x of the press that started a drag, or -1 when no drag is tracked; ACTION_MOVE is ignored
	 * while it is -1.
	 */
	private int xHook = -1;
	/**
	 * Horizontal grid offset in pixels, clamped to 0..nbColonnes*Vignette.w-w+margin, where margin
	 * is (int)(w*0.0294+w/68).
	 */
	private int scroll;
	private Paint pFond;
	/**
	 * Columns drawn. Example: w=680, Vignette.w=200 gives margin 29 and (680-29)*2/200-1 = 5
	 * columns.
	 */
	private int nbColonnes;
	private Rect rDepart = new Rect(0,0,0,0);
	private Rect rArrive = new Rect(0,0,0,0);
	private ArrayList<Vignette> vignettes = new ArrayList<Vignette>();
	public static boolean cristal,instabar, lilbar, rune, cristalDepart, cristalDepart2;
	private Shop current = this;

	private FrameLayout layout;

	public static Bitmap bmpOn;
	public static Bitmap bmpFond;
	public static int argent = 0;

	private boolean open = true;
	private int HAUT_BUT;
	private int HAUT_BUTBUT;
	private int LEFT_BUT;
	private int W_BUT;
	private int tempScroll;
	private int yHook;
	private boolean up = true;
	/**
	 * Zoom factor and dim level: rises to 1.3 on opening, settles at 1, and falls to 0 when
	 * closing.
	 */
	private double fade = 0;
	private boolean closed = false;

	/**
	 * removeView must run on the thread that created the shop, so the closing thread posts here
	 * instead of removing the view itself.
	 */
	private Handler hCloseShop = new Handler() {
		public void handleMessage(Message msg) {
			layout.removeView(current);
		}
	};

	public Shop(FrameLayout layout_) {
		super(layout_.getContext());
		layout = layout_;

		// Cristal
		vignettes.add(new vCristal());

		// Instabar
		vignettes.add(new vInstabar());

		// Rune
		vignettes.add(new vRune());

		// CristalDASC
		vignettes.add(new vCristalDepart());

		// CristalD++
		vignettes.add(new vCristalDepartBis());
		
		// Faster Bar
		vignettes.add(new vBarFaster());

		scroll = 25;

		// Button band and button positions as fractions of the background; buy spans
		// LEFT_BUT..LEFT_BUT+W_BUT and back spans the next W_BUT pixels.
		HAUT_BUT = (int) (0.616*h);
		HAUT_BUTBUT = (int) (0.922*h);
		LEFT_BUT = (int) (w/1.914);
		W_BUT = (int) (w/4.54);

		nbColonnes = (w-(int)(w*0.0294+w/68))*2/Vignette.w-1;

		pVignette = new Paint();

		Typeface font = Typeface.createFromAsset(getContext().getAssets(), "Foo.ttf");
		pTxt = new Paint();
		pTxt.setTypeface(font);
		pTxt.setTextAlign(Paint.Align.RIGHT);
		pTxt.setTextSize((float) (h*0.069));

		pFond = new Paint();

		// On refresh le jeu pour assurer le rendu graphique
		invalidate = new Handler() {
			public void handleMessage(Message msg) {
				current.invalidate();
			}
		};

		// onDraw advances each animation by one step per frame, so animation speed depends on this
		// 40 ms period.
		new Thread("refresh") {
			public void run() {
				while (!closed) {
					invalidate.sendMessage(new Message());
					try { sleep(40); } catch (InterruptedException e) { e.printStackTrace(); }
				}
			}
		}.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {

		if (open) {

			// Only touches on the two rows of vignettes scroll or select, and only while no detail
			// page is shown.
			if (vignetteDisplayed == null && e.getY() >= h*0.184+(Constantes.HEIGHT_FEN-h)/2 && e.getY() <= h*0.184+Vignette.h*2+(Constantes.HEIGHT_FEN-h)/2) {
				if (e.getAction() == MotionEvent.ACTION_DOWN) {
					xHook = (int) e.getX();
					yHook = (int) e.getY();
					tempScroll = scroll;
				} else if (xHook != -1 && e.getAction() == MotionEvent.ACTION_MOVE) {
					// Dragging left increases scroll by the distance moved since the press,
					// starting from the scroll saved at that press.
					scroll = (int) (tempScroll+(xHook-e.getX()));
					if (scroll < 0) {
						scroll = 0;
					} else if(scroll > nbColonnes*Vignette.w-w+(int)(w*0.0294+w/68)) {
						scroll = nbColonnes*Vignette.w-w+(int)(w*0.0294+w/68);
					}
				} else if (e.getAction() == MotionEvent.ACTION_UP && Math.abs(e.getY()-yHook) <= 18 && Math.abs(e.getX()-xHook) <= 18) {

					// Reached on a release within 18 px of the press in both axes, that is a tap.
					// The column is (x-w*0.0294+scroll)/Vignette.w; the top row holds item
					// column*2 and the bottom row column*2+1. With Vignette.w=200, a value of 420
					// gives column 2, so items 4 and 5. Bought or missing items do not open.
					if (e.getY() < h*0.184+(Constantes.HEIGHT_FEN-h)/2 + Vignette.h) {
						if ((int)((e.getX()-w*0.0294+scroll)/Vignette.w)*2 < vignettes.size() && vignettes.get((int)((e.getX()-w*0.0294+scroll)/Vignette.w)*2).notBought()) {
							vignetteDisplayed = vignettes.get((int)((e.getX()-w*0.0294+scroll)/Vignette.w)*2);
							// Restarts the fade so onDraw brings the detail page in from
							// transparent.
							pVignette.setAlpha(0);
						}
					} else if ((int)((e.getX()-w*0.0294+scroll)/Vignette.w)*2+1 < vignettes.size() && vignettes.get((int)((e.getX()-w*0.0294+scroll)/Vignette.w)*2+1).notBought()) {
						pVignette.setAlpha(0);
						vignetteDisplayed = vignettes.get((int)((e.getX()-w*0.0294+scroll)/Vignette.w)*2+1);
					}
					xHook = -1;
				}
			} else if (vignetteDisplayed != null && e.getAction() == MotionEvent.ACTION_DOWN && e.getY() >= (Constantes.HEIGHT_FEN-h)/2+HAUT_BUT && e.getY() <= (Constantes.HEIGHT_FEN-h)/2+HAUT_BUTBUT) {

				// A buy press spends prix and applies the item through event() when enough money
				// is available; otherwise a toast appears and the page stays open.
				if (e.getX() >= LEFT_BUT && e.getX() <= LEFT_BUT+W_BUT) {
					if (argent >= vignetteDisplayed.prix) {
						argent -= vignetteDisplayed.prix;
						vignetteDisplayed.event();
						vignetteDisplayed = null;
					} else {
						Toast.makeText(getContext(), getResources().getString(R.string.needmoremoney), Toast.LENGTH_SHORT).show();
					}
				} else if (e.getX() >= LEFT_BUT+W_BUT && e.getX() <= LEFT_BUT+W_BUT*2) {
					vignetteDisplayed = null;
				}

			} else if (e.getAction() == MotionEvent.ACTION_DOWN && (e.getY() > (Constantes.HEIGHT_FEN-h)/2+HAUT_BUTBUT || e.getY() < (Constantes.HEIGHT_FEN-h)/2) ) {
				// A press above the background or below the button band. With a detail page open,
				// closed() only returns to the grid.
				closed();
			}
		}

		return true;
	}

	/**
	 * Adds AskRating(true) when sds.lk is missing and AskRating(false) when sdkjs.gh is missing;
	 * if both are missing, the false one is added first.
	 */
	private void freeMoney() {
		File fileAsked = getContext().getFileStreamPath("sds.lk");
		File fileFacebook = getContext().getFileStreamPath("sdkjs.gh");
		if (!fileAsked.exists() && !fileFacebook.exists()) {
			layout.addView(new AskRating(false, layout));
			layout.addView(new AskRating(true, layout));
		} else if (!fileAsked.exists()) {
			layout.addView(new AskRating(true, layout));
		} else if (!fileFacebook.exists()) {
			layout.addView(new AskRating(false, layout));
		}
	}

	private Handler invalidate;

	@Override
	public void onDraw(Canvas c) {

		// Detail fade-in: alpha rises by 15 per frame from 0, so 17 frames reach 255.
		if (pVignette.getAlpha() < 255) {
			pVignette.setAlpha(pVignette.getAlpha()+15);
		} else if (pVignette.getAlpha() > 255) {
			pVignette.setAlpha(255);
		}
		// Dims the screen behind the shop: alpha 65 at rest, about 84 at the 1.3 peak.
		pFond.setAlpha((int) (fade*65));
		c.drawRect(0, 0, Constantes.WIDTH_FEN, Constantes.HEIGHT_FEN, pFond);

		c.save();
		// Everything up to restore() is scaled about the screen centre by fade, which produces the
		// zoom.
		c.scale((float)fade, (float)fade, Constantes.WIDTH_FEN/2, Constantes.HEIGHT_FEN/2);



		// Opening steps: fade goes 0.35, 0.7, 1.05, 1.4, then down by 0.16 to 1.24 and 1.08, then
		// is clamped to 1. Each new value applies from the next frame, because this frame's scale
		// is already set.
		if (open) {
			if (up && fade < 1.3) {
				fade = fade + 0.35;
				if (fade >= 1.3) {
					up = false;
				}
			} else if (!up && fade > 1) {
				fade = fade - 0.16;
				if (fade <= 1)
					fade = 1;
			}
		}
		c.drawBitmap(bmpFond, 0,(Constantes.HEIGHT_FEN-h)/2, null);
		if (vignetteDisplayed == null) {
			for (int i = 0; i < nbColonnes; i++) {
				if (i == 0) {
					// The first column loses the part already scrolled past: the source starts at
					// scroll%Vignette.w and the destination is that much narrower.
					rDepart.set(scroll%Vignette.w, 0, Vignette.w , Vignette.h);
					rArrive.set((int) (w*0.0294), (Constantes.HEIGHT_FEN-h)/2+(int) (0.184*h), (int) (w*0.0294)+Vignette.w-(scroll%Vignette.w), (Constantes.HEIGHT_FEN-h)/2+Vignette.h+(int) (0.184*h) );
					if (scroll/Vignette.w*2 < vignettes.size()) {
						c.drawBitmap(vignettes.get(scroll/Vignette.w*2).bmp(), rDepart, rArrive, null);
						if(!vignettes.get(scroll/Vignette.w*2).notBought()) {
							c.drawBitmap(bmpOn, rDepart, rArrive, null);
						}
					}

					rArrive.set((int) (w*0.0294), (Constantes.HEIGHT_FEN-h)/2+(int) (0.184*h)+Vignette.h, (int) (w*0.0294)+Vignette.w-(scroll%Vignette.w), (Constantes.HEIGHT_FEN-h)/2+Vignette.h*2+(int) (0.184*h) );
					if (scroll/Vignette.w*2+1 < vignettes.size()) {
						c.drawBitmap(vignettes.get(scroll/Vignette.w*2+1).bmp(), rDepart, rArrive, null);
						if(!vignettes.get(scroll/Vignette.w*2+1).notBought()) {
							c.drawBitmap(bmpOn, rDepart, rArrive, null);
						}
					}
				} else if (i == nbColonnes-1) {
					rDepart.set(0, 0, w-(int)(w*0.0294+w/68)-(nbColonnes-1)*Vignette.w+scroll, Vignette.h);
					rArrive.set(((int) (w*0.0294)-scroll%Vignette.w)+Vignette.w*(nbColonnes-1), (Constantes.HEIGHT_FEN-h)/2+(int) (0.184*h), ((int) (w*0.0294)-(scroll%Vignette.w))+Vignette.w*(nbColonnes-1)+(w-(int)(w*0.0294+w/68)-(nbColonnes-1)*Vignette.w+scroll), (Constantes.HEIGHT_FEN-h)/2+Vignette.h+(int) (0.184*h));
					if (i*2+scroll/Vignette.w*2 < vignettes.size()) {
						c.drawBitmap(vignettes.get(i*2+scroll/Vignette.w*2).bmp(), rDepart, rArrive, null);
						if(!vignettes.get(i*2+scroll/Vignette.w*2).notBought()) {
							c.drawBitmap(bmpOn, rDepart, rArrive, null);
						}
					}

					rArrive.set(((int) (w*0.0294)-scroll%Vignette.w)+Vignette.w*(nbColonnes-1), (Constantes.HEIGHT_FEN-h)/2+Vignette.h+(int) (0.184*h), ((int) (w*0.0294)-(scroll%Vignette.w))+Vignette.w*(nbColonnes-1)+(w-(int)(w*0.0294+w/68)-(nbColonnes-1)*Vignette.w+scroll), (Constantes.HEIGHT_FEN-h)/2+Vignette.h*2+(int) (0.184*h));
					if (i*2+scroll/Vignette.w*2+1 < vignettes.size()) {
						c.drawBitmap(vignettes.get(i*2+1+scroll/Vignette.w*2).bmp(), rDepart, rArrive, null);
						if(!vignettes.get(i*2+1+scroll/Vignette.w*2).notBought()) {
							c.drawBitmap(bmpOn, rDepart, rArrive, null);
						}
					}
				} else {
					// Middle columns are drawn whole at x = w*0.0294 + Vignette.w*i -
					// scroll%Vignette.w, holding items (scroll/Vignette.w+i)*2 and the one after
					// it.
					if ((scroll/Vignette.w+i)*2 < vignettes.size()) {
						c.drawBitmap(vignettes.get((scroll/Vignette.w+i)*2).bmp(), Vignette.w-(scroll%Vignette.w)+Vignette.w*(i-1)+(int) (w*0.0294), (Constantes.HEIGHT_FEN-h)/2+(int) (0.184*h), null);
						if(!vignettes.get((scroll/Vignette.w+i)*2).notBought()) {
							c.drawBitmap(bmpOn, Vignette.w-(scroll%Vignette.w)+Vignette.w*(i-1)+(int) (w*0.0294), (Constantes.HEIGHT_FEN-h)/2+(int) (0.184*h), null);
						}
					}

					if ((scroll/Vignette.w+i)*2+1 < vignettes.size()) {
						c.drawBitmap(vignettes.get((scroll/Vignette.w+i)*2+1).bmp(), Vignette.w-(scroll%Vignette.w)+Vignette.w*(i-1)+(int) (w*0.0294), (Constantes.HEIGHT_FEN-h)/2+(int) (0.184*h)+Vignette.h, null);
						if(!vignettes.get((scroll/Vignette.w+i)*2+1).notBought()) {
							c.drawBitmap(bmpOn, Vignette.w-(scroll%Vignette.w)+Vignette.w*(i-1)+(int) (w*0.0294), (Constantes.HEIGHT_FEN-h)/2+(int) (0.184*h)+Vignette.h, null);
						}
					}
				}
			}
		} else {
			c.drawBitmap(vignetteDisplayed.bmpDescription(), 0, (Constantes.HEIGHT_FEN-h)/2, pVignette);
		}

		c.drawText(argent+"", (int) (0.82*w), (Constantes.HEIGHT_FEN-h)/2 + (int) (0.15*h), pTxt);

		c.restore();
	}

	/**
	 * Restores money and bought flags; if the file does not exist yet, the statics keep their
	 * current values. A corrupt file surfaces as one of the declared exceptions. Only the shop
	 * fields of ShopSave are copied back.
	 */
	public static void charger(Context ctx) throws StreamCorruptedException, IOException, ClassNotFoundException {
		FileInputStream file; 
		try {
			file = ctx.openFileInput("ffddf.sv");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		ObjectInputStream serial = new ObjectInputStream(file);
		ShopSave save = (ShopSave) serial.readObject();
		serial.close();

		argent = save.argent;
		cristal = save.cristal;
		instabar = save.instabar;
		lilbar = save.lilbar;
		rune = save.rune;
		cristalDepart = save.cristalDepart;
		cristalDepart2 = save.cristalDepart2;
	}

	/**
	 * Writes the static money and flags, plus ZupoActivity.nombreDePartie, as a single ShopSave
	 * object to the app-private file that charger reads.
	 */
	public static void save(Context ctx) throws IOException {

		// Each save replaces the file.
		FileOutputStream file = ctx.openFileOutput("ffddf.sv",Context.MODE_PRIVATE); 
		ObjectOutputStream serial = new ObjectOutputStream(file);
		serial.writeObject(new ShopSave(argent, cristal, instabar, lilbar, rune, cristalDepart, cristalDepart2, ZupoActivity.nombreDePartie));
		serial.close();
		file.close();
	}

	/**
	 * ferme le shop apres un semblant d'animation
	 */
	public boolean closed() {
		// With a detail page open, only clears it and returns false. Otherwise the shrink-out
		// starts once: fade drops 0.22 every 40 ms (from 1: 0.78, 0.56, 0.34, 0.12, 0), then
		// closed ends the refresh thread and hCloseShop removes the view. Returns true whenever no
		// detail page was open, even while closing is already under way.
		boolean result = false;
		if (vignetteDisplayed == null) {
			if (open) {
				open = false;
				new Thread("tShopClosing") {
					public void run() {
						while (fade > 0) {
							fade = fade - 0.22;
							if (fade < 0)
								fade=0;
							try { sleep(40); } catch (InterruptedException e) { e.printStackTrace(); }
						}
						closed = true;
						hCloseShop.sendEmptyMessage(0);
					}
				}.start();

			}
			result = true;
		} else {
			vignetteDisplayed = null;
		}
		return result;
	}
}

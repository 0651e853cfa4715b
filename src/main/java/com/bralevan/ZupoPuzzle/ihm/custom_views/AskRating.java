/*
 * Full-screen overlay that shows one of two prompt bitmaps, picked by the constructor flag, over a
 * translucent fill. A touch down on the left half removes the overlay, adds 50 to Shop.argent,
 * creates an empty private marker file and opens a link with ACTION_VIEW. A touch down on the
 * right half only removes the overlay. The static bitmaps and h must be set before it is drawn.
 */
package com.bralevan.ZupoPuzzle.ihm.custom_views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bralevan.ZupoPuzzle.utils.Constantes;

import java.io.IOException;

public class AskRating extends View{

	private ViewGroup layout;
	private Paint pFond;
	private boolean askRate;
	public static int h;
	public static int w;
	public static Bitmap askFacebook;
	public static Bitmap askRating;
	private Context ctx;

	public AskRating(boolean choice,ViewGroup vg) {
		super(vg.getContext());
		pFond	=	new	Paint();
		this.layout=vg;
		this.askRate=choice;
		ctx=vg.getContext();
		// A new Paint is opaque black, so alpha 65 turns the full-window rectangle into a dim
		// veil.
		pFond.setAlpha(65);
	}

	@Override
	public void onDraw(Canvas c) {
		c.drawRect(0,0,Constantes.WIDTH_FEN,Constantes.HEIGHT_FEN,pFond);
		// Centres the bitmap vertically: with HEIGHT_FEN 800 and h 300 its top edge is at 250.
		if(askRate) c.drawBitmap(askRating, 0, (Constantes.HEIGHT_FEN-h)/2,null);
		else c.drawBitmap(askFacebook, 0, (Constantes.HEIGHT_FEN-h)/2,null);
	}
	@Override
	public boolean onTouchEvent(MotionEvent e){
		if(e.getAction()==MotionEvent.ACTION_DOWN && e.getX()<=Constantes.WIDTH_FEN/2){
			layout.removeView(this);
			Shop.argent+=50;
			Intent intentDeZupo;
			if(askRate){
				intentDeZupo=new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+"com.BraleVan.ZupoPuzzle"));
				try {
					// Opening and closing the output stream creates or empties the file; only its
					// presence is recorded.
					ctx.openFileOutput("sds.lk", Context.MODE_PRIVATE).close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}else{
				intentDeZupo=new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.facebook.com/ExampleGameStudio"));
				try {
					ctx.openFileOutput("sdkjs.gh", Context.MODE_PRIVATE).close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			try {
				// If no app can handle the URI the exception is caught, but the overlay is already
				// gone and the 50 already added.
				ctx.startActivity(intentDeZupo);
			} catch (ActivityNotFoundException e1) {
				e1.printStackTrace();
			}
		}else if(e.getAction()==MotionEvent.ACTION_DOWN){
			layout.removeView(this);
		}
		return true;
	}
}

/*
 * A floating score label, a shared bitmap with the value written on it. A thread started in the
 * constructor fades and grows it in, shrinks it a little, holds it, then lifts and fades it out
 * before removing it from its GestionNuages. The static w, h and bmp are shared by all clouds, and
 * h is read in the constructor for the text size.
 */
package com.bralevan.ZupoPuzzle.engines;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.bralevan.ZupoPuzzle.utils.Constantes;

public class Nuage {

	private int x,y,val;
	/**
	 * Starts at 0, so a new cloud is drawn with no size until the thread grows it.
	 */
	private double scale = 0;
	public static int w,h;
	public static Bitmap bmp;

	private Nuage current = this;
	private GestionNuages nuages;
	private Paint pTxt = new Paint(), pBmp = new Paint();

	public Nuage(Context ctx,GestionNuages g,int val, int x,int y) {
		// The typeface is loaded from the app assets again for each new cloud.
		Typeface tf = Typeface.createFromAsset(ctx.getAssets(),"Foo.ttf");
		pTxt.setTypeface(tf);
		pTxt.setTextSize(h/4);
		pTxt.setTextAlign(Paint.Align.CENTER);
		pTxt.setAlpha(0);
		pBmp.setAlpha(0);
		
		nuages = g;
		this.val = val;
		this.x = x;
		this.y = y;
		
		new Thread("nuage") {
			public void run() {
				//Pop-up
				for(int j = 0; j < 10;j++){
					try {
						sleep(15);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					pTxt.setAlpha(pTxt.getAlpha()+20);
					pBmp.setAlpha(pBmp.getAlpha()+20);
					scale+=0.15;
				}
				//Retreci
				for(int j = 0; j < 10;j++){
					try {
						sleep(8);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					pTxt.setAlpha(pTxt.getAlpha()+5);
					pBmp.setAlpha(pBmp.getAlpha()+5);
					scale-=0.05;
				}
				//Attente
				try {
					sleep(900);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				//Grossisement final + alpha
				for(int j = 0; j < 20;j++){
					try {
						sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Nuage.this.y-=5;
					scale+=0.05;
					pTxt.setAlpha(200-((j+1)*10));
					pBmp.setAlpha(200-((j+1)*10));
				}

				
				// Removal comes about 1.5 s after construction: 150 + 80 + 900 + 400 ms.
				nuages.remove(current);
			}
		}.start();
	}

	public void dessine(Canvas c) {
		int wDisplayed = (int)(w*scale);
		int hDisplayed = (int)(h*scale);
		// The centre is clamped so the scaled bitmap stays within the board width NB_COL*COTE, at
		// least half the shown width from either edge.
		int xDisplayed = x - w/2;
		xDisplayed = Math.max(wDisplayed/2, xDisplayed);
		xDisplayed = Math.min(Constantes.NB_COL*Constantes.COTE-wDisplayed/2,xDisplayed);
		int yDisplayed = y - h/2;
		c.drawBitmap(bmp,null,new Rect(xDisplayed-wDisplayed/2,yDisplayed-hDisplayed/2,xDisplayed+wDisplayed/2,yDisplayed+hDisplayed/2),pBmp);
	
		// Only positive values get a plus sign; negative values already print their minus.
		if(val>0)
			c.drawText("+"+val,xDisplayed,yDisplayed+hDisplayed/13,pTxt);
		else
			c.drawText(""+val,xDisplayed,yDisplayed+hDisplayed/13,pTxt);
	}
	
	

}

/*
 * Draws a points banner: the static bitmap centred horizontally at HEIGHT_CARTOUCHE, with "+nbPts"
 * over it, fading in. The static w, h and bmp must be set before construction, because the text
 * size is taken from h.
 */
package com.bralevan.ZupoPuzzle.ihm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.bralevan.ZupoPuzzle.utils.Constantes;

public class FenetrePoints {
    private Paint  pTxt;
    private static final int  VITESSE_FONDU=16;
    public static int w ;
    public static int h ;
    public static Bitmap bmp;
    private int nbPts;

    public FenetrePoints(Context ctx, int nbPts) {
        pTxt= new Paint();
        this.nbPts=nbPts;

        pTxt.setTextAlign(Paint.Align.RIGHT);
        pTxt.setTextSize((int)(h * 0.36));
        Typeface type=Typeface.createFromAsset(ctx.getAssets(),"Foo.ttf");
        pTxt.setTypeface(type);
        pTxt.setAlpha(0);
    }
    public void onDraw(Canvas canvas) {
        // Alpha starts at 0 and rises by 15 per draw, reaching 255 after 17 draws (17 × 15 = 255).
        if(pTxt.getAlpha()<255)pTxt.setAlpha(pTxt.getAlpha()+15);
        else if(pTxt.getAlpha()>255)pTxt.setAlpha(255);
          canvas.drawBitmap(bmp, (Constantes.WIDTH_FEN - w) /2,
                ZupoActivity.HEIGHT_CARTOUCHE,pTxt);

          // The text is right-aligned, so this x is its right edge, at 61.25% of the bitmap width.
          canvas.drawText("+"+nbPts,  (Constantes.WIDTH_FEN - w) /2+(int)(w*0.6125),
                ZupoActivity.HEIGHT_CARTOUCHE+(int)(h*0.77),pTxt);


    }
}

/*
 * Builds the score picture as a new bitmap of the requested size. When a level view is given, it
 * draws the floor and then the view into an offscreen bitmap, and copies the lower part of that
 * picture, scaled, into a frame area of the final bitmap. Without a view it uses a different mask
 * and leaves the frame empty. The mask and the text "<score> points" always go on top. The method
 * reads the static MenuActivity.context and SaveScore.score, so both must be set before it is
 * called.
 */
package com.bralevan.ZupoPuzzle.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.bralevan.ZupoPuzzle.R;
import com.bralevan.ZupoPuzzle.engines.SaveScore;
import com.bralevan.ZupoPuzzle.ihm.MenuActivity;
import com.bralevan.ZupoPuzzle.ihm.custom_views.VueMonde;

public class CaptureScore {

        /**
         * Both sizes must be positive, since Bitmap.createBitmap throws for zero or negative
         * sizes.
         */
        public static Bitmap capture(VueMonde vueMonde,
                                     int wBitmapResult, int hBitmapResult) {

            // On recupere une photo du niveau grace au canvas, bitmap finale

            Bitmap bitmapCapture = Bitmap.createBitmap(wBitmapResult, hBitmapResult,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmapCapture);
            if(vueMonde != null) {
                // The floor is drawn first so that the view's see-through pixels show it.
                Bitmap fond = MenuActivity.prepareBitmap(vueMonde.getContext().getResources().getDrawable(R.drawable.sol), wBitmapResult, hBitmapResult);
                canvas.drawBitmap(fond, 0, 0, null);
                vueMonde.draw(canvas);
            }

            // On enregistre uniquement une partie de la capture
            Rect portionDeLaCapture = new Rect(0, hBitmapResult/12*3, wBitmapResult, hBitmapResult);

            // Zone cible de la capture dans la photo finale
            Rect zoneCible = new Rect((int)(wBitmapResult/(15.774194f)), (int)(hBitmapResult/(13.375f)),
                    (int)(wBitmapResult/(1.0818583965301514)), (int)(hBitmapResult/(1.3048779964447021)));

            // Masque
            Bitmap masquePhoto;
            if(vueMonde != null) {
                masquePhoto = MenuActivity.prepareBitmap(vueMonde.getResources().getDrawable(R.drawable.masque_photo), wBitmapResult, hBitmapResult);
            } else {
                // Without a view, the context comes from MenuActivity, so that static must already
                // hold a context.
                masquePhoto = MenuActivity.prepareBitmap(MenuActivity.context.getResources().getDrawable(R.drawable.masque_photo_404), wBitmapResult, hBitmapResult);
            }

            // On recupere tout ca sur une bitmap
            Bitmap bitmapPhotoFinale = Bitmap.createBitmap(wBitmapResult, hBitmapResult,
                    Bitmap.Config.ARGB_8888);

            Canvas canvasPhotoFinale = new Canvas(bitmapPhotoFinale);
            if(vueMonde != null) {
                // The source rectangle starts at hBitmapResult/12*3 in integer steps, so for
                // h=1000 the top is 83*3=249, not exactly a quarter, and it is stretched into
                // zoneCible.
                canvasPhotoFinale.drawBitmap(bitmapCapture, portionDeLaCapture, zoneCible, null);
            }
            // The mask is drawn after the capture so that it lies over it.
            canvasPhotoFinale.drawBitmap(masquePhoto, 0, 0, null);
            // on rajoute l'affichage du score
            TextPaint styleTexte = new TextPaint();
            // The font is read from the assets again on each call.
            Typeface fontTexte = Typeface.createFromAsset(MenuActivity.context.getAssets(), "Foo.ttf");
            styleTexte.setTypeface(fontTexte);
            // The size is a fixed 50 pixels, while the text position scales with the bitmap.
            styleTexte.setTextSize(50);
            styleTexte.setTextAlign(Paint.Align.CENTER);
            // With CENTER alignment, x is the middle of the text and y is its baseline, so for a
            // 1000x1000 bitmap the text is centred at (487, 867).
            canvasPhotoFinale.drawText(SaveScore.score + " points", wBitmapResult*0.487f, hBitmapResult*0.867f, styleTexte);

            return bitmapPhotoFinale;
        }

}

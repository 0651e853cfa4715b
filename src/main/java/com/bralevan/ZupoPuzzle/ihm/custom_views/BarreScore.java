/*
 * Draws the static bitmap bmp along the bottom of the window. When SaveScore.score is not 0, it
 * also draws the highscore label and score centred over the bitmap. h must be set before
 * construction, because the text size is fixed at h/3 then.
 */
package com.bralevan.ZupoPuzzle.ihm.custom_views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.view.View;

import com.bralevan.ZupoPuzzle.R;
import com.bralevan.ZupoPuzzle.engines.SaveScore;
import com.bralevan.ZupoPuzzle.utils.Constantes;

public class BarreScore extends View{
	private Paint pTxt;
	public static int h;
	public static Bitmap bmp;
	
	public BarreScore(Context context) {
		super(context);
		pTxt=new Paint();
		pTxt.setTextSize(h/3);
		pTxt.setColor(Color.WHITE);
		pTxt.setTextAlign(Align.CENTER);
		Typeface font= Typeface.createFromAsset(context.getAssets(), "Foo.ttf");
		pTxt.setTypeface(font);
	}
	@Override
	public void onDraw(Canvas c) {
		c.drawBitmap(bmp, 0, Constantes.HEIGHT_FEN-h, null);
		if(SaveScore.score!=0) c.drawText(getContext().getString(R.string.highscore)+": "+SaveScore.score, Constantes.WIDTH_FEN/2, Constantes.HEIGHT_FEN-(h/4), pTxt);
	}

}

/*
 * Draws the static bitmap bmp at the left edge, three COTE rows below the header height, each time
 * the view draws. bmp must be set before that.
 */
package com.bralevan.ZupoPuzzle.ihm.custom_views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.bralevan.ZupoPuzzle.ihm.ZupoActivity;
import com.bralevan.ZupoPuzzle.utils.Constantes;

public class BackgroundPopUp extends View {
	public static Bitmap bmp;
	public BackgroundPopUp(Context context) {
		super(context);
	}
	@Override
	public void onDraw(Canvas c) {
		c.drawBitmap(bmp, 0, ZupoActivity.HEIGHT_CARTOUCHE+Constantes.COTE*3, null);
	}

}

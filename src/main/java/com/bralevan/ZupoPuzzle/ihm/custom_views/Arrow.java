/*
 * Draws an arrow bitmap above a grid cell and bobs it up and down by one step on each onDraw call.
 * positionToShow turns a row and column into pixel centres using COTE and the header height.
 * updatePositions can be called again to redo that conversion. The static bitmapArrow must be set
 * before the first draw.
 */
package com.bralevan.ZupoPuzzle.ihm.custom_views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.bralevan.ZupoPuzzle.ihm.ZupoActivity;
import com.bralevan.ZupoPuzzle.utils.Constantes;

public class Arrow {
	private int cpt=0,yToShow,xToShow;
	private float ligTmp,colTmp;
	private boolean monte=true;
	private boolean show=true;
	public static Bitmap bitmapArrow;
	
	public void positionToShow(float lig,float col){
		this.ligTmp=lig;
		this.colTmp=col;
		updatePositions();
	}
	public void updatePositions(){
		xToShow=(int)((colTmp*Constantes.COTE)+Constantes.COTE/2);
		yToShow=(int)(ZupoActivity.HEIGHT_CARTOUCHE+(ligTmp*Constantes.COTE)+Constantes.COTE/2);
	}
	public void show(){
		show=true;
	}
	public void hide(){
		show=false;
	}
	
	public void onDraw(Canvas c){
		if(show){
			int hauteur_max=Constantes.COTE/3;
			cpt+=1;
			if(cpt>8){
				monte=!monte;
				cpt=0;
			}
			float width=Constantes.COTE/2;
			float height=Constantes.COTE*1.2f;
			int x=(int)(xToShow-(width/2));
			int y=(int)(yToShow-height-Constantes.COTE/2);
			// cpt runs 1 to 8, then wraps to 0 and flips direction; with COTE 90 the lift climbs
			// from 0 to 30 px, then falls from 30 back to 0.
			if(monte) y-=(cpt*hauteur_max)/8;
			else y-=(8-cpt)*hauteur_max/8;
			Rect desti=new Rect(x,y,(int)(x+width),(int)(y+height));
			c.drawBitmap(bitmapArrow,null,desti,null);
		}
	}
}

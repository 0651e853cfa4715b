/*
 * Cooldown bar drawn in the header. incremente fills it one step per call up to 15, or 14 while
 * Shop.lilbar is set, and dispo reports when it is full. use and cancelUse mark a full bar as
 * claimed, and once it is full and used the next incremente resets it to 0. onDraw paints it red
 * while filling, green when full and unused, and yellow when used. updateTextSize must run once
 * the header height is known.
 */
package com.bralevan.ZupoPuzzle.ihm.custom_views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.view.ViewGroup;

import com.bralevan.ZupoPuzzle.R;
import com.bralevan.ZupoPuzzle.ihm.ZupoActivity;

public class BarreCD {
	private ViewGroup layout;
	public int nb=0;
	private Paint pTxt,paint;
	private String txt;
	public static final int VALMAX=15;
	public static final int VALMAXFAST=14;
	private boolean used=false;
	
	public BarreCD(ViewGroup v,int nb){
		this.layout=v;
		paint=new Paint();
		pTxt=new Paint();
		Typeface font= Typeface.createFromAsset(layout.getContext().getAssets(), "Foo.ttf");
		pTxt.setTypeface(font);
		pTxt.setTextAlign(Align.CENTER);
		pTxt.setColor(Color.BLACK);
		this.nb=nb;
	}
	public void incremente(){
		int valmax=VALMAX;
		if(!Shop.lilbar) valmax=VALMAX;
		else valmax=VALMAXFAST;
		// When full but not used, nb stays at the maximum and later calls change nothing.
		if(nb<valmax) nb++;
		else if(used){
			nb=0;
			used=false;
		}
	}
	
	public boolean dispo(){
		int valmax=VALMAX;
		if(!Shop.lilbar) valmax=VALMAX;
		else valmax=VALMAXFAST;
		return nb>=valmax;
	}
	
	public void use(){
		used=true;
	}
	public void cancelUse(){
		used=false;
	}
	
	public void onDraw(Canvas c){
		int valmax=VALMAX;
		if(!Shop.lilbar) valmax=VALMAX;
		else valmax=VALMAXFAST;
		if(nb<valmax) paint.setColor(Color.RED);
		else if(!used) paint.setColor(Color.GREEN);
		else if(used) paint.setColor(Color.YELLOW);
		int hauteur=(int) (ZupoActivity.HEIGHT_CARTOUCHE/1.8);
		// The width is nb/valmax of WIDTH_CARTOUCHE/1.87: with a width of 374 and a maximum of 15,
		// nb 5 spans 200/15*5, about 67 px.
		c.drawRect((int)(ZupoActivity.WIDTH_CARTOUCHE/2.5), hauteur,(int)(ZupoActivity.WIDTH_CARTOUCHE/2.5+ZupoActivity.WIDTH_CARTOUCHE/1.87/valmax*nb),(int) (ZupoActivity.HEIGHT_CARTOUCHE/1.8+ZupoActivity.HEIGHT_CARTOUCHE/5), paint);
		// If Shop.lilbar turns on while nb is 15, nb exceeds the new maximum of 14, so the remove
		// text shows even though the bar is unused.
		if(nb==valmax && !used) txt=layout.getContext().getString(R.string.click);
		else if(nb>=valmax) txt=layout.getContext().getString(R.string.remove);
		else txt="";
		if(!txt.equals("")) c.drawText(txt,ZupoActivity.WIDTH_CARTOUCHE/3*2,(int) (ZupoActivity.HEIGHT_CARTOUCHE*0.73), pTxt);
	}
	public void updateTextSize(){
		pTxt.setTextSize(ZupoActivity.HEIGHT_CARTOUCHE/7);
	}

}

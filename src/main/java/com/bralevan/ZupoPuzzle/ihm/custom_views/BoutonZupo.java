/*
 * Button view that stretches one of two static bitmaps over its padded area, switching to
 * clickedBmp while pressed, and draws its text centred on top. It registers itself as its own
 * touch listener. setOnTouchListener is overridden only to store the caller's listener, which
 * onTouch calls after it updates the pressed state. onMeasure keeps bmp's aspect ratio inside the
 * size offered. Both static bitmaps must be set before the first measure and draw.
 */
package com.bralevan.ZupoPuzzle.ihm.custom_views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

public class BoutonZupo extends View implements View.OnTouchListener{

	private Rect destinationDuBitmap;
	private TextPaint styleTexte;
	private String text;
	private boolean clicked=false;
	private OnTouchListener onTouchListener;
	public static Bitmap bmp;
	public static Bitmap clickedBmp;
	private static final int DEFAULT_TEXT_SIZE = 35;

	public BoutonZupo(Context context,String texte) {
		super(context);
		this.text=texte;
		this.destinationDuBitmap=new Rect();


		this.styleTexte	=	new	TextPaint();
		Typeface fontTexte = Typeface.createFromAsset(getContext().getAssets(), "Foo.ttf");
		this.styleTexte.setTypeface(fontTexte);
		this.styleTexte.setTextSize(DEFAULT_TEXT_SIZE);
		this.styleTexte.setTextAlign(Paint.Align.CENTER);
		this.styleTexte.setColor(Color.argb(235, 0, 0, 0));

		this.setClickable(true);
		// Calling the overridden setOnTouchListener here would only store this in the field, and
		// the framework would never send touches to onTouch.
		super.setOnTouchListener(this);
	}

	public void setText(String texte){
		this.text=texte;
		this.invalidate();

	}

	@Override
	public void setOnTouchListener(OnTouchListener onTouchListener){
		this.onTouchListener=onTouchListener;
	}

	public String getText(){
		return this.text;
	}
	public void onDraw(Canvas canvas){

		int		largeurVue=	this.getWidth();
		int		hauteurVue=	this.getHeight();
		this.destinationDuBitmap.set(this.getPaddingLeft(), this.getPaddingTop(), 
				largeurVue-this.getPaddingRight(), hauteurVue-this.getPaddingBottom());
		if (this.clicked)	canvas.drawBitmap(this.clickedBmp, null,
				this.destinationDuBitmap, null);
		else	canvas.drawBitmap(this.bmp, null,
				this.destinationDuBitmap, null);
		// The text baseline sits at 54.5% of the height, for example at 54.5 px in a 100 px view.
		canvas.drawText(this.text, largeurVue/2, hauteurVue*0.545f, styleTexte);

	}
	public	boolean	onTouch(View v,MotionEvent event){
		if	(event.getAction()==MotionEvent.ACTION_DOWN)	{
			this.clicked=true;
			this.invalidate();
		}
		else if (event.getAction()==MotionEvent.ACTION_UP ||
				event.getAction()==MotionEvent.ACTION_OUTSIDE ||
				event.getAction()==MotionEvent.ACTION_CANCEL)	{
			this.clicked=false;
			this.invalidate();
		}	
		if	(this.onTouchListener!=null)	
			this.onTouchListener.onTouch(v,event);
		// Returning false lets the event go on to the view's own onTouchEvent, so the click
		// handling enabled by setClickable still runs.
		return	false;
	}
	protected	void	onMeasure(int		widthMeasureSpec,
			int		heighMeasureSpec){
		int	w=	MeasureSpec.getSize(widthMeasureSpec);
		int	h=	MeasureSpec.getSize(heighMeasureSpec);
		double ratio=(double) this.bmp.getWidth()/this.bmp.getHeight();
		int hSansPadding=h-this.getPaddingBottom()-this.getPaddingTop();
		int wSansPadding=w-this.getPaddingRight()-this.getPaddingLeft();
		// Fits the bitmap ratio into the offered space: for a 200x100 bitmap (ratio 2) offered
		// 300x200 the height drops to 150, while offered 300x100 the width drops to 200.
		if(hSansPadding>=wSansPadding/ratio) hSansPadding=(int) (wSansPadding/ratio);
		else wSansPadding=(int)(hSansPadding*ratio);
		this.setMeasuredDimension(this.getPaddingLeft()+wSansPadding+this.getPaddingRight(), this.getPaddingTop()+hSansPadding+this.getPaddingBottom());
	}
}

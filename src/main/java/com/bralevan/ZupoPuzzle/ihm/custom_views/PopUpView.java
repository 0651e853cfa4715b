/*
 * Rounded pop-up box with a black border and white fill that lays out its message in a
 * StaticLayout; when enabled, it also blinks a grey click prompt at the bottom. The setters for
 * message, size, padding and font, as well as onSizeChanged, all rerun calculeTailleTexte. That
 * method rebuilds the layout and picks the largest text size from 35 downward at which the text
 * fits the inner box, and the prompt reuses that size. onMeasure never reports more than the
 * stored w and h. draw renders from those fields and the current layout.
 */
package com.bralevan.ZupoPuzzle.ihm.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.bralevan.ZupoPuzzle.R;

import java.util.Date;

public class PopUpView extends View {

	//-----------------------------------
	//			Les Constantes
	//------------------------------------
	private static final	String	DEFAULT_MESSAGE	=	"Pop up";
	private static final	float		DEFAULT_TEXT_SIZE	=	35;
	private static final	int	DEFAULT_WIDTH	=	300;
	private static final	int	DEFAULT_HEIGHT	=	300;
	//-----------------------------------
	//			Les attributs
	//------------------------------------
	private	int	w;
	private	int	h;
	private	Paint	stylePopup;
	private Paint	styleBordure;
	private TextPaint	styleTexte;
	private TextPaint styleContinueText;
	private	int	text_padding;
	private	String	message;
	private	StaticLayout	textToDraw;
	private boolean touchTheScreen;
	//-----------------------------------
	//			Les methodes
	//------------------------------------

	public	void	calculeTailleTexte() {
		// The text box is the pop-up minus the padding on each side: with w 300 and padding 20 it
		// is 260 wide.
		int	wTexte=	this.w-this.text_padding*2;
		int	hTexte=	this.h-this.text_padding*2;


		this.styleTexte.setTextSize(DEFAULT_TEXT_SIZE);
		this.textToDraw=	new	StaticLayout(this.message,this.styleTexte
				,wTexte,Layout.Alignment.ALIGN_NORMAL,1,0,false);

		// shrink the text until it fits in the pop-up, down to size 1
		int compteurTailleTexte=	0;
		// Each pass rebuilds the whole layout one size smaller, so a message that first fits at
		// size 20 costs 15 rebuilds.
		while	(this.textToDraw.getHeight()>hTexte && compteurTailleTexte<DEFAULT_TEXT_SIZE-1)	{
			compteurTailleTexte++;
			this.styleTexte.setTextSize(DEFAULT_TEXT_SIZE-compteurTailleTexte);
			this.textToDraw=	new	StaticLayout(this.message,this.styleTexte
					,wTexte,Layout.Alignment.ALIGN_NORMAL,1,0,false);
		}
		styleContinueText.setTextSize(styleTexte.getTextSize());
	}
	private	RectF	rectangle;

	@Override
	public	void draw(Canvas canvas)	{
		super.draw(canvas);
		// The outer rectangle is the border; the fill is inset 2 px on every side, which leaves a
		// 2 px black edge.
		rectangle.set(0, 0, this.w, this.h);
		canvas.drawRoundRect(rectangle,10,10,styleBordure);
		rectangle.set(2, 2, this.w-2, this.h-2);
		canvas.drawRoundRect(rectangle,10,10,stylePopup);

		canvas.save();

		// With a centre-aligned paint each line is drawn around the layout's x origin, so shifting
		// by half the layout width plus the padding centres the lines in the text box.
		canvas.translate(textToDraw.getWidth()/2+text_padding,text_padding);
		this.textToDraw.draw(canvas);


		canvas.restore();

		// blinking "click" prompt
		int time=1250;
		// The prompt shows for 832 ms of every 1250 ms cycle, with its baseline half a text size
		// above the bottom edge.
		if(touchTheScreen && new	Date().getTime()%time<832)
			canvas.drawText(getContext().getString(R.string.click), this.w/2, this.h-this.styleContinueText.getTextSize()/2, this.styleContinueText);

	}
	public void setTouchTheScreen(boolean touchTheScreen) {
		this.touchTheScreen = touchTheScreen;
	}
	protected	void	onSizeChanged(int newsWidth,int newsHeight,int oldWidth
			,int	oldHeight)	{
		this.w=	newsWidth;
		this.h	=newsHeight;
		this.calculeTailleTexte();
	}
	public PopUpView(Context context,int w,int h,String message) {
		super(context);
		this.h=	h;
		this.w=w;		
		
		stylePopup=	new	Paint();
		stylePopup.setColor(Color.WHITE);
		styleTexte=	new	TextPaint();
		styleTexte.setColor(Color.BLACK);
		styleTexte.setTextAlign(Paint.Align.CENTER);
		styleContinueText=new TextPaint();
		styleContinueText.setColor(Color.GRAY);
		styleContinueText.setTextAlign(Paint.Align.CENTER);
		styleBordure=new	Paint();
		styleBordure.setColor(Color.BLACK);
		this.message=message;
		rectangle=new	RectF();
		// With padding 0 the text box is the whole pop-up.
		this.text_padding=0;
		touchTheScreen=false;
	}
	/**
	 * The attribute set is ignored, so a pop-up inflated this way starts at 300x300 with the
	 * default message.
	 */
	public PopUpView(Context ctx, AttributeSet attrsSet) {
		this(ctx);
	}
	public PopUpView(Context ctx)	{
		this(ctx,DEFAULT_WIDTH,DEFAULT_HEIGHT);
	}
	public PopUpView(Context context, int w, int h) {
		this(context,w,h,DEFAULT_MESSAGE);
	}
	protected	void	onMeasure(int	widthSpec,int	heightSpec)	{
		// In UNSPECIFIED mode the stored size is used; otherwise the offered size is used, capped
		// by the stored one. Because onSizeChanged then overwrites w and h, a pop-up measured at
		// 200 stays capped at 200 afterwards.
		int wDisponible=MeasureSpec.getMode(widthSpec)==MeasureSpec.UNSPECIFIED?this.w:MeasureSpec.getSize(widthSpec);
		int hDisponible=MeasureSpec.getMode(heightSpec)==MeasureSpec.UNSPECIFIED?this.h:MeasureSpec.getSize(heightSpec);
		this.setMeasuredDimension(Math.min(wDisponible,this.w),
				Math.min(hDisponible,this.h));
	}
	public void	setText_padding(int	text_padding) {
		this.text_padding=	text_padding;
		this.calculeTailleTexte();
	}
	public void	setFont(String urlDeLaPolice){
		Typeface	fontTexte	=	Typeface.createFromAsset(this.getContext().getAssets(),
				urlDeLaPolice);
		this.styleTexte.setTypeface(fontTexte);
		styleContinueText.setTypeface(fontTexte);
		this.calculeTailleTexte();
	}
	public void	setSize(int w,int h)	{
		this.w=w;
		this.h=h;
		calculeTailleTexte();
	}
	public void	setMessage(String nouveauMessage)	{
		message=nouveauMessage;
		this.calculeTailleTexte();
	}
}

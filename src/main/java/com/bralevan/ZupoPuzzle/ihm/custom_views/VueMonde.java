/*
 * Hosts the game board view: it draws the top banner, the cooldown bar, the score, the grid from
 * Monde and a rotating flash effect, and it turns taps into grid moves or skill toggles. A
 * background thread posts a message every 40 ms to a Handler, which invalidates this view and any
 * tutorial popup. Each redraw checks Monde's effect flags and starts one short animation thread
 * per flag; the threads share rotateEffect, pEffect and displayEffect with onDraw. onSizeChanged
 * rewrites the static layout sizes (banner size, cell side) that onDraw and onTouchEvent read.
 */
package com.bralevan.ZupoPuzzle.ihm.custom_views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.bralevan.ZupoPuzzle.cases.Cristal;
import com.bralevan.ZupoPuzzle.cases.CristalRemove;
import com.bralevan.ZupoPuzzle.engines.Monde;
import com.bralevan.ZupoPuzzle.engines.Nuage;
import com.bralevan.ZupoPuzzle.ihm.ZupoActivity;
import com.bralevan.ZupoPuzzle.utils.Constantes;

import java.util.concurrent.Semaphore;

public class VueMonde extends View   {
	public Monde monde;
	private BarreCD cd;
	/**
	 * True while the remove skill is armed, so the next grid tap goes to monde.remove instead of
	 * monde.touchEvent.
	 */
	private boolean remove_skill = false;
	/**
	 * Captured so the anonymous Handler can invalidate this view.
	 */
	private View current = this;
	/**
	 * Static and never loaded here, so both must be assigned before the first onDraw.
	 */
	public static Bitmap bmp_cartouche, bmp_cartouche_fond;
	/**
	 * Setting this to false ends the refresh thread after its current 40 ms sleep.
	 */
	public boolean loop = true;
	
	/**
	 * Rotation in degrees applied to the first effect bitmap; each animation step adds 36.
	 */
	private int rotateEffect = 0;
	/**
	 * One permit in fair mode, so only one effect thread animates at a time and later ones wait in
	 * arrival order.
	 */
	private Semaphore sEffect = new Semaphore(1,true);
	private Paint pEffect = new Paint();
	
	private Paint pTextScore = new Paint();

	/**
	 * -1 draws no effect, EFFECT_CRISTAL the crystal effect, EFFECT_RUNE the remove-crystal effect.
	 */
	private int displayEffect = -1;
    /**
     * Created in the constructor, so it posts to the constructing thread's looper, where
     * invalidate may be called.
     */
    private Handler invalidate;
	
    private Point viewDimensions = new Point();
    /**
     * When false, Monde's effect flags are left unread and no effect is drawn.
     */
    public boolean drawEffects = true;
    
    /**
     * Empty until onSizeChanged sets it to the banner's size.
     */
    private RectF drawingAreaCartouche = new RectF();

	public VueMonde(Context context, Monde monde, BarreCD cd)   {
		super(context);
		this.monde = monde;
		this.cd = cd;
		pTextScore.setTextAlign(Paint.Align.CENTER);
		// Provisional size; onSizeChanged replaces it with half a cell once the real cell side is
		// known.
		pTextScore.setTextSize((float)(Constantes.COTE/3 * 0.58));
		Typeface fontTextScore = Typeface.createFromAsset(context.getAssets(), "Foo.ttf");
		pTextScore.setTypeface(fontTextScore);
		
		// Each message refreshes the tutorial popup, if there is one, and then this view.
		invalidate = new Handler() {
            // Définition de la méthode de réception
            @Override
            public void handleMessage(Message message)   {
            	if(VueMonde.this.monde.getPopUpTutoriel() != null) {
            		VueMonde.this.monde.getPopUpTutoriel().invalidate();
            	}
            	current.invalidate();
            }
        };
   
        // Une classe qui gère l'Animation
        new Thread("refresh") {
            public void run() {
                // Runs until either this view's loop flag or Monde's threadContinue turns false,
                // giving about 25 redraws per second.
                while (loop&&VueMonde.this.monde.threadContinue) {
                    invalidate.sendMessage(new Message());
                    try {
						sleep(40);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
                }
            }
        }.start();   
        // Monde receives the same bar that this view draws and increments.
        monde.setBarreCD(cd);
	}
	
	public void setMonde(Monde monde) {
		this.monde = monde;
	}

	public void setBarreCD(BarreCD barreCD) {
		this.cd = barreCD;
	}
	
	private void checkEffect() {
		// The flag is cleared before the thread starts so the next onDraw, 40 ms later, does not
		// launch a second animation for the same event.
		if(monde.animCristalEffect) {   	
   		 		monde.animCristalEffect = false;
   		 		new Thread("animCristalEffect") {
	   		 		public void run() {
	   		 			try {
							// Blocks while another effect is still running, so two effects never
							// write the shared alpha and rotation together.
							sEffect.acquire();
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						rotateEffect = 0;
						pEffect.setAlpha(0);
						displayEffect = Constantes.EFFECT_CRISTAL;
	       		 		// Fade in over four 40 ms steps with alpha 0, 63, 127, 191.
	       		 		for(int i=0; i<4; i++) {
	       		 				try {
									sleep(40);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
	       		 				pEffect.setAlpha((int)((i/4.)*255));
	       		 				rotateEffect+=36;
	       		 		}
	   		 			// Fade out over five steps with alpha 255, 191, 127, 63, 0; across both
	   		 			// loops that is nine steps, about 360 ms and 324 degrees.
	   		 			for(int i=4; i>=0; i--) {
   		 				try {
								sleep(40);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
   		 				pEffect.setAlpha((int)((i/4.)*255));
   		 				rotateEffect+=36;
	       		 		}
						displayEffect = -1;
						sEffect.release();
	   		 		}
   		 		}.start();
		}
		else if(monde.animCristalRemoveEffect) {   	
	 		 		monde.animCristalRemoveEffect = false;
	 		 		new Thread("animCristalRemoveEffect") {
		   		 		public void run() {
		   		 			try {
								sEffect.acquire();
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
							rotateEffect = 0;
							pEffect.setAlpha(0);
							displayEffect = Constantes.EFFECT_RUNE;
		       		 		for(int i=0; i<4; i++) {
		       		 				try {
										sleep(40);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
		       		 				pEffect.setAlpha((int)((i/4.)*255));
		       		 				rotateEffect+=36;
		       		 		}
		   		 			for(int i=4; i>=0; i--) {
	   		 				try {
									sleep(40);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
	   		 				pEffect.setAlpha((int)((i/4.)*255));
	   		 				rotateEffect+=36;
		       		 		}
							displayEffect = -1;
							sEffect.release();
		   		 		}
	 		 		}.start();
	   }
	}

    @Override
    public void onDraw(Canvas canvas)	{
    	//background, grille, cristaux
    	canvas.save();
    	
    	canvas.drawBitmap(bmp_cartouche_fond, null, drawingAreaCartouche, null);
    	
    	// Runs before the effect is drawn, so a flag set since the last frame starts its thread
    	// now, and its first visible frame comes on a later redraw.
    	if(drawEffects)
    		checkEffect();
  	
    	cd.onDraw(canvas);
    	
    	canvas.drawBitmap(bmp_cartouche, null,drawingAreaCartouche, null);

    	canvas.drawText(monde.getScoreDisplayed(), Constantes.COTE * 4, (int) (Constantes.COTE *1.35), pTextScore);
    	
    	monde.dessine(canvas);
    	
    	if(drawEffects) {  		
	    	if(displayEffect == Constantes.EFFECT_CRISTAL) {
	    		// The pivot is three cells right of the left edge and three cells below the top of
	    		// the grid, which starts under the banner.
	    		canvas.rotate(rotateEffect, Constantes.COTE*3, Constantes.COTE*3+ZupoActivity.HEIGHT_CARTOUCHE);
	       		canvas.drawBitmap(Cristal.bmpEffect1, (Constantes.COTE/2),(Constantes.COTE/2)+ZupoActivity.HEIGHT_CARTOUCHE, pEffect);
	       		canvas.restore();
	       		canvas.drawBitmap(Cristal.bmpEffect2, (Constantes.COTE/2),(Constantes.COTE/2)+ZupoActivity.HEIGHT_CARTOUCHE, pEffect);
	    	}
	    	else if(displayEffect == Constantes.EFFECT_RUNE) {
	    		canvas.rotate(rotateEffect, Constantes.COTE*3, Constantes.COTE*3+ZupoActivity.HEIGHT_CARTOUCHE);
	    		canvas.drawBitmap(CristalRemove.bmpEffect, (Constantes.COTE/2),(Constantes.COTE/2)+ZupoActivity.HEIGHT_CARTOUCHE, pEffect);
	    		canvas.restore();
	    		canvas.drawBitmap(Cristal.bmpEffect2, (Constantes.COTE/2),(Constantes.COTE/2)+ZupoActivity.HEIGHT_CARTOUCHE, pEffect);
	    	}
    	}
    	if(monde.getFlecheTuto() != null) {
    		monde.getFlecheTuto().onDraw(canvas);
    	}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)	{
		
		//si la partie est terminée on ne peut plus jouer
		if(monde.win) return false;
		
		// Monde is given the bar's availability before any branch, so it sees the current state
		// even on taps that fall through.
		monde.dispo = cd.dispo();
		// A tap below the banner maps to a row and a column; with a cell side of 80 and a banner
		// 200 high, a tap at (170, 450) gives row (450−200)/80 = 3 and column 170/80 = 2.
		if(event.getAction() == MotionEvent.ACTION_DOWN
			&& event.getY() >= ZupoActivity.HEIGHT_CARTOUCHE
			&& event.getY() <= ZupoActivity.HEIGHT_CARTOUCHE + Constantes.WIDTH_FEN
			&& !remove_skill
			&& monde.touchEvent((int)((event.getY()-ZupoActivity.HEIGHT_CARTOUCHE)/Constantes.COTE), (int)(event.getX()/Constantes.COTE)))	{
			
			cd.incremente();
			monde.nb_cd = cd.nb;
			invalidate();
			return true;
		}
		else if(event.getAction() == MotionEvent.ACTION_DOWN
			&& event.getY() >= ZupoActivity.HEIGHT_CARTOUCHE
        	&& event.getY() <= ZupoActivity.HEIGHT_CARTOUCHE + Constantes.WIDTH_FEN
        	&& remove_skill
        	&& monde.remove((int)((event.getY()-ZupoActivity.HEIGHT_CARTOUCHE)/Constantes.COTE), (int)(event.getX()/Constantes.COTE)))	{
			
			cd.incremente();
			monde.nb_cd = cd.nb;
			remove_skill = false;
			invalidate();
			return true;
		}
		else if(event.getAction() == MotionEvent.ACTION_DOWN
			&& event.getY() >= ZupoActivity.HEIGHT_CARTOUCHE/2
			&& event.getY() <= ZupoActivity.HEIGHT_CARTOUCHE
			&& cd.dispo()
			&& !remove_skill)	{

			cd.use();
			remove_skill = true;
			invalidate();
			return true;
		}
		else if(event.getAction() == MotionEvent.ACTION_DOWN
			&& event.getY() >= ZupoActivity.HEIGHT_CARTOUCHE/2
			&& event.getY() <= ZupoActivity.HEIGHT_CARTOUCHE
			&& remove_skill)	{

			cd.cancelUse();
			remove_skill = false;
			invalidate();
			return true;
		}
		else return false;
		
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		viewDimensions.set(w, h);	
		ZupoActivity.WIDTH_CARTOUCHE = w;
		// The banner keeps a fixed ratio to the width: a width of 1000 gives a height of 512.
		ZupoActivity.HEIGHT_CARTOUCHE = (int)(ZupoActivity.WIDTH_CARTOUCHE * .512);

		// Integer division, so any leftover pixels beyond NB_COL cells stay unused.
		Constantes.COTE = ((w/Constantes.NB_COL));
		pTextScore.setTextSize(Constantes.COTE/2);
		drawingAreaCartouche.set(0, 0, ZupoActivity.WIDTH_CARTOUCHE, ZupoActivity.HEIGHT_CARTOUCHE);
		
		if(monde!=null)
			monde.miseAJourPositions();
		if(cd!=null)
			cd.updateTextSize();
		
		// The cloud is 2.5 cells wide and half as high.
		Nuage.w = (int) (Constantes.COTE * 2.5);
		Nuage.h = Nuage.w / 2;

		monde.onSizeChanged(w, h, oldw, oldh);
		if(monde.getFlecheTuto() != null) {
			monde.getFlecheTuto().updatePositions();
		}

	}
	
	@Override
	protected void onMeasure(int measureSpecWidth, int measureSpecHeight) {

        // The width shrinks until the height fits 1.512 widths; for 1000×1400 it stops at w = 925,
        // since 926×1.512 = 1400.1 is too tall, and the height becomes (int)1398.6 = 1398.
        int w = MeasureSpec.getSize(measureSpecWidth);
        int h = MeasureSpec.getSize(measureSpecHeight);
        
        //rapport de la hauteur sur la largeur
    	while(h < w*1.512) w--;
    	                                                              
    	h = (int)(w*1.512);
        
		setMeasuredDimension(w, h);        
    }
}

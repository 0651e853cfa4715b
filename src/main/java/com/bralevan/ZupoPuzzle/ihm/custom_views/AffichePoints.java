/*
 * Draws one line of text at a given spot and fades it in on a background thread. The thread
 * changes the shared Paint's alpha and posts a message to a Handler, so each redraw goes through
 * invalidate(). affichePoints sets the text, position and colour, then starts the fade, and onDraw
 * draws whatever text and alpha are current at that moment. Until the first call txt is null and
 * nothing is drawn. Each call starts a new thread, and every such thread writes the same Paint.
 */
package com.bralevan.ZupoPuzzle.ihm.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bralevan.ZupoPuzzle.utils.Constantes;

public class AffichePoints extends View {
	/**
	 * Reference to this view that the Handler callback uses to ask for a redraw.
	 */
	private View current=this;
	private Paint p=new Paint();
	private int x,y;
	private String txt;
	Handler refresh;
	
	public AffichePoints(Context context) {
		super(context);
		Typeface font= Typeface.createFromAsset(context.getAssets(), "Foo.ttf");
		// COTE is divided as an int before scaling: with COTE 90 the size is 30 * 1.2 = 36.
		p.setTextSize((int)((Constantes.COTE/3)*1.2));
		p.setTypeface(font);
		refresh=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Runs on the thread the Handler belongs to, so the redraw is requested from there
				// rather than from the animation thread.
				current.invalidate();
			}
		};
	}
	public void affichePoints(String txt,int x,int y,boolean blanc){
		this.txt=txt;
		this.y=y;
		this.x=x;
		if(blanc) p.setColor(android.graphics.Color.WHITE);
		else p.setColor(android.graphics.Color.BLACK);
		// Alpha rises by 31 every 100 ms, from 31 to 255 in eight steps. It holds for 900 ms, then
		// is set to 0 and redrawn.
		Thread anim=new Thread("animScore"){
			@Override
			public void run() {
				p.setAlpha(31);
				refresh.sendMessage(new Message());
				try {
					sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				p.setAlpha(62);
				refresh.sendMessage(new Message());
				try {
					sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				p.setAlpha(93);
				refresh.sendMessage(new Message());
				try {
					sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				p.setAlpha(124);
				refresh.sendMessage(new Message());
				try {
					sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				p.setAlpha(155);
				refresh.sendMessage(new Message());
				try {
					sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				p.setAlpha(186);
				refresh.sendMessage(new Message());
				try {
					sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				p.setAlpha(217);
				refresh.sendMessage(new Message());
				try {
					sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				p.setAlpha(255);
				refresh.sendMessage(new Message());
				try {
					sleep(900);//fermeture
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Alpha 0 only hides the text: txt is not cleared, so later draws keep painting it
				// fully transparent until affichePoints is called again.
				p.setAlpha(0);
				refresh.sendMessage(new Message());
			}
		};
		anim.start();
	}
	@Override
	public void onDraw(Canvas c) {
		if(txt!=null) c.drawText(txt,x,y,p);
	}
}

/*
 * Loading indicator that cycles four frame bitmaps, each scaled to half the window width at a 2.46
 * width-to-height ratio. anim starts a thread that moves cpt through 1 to 4 and back to 1 about
 * every 333 ms. After each step the thread posts a message whose Handler invalidates the view.
 * kill clears loop, so the thread ends after its current sleep, and onDraw picks the frame from
 * cpt.
 */
package com.bralevan.ZupoPuzzle.ihm.custom_views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bralevan.ZupoPuzzle.R;
import com.bralevan.ZupoPuzzle.ihm.MenuActivity;
import com.bralevan.ZupoPuzzle.utils.Constantes;

public class Loading extends View {

	private int cpt=1;
	private View current=this;
	private Bitmap load1,load2,load3,load4;
	private Handler invalidate;
	private Thread thread;
	private boolean loop=true;

	public Loading(Context context) {
		super(context);
		int w=Constantes.WIDTH_FEN/2;
		// With WIDTH_FEN 480, w is 240 and h is 240/2.46 truncated to 97.
		int h=(int)(w/2.46);
		load1=MenuActivity.prepareBitmap(context.getResources().getDrawable(R.drawable.load1),w,h);
		load2=MenuActivity.prepareBitmap(context.getResources().getDrawable(R.drawable.load2),w,h);
		load3=MenuActivity.prepareBitmap(context.getResources().getDrawable(R.drawable.load3),w,h);
		load4=MenuActivity.prepareBitmap(context.getResources().getDrawable(R.drawable.load4),w,h);
	}
	public void kill(){
		loop=false;
	}
	public void anim(){
		invalidate=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				current.invalidate();
			}
		};
		thread=new Thread("loadingThread"){		
			@Override
			public void run() {
				while(loop){
					try {
						sleep(1000/3);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if(cpt<4) cpt+=1;
					else cpt=1;
					invalidate.sendMessage(new Message());
				}
			}
		};
		thread.start();
	}

	public void onDraw(Canvas c){
		Bitmap current=load1;
		if(cpt==1) current=load1;
		else if(cpt==2) current=load2;
		else if(cpt==3) current=load3;
		else if(cpt==4) current=load4;
		// Starting a quarter of the way in, the half-width frame sits centred horizontally, with
		// its top two thirds of the way down.
		c.drawBitmap(current, (Constantes.WIDTH_FEN/4),(Constantes.HEIGHT_FEN/3)*2,null);
	}
}

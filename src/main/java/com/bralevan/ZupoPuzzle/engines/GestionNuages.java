/*
 * Holds the floating score clouds on screen: add creates a Nuage, which starts its own animation
 * and later calls remove on itself, while dessine draws every cloud. The fair one-permit semaphore
 * sync makes these three methods exclusive, so the list never changes while dessine is looping
 * over it.
 */
package com.bralevan.ZupoPuzzle.engines;

import android.content.Context;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;

public class GestionNuages {

	public ArrayList<Nuage> nuages;
	private Context ctx;
	
	private Semaphore sync = new Semaphore(1,true);
	
	public GestionNuages(Context ctx) {
		nuages = new ArrayList<Nuage>(); 
		this.ctx = ctx;
	}
	
	public void add(int val, int x,int y) {

		try {
			sync.acquire();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		nuages.add(new Nuage(ctx,this, val, x, y));
		sync.release();
	}
	
	public void remove(Nuage current) {
		
		try {
			sync.acquire();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		this.nuages.remove(current);
		sync.release();
	}
	
	public void dessine(Canvas c) {
		try {
			sync.acquire();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		for(int i = 0; i < nuages.size(); i++)
			nuages.get(i).dessine(c);
		sync.release();
	}

}

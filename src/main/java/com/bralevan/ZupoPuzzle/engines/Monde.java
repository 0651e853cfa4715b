/*
 * Runs one game board: a grid of `Case` cells in `monde`, the piece in hand (`nextPick`), the
 * score, and the tutorial script. A tap goes through `touchEvent`, which places, swaps or removes
 * a piece, often on a worker thread. After a placement, `verifFusion` or `cristalAdded` merges
 * groups of three or more equal creatures, then `nextTour` draws the next piece, moves
 * `Electricite` and `Feu` pieces, ages `FeuMort` pieces and tests for the end of the game. The
 * drawing thread calls `dessine`, which reads the same grid plus the `dying` list, and opens the
 * end window once `win` is set. The grid can be saved to and loaded from a private file.
 */
package com.bralevan.ZupoPuzzle.engines;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bralevan.ZupoPuzzle.R;
import com.bralevan.ZupoPuzzle.cases.Case;
import com.bralevan.ZupoPuzzle.cases.Creature;
import com.bralevan.ZupoPuzzle.cases.Cristal;
import com.bralevan.ZupoPuzzle.cases.CristalRemove;
import com.bralevan.ZupoPuzzle.cases.Electricite;
import com.bralevan.ZupoPuzzle.cases.Feu;
import com.bralevan.ZupoPuzzle.cases.FeuMort;
import com.bralevan.ZupoPuzzle.cases.Pierre;
import com.bralevan.ZupoPuzzle.cases.Rune;
import com.bralevan.ZupoPuzzle.ihm.FenetrePoints;
import com.bralevan.ZupoPuzzle.ihm.ZupoActivity;
import com.bralevan.ZupoPuzzle.ihm.custom_views.Arrow;
import com.bralevan.ZupoPuzzle.ihm.custom_views.BarreCD;
import com.bralevan.ZupoPuzzle.ihm.custom_views.PopUpView;
import com.bralevan.ZupoPuzzle.ihm.custom_views.Shop;
import com.bralevan.ZupoPuzzle.ihm.custom_views.VueMonde;
import com.bralevan.ZupoPuzzle.sauvegardes.MondeSave;
import com.bralevan.ZupoPuzzle.utils.CaptureScore;
import com.bralevan.ZupoPuzzle.utils.Constantes;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.Semaphore;

public class Monde {

	/**
	 * `dessineNESO` draws one of these bitmaps under each cell that holds no creature, chosen from
	 * which neighbours are non-creature cells; the digit suffix lists which diagonal flags were
	 * set (1 for `a`, 2 for `b`, 3 for `d`, 4 for `f`).
	 */
	public static Bitmap vide;
	public static Bitmap n;
	public static Bitmap s;
	public static Bitmap se;
	public static Bitmap e;
	public static Bitmap o;
	public static Bitmap ne;
	public static Bitmap ne_1;
	public static Bitmap no;
	public static Bitmap no_4;
	public static Bitmap ns;
	public static Bitmap es;
	public static Bitmap es_2;
	public static Bitmap eo;
	public static Bitmap so;
	public static Bitmap so_3;
	public static Bitmap nes;
	public static Bitmap nes_1;
	public static Bitmap nes_2;
	public static Bitmap nes_12;
	public static Bitmap nso;
	public static Bitmap nso_3;
	public static Bitmap nso_4;
	public static Bitmap nso_34;
	public static Bitmap neo;
	public static Bitmap neo_1;
	public static Bitmap neo_4;
	public static Bitmap neo_14;
	public static Bitmap eso;
	public static Bitmap eso_2;
	public static Bitmap eso_3;
	public static Bitmap eso_23;
	public static Bitmap neso;
	public static Bitmap neso_1;
	public static Bitmap neso_2;
	public static Bitmap neso_3;
	public static Bitmap neso_4;
	public static Bitmap neso_12;
	public static Bitmap neso_23;
	public static Bitmap neso_34;
	public static Bitmap neso_14;
	public static Bitmap neso_24;
	public static Bitmap neso_13;
	public static Bitmap neso_123;
	public static Bitmap neso_234;
	public static Bitmap neso_134;
	public static Bitmap neso_124;

	/**
	 * Marks `Feu` pieces that found no empty orthogonal neighbour during the current `mooveFeu`
	 * pass; `verifMort` reads the marks and `tue` clears them.
	 */
	private boolean[][] bloque;
	/**
	 * Scratch visit marks shared by the flood-fill counters, `testMort` and the movement passes;
	 * each of these users resets the array first, so no two of them may run interleaved.
	 */
	private boolean[][] test;
	/**
	 * Board indexed `[row][column]`; `null` means an empty cell, and `nbCasesVides` and the
	 * movement code rely on that.
	 */
	private Case[][] monde;
	/**
	 * One flag per creature level reached; `achievementsLvl` stores level L at index L-1, so
	 * levels 2 to 9 fill indexes 1 to 8 of the 9 slots.
	 */
	private boolean[]memZupo;
	/**
	 * Piece in hand; it is set to `null` while a creature placement thread runs, so `dessine`
	 * skips it until `nextTour` draws a new one.
	 */
	private Case nextPick;
	private BarreCD barreCD;
	/**
	 * Static, so every `Monde` shares the view group of the one built last; it supplies the
	 * context for strings and file access.
	 */
	public static ViewGroup layout;
	/**
	 * Pieces already taken off the grid but still drawn by `dessine` until `killInstance` removes
	 * them.
	 */
	private ArrayList<Case> dying=new ArrayList<Case>();
	/**
	 * Single fair permit that guards iteration of `dying` in `dessine` against removal in
	 * `killInstance`.
	 */
	private Semaphore delete=new Semaphore(1,true);
	/**
	 * Loop condition of the score animation thread; `stopThread` clears it to end that thread.
	 */
	public boolean threadContinue=true;
	/**
	 * Lets the anonymous touch listener in `verifFusionMort` pass this board to a new `FeuMort`.
	 */
	private Monde current=this;
	/**
	 * While this thread is alive, `touchEvent` ignores taps, so that only one placement animation
	 * changes the grid at a time.
	 */
	private Thread threadAnimationCasePosee;

	// - Achievements
	private boolean volcan=false;
	private boolean montagne=false;
	private boolean million=false;
	private boolean cinqcentmille=false;
	private boolean deuxcentmille=false;
	private boolean centmille=false;
	private boolean cinquantemille=false;

	public int lastX;
	public int lastY;
	public boolean dispo=false;

	/**
	 * Stack of hand pieces set aside when a `Rune` is picked up; `nextPick()` pops the most recent
	 * one before drawing anything random.
	 */
	private ArrayList<Case> nextPickTemp=new ArrayList<Case>();

	/**
	 * The youngest `FeuMort` of a merging group and its cell; `supprimeGroupeMort` updates them so
	 * that the merged piece appears there.
	 */
	private int age_min;
	private int lig_jeune;
	private int col_jeune;
	/**
	 * Level being merged; `nbGroupe` and `supprimeGroupe` compare against it, so it must equal the
	 * placed creature's level before `verifFusion` runs.
	 */
	private int nextLvl;
	/**
	 * Real score, while `scoreDisplayed` moves toward it a step at a time; `tempscoreFixe` holds
	 * the score at the start of a move, so `affichescoreFixe` can show the difference.
	 */
	private int scoreFixe=0;
	private int scoreDisplayed=0;
	public int nb_cd=0;
	private int tempscoreFixe;
	/**
	 * Set by `nextTour` or `checkVictoire` when the grid is full and `barreCD.dispo()` is false;
	 * the next `dessine` then calls `fenetreWin`.
	 */
	public boolean win=false;
	/**
	 * Board screenshot taken for a new record; `dessine` paints it over everything until a tap
	 * clears it.
	 */
	private Bitmap scorePicture;
	private VueMonde mondeVue;
	private FenetrePoints fenScore=null;
	/**
	 * Tutorial step: 0 is a normal game, and each scripted tap moves it up by one.
	 */
	public int tuto=0;
	private PopUpView popUpTutoriel;
	private Arrow flecheTuto;
	// - Animations
	public boolean animCristalEffect=false;
	public boolean animCristalRemoveEffect=false;
	// - Gestion des nuages
	private GestionNuages nuages;
	
	/**
	 * Starts a fresh game on `vg`: a random board, a random hand piece, the score thread, and the
	 * shop bonuses.
	 */
	public Monde(ViewGroup vg){
		nuages = new GestionNuages(vg.getContext());
		memZupo=new boolean[9];
		memZupo[0]=false;
		for(int m=1;m<9;m++){
			memZupo[m]=false;
		}

		// The row count must be fixed before the arrays below are sized from it.
		Constantes.NB_LIG=6;

		if(Shop.instabar){
			// Shop.instabar starts the game with a full bar.
			nb_cd=BarreCD.VALMAX;
		}else{
			nb_cd=0;
		}
		layout=vg;
		bloque=new boolean[Constantes.NB_LIG][Constantes.NB_COL];
		test=new boolean[Constantes.NB_LIG][Constantes.NB_COL];
		monde=new Case[Constantes.NB_LIG][Constantes.NB_COL];

		for (int i=0;i<Constantes.NB_LIG;i++){
			for (int j=0;j<Constantes.NB_COL;j++){
				monde[i][j]=null;
				test[i][j]=false;
				bloque[i][j]=false;
			}
		}

		// `generationAleatoire` overwrites `nextPick` for each piece it places, so `nextPick()`
		// has to come after it to give the player a real hand piece.
		generationAleatoire();
		nextPick();
		threadScore();

		// Bonus pieces are placed after generation because `poseCristal` and `poseRune` retry
		// random cells until they find an empty one.
		if(Shop.cristalDepart){
			poseCristal();
		}
		if(Shop.cristalDepart2){
			poseCristal();
		}
		if(Shop.rune){
			poseRune();
		}
	}

	/**
	 * Builds the scripted tutorial board and attaches the popup `v`; `memZupo` stays `null` here,
	 * which is harmless only because `achievementsLvl` tests `tuto==0` first.
	 */
	public Monde(ViewGroup vg,View v,boolean tutoriel){

		flecheTuto=new Arrow();
		flecheTuto.positionToShow(1, 3);
		nuages = new GestionNuages(vg.getContext());

		layout=vg;
		bloque=new boolean[Constantes.NB_LIG][Constantes.NB_COL];
		test=new boolean[Constantes.NB_LIG][Constantes.NB_COL];
		monde=new Case[Constantes.NB_LIG][Constantes.NB_COL];

		for (int i=0;i<Constantes.NB_LIG;i++){
			for (int j=0;j<Constantes.NB_COL;j++){
				monde[i][j]=null;
				test[i][j]=false;
				bloque[i][j]=false;
			}
		}

		// Fixed layout that the tap coordinates checked in `touchEvent` (1,3), (1,4) and (1,0) are
		// written against.
		generationTuto();
		nextPick=new Creature(this,1);
		tuto=1;
		popUpTutoriel=(PopUpView) v;
		popUpTutoriel.setSize(Constantes.WIDTH_FEN,Constantes.COTE*Constantes.NB_LIG/2);
		popUpTutoriel.setMessage(vg.getContext().getString(R.string.tuto1));
		popUpTutoriel.setText_padding(Constantes.COTE/2);
		popUpTutoriel.setFont("Foo.ttf");

		threadScore();
	}

	/**
	 * Restores a game from `m`: grid, score, hand piece and bar count; scratch arrays are rebuilt
	 * fresh.
	 */
	public Monde(MondeSave m,ViewGroup vg){

		nuages = new GestionNuages(vg.getContext());
		memZupo=new boolean[9];
		memZupo[0]=false;
		for(int i=1;i<9;i++){
			memZupo[i]=false;
		}

		Constantes.NB_LIG=6;
		nb_cd=m.nb_cd;
		layout=vg;
		monde=m.getMonde();
		scoreFixe=m.record;
		scoreDisplayed=m.record;
		nextPick=m.getNextPick();

		// Points every restored cell and the hand piece back at this instance, since their game
		// calls go through their `monde` field.
		for(int lig=0;lig<Constantes.NB_LIG;lig++){
			for(int col=0;col<Constantes.NB_COL;col++){
				if(monde[lig][col]!=null){
					monde[lig][col].monde=this;
				}
			}
		}

		nextPick.monde=this;
		bloque=new boolean[Constantes.NB_LIG][Constantes.NB_COL];
		test=new boolean[Constantes.NB_LIG][Constantes.NB_COL];

		for(int lig=0;lig<Constantes.NB_LIG;lig++){
			for(int col=0;col<Constantes.NB_COL;col++){
				test[lig][col]=false;
				bloque[lig][col]=false;
			}
		}
		threadScore();
	}

	/**
	 * Shows the label "Score" until the first point is scored.
	 */
	public String getScoreDisplayed(){
		if(scoreFixe==0){
			return "Score";
		}else{
			return scoreDisplayed+"";
		}
	}

	/**
	 * Required before any turn ends: `nextTour`, `checkVictoire` and the tutorial's step 5 call
	 * `barreCD.dispo()`.
	 */
	public void setBarreCD(BarreCD b){
		barreCD=b;
	}

	/**
	 * Only the popup reacts to size changes, and only when one exists (tutorial, or after
	 * `fenetreWin`).
	 */
	public void onSizeChanged(int w,int h,int ow,int oh){
		if(popUpTutoriel!=null){
			popUpTutoriel.setSize(w,h);
			popUpTutoriel.setText_padding(Constantes.COTE/4);
		}
	}

	/**
	 * Cells are placed with `setLigCol(false, …)`, so they appear without a move animation.
	 */
	private void generationTuto() {
		monde[0][1]=new FeuMort(this,1,0);
		monde[0][1].setLigCol(false,0,1);
		monde[1][1]=new Pierre(this);
		monde[1][1].setLigCol(false,1,1);
		monde[2][0]=new Pierre(this);
		monde[2][0].setLigCol(false,2,0);
		monde[1][2]=new Creature(this,1);
		monde[1][2].setLigCol(false,1,2);
		monde[2][4]=new Creature(this,2);
		monde[2][4].setLigCol(false,2,4);
		monde[0][3]=new Creature(this,3);
		monde[0][3].setLigCol(false,0,3);
	}

	/**
	 * Puts a `Cristal` on a random empty cell by retry; at least one empty cell must exist, or the
	 * loop never ends.
	 */
	private void poseCristal(){

		Random r=new Random();
		int i,j;

		do{
			i=r.nextInt(Constantes.NB_LIG);
			j=r.nextInt(Constantes.NB_COL);

		}while(monde[i][j]!=null);

		monde[i][j]=new Cristal(this);
		monde[i][j].setLigCol(true, i, j);
	}

	/**
	 * Despite its name, this places a `CristalRemove`, by the same empty-cell retry as
	 * `poseCristal`.
	 */
	private void poseRune(){

		Random r=new Random();
		int i,j;

		do{
			i=r.nextInt(Constantes.NB_LIG);
			j=r.nextInt(Constantes.NB_COL);

		}while(monde[i][j]!=null);

		monde[i][j]=new CristalRemove(this);
		monde[i][j].setLigCol(true, i, j);
	}

	/**
	 * Every 40 ms, moves `scoreDisplayed` two thirds of the remaining gap toward `scoreFixe`
	 * (integer division), with a step of at least 1.
	 */
	private void threadScore(){
		new Thread("tScoreDisplay"){

			public void run() {
				while(threadContinue){
					try {
						sleep(40);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Example: gap 100 gives a step of 33*2=66, then gap 34 gives 22, 12 gives 8,
					// 4 gives 2, and 2 gives 0, raised to 1; this never overshoots on the way up,
					// and the way down is clamped.
					int val=Math.abs(scoreDisplayed-scoreFixe)/3*2;
					if(val<1){
						val=1;
					}
					if(scoreFixe>scoreDisplayed){
						scoreDisplayed=scoreDisplayed+val;
					}else if(scoreFixe<scoreDisplayed){
						scoreDisplayed=scoreDisplayed-val;
						if(scoreFixe>scoreDisplayed){
							scoreDisplayed=scoreFixe;
						}
					}
				}
			}
		}.start();
	}

	/* Place les zupo sur le monde au début de la partie */
	public void generationAleatoire(){
		// Each cell gets a random piece from `nextPickInit` with probability 22/100 (nb 0–21), a
		// `Pierre` with 8/100 (22–29), and stays empty otherwise.
		Random r=new Random();

		for (int i=0;i<Constantes.NB_LIG;i++){
			for (int j=0;j<Constantes.NB_COL;j++){
				int nb=r.nextInt(100);
				if (nb<22){
					nextPickInit();
					if(nextPick instanceof Creature){
						nextPick.setLigCol(false,i,j);
					}else{
						nextPick.setLigCol(false,i,j);
					}
					monde[i][j]=nextPick;
				}else if(nb<30){
					monde[i][j]=new Pierre(this);
					monde[i][j].setLigCol(false,i,j);
				}
			}
		}
	}

	/**
	 * Same table as `nextPick()`, except that the rare 1/200 shop bonus yields a `CristalRemove`
	 * instead of a `Cristal`.
	 */
	private void nextPickInit(){
		Random r=new Random();
		if(Shop.cristal && r.nextInt(200)==0){
			nextPick=new CristalRemove(this);
		}else{
			int pick=r.nextInt(100)+1;
			if(pick<=50){
				nextPick=new Creature(this,1);
			}else if(pick<=69){
				nextPick=new Creature(this,2);
			}else if(pick<=71){
				nextPick=new Creature(this,5);
			}else if(pick<=72){
				nextPick=new Electricite(this,0);
			}else if(pick<=86){
				nextPick=new Feu(this,0);
			}else if(pick<=95){
				nextPick=new Creature(this,3);
			}else{
				nextPick=new Creature(this,4);
			}
		}
	}

	/**
	 * A set-aside piece (from a `Rune` swap) is returned before any new draw.
	 */
	private void nextPick(){
		if(nextPickTemp.size()>0){
			nextPick=nextPickTemp.get(nextPickTemp.size()-1);
			nextPickTemp.remove(nextPick);
			return;
		}
		Random r=new Random();
		if(Shop.cristal && r.nextInt(200)==0){
			nextPick=new Cristal(this);
		}else{
			// Draw from 1–100: creature level 1 50%, level 2 19%, level 5 2%, `Electricite` 1%,
			// `Feu` 14%, level 3 9%, level 4 5%; with `Shop.cristal`, a 1/200 `Cristal` draw comes
			// first.
			int pick=r.nextInt(100)+1;
			if(pick<=50){
				nextPick=new Creature(this,1);
			}else if(pick<=69){
				nextPick=new Creature(this,2);
			}else if(pick<=71){
				nextPick=new Creature(this,5);
			}else if(pick<=72){
				nextPick=new Electricite(this,0);
			}else if(pick<=86){
				nextPick=new Feu(this,0);
			}else if(pick<=95){
				nextPick=new Creature(this,3);
			}else{
				nextPick=new Creature(this,4);
			}
		}
	}

	/** Affiche dans un nuage les points gagnés ou perdus depuis le début du coup
	 */
	private void affichescoreFixe(int l,int c){
		// No cloud for a move that left the score unchanged; the position puts the cloud one cell
		// to the right of and one row above the played cell, shifted by fractions of `COTE`.
		int val=scoreFixe-tempscoreFixe;
		if(val==0){
			return;
		}
		nuages.add(val, (c+2)*Constantes.COTE-Constantes.COTE/3, (int) (ZupoActivity.HEIGHT_CARTOUCHE+(l-1)*Constantes.COTE+Constantes.COTE*0.3));
	}

	/**
	 * Sets `nextLvl` before the thread starts, so that `verifFusion` searches for the placed
	 * creature's level; the second `achievementsLvl` call in the thread records any higher level
	 * reached by chained merges.
	 */
	public void gestionAjoutCreature(final int lig,final int col,final boolean nouveauNextPick){
		nextLvl=nextPick.lvl();
		achievementsLvl(nextLvl);
		threadAnimationCasePosee=new Thread("Animation fusion de case"){
			@Override
			public void run() {
				monde[lig][col]=nextPick;
				monde[lig][col].animationDeCreation(lig,col);
				addscoreFixe(nextPick,0);
				// Cleared before merging so the hand is not drawn at the pick position while the
				// grid changes; `nextTour` assigns the new piece.
				nextPick=null;
				verifFusion(lig, col);
				achievementsLvl(nextLvl);
				nextTour(nouveauNextPick);
				affichescoreFixe(lig,col);
			}
		};
		threadAnimationCasePosee.start();
	}

	/** Gestion click sur le monde
	 */
	public boolean touchEvent(final int lig,final int col){
		boolean res=false;
		// Taps are dropped while a placement thread is running, and the caller gets `false`.
		if(threadAnimationCasePosee==null || !threadAnimationCasePosee.isAlive()){
			if(scorePicture!=null){
				scorePicture=null;
			}
			// A `CristalRemove` in hand is used on the tapped cell; a new hand piece is drawn only
			// if something was actually removed.
			if(nextPick instanceof CristalRemove){
				if(remove(lig,col)){
					nextPick();
				}
				res=true;
			}else{
				// Baseline for the score cloud shown at the end of the move.
				tempscoreFixe=scoreFixe;
				if(tuto==0){

					// Tapping a `Rune` puts it in hand and stacks the old hand piece;
					// `nextTour(false)` keeps the rune in hand while the other pieces still move
					// and age.
					if(lig>=0 && lig<Constantes.NB_LIG && col>=0 && col<Constantes.NB_COL && monde[lig][col] instanceof Rune){
						res=true;
						nextPickTemp.add(nextPick);
						nextPick=monde[lig][col];
						monde[lig][col]=null;
						nextPick.goPickPosition();
						nextTour(false);
					}else if(lig>=0 && lig<Constantes.NB_LIG && col>=0 && col<Constantes.NB_COL && monde[lig][col]==null){
						// A `Cristal` is never stored itself: `cristalAdded` may turn the cell
						// into a creature, and the crystal is then replaced in hand.
						if(nextPick instanceof Cristal){
							res=true;
							cristalAdded(lig,col);
							nextTour(true);
							affichescoreFixe(lig, col);
						}else if(nextPick instanceof Creature){
							res=true;
							gestionAjoutCreature(lig,col,true);
						}else{
							// Non-creature pieces (for example `Feu` or `Electricite`) are placed
							// without a merge check.
							threadAnimationCasePosee=new Thread(){
								@Override
								public void run() {
									monde[lig][col]=nextPick;
									monde[lig][col].animationDeCreation(lig,col);
									addscoreFixe(nextPick,0);
									nextPick.setLigCol(true,lig,col);
									nextTour(true);
									affichescoreFixe(lig,col);
								}
							};
							threadAnimationCasePosee.start();
							res=true;
						}
						// Tutoriel
					}
				}else if(tuto==1 && lig==1 && col==3){
					// Tutorial steps 1 to 3 accept only the cell under the arrow, then script the
					// next message and arrow target.
					res=true;
					gestionAjoutCreature(lig,col,true);
					tuto++;
					popUpTutoriel.setMessage(layout.getContext().getString(R.string.tuto2));
					popUpTutoriel.setTouchTheScreen(false);
					flecheTuto.positionToShow(1, 4);
				}else if(tuto==2 && lig==1 && col==4){
					res=true;
					gestionAjoutCreature(lig,col,true);
					tuto++;
					popUpTutoriel.setMessage(layout.getContext().getString(R.string.tuto3));
					popUpTutoriel.setTouchTheScreen(false);
					flecheTuto.positionToShow(1, 0);
				}else if(tuto==3 && lig==1 && col==0){
					res=true;
					gestionAjoutCreature(lig,col,true);
					tuto++;
					popUpTutoriel.setMessage(layout.getContext().getString(R.string.tuto4));
					popUpTutoriel.setTouchTheScreen(false);
				}else if(tuto==4 && lig==1 && col==0 && monde[lig][col]==null){
					// Step 4 places the `Feu` on the UI thread; its move can block fires and form
					// `FeuMort` groups, whose merge waits in `verifFusionMort` for a popup tap.
					res=true;
					monde[lig][col]=nextPick;
					nextPick.setLigCol(true, lig, col);
					nextTour(true);
					affichescoreFixe(lig,col);
					flecheTuto.hide();
				}else if(tuto==5 && lig<3 && col<Constantes.NB_COL && monde[lig][col]==null){
					res=true;
					/* Permet la modification du texte du PopUpView depuis le thread d'animation */
					final Handler accesPopUpViewMessage=new Handler(){
						@Override
						public void handleMessage(Message msgRecu) {
							popUpTutoriel.setMessage(msgRecu.getData().getString("nouveauMessage"));
							popUpTutoriel.setTouchTheScreen(msgRecu.getData().getBoolean("touchTheScreen"));
						}
					};
					threadAnimationCasePosee=new Thread("Animation fusion de cases [tuto]"){
						@Override
						public void run() {
							monde[lig][col]=nextPick;
							addscoreFixe(nextPick,0);
							if(nextPick instanceof Creature){
								nextLvl=nextPick.lvl();
								verifFusion(lig, col);
							}else{
								nextPick.setLigCol(true, lig, col);
							}
							nextTour(true);
							// Tutoriel
							if(barreCD.dispo()){
								// Step 5 lets the player play freely in the top three rows until
								// the bar reports available, then advances to the remove step.
								Message msg=new Message();
								Bundle bdl=new Bundle();
								bdl.putString("nouveauMessage", layout.getContext().getString(R.string.tuto7));
								bdl.putBoolean("touchTheScreen", false);
								msg.setData(bdl);
								accesPopUpViewMessage.sendMessage(msg);
								flecheTuto.positionToShow(1, 1);
								tuto++;
							}
							affichescoreFixe(lig,col);
						}
					};
					threadAnimationCasePosee.start();
				}
			}
		}
		return res;
	}


	/**
	 * Bounds-checked probe: true only for an in-grid creature of exactly `lvl`, so callers can
	 * pass cells off the edge, such as l+2 or c-2.
	 */
	public boolean verifCreature(int l,int c,int lvl){
		if(l>=0 && c>=0 && l<Constantes.NB_LIG && c<Constantes.NB_COL
				&& monde[l][c] instanceof Creature){
			if(monde[l][c].lvl()==lvl){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}

	/** Pose un cristal sur le pointer(lig,col)
	 */
	private void cristalAdded(int l,int c){
		// Checks each orthogonal neighbour creature below level 9. It qualifies if another
		// creature of the same level touches it or touches the crystal cell, since the crystal
		// then completes a group of three. The highest qualifying level wins.
		animCristalEffect=true;
		int lvlMax=0;
		int lvl=0;
		// Example: below is level 2 and (l,c+1) is also level 2, so lvlMax becomes 2. An upper
		// neighbour of level 3 with a level-3 partner then overrides it, because the later checks
		// require a level above lvlMax.
		if(l+1<Constantes.NB_LIG && monde[l+1][c] instanceof Creature
				&& monde[l+1][c].lvl()<9){
			lvl=monde[l+1][c].lvl();
			if(verifCreature(l+1,c-1,lvl) || verifCreature(l+1,c+1,lvl)
					|| verifCreature(l+2,c,lvl) || verifCreature(l,c+1,lvl)
					|| verifCreature(l,c-1,lvl) || verifCreature(l-1,c,lvl)){
				lvlMax=lvl;
			}
		}if(l-1>=0 && monde[l-1][c] instanceof Creature
				&& monde[l-1][c].lvl()<9 && monde[l-1][c].lvl()>lvlMax){
			lvl=monde[l-1][c].lvl();
			if(verifCreature(l-1,c-1,lvl) || verifCreature(l-1,c+1,lvl)
					|| verifCreature(l-2,c,lvl) || verifCreature(l,c+1,lvl)
					|| verifCreature(l,c-1,lvl) || verifCreature(l+1,c,lvl)){
				lvlMax=lvl;
			}
		}if(c-1>=0 && monde[l][c-1] instanceof Creature
				&& monde[l][c-1].lvl()<9 && monde[l][c-1].lvl()>lvlMax){
			lvl=monde[l][c-1].lvl();
			if(verifCreature(l+1,c-1,lvl) || verifCreature(l-1,c-1,lvl)
					|| verifCreature(l,c-2,lvl) || verifCreature(l,c+1,lvl)
					|| verifCreature(l+1,c,lvl) || verifCreature(l-1,c,lvl)){
				lvlMax=lvl;
			}
		}if(c+1<Constantes.NB_COL && monde[l][c+1] instanceof Creature
				&& monde[l][c+1].lvl()<9 && monde[l][c+1].lvl()>lvlMax){
			lvl=monde[l][c+1].lvl();
			if(verifCreature(l+1,c+1,lvl) || verifCreature(l-1,c+1,lvl)
					|| verifCreature(l,c+2,lvl) || verifCreature(l,c-1,lvl)
					|| verifCreature(l+1,c,lvl) || verifCreature(l-1,c,lvl)){
				lvlMax=lvl;
			}
		}if(lvlMax>0){
			// When no level qualifies, nothing is written and the cell stays empty; otherwise a
			// creature of that level is placed and merged on a worker thread like a normal
			// placement.
			monde[l][c]=new Creature(this,lvlMax);
			monde[l][c].setLigCol(true,l,c);
			nextLvl=monde[l][c].lvl();
			achievementsLvl(nextLvl);

			final int lig=l;
			final int col=c;
			threadAnimationCasePosee=new Thread("Animation fusion de case"){
				@Override
				public void run() {
					verifFusion(lig, col);
					achievementsLvl(nextLvl);
					affichescoreFixe(lig,col);
				}
			};
			threadAnimationCasePosee.start();
		}
	}

	/**
	 * Ignored in the tutorial; because of the short-circuit on `tuto==0`, `memZupo` is never
	 * touched there.
	 */
	private void achievementsLvl(int lvl){
		if(tuto==0 && lvl>1 && !memZupo[lvl-1]){
			memZupo[lvl-1]=true;
		}
	}

	/**
	 * Independent ifs, so one large jump (for example to 600000) sets every lower milestone at
	 * once.
	 */
	private void achievementsScore(int score){
		if(!million && score>=1000000){
			million=true;
		}if(!cinqcentmille && score>=500000){
			cinqcentmille=true;
		}if(!deuxcentmille && score>=200000){
			deuxcentmille=true;
		}if(!centmille && score>=100000){
			centmille=true;
		}if(!cinquantemille && score>=50000){
			cinquantemille=true;
		}
	}

	/**
	 * Clears the shared visit marks before each flood fill or movement pass.
	 */
	private void resetTest(){
		for(int i=0;i<Constantes.NB_LIG;i++){
			for(int j=0;j<Constantes.NB_COL;j++){
				test[i][j]=false;
			}
		}
	}

	private void resetBloque(){
		for(int i=0;i<Constantes.NB_LIG;i++){
			for(int j=0;j<Constantes.NB_COL;j++){
				bloque[i][j]=false;
			}
		}
	}

	// FYI : verifFusion et verifFusionMort ne semblent pas se conduire de la même façon

	public void verifFusion(int l,int c){
		// Counts the group connected to (l,c) at level `nextLvl`; level 9 creatures never merge,
		// because the count is skipped and stays 0.
		resetTest();
		int nb=0;
		if(monde[l][c].lvl()<9){
			nb=nbGroupe(l,c);
		}

		// Three or more cells: the whole group is removed, a creature one level higher takes
		// (l,c), and the method recurses to chain merges. Example: three level-1 cells make one
		// level 2, which merges again if it touches two level 2s.
		if(nb>=3){
			supprimeGroupe(l,c,l,c);
			nextLvl++;
			monde[l][c]=new Creature(this,nextLvl);
			monde[l][c].setLigCol(false,l,c);
			// Pause on the worker thread so each step of a chained merge is visible.
			try {
				Thread.sleep(130);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			// Bonus is the number of cells beyond three, so a group of five gives two extra thirds
			// of the new creature's points.
			addscoreFixe(monde[l][c], nb-3);
			verifFusion(l,c);
		}else{
			monde[l][c].setLigCol(true,l,c);
		}

	}

	/**
	 * Merges three or more connected `FeuMort` of `lvl` into one of level lvl+1, placed on the
	 * youngest cell of the group; a level 3 group gives `FeuMort.points4` and leaves no piece.
	 */
	public void verifFusionMort(int l, int c, int lvl){
		resetTest();
		int nb=nbGroupeMort(l,c,lvl);

		if(nb>=3){
			// In the tutorial, the merge is deferred: the cell and level are parked in
			// `ligpause`/`colpause`/`lvlpause` until the popup is tapped during step 4.
			if(tuto>0){

				ligpause=l;
				colpause=c;
				lvlpause=lvl;

				popUpTutoriel.setMessage(layout.getContext().getString(R.string.tuto5));
				popUpTutoriel.setTouchTheScreen(true);
				popUpTutoriel.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if(event.getAction()==MotionEvent.ACTION_DOWN && tuto==4){
							age_min=monde[ligpause][colpause].age();
							lig_jeune=ligpause;
							col_jeune=colpause;
							supprimeGroupeMort(ligpause,colpause,ligpause,colpause,lvlpause);
							if(lvlpause==3){
								scoreFixe=scoreFixe+FeuMort.points4;
							}else{
								monde[lig_jeune][col_jeune]=new FeuMort(current,lvlpause+1,0);
								monde[lig_jeune][col_jeune].setLigCol(true, lig_jeune, col_jeune);
								addscoreFixe(monde[lig_jeune][col_jeune], 0);
							}
							popUpTutoriel.setMessage(layout.getContext().getString(R.string.tuto6));
							popUpTutoriel.setTouchTheScreen(false);
							tuto++;
							flecheTuto.show();
							flecheTuto.positionToShow(-1.1f, 3.5f);
							return true;
						}else{
							return false;
						}
					}
				});
			}else{
				// `age_min` starts at (l,c); `supprimeGroupeMort` then moves
				// `lig_jeune`/`col_jeune` to any group member with a smaller age.
				age_min=monde[l][c].age();
				lig_jeune=l;
				col_jeune=c;
				supprimeGroupeMort(l,c,lig_jeune,col_jeune,lvl);
				// Level 3 is the top `FeuMort` level here: the group only scores and vanishes.
				if(lvl==3){
					scoreFixe=scoreFixe+FeuMort.points4;
				}else{
					if(!montagne && lvl+1==2){
						montagne=true;
					}else if(!volcan && lvl+1==3){
						volcan=true;
					}
					// The new piece is placed before recursion, so it can chain into a merge at
					// the next level.
					monde[lig_jeune][col_jeune]=new FeuMort(this,lvl+1,0);
					monde[lig_jeune][col_jeune].setLigCol(true, lig_jeune, col_jeune);
					try {
						Thread.sleep(130);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					addscoreFixe(monde[lig_jeune][col_jeune], nb-3);
					verifFusionMort(lig_jeune,col_jeune,lvl+1);
				}
			}
		}
	}

	/**
	 * Cell and level of a tutorial `FeuMort` merge waiting for the popup tap.
	 */
	private int ligpause;
	private int colpause;
	private int lvlpause;

	// Return le nombre de feu mort adjacent du même niveau
	public int nbGroupeMort(int l,int c,int lvl){
		// Flood fill over the four orthogonal directions; `test` stops cells from being counted
		// twice, so `resetTest` must run before the first call.
		if (monde[l][c] instanceof FeuMort && !test[l][c]
				&& monde[l][c].lvl()==lvl){
			int nb=1;
			test[l][c]=true;
			if (l+1<Constantes.NB_LIG) {
				nb+=nbGroupeMort(l+1,c,lvl);
			}
			if (c+1<Constantes.NB_COL) {
				nb+=nbGroupeMort(l,c+1,lvl);
			}
			if (l-1>=0){
				nb+=nbGroupeMort(l-1,c,lvl);
			}
			if (c-1>=0){
				nb+=nbGroupeMort(l,c-1,lvl);
			}
			return nb;
		}else{
			return 0;
		}
	}

	// Return le nombre de Zupo adjacent du même niveau
	public int nbGroupe(int l,int c){
		// Same flood fill as `nbGroupeMort`, but it matches creatures whose level equals
		// `nextLvl`, not the level of the start cell.
		if (monde[l][c] instanceof Creature && !test[l][c]
				&& monde[l][c].lvl()==nextLvl){
			int nb=1;
			test[l][c]=true;
			if (l+1<Constantes.NB_LIG) {
				nb+=nbGroupe(l+1,c);
			}
			if (c+1<Constantes.NB_COL) {
				nb+=nbGroupe(l,c+1);
			}
			if (l-1>=0){
				nb+=nbGroupe(l-1,c);
			}
			if (c-1>=0){
				nb+=nbGroupe(l,c-1);
			}
			return nb;
		}else{
			return 0;
		}
	}

	/** Supprime les FeuMort adjacents de niveau lvl
	 * 
	 * @param l case courante
	 * @param c case courante
	 * @param l1 case sur laquelle effectuer l'animation
	 * @param c1 case sur laquelle effectuer l'animation
	 * @param lvl niveau des FeuMort à supprimer
	 */
	public void supprimeGroupeMort(int l,int c,int l1,int c1,int lvl){
		if(monde[l][c] instanceof FeuMort && monde[l][c].lvl()==lvl){
			// Removal sets each cell to `null`, which itself stops revisits, so no `test` marks
			// are needed here.
			if(monde[l][c].age()<age_min){
				age_min=monde[l][c].age();
				col_jeune=c;
				lig_jeune=l;
			}
			monde[l][c].meurt(l1,c1);
			dying.add(monde[l][c]);
			monde[l][c]=null;
			if (l+1<Constantes.NB_LIG){
				supprimeGroupeMort(l+1,c,l1,c1,lvl);
			}
			if (c+1<Constantes.NB_COL) {
				supprimeGroupeMort(l,c+1,l1,c1,lvl);
			}
			if (l-1>=0) {
				supprimeGroupeMort(l-1,c,l1,c1,lvl);
			}
			if (c-1>=0) {
				supprimeGroupeMort(l,c-1,l1,c1,lvl);
			}
		}
	}

	/** Ajout des points à scoreFixe, le bonus dépendant du nombre de cases fusionnées au-delà de trois
	 * 
	 * @param ce Case posée
	 * @param bonus Augmentation des points gagnants en fonction de la fusion
	 */
	private void addscoreFixe(Case ce,int bonus){
		// Points plus one third of them per extra cell, in integer division. Example: if
		// `points()` were 30 and bonus 2, the gain is 30+10*2=50.
		scoreFixe+=ce.points()+ce.points()/3*bonus;
		achievementsScore(scoreFixe);
	}

	/** Supprime les Zupo adjacent de niveau nextLvl
	 * 
	 * @param l case courante
	 * @param c case courante
	 * @param l1 case sur laquelle effectuer l'animation
	 * @param c1 case sur laquelle effectuer l'animation
	 */
	public void supprimeGroupe(int l,int c,int l1,int c1){
		// Each removed creature starts its death animation toward (l1,c1) and stays drawn through
		// `dying`.
		if(monde[l][c] instanceof Creature && monde[l][c].lvl()==nextLvl){
			monde[l][c].meurt(l1,c1);
			dying.add(monde[l][c]);
			monde[l][c]=null;
			if (l+1<Constantes.NB_LIG){
				supprimeGroupe(l+1,c,l1,c1);
			}
			if (c+1<Constantes.NB_COL) {
				supprimeGroupe(l, c+1,l1,c1);
			}
			if (l-1>=0) {
				supprimeGroupe(l-1, c,l1,c1);
			}
			if (c-1>=0) {
				supprimeGroupe(l, c-1,l1,c1);
			}
		}
	}

	/**
	 * Ends a turn: choose the hand piece, move electricity, then fire, age `FeuMort`, and test for
	 * the end of the game.
	 */
	public void nextTour(boolean nouveauNextPick){
		// Reads as (nouveauNextPick && tuto==0) || tuto==5; tutorial steps 2 to 4 force a fixed
		// hand piece, and with `false` in a normal game the hand is kept.
		if(nouveauNextPick && tuto==0 || tuto==5){
			nextPick();
		}else if(tuto==2){
			nextPick=new Creature(this,1);
		}else if(tuto==3){
			nextPick=new Feu(this,0);
		}else if(tuto==4){
			nextPick=new Feu(this,0);
		}
		nextPick.goPickPosition();
		mooveElectricite();
		mooveFeu();
		vieillir();
		// The game ends when no cell is empty and the bar is not available.
		win=(nbCasesVides()==0 && !barreCD.dispo());
	}

	/**
	 * Row-major scan that returns true at the first `Rune` and false after the last row.
	 */
	private boolean haveRune(){
		boolean rune=false;
		int i=0,j=0;
		while(!rune){
			if(j==Constantes.NB_COL){
				i++;
				j=0;
				if(i==Constantes.NB_LIG){
					return rune;
				}
			}
			if(monde[i][j] instanceof Rune){
				rune=true;
			}
			j++;
		}
		return rune;
	}

	/**
	 * Ages every `FeuMort` once per turn; age decides which cell receives a merged `FeuMort`.
	 */
	private void vieillir() {
		for (int l=0;l<Constantes.NB_LIG;l++){
			for(int c=0;c<Constantes.NB_COL;c++){
				if(monde[l][c] instanceof FeuMort){
					((FeuMort)monde[l][c]).vieillir();
				}
			}
		}
	}

	/**
	 * Deletes the piece at (l,c) and subtracts its points; returns whether anything was removed so
	 * the caller knows to draw a new hand piece.
	 */
	public boolean remove(int l,int c){
		tempscoreFixe=scoreFixe;
		boolean isRemoved=false;
		// Tutorial step 6 accepts only cell (1,1), replaces it with its `meurt(true)` result, and
		// ends the activity on the next popup tap.
		if(tuto==6 && l==1 && c==1){
			monde[l][c]=monde[l][c].meurt(true);
			popUpTutoriel.setMessage(layout.getContext().getString(R.string.tuto8));
			popUpTutoriel.setTouchTheScreen(true);
			popUpTutoriel.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					((Activity)layout.getContext()).finish();
					animCristalRemoveEffect=true;
					return true;
				}
			});
			flecheTuto.hide();
			affichescoreFixe(l,c);
			animCristalRemoveEffect=true;
			isRemoved=true;
		}else 

			if(tuto==0 && l>=0 && l<Constantes.NB_LIG && c>=0 && c<Constantes.NB_COL && monde[l][c]!=null){
				// Electricity and fire move afterwards, so the freed cell can be used at once, but
				// nothing ages and no new piece is drawn.
				scoreFixe-=monde[l][c].points();
				dying.add(monde[l][c]);
				monde[l][c].meurt(true);
				monde[l][c]=null;
				mooveElectricite();
				mooveFeu();
				affichescoreFixe(l,c);
				animCristalRemoveEffect=true;
				isRemoved=true;
			}
		return isRemoved;
	}

	/**
	 * `test` marks destinations, so a piece moved to a later cell of the scan does not move twice
	 * in one pass.
	 */
	public void mooveElectricite(){
		resetTest();
		for(int i=0;i<Constantes.NB_LIG;i++){
			for(int j=0;j<Constantes.NB_COL;j++){
				if (monde[i][j] instanceof Electricite && !test[i][j]){
					((Electricite)monde[i][j]).vieillir();
					deplaceElectricite(i,j);
				}
			}
		}
	}

	/**
	 * Linear count of `null` cells, used by movement, `testMort` and the end-of-game test.
	 */
	public int nbCasesVides(){
		int nb=0;
		for(int l=0;l<Constantes.NB_LIG;l++){
			for(int c=0;c<Constantes.NB_COL;c++){
				if (monde[l][c]==null){
					nb++;
				}
			}
		}
		return nb;
	}

	/**
	 * On a full grid the piece is replaced in place by its `meurt(true)` result; otherwise it
	 * jumps to an empty cell chosen uniformly at random.
	 */
	public void deplaceElectricite(int l,int c){
		if (nbCasesVides()==0){
			monde[l][c]=monde[l][c].meurt(true);
			monde[l][c].setLigCol(true,l,c);
		}else{
			Random r=new Random();
			// k is in 1..empty count, and the scan stops on the k-th empty cell in row-major
			// order. Example: with empties at (0,2), (1,0) and (3,4), k=2 selects (1,0). j starts
			// at -1 so that the first step checks (0,0).
			int k=r.nextInt(nbCasesVides())+1;
			int i=0,j=-1;
			while(k>0){
				j++;
				if (j==Constantes.NB_COL){
					j=0;
					i++;
				}
				if (monde[i][j]==null){
					k--;
				}
			}
			monde[l][c].setLigCol(true,i,j);
			monde[i][j]=monde[l][c];
			test[i][j]=true;
			monde[l][c]=null;
		}
	}

	/**
	 * Each fire ages, then moves to a random empty orthogonal neighbour or is marked blocked;
	 * `verifMort` runs once all fires have had their turn.
	 */
	public void mooveFeu(){
		resetTest();
		resetBloque();
		for(int i=0;i<Constantes.NB_LIG;i++){
			for(int j=0;j<Constantes.NB_COL;j++){
				if (!test[i][j] && monde[i][j] instanceof Feu){
					((Feu)monde[i][j]).vieillir();
					// A nonzero count guarantees the random retry in `deplaceFeu` will find a free
					// direction.
					if (nbDirectionDispo(i,j)==0){
						bloque[i][j]=true;
					}else{
						deplaceFeu(i,j);
					}
				}
			}
		}
		verifMort();
	}

	/**
	 * Each blocked fire gets a fresh `test` so that `testMort` explores its blocked region from
	 * scratch; afterwards every `FeuMort` on the grid is checked for a level-1 merge.
	 */
	public void verifMort(){
		for(int l=0;l<Constantes.NB_LIG;l++){
			for(int c=0;c<Constantes.NB_COL;c++){
				resetTest();
				if (bloque[l][c]){
					if (testMort(l,c)){
						tue(l,c);
					}
				}
			}
		}
		// Only level-1 groups start here; higher levels are reached through the recursion in
		// `verifFusionMort`.
		for(int i=0;i<Constantes.NB_LIG;i++){
			for(int j=0;j<Constantes.NB_COL;j++){
				if (monde[i][j] instanceof FeuMort){
					verifFusionMort(i,j,1);
				}
			}
		}
	}

	/**
	 * Adds the piece to `dying`, replaces it by its `meurt(true)` result, and clears its blocked
	 * mark.
	 */
	public void tue(int l,int c){
		dying.add(monde[l][c]);
		monde[l][c]=monde[l][c].meurt(true);
		monde[l][c].setLigCol(true,l,c);
		bloque[l][c]=false;
	}

	public boolean testMort(int l,int c){
		boolean res=true;
		test[l][c]=true;
		// The region of connected blocked fires survives if any of its edges touches an empty cell
		// or an unblocked `Feu`, or touches an `Electricite` while the grid still has an empty
		// cell. Neighbours are checked on the current grid, so a cell freed later in the pass
		// still counts.
		if(l+1<Constantes.NB_LIG && !test[l+1][c]){
			if(monde[l+1][c] instanceof Feu && bloque[l+1][c]){
				if (res && testMort(l+1,c)){
					res=true;
				}else{
					res=false;
				}
			}else if(monde[l+1][c] instanceof Feu || monde[l+1][c]==null
					|| monde[l+1][c] instanceof Electricite && nbCasesVides()>0){
				return false;
			}
		}
		if(c+1<Constantes.NB_COL && !test[l][c+1]){
			if(monde[l][c+1] instanceof Feu && bloque[l][c+1]){
				if (res && testMort(l,c+1)){
					res=true;
				}else{
					res=false;
				}
			}else if(monde[l][c+1] instanceof Feu || monde[l][c+1]==null
					|| monde[l][c+1] instanceof Electricite && nbCasesVides()>0){
				return false;
			}
		}
		if(l-1>=0 && !test[l-1][c]){
			if(monde[l-1][c] instanceof Feu && bloque[l-1][c]){
				if (res && testMort(l-1,c)){
					res=true;
				}else{
					res=false;
				}
			}else if(monde[l-1][c] instanceof Feu || monde[l-1][c]==null
					|| monde[l-1][c] instanceof Electricite && nbCasesVides()>0){
				return false;
			}
		}
		if(c-1>=0 && !test[l][c-1]){
			if(monde[l][c-1] instanceof Feu && bloque[l][c-1]){
				if (res && testMort(l,c-1)){
					res=true;
				}else{
					res=false;
				}
			}else if(monde[l][c-1] instanceof Feu || monde[l][c-1]==null
					|| monde[l][c-1] instanceof Electricite && nbCasesVides()>0){
				return false;
			}
		}
		return res;
	}

	/**
	 * Retries random directions 0–3 (down, up, right, left) until one is in bounds and empty, then
	 * moves the piece and marks its new cell in `test`.
	 */
	public void deplaceFeu(int l,int c){
		boolean copie=false;
		Random r=new Random();
		int i;
		while(!copie){
			i=r.nextInt(4);
			if (i==0 && l+1<Constantes.NB_LIG
					&& monde[l+1][c]==null){
				((Feu)monde[l][c]).deplaceBot();
				monde[l+1][c]=monde[l][c];
				monde[l][c]=null;
				test[l+1][c]=true;
				copie=true;
			}else if (i==1 && l-1>=0 && monde[l-1][c]==null){
				((Feu)monde[l][c]).deplaceTop();
				monde[l-1][c]=monde[l][c];
				monde[l][c]=null;
				test[l-1][c]=true;
				copie=true;
			}else if (i==2 && c+1<Constantes.NB_COL
					&& monde[l][c+1]==null){
				((Feu)monde[l][c]).deplaceRight();
				monde[l][c+1]=monde[l][c];
				monde[l][c]=null;
				test[l][c+1]=true;
				copie=true;
			}else if (i==3 && c-1>=0 && monde[l][c-1]==null){
				((Feu)monde[l][c]).deplaceLeft();
				monde[l][c-1]=monde[l][c];
				monde[l][c]=null;
				test[l][c-1]=true;
				copie=true;
			}
		}
	}

	// Retourne le nombre de directions disponible pour le déplacement du Feu monde[l][c] (vide => 1 et non vide => 0)
	public int nbDirectionDispo(int l,int c){
		int nb=0;
		// Stops at the first free direction, so the result is only 0 or 1, as the comment above
		// states.
		if (l+1<Constantes.NB_LIG && monde[l+1][c]==null){
			nb++;
		}else if (l-1>=0 && monde[l-1][c]==null){
			nb++;
		}else if (c+1<Constantes.NB_COL && monde[l][c+1]==null){
			nb++;
		}else if (c-1>=0 && monde[l][c-1]==null){
			nb++;
		}
		return nb;
	}

	public void setMondeVue(VueMonde monde) {
		this.mondeVue=monde;
	}

	/**
	 * Runs only once per board, because `fenScore` is set at the end. A new record saves a
	 * screenshot and shows a popup; any end awards shop money.
	 */
	public void fenetreWin(){
		if(fenScore==null){
			if(scoreFixe>SaveScore.score){
				SaveScore.score=scoreFixe;
				// `win` and `drawEffects` are switched off only for the duration of the capture,
				// then restored.
				if(scorePicture==null){
					win=false;
					mondeVue.drawEffects=false;
					Bitmap bit=CaptureScore.capture(mondeVue,Constantes.COTE*Constantes.NB_COL,Constantes.COTE*Constantes.NB_LIG+ZupoActivity.HEIGHT_CARTOUCHE);
					mondeVue.drawEffects=true;
					win=true;
					scorePicture=bit;
					popUpTutoriel=new PopUpView(mondeVue.getContext(),mondeVue.getWidth(),(int) (Constantes.COTE*2.3f),mondeVue.getContext().getString(R.string.newRecord));
				}else{
					popUpTutoriel=new PopUpView(mondeVue.getContext(),mondeVue.getWidth(),(int) (Constantes.COTE*2.3f),mondeVue.getContext().getString(R.string.use_the_shop));
				}
				popUpTutoriel.setText_padding(5);
				popUpTutoriel.setFont("Foo.ttf");
				RelativeLayout layoutParent=(RelativeLayout) ((Activity)mondeVue.getContext()).findViewById(R.id.layoutParent);
				layoutParent.addView(popUpTutoriel);
				RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) popUpTutoriel.getLayoutParams();
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				lp.setMargins(5,5,5,5);
				popUpTutoriel.setTouchTheScreen(true);
				popUpTutoriel.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// The first release drops the screenshot and swaps the message; the next
						// one closes the activity.
						if(event.getAction()==MotionEvent.ACTION_UP){
							if(scorePicture!=null){
								scorePicture=null;
								popUpTutoriel.setMessage(mondeVue.getContext().getString(R.string.use_the_shop));
							}else{
								((Activity)mondeVue.getContext()).finish();
							}
						}
						return true;
					}
				});
				SaveScore.scorePicture=scorePicture;
				try {
					SaveScore.save();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// One coin per 1000 points, with at least one. Example: 23456 gives 23, and 500 gives
			// 1.
			int p=Math.max(1,scoreFixe/1000);
			fenScore=new FenetrePoints(layout.getContext(),p);
			Shop.argent=Shop.argent+p;
			try {
				Shop.save(mondeVue.getContext());
			} catch (IOException e) {
				e.printStackTrace();
			}
			((Activity)layout.getContext()).setResult(1);
		}
	}

	/**
	 * Writes grid, score, hand piece and bar count to the private file "Data2.sv", replacing any
	 * earlier save.
	 */
	public void save() throws IOException{
		// Les objets sauvegardé sont les suivants :
		// - Le tableau monde (Case[i][j])
		// - Le record (int)
		// - La nextPick (Case)
		// - Nombre de coups disponible

		FileOutputStream fileout=layout.getContext().openFileOutput("Data2.sv",Context.MODE_PRIVATE);
		ObjectOutputStream oos=new ObjectOutputStream(fileout);
		oos.writeObject(new MondeSave(this.monde,this.scoreFixe,this.nextPick,nb_cd));
		oos.close();
		fileout.close();
	}

	/**
	 * True when "Data2.sv" can be opened through `SaveScore.ctx`, which therefore must be set
	 * first.
	 */
	public static boolean testContinue(){
		try {
			SaveScore.ctx.openFileInput("Data2.sv").close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public Arrow getFlecheTuto() {
		return flecheTuto;
	}

	/**
	 * Returns `null` when no save file exists; the caller then passes the result to the restoring
	 * constructor.
	 */
	public static MondeSave charger() throws ClassNotFoundException, IOException{

		FileInputStream in;
		try {
			in = SaveScore.ctx.openFileInput("Data2.sv");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		ObjectInputStream ois=new ObjectInputStream(in);
		MondeSave sauv=(MondeSave) ois.readObject();
		ois.close();
		return sauv;
	}

	/**
	 * Picks the background tile of cell (l,col) from which orthogonal in-grid neighbours hold no
	 * creature. The grid edge never counts.
	 */
	public void dessineNESO(Canvas c,int l,int col){
		int nb=0;
		boolean n=false,s=false,e=false,o=false,a=false,b=false,d=false,f=false;
		// The local flags `s`, `e`, `n` and `o` mark the cells below, right, above and left; `nb`
		// counts them.
		if(l+1<Constantes.NB_LIG && !(monde[l+1][col] instanceof Creature)){
			nb++;
			s=true;
		}if(col+1<Constantes.NB_COL && !(monde[l][col+1] instanceof Creature)){
			nb++;
			e=true;
		}if(l-1>=0 && !(monde[l-1][col] instanceof Creature)){
			nb++;
			n=true;
		}if(col-1>=0 && !(monde[l][col-1] instanceof Creature)){
			nb++;
			o=true;
		}if(nb>=2){
			// Diagonal creatures are looked at only with two or more flags set: `a` above right,
			// `b` below right, `d` below left, `f` above left.
			if(l-1>=0 && col+1<Constantes.NB_COL && monde[l-1][col+1] instanceof Creature){
				a=true;
			}if(l+1<Constantes.NB_LIG && col+1<Constantes.NB_COL && monde[l+1][col+1] instanceof Creature){
				b=true;
			}if(l+1<Constantes.NB_LIG && col-1>=0 && monde[l+1][col-1] instanceof Creature){
				d=true;
			}if(l-1>=0 && col-1>=0 && monde[l-1][col-1] instanceof Creature){
				f=true;
			}
		}
		// Pixel rectangle of the cell, offset downward by the header height `HEIGHT_CARTOUCHE`.
		int i=col*Constantes.COTE,j=(l)*Constantes.COTE+ZupoActivity.HEIGHT_CARTOUCHE;
		Rect dst=new Rect(i,j,i+Constantes.COTE,j+Constantes.COTE);
		// Example: a cell with creatures on all four sides gives nb=0 and the `vide` tile.
		if(nb==0){
			c.drawBitmap(Monde.vide,null,dst,null);
		}else if(nb==4){
			// Fourteen specific diagonal patterns are matched; no diagonals and all four diagonals
			// both fall through to plain `neso`.
			if(a && !b && !d && !f){
				c.drawBitmap(Monde.neso_1,null,dst,null);
			}else if(!a && b && !d && !f){
				c.drawBitmap(Monde.neso_2,null,dst,null);
			}else if(!a && !b && d && !f){
				c.drawBitmap(Monde.neso_3,null,dst,null);
			}else if(!a && !b && !d && f){
				c.drawBitmap(Monde.neso_4,null,dst,null);
			}else if(a && b && !d && !f){
				c.drawBitmap(Monde.neso_12,null,dst,null);
			}else if(!a && b && d && !f){
				c.drawBitmap(Monde.neso_23,null,dst,null);
			}else if(!a && !b && d && f){
				c.drawBitmap(Monde.neso_34,null,dst,null);
			}else if(a && !b && !d && f){
				c.drawBitmap(Monde.neso_14,null,dst,null);
			}else if(a && !b && d && !f){
				c.drawBitmap(Monde.neso_13,null,dst,null);
			}else if(!a && b && !d && f){
				c.drawBitmap(Monde.neso_24,null,dst,null);
			}else if(!a && b && d && f){
				c.drawBitmap(Monde.neso_234,null,dst,null);
			}else if(a && !b && d && f){
				c.drawBitmap(Monde.neso_134,null,dst,null);
			}else if(a && b && !d && f){
				c.drawBitmap(Monde.neso_124,null,dst,null);
			}else if(a && b && d && !f){
				c.drawBitmap(Monde.neso_123,null,dst,null);
			}else{
				c.drawBitmap(Monde.neso,null,dst,null);
			}
		}else if(nb==3){
			// With three flags, the missing side picks the family, and only the diagonals between
			// two set sides count.
			if(!n){
				if(b && d){
					c.drawBitmap(Monde.eso_23,null,dst,null);
				}else if(b){
					c.drawBitmap(Monde.eso_2,null,dst,null);
				}else if(d){
					c.drawBitmap(Monde.eso_3,null,dst,null);
				}else{
					c.drawBitmap(Monde.eso,null,dst,null);
				}
			}else if(!s){
				if(a && f){
					c.drawBitmap(Monde.neo_14,null,dst,null);
				}else if(a){
					c.drawBitmap(Monde.neo_1,null,dst,null);
				}else if(f){
					c.drawBitmap(Monde.neo_4,null,dst,null);
				}else{
					c.drawBitmap(Monde.neo,null,dst,null);
				}
			}else if(!e){
				if(d && f){
					c.drawBitmap(Monde.nso_34,null,dst,null);
				}else if(d){
					c.drawBitmap(Monde.nso_3,null,dst,null);
				}else if(f){
					c.drawBitmap(Monde.nso_4,null,dst,null);
				}else{
					c.drawBitmap(Monde.nso,null,dst,null);
				}
			}else{
				if(a && b){
					c.drawBitmap(Monde.nes_12,null,dst,null);
				}else if(a){
					c.drawBitmap(Monde.nes_1,null,dst,null);
				}else if(b){
					c.drawBitmap(Monde.nes_2,null,dst,null);
				}else{
					c.drawBitmap(Monde.nes,null,dst,null);
				}
			}
		}else if(nb==1){
			if(n){
				c.drawBitmap(Monde.n,null,dst,null);
			}else if(s){
				c.drawBitmap(Monde.s,null,dst,null);
			}else if(e){
				c.drawBitmap(Monde.e,null,dst,null);
			}else{
				c.drawBitmap(Monde.o,null,dst,null);
			}
		}else{
			// Opposite pairs (`ns`, `eo`) have no diagonal variant; each adjacent pair has one
			// diagonal variant.
			if(n && e){
				if(a){
					c.drawBitmap(Monde.ne_1,null,dst,null);
				}else{
					c.drawBitmap(Monde.ne,null,dst,null);
				}
			}else if(n && s){
				c.drawBitmap(Monde.ns,null,dst,null);
			}else if(n && o){
				if(f){
					c.drawBitmap(Monde.no_4,null,dst,null);
				}else{
					c.drawBitmap(Monde.no,null,dst,null);
				}
			}else if(e && s){
				if(b){
					c.drawBitmap(Monde.es_2,null,dst,null);
				}else{
					c.drawBitmap(Monde.es,null,dst,null);
				}
			}else if(e && o){
				c.drawBitmap(Monde.eo,null,dst,null);
			}else if(o && s){
				if(d){
					c.drawBitmap(Monde.so_3,null,dst,null);
				}else{
					c.drawBitmap(Monde.so,null,dst,null);
				}
			}
		}
	}

	public void dessineNextPick(Canvas c){
		nextPick.dessine(c);
	}

	/**
	 * Background first, then pieces row by row, then the dying pieces, clouds, end window and
	 * screenshot, each drawn on top of the ones before.
	 */
	public void dessine(Canvas c){
		int i=-1;
		for(int l=0;l<Constantes.NB_LIG;l++){
			for(int col=0;col<Constantes.NB_COL;col++){
				if(!(monde[l][col] instanceof Creature)){
					dessineNESO(c,l,col);
				}
			}
		}
		if(nextPick!=null){
			// Converts the hand piece's y pixel into a row, so that it is drawn before that row's
			// pieces; cells in later rows then overlap it.
			i=(nextPick.getY()-ZupoActivity.HEIGHT_CARTOUCHE)/Constantes.COTE;// recup ligne
		}
		for(int l=0;l<Constantes.NB_LIG;l++){
			// A hand piece above or below the grid (i out of range) is drawn after all rows.
			if(nextPick!=null && l==i){// Permet la gestion z index
				dessineNextPick(c);
			}
			for(int col=0;col<Constantes.NB_COL;col++){
				if(monde[l][col]!=null){
					monde[l][col].dessine(c);
				}
			}
		}
		if(nextPick!=null && (i<0 || i>=Constantes.NB_LIG)){// Permet la gestion z index
			dessineNextPick(c);
		}
		// Holds the permit while iterating `dying`, so `killInstance` cannot remove an entry in
		// the middle of the loop.
		try {
			delete.acquire();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		for(int h=0;h<dying.size();h++){
			dying.get(h).dessine(c);
		}
		delete.release();
		if(mondeVue.drawEffects) {
			nuages.dessine(c);
		}
		// `fenetreWin` runs only once, on the first draw after `win` is set, guarded by
		// `fenScore`.
		if(win){fenetreWin();}
		if(fenScore!=null){fenScore.onDraw(c);}
		if(scorePicture!=null){
			c.drawBitmap(scorePicture,0,0,null);
		}
	}

	/**
	 * Stops every cell's thread, then ends the score thread's loop at its next 40 ms tick.
	 */
	public void stopThread() {
		for(int i=0;i<Constantes.NB_LIG;i++){
			for(int j=0;j<Constantes.NB_COL;j++){
				if(monde[i][j]!=null){
					monde[i][j].killThread();
				}
			}
		}
		threadContinue=false;
	}

	/**
	 * Removal takes the same permit as the loop in `dessine`.
	 */
	public void killInstance(Case i) {
		if(dying.contains(i)){
			try {
				delete.acquire();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			dying.remove(i);
			delete.release();
		}
	}

	/**
	 * Snaps the hand and every piece to their grid positions without animation, walking the rows
	 * from the bottom up.
	 */
	public void miseAJourPositions(){
		nextPick.goPickPosition();
		for (int i=Constantes.NB_LIG-1;i>=0;i--){
			for (int j=0;j<Constantes.NB_COL;j++){
				if (monde[i][j]!=null){
					monde[i][j].setLigCol(false, i, j);
				}
			}
		}
	}

	/**
	 * No bounds check; i must be a row below `NB_LIG` and j a column below `NB_COL`.
	 */
	public Case getCase(int i,int j){
		return monde[i][j];
	}

	public PopUpView getPopUpTutoriel() {
		return popUpTutoriel;
	}

	/**
	 * Same end-of-game test as at the end of `nextTour`, usable without playing a turn.
	 */
	public void checkVictoire(){
		win=(nbCasesVides()==0 && !barreCD.dispo());
	}
}

/*
 * Builds the game's start menu and loads every shared bitmap the game needs. onCreate makes the
 * window full screen and passes the display size to Constantes. It then shows a loading view and a
 * pulsing logo, and starts a background thread that runs init(), which renders each drawable into
 * a fixed-size bitmap stored in static fields of the game classes. When init() ends, the thread
 * posts an empty message to afterLoading, whose handler builds the button column on the main
 * thread, removes the loading view and sometimes adds a rating prompt. The buttons start
 * ZupoActivity with "continue" and "tuto" extras, and onActivityResult updates continue_ from the
 * game's result code. onResume forwards to the ad SDK, loads the shop state and, once init() has
 * run, calls verifVarStatic to rebuild any static bitmap that is null.
 */
package com.bralevan.ZupoPuzzle.ihm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bralevan.ZupoPuzzle.R;
import com.bralevan.ZupoPuzzle.cases.Creature;
import com.bralevan.ZupoPuzzle.cases.Cristal;
import com.bralevan.ZupoPuzzle.cases.CristalRemove;
import com.bralevan.ZupoPuzzle.cases.Electricite;
import com.bralevan.ZupoPuzzle.cases.Feu;
import com.bralevan.ZupoPuzzle.cases.FeuMort;
import com.bralevan.ZupoPuzzle.cases.Pierre;
import com.bralevan.ZupoPuzzle.engines.Monde;
import com.bralevan.ZupoPuzzle.engines.Nuage;
import com.bralevan.ZupoPuzzle.engines.SaveScore;
import com.bralevan.ZupoPuzzle.ihm.custom_views.Arrow;
import com.bralevan.ZupoPuzzle.ihm.custom_views.AskRating;
import com.bralevan.ZupoPuzzle.ihm.custom_views.BackgroundPopUp;
import com.bralevan.ZupoPuzzle.ihm.custom_views.BarreScore;
import com.bralevan.ZupoPuzzle.ihm.custom_views.BoutonZupo;
import com.bralevan.ZupoPuzzle.ihm.custom_views.Loading;
import com.bralevan.ZupoPuzzle.ihm.custom_views.PubTimer;
import com.bralevan.ZupoPuzzle.ihm.custom_views.Shop;
import com.bralevan.ZupoPuzzle.ihm.custom_views.VueMonde;
import com.bralevan.ZupoPuzzle.utils.Constantes;
import com.bralevan.ZupoPuzzle.vignettes.Vignette;
import com.bralevan.ZupoPuzzle.vignettes.vBarFaster;
import com.bralevan.ZupoPuzzle.vignettes.vCristal;
import com.bralevan.ZupoPuzzle.vignettes.vCristalDepart;
import com.bralevan.ZupoPuzzle.vignettes.vCristalDepartBis;
import com.bralevan.ZupoPuzzle.vignettes.vInstabar;
import com.bralevan.ZupoPuzzle.vignettes.vRune;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppAd.AdMode;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.video.VideoListener;

import java.io.File;
import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Random;

/**
 * Owns the menu's view tree and the flags that decide whether the game starts fresh, resumes, or
 * first shows an ad or the tutorial.
 */
public class MenuActivity extends Activity {
	/**
	 * Root container that every screen element is added to: loading view, logo, button column and
	 * the shop, score and rating overlays. Children added later draw on top of earlier ones.
	 */
	private FrameLayout total;
	/**
	 * Set to true only as the last step of init(). onResume reads it so that verifVarStatic runs
	 * only after the first full load has finished.
	 */
	private boolean init=false;
	private LinearLayout layout;
	private BoutonZupo btnAfficheScore;
	private ImageView scorePicture;
	/**
	 * Alias for this activity. Anonymous listeners and the handler use it where a Context is
	 * needed.
	 */
	private MenuActivity ctx = this;
	/**
	 * True when a saved game can be resumed. It picks the new-game button label and the "continue"
	 * extra, and onActivityResult rewrites it from the game's result code.
	 */
	private boolean continue_ = false;
	/**
	 * Set to this activity inside init(), on the loading thread.
	 */
	public static Context context;
	/**
	 * Non-null while a shop overlay opened from the shop button is tracked. onBackPressed asks it
	 * to close before doing anything else.
	 */
	public  Shop shop=null;
	private Bitmap img_newGame, img_continueGame, img_help, img_achievement, img_ranking;
	private Bitmap img_newGame_select,img_continueGame_select,img_help_select, img_achievement_select,img_ranking_select;
	private BoutonZupo b_newGame, b_Shop;
	/**
	 * Handler created on the main thread by preparationThreadPostChargement. Its handleMessage
	 * therefore runs on the main thread, even though the loading thread is the one that sends the
	 * message.
	 */
	private Handler afterLoading;
	private ImageView b_help;
	private Bitmap bmpBouton, bmpBoutShop, bmpBoutShopSelect;
	private Loading loading;
	private Animation pop_anim, depop_anim;
	/**
	 * Set by the rewarded-video listener when a video completes. onResume reads it to start the
	 * game, then clears it so each completed video starts the game only once.
	 */
	private boolean videoJustPlayed = false;
	/**
	 * Ad SDK instance created in init(). It is static, so the video listener and the handler reach
	 * the same instance.
	 */
	public static StartAppAd startAppAd;

	
	/**
	 * Runs on the main thread. It sets up the window and the loading screen, then hands the heavy
	 * bitmap work to a background thread so the loading animation keeps playing.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The display size is read before anything is drawn, because the values passed to
		// Constantes.config below set the sizes used for the logo and for every bitmap in init().
		Display d = getWindowManager().getDefaultDisplay();
		// Window features must be requested before setContentView, which is called at the end of
		// this method; requesting them later throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Receives height and width before any Constantes size is read below or in init().
		Constantes.config(d.getHeight(), d.getWidth());
		
		getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.background_menu));
		
		// A FrameLayout stacks its children, so the logo added after the loading view is drawn
		// over it.
		total = new FrameLayout(ctx);
		
		loading = new Loading(this);
		total.addView(loading);
		
		// The buttons are created here on the main thread rather than in the handler, so they
		// exist when the handler reads them; onActivityResult also relabels b_newGame later.
		b_newGame = new BoutonZupo(ctx, getString(R.string.new_));
		b_Shop = new BoutonZupo(ctx, getString(R.string.shop));
		
	    // The handler must exist before the loading thread starts. That thread calls
	    // afterLoading.sendMessage when init() ends and would find a null field if the handler
	    // were built after it.
	    preparationThreadPostChargement();

	    /* Thread pour charger les données.*/
		new Thread("Thread chargement des donnees. (Images, donnees...)") {
			// Runs init() off the main thread because it renders well over a hundred bitmaps. The
			// empty Message carries no data; its arrival alone tells the handler that every static
			// bitmap is ready.
			public void run() {
				/* CHARGEMENT DE TOUT */
				init();
				
				/* A la fin, on envoie un message pour passer au menu */
				afterLoading.sendMessage(new Message());
			}
		}.start();
		
		/* ON CHARGE LE LOGO */
		ImageView logo = new ImageView(this);
		// The logo is rendered at the full window size, so it covers the whole screen.
		logo.setImageBitmap(prepareBitmap(getResources().getDrawable(R.drawable.background_menu_logo), Constantes.WIDTH_FEN, Constantes.HEIGHT_FEN));
		
		/* On ajoute et affiche tout */
		total.addView(logo);
		
		// The scale grows toward the right because its pivot is the top-left corner, so the
		// translate moves left by half of the extra width to keep the logo centred. With a 480 px
		// wide window, 25 % growth adds 120 px and the shift is -60 px.
		double ratio = 1.25d;
		Animation animLogo_scale = new ScaleAnimation(1, (float)ratio, 1, (float)ratio);
		Animation animLogo_translate = new TranslateAnimation(0, (float)(-(ratio-1)*Constantes.WIDTH_FEN/2), 0, 0);
		// Both parts use REVERSE and INFINITE with the same 200 ms duration, so they stay in step
		// and the logo pulses in and out until the menu replaces the loading screen.
		animLogo_translate.setRepeatMode(Animation.REVERSE);
		animLogo_translate.setRepeatCount(Animation.INFINITE);
		animLogo_scale.setDuration(200);
		animLogo_scale.setInterpolator(new AccelerateDecelerateInterpolator());
		animLogo_scale.setRepeatMode(Animation.REVERSE);
		animLogo_scale.setRepeatCount(Animation.INFINITE);
		animLogo_translate.setDuration(200);
		animLogo_translate.setInterpolator(new AccelerateDecelerateInterpolator());
		// The set runs the scale and the translate together on the logo.
		AnimationSet animLogo = new AnimationSet(true);
		animLogo.addAnimation(animLogo_scale);
		animLogo.addAnimation(animLogo_translate);
		logo.startAnimation(animLogo);
				
		// Starts the loading view's own animation, which runs while init() works on the other
		// thread.
		loading.anim();
		
		// Shows the container only after the loading view and the logo are inside it, so the first
		// frame already has them.
		ctx.setContentView(total);

	}

	
	/**
	 * Prépare le thread post-chargement des elements sus-cités
	 */
	private void preparationThreadPostChargement() {
		// Builds the whole menu once the loading thread signals that init() is done. All bitmaps
		// it uses, and startAppAd, exist by then because init() assigns them before the message is
		// sent.
		afterLoading = new Handler() {
			public void handleMessage(Message msg) {
				// Starts fetching a rewarded video straight away, so one may be ready by the time
				// the player taps the new-game button.
				startAppAd.loadAd(AdMode.REWARDED_VIDEO);
				// Fade-in from fully transparent to opaque over 600 ms. It is applied to the
				// button column once that column is on screen.
				Animation animPop = new AlphaAnimation(0, 1);
				animPop.setDuration(600);
				
				// SaveScore needs its context before charger() loads the saved scores. A failed
				// load is only printed, and the menu is still built.
				SaveScore.ctx = ctx;
				
				try {
					SaveScore.charger();
				} catch (IOException e) {e.printStackTrace();
				} catch (ClassNotFoundException e) {e.printStackTrace();
				}
				
				layout = new LinearLayout(ctx);
				// The sides and the bottom get one sixth of the window width, and BOTTOM gravity
				// stacks the buttons at the foot of the screen. With a 480 px width each margin is
				// 80 px.
				layout.setPadding(Constantes.WIDTH_FEN / 6, 0, Constantes.WIDTH_FEN / 6, Constantes.WIDTH_FEN / 6);
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.setGravity(Gravity.BOTTOM);
				
				LinearLayout tool = new LinearLayout(ctx);
				tool.setOrientation(LinearLayout.HORIZONTAL);
				tool.setPadding(0, 0, 0, 0);
				tool.setGravity(Gravity.CENTER);
				
				// Vertical button padding is 1 % of the window height, for example 8 px on an 800
				// px tall screen.
				int paddingVerticalBoutons = Constantes.HEIGHT_FEN / 100;
				b_newGame.setPadding(0, paddingVerticalBoutons, 0, paddingVerticalBoutons);
				b_Shop.setPadding(0, paddingVerticalBoutons, 0, paddingVerticalBoutons);

				// The label and continue_ are fixed from the saved game once per menu build. After
				// that, onActivityResult keeps them in sync.
				if (Monde.testContinue()) {
					b_newGame.setText(getString(R.string.continue_));
					continue_ = true;
				} else {
					b_newGame.setText(getString(R.string.new_));
					continue_ = false;
				}
								
				// Decides on release what a tap on the main button does. It returns false for
				// every event, so the button's own touch handling still receives it.
				b_newGame.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View arg0, MotionEvent e) {
						// On press the label is rewritten from continue_, so it matches the
						// current state before the release is handled.
						if (e.getAction() == MotionEvent.ACTION_DOWN) {
							
							if (continue_) {
								b_newGame.setText(getString(R.string.continue_));
							} else {
								b_newGame.setText(getString(R.string.new_));
							}
						}

						else if (e.getAction() == MotionEvent.ACTION_UP) {
							// Draws a fresh number for the one-in-four chance of showing an ad
							// before the game starts.
							Random rd = new Random();
							Intent intent = new Intent(MenuActivity.this, ZupoActivity.class);
							// Both names resolve to files in the app's private files directory.
							// Only whether each file exists is used here.
							File filePub = getFileStreamPath("elif.buP");
							boolean pub = false;
							File fileTuto = getFileStreamPath("tuto.seen");
							// The tutorial is due when its marker file is missing, which is the
							// case on the first tap after install.
							boolean tuto = !fileTuto.exists();
							
							// Every branch checks semClick, so the tap does nothing while
							// verifVarStatic is rebuilding bitmaps. The branches are tried in
							// order: tutorial first, then the ad, then a new game, then the saved
							// game.
							if(semClick && tuto){
								try {
									// The call creates the empty marker file.
									ctx.openFileOutput("tuto.seen", Context.MODE_PRIVATE).close();
								} catch (IOException e1) {
									e1.printStackTrace();
								}
								
								// Starts the tutorial without a result request, so
								// onActivityResult is not called when it ends and the label is
								// left as it was.
								intent.putExtra("tuto", true);
								startActivity(intent);
								
							} else if(semClick && pub){
								startAppAd.showAd();
								
								if (continue_) {
									b_newGame.setText(getString(R.string.continue_));
								} else {
									b_newGame.setText(getString(R.string.new_));
								}
								
							} else if(semClick && startAppAd.isNetworkAvailable() && startAppAd.isReady() && rd.nextInt(4) == 0){
								if (continue_) {
									b_newGame.setText(getString(R.string.continue_));
								} else {
									b_newGame.setText(getString(R.string.new_));
								}
								
								try {
									// Creates the marker file for a shown ad. The video listener
									// in init() deletes it once the video completes.
									filePub.createNewFile();
								} catch (IOException e1) {
									e1.printStackTrace();
								}
								
								// After a completed video the listener sets videoJustPlayed, and
								// onResume then starts the game with the current continue_ value.
								startAppAd.showAd();

							/* PAS DE CONTINUATION */
							} else if (semClick && !continue_) {
								b_newGame.setText(getString(R.string.new_));
								intent.putExtra("continue", false);
								intent.putExtra("tuto", false);
								// Request code 1 makes the game's result code decide, in
								// onActivityResult, whether the label becomes "new" or "continue".
								startActivityForResult(intent, 1);
							
							/* CONTINUATION */	
							} else if (semClick) {
								b_newGame.setText(getString(R.string.continue_));
								intent.putExtra("continue", true);
								intent.putExtra("tuto", false);
								startActivityForResult(intent, 1);
							}

						
						}
						return false;
					}
				});

				// The help button is a plain image that swaps between the normal bitmap and the
				// selected bitmap prepared in init().
				b_help = new ImageView(ctx);
				b_help.setImageBitmap(img_help);

				// Returns true for press and release so that both reach this listener. It shows
				// the selected image while the finger is down and restores the normal image on
				// release before starting the tutorial. Every other action returns false.
				b_help.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View arg0, MotionEvent e) {
						
						if (e.getAction() == MotionEvent.ACTION_DOWN) {
							b_help.setImageBitmap(img_help_select);
						}

						else if (e.getAction() == MotionEvent.ACTION_UP) {
							b_help.setImageBitmap(img_help);
							Intent intent = new Intent(MenuActivity.this, ZupoActivity.class);
							// The help button always starts the tutorial, whether or not its
							// marker file exists.
							intent.putExtra("tuto", true);
							startActivity(intent);
						} else {
							return false;
						}
						return true;
					}
				});

				// Each release adds a new Shop overlay over the whole menu and keeps a reference
				// to it, so the back key can close it.
				b_Shop.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View arg0, MotionEvent e) {
						if(e.getAction() == MotionEvent.ACTION_UP){

							shop = new Shop(total);
							total.addView(shop);
						} 
						return false;
					}
				});
				// Fixed 15 px side padding, not scaled with the screen.
				b_help.setPadding(15, 0, 15, 0);

				btnAfficheScore = new BoutonZupo(ctx, getString(R.string.bouton_score));
				btnAfficheScore.setPadding(0, paddingVerticalBoutons, 0, paddingVerticalBoutons);
				
				// Adds the saved score picture as a full-window overlay. A new ImageView is
				// assigned to scorePicture on each release, but it is added to the screen only
				// when SaveScore holds a picture.
				btnAfficheScore.setOnTouchListener(new View.OnTouchListener() {				
					@Override
					public boolean onTouch(View view, MotionEvent motionEvent) {
						if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
							
							scorePicture = new ImageView(ctx);
							if(SaveScore.scorePicture != null) {
								scorePicture.setImageBitmap(SaveScore.scorePicture);
								total.addView(scorePicture);
								
								// Alpha 20 out of 255 gives a faint black tint, about 8 %, behind
								// the score picture.
								scorePicture.setBackgroundColor(Color.argb(20, 0, 0, 0));
								total.invalidate();
								
							}
							
							// Tapping the overlay closes it through fermeImageScore, the same path
							// the back key uses.
							scorePicture.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									fermeImageScore();
								}});
						}
						else {
							return false;
						}
						return false;
					}
				});
				
				// The order of these calls sets the vertical order: new game, shop, scores, then
				// the row that holds the help button.
				layout.addView(b_newGame);
				layout.addView(b_Shop);
				
				layout.addView(btnAfficheScore);
				layout.addView(tool);
				total.addView(layout);
				tool.addView(b_help);

				// The loading view is stopped and removed in the same pass in which the button
				// column starts to fade in, so both are never shown together for long.
				loading.kill();
				layout.startAnimation(animPop);
				total.removeView(loading);
				
				// One menu build in five may show a rating prompt. The two marker files decide
				// which kind: if exactly one of them is missing, the prompt for that one is shown;
				// if both exist, nothing is shown; if neither exists, a coin flip picks the kind.
				Random rd = new Random();
				int i = rd.nextInt(5);
				if(i == 0){
					File fileAsked = getFileStreamPath("sds.lk");
					File fileFacebook = getFileStreamPath("sdkjs.gh");
					
					if(fileAsked.exists() || fileFacebook.exists()){
						// The first file missing leads to AskRating with true, and the second
						// missing leads to false, checked in that order.
						if(!fileAsked.exists()){
							AskRating ask = new AskRating(true, total);
							total.addView(ask);
						} else if(!fileFacebook.exists()){
							AskRating ask = new AskRating(false, total);
							total.addView(ask);
						}
					} else {
						// nextInt(2) gives 0 or 1, each about half the time, to pick the prompt
						// kind when neither marker exists.
						int j = rd.nextInt(2);
						
						if(j == 0){
							AskRating ask = new AskRating(false, total);
							total.addView(ask);
						} else {
							AskRating ask = new AskRating(true, total);
							total.addView(ask);
						}
					}
				}
			
			}
		};
	}

	/**
	 * Static flag read by the new-game listener and onActivityResult. It is false while
	 * verifVarStatic is running and true otherwise.
	 */
	private static boolean semClick = true; //Sert à supprimer les clicks memes durant un chargement.
	/**
	 * Called from onResume after the first load. It renders only the static bitmaps and frame
	 * lists that are null, so those still held are not rebuilt. Sizes match init(): most tiles are
	 * COTE square, and the taller sprites (arrow, creature levels 1, 2, 8 and 9, fire, third dead
	 * fire) are COTE wide and 1.5 COTE tall, for example 60 x 90 px when COTE is 60.
	 */
	public static void verifVarStatic(Context ctx){
		semClick = false;
		if (Arrow.bitmapArrow == null) {
			Arrow.bitmapArrow = prepareBitmap(ctx.getResources().getDrawable(R.drawable.arrow), Constantes.COTE, (int) (Constantes.COTE * 1.5));
		}
		/* CREATURE */
		 if (Creature.case_lvl1 == null) {
			 // Each single creature bitmap is checked before the frame lists below, because most
			 // lists reuse it as their first frame.
			 Creature.case_lvl1 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl1_1),Constantes.COTE, (int) (Constantes.COTE * 1.5));
		 }
		 if (Creature.case_lvl2 == null) {
			 Creature.case_lvl2 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl2_1),Constantes.COTE, (int) (Constantes.COTE * 1.5));
		 }
		 if (Creature.case_lvl3 == null) {
			 Creature.case_lvl3 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl3_1),Constantes.COTE, Constantes.COTE);
		 }
		 if (Creature.case_lvl4 == null) {
			 Creature.case_lvl4 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl4_1),Constantes.COTE, Constantes.COTE);
		 }
		 if (Creature.case_lvl5 == null) {
			 Creature.case_lvl5 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl5_1),Constantes.COTE, Constantes.COTE);
		 }
		 if (Creature.case_lvl6 == null) {
			 Creature.case_lvl6 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl6_1),Constantes.COTE, Constantes.COTE);
		 }
		 if (Creature.case_lvl7 == null) {
			 Creature.case_lvl7 = prepareBitmap( ctx.getResources().getDrawable(R.drawable.case_lvl7),Constantes.COTE, Constantes.COTE);
		 }
		 if (Creature.case_lvl8 == null) {
			 Creature.case_lvl8 = prepareBitmap( ctx.getResources().getDrawable(R.drawable.case_lvl8),Constantes.COTE, (int) (Constantes.COTE * 1.5));
		 }
		 if (Creature.case_lvl9 == null) {
			 Creature.case_lvl9 = prepareBitmap( ctx.getResources().getDrawable(R.drawable.case_lvl9),Constantes.COTE, (int) (Constantes.COTE * 1.5));
		 }

		/* AUTRES TYPES */
		 if (Electricite.case_electricite == null) {
			 Electricite.case_electricite = prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_electricite),Constantes.COTE, Constantes.COTE);
		 }
		 if (Feu.case_feu == null) {
			 Feu.case_feu = prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_feu_1),Constantes.COTE, (int) (Constantes.COTE * 1.5));
		 }
		 if (FeuMort.case_feumort1 == null) {
			 FeuMort.case_feumort1 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_feumort1),Constantes.COTE, Constantes.COTE);
		 }
		 if (FeuMort.case_feumort2 == null) {
			 FeuMort.case_feumort2 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_feumort2),Constantes.COTE, Constantes.COTE);
		 }
		 if (FeuMort.case_feumort3 == null) {
			 FeuMort.case_feumort3 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_feumort3),Constantes.COTE, (int) (Constantes.COTE * 1.5));
		 }
		 if (Pierre.case_pierre == null) {
			 Pierre.case_pierre = prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_pierre),Constantes.COTE, Constantes.COTE);
		 }

		/* ANIMATIONS */
		 if (Monde.vide == null) {
			 Monde.vide = prepareBitmap(ctx.getResources().getDrawable(R.drawable.vide),Constantes.COTE, Constantes.COTE);
		 }
		 if (Monde.neso == null) {
			 Monde.neso = prepareBitmap(ctx.getResources().getDrawable(R.drawable.neso),Constantes.COTE, Constantes.COTE);
		 }
		 if (Monde.e == null) {
			 Monde.e = prepareBitmap(ctx.getResources().getDrawable(R.drawable.e),Constantes.COTE, Constantes.COTE);
		 }
		 if (Monde.eo == null) {
			 Monde.eo = prepareBitmap(ctx.getResources().getDrawable(R.drawable.eo),Constantes.COTE, Constantes.COTE);
		 }
		 if (Monde.es == null) {
			 Monde.es = prepareBitmap(ctx.getResources().getDrawable(R.drawable.es),Constantes.COTE, Constantes.COTE);
		 }
		 if (Monde.eso == null) {
			 Monde.eso = prepareBitmap(ctx.getResources().getDrawable(R.drawable.eso),Constantes.COTE, Constantes.COTE);
		 }
		 if (Monde.n == null) {
			 Monde.n = prepareBitmap( ctx.getResources().getDrawable(R.drawable.n),Constantes.COTE, Constantes.COTE);
		 }
		 if (Monde.ne == null) {
			 Monde.ne = prepareBitmap(ctx.getResources().getDrawable(R.drawable.ne),Constantes.COTE, Constantes.COTE);
		 }
		 if (Monde.neo == null) {
			 Monde.neo = prepareBitmap(ctx.getResources().getDrawable(R.drawable.neo),Constantes.COTE, Constantes.COTE);
		 }
		 if (Monde.nes == null) {
			 Monde.nes = prepareBitmap( ctx.getResources().getDrawable(R.drawable.nes),Constantes.COTE, Constantes.COTE);
		 }
		 if (Monde.no == null) {
			 Monde.no = prepareBitmap(ctx.getResources().getDrawable(R.drawable.no),Constantes.COTE, Constantes.COTE);
		 }
		 if (Monde.ns == null) {
			 Monde.ns = prepareBitmap(ctx.getResources().getDrawable(R.drawable.ns),Constantes.COTE, Constantes.COTE);
		 }
		 if (Monde.nso == null) {
			 Monde.nso = prepareBitmap(ctx.getResources().getDrawable(R.drawable.nso),Constantes.COTE, Constantes.COTE);
		 }
		 if (Monde.o == null) {
			 Monde.o = prepareBitmap(ctx.getResources().getDrawable(R.drawable.o),Constantes.COTE, Constantes.COTE);
		 }
		 if (Monde.s == null) {
			 Monde.s = prepareBitmap(ctx.getResources().getDrawable(R.drawable.s),Constantes.COTE, Constantes.COTE);
		 }
		 if (Monde.se == null) {
			 Monde.se = prepareBitmap(ctx.getResources().getDrawable(R.drawable.s),Constantes.COTE, Constantes.COTE);
		 }
		 if (Monde.so == null) {
			 Monde.so = prepareBitmap(ctx.getResources().getDrawable(R.drawable.so),Constantes.COTE, Constantes.COTE);
		 }
		 if (Monde.es_2 == null) {
			 Monde.es_2 = prepareBitmap( ctx.getResources().getDrawable(R.drawable.es_2),Constantes.COTE, Constantes.COTE);
		 }
		 if (Monde.eso_2 == null) {
			 Monde.eso_2 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.eso_2),Constantes.COTE, Constantes.COTE);
		 }
		 if (Monde.eso_3 == null) {
			 Monde.eso_3 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.eso_3),Constantes.COTE, Constantes.COTE);
		 }
		 if (Monde.eso_23 == null) {
			 Monde.eso_23 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.eso_23),Constantes.COTE, Constantes.COTE);
		 }	
		 if (Monde.ne_1 == null) {
			 Monde.ne_1 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.ne_1),Constantes.COTE, Constantes.COTE);
		 }
		 if (Monde.neo_1 == null) {
			 Monde.neo_1 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.neo_1),Constantes.COTE, Constantes.COTE);
		 }
		 if (Monde.neo_4 == null) {
			 Monde.neo_4 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.neo_4),Constantes.COTE, Constantes.COTE);
		 }
		 if (Monde.neo_14 == null) {
			 Monde.neo_14 = prepareBitmap( ctx.getResources().getDrawable(R.drawable.neo_14),Constantes.COTE, Constantes.COTE);
		 }		
		 if (Monde.nes_1 == null) {
			 Monde.nes_1 = prepareBitmap( ctx.getResources().getDrawable(R.drawable.nes_1),Constantes.COTE, Constantes.COTE);
		 }
		 if (Monde.nes_2 == null) {
			 Monde.nes_2 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.nes_2),Constantes.COTE, Constantes.COTE);
		 }
		 if (Monde.nes_12 == null) {
			 Monde.nes_12 = prepareBitmap( ctx.getResources().getDrawable(R.drawable.nes_12),Constantes.COTE, Constantes.COTE);
		 }
		 if (Monde.neso_1 == null) {
			 Monde.neso_1 = prepareBitmap( ctx.getResources().getDrawable(R.drawable.neso_1),Constantes.COTE, Constantes.COTE);
		 }		
		 if (Monde.neso_2 == null) {
			 Monde.neso_2 = prepareBitmap( ctx.getResources().getDrawable(R.drawable.neso_2),Constantes.COTE, Constantes.COTE);
		 }
		 if (Monde.neso_3 == null) {
			 Monde.neso_3 = prepareBitmap( ctx.getResources().getDrawable(R.drawable.neso_3),Constantes.COTE, Constantes.COTE);
		 }
		 if (Monde.neso_4 == null) {
			 Monde.neso_4 = prepareBitmap( ctx.getResources().getDrawable(R.drawable.neso_4),Constantes.COTE, Constantes.COTE);
		 }	
		 if (Monde.neso_12 == null) {
			 Monde.neso_12 = prepareBitmap( ctx.getResources().getDrawable(R.drawable.neso_12),Constantes.COTE, Constantes.COTE);
		 }		
		 if (Monde.neso_23 == null) {
			 Monde.neso_23 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.neso_23),Constantes.COTE, Constantes.COTE);
		 }
		 if (Monde.neso_34 == null) {
			 Monde.neso_34 = prepareBitmap( ctx.getResources().getDrawable(R.drawable.neso_34),Constantes.COTE, Constantes.COTE);
		 }	
		 if (Monde.neso_14 == null) {
			 Monde.neso_14 = prepareBitmap( ctx.getResources().getDrawable(R.drawable.neso_14),Constantes.COTE, Constantes.COTE);
		 }
		 if (Monde.neso_13 == null) {
			 Monde.neso_13 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.neso_13),Constantes.COTE, Constantes.COTE);
		 }	
		 if (Monde.neso_24 == null) {
			 Monde.neso_24 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.neso_24),Constantes.COTE, Constantes.COTE);
		 }
		 if (Monde.neso_234 == null) {
			 Monde.neso_234 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.neso_234),Constantes.COTE, Constantes.COTE);
		 }	
		 if (Monde.neso_134 == null) {
			 Monde.neso_134 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.neso_134),Constantes.COTE, Constantes.COTE);
		 }
		 if (Monde.neso_124 == null) {
			 Monde.neso_124 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.neso_124),Constantes.COTE, Constantes.COTE);
		 }
		 if (Monde.neso_123 == null) {
			 Monde.neso_123 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.neso_123),Constantes.COTE, Constantes.COTE);
		 }	
		 if (Monde.no_4 == null) {
			 Monde.no_4 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.no_4),Constantes.COTE, Constantes.COTE);
		 }
		 if (Monde.so_3 == null) {
			 Monde.so_3 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.so_3),Constantes.COTE, Constantes.COTE);
		 }
		 if (Monde.nso_3 == null) {
			 Monde.nso_3 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.nso_3),Constantes.COTE, Constantes.COTE);
		 }
		 if (Monde.nso_4 == null) {
			 Monde.nso_4 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.nso_4),Constantes.COTE, Constantes.COTE);
		 }	
		 if (Monde.nso_34 == null) {
			 Monde.nso_34 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.nso_34),Constantes.COTE, Constantes.COTE);
		 }	
		 
		 /* MONDE */
		 if (VueMonde.bmp_cartouche == null) {
			 // The banner keeps a width-to-height ratio of 1 to 0.512. With a 480 px width it is
			 // 245 px tall, since 245.76 is truncated.
			 VueMonde.bmp_cartouche = prepareBitmap(ctx.getResources().getDrawable(R.drawable.cartouche), Constantes.WIDTH_FEN, (int) (Constantes.WIDTH_FEN * 0.512));
		 }
		 if (VueMonde.bmp_cartouche_fond == null) {
			 VueMonde.bmp_cartouche_fond = prepareBitmap(ctx.getResources().getDrawable(R.drawable.cartouche_fond), Constantes.WIDTH_FEN,
						(int) (Constantes.WIDTH_FEN * 0.512));
		 }

		/* ANIMATIONS */
			if (Creature.animLvl1 == null) {
				// The level 1 list has nine frames: case_lvl1 followed by case_lvl1_2 to
				// case_lvl1_9.
				Creature.animLvl1 = new ArrayList<Bitmap>();
				Creature.animLvl1.add(Creature.case_lvl1);
				Creature.animLvl1.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl1_2),
						Constantes.COTE, (int) (Constantes.COTE * 1.5)));
				Creature.animLvl1.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl1_3),
						Constantes.COTE, (int) (Constantes.COTE * 1.5)));
				Creature.animLvl1.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl1_4),
						Constantes.COTE, (int) (Constantes.COTE * 1.5)));
				Creature.animLvl1.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl1_5),
						Constantes.COTE, (int) (Constantes.COTE * 1.5)));
				Creature.animLvl1.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl1_6),
						Constantes.COTE, (int) (Constantes.COTE * 1.5)));
				Creature.animLvl1.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl1_7),
						Constantes.COTE, (int) (Constantes.COTE * 1.5)));
				Creature.animLvl1.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl1_8),
						Constantes.COTE, (int) (Constantes.COTE * 1.5)));
				Creature.animLvl1.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl1_9),
						Constantes.COTE, (int) (Constantes.COTE * 1.5)));
			}

			// The level 2 list has thirteen frames: case_lvl2 followed by case_lvl2_2 to
			// case_lvl2_13.
			if (Creature.animLvl2 == null) {
				Creature.animLvl2 = new ArrayList<Bitmap>();
				Creature.animLvl2.add(Creature.case_lvl2);
				Creature.animLvl2.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl2_2),
						Constantes.COTE, (int) (Constantes.COTE * 1.5)));
				Creature.animLvl2.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl2_3),
						Constantes.COTE, (int) (Constantes.COTE * 1.5)));
				Creature.animLvl2.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl2_4),
						Constantes.COTE, (int) (Constantes.COTE * 1.5)));
				Creature.animLvl2.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl2_5),
						Constantes.COTE, (int) (Constantes.COTE * 1.5)));
				Creature.animLvl2.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl2_6),
						Constantes.COTE, (int) (Constantes.COTE * 1.5)));
				Creature.animLvl2.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl2_7),
						Constantes.COTE, (int) (Constantes.COTE * 1.5)));
				Creature.animLvl2.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl2_8),
						Constantes.COTE, (int) (Constantes.COTE * 1.5)));
				Creature.animLvl2.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl2_9),
						Constantes.COTE, (int) (Constantes.COTE * 1.5)));
				Creature.animLvl2.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl2_10),
						Constantes.COTE, (int) (Constantes.COTE * 1.5)));
				Creature.animLvl2.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl2_11),
						Constantes.COTE, (int) (Constantes.COTE * 1.5)));
				Creature.animLvl2.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl2_12),
						Constantes.COTE, (int) (Constantes.COTE * 1.5)));
				Creature.animLvl2.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl2_13),
						Constantes.COTE, (int) (Constantes.COTE * 1.5)));
			}

			// Level 3 renders its first frame again from case_lvl3_1 instead of reusing case_lvl3,
			// which gives five frames in all.
			if (Creature.animLvl3 == null) {
				Creature.animLvl3 = new ArrayList<Bitmap>();
				Creature.animLvl3.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl3_1), Constantes.COTE,
						Constantes.COTE));
				Creature.animLvl3.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl3_2), Constantes.COTE,
						Constantes.COTE));
				Creature.animLvl3.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl3_3), Constantes.COTE,
						Constantes.COTE));
				Creature.animLvl3.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl3_4), Constantes.COTE,
						Constantes.COTE));
				Creature.animLvl3.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl3_5), Constantes.COTE,
						Constantes.COTE));
			}

			// The fire frame list is rebuilt on every call, even when it already exists. It holds
			// four frames, the first being Feu.case_feu.
			Feu.animFeu = new ArrayList<Bitmap>();
			Feu.animFeu.add(Feu.case_feu);
			Feu.animFeu.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_feu_2), Constantes.COTE,
					(int) (Constantes.COTE * 1.5)));
			Feu.animFeu.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_feu_3), Constantes.COTE,
					(int) (Constantes.COTE * 1.5)));
			Feu.animFeu.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_feu_4), Constantes.COTE,
					(int) (Constantes.COTE * 1.5)));

			// Levels 4 and 6 have five square frames each, and level 5 has nine. Each list starts
			// with its single creature bitmap.
			if (Creature.animLvl4 == null) {
				Creature.animLvl4 = new ArrayList<Bitmap>();
				Creature.animLvl4.add(Creature.case_lvl4);
				Creature.animLvl4.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl4_2), Constantes.COTE,
						Constantes.COTE));
				Creature.animLvl4.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl4_3), Constantes.COTE,
						Constantes.COTE));
				Creature.animLvl4.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl4_4), Constantes.COTE,
						Constantes.COTE));
				Creature.animLvl4.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl4_5), Constantes.COTE,
						Constantes.COTE));
			}

			if (Creature.animLvl5 == null) {
				Creature.animLvl5 = new ArrayList<Bitmap>();
				Creature.animLvl5.add(Creature.case_lvl5);
				Creature.animLvl5.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl5_2), Constantes.COTE,
						Constantes.COTE));
				Creature.animLvl5.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl5_3), Constantes.COTE,
						Constantes.COTE));
				Creature.animLvl5.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl5_4), Constantes.COTE,
						Constantes.COTE));
				Creature.animLvl5.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl5_5), Constantes.COTE,
						Constantes.COTE));
				Creature.animLvl5.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl5_6), Constantes.COTE,
						Constantes.COTE));
				Creature.animLvl5.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl5_7), Constantes.COTE,
						Constantes.COTE));
				Creature.animLvl5.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl5_8), Constantes.COTE,
						Constantes.COTE));
				Creature.animLvl5.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl5_9), Constantes.COTE,
						Constantes.COTE));
			}

			if (Creature.animLvl6 == null) {
				Creature.animLvl6 = new ArrayList<Bitmap>();
				Creature.animLvl6.add(Creature.case_lvl6);
				Creature.animLvl6.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl6_2), Constantes.COTE,
						Constantes.COTE));
				Creature.animLvl6.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl6_3), Constantes.COTE,
						Constantes.COTE));
				Creature.animLvl6.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl6_4), Constantes.COTE,
						Constantes.COTE));
				Creature.animLvl6.add(prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl6_5), Constantes.COTE,
						Constantes.COTE));
			}

		// Taps on the new-game button and relaunches from onActivityResult work again from here
		// on.
		semClick = true;
	}
	
	/**
	 * Runs each time the menu returns to the front, including after the game, the tutorial or an
	 * ad closes.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		// startAppAd is null until init() has created it on the loading thread, so the first
		// onResume, which can come before that, skips the forward.
		if(startAppAd != null){
			startAppAd.onResume();
		}
				
		// A completed rewarded video counts as permission to start the game. It starts with the
		// saved-game choice in effect, without the tutorial, and uses request code 1 like a normal
		// start.
		if(videoJustPlayed){
			Intent intent = new Intent(MenuActivity.this, ZupoActivity.class);
			
			intent.putExtra("continue", continue_);
			intent.putExtra("tuto", false);
			startActivityForResult(intent, 1);
			videoJustPlayed = false;
		}
		
		try {
			// Shop state is reloaded on each resume, so purchases saved in onStop, or elsewhere,
			// are in place before the shop opens. A failed load is only printed.
			Shop.charger(ctx);
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		// verifVarStatic is skipped until init() has finished, because before that the first full
		// load is still running on the loading thread.
		if(init){
			verifVarStatic(this);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();

		// Forwards the pause to the ad SDK when it exists, mirroring onResume.
		if(startAppAd != null){
			startAppAd.onPause();
		}
	}	
	
	/**
	 * Handles the return from the game. A result of 1 for request code 2 starts the game again.
	 * For any other request code, result 1 means no game is left to resume and any other result
	 * means one is.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This relaunch puts only "continue" in the intent, with no "tuto" extra, and is skipped
		// while semClick is false.
		if(requestCode == 2 && resultCode == 1){
			Intent intent = new Intent(MenuActivity.this, ZupoActivity.class);
			
			/* PAS DE CONTINUATION */
			if (semClick && !continue_) {
				intent.putExtra("continue", false);
				startActivityForResult(intent, 1);
			
			/* CONTINUATION */	
			} else if (semClick) {
				intent.putExtra("continue", true);
				startActivityForResult(intent, 1);
			}
		} else if (requestCode != 2 && resultCode != 1){
			// For example, a game that ends with resultCode 0 leaves the label on "continue", so
			// the next tap resumes it.
			b_newGame.setText(getString(R.string.continue_));
			continue_ = true;
		} else if (requestCode != 2){
			b_newGame.setText(getString(R.string.new_));
			continue_ = false;
		}
	}
	
	/**
	 * Renders a drawable into a new w by h bitmap with 4 bytes per pixel: it stretches the
	 * drawable's bounds to fill the bitmap and draws it through a Canvas. A full 480 x 800 window
	 * image takes 1,536,000 bytes. Width and height must be positive, or Bitmap.createBitmap
	 * throws.
	 */
	public static Bitmap prepareBitmap(Drawable drw, int w, int h) {
		Bitmap bd = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		drw.setBounds(0, 0, w, h);
		Canvas c = new Canvas(bd);
		drw.draw(c);
		return bd;
	}
		
	/**
	 * Runs on the loading thread. It sets up the ad SDK and fills every static bitmap, size and
	 * frame list the menu and the game read, then may wait up to about five seconds for an ad. It
	 * sets init last, so the flag means everything above is in place.
	 */
	public void init() {
		context = this;
		// The ad SDK is initialised before the StartAppAd instance is created from it.
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
		startAppAd = new StartAppAd(this);
		
		// The rating prompt images are square, both sides equal to the window width.
		AskRating.w = Constantes.WIDTH_FEN;
		AskRating.h = AskRating.w;
		AskRating.askRating = prepareBitmap(ctx.getResources().getDrawable(R.drawable.askrating), AskRating.w, AskRating.h);
		AskRating.askFacebook = prepareBitmap(ctx.getResources().getDrawable(R.drawable.askfacebook), AskRating.w, AskRating.h);
		// The tile and creature bitmaps below use the same sizes and resources as verifVarStatic,
		// which only fills in the ones that are null.
		Arrow.bitmapArrow = prepareBitmap(ctx.getResources().getDrawable(R.drawable.arrow), Constantes.COTE, (int) (Constantes.COTE * 1.5));
		/* CREATURE */
		Creature.case_lvl1 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl1_1),Constantes.COTE, (int) (Constantes.COTE * 1.5));
		Creature.case_lvl2 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl2_1),Constantes.COTE, (int) (Constantes.COTE * 1.5));
		Creature.case_lvl3 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl3_1),Constantes.COTE, Constantes.COTE);
		Creature.case_lvl4 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl4_1),Constantes.COTE, Constantes.COTE);
		Creature.case_lvl5 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl5_1),Constantes.COTE, Constantes.COTE);
		Creature.case_lvl6 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_lvl6_1),Constantes.COTE, Constantes.COTE);
		Creature.case_lvl7 = prepareBitmap( ctx.getResources().getDrawable(R.drawable.case_lvl7),Constantes.COTE, Constantes.COTE);
		Creature.case_lvl8 = prepareBitmap( ctx.getResources().getDrawable(R.drawable.case_lvl8),Constantes.COTE, (int) (Constantes.COTE * 1.5));
		Creature.case_lvl9 = prepareBitmap( ctx.getResources().getDrawable(R.drawable.case_lvl9),Constantes.COTE, (int) (Constantes.COTE * 1.5));
		/* AUTRES TYPES */
		Electricite.case_electricite = prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_electricite),Constantes.COTE, Constantes.COTE);
		Feu.case_feu = prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_feu_1),Constantes.COTE, (int) (Constantes.COTE * 1.5));
		FeuMort.case_feumort1 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_feumort1),Constantes.COTE, Constantes.COTE);
		FeuMort.case_feumort2 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_feumort2),Constantes.COTE, Constantes.COTE);
		FeuMort.case_feumort3 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_feumort3),Constantes.COTE, (int) (Constantes.COTE * 1.5));
		Pierre.case_pierre = prepareBitmap(ctx.getResources().getDrawable(R.drawable.case_pierre),Constantes.COTE, Constantes.COTE);		
		/* ANIMATIONS */
		Monde.vide = prepareBitmap(ctx.getResources().getDrawable(R.drawable.vide),Constantes.COTE, Constantes.COTE);
		Monde.neso = prepareBitmap(ctx.getResources().getDrawable(R.drawable.neso),Constantes.COTE, Constantes.COTE);
		Monde.e = prepareBitmap(ctx.getResources().getDrawable(R.drawable.e),Constantes.COTE, Constantes.COTE);
		Monde.eo = prepareBitmap(ctx.getResources().getDrawable(R.drawable.eo),Constantes.COTE, Constantes.COTE);
		Monde.es = prepareBitmap(ctx.getResources().getDrawable(R.drawable.es),Constantes.COTE, Constantes.COTE);
		Monde.eso = prepareBitmap(ctx.getResources().getDrawable(R.drawable.eso),Constantes.COTE, Constantes.COTE);
		Monde.n = prepareBitmap( ctx.getResources().getDrawable(R.drawable.n),Constantes.COTE, Constantes.COTE);
		Monde.ne = prepareBitmap(ctx.getResources().getDrawable(R.drawable.ne),Constantes.COTE, Constantes.COTE);
		Monde.neo = prepareBitmap(ctx.getResources().getDrawable(R.drawable.neo),Constantes.COTE, Constantes.COTE);
		Monde.nes = prepareBitmap( ctx.getResources().getDrawable(R.drawable.nes),Constantes.COTE, Constantes.COTE);
		Monde.no = prepareBitmap(ctx.getResources().getDrawable(R.drawable.no),Constantes.COTE, Constantes.COTE);
		Monde.ns = prepareBitmap(ctx.getResources().getDrawable(R.drawable.ns),Constantes.COTE, Constantes.COTE);
		Monde.nso = prepareBitmap(ctx.getResources().getDrawable(R.drawable.nso),Constantes.COTE, Constantes.COTE);
		Monde.o = prepareBitmap(ctx.getResources().getDrawable(R.drawable.o),Constantes.COTE, Constantes.COTE);
		Monde.s = prepareBitmap(ctx.getResources().getDrawable(R.drawable.s),Constantes.COTE, Constantes.COTE);
		Monde.se = prepareBitmap(ctx.getResources().getDrawable(R.drawable.s),Constantes.COTE, Constantes.COTE);
		Monde.so = prepareBitmap(ctx.getResources().getDrawable(R.drawable.so),Constantes.COTE, Constantes.COTE);
		Monde.es_2 = prepareBitmap( ctx.getResources().getDrawable(R.drawable.es_2),Constantes.COTE, Constantes.COTE);
		Monde.eso_2 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.eso_2),Constantes.COTE, Constantes.COTE);
		Monde.eso_3 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.eso_3),Constantes.COTE, Constantes.COTE);
		Monde.eso_23 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.eso_23),Constantes.COTE, Constantes.COTE);	
		Monde.ne_1 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.ne_1),Constantes.COTE, Constantes.COTE);
		Monde.neo_1 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.neo_1),Constantes.COTE, Constantes.COTE);
		Monde.neo_4 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.neo_4),Constantes.COTE, Constantes.COTE);
		Monde.neo_14 = prepareBitmap( ctx.getResources().getDrawable(R.drawable.neo_14),Constantes.COTE, Constantes.COTE);		
		Monde.nes_1 = prepareBitmap( ctx.getResources().getDrawable(R.drawable.nes_1),Constantes.COTE, Constantes.COTE);
		Monde.nes_2 = prepareBitmap( ctx.getResources().getDrawable(R.drawable.nes_2),Constantes.COTE, Constantes.COTE);
		Monde.nes_12 = prepareBitmap( ctx.getResources().getDrawable(R.drawable.nes_12),Constantes.COTE, Constantes.COTE);
		Monde.neso_1 = prepareBitmap( ctx.getResources().getDrawable(R.drawable.neso_1),Constantes.COTE, Constantes.COTE);		
		Monde.neso_2 = prepareBitmap( ctx.getResources().getDrawable(R.drawable.neso_2),Constantes.COTE, Constantes.COTE);
		Monde.neso_3 = prepareBitmap( ctx.getResources().getDrawable(R.drawable.neso_3),Constantes.COTE, Constantes.COTE);
		Monde.neso_4 = prepareBitmap( ctx.getResources().getDrawable(R.drawable.neso_4),Constantes.COTE, Constantes.COTE);	
		Monde.neso_12 = prepareBitmap( ctx.getResources().getDrawable(R.drawable.neso_12),Constantes.COTE, Constantes.COTE);		
		Monde.neso_23 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.neso_23),Constantes.COTE, Constantes.COTE);
		Monde.neso_34 = prepareBitmap( ctx.getResources().getDrawable(R.drawable.neso_34),Constantes.COTE, Constantes.COTE);	
		Monde.neso_14 = prepareBitmap( ctx.getResources().getDrawable(R.drawable.neso_14),Constantes.COTE, Constantes.COTE);
		Monde.neso_13 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.neso_13),Constantes.COTE, Constantes.COTE);	
		Monde.neso_24 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.neso_24),Constantes.COTE, Constantes.COTE);
		Monde.neso_234 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.neso_234),Constantes.COTE, Constantes.COTE);	
		Monde.neso_134 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.neso_134),Constantes.COTE, Constantes.COTE);
		Monde.neso_124 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.neso_124),Constantes.COTE, Constantes.COTE);
		Monde.neso_123 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.neso_123),Constantes.COTE, Constantes.COTE);	
		Monde.no_4 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.no_4),Constantes.COTE, Constantes.COTE);
		Monde.so_3 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.so_3),Constantes.COTE, Constantes.COTE);
		Monde.nso_3 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.nso_3),Constantes.COTE, Constantes.COTE);
		Monde.nso_4 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.nso_4),Constantes.COTE, Constantes.COTE);	
		Monde.nso_34 = prepareBitmap(ctx.getResources().getDrawable(R.drawable.nso_34),Constantes.COTE, Constantes.COTE);
		
		// Slides a view from one full window height above its place down to its place in 580 ms.
		pop_anim = new TranslateAnimation(0, 0, -Constantes.HEIGHT_FEN, 0);
		pop_anim.setDuration(580);
		
		depop_anim = new ScaleAnimation(0, 0, 0, -Constantes.HEIGHT_FEN);
		depop_anim.setDuration(580);
		
		// Menu buttons are sized from the window width: width / 1.75 wide and that width / 4.23
		// tall. With a 480 px width that is 274 x 64 px after truncation.
		BoutonZupo.bmp = prepareBitmap(ctx.getResources().getDrawable(R.drawable.bouton), 
				(int)(Constantes.WIDTH_FEN / 1.75), (int)(Constantes.WIDTH_FEN / 1.75 / 4.23));
		BoutonZupo.clickedBmp = prepareBitmap(ctx.getResources().getDrawable(R.drawable.bouton_clicked), 
				(int)(Constantes.WIDTH_FEN / 1.75), (int)(Constantes.WIDTH_FEN / 1.75 / 4.23));
		// bmpBouton is rendered from the same drawable at the same size as BoutonZupo.bmp, but it
		// is a separate bitmap.
		bmpBouton = prepareBitmap(ctx.getResources().getDrawable(R.drawable.bouton), 
				(int)(Constantes.WIDTH_FEN / 1.75), (int)(Constantes.WIDTH_FEN / 1.75 / 4.23));
		bmpBoutShop = prepareBitmap(ctx.getResources().getDrawable(R.drawable.bouton_shop), 
				(int)(Constantes.WIDTH_FEN / 1.75), (int)(Constantes.WIDTH_FEN / 1.75 / 4.23));
		bmpBoutShopSelect = prepareBitmap(ctx.getResources().getDrawable(R.drawable.bouton_shop_select), 
				(int)(Constantes.WIDTH_FEN / 1.75), (int)(Constantes.WIDTH_FEN / 1.75 / 4.23));
		img_newGame = prepareBitmap(ctx.getResources().getDrawable(R.drawable.new_), 
				(int)(Constantes.WIDTH_FEN / 1.75), (int)(Constantes.WIDTH_FEN / 1.75 / 4.23));
		img_newGame_select = prepareBitmap(ctx.getResources().getDrawable(R.drawable.new_sel), 
				(int)(Constantes.WIDTH_FEN / 1.75), (int)(Constantes.WIDTH_FEN / 1.75 / 4.23));
		img_continueGame = prepareBitmap(ctx.getResources().getDrawable(R.drawable.continue_), 
				(int)(Constantes.WIDTH_FEN / 1.75), (int)(Constantes.WIDTH_FEN / 1.75 / 4.23));
		img_continueGame_select = prepareBitmap(ctx.getResources().getDrawable(R.drawable.continue_sel), 
				(int)(Constantes.WIDTH_FEN / 1.75), (int)(Constantes.WIDTH_FEN / 1.75 / 4.23));
		// Small icons start from a base of (width / 1.75 / 4.5) by (width / 1.75 / 4.23) and are
		// scaled by 1.15 twice, that is 1.3225. With a 480 px width they come out at 80 x 85 px.
		img_help = prepareBitmap(ctx.getResources().getDrawable(R.drawable.help),
				(int)((Constantes.WIDTH_FEN / 1.75 / 4.5) * 1.15 * 1.15),
				(int)((Constantes.WIDTH_FEN / 1.75 / 4.23) * 1.15 * 1.15));
		img_help_select = prepareBitmap(ctx.getResources().getDrawable(R.drawable.help_select),
				(int)((Constantes.WIDTH_FEN / 1.75 / 4.5) * 1.15 * 1.15),
				(int)((Constantes.WIDTH_FEN / 1.75 / 4.23) * 1.15 * 1.15));
		img_ranking = prepareBitmap(ctx.getResources().getDrawable(R.drawable.ranking),
				(int)((Constantes.WIDTH_FEN / 1.75 / 4.5) * 1.15 * 1.15),
				(int)((Constantes.WIDTH_FEN / 1.75 / 4.23) * 1.15 * 1.15));
		img_ranking_select = prepareBitmap(getResources().getDrawable(R.drawable.ranking_select),
				(int)((Constantes.WIDTH_FEN / 1.75 / 4.5) * 1.15 * 1.15),
				(int)((Constantes.WIDTH_FEN / 1.75 / 4.23) * 1.15 * 1.15));
		// The achievement icons use a factor of 1.25 twice, that is 1.5625, which gives 95 x 101
		// px with a 480 px width.
		img_achievement = prepareBitmap(getResources().getDrawable(R.drawable.achievement),
				(int)((Constantes.WIDTH_FEN / 1.75 / 4.5) * 1.25 * 1.25),
				(int)((Constantes.WIDTH_FEN / 1.75 / 4.23) * 1.25 * 1.25));
		img_achievement_select = prepareBitmap(getResources().getDrawable(R.drawable.achievement_select),
				(int)((Constantes.WIDTH_FEN / 1.75 / 4.5) * 1.25 * 1.25),
				(int)((Constantes.WIDTH_FEN / 1.75 / 4.23) * 1.25 * 1.25));
		
		// Six square images, each one third of the window width, for example 160 px with a 480 px
		// width.
		PubTimer.pub1 = prepareBitmap(getResources().getDrawable(R.drawable.pub1),
				Constantes.WIDTH_FEN / 3, Constantes.WIDTH_FEN / 3);
		PubTimer.pub2 = prepareBitmap(getResources().getDrawable(R.drawable.pub2),
				Constantes.WIDTH_FEN / 3, Constantes.WIDTH_FEN / 3);
		PubTimer.pub3 = prepareBitmap(getResources().getDrawable(R.drawable.pub3),
				Constantes.WIDTH_FEN / 3, Constantes.WIDTH_FEN / 3);
		PubTimer.pub4 = prepareBitmap(getResources().getDrawable(R.drawable.pub4),
				Constantes.WIDTH_FEN / 3, Constantes.WIDTH_FEN / 3);
		PubTimer.pub5 = prepareBitmap(getResources().getDrawable(R.drawable.pub5),
				Constantes.WIDTH_FEN / 3, Constantes.WIDTH_FEN / 3);
		PubTimer.pub6 = prepareBitmap(getResources().getDrawable(R.drawable.pub6),
				Constantes.WIDTH_FEN / 3, Constantes.WIDTH_FEN / 3);
		

		/* ANIMATIONS */
		Creature.animLvl1 = new ArrayList<Bitmap>();
		Creature.animLvl1.add(Creature.case_lvl1);
		Creature.animLvl1.add(prepareBitmap(getResources().getDrawable(R.drawable.case_lvl1_2), Constantes.COTE, (int) (Constantes.COTE * 1.5)));
		Creature.animLvl1.add(prepareBitmap(getResources().getDrawable(R.drawable.case_lvl1_3), Constantes.COTE, (int) (Constantes.COTE * 1.5)));
		Creature.animLvl1.add(prepareBitmap(getResources().getDrawable(R.drawable.case_lvl1_4), Constantes.COTE, (int) (Constantes.COTE * 1.5)));
		Creature.animLvl1.add(prepareBitmap(getResources().getDrawable(R.drawable.case_lvl1_5), Constantes.COTE, (int) (Constantes.COTE * 1.5)));
		Creature.animLvl1.add(prepareBitmap(getResources().getDrawable(R.drawable.case_lvl1_6), Constantes.COTE, (int) (Constantes.COTE * 1.5)));
		Creature.animLvl1.add(prepareBitmap(getResources().getDrawable(R.drawable.case_lvl1_7), Constantes.COTE, (int) (Constantes.COTE * 1.5)));
		Creature.animLvl1.add(prepareBitmap(getResources().getDrawable(R.drawable.case_lvl1_8), Constantes.COTE, (int) (Constantes.COTE * 1.5)));
		Creature.animLvl1.add(prepareBitmap(getResources().getDrawable(R.drawable.case_lvl1_9), Constantes.COTE, (int) (Constantes.COTE * 1.5)));

		

		Creature.animLvl2 = new ArrayList<Bitmap>();
		Creature.animLvl2.add(Creature.case_lvl2);
		Creature.animLvl2.add(prepareBitmap(getResources().getDrawable(R.drawable.case_lvl2_2), Constantes.COTE, (int) (Constantes.COTE * 1.5)));
		Creature.animLvl2.add(prepareBitmap(getResources().getDrawable(R.drawable.case_lvl2_3), Constantes.COTE, (int) (Constantes.COTE * 1.5)));
		Creature.animLvl2.add(prepareBitmap(getResources().getDrawable(R.drawable.case_lvl2_4), Constantes.COTE, (int) (Constantes.COTE * 1.5)));
		Creature.animLvl2.add(prepareBitmap(getResources().getDrawable(R.drawable.case_lvl2_5), Constantes.COTE, (int) (Constantes.COTE * 1.5)));
		Creature.animLvl2.add(prepareBitmap(getResources().getDrawable(R.drawable.case_lvl2_6), Constantes.COTE, (int) (Constantes.COTE * 1.5)));
		Creature.animLvl2.add(prepareBitmap(getResources().getDrawable(R.drawable.case_lvl2_7), Constantes.COTE, (int) (Constantes.COTE * 1.5)));
		Creature.animLvl2.add(prepareBitmap(getResources().getDrawable(R.drawable.case_lvl2_8), Constantes.COTE, (int) (Constantes.COTE * 1.5)));
		Creature.animLvl2.add(prepareBitmap(getResources().getDrawable(R.drawable.case_lvl2_9), Constantes.COTE, (int) (Constantes.COTE * 1.5)));
		Creature.animLvl2.add(prepareBitmap(getResources().getDrawable(R.drawable.case_lvl2_10), Constantes.COTE, (int) (Constantes.COTE * 1.5)));
		Creature.animLvl2.add(prepareBitmap(getResources().getDrawable(R.drawable.case_lvl2_11), Constantes.COTE, (int) (Constantes.COTE * 1.5)));
		Creature.animLvl2.add(prepareBitmap(getResources().getDrawable(R.drawable.case_lvl2_12), Constantes.COTE, (int) (Constantes.COTE * 1.5)));
		Creature.animLvl2.add(prepareBitmap(getResources().getDrawable(R.drawable.case_lvl2_13), Constantes.COTE, (int) (Constantes.COTE * 1.5)));

		

		// As in verifVarStatic, level 3 renders its first frame again rather than reusing
		// case_lvl3.
		Creature.animLvl3 = new ArrayList<Bitmap>();
		Creature.animLvl3.add(prepareBitmap(getResources().getDrawable(R.drawable.case_lvl3_1), Constantes.COTE, Constantes.COTE));
		Creature.animLvl3.add(prepareBitmap(getResources().getDrawable(R.drawable.case_lvl3_2), Constantes.COTE, Constantes.COTE));
		Creature.animLvl3.add(prepareBitmap(getResources().getDrawable(R.drawable.case_lvl3_3), Constantes.COTE, Constantes.COTE));
		Creature.animLvl3.add(prepareBitmap(getResources().getDrawable(R.drawable.case_lvl3_4), Constantes.COTE, Constantes.COTE));
		Creature.animLvl3.add(prepareBitmap(getResources().getDrawable(R.drawable.case_lvl3_5), Constantes.COTE, Constantes.COTE));

		

		Feu.animFeu = new ArrayList<Bitmap>();
		Feu.animFeu.add(Feu.case_feu);
		Feu.animFeu.add(prepareBitmap(getResources().getDrawable(R.drawable.case_feu_2), Constantes.COTE, (int) (Constantes.COTE * 1.5)));
		Feu.animFeu.add(prepareBitmap(getResources().getDrawable(R.drawable.case_feu_3), Constantes.COTE, (int) (Constantes.COTE * 1.5)));
		Feu.animFeu.add(prepareBitmap(getResources().getDrawable(R.drawable.case_feu_4), Constantes.COTE, (int) (Constantes.COTE * 1.5)));

		

		Creature.animLvl4 = new ArrayList<Bitmap>();
		Creature.animLvl4.add(Creature.case_lvl4);
		Creature.animLvl4.add(prepareBitmap(getResources().getDrawable(R.drawable.case_lvl4_2), Constantes.COTE, Constantes.COTE));
		Creature.animLvl4.add(prepareBitmap(getResources().getDrawable(R.drawable.case_lvl4_3), Constantes.COTE, Constantes.COTE));
		Creature.animLvl4.add(prepareBitmap(getResources().getDrawable(R.drawable.case_lvl4_4), Constantes.COTE, Constantes.COTE));
		Creature.animLvl4.add(prepareBitmap(getResources().getDrawable(R.drawable.case_lvl4_5), Constantes.COTE, Constantes.COTE));

		

		Creature.animLvl5 = new ArrayList<Bitmap>();
		Creature.animLvl5.add(Creature.case_lvl5);
		Creature.animLvl5.add(prepareBitmap(getResources().getDrawable(R.drawable.case_lvl5_2), Constantes.COTE, Constantes.COTE));
		Creature.animLvl5.add(prepareBitmap(getResources().getDrawable(R.drawable.case_lvl5_3), Constantes.COTE, Constantes.COTE));
		Creature.animLvl5.add(prepareBitmap(getResources().getDrawable(R.drawable.case_lvl5_4), Constantes.COTE, Constantes.COTE));
		Creature.animLvl5.add(prepareBitmap(getResources().getDrawable(R.drawable.case_lvl5_5), Constantes.COTE, Constantes.COTE));
		Creature.animLvl5.add(prepareBitmap(getResources().getDrawable(R.drawable.case_lvl5_6), Constantes.COTE, Constantes.COTE));
		Creature.animLvl5.add(prepareBitmap(getResources().getDrawable(R.drawable.case_lvl5_7), Constantes.COTE, Constantes.COTE));
		Creature.animLvl5.add(prepareBitmap(getResources().getDrawable(R.drawable.case_lvl5_8), Constantes.COTE, Constantes.COTE));
		Creature.animLvl5.add(prepareBitmap(getResources().getDrawable(R.drawable.case_lvl5_9), Constantes.COTE, Constantes.COTE));

		

		Creature.animLvl6 = new ArrayList<Bitmap>();
		Creature.animLvl6.add(Creature.case_lvl6);
		Creature.animLvl6.add(prepareBitmap(getResources().getDrawable(R.drawable.case_lvl6_2), Constantes.COTE, Constantes.COTE));
		Creature.animLvl6.add(prepareBitmap(getResources().getDrawable(R.drawable.case_lvl6_3), Constantes.COTE, Constantes.COTE));
		Creature.animLvl6.add(prepareBitmap(getResources().getDrawable(R.drawable.case_lvl6_4), Constantes.COTE, Constantes.COTE));
		Creature.animLvl6.add(prepareBitmap(getResources().getDrawable(R.drawable.case_lvl6_5), Constantes.COTE, Constantes.COTE));
		
				
		// The score bar is the full window width and width / 6.5 tall, for example 73 px with a
		// 480 px width.
		BarreScore.h = (int) (Constantes.WIDTH_FEN / 6.5);
		BarreScore.bmp = prepareBitmap(getResources().getDrawable(R.drawable.barre_score), Constantes.WIDTH_FEN, BarreScore.h);

		
		/* MONDE */
		VueMonde.bmp_cartouche = prepareBitmap(getResources().getDrawable(R.drawable.cartouche), Constantes.WIDTH_FEN, (int) (Constantes.WIDTH_FEN * 0.512));
		VueMonde.bmp_cartouche_fond = prepareBitmap(getResources().getDrawable(R.drawable.cartouche_fond), Constantes.WIDTH_FEN,
					(int) (Constantes.WIDTH_FEN * 0.512));
		
		/* POINTS */
		Cristal.bmp = prepareBitmap(getResources().getDrawable(R.drawable.cristal), Constantes.COTE, Constantes.COTE);
		// The crystal and rune effect images cover five cells by five cells, for example 300 px
		// square when COTE is 60.
		Cristal.bmpEffect1 = prepareBitmap(getResources().getDrawable(R.drawable.cristal_effect1), 5 * Constantes.COTE, 5
				* Constantes.COTE);
		Cristal.bmpEffect2 = prepareBitmap(getResources().getDrawable(R.drawable.cristal_effect2), 5 * Constantes.COTE, 5
				* Constantes.COTE);

		CristalRemove.bmp = prepareBitmap(getResources().getDrawable(R.drawable.rune), Constantes.COTE, Constantes.COTE);
		CristalRemove.bmpEffect = prepareBitmap(getResources().getDrawable(R.drawable.rune_effect), 5
				* Constantes.COTE, 5 * Constantes.COTE);
		
		/* MAGASIN */
		Shop.w = Constantes.WIDTH_FEN;
		Shop.h = (int) (Constantes.WIDTH_FEN / 0.94);
		Vignette.h = (int) (Shop.h * 0.688) / 2;
		Vignette.w = (int) (Vignette.h * 1.3);
		Shop.bmpOn = prepareBitmap(getResources().getDrawable(R.drawable.vignette_on), Vignette.w, Vignette.h);
		
		vBarFaster.bmpOff = prepareBitmap(getResources().getDrawable(R.drawable.vignette_bar), Vignette.w, Vignette.h);
		// Each description image fills the whole shop area, while the card images use the smaller
		// card size.
		vBarFaster.bmDescription = prepareBitmap(getResources().getDrawable(R.drawable.description_bar), Shop.w, Shop.h);
		
		vCristal.bmpOff = prepareBitmap(getResources().getDrawable(R.drawable.vignette_cristalpick), Vignette.w, Vignette.h);
		vCristal.bmDescription = prepareBitmap(getResources().getDrawable(R.drawable.description_cristalpick), Shop.w, Shop.h);
		
		vInstabar.bmpOff = prepareBitmap(getResources().getDrawable(R.drawable.vignette_instabar), Vignette.w, Vignette.h);
		vInstabar.bmDescription = prepareBitmap(getResources().getDrawable(R.drawable.description_instabar), Shop.w, Shop.h);
		
		vCristalDepart.bmpOff = prepareBitmap(getResources().getDrawable(R.drawable.vignette_cristal), Vignette.w, Vignette.h);
		vCristalDepart.bmDescription = prepareBitmap(getResources().getDrawable(R.drawable.description_cristal), Shop.w, Shop.h);
		
		// vCristalDepartBis uses the same two drawables as vCristalDepart, rendered into bitmaps
		// of its own.
		vCristalDepartBis.bmDescription = prepareBitmap(getResources().getDrawable(R.drawable.description_cristal), Shop.w, Shop.h);
		vCristalDepartBis.bmpOff = prepareBitmap(getResources().getDrawable(R.drawable.vignette_cristal), Vignette.w, Vignette.h);
		
		vRune.bmpOff = prepareBitmap(getResources().getDrawable(R.drawable.vignette_rune), Vignette.w, Vignette.h);
		vRune.bmDescription = prepareBitmap(getResources().getDrawable(R.drawable.description_rune), Shop.w, Shop.h);
		
		Shop.bmpFond = prepareBitmap(getResources().getDrawable(R.drawable.shop_fond), Shop.w, Shop.h);
		
		/* TUTO */
		BackgroundPopUp.bmp = prepareBitmap(getResources().getDrawable(R.drawable.nuage_tuto), Constantes.WIDTH_FEN,
				Constantes.COTE * 3);

		// The cloud is 2.5 cells wide and half as tall, for example 150 x 75 px when COTE is 60.
		Nuage.w = (int) (Constantes.COTE * 2.5);
		Nuage.h = Nuage.w / 2;
		Nuage.bmp = prepareBitmap(getResources().getDrawable(R.drawable.nuage), Nuage.w, Nuage.h);
		
		// The points window is three cells tall and about 1.67 times that wide. When COTE is 60 it
		// is 180 tall and 299 wide after truncation.
		FenetrePoints.h = Constantes.COTE * 3;
		FenetrePoints.w = (int) (FenetrePoints.h * 1.6666);
		FenetrePoints.bmp = prepareBitmap(getResources().getDrawable(R.drawable.fenetrepoints), FenetrePoints.w,
				FenetrePoints.h);

		// Without a network at this moment, the code neither waits for an ad nor registers the
		// video listener.
		if (startAppAd.isNetworkAvailable()) {
			long millisToWait = 0;

			// Wait for the ad to be ready, at most about five seconds
			do {
				// The counter rises before each 100 ms sleep and the loop stops once it exceeds
				// 5000. A video that never becomes ready therefore holds the loading thread for 51
				// sleeps, about 5.1 s, and the menu appears only after that. An interrupt is only
				// printed and the loop goes on.
				millisToWait += 100;

				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {e.printStackTrace();}

			} while (millisToWait <= 5000 && !startAppAd.isReady());
			
			// The listener runs when a rewarded video has been watched to the end. It removes the
			// marker file written before the ad, flags the next onResume to start the game, and
			// requests the next video.
			startAppAd.setVideoListener(new VideoListener() {
				@Override
				public void onVideoCompleted() {
					// Sets result code 1 on this activity for whatever started it.
					setResult(1);
					deleteFile("elif.buP");
					videoJustPlayed = true;
					startAppAd.loadAd(AdMode.REWARDED_VIDEO);
				}
			});

		}
		
		// Set last, so onResume sees true only once every bitmap and size above has been assigned.
		init = true;
	}
	
	/**
	 * Removes the score overlay and clears the reference. The back key then falls through to its
	 * next case, and a second call does nothing.
	 */
	private void fermeImageScore(){
		if(scorePicture != null && layout != null){
			total.removeView(scorePicture);
			scorePicture = null;
			total.invalidate();
		}
	}
	
	/**
	 * Back closes one layer at a time: first the shop, then the score picture, and only when
	 * neither is tracked does it finish the menu.
	 */
	@Override
	public void onBackPressed() {
		if(shop != null){
			// When closed() returns false the reference is kept, so the next back press asks the
			// shop again.
			if(shop.closed()){
				shop = null;
			}
		} else if(scorePicture != null){
			fermeImageScore();
		} else {
			finish();
		}
	}
	
	/**
	 * Saves the shop state whenever the menu leaves the screen. onResume reloads it with
	 * Shop.charger. A failed save is only printed.
	 */
	@Override
	public void onStop(){
		super.onStop();
		try {
			Shop.save(this);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Ends the whole process after the activity is destroyed. All static state (bitmaps,
		// startAppAd, semClick) is lost, and the next launch goes through onCreate and init() from
		// scratch.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}

/*
 * Main game screen. onCreate builds the Monde in one of three ways, chosen from intent extras:
 * tutorial with a popup, a new game, or a saved MondeSave. If loading the save fails, it starts a
 * new game instead. It then wires the BarreCD and VueMonde to that Monde, and runs a victory check
 * 400 ms later on another thread. Leaving the screen stops the Monde threads. Outside the
 * tutorial, it then either saves the unfinished game or deletes the save file once the game is
 * won. The saved flag stops onStop from repeating what onBackPressed already did.
 */
package com.bralevan.ZupoPuzzle.ihm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bralevan.ZupoPuzzle.R;
import com.bralevan.ZupoPuzzle.engines.Monde;
import com.bralevan.ZupoPuzzle.engines.SaveScore;
import com.bralevan.ZupoPuzzle.ihm.custom_views.BarreCD;
import com.bralevan.ZupoPuzzle.ihm.custom_views.PopUpView;
import com.bralevan.ZupoPuzzle.ihm.custom_views.Shop;
import com.bralevan.ZupoPuzzle.ihm.custom_views.VueMonde;
import com.bralevan.ZupoPuzzle.sauvegardes.MondeSave;

import java.io.IOException;

/**
 * Activity principale du jeu
 */
public class ZupoActivity extends Activity
{

    private Monde monde;
    private Context ctx=this;
    public static int WIDTH_CARTOUCHE;
    public static int HEIGHT_CARTOUCHE;
    public static BarreCD barreCD;
    /**
     * Set by onBackPressed so that the following onStop skips its own save and finish.
     */
    private boolean saved=false;
    public static int nombreDePartie=10;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.sol));


        overridePendingTransition(R.anim.transition_translation_haut_cible,R.anim.transition_translation_haut_origine);

        setContentView(R.layout.zupo_activity_layout);
        FrameLayout layoutContenu=(FrameLayout)findViewById(R.id.contenu);
        PopUpView popupTuto= new PopUpView(this);
        // getExtras() is null when the intent has no extras, so starters must always put extras; a
        // missing key reads as false.
        if (getIntent().getExtras().getBoolean("tuto")) {
            monde = new Monde(layoutContenu,popupTuto,true);
        } else if(!getIntent().getExtras().getBoolean("continue")) monde=new Monde(layoutContenu);
        else {
            MondeSave sauv=null;
            try {
                sauv=Monde.charger();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Either exception above leaves sauv null, which falls back to a fresh game.
            if(sauv!=null)monde=new Monde(sauv,layoutContenu);
            else monde=new Monde(layoutContenu);
        }
        // Must follow the Monde creation, since the bar is sized from monde.nb_cd.
        barreCD =new BarreCD(layoutContenu, monde.nb_cd);
        VueMonde mVue=new VueMonde(this,monde, barreCD);
        layoutContenu.addView(mVue);
        // Links the Monde back to its view once both exist.
        monde.setMondeVue(mVue);
        if (getIntent().getExtras().getBoolean("tuto")) {
            RelativeLayout layoutParent = (RelativeLayout) findViewById(R.id.layoutParent);
            layoutParent.addView(popupTuto);
            // addView without params gives the popup RelativeLayout.LayoutParams, which makes this
            // cast valid and lets the rules apply.
            RelativeLayout.LayoutParams layoutParamsPopUpTuto = (RelativeLayout.LayoutParams) popupTuto.getLayoutParams();
            layoutParamsPopUpTuto.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParamsPopUpTuto.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParamsPopUpTuto.setMargins(5, 5, 5, 5);
        }

        // The 400 ms delay lets the screen settle before checkVictoire runs off the UI thread.
        Thread t= new Thread(){
            @Override
            public void run(){
                try {
                    sleep(400);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                monde.checkVictoire();
            }
        };
        t.start();

    }
    @Override
    public void onPause(){
        super.onPause();

    }
 @Override
    public void onResume(){
        super.onResume();
        MenuActivity.verifVarStatic(this);


  }
    @Override
    public void onStop(){
        super.onStop();
        // The Monde threads are stopped before anything is saved.
        monde.stopThread();
        try {
            // Shop data is written on every stop, whatever the game state.
            Shop.save(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(!saved){

            // Unfinished non-tutorial game: save it. Won non-tutorial game: delete Data2.sv.
            // Tutorial: neither. In all three cases the activity finishes.
            if(!monde.win&& !getIntent().getExtras().getBoolean("tuto"))
                try {
                    monde.save();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            else if(!getIntent().getExtras().getBoolean("tuto"))SaveScore.ctx.deleteFile("Data2.sv");
            finish();
        }

    }
    @Override
    public void onDestroy(){
        super.onDestroy();


    }
    @Override
    public void onBackPressed() {
        // Set before finish(), because finish() leads to onStop, which must not save a second
        // time.
        saved=true;
        if(!monde.win&& !getIntent().getExtras().getBoolean("tuto")){
            // A toast confirms that an unfinished game was saved before the screen closes.
            Toast.makeText(this,getResources().getString(R.string.sauvegarde),Toast.LENGTH_SHORT).show();
            try {
            monde.save();
        } catch (IOException e) {
            e.printStackTrace();
        }}
        else if(!getIntent().getExtras().getBoolean("tuto"))SaveScore.ctx.deleteFile("Data2.sv");
        monde.stopThread();
        finish();

    }
    public Monde getMonde(){
        return monde;
    }
}

/*
 * Full-screen activity that shows a message above a PubTimer and loads a rewarded video through
 * StartAppAd. When the video completes, it returns result code 1, deletes the private file it
 * opened in onCreate, and finishes. startAppAd is static, and the activity forwards its own
 * onResume and onPause to it.
 */
package com.bralevan.ZupoPuzzle.ihm;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevan.ZupoPuzzle.R;
import com.bralevan.ZupoPuzzle.ihm.custom_views.PubTimer;
import com.bralevan.ZupoPuzzle.utils.Constantes;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.video.VideoListener;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class MoneyTime extends Activity {
    public FileOutputStream file;
    public static StartAppAd startAppAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.sol));
        // Android requires the window feature to be requested before setContentView, which runs
        // further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Typeface type = Typeface.createFromAsset(getAssets(),"Foo.ttf");
        TextView t=new TextView(this);
        t.setText(getResources().getString(R.string.pub));
        t.setGravity(Gravity.CENTER);
        // Integer division: for WIDTH_FEN 720, the size is 48, in scaled pixels for this
        // setTextSize overload.
        t.setTextSize(Constantes.WIDTH_FEN/15);
        t.setTextColor(Color.BLACK);
        t.setTypeface(type);
        LinearLayout l=new LinearLayout(this);
        l.setOrientation(LinearLayout.VERTICAL);
        l.setGravity(Gravity.CENTER);
        l.addView(t);
        l.addView(new PubTimer(this));
        setContentView(l);
        startAppAd= new StartAppAd(this);
        startAppAd.setVideoListener(new VideoListener() {
            @Override
            public void onVideoCompleted() {
                // Skips the work if the callback arrives while the activity is already leaving, so
                // result and finish are not applied to a closing screen.
                if(!isFinishing()) {
                    // Code 1 is what the starting activity receives in onActivityResult.
                    setResult(1);
                    // Removes the file that onCreate created, so it exists only until a video is
                    // completed.
                    deleteFile("elif.buP");
                    finish();
                }
            }
        });
        startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO);
        try {
            // Creates or truncates the file in app-private storage on each creation; the open
            // stream is kept in the public field.
            file = openFileOutput("elif.buP", MODE_PRIVATE);


        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        }

    @Override
    public void onResume() {
        super.onResume();
        // The ad object is told about each lifecycle change of this screen.
        startAppAd.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }
}

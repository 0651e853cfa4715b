/*
 * Tutorial bubble that stacks a text, a blinking prompt and an arrow bitmap that bobs up and down.
 * The static fleche must be assigned before construction, since the arrow takes it in the
 * constructor. click() shows the prompt, enables the text and returns it. clicked() clears the
 * prompt and disables the text again. Both animations repeat without end from construction on.
 */
package com.bralevan.ZupoPuzzle.ihm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.ZupoPuzzle.R;
import com.bralevan.ZupoPuzzle.utils.Constantes;

/**
 * popup avec la petite flèche, utilisé pour le tuto
 */
public class PopUp extends FrameLayout {
    public static Bitmap fleche;
    private TextView click;
    private int etape=2;
    public TextView txt;
    private ImageView arrow;

    public PopUp(Context context) {
        super(context);
        arrow= new ImageView(context);
        arrow.setImageBitmap(fleche);
        txt=new TextView(context);
        Typeface type=Typeface.createFromAsset(context.getAssets(),"Foo.ttf");
		txt.setTypeface(type);
        txt.setTextColor(Color.BLACK);
        // Integer arithmetic: for COTE 90, the size is 90*2/9 = 20.
        txt.setTextSize(Constantes.COTE*2/9);
        txt.setGravity(Gravity.CENTER);
        click =new TextView(context);
        click.setText("");
		click.setTypeface(type);
        click.setTextColor(Color.BLACK);
        click.setTextSize(Constantes.COTE/5);
        click.setGravity(Gravity.CENTER);
        // Moves the arrow up by COTE/3 pixels (30 for COTE 90) over 750 ms. REVERSE with INFINITE
        // repeat brings it back down and repeats the trip.
        Animation a = new TranslateAnimation(0,0,0,-Constantes.COTE/3);
        a.setDuration(750);
        a.setInterpolator(new AccelerateDecelerateInterpolator());
        a.setRepeatMode(Animation.REVERSE);
        a.setRepeatCount(Animation.INFINITE);

        // Fades the prompt from invisible to opaque in 400 ms and back, so it blinks.
        Animation b = new AlphaAnimation(0,1);
        b.setDuration(400);
        b.setInterpolator(new AccelerateDecelerateInterpolator());
        b.setRepeatMode(Animation.REVERSE);
        b.setRepeatCount(Animation.INFINITE);
        arrow.startAnimation(a);
        click.startAnimation(b);
        // Children of a FrameLayout are drawn in the order added, so the arrow sits on top of both
        // texts.
        addView(txt);
        addView(click);
        addView(arrow);
    }

    public void setText(String s){
        txt.setText(s);
    }

    public void nextPosition(){
        etape++;

    }
    /**
     * Returns the text view enabled; it stays enabled until clicked() runs.
     */
    public TextView click(){
        click.setText(getContext().getString(R.string.click));
           txt.setEnabled(true);
           return txt;


    }

    public void clicked(){
        click.setText("");
        txt.setEnabled(false);
    }

}

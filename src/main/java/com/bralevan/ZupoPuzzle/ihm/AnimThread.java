/*
 * Swaps the bitmap shown by a Case through a list of frames on a background thread, one frame
 * every 130 ms. If anim is true, the frames play once at start. After that the thread waits a
 * random delay between plays. For a Feu case, loop is true, so each play repeats the frames until
 * killThread clears threadRun. killThread also interrupts the thread so that a pending sleep ends
 * at once.
 */
package com.bralevan.ZupoPuzzle.ihm;

import android.graphics.Bitmap;

import com.bralevan.ZupoPuzzle.cases.Case;
import com.bralevan.ZupoPuzzle.cases.Feu;

import java.util.ArrayList;
import java.util.Random;

public class AnimThread extends Thread {
    private ArrayList<Bitmap> tab;
    private Case cas;
    private Random random;
    private boolean anim;
    boolean loop=false;
    private boolean threadRun = true;

    public AnimThread(boolean anim,ArrayList<Bitmap> tab, Case cas){
        super("animThread");
        this.tab=tab;
        this.cas=cas;
        if(cas instanceof Feu)loop=true;
        random=new Random();
        this.anim=anim;
    }
    public void killThread(){
        threadRun=false;
        this.interrupt();
    }

    @Override
    public void run() {
        if(anim)anim();

        while (threadRun) {
            // nextInt(50) gives 0 to 49, so the pause runs from 0 to 27195 ms; a draw of 10 gives
            // 5550 ms.
            int duration=555*random.nextInt(50);
            try {
                sleep(duration);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
               return;
            }
            // Checked again because killThread may have run during the sleep.
            if(!threadRun)break;
            anim();
        }
    }
    public void anim(){
        do {
            for(int i=0;i<tab.size();i++) {
                                    cas.currentBmp = tab.get(i);
                try {
                    sleep(130);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    // The break leaves only the frame loop; the do-while condition then decides
                    // whether to replay.
                    break;
                }

            }
        }while(threadRun && loop);
    }

}

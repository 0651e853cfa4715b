/*
 * Shop item priced 175. Buying it sets Shop.lilbar, and notBought reads that same static flag, so
 * it returns false once event has run.
 */
package com.bralevan.ZupoPuzzle.vignettes;

import android.graphics.Bitmap;

import com.bralevan.ZupoPuzzle.ihm.custom_views.Shop;

public class vBarFaster extends Vignette {
    public static Bitmap bmpOff;
    public static Bitmap bmp;
    public static Bitmap bmDescription;

    public vBarFaster() {
        prix = 175;
    }

    public void event(){
        Shop.lilbar = true;
    }

    public boolean notBought(){
        return !Shop.lilbar;
    }

    public Bitmap bmpDescription(){
        return bmDescription;
    }

    /**
     * It returns the static bmpOff, not bmp, so the result is null until bmpOff is set.
     */
    public Bitmap bmp(){
        return bmpOff;
    }
}

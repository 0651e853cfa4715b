/*
 * Shop item priced 50. Calling event sets Shop.instabar, and notBought returns the negation of
 * that static flag.
 */
package com.bralevan.ZupoPuzzle.vignettes;

import android.graphics.Bitmap;

import com.bralevan.ZupoPuzzle.ihm.custom_views.Shop;

public class vInstabar extends Vignette {
    public static Bitmap bmpOff;
    public static Bitmap bmp;
    public static Bitmap bmDescription;

    public vInstabar() {
        prix = 50;
    }

    public boolean notBought(){
        return !Shop.instabar;
    }

    public void event(){
        Shop.instabar = true;
    }

    @Override
    public Bitmap bmpDescription() {
        return bmDescription;
    }

    /**
     * It returns the shared static bmpOff, not bmp, so the result is null until bmpOff is set.
     */
    public Bitmap bmp(){
        return bmpOff;
    }

}

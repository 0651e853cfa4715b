/*
 * Shop item priced 480. Calling event sets Shop.cristalDepart, and notBought negates that flag.
 */
package com.bralevan.ZupoPuzzle.vignettes;

import android.graphics.Bitmap;

import com.bralevan.ZupoPuzzle.ihm.custom_views.Shop;

public class vCristalDepart extends Vignette {
    public static Bitmap bmpOff;
    public static Bitmap bmp;
    public static Bitmap bmDescription;

    public vCristalDepart() {
        prix = 480;
    }

    public void event(){
        Shop.cristalDepart = true;
    }

    public Bitmap bmpDescription(){
        return bmDescription;
    }

    public boolean notBought(){
        return !Shop.cristalDepart;
    }

    /**
     * It returns the shared static bmpOff, not the bmp field, so the result is null until bmpOff
     * is set.
     */
    public Bitmap bmp(){
        return bmpOff;
    }

}

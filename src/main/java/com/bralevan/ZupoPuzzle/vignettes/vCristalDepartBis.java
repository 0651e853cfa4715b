/*
 * Shop item priced 480, like vCristalDepart, but it uses its own flag Shop.cristalDepart2, so each
 * item is bought on its own.
 */
package com.bralevan.ZupoPuzzle.vignettes;

import android.graphics.Bitmap;

import com.bralevan.ZupoPuzzle.ihm.custom_views.Shop;

public class vCristalDepartBis extends Vignette {
    public static Bitmap bmpOff;
    public static Bitmap bmp;
    public static Bitmap bmDescription;

    public vCristalDepartBis() {
        prix = 480;
    }

    public boolean notBought(){
        return !Shop.cristalDepart2;
    }

    public void event(){
        Shop.cristalDepart2 = true;
    }

    @Override
    public Bitmap bmpDescription() {
        return bmDescription;
    }

    /**
     * It returns the static bmpOff, which every instance shares.
     */
    public Bitmap bmp(){
        return bmpOff;
    }

}

/*
 * Shop item priced 2000. Calling event sets Shop.cristal, and notBought reports the opposite of
 * that shared static flag.
 */
package com.bralevan.ZupoPuzzle.vignettes;

import android.graphics.Bitmap;

import com.bralevan.ZupoPuzzle.ihm.custom_views.Shop;

public class vCristal extends Vignette {
    public static Bitmap bmpOff;
    public static Bitmap bmp;
    public static Bitmap bmDescription;

    public vCristal() {
        prix = 2000;
    }

    public void event(){
        Shop.cristal = true;
    }

    public boolean notBought(){
        return !Shop.cristal;
    }

    public Bitmap bmpDescription(){
        return bmDescription;
    }

    /**
     * It returns the static bmpOff, which all instances share and which stays null until it is
     * set.
     */
    public Bitmap bmp(){
        return bmpOff;
    }
}

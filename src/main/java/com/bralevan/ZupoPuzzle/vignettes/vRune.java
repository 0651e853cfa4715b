/*
 * Shop item priced 323. Calling event sets Shop.rune, and notBought reads the negated flag.
 */
package com.bralevan.ZupoPuzzle.vignettes;

import android.graphics.Bitmap;

import com.bralevan.ZupoPuzzle.ihm.custom_views.Shop;

public class vRune extends Vignette {
    public static Bitmap bmpOff;
    public static Bitmap bmDescription;

    public vRune() {
        prix = 323;
    }

    public boolean notBought(){
        return !Shop.rune;
    }

    public void event(){
        Shop.rune = true;
    }

    @Override
    public Bitmap bmpDescription() {
        return bmDescription;
    }

    /**
     * There is no bmp field here, so the item's image is always the static bmpOff.
     */
    public Bitmap bmp(){
        return bmpOff;
    }

}

/*
 * Base for shop items, each with a price, a purchase action, a purchase test and images.
 */
package com.bralevan.ZupoPuzzle.vignettes;

import android.graphics.Bitmap;

public abstract class Vignette {

    public static int w, h;
    public abstract void event();
    public int prix;
    public abstract boolean notBought();
    public abstract Bitmap bmpDescription();
    public abstract Bitmap bmp();
}

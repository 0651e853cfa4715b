package com.bralevan.ZupoPuzzle.utils;

/**
 * Ce sont toutes les constants du jeux qui servent a plusieurs endroits simultanement
 */
public class Constantes {

    // CONSTANTES SUR LES DIMENSIONS DU CANVAS
    public static int WIDTH_FEN=0;
    public static int HEIGHT_FEN=0;

    // CONSTANTES SUR LES DIMENSIONS DES CARRES
    public static int NB_LIG = 6;
    public static int NB_COL = 6;
    public static int COTE;


    // CONSTANTES SUR LE JEUX (NE CHANGENT JAMAIS DE LA PARTIE)
    public static final int EFFECT_CRISTAL = 0;
    public static final int EFFECT_RUNE = 1;


    /**
     * Takes the height first. COTE is a column width minus a 1/20 margin: 720 gives 120 - 6 = 114.
     */
    public static void config(int h, int w){
        WIDTH_FEN=w;
        HEIGHT_FEN= h;
        COTE = (WIDTH_FEN / NB_COL) - (WIDTH_FEN/(NB_COL*20));
    }

}

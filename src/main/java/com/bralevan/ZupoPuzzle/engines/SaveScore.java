/*
 * Static holder for the best score and its picture in the app's private storage, reached through
 * the MenuActivity in ctx, which must be set before either method runs. charger reads the score
 * from Data.sv and the image from picX, and save writes both back.
 */
package com.bralevan.ZupoPuzzle.engines;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bralevan.ZupoPuzzle.ihm.MenuActivity;
import com.bralevan.ZupoPuzzle.utils.CaptureScore;
import com.bralevan.ZupoPuzzle.utils.Constantes;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SaveScore {

	public static MenuActivity ctx;

	public static int score = 0;

	public static Bitmap scorePicture;

	public static void charger() throws IOException, ClassNotFoundException {
		FileInputStream file = null;

		try {
			// If Data.sv is missing, the exception is printed and score keeps its current value.
			file = ctx.openFileInput("Data.sv");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		if (file != null){
			ObjectInputStream serial = new ObjectInputStream(file);
			score = serial.readInt();
			serial.close();
			file.close();
		}

		FileInputStream stream;
		try {
			stream = ctx.openFileInput("picX");
		}catch(Exception e){
			// If picX cannot be opened, a new picture is captured instead, with height
			// WIDTH_FEN/0.91, so 910 wide gives about 1000 tall.
			scorePicture  = CaptureScore.capture(null,Constantes.WIDTH_FEN,(int) (Constantes.WIDTH_FEN/0.91F));
			return;
		}
		
		scorePicture =BitmapFactory.decodeStream(stream);
		stream.close();
		// decodeStream gives null for data it cannot decode, which falls back to the same capture.
		if(scorePicture == null)
			scorePicture  = CaptureScore.capture(null,Constantes.WIDTH_FEN,(int) (Constantes.WIDTH_FEN/0.91F));

	}

	public static void save() throws IOException{
			// MODE_PRIVATE replaces any earlier Data.sv.
			FileOutputStream file = ctx.openFileOutput("Data.sv",MenuActivity.MODE_PRIVATE);
			ObjectOutputStream serial = new ObjectOutputStream(file);

			// The score, as one int that charger reads back, and the record's picture in picX.
			serial.writeInt(score);
			serial.close();
			file.close();
			// The picture file is written only when one exists, as PNG at quality 100.
			if (scorePicture != null) {
				FileOutputStream pic = ctx.openFileOutput("picX", MenuActivity.MODE_PRIVATE);
				scorePicture.compress(Bitmap.CompressFormat.PNG, 100, pic);
				pic.close();
			}
	}
}

/*
 * Builds a final-score image from ten digit bitmaps loaded from assets, where each list index
 * equals its digit. The constructor runs load() to fill the list and read the glyph size from
 * digit 0. createScoreBitmap clamps negatives to zero, gets one glyph per digit and draws them
 * edge to edge on a canvas sized to fit.
 */
package com.iflytek.ihou.live.control.ScoreBitmapControl;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.iflytek.util.MusicLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FinalScoreBitmapControl extends AbstractScoreBitmapControl {
	public FinalScoreBitmapControl(Context context) {
		super();
		this.context = context;
		bitmaps = new ArrayList();
		this.load();
	}
	private int digitWidth;
	private int digitHeight;
	private List bitmaps = null;
	private Context context;

	@Override
	protected List getBitmaps(int score) {

		String scoreStr = String.valueOf(score);
		List result = new ArrayList();
		
		if(score>=0){
			for (int i = 0; i < scoreStr.length(); i++) {
				char ch = scoreStr.charAt(i);
				result.add(bitmaps.get(ch - '0'));
			}
		}
		return result;
	}

	/**
	 * Frees every digit bitmap and drops the list, so no create call may follow.
	 */
	public void recycle() {

		if (bitmaps != null) {
			Iterator iter = bitmaps.iterator();
			while (iter.hasNext()) {
				Bitmap bitmap = (Bitmap) iter.next();
				bitmap.recycle();
			}
			bitmaps = null;
		}

	}

	public Bitmap createScoreBitmap(int score) {

		if(score<0)
			score=0;
		// For 305 the glyphs 3, 0 and 5 land at x = 0, digitWidth and 2*digitWidth on a bitmap
		// 3*digitWidth wide.
		List scores = getBitmaps(score);
		Bitmap scoreBitmap = Bitmap.createBitmap(digitWidth * scores.size(),
				digitHeight, Bitmap.Config.ARGB_4444);
		Canvas drawingCanvas = new Canvas(scoreBitmap);
		for (int i = 0; i < scores.size(); i++)
			drawingCanvas.drawBitmap((Bitmap) scores.get(i), digitWidth * i,
					0.0F, null);

		drawingCanvas.save(1 | 2 | 4 | 8 | 0x10);
		return scoreBitmap;
	}

	@Override
	protected void load() {
		AssetManager as = context.getAssets();
		for (int i = 0; i < 10; i++) {
			InputStream is;
			try {
				is = as.open("finalscore" + "_" + i + ".png");
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_4444; 
				options.inPurgeable = true;
				options.inInputShareable = true;

				Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
				bitmaps.add(bitmap);

			} catch (IOException e) {
				MusicLog.printLog("iHouPkClient",e);
			}
		}

		// Every digit is sized by digit 0, so all glyphs are taken to share that width and height.
		digitWidth = ((Bitmap) bitmaps.get(0)).getWidth();
		digitHeight = ((Bitmap) bitmaps.get(0)).getHeight();

	}

}

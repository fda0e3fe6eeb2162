/*
 * Renders a per-sentence score image: a background chosen by score band, with the score's digits
 * centred across it. load() decodes five backgrounds and twelve score glyphs into two lists and
 * takes the output size from background 0. createSentenceBitmap maps digits through getBitmaps,
 * picks the background and draws both onto a new bitmap of that size. recycle frees both lists and
 * must follow the last create call.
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

public class SentenceBitmapControl extends AbstractScoreBitmapControl {

	private int width;
	private int height;
	
	private List sentenceBitmaps = null;
	private List scoreBitmaps =null;
	private Context context;
	
	public SentenceBitmapControl(Context context) {
		super();
		this.context = context;
		sentenceBitmaps = new ArrayList();
		scoreBitmaps = new ArrayList();
		this.load();

	}
	
	@Override
	protected List getBitmaps(int score) {
		String scoreStr = String.valueOf(score);
		List result = new ArrayList();
		// Each character must be a digit, so the score is taken as non-negative; only glyphs 0 to
		// 9 are reached here.
		for (int i = 0; i < scoreStr.length(); i++) {
			 char ch = scoreStr.charAt(i);
			 result.add(scoreBitmaps.get(ch - '0'));
		}
		return result;
	}

	public void recycle() {
		
		if (sentenceBitmaps != null) {
			Iterator iter = sentenceBitmaps.iterator();
			while (iter.hasNext()) {
				Bitmap bitmap = (Bitmap) iter.next();
				bitmap.recycle();
			}
			sentenceBitmaps = null;
		}
		if (scoreBitmaps != null) {
			Iterator iter = scoreBitmaps.iterator();
			while (iter.hasNext()) {
				Bitmap bitmap = (Bitmap) iter.next();
				bitmap.recycle();
			}
			scoreBitmaps = null;
		}
	}

	public Bitmap createSentenceBitmap(int score) {
			
		
		List scores = getBitmaps(score);
		
		// background picked by score range
		Bitmap sentenceBitmap = null;
		// Bands: 91 and up use background 4, 88 to 90 use 3, 80 to 87 use 2, 60 to 79 use 1, and
		// anything below 60 uses 0.
		if(score>=91){
			sentenceBitmap = (Bitmap) sentenceBitmaps.get(4);
		}else if(score>=88){
			sentenceBitmap = (Bitmap) sentenceBitmaps.get(3);
		}else if(score>=80){
			sentenceBitmap = (Bitmap) sentenceBitmaps.get(2);
		}else if(score>=60 ){
			sentenceBitmap = (Bitmap) sentenceBitmaps.get(1);
		}else if(score < 60){
			sentenceBitmap = (Bitmap) sentenceBitmaps.get(0);
		}
		
		Bitmap scoreBitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_4444);
		Canvas drawingCanvas = new Canvas(scoreBitmap);
		
		// Centres a run of n glyphs on a 21 px pitch plus 12 px; with a 200 px background and
		// score 85, left = (200 - 54) / 2 = 73, so the digits sit at 73 and 94.
		int left = (width - (scores.size()*21 + 12 ))/2;
		// The background is drawn first so the digits land on top of it.
		drawingCanvas.drawBitmap(sentenceBitmap, 0.0F, 0.0F, null);
		for (int i = 0; i < scores.size(); i++)
			drawingCanvas.drawBitmap((Bitmap) scores.get(i), left + i*21, 0.0F, null);
		
		
		drawingCanvas.save(1 | 2 | 4 | 8 | 0x10);
		return scoreBitmap;
	}

	@Override
	protected void load() {
		AssetManager as = context.getAssets();
		for (int i = 0; i < 5; i++) {
			InputStream is;
			try {
				is = as.open("sentence" + "_" + i + ".png");
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_4444; 
				options.inPurgeable = true;
				options.inInputShareable = true;
				
				Bitmap bitmap = BitmapFactory.decodeStream(is,null,options);
				sentenceBitmaps.add(bitmap);

			} catch (IOException e) {
				MusicLog.printLog("iHouPkClient",e);
			}
		}
		for (int i = 0; i < 12; i++) {
			InputStream is;
			try {
				is = as.open("score" + "_" + i + ".png");
				// Score glyphs are decoded with default options, unlike the backgrounds.
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				scoreBitmaps.add(bitmap);

			} catch (IOException e) {
				MusicLog.printLog("iHouPkClient", e);
			}
		}

		width = ((Bitmap) sentenceBitmaps.get(0)).getWidth();
		height = ((Bitmap) sentenceBitmaps.get(0)).getHeight();

	}

}

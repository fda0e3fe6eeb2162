/*
 * Builds a popularity figure as one bitmap, with most digit glyphs fetched lazily. load() fills a
 * twelve-slot list in slot order, decoding only slots 0, 1, 10 and 11 and leaving nulls elsewhere
 * so each digit still indexes its own slot. getBitmaps decodes a missing digit the first time it
 * is needed and stores it back with set. createScoreBitmap uses the same overlapped layout as the
 * base class.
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
import java.util.List;

public class PopularityBitmapControl extends BaseScoreBitmapControl {

	public PopularityBitmapControl(Context context) {
		super(context);
	}

	@Override
	protected List getBitmaps(int score) {
		// One options object serves every lazy decode made during this call.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_4444; 
		options.inPurgeable = true;
		options.inInputShareable = true;

		String scoreStr = String.valueOf(score);
		List result = new ArrayList();
		
		
		if(score>=0){
			result.add(bitmaps.get(10));
			for (int i = 0; i < scoreStr.length(); i++) {
				// Converts the character to its digit, for example '7' to 7, which is also its
				// slot index.
				int ch = scoreStr.charAt(i) - '0';
				// digits other than 0 and 1 are loaded on first use
				if(bitmaps.get(ch)==null){
					AssetManager as = context.getAssets();
					try {
						InputStream is = as.open("popularity_"+ch+".png");
						Bitmap bitmap = BitmapFactory.decodeStream(is,null,options);
						bitmaps.set(ch, bitmap);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
					// If the asset could not be opened, the slot stays null and is tried again on
					// the next call.
					result.add(bitmaps.get(ch));
			}
		}else{
			
			result.add(bitmaps.get(11));
			// Starts at 1 to skip the minus sign; slot 11 leads negative scores.
			for (int i = 1; i < scoreStr.length(); i++) {
				int ch = scoreStr.charAt(i) - '0';
				if(bitmaps.get(ch)==null){
					AssetManager as = context.getAssets();
					try {
						InputStream is = as.open("popularity_"+ch+".png");
						Bitmap bitmap = BitmapFactory.decodeStream(is,null,options);
						bitmaps.set(ch, bitmap);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				result.add(bitmaps.get(ch));
			}
		
			
		}
		
		return result;
	}

	@Override
	public Bitmap createScoreBitmap(int score) {
		List scores = getBitmaps(score);
		
		Bitmap scoreBitmap = Bitmap.createBitmap(digitWidth * scores.size(),
				digitHeight, Bitmap.Config.ARGB_4444);
		Canvas drawingCanvas = new Canvas(scoreBitmap);
		drawingCanvas.drawBitmap((Bitmap) scores.get(0), 0.0F,
				0.0F, null);
		
		// For 120: slot 10 is drawn at x = 0, then 1, 2 and 0 at digitWidth-10, 2(digitWidth-10)
		// and 3(digitWidth-10), each overlapping the previous glyph by 10 px.
		for (int i = 1; i < scores.size(); i++)
			drawingCanvas.drawBitmap((Bitmap) scores.get(i), (digitWidth-10) * i,
					0.0F, null);
		drawingCanvas.save(1 | 2 | 4 | 8 | 0x10);
		return scoreBitmap;
	}

	@Override
	protected void load() {
		AssetManager as = context.getAssets();
		for (int i = 0; i < 12; i++) {
			InputStream is;
			if(i==0||i==1||i==10||i==11){
				try {
					is = as.open("popularity_" + i + ".png");
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPreferredConfig = Bitmap.Config.ARGB_4444; 
					options.inPurgeable = true;
					options.inInputShareable = true;
					
					Bitmap bitmap = BitmapFactory.decodeStream(is,null,options);
					bitmaps.add(bitmap);
				} catch (IOException e) {
					MusicLog.printLog("iHouPkClient",e);
				}
			}else{
				// This placeholder keeps the list index equal to the digit; getBitmaps fills it in
				// later.
				bitmaps.add(null);
			}
		}

		// Glyph size comes from slot 0, one of the eagerly decoded slots.
		digitWidth = ((Bitmap) bitmaps.get(0)).getWidth();
		digitHeight = ((Bitmap) bitmaps.get(0)).getHeight();
		
		super.load();
	}

}

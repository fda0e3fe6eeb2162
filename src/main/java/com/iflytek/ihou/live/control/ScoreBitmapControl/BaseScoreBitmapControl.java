/*
 * Turns an integer score into one bitmap by stitching glyph bitmaps from a shared list. The
 * constructor fills that list through load(), which subclasses override. getBitmaps picks a lead
 * glyph plus one glyph per digit, and createScoreBitmap lays them out left to right with overlap.
 * recycle frees the glyphs, so it has to come after the last create call.
 */
package com.iflytek.ihou.live.control.ScoreBitmapControl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaseScoreBitmapControl extends AbstractScoreBitmapControl{

	
	
	public BaseScoreBitmapControl(Context context) {
		super();
		this.context = context;
		// context and bitmaps are set before load() because a subclass override runs here, ahead
		// of its own constructor body, and reads both.
		bitmaps = new ArrayList();
		this.load();
	}

	protected int digitWidth;
	protected int digitHeight;
	
	protected List bitmaps = null;
	protected Context context;

	@Override
	protected List getBitmaps(int score) {
		
		
		String scoreStr = String.valueOf(score);
		List result = new ArrayList();
		
		// Slot 10 leads a non-negative score and slot 11 a negative one; for -7 the string is
		// "-7", so the loop below starts at 1 to skip the minus sign.
		if(score>=0){
			result.add(bitmaps.get(10));
			for (int i = 0; i < scoreStr.length(); i++) {
				char ch = scoreStr.charAt(i);
				result.add(bitmaps.get(ch - '0'));
			}
		}
		else{
			result.add(bitmaps.get(11));
		
			for (int i = 1; i < scoreStr.length(); i++) {
				char ch = scoreStr.charAt(i);
				result.add(bitmaps.get(ch - '0'));
			}
		
		}
		return result;
		
	}

	public void recycle() {
		
		if (bitmaps != null) {
			Iterator iter = bitmaps.iterator();
			while (iter.hasNext()) {
				Bitmap bitmap = (Bitmap) iter.next();
				if(bitmap!=null)
					bitmap.recycle();
			}
			bitmaps = null;
		}
		
	}

	public Bitmap createScoreBitmap(int score) {
	
		List scores = getBitmaps(score);
		Bitmap scoreBitmap = Bitmap.createBitmap(digitWidth * scores.size(),
				digitHeight, Bitmap.Config.ARGB_4444);
		Canvas drawingCanvas = new Canvas(scoreBitmap);
		drawingCanvas.drawBitmap((Bitmap) scores.get(0), 0.0F,
				0.0F, null);
		
		// For 42 the list is slot 10, then 4 and 2, placed at x = 0, digitWidth-10 and
		// 2(digitWidth-10). Each glyph overlaps the previous one by 10 px, so the last 20 px of
		// the 3*digitWidth canvas stay blank.
		for (int i = 1; i < scores.size(); i++)
			drawingCanvas.drawBitmap((Bitmap) scores.get(i), (digitWidth-10) * i,
					0.0F, null);
		drawingCanvas.save(1 | 2 | 4 | 8 | 0x10);
		return scoreBitmap;
	}

	@Override
	protected void load() {

		
	}

}

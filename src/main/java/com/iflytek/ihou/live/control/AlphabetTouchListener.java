/*
 * Maps a press or drag on the letter bar to one of 27 rows, looks up where that letter starts in
 * the list and, if found, shows the letter as a hint, scrolls there and reschedules the hint's
 * hide task.
 */
package com.iflytek.ihou.live.control;

import android.view.MotionEvent;
import android.view.View;

import com.iflytek.util.MusicLog;

class AlphabetTouchListener implements View.OnTouchListener
{
	final AlphabetListView        listView;

	final String[]                letters;

	AlphabetTouchListener(AlphabetListView alphabetListView, String[] array)
	{
		listView = alphabetListView;
		letters = array;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		int index = 27;
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// the letter bar is split into 27 rows of equal height
				index = (int) (event.getY() / (listView.letterBar.getHeight() / 27));
				
				// Clamping keeps index within 0..26, so letters needs at least 27 entries; touches
				// beyond the bar's ends pick the first or last letter.
				if(index > 26)
				{
					index = 26;
				}
				else if(index < 0)
				{
					index = 0;
				}
				int position = listView.positionListener.getPosition(letters[index]);
				if (position != -1)
				{
					listView.hintView.setText(letters[index]);
					listView.hintView.setVisibility(View.VISIBLE);
					// Cancelling before reposting leaves only one pending hide, so the hint stays
					// for the full delay after the latest touch.
					listView.handler.removeCallbacks(listView.hideTask);
					listView.handler.postDelayed(listView.hideTask, listView.hideDelay);
					listView.listView.setSelection(position);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// shift by half a row so the nearest letter is picked
				index = (int) ((event.getY() + listView.letterBar.getHeight() / 27 / 2 )/ (listView.letterBar.getHeight() / 27));
				if(index > 26)
				{
					index = 26;
				}
				else if(index < 0)
				{
					index = 0;
				}
				position = listView.positionListener.getPosition(letters[index]);
				if (position != -1)
				{
					listView.hintView.setText(letters[index]);
					listView.hintView.setVisibility(View.VISIBLE);
					listView.handler.removeCallbacks(listView.hideTask);
					listView.handler.postDelayed(listView.hideTask, listView.hideDelay);
					MusicLog.printLog("setSelection", ":" + position);
					listView.listView.setSelection(position);
				}
				break;
		}
		// Returning true consumes the gesture, so Android keeps delivering the following MOVE
		// events here.
		return true;
	}
}

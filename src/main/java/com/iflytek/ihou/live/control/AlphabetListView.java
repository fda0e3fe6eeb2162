/*
 * Stacks a ListView, a vertical bar of letter labels pinned to the right edge and a centred hint
 * label that starts hidden, all inside one FrameLayout. Item clicks on the list and touches on the
 * letter bar go to listener objects built with this view, and the bar's listener also gets the
 * letter array. setAdapter fills the list and stores the click handler that callers must supply.
 */
package com.iflytek.ihou.live.control;

import com.iflytek.ihoupkclient.R;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class AlphabetListView extends FrameLayout {

	private Context context;

	public ListView listView;
	TextView hintView;
	LinearLayout letterBar;
	private float density;

	Handler handler;
	HideIndicatorTask hideTask = new HideIndicatorTask(this);
	int hideDelay = 1000;

	ListViewClickHandler positionListener;

	public AlphabetListView(Context context) {
		super(context);
		init(context);
	}

	public AlphabetListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * The density is read first because every dpToPx call below depends on it.
	 */
	private void init(Context context) {
		this.context = context;
		this.density = context.getResources().getDisplayMetrics().density;
		handler = new Handler();

		listView = new ListView(this.context);
		// A transparent cache colour hint keeps the list from painting a solid colour behind rows
		// while scrolling.
		listView.setCacheColorHint(0);
		listView.setSelector(R.drawable.singerlist_selector);
		listView.setDivider(this.getResources().getDrawable(R.drawable.singerlist_devider));

		listView.setOnItemClickListener(new AlphabetItemClickListener(this));

     	createLetterBar(this.context);

		hintView = new TextView(this.context);

		// The pixel count from dpToPx is passed as raw pixels, so the display does not scale it
		// again.
		hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.dpToPx(50));
		hintView.setTextColor(Color.argb(150, 255, 255, 255));
		hintView.setBackgroundColor(Color.argb(200, 0, 0, 0));
		hintView.setMinWidth(dpToPx(70));
		hintView.setMinHeight(dpToPx(70));

		int pad = dpToPx(10);
		hintView.setPadding(pad, pad, pad, pad);
		hintView.setGravity(Gravity.CENTER);
		hintView.setVisibility(View.INVISIBLE);

		android.widget.FrameLayout.LayoutParams textParams = new android.widget.FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.gravity = Gravity.CENTER;
		textParams.rightMargin = dpToPx(10);
		hintView.setLayoutParams(textParams);

		// Children draw in the order they are added, so the hint sits above the letter bar and the
		// bar sits above the list.
		addView(listView);
		addView(letterBar);
		addView(hintView); 
	}

	private void createLetterBar(Context context) {

		letterBar = new LinearLayout(context);
		letterBar.setOrientation(LinearLayout.VERTICAL);

		// The bar is 50dp wide, fills the full height and hugs the right edge.
		LayoutParams layoutParams = new LayoutParams(dpToPx(50), LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		letterBar.setLayoutParams(layoutParams);

		String[] letters = new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // All 27 labels share this one params object, and weight 1 gives each an equal slice of
        // the bar's height.
        params.weight = 1;
		params.gravity = Gravity.CENTER_HORIZONTAL;

        int length = letters.length;
        for (int i = 0; i < length; i++) {
        	TextView tv = new TextView(context);
        	tv.setTextColor(Color.argb(150, 150, 150, 150));
        	tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        	tv.setText(letters[i]);
        	tv.setGravity(Gravity.CENTER);
        	tv.setLayoutParams(params);
        	// the tag holds the letter's 1-based position
        	tv.setTag(i + 1);
        	letterBar.addView(tv);
        }

		// The listener sits on the bar rather than on each label, and it gets the same array whose
		// order matches the label tags.
		letterBar.setOnTouchListener(new AlphabetTouchListener(this, letters));

	}

	// converts dp to pixels, rounded away from zero
	public int dpToPx(float dp) {
		// Adding half before truncating rounds half away from zero; with density 1.5, 7dp gives
		// 10.5 plus 0.5, so 11 pixels.
		return (int) ((dp * this.density) + (dp >= 0 ? 0.5f : -0.5f));
	}


	/**
	 * A null listener throws before the adapter is set, so the list keeps its previous adapter.
	 */
	public void setAdapter(SingerListAdapter adapter, ListViewClickHandler listener) {
		if (listener == null) {
			throw new IllegalArgumentException("AlphabetPositionListener is required");
		}

		listView.setAdapter(adapter);

		this.positionListener = listener;

	}
}

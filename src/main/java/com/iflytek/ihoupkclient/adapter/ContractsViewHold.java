/*
 * Caches the views of one contact row so that a recycled row can be refilled without looking them
 * up again.
 */
package com.iflytek.ihoupkclient.adapter;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ContractsViewHold {
	public TextView mName;
	public TextView mPhone;
	public CheckBox mCheckBox;
	public LinearLayout mLetterLayout;
	public TextView mLetterTxt;
}

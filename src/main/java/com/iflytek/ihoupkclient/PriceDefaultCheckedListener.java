/*
 * When its option becomes checked, fills the price description with the telecom price from the
 * activity's config. It falls back to "5" when that price is null or empty, and unchecking changes
 * nothing.
 */
package com.iflytek.ihoupkclient;

import android.widget.CompoundButton;

class PriceDefaultCheckedListener implements CompoundButton.OnCheckedChangeListener{
	
	final LeaguerPayActivity mActivity;
	
	PriceDefaultCheckedListener(LeaguerPayActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean cheked) {
		if (cheked) {
			String price="5";
			// mLeaguerConfig must already be set before this option is checked, or this read
			// fails.
			if(mActivity.mLeaguerConfig.telecomPrice != null && !"".equals(mActivity.mLeaguerConfig.telecomPrice))
			{
				price=mActivity.mLeaguerConfig.telecomPrice;
			}
			mActivity.mPriceDescTextView.setText(String.format(
					mActivity.getResources().getString(
							R.string.pay_price_desc_option_one), price));
		}

	}

}

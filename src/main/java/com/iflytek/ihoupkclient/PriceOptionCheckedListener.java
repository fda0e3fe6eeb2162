/*
 * When its option becomes checked, fills the price description with the unicom price from the
 * activity's config. It falls back to "10" when that price is null or empty, and unchecking leaves
 * the text alone.
 */
package com.iflytek.ihoupkclient;

import android.widget.CompoundButton;

class PriceOptionCheckedListener implements CompoundButton.OnCheckedChangeListener{
	
	final LeaguerPayActivity mActivity;
	
	PriceOptionCheckedListener(LeaguerPayActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean cheked) {
		if (cheked) {
			String price = "10";
			// mLeaguerConfig must already be set when this option is checked, or this read fails.
			if(mActivity.mLeaguerConfig.unicomPrice != null && !"".equals(mActivity.mLeaguerConfig.unicomPrice))
			{
				price = mActivity.mLeaguerConfig.unicomPrice;
			}
			mActivity.mPriceDescTextView.setText(String.format(
					mActivity.getResources().getString(
							R.string.pay_price_desc_option_one), price));
		}

	}

}

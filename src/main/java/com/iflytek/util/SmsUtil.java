/*
 * Sends text messages through the default SmsManager and turns the system's sent and delivered
 * broadcasts into listener callbacks. setContext must come before setListener, which registers one
 * receiver per broadcast action on that context and drops any earlier pair. sendSms splits long
 * text into parts and attaches both pending intents to each part, so the listener hears once per
 * part.
 */
package com.iflytek.util;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import java.util.List;

public class SmsUtil {
	private SmsManager mSmsManager = null;
	private Context mContext = null;
	ISendSmsListener mListener = null;

	private static final String SENT_SMS_ACTION = "SENT_SMS_ACTION";
	private static final String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";

	// the PendingIntent to be fired when the message is delivered.
	private PendingIntent getDeliverPI() {
		if (mContext == null) {
			return null;
		} else {
			Intent it = new Intent(DELIVERED_SMS_ACTION);
			// Without a context this returns null, so no delivery broadcast is requested for the
			// part. Request code 0 and the same action make every call yield the same pending
			// intent.
			return PendingIntent.getBroadcast(mContext, 0, it, 0);
		}

	}

	// the PendingIntent to be fired when the message is sent.
	private PendingIntent getSendPI() {
		if (mContext == null) {
			return null;
		} else {
			Intent it = new Intent(SENT_SMS_ACTION);
			return PendingIntent.getBroadcast(mContext, 0, it, 0);
		}

	}

	private void registerDeliverReceiver() {
		mDeliverReceiver = new DeliverStatusReceiver(this);

		mContext.registerReceiver(mDeliverReceiver, new IntentFilter(
				DELIVERED_SMS_ACTION));
	}

	private void registerSendReceiver() {
		mSendReceiver = new SendStatusReceiver(this);

		mContext.registerReceiver(mSendReceiver, new IntentFilter(
				SENT_SMS_ACTION));
	}

	private BroadcastReceiver mSendReceiver = null;
	private BroadcastReceiver mDeliverReceiver = null;

	public void sendSms(String destPhoneNum, String smsContent) {
		if (mSmsManager == null) {
			mSmsManager = SmsManager.getDefault();
		}

		// divideMessage returns a single part for short text. A two-part message fires the sent
		// and delivered broadcasts twice each.
		List<String> contents = mSmsManager.divideMessage(smsContent);
		try {
			for (String s : contents) {
				mSmsManager.sendTextMessage(destPhoneNum, null, s,
						getSendPI(), getDeliverPI());

			}
		} catch (Exception e) {
			// A failure on any part skips the remaining parts, while parts already handed over
			// stay sent. The listener gets the full text either way.
			if (mListener != null) {
				mListener.onPermissionDenied(destPhoneNum, smsContent);
			}
		}

	}

	public void setContext(Context context) {
		mContext = context;
	}

	public void setListener(ISendSmsListener listener) {
		mListener = listener;
		if (mSendReceiver != null) {
			mContext.unregisterReceiver(mSendReceiver);
			mSendReceiver = null;
		}

		if (mDeliverReceiver != null) {
			mContext.unregisterReceiver(mDeliverReceiver);
			mDeliverReceiver = null;
		}

		// A null listener only removes the old receivers, so passing null stops the callbacks.
		if (mListener != null) {
			registerSendReceiver();
			registerDeliverReceiver();
		}
	}

	public interface ISendSmsListener {
		public void onSendSmsSuccess();
		public void onSendSmsFailed();
		public void onSendSmsDelivered();
		public void onPermissionDenied(String number, String content);
	}

}

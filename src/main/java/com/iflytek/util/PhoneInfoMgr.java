/*
 * Reads device and SIM details from the system TelephonyManager through one shared instance,
 * caching the device and subscriber ids after their first non-null read. The operator code from
 * getSimOperator feeds getMCCNumber and getMNCNumber, and the MNC in turn drives getSimType.
 * getNetworkType classifies the current radio network instead.
 */
package com.iflytek.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneInfoMgr {
	// singleton
	private static PhoneInfoMgr mInstance = null;

	/**
	 * The context is used only by the first call; later calls return the existing instance and
	 * ignore their argument.
	 */
	public static PhoneInfoMgr getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new PhoneInfoMgr(context);
		}
		return mInstance;
	}

	private TelephonyManager mTelMgr; // telephony manager

	// cached attributes
	private String mIMEI = null;
	private String mIMSI = null;

	private PhoneInfoMgr(Context context) {
		mTelMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/*
	 * get imei
	 */
	public String getIMEI() {
		// A null id is not cached, so each call queries again until a value comes back.
		if (mIMEI == null) {
			mIMEI = mTelMgr.getDeviceId();
		}
		return mIMEI;
	}

	/*
	 * get imsi
	 */
	public String getIMSI() {
		if (mIMSI == null) {
			mIMSI = mTelMgr.getSubscriberId();

		}
		return mIMSI;
	}

	/*
	 * get imsi number
	 */
	public String getIMSINumber() {
		// Unlike getIMSI, this reads the subscriber id afresh on every call and leaves the cache
		// untouched.
		return mTelMgr.getSubscriberId();
	}

	/*
	 * get mcc number
	 */
	public String getMCCNumber() {
		String operatorString = getSimOperator();
		// The operator code needs at least five characters. For 12345 the MCC is 123 and
		// getMNCNumber gives 45, while a shorter or null code gives null.
		if (operatorString != null && operatorString.length() >= 5) {
			String mcc = operatorString.substring(0, 3);
			return mcc;
		}
		return null;
	}

	/*
	 * get mnc number
	 */
	public String getMNCNumber() {
		String operatorString = getSimOperator();
		if (operatorString != null && operatorString.length() >= 5) {
			String mnc = operatorString.substring(3, 5);
			return mnc;
		}
		return null;
	}

	/*
	 * get network operator name
	 */
	public String getNetworkOperatorName() {
		return mTelMgr.getNetworkOperatorName();
	}

	/**
	 * UNKNOWN is returned only when no manager was obtained. Any network type other than GPRS,
	 * EDGE or UMTS, including an unknown one, maps to UIM.
	 */
	public SimCardType getNetworkType() {
		SimCardType type;
		if (mTelMgr == null) {
			type = SimCardType.UNKNOWN;
		} else {
			switch (mTelMgr.getNetworkType()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE: {
				type = SimCardType.SIM;
			}
				break;

			case TelephonyManager.NETWORK_TYPE_UMTS: {
				type = SimCardType.USIM;
			}
				break;

			default:
				type = SimCardType.UIM;
				break;
			}
		}

		return type;
	}

	/*
	 * get sim operator
	 */
	public String getSimOperator() {
		return mTelMgr.getSimOperator();
	}

	/*
	 * get sim operator name
	 */
	public String getSimOperatorName() {
		return mTelMgr.getSimOperatorName();
	}

	public int getSimState() {
		return mTelMgr.getSimState();
	}

	/*
	 * get sim type
	 */
	public SimType getSimType() {
		String mnc = getMNCNumber();
		if (mnc != null) {
			// Any MNC outside these five values, and a null MNC from a short or missing operator
			// code, falls through to Unknown.
			if (mnc.equals("00") || mnc.equals("02")) {
				return SimType.China_Mobile;
			} else if (mnc.equals("01")) {
				return SimType.China_Unicom;
			} else if (mnc.equals("03") || mnc.equals("05")) {
				return SimType.China_Telecom;
			}
		}

		return SimType.Unknown;
	}

	/**
	 * 手机SIM卡的类型，使用TM.getNetworkType() 获取
	 * 
	 */
	public enum SimCardType {
		/** 位置电话类型 */
		UNKNOWN,
		/** 电信SIM卡、联通SIM卡 */
		SIM,
		/** 电信UIM卡 */
		UIM,
		/** 联通USIM卡 */
		USIM
	}

	/**
	 * Sim卡的类型，使用TM.getSimOperator().substring(3,5) 获取
	 * @see TelephonyManager
	 * 
	 */
	public enum SimType {
		/** 中国移动 (00,02) */
		China_Mobile,
		
		/** 中国联通 (01) */
		China_Unicom,
		
		/** 中国电信 (03,05) */
		China_Telecom,
		
		/** 其他 */
		Unknown
	}
}

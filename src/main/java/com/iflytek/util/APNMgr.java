/*
 * Reports the device's access point name, proxy host and port, and classifies the connection as
 * WAP or NET. refreshApnInfo rebuilds the cached ApnInfo from ConnectivityManager and
 * android.net.Proxy, naming Wi-Fi "wifi" and normalizing mobile names through correctApn with the
 * SIM operator read once at construction. getDefaultAPNFromDtabase reads the telephony carriers
 * provider instead, trying the preferred row, then the current row, then network extra info, with
 * a separate path for one device model.
 */
package com.iflytek.util;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

/**
 * 代理管理，获取代理相关信息
 *
 *
 */
public class APNMgr {
	static APNMgr mInstance = null;
	private Context _context = null;
	private ApnInfo mApnInfo;
	/**
	 * Read once in the constructor, so correctApn and getAPNType do not see a later SIM change.
	 */
	private PhoneInfoMgr.SimType _simType;

	/**
	 * 代理设置uri
	 */
	private static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
	/**
	 * 代理设置uri2
	 */
	private static final Uri PREFERRED_APN_URI2 = Uri.parse("content://telephony/carriers/preferapn2");
	/**
	 * 当前代理uri
	 */
	private static final Uri CURRENT_APN_URI = Uri.parse("content://telephony/carriers/current");

	/**
	 * 代理信息
	 * 
	 * @param context 上下文
	 */
	private APNMgr(Context context) {
		_context = context;
		_simType = PhoneInfoMgr.getInstance(_context).getSimType();
	}

	/**
	 * 纠正代理
	 * 
	 * @param info
	 */
	private void correctApn(ApnInfo info) {
		// A name already in the known list is kept; a null or unknown name is replaced by the SIM
		// operator and whether a proxy host is set. Example: China_Unicom with name "abc" and a
		// host becomes "3gwap".
		String apn = info.getApn();
		if (apn != null) {
			apn = apn.toLowerCase();
			if (!isNeedCorrect(apn))
				return;
		}
		switch (_simType) {
			case China_Mobile:
				if (info.getHost() == null) {
					info.setApn("cmnet");
				} else {
					info.setApn("cmwap");
				}
				break;
			case China_Unicom:
				if (info.getHost() == null) {
					info.setApn("3gnet");
				} else {
					info.setApn("3gwap");
				}
				break;
			case China_Telecom:
				if (info.getHost() == null) {
					info.setApn("ctnet");
				} else {
					info.setApn("ctwap");
				}
				break;
			default:
				if ((info.getHost() != null) && ("10.0.0.200".equals(info.getHost()) || "010.000.000.200".equals(info.getHost()))){
					info.setApn("ctwap");
				}
				break;
		}
	}

	/**
	 * 纠正代理
	 * 
	 * @param info
	 */
	private void correctionApn(ApnInfo info) {
		ConnectionMgr mgr = ConnectionMgr.getInstance(_context);
		String type = mgr.getNetworkExtraInfo();
		if (type != null) {
			type = type.toLowerCase();
			if (type.startsWith("uniwap")) {
				info.setApn("uniwap");
				info.setHost("10.0.0.172");
				info.setPort(80);
			} else if (type.startsWith("uninet")) {
				info.setApn("uninet");
			} else if (type.startsWith("3gwap")) {
				info.setApn("3gwap");
				info.setHost("10.0.0.172");
				info.setPort(80);
			} else if (type.startsWith("3gnet")) {
				info.setApn("3gnet");
			} else if (type.startsWith("cmwap")) {
				info.setApn("cmwap");
				info.setHost("10.0.0.172");
				info.setPort(80);
			} else if (type.startsWith("cmnet")) {
				info.setApn("cmnet");
			}
		}
	}

	/**
	 * 类的单态实例
	 * 
	 * @return 单态实例
	 */
	public static APNMgr getInstance(Context context) {
		// The first call fixes the context; later calls return the same instance and ignore their
		// argument.
		if (mInstance == null) {
			mInstance = new APNMgr(context);
		}
		return mInstance;
	}

	/**
	 * 判断是否需要纠正
	 * 
	 * @param apn 代理名
	 * @return boolean
	 */
	private boolean isNeedCorrect(String apn) {
		// Matching is exact, so callers lower-case first; "CMWAP" lowered to "cmwap" gives false.
		return (!"3gwap".equals(apn)) &&
				(!"3gnet".equals(apn)) &&
				(!"uniwap".equals(apn)) &&
				(!"uninet".equals(apn)) &&
				(!"cmwap".equals(apn)) &&
				(!"cmnet".equals(apn)) &&
				(!"ctwap".equals(apn)) &&
				(!"ctnet".equals(apn));
	}

	/**
	 * 查询代理
	 * 
	 * @param query 查询的Cursor
	 * @return ApnInfo
	 */
	private ApnInfo queryApn(Cursor query) {
		ApnInfo info = new ApnInfo();
		// Each column is optional; a missing one (index -1) leaves that field null or 0.
		int index = query.getColumnIndex("apn");
		if (index != -1) {
			info.setApn(query.getString(index));
		}
		index = query.getColumnIndex("proxy");
		if (index != -1) {
			info.setHost(query.getString(index));
		}
		index = query.getColumnIndex("port");
		if (index != -1) {
			// A null or non-numeric port string leaves the port at 0.
			try {
				info.setPort(Integer.parseInt(query.getString(index)));
			} catch (NumberFormatException e) {
			}
		}
		return info;
	}
	
	/**
	 * 获取APN类型
	 * 
	 * @return APNType
	 */
	public NetworkType getAPNType(){
		refreshApnInfo();
		String apn = mApnInfo.getApn();
		// Cases fall through: China_Mobile also tests the Unicom and Telecom prefixes, and
		// China_Unicom tests the Telecom prefix. Example: China_Unicom with "3gwap" gives _3GWAP,
		// with "cmwap" gives NET. Other SIM types, and "wifi", give NET; WIFI is never returned.
		switch (_simType) {
		case China_Mobile:
			if (apn != null && apn.startsWith("cmwap"))
				return NetworkType.WAP;
		case China_Unicom:
			if (apn != null && apn.startsWith("uniwap"))
				return NetworkType.WAP;
			if (apn != null && apn.startsWith("3gwap"))
				return NetworkType._3GWAP;
		case China_Telecom:
			if (apn != null && apn.startsWith("ctwap"))
				return NetworkType.WAP;
		default:
			break;
		}
		return NetworkType.NET;
	}
	
	/**
	 * 获取默认代理
	 * 
	 * @return ApnInfo
	 */
	public ApnInfo getDefaultAPN() {
		refreshApnInfo();
		return mApnInfo;
	}

	/**
	 * 从数据库获取默认代理
	 * 
	 * @return ApnInfo
	 */
	public ApnInfo getDefaultAPNFromDtabase() {
		ApnInfo info = null;
		Cursor query = null;
		// On the XT800 model the URI is chosen by SIM type in getDefaultAPNXT800 instead.
		if (!Build.MODEL.equalsIgnoreCase("XT800")) {
			try {
				query = _context.getContentResolver().query(PREFERRED_APN_URI,
						null, null, null, null);
			} catch (Exception e) {
				// A failed query leaves query null, so the next fallback runs.
				if (query != null)
					query = null;
			}
			if ((query != null) && (query.getCount() > 0)) {
				query.moveToFirst();
				info = queryApn(query);
				query.close();
			} else {
				if (query != null)
					query.close();
				else
					query = null;
				try {
					query = _context.getContentResolver().query(
							CURRENT_APN_URI, null, null, null, null);
				} catch (Exception e) {
					if (query != null)
						query = null;
				}
				if ((query != null) && (query.getCount() > 0)) {
					query.moveToFirst();
					info = queryApn(query);
					query.close();
				} else {
					if (query != null)
						query.close();
					// With neither provider row available, an empty ApnInfo is filled only from
					// network extra info.
					info = new ApnInfo();
					correctionApn(info);
				}
			}
		} else {
			info = getDefaultAPNXT800();
		}
		return info;
	}

	/**
	 * 获取xt800默认代理
	 * 
	 * @return ApnInfo
	 */
	public ApnInfo getDefaultAPNXT800() {
		ApnInfo info = null;
		PhoneInfoMgr.SimType type = PhoneInfoMgr.getInstance(_context).getSimType();
		Cursor query = null;
		switch (type) {
		// China_Telecom uses the first preferred URI and every other SIM type the second; null is
		// returned when there is no cursor or no row.
		case China_Telecom:
			query = _context.getContentResolver().query(PREFERRED_APN_URI,
					null, null, null, null);
			break;
		case China_Mobile:
		case China_Unicom:
		default:
			query = _context.getContentResolver().query(PREFERRED_APN_URI2,
					null, null, null, null);
			break;
		}
		if (query != null) {
			if (query.getCount() > 0) {
				query.moveToFirst();
				info = queryApn(query);
			}
			query.close();
		}
		return info;
	}

	/**
	 * 刷新当前代理
	 */
	public void refreshApnInfo() {
		// A new ApnInfo is built on each call, so with no active network the name and host stay
		// null and the port 0.
		mApnInfo = new ApnInfo();
		try {
			ConnectivityManager mgr = (ConnectivityManager) _context
					.getSystemService("connectivity");
			NetworkInfo info = mgr.getActiveNetworkInfo();
			if (info != null) {
				// Wi-Fi records only the name "wifi", with no proxy host or port.
				if (info.getType() == ConnectivityManager.TYPE_WIFI) {
					mApnInfo.setApn("wifi");
				} else {
					//手机网络
					mApnInfo.setApn(info.getExtraInfo()); //代理名称
					mApnInfo.setHost(android.net.Proxy.getDefaultHost()); //代理Host
					mApnInfo.setPort(android.net.Proxy.getDefaultPort()); //代理端口
					// Only mobile connections are corrected, and this may replace the name set
					// just above.
					correctApn(mApnInfo); //纠正代理
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 代理信息类
	 * 
	 *
	 */
	public class ApnInfo {
		/**
		 * 代理名称
		 */
		private String mApn;
		/**
		 * 代理Host
		 */
		private String mHost;
		/**
		 * 代理端口号
		 */
		private int mPort;

		/**
		 * 代理信息类
		 */
		public ApnInfo() {
		}
		
		/**
		 * 获取代理名称
		 * 
		 * @return String
		 */
		public String getApn() {
			return mApn;
		}

		/**
		 * 获取代理host
		 * 
		 * @return String
		 */
		public String getHost() {
			return mHost;
		}

		/**
		 * 获取代理端口号
		 * 
		 * @return int
		 */
		public int getPort() {
			return mPort;
		}

		/**
		 * 设置代理名称
		 * 
		 * @param apn 代理名称
		 */
		public void setApn(String apn) {
			mApn = apn;
		}
		
		/**
		 * 设置代理host
		 * 
		 * @param host
		 */
		public void setHost(String host) {
			mHost = host;
		}

		/**
		 * 设置端口号
		 * 
		 * @param port
		 */
		public void setPort(int port) {
			mPort = port;
		}
	}

	public enum NetworkType {
		/**
		 * net
		 */
		NET,
		/**
		 * wap
		 */
		WAP,
		/**
		 * 3g-wap
		 */
		_3GWAP,
		/**
		 * wifi
		 */
		WIFI
	}
	
}

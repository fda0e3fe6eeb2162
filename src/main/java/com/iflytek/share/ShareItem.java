/*
 * Serializable bean for one share target: an id, a display name, image names for the selected,
 * unselected, bound and unbound looks, the bound user name, and int bind and select states.
 */
package com.iflytek.share;

import java.io.Serializable;

public class ShareItem implements Serializable {
	/**
	 * Select and bind states both use the values 0 and 1, so these constants are equal in pairs.
	 * The setters accept any int without checking.
	 */
	public static final int UNSELECT = 0;
	public static final int SELECTED = 1;
	public static final int UNBIND = 0;
	public static final int BINDED = 1;
	
	private String mId;
	private String mShareName;
	private String mSelectedPicName;
	private String mUnSelectPicName;
	private String mBindedPicName;
	private String mUnBindPicName;
	private int mBindState;
	private String mUserName;
	private int mSelectState;

	
	public String getId() {
		return mId;
	}

	public void setId(String mId) {
		this.mId = mId;
	}

	public String getShareName() {
		return mShareName;
	}

	public void setShareName(String mShareName) {
		this.mShareName = mShareName;
	}

	public String getSelectedPicName() {
		return mSelectedPicName;
	}

	public void setSelectedPicName(String mSelectedPicName) {
		this.mSelectedPicName = mSelectedPicName;
	}

	public String getUnSelectPicName() {
		return mUnSelectPicName;
	}

	public void setUnSelectPicName(String mUnSelectPicName) {
		this.mUnSelectPicName = mUnSelectPicName;
	}

	public String getBindedPicName() {
		return mBindedPicName;
	}

	public void setBindedPicName(String bindedPicName) {
		this.mBindedPicName = bindedPicName;
	}

	public String getUnBindPicName() {
		return mUnBindPicName;
	}

	public void setUnBindPicName(String unBindPicName) {
		this.mUnBindPicName = unBindPicName;
	}

	public int getBindState() {
		return mBindState;
	}

	public void setBindState(int bindState) {
		this.mBindState = bindState;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String userName) {
		this.mUserName = userName;
	}

	public int getSelectState() {
		return mSelectState;
	}

	public void setSelectState(int selectState) {
		this.mSelectState = selectState;
	}

	
}

/*
 * Keeps the list of upload items in an app-private file through Java serialization, behind one
 * shared instance. Each public read or change first reloads the list from that file, so the file
 * is the source of truth, and each change rewrites the whole file. A failed load leaves the
 * in-memory list as it was. setSaveName switches the file used by later loads and saves.
 */
package com.iflytek.upload;

import android.content.Context;

import com.iflytek.util.MusicLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public class UploadItemMgr {
	private static UploadItemMgr mUploadItemMgr = null;
	private String mSaveName;
	private Context mContext;
	private List mUploadItemList;
	private IBuildUploadDataListener mIBuildUploadDataListener;

	private UploadItemMgr(Context framework) {
		mContext = framework;
		mSaveName = "uploadlist" + ".data";
		mUploadItemList = new ArrayList();
	}

	/**
	 * Creates the instance on the first call; later calls return it and ignore their Context.
	 */
	public static UploadItemMgr UploadItemMgrApp(Context framework) {
		if (mUploadItemMgr == null) {
			mUploadItemMgr = new UploadItemMgr(framework);
		}
		return mUploadItemMgr;
	}

	/**
	 * Replaces the field with the stored list; on first use, when no file exists yet, the failure
	 * is logged and the current list, initially empty, is returned.
	 */
	private List loadUploadItemList() {
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(mContext.openFileInput(mSaveName));
			mUploadItemList = (List) in.readObject();
		} catch (StreamCorruptedException e1) {
			MusicLog.printLog("iHouPkClient", e1);
		} catch (FileNotFoundException e1) {
			MusicLog.printLog("iHouPkClient", e1);
		} catch (IOException e1) {
			MusicLog.printLog("iHouPkClient", e1);
		} catch (ClassNotFoundException e1) {
			MusicLog.printLog("iHouPkClient", e1);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e1) {
				MusicLog.printLog("iHouPkClient", e1);
			}
		}
		return mUploadItemList;
	}

	/**
	 * Any entry without a display name or date empties the whole in-memory list, which is not
	 * saved here; UploadItem's first constructor leaves the display name null for short names.
	 */
	private void checkOldData()
	{
		for(int i=0;i<mUploadItemList.size();i++)
		{
			if(((UploadItem)mUploadItemList.get(i)).mDisplayName==null
					||"".equals(((UploadItem)mUploadItemList.get(i)).mDisplayName)
					||((UploadItem)mUploadItemList.get(i)).mUploadDate==null)
			{
				mUploadItemList.clear();
				break;
			}
		}
	}

	public void saveUploadItemList() {
		ObjectOutputStream out = null;
		try {
			// Overwrites the file with the whole list in private mode; errors are only logged.
			out = new ObjectOutputStream(mContext.openFileOutput(mSaveName, Context.MODE_PRIVATE));
			out.writeObject(mUploadItemList);

		} catch (FileNotFoundException e) {
			MusicLog.printLog("iHouPkClient", e);
		} catch (IOException e) {
			MusicLog.printLog("iHouPkClient", e);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				MusicLog.printLog("iHouPkClient", e);
			}
		}
	}

	public List addUploadItem(UploadItem uploadItem) {
		loadUploadItemList();
		// Newest items go to index 0; loading first means the save keeps the entries already on
		// disk.
		mUploadItemList.add(0, uploadItem);
		saveUploadItemList();
		return mUploadItemList;
	}

	public void removeUploadItem(UploadItem uploadItemToMove, boolean fileCompleteDeleted) {
		// Items are matched by file path in the reloaded list, and the index found is removed
		// from that same list.
		loadUploadItemList();
		for (int itemToMoveId = 0; itemToMoveId < mUploadItemList.size(); itemToMoveId++) {
			if (((UploadItem) mUploadItemList.get(itemToMoveId)).mFileSaveAbsolutePath
					.equals(uploadItemToMove.mFileSaveAbsolutePath)) {
				// The file deleted is the argument's path, which equals the matched one; only the
				// first match is removed, and with no match nothing is saved.
				if (fileCompleteDeleted == true) {
					File uploadFile = new File(uploadItemToMove.mFileSaveAbsolutePath);
					if (uploadFile.exists()) {
						uploadFile.delete();
					}
				}
				mUploadItemList.remove(itemToMoveId);
				saveUploadItemList();
				break;
			}
		}
	}

	public void clearData() {
		mUploadItemList = loadUploadItemList();
		// Deletes each item's file from the front of the list until it is empty, then saves the
		// empty list.
		while (mUploadItemList.size() > 0) {
			File uploadFile = new File(((UploadItem) mUploadItemList.get(0)).mFileSaveAbsolutePath);
			if (uploadFile.exists()) {
				uploadFile.delete();
			}
			mUploadItemList.remove(0);
		}
		saveUploadItemList();
	}

	public List getUploadItemList() {
		// Returns the manager's own list, so a caller's changes show up here until the next reload
		// replaces it.
		loadUploadItemList();
		return mUploadItemList;
	}

	/**
	 * Affects later loads and saves only; the list already in memory is not moved.
	 */
	public void setSaveName(String saveName) {
		mSaveName = saveName;
	}

	public void setIBuildUploadDataListener(IBuildUploadDataListener buildUploadDataListener) {
		mIBuildUploadDataListener = buildUploadDataListener;
	}

	public interface IBuildUploadDataListener {
		ByteArrayOutputStream onStartHeader(ByteArrayOutputStream headerOutput, int commandType, boolean isRetry);

		ByteArrayOutputStream onEndHeader(ByteArrayOutputStream headerOutput);
	}
}

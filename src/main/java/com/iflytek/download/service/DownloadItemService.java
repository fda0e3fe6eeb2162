/*
 * Keeps a persistent queue of downloads for the app, runs each download on its own thread and
 * tells registered listeners about state changes. Three lists run in parallel: the entry at index
 * i of items, tasks and threads describes the same download, so every insert happens at the same
 * position in all three. Each DownloadInfo's retryCount serves as its state: 0 waiting, 1
 * downloading, 2 paused, 3 failed, 4 done. The whole items list is written to a private file after
 * most changes and read back in onCreate, which rebuilds unstarted tasks and threads for it.
 */
package com.iflytek.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.iflytek.download.entity.DownloadInfo;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.util.AppUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloadItemService extends Service implements
		DownloadRequestListener {

	/**
	 * Counts downloads marked as running and is shared by all instances. It is raised when a
	 * thread starts or resumes and lowered on pause, completion and error. The start guards
	 * compare it with Integer.MAX_VALUE, so they only hold back a start once that value is
	 * reached.
	 */
	private static transient int activeCount = 0;
	private List listeners;
	public List tasks;
	private List threads;
	private List items;
	private List pendingItems;
	private List finishedItems;
	private List failedItems;
	/**
	 * Time of the last progress notification, shared by all downloads, so the progress throttle
	 * applies to them together rather than per item.
	 */
	private long lastProgressTime = 0L;
	public static String dataFileName = "ihouclientdownloadlist.data";
	private DownloadBinder binder = new DownloadBinder(this);

	/**
	 * Returns true when the download needs no new thread. If an entry with the same filePath is
	 * listed, the new info is marked done (4) when that path exists on disk, and nothing is added.
	 * Otherwise, if the file is already on disk, the info is added at the front as done, with a
	 * task and a thread that are never started. Returns false when items is null or neither case
	 * holds.
	 */
	private boolean addExistingItem(DownloadInfo info) {
		if (info == null)
			return false;
		if (items != null) {
			Iterator it = items.iterator();
			while (it.hasNext()) {
				DownloadInfo dif = (DownloadInfo) it.next();
				if (dif.filePath.equals(info.filePath)) {
					File file = new File(dif.filePath);
					if (file.exists())
						info.retryCount = 4;
					return true;
				}
			}

			File f = new File(info.filePath);
			if (f.exists()) {
				info.retryCount = 4;
				items.add(0, info);
				DownloadHttpRequest item = new DownloadHttpRequest(info);
				item.setListener(this);
				tasks.add(0, item);
				Thread threadTask = new Thread(item);
				threads.add(0, threadTask);
				return true;
			}
		}
		return false;
	}

	/**
	 * 返回DownloadInfo列表
	 * 
	 * @return items
	 */
	public List getItems() {

		return items;
	}

	/**
	 * Out-of-range indexes return without saving.
	 */
	public void replaceItem(int index, DownloadInfo info) {
		if (index < 0 || index >= items.size())
			return;

		items.set(index, info);

		saveItems();
	}

	/**
	 * 加入集体入口
	 * 
	 * @param info
	 */
	public void addItem(DownloadInfo info) {
		if (info == null)
			return;
		// An existing entry that isn't marked done is restarted through resumeItem, which finds it
		// by filePath.
		if (addExistingItem(info)) {
			if (info.retryCount != 4)
				resumeItem(info);
			if (this.listeners != null) {
				for (int i = 0; i < this.listeners.size(); i++) {
					((DownloadItemListener) this.listeners.get(i))
							.onDownloadItemExist(info);
				}
			}
		} else {
			// New downloads go to the front of all three lists so their indexes stay aligned.
			this.items.add(0, info);

			DownloadHttpRequest item = new DownloadHttpRequest(info);
			item.setListener(this);
			tasks.add(0, item);
			Thread threadTask = new Thread(item);
			threads.add(0, threadTask);

			if (this.listeners != null) {
				for (int i = 0; i < this.listeners.size(); i++) {
					((DownloadItemListener) this.listeners.get(i))
							.onDownloadItemWaiting(this.items, info);
				}
			}
			if (activeCount < Integer.MAX_VALUE) {
				activeCount++;
				threadTask.start();
			}
		}

		saveItems();
	}

	/**
	 * 暂停下载任务
	 * 
	 * @param info
	 * @param paramBoolean
	 */
	public void pauseItem(DownloadInfo info, boolean paramBoolean) {
		if (info == null)
			return;
		for (int i = 0; i < this.items.size(); i++) {
			if (!info.filePath
					.equals(((DownloadInfo) this.items.get(i)).filePath)) {
				continue;
			}
			// A null task returns straight away, so the list is not saved.
			if (this.tasks.get(i) == null)
				return;
			((DownloadHttpRequest) this.tasks.get(i)).cancel();
			try {
				((Thread) this.threads.get(i)).join();
			} catch (InterruptedException localInterruptedException) {
				localInterruptedException.printStackTrace();
			} finally {
				// True means a user pause (state 2, counter lowered); false puts the item back to
				// waiting (state 0) without changing the counter, as resumeItem does when it frees
				// a slot.
				if (paramBoolean) {
					if (activeCount > 0)
						activeCount--;
					info.retryCount = 2;

					if (this.listeners != null) {
						for (int k = 0; k < this.listeners.size(); k++) {
							((DownloadItemListener) this.listeners.get(k))
									.onDownloadItemPause(this.items, info);
						}
					}
				} else {
					info.retryCount = 0;
					if (this.listeners != null) {
						for (int k = 0; k < this.listeners.size(); k++)
							((DownloadItemListener) this.listeners.get(k))
									.onDownloadItemWaiting(this.items, info);
					}
				}
			}

			break;
		}

		saveItems();
	}

	public void addListener(DownloadItemListener listener) {
		this.listeners.add(listener);
	}

	/**
	 * Returns the first item in list order whose state is 1, or null when none is downloading.
	 */
	public DownloadInfo getDownloadingItem() {
		DownloadInfo info = null;
		Iterator it = items.iterator();
		while (it.hasNext()) {
			info = (DownloadInfo) it.next();
			if (info.retryCount == 1) {
				return info;
			}
		}

		return null;
	}

	/**
	 * 开始下载任务
	 * 
	 * @param info
	 */
	public void resumeItem(DownloadInfo info) {

		if (info == null)
			return;
		for (int i = 0; i < this.items.size(); i++) {
			if (!info.filePath
					.equals(((DownloadInfo) this.items.get(i)).filePath))
				continue;
			// Reuses the task at the same index but needs a new Thread, because a Java Thread can
			// be started only once.
			DownloadHttpRequest item = (DownloadHttpRequest) this.tasks.get(i);
			item.restart();
			item.setDownloadItem(info);
			item.setListener(this);
			Thread threadTask = new Thread(item);
			if (activeCount < Integer.MAX_VALUE) {
				activeCount++;
			} else {
				// Frees a slot by putting the current download back to waiting; reached only once
				// the counter is at Integer.MAX_VALUE.
				DownloadInfo d = getDownloadingItem();
				pauseItem(d, false);
			}
			// If the old thread is still running, the method stops here without notifying or
			// starting the new thread; the counter has already been raised by then.
			if (((Thread) this.threads.get(i)).isAlive())
				break;
			if (this.listeners != null) {
				for (int k = 0; k < this.listeners.size(); k++) {
					((DownloadItemListener) this.listeners.get(k))
							.onDownloadItemResume(items, info);
				}
			}
			info.retryCount = 1;
			threadTask.start();
			// Stores the new thread at the same index so a later pauseItem joins the running one.
			this.threads.set(i, threadTask);
			break;
		}
		saveItems();
	}

	/**
	 * remove listener
	 */
	public void removeListener(DownloadItemListener listener) {
		this.listeners.remove(listener);
	}

	/**
	 * 加载任务列表 通过序列化，读取存储在data文件里面的列表中的DownloadInfo
	 */
	public void loadItems() {
		ObjectInputStream ois = null;
		try {
			// A missing file is created empty and items stays the empty list from onCreate. An
			// existing empty file makes ObjectInputStream throw EOFException, which is caught,
			// also leaving items empty.
			File file = getFileStreamPath(dataFileName);
			if (!file.exists()) {
				file.createNewFile();
				return;
			}
			ois = new ObjectInputStream(this.openFileInput(dataFileName));
			this.items = ((List) ois.readObject());
			// Builds one task and one unstarted thread per stored item, appended in stored order
			// so indexes match items; this appends to tasks and threads, so those lists must
			// already exist.
			for (int i = 0; i < this.items.size(); i++) {
				new File(((DownloadInfo) this.items.get(i)).filePath);
				DownloadHttpRequest item = new DownloadHttpRequest(
						(DownloadInfo) this.items.get(i));
				item.setListener(this);
				this.tasks.add(item);
				Thread threadTask = new Thread(item);
				this.threads.add(threadTask);
			}
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (ois != null)
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * 保存任务列表 对已经下载中，或者等待中，或者已经暂停的歌曲就行序列化，然后保存到data文件中。
	 */
	public void saveItems() {
		// Rewrites the whole file with the current list each time, since MODE_PRIVATE replaces the
		// previous contents. Failures are only printed, so the stored list can lag behind memory.
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(openFileOutput(dataFileName,
					MODE_PRIVATE));
			oos.writeObject(this.items);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (oos != null)
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return this.binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// All lists are created before loadItems, which appends to tasks and threads.
		this.listeners = new ArrayList();
		ChallengeApplication.mDownloadItemService = this;
		this.tasks = new ArrayList();
		this.threads = new ArrayList();
		this.items = new ArrayList();
		this.pendingItems = new ArrayList();
		this.finishedItems = new ArrayList();
		this.failedItems = new ArrayList();
		loadItems();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 下载完成 将临时文件重命名为目标文件，并通知Listener。
	 */
	@Override
	public void onDownloadCompleted(DownloadHttpRequest item, String path,
			DownloadInfo downloadInfo) {
		// 激活的任务减少1
		activeCount = activeCount - 1;

		// 下载完成
		downloadInfo.retryCount = 4;

		// The temporary path is saveDir and dataFileName joined with no separator added; that file
		// is then renamed to filePath.
		File tempFile = new File(downloadInfo.saveDir
				+ downloadInfo.dataFileName);
		tempFile.renameTo(new File(downloadInfo.filePath));
		if (this.listeners != null) {
			for (int i = 0; i < this.listeners.size(); i++) {
				((DownloadItemListener) this.listeners.get(i)).onDownloadCompleted(this.items, path, downloadInfo);
						
			}
		}

		// 重新获得下载项的索引
		int index = Integer.parseInt(AppUtil.getDownloadItemByResNo(this,
				downloadInfo.ringName).title);
		// The index comes from parsing the title field of the lookup result; a non-numeric title
		// throws NumberFormatException, and an out-of-range index is dropped by replaceItem.
		this.replaceItem(index, downloadInfo);
	}

	/**
	 * 下载错误 1.激活的任务减少1 2.下载任务的状态retryCount=3 3.Listener通知下载错误
	 */
	@Override
	public void onDownloadError(DownloadHttpRequest item, String path,
			DownloadInfo downloadInfo) {

		activeCount = activeCount - 1;

		// State 3 marks failure; the item stays in the list and is saved through replaceItem.
		downloadInfo.retryCount = 3;

		if (this.listeners != null) {
			for (int i = 0; i < this.listeners.size(); i++) {
				((DownloadItemListener) this.listeners.get(i))
						.onDownloadError(this.items, path, downloadInfo);
			}
		}

		// 重新获得下载项的索引
		int index = Integer.parseInt(AppUtil.getDownloadItemByResNo(this,
				downloadInfo.ringName).title);
		this.replaceItem(index, downloadInfo);
	}

	// DownloadItem的属性改变之后的回调
	@Override
	public void onDownloading(DownloadHttpRequest item, DownloadInfo downloadInfo) {

		// item.retryCount = 4 下载完成，2表示暂停
		downloadInfo.retryCount = 1;

		long time = System.currentTimeMillis();
		// Listeners hear progress at most once per 500 ms across all downloads: after a
		// notification at 1000 ms, a call at 1300 is skipped (300) and one at 1600 passes (600 >
		// 500).
		if (time - this.lastProgressTime > 500L) {
			this.lastProgressTime = time;
			if (this.listeners != null)
				for (int i = 0; i < this.listeners.size(); i++) {
					((DownloadItemListener) this.listeners.get(i))
							.onDownloading(this.items, downloadInfo);
				}
		}

		// 重新获得下载项的索引
		int index = Integer.parseInt(AppUtil.getDownloadItemByResNo(this,
				downloadInfo.ringName).title);
		// The list entry is updated on every call, throttled or not, but is not saved here.
		if (index >= 0 && index < this.items.size()) {
			this.items.set(index, downloadInfo);
		}

	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Sets the static reference again on each start command, as onCreate does.
		ChallengeApplication.mDownloadItemService = this;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
}

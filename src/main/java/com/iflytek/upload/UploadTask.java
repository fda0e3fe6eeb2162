/*
 * Uploads a file to the server over HTTP POST on a background thread, as a cover, a photo, a
 * user-photo update, a pitch recording or a score recording, chosen by the type passed to
 * upload(). upload() records the type and starts the worker thread, and run() dispatches to one
 * upload method. Each request is built by initParams, which takes the request head from
 * IBuildUploadDataListener.onStartHeader and opens a fresh connection; the caller appends a data
 * block, and receiveStream reads the reply and hands it to onTempComplete. Every mode except the
 * user-photo update sends one block per connection and frees it with closeConnection before the
 * next. mInitPos, mIsStop and mIsComplete are shared between the worker and its callers, and
 * stop() ends the loops by setting mIsStop and interrupting the worker.
 */
package com.iflytek.upload;

import android.os.Message;
import android.util.Log;

import com.iflytek.util.GZipManager;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 实现上传
 * 
 */
public class UploadTask implements Runnable {
	/**
	 * 上传类型
	 */
	UploadTaskType loadType = null;

	/**
	 * 表示上传出错
	 */
	public static final int UPLOAD_ERROR = 1;
	/**
	 * 通信服务器
	 */
	private URL mUrl;
	/**
	 * 请求的连接
	 */
	private HttpURLConnection mUrlConnection;
	/**
	 * 网络请求文件内容
	 */
	private ByteArrayOutputStream mBaos;
	/**
	 * 连接的输出流
	 */
	private OutputStream mOs;
	/**
	 * 当前上传块的大小
	 */
	private int mBlockSize = 10 * 1024;
	/**
	 * 头像上传块的大小
	 */
	private int mPhotoBlockSize = 40 * 1024;
	/**
	 * 是否上传新头像
	 */
	public boolean mUploadNewPhoto = true;

	/**
	 * 上传计数
	 */
	private int mUploadCount = 1;

	/**
	 * 初始位置
	 */
	public int mInitPos = 0;
	/**
	 * 上传网络状态通知
	 */
	private UploadHandler mUploadHandler;
	/**
	 * 文件大小
	 */
	final int FILE_SIZE = 500 * 1024;
	/**
	 * 图片宽度
	 */
	final int BITMAP_WIDTH = 400;
	/**
	 * 上传数据构建监听器
	 */
	private UploadItemMgr.IBuildUploadDataListener mIBuildUploadDataListener;
	/**
	 * 上传线程
	 */
	private Thread mUploadThread;
	/**
	 * 监听器
	 */
	IUploadTaskListener mIUploadTaskListener;
	/**
	 * 上传项
	 */
	public UploadItem mUploadItem;
	/**
	 * 随机读取文件
	 */
	private RandomAccessFile mRandomAccessFile;
	/**
	 * 上传停止符
	 */
	public boolean mIsStop = false;

	/**
	 * 转换模块
	 */
	private ConvertHelper mCoverHelper;
	/**
	 * 上传文件读取器
	 */
	private RandomAccessFile mFileReder = null;
	/**
	 * Only getTempFileSize reads this path.
	 */
	private String mTempUploadFile = "sdcard/temp/temp.data";
	/**
	 * 上传文件的大小
	 */
	private int mUploadFileSize;
	/**
	 * Body stream of the current reply, reassigned by receiveStream on every request.
	 */
	protected InputStream mInputStream;
	/**
	 * Photo stream opened by updateUsePhoto; closeConnection leaves it open and only
	 * releaseConnection closes it.
	 */
	private FileInputStream mFis;

	/**
	 * 是否完成
	 */
	public boolean mIsComplete = false;

	/**
	 * Set by uploadPitch and uploadScore when a read or write throws; run() clears it before each
	 * of those uploads and checks it afterwards.
	 */
	private boolean mIOError = false;

	/**
	 * 
	 * @param item
	 *            上传参数
	 * @param iBuildUploadDataListener
	 *            用来返回在网络请求之前的字节数组流，字符串
	 */
	public UploadTask(UploadItem item, UploadItemMgr.IBuildUploadDataListener iBuildUploadDataListener) {
		mIBuildUploadDataListener = iBuildUploadDataListener;
		mUploadItem = item;
		mUploadHandler = new UploadHandler(this);
		// The thread is only created here; upload() starts it, or replaces it once it has
		// terminated, because a Thread cannot be started twice.
		mUploadThread = new Thread(this);
	}

	/**
	 * 构造发送给前台的message
	 * 
	 * @param what
	 *            类型
	 * @param obj
	 *            内容
	 * @return message
	 */
	private Message getMessage(int what, String obj) {
		// Every caller passes UPLOAD_ERROR, and the error text travels in obj to UploadHandler.
		Message message = new Message();
		message.what = UPLOAD_ERROR;
		message.obj = obj;
		return message;
	}

	/**
	 * 初始化参数
	 * 
	 * @param blockSize
	 * @param isHead
	 *            是否为最后一块数据
	 */
	private void initParams(int blockSize, boolean isHead) {
		/** 1.建立与通信服务器通信的请求声明、头文件 **/
		if (mIBuildUploadDataListener != null) {
			MusicLog.printLog("xinsheng", "建立请求连接");
			// The head is built before any connection opens. The listener receives the current
			// mBaos, which is null after closeConnection, and its return value replaces it, so the
			// block the caller writes next lands after this head. blockSize is the length of that
			// block, 0 for a head-only request.
			mBaos = mIBuildUploadDataListener.onStartHeader(mBaos, blockSize, isHead);
		}
		try {
			MusicLog.printLog("xinsheng", "mUploadItem.mUploadUrl:" + mUploadItem.mUploadUrl);
			// A new URL and connection are made on every call, so each block goes out as its own
			// POST.
			mUrl = new URL(mUploadItem.mUploadUrl);
			MusicLog.printLog("xinsheng", "url" + mUrl);
			mUrlConnection = (HttpURLConnection) mUrl.openConnection();
			// 使用post
			mUrlConnection.setRequestMethod("POST");
			// 设置超时时间
			mUrlConnection.setReadTimeout(15000);
			mUrlConnection.setConnectTimeout(10000);
			// 允许输入输出
			mUrlConnection.setDoInput(true);
			mUrlConnection.setDoOutput(true);
			mUrlConnection.setRequestProperty("Connection", "Keep-Alive");
			mUrlConnection.setRequestProperty("Charset", "UTF-8");
			mUrlConnection.setRequestProperty("Content-Type", "text/plain");
			mUrlConnection.setRequestProperty("accept", "text/xml");
			// getOutputStream connects. Every exception here is only posted to mUploadHandler and
			// never thrown, so callers detect a failed setup solely by finding mOs null, which
			// holds once closeConnection has cleared it.
			mOs = mUrlConnection.getOutputStream();
		} catch (SocketTimeoutException e) {
			MusicLog.printLog("xinsheng", "上传超时异常");
			mUploadHandler.sendMessage(getMessage(UPLOAD_ERROR, e.toString()));
			MusicLog.printLog("iHouPkClient", e);
		} catch (MalformedURLException e) {
			mUploadHandler.sendMessage(getMessage(UPLOAD_ERROR, e.toString()));
			MusicLog.printLog("iHouPkClient", e);
		} catch (FileNotFoundException e) {
			mUploadHandler.sendMessage(getMessage(UPLOAD_ERROR, e.toString()));
			MusicLog.printLog("iHouPkClient", e);
		} catch (SocketException e) {
			mUploadHandler.sendMessage(getMessage(UPLOAD_ERROR, e.toString()));
			MusicLog.printLog("iHouPkClient", e);
		} catch (IOException e) {
			mUploadHandler.sendMessage(getMessage(UPLOAD_ERROR, e.toString()));
			MusicLog.printLog("iHouPkClient", e);
		} catch (Exception e) {
			// Also catches runtime failures such as a null mUploadItem or a URL whose connection
			// is not an HttpURLConnection.
			mUploadHandler.sendMessage(getMessage(UPLOAD_ERROR, e.toString()));
			MusicLog.printLog("iHouPkClient", e);
		}
	}

	/**
	 * 接收服务器返回的流
	 * 此方法是实现阻塞联网操作，收到服务器返回的字节流返回（单唯当前块返回的）
	 * @return true:上传成功       false:上传失败
	 */
	private boolean receiveStream() {
		MusicLog.printLog("xfzheng", "接收返回数据");
		try {
			// closeConnection nulls this field, so a request whose setup failed before
			// openConnection ends here as a failure.
			if(mUrlConnection == null){
				MusicLog.printLog("zzwang2", "receiveStream  连接异常");
				return false;
			}
			// Blocks until the reply arrives; HttpURLConnection throws here for statuses of 400
			// and above, which the catch turns into a handler message and false.
			mInputStream = mUrlConnection.getInputStream();
			if (mInputStream != null) {
				int len = 0;
				ByteArrayOutputStream bs = new ByteArrayOutputStream();
				byte[] bytes = new byte[2048];
				// The whole body is buffered in reads of at most 2048 bytes until end of stream,
				// so a 5000-byte reply needs at least three reads.
				while ((len = mInputStream.read(bytes)) != -1) {
					if (len > 0) {
						bs.write(bytes, 0, len);
					}
				}
				if(mUrlConnection == null){
					bs.close();
					return false;
				}				
				String contentType = mUrlConnection.getContentType();
				// A zip content type marks a compressed body; the uncompressed result from
				// GZipManager replaces bs and the compressed buffer is closed.
				if (contentType != null && "application/x-zip-compressed".equalsIgnoreCase(contentType.trim())) {
					ByteArrayOutputStream compressed = bs;
					bs = GZipManager.GZipManagerApp().unCompressData(compressed);
					compressed.close();
				}				
				// The count rises for every reply read, whatever its status, so the mUploadCount
				// == 1 head request in uploadCover, uploadPitch and uploadScore goes out once per
				// upload() call, which resets the count to 1.
				mUploadCount++;
				// Only status 200 counts as success; the acknowledged total becomes
				// mUploadFileSize, which the caller set to mInitPos plus the block length before
				// sending.
				if (mUrlConnection != null && mUrlConnection.getResponseCode() == 200) {
					if (mUploadItem != null) {
						mUploadItem.mAlreadyUploadSize = mUploadFileSize;
					}
					if (mIUploadTaskListener != null) {
						// onTempComplete is the only place in this class where a reply body is
						// delivered, and it receives the decoded body.
						mIUploadTaskListener.onTempComplete(bs);
					}
					if (bs != null) {
						bs.close();
					}
					return true;
				}
				// A status that did not throw but is not 200, such as 204, returns false without
				// any handler message.
				MusicLog.printLog("xfzheng", "接收数据异常");
				if (bs != null) {
					bs.close();
				}
				return false;
			} else {
				mUploadHandler.sendMessage(getMessage(UPLOAD_ERROR, "创建InputStream失败"));
			}
		} catch (Exception e) {
			mUploadHandler.sendMessage(getMessage(UPLOAD_ERROR, e.toString()));
			MusicLog.printLog("iHouPkClient", e);
		}
		return false;
	}

	/**
	 * 更新头像
	 * 
	 */
	private void updateUsePhoto() {
		int blockSize = 0;
		byte[] bytes;
		// initParams hands this empty stream to onStartHeader, whose result becomes mBaos, so the
		// photo bytes are appended after the head.
		mBaos = new ByteArrayOutputStream();
		bytes = new byte[mPhotoBlockSize];
		try {
			initParams(0, false);
			String path = mUploadItem.mFileSaveAbsolutePath;
			File photoFile = new File(path);
			mFis = new FileInputStream(photoFile);
			// The whole photo is gathered in memory and sent as one request; onEndHeader runs
			// after every read, so a 100 KB photo read in 40 KB pieces triggers it three times.
			while ((blockSize = mFis.read(bytes)) != -1) {
				mBaos.write(bytes, 0, blockSize);
				if (mIBuildUploadDataListener != null) {
					mIBuildUploadDataListener.onEndHeader(mBaos);
				}
			}
			// Success is reported through onTempComplete inside receiveStream; closeConnection
			// runs here only on the failure paths, and run() sends onUploadFinish afterwards in
			// every case.
			if (mOs != null) {
				MusicLog.printLog("zzwang2", "baos size" + mBaos.toByteArray().length);
				mOs.write(mBaos.toByteArray());
				mOs.flush();
				if (!receiveStream()) {
					mIUploadTaskListener.onUploadError("上传失败");
					closeConnection();
				}
			} else {
				if (mIUploadTaskListener != null) {
					mIUploadTaskListener.onUploadError("连接异常，上传失败");
					closeConnection();
				}
			}
		} catch (IOException e) {
			MusicLog.printLog("zzwang2", e.toString());
			MusicLog.printLog("iHouPkClient", e);
			mIUploadTaskListener.onUploadError("上传失败");
		} catch (OutOfMemoryError e) {
			// OutOfMemoryError is an Error rather than an Exception, so it needs its own catch; it
			// covers a photo too large for the in-memory buffer.
			mIUploadTaskListener.onUploadError("图片过大，上传失败");
			MusicLog.printLog("iHouPkClient", e);
		} catch (Exception e) {
			mIUploadTaskListener.onUploadError("上传失败");
			MusicLog.printLog("iHouPkClient", e);
		}
	}

	/**
	 * 封面上传，上传完后会给相应的结果
	 * 此处是实现分段上传实现
	 * 步骤：1、创建与服务器端的IO连接
	 *                      2、开启输出
	 *                      3、获取从MP3文件中提取出来的数据，直到上传
	 * @return 上传结束
	 */
	private boolean uploadCover() {
		boolean isDone = false;
		int length = 0;
		byte[] bytes;
		mBaos = new ByteArrayOutputStream();
		// The total is the converter's estimated MP3 size rather than a file length.
		mUploadItem.mFileTotalSize = mCoverHelper.getEstimateMp3FileSize();
		MusicLog.printLog("zzwang2", "mUploadItem.mFileTotalSize ： " + mUploadItem.mFileTotalSize);
		bytes = new byte[mBlockSize];
		try {
			File file = new File(mUploadItem.mFileSaveAbsolutePath);
			Log.v("uploadwork", "MP3缓存的地址    = " + mUploadItem.mFileSaveAbsolutePath);
			MusicLog.printLog("zzwang2", "作品mFis size" + file.length());
			// First round only: a head-only request with block size 0, sent once per upload() call
			// because receiveStream raises mUploadCount.
			if (mUploadCount == 1) {
				initParams(length, false);
				if (mOs != null && mBaos != null) {
					mOs.write(mBaos.toByteArray());
					mOs.flush();
					MusicLog.printLog("zzwang2", "写入数据完成");
					if (!receiveStream()) {
						return isDone;
					}
				} else {
					if (mIUploadTaskListener != null) {
						MusicLog.printLog("zzwang2", "网络连接失败");
						mIUploadTaskListener.onUploadError("连接异常");
						closeConnection();
						return isDone;
					}
				}
				// Reached after a successful reply, and also when mOs was null with no listener
				// set, in which case the block loop below still runs.
				closeConnection();
			}
			// This loop leaves through mIsStop, a return, or after the final block has been sent.
			while (true) {
				if (mIsStop) {
					break;
				}
				int length1 = 0;
				// getBuffer fills bytes from the converted data at offset mInitPos; this method
				// never advances mInitPos, so the next offset depends on it being updated between
				// blocks.
				ConvertHelper.GetBufferResult result = mCoverHelper.getBuffer(bytes, mInitPos);
				MusicLog.printLog("zzwang2", "跳过读取位置：" + mInitPos);
				// EWaiting means no data is ready at this offset yet; the worker polls every 100
				// ms until data arrives or stop() sets mIsStop, whose interrupt also ends a sleep
				// early.
				while (!mIsStop && result.mRetCode == ConvertHelper.EGetMp3BufferRet.EWaiting) {
					try {
						MusicLog.printLog("zzwang2", "睡眠100毫秒");
						Thread.sleep(100);
					} catch (InterruptedException e) {
						// 线程中断，重新检查是否停止
						continue;
					}
					result = mCoverHelper.getBuffer(bytes, mInitPos);
				}
				// EEof and EExceed both mark this block as the last and EKnowErr aborts with a
				// conversion error; any other code sends the block as an ordinary one.
				if (result.mRetCode == ConvertHelper.EGetMp3BufferRet.EEof) {
					MusicLog.printLog("zzwang2", "转换格式完成");
					mIsComplete = true;
				} else if (result.mRetCode == ConvertHelper.EGetMp3BufferRet.EKnowErr) {
					MusicLog.printLog("zzwang2", "EKnowErr");
					mIUploadTaskListener.onUploadError("上传文件格式转换错误");
					return isDone;
				} else if (result.mRetCode == ConvertHelper.EGetMp3BufferRet.EExceed) {
					MusicLog.printLog("zzwang2", "文件读取到末尾");
					mIsComplete = true;
				}
				length1 = result.mBufferSize;
				MusicLog.printLog("zzwang2", "上传是否停止" + mIsStop);
				// isHead is true only for the final block, so onStartHeader can mark the request
				// that closes the upload.
				initParams(length1, mIsComplete);
				// Running total after this block: mInitPos 20480 plus length1 10240 gives 30720,
				// which receiveStream copies to mAlreadyUploadSize on a 200 reply.
				mUploadFileSize = mInitPos + length1;
				MusicLog.printLog("zzwang2", "客户端上传总大小" + mUploadFileSize);
				MusicLog.printLog("zzwang2", "本次上传大小" + length1);
				// 写入本次数据块
				if (mBaos != null && bytes != null) {
					// The block follows the head in the same buffer, and both go out as one
					// request body.
					mBaos.write(bytes, 0, length1);
					if (mOs != null) {
						mOs.write(mBaos.toByteArray());
						// 传输大小测试
						MusicLog.printLog("zzwang2", "length: " + length1);
						mOs.flush();
					} else {
						MusicLog.printLog("xinsheng", "IO连接服务器失败");
						mIUploadTaskListener.onUploadError("连接服务器失败");
						closeConnection();
						return isDone;
					}
					if (!receiveStream()) {
						return isDone;
					}
					closeConnection();
				}
				// Checked after sending, so the last block is delivered before the loop ends.
				if (mIsComplete) {
					break;
				}
			}
			// A stop returns false, so run() sends no onUploadFinish.
			if (mIsStop) {
				return isDone;
			}
		} catch (IOException e) {
			MusicLog.printLog("xfzheng", "IO流异常");
			MusicLog.printLog("iHouPkClient", e);
			if (mIUploadTaskListener != null) {
				mIUploadTaskListener.onUploadError("上传失败");
			}
			return isDone;
		}
		MusicLog.printLog("xinsheng", "上传完成12");
		return true;
	}

	/**
	 * 上传头像
	 */
	private void uploadPhoto() {
		if (mUploadItem != null) {
			mBaos = new ByteArrayOutputStream();
			// 如果上传完成就直接跳出
			if (mUploadItem.mUploadProgress >= 100) {
				// Progress of 100 or more means nothing is left, so the task stops and reports
				// completion without connecting.
				stop();
				if (mIUploadTaskListener != null) {
					mIUploadTaskListener.onUploadFinish();
				}
				return;
			} else {
				byte[] bytes = new byte[mBlockSize];
				int blockSize = 0;
				int length = 0;
			try {
				File file=new File(mUploadItem.mFileSaveAbsolutePath);				
				// 发送请求头，最多循环7次
				for (int i=0;mUploadNewPhoto;i++) {
					// Head-only requests repeat while mUploadNewPhoto is true, and this class only
					// ever sets it true, so the loop ends either when it is cleared between rounds
					// or on the pass where i reaches 7, with a connection error.
					if (i > 6) {
						if (mIUploadTaskListener != null) {
							mIUploadTaskListener.onUploadError("连接异常");
						}
						closeConnection();
						return;
					}
					// length is still 0 here, so every round of this loop sends only the head.
					initParams(length, false);
					if (mOs != null) {
						mOs.write(mBaos.toByteArray());
						mOs.flush();
						if (!receiveStream()) {							
							closeConnection();
							return;
						} else {
							closeConnection();
						}
					} else {
						if (mIUploadTaskListener != null) {
							mIUploadTaskListener.onUploadError("连接异常");
						}
						closeConnection();
						return;
					}
				}
				mFileReder = new RandomAccessFile(file, "r");
				// Resumes at mInitPos, skipping bytes an earlier run already sent.
				mFileReder.seek(mInitPos);
				MusicLog.printLog("zzwang2", "跳过读取位置：" + mInitPos);
				while (!mIsStop) {
					// Reads up to mBlockSize (10 KB); -1 at end of file ends the upload normally.
					blockSize = mFileReder.read(bytes);
					if (blockSize == -1) {
						break;
					}
					MusicLog.printLog("zzwang2", "上传是否停止" + mIsStop);
					initParams(blockSize, false);
					mUploadFileSize = mInitPos + blockSize;
					MusicLog.printLog("zzwang2", "客户端上传总大小" + mUploadFileSize);
					MusicLog.printLog("zzwang2", "本次上传大小" + blockSize);
					if (mBaos != null && bytes != null) {						
						mBaos.write(bytes, 0, blockSize);						
						if (mOs != null) {
							mOs.write(mBaos.toByteArray());
							// 传输大小测试
							MusicLog.printLog("xfzheng", "length: " + blockSize);
							mOs.flush();
							if (!receiveStream()) {
								if (mIUploadTaskListener != null) {
									mIUploadTaskListener.onUploadError("连接异常，上传失败");
								}
								closeConnection();
								return;
							} else {
								closeConnection();
							}
						} else {
							if (mIUploadTaskListener != null) {
								mIUploadTaskListener.onUploadError("连接服务器失败");
							}
							closeConnection();
							return;
						}
						}
					// Seeks back to mInitPos instead of keeping the read position, so the next
					// block starts wherever mInitPos points; if mInitPos does not advance between
					// blocks, the same block is read again.
					if (mFileReder != null) {
						mFileReder.seek(mInitPos);
					}
				}
				if (!mIsStop) {
					MusicLog.printLog("zzwang2", "uploadPhoto return true");
				}
			} catch (IOException e) {
				MusicLog.printLog("iHouPkClient", e);
				// Rethrown unchecked because run() cannot declare IOException.
				throw new RuntimeException(e);
			}
			 }
		}
	}

	/**
	 * 关闭所有请求占用的资源
	 */
	public void closeConnection() {
		// Frees only per-request resources: mFileReder and mFis stay open for the next block. Each
		// close has its own try so one failure does not skip the rest, and each field is nulled so
		// a second call does nothing.
		if (mUrlConnection != null) {
			try {
				mUrlConnection.disconnect();
			} catch (Exception e) {
				MusicLog.printLog("iHouPkClient", e);
			}
			mUrlConnection = null;
		}
		if (mRandomAccessFile != null) {
			try {
				mRandomAccessFile.close();
			} catch (Exception e) {
				MusicLog.printLog("iHouPkClient", e);
			}
			mRandomAccessFile = null;
			MusicLog.printLog("xfzheng", "mRandomAccessFile is null");
		}
		if (mOs != null) {
		    try {
			mOs.close();
		    }catch(Exception e) {
			MusicLog.printLog("iHouPkClient", e);
		    }
		    mOs = null;
		}
		if (mBaos != null) {
		    try {
			mBaos.close();
		    }catch(Exception e) {
			MusicLog.printLog("iHouPkClient", e);
		    }
		    mBaos = null;
		    MusicLog.printLog("xfzheng", "释放资源");
		}
	}

	/**
	 * 获得文件的长度
	 * 
	 * @return 文件长度，文件不存在时为0
	 */
	public long getFileLength(String filepath) {
		// Returns 0 both for a missing file and for any exception raised while checking it.
		long l = 0;
		try {
			File fileTemp = new File(filepath);
			if (fileTemp.exists()) {
				l = fileTemp.length();
			}
		} catch (Exception e) {
		}
		return l;
	}

	/**
	 * 获得已经转化的文件大小
	 * 
	 * @return
	 */
	public long getTempFileSize() {
		// Resolves the relative path mTempUploadFile; returns 0 when that file does not exist.
		File file = new File(mTempUploadFile);
		if (file.exists()) {
			return file.length();
		}
		return 0;
	}

	/**
	 * 关闭
	 */
	public void releaseConnection() {
		// Unlike closeConnection, this also closes the file reader and the photo stream, and an
		// exception from disconnect is not caught here.
		if (mUrlConnection != null) {
			mUrlConnection.disconnect();
			mUrlConnection = null;
		}
		if (mFileReder != null) {
			try {
				mFileReder.close();
				mFileReder = null;
			} catch (IOException e) {

				MusicLog.printLog("iHouPkClient", e);
			}
			mFileReder = null;
			MusicLog.printLog("xfzheng", "mRandomAccessFile is null");
		}
		if (mFis != null) {
			try {
				mFis.close();
				mFis = null;
			} catch (IOException e) {
				MusicLog.printLog("iHouPkClient", e);
			}
			mFis = null;
		}
		if (mOs != null) {
			try {
				mOs.close();
				mOs = null;
			} catch (IOException e) {
				MusicLog.printLog("iHouPkClient", e);
			}
			mOs = null;
		}
		if (mBaos != null) {
			try {
				mBaos.close();
			} catch (IOException e) {
				MusicLog.printLog("iHouPkClient", e);
			}
			mBaos = null;
			MusicLog.printLog("xfzheng", "释放资源");
		}
	}

	/**
	 * loadType is set by upload() before the thread starts; a null or unlisted type returns
	 * without any work or callback.
	 */
	@Override
	public void run() {
		// 根据上传类型执行对应的上传
		if (loadType == UploadTaskType.UploadCover) {
			// 初始化转化模块
			mCoverHelper = new ConvertHelper();
			// Conversion starts before uploadCover runs, and uploadCover then polls the converter
			// for buffers.
			mCoverHelper.startConvert(mUploadItem.mFileSaveAbsolutePath);
			if (uploadCover()) {
				if (mIUploadTaskListener != null) {
					MusicLog.printLog("xfzheng", "upload finish");
					mIUploadTaskListener.onUploadFinish();
				}
			}
		} else if (loadType == UploadTaskType.UploadPhoto) {
			try {
				// uploadPhoto reports most errors itself and returns normally, so onUploadFinish is
				// also sent after such an error or a stop. An IOException reaches the catch below.
				uploadPhoto();
				if (mIUploadTaskListener != null) {
					MusicLog.printLog("zzwang2", "upload finish");
					mIUploadTaskListener.onUploadFinish();
				}
			} catch (Exception e) {
				if (mIUploadTaskListener != null) {
					MusicLog.printLog("zzwang2", "upload exception");
					mIUploadTaskListener.onUploadError("上传失败");
				}
			}
		} else if (loadType == UploadTaskType.UpdateUserPhoto) {
			// onUploadFinish follows even when updateUsePhoto has already reported an error.
			updateUsePhoto();
			if (mIUploadTaskListener != null) {
				mIUploadTaskListener.onUploadFinish();
			}
		}else if(loadType == UploadTaskType.UploadPitch){
		try{
			// uploadPitch catches IOException itself and reports it as an error, so
			// onUploadFinish is sent only when no read failed.
			mIOError = false;
			uploadPitch();
			if(!mIOError && mIUploadTaskListener != null){
				MusicLog.printLog("zzwang2","upload finish");
				mIUploadTaskListener.onUploadFinish();
			}
				
		}catch(Exception e){
			if(mIUploadTaskListener != null){
				MusicLog.printLog("zzwang2","upload exception");
				mIUploadTaskListener.onUploadError("上传失败");
			}
		}
		}else if(loadType == UploadTaskType.UploadScore){
			try{
			// uploadScore catches IOException itself and reports it as an error, so
			// onUploadFinish is sent only when no read failed.
			mIOError = false;
			uploadScore();
			if(!mIOError && mIUploadTaskListener != null){
				MusicLog.printLog("zzwang2","upload finish");
				mIUploadTaskListener.onUploadFinish();
			}
			}catch(Exception e){
				if (mIUploadTaskListener != null){
				MusicLog.printLog("zzwang2","upload exception");
				mIUploadTaskListener.onUploadError("上传失败");
			 }
			}
		}
		
	}

	/**
	 * 结果监听
	 * 
	 * @param iUploadTaskListener
	 *            监听器
	 */
	public void setIUploadTaskListener(IUploadTaskListener iUploadTaskListener) {
		this.mIUploadTaskListener = iUploadTaskListener;
	}

	/**
	 * 停止上传
	 */
	public void stop() {
		if (mUploadThread != null) {
			MusicLog.printLog("xfzheng", "停止上传");
			// Every upload loop checks mIsStop; interrupt cuts short the 100 ms waits in
			// uploadCover, and stopConvert halts the converter it polls.
			mIsStop = true;
			mUploadThread.interrupt();
			if (mCoverHelper != null) {
				mCoverHelper.stopConvert();
			}
		}
		// Runs only when no worker is running, so stop() still releases a connection left open by
		// a failed block without closing a stream the worker is writing.
		if (mUploadThread == null || !mUploadThread.isAlive()) {
			closeConnection();
		}
	}

	/**
	 * 开始上传
	 */
	public void upload(UploadTaskType type) {
		// Set before any start so that run() sees the new type.
		loadType = type;
		// A terminated thread is replaced and a new one is started; a thread that is still running
		// is left alone, and only the type and the flags below change.
		if (mUploadThread.getState() == Thread.State.TERMINATED) {
			MusicLog.printLog("xinsheng", "线程--1");
			mUploadThread = new Thread(this);
			mUploadThread.start();
		} else {
			if (!mUploadThread.isAlive()) {
				MusicLog.printLog("xinsheng", "线程--2");
				mUploadThread.start();
			}
		}
		// Resets per-upload state: the photo head loop, the one-time head request, the stop flag
		// and the last-block flag.
		mUploadNewPhoto = true;
		mUploadCount = 1;
		mIsStop = false;
		mIsComplete = false;
	}
	
	/**
	 * 精彩片段原音上传
	 */
	public void uploadPitch(){
		if(mUploadItem != null){
			mBaos = new ByteArrayOutputStream();
			int len = 0;
			byte[] bytes;
			// Nothing is left to send, so the task stops and reports completion without
			// connecting.
			if(mUploadItem.mUploadProgress >= 100){//如果已经全部上传完成,则直接退出
				stop();
			if(mIUploadTaskListener != null){
				mIUploadTaskListener.onUploadFinish();
			}
			return;
		}else{
			bytes = new byte[mBlockSize];
			try{
				File file = new File(mUploadItem.mFileSaveAbsolutePath);
				if(file != null){
					// Unlike uploadCover, the total here is the current file length.
					mUploadItem.mFileTotalSize = file.length();
				}
				// Sends the recording's head once with block size 0 before any data.
				if(mUploadCount == 1){
					//第一次上传录音作品描述信息
					initParams(0,false);
					if(mOs != null){
						mOs.write(mBaos.toByteArray());
		                mOs.flush();
		            if(!receiveStream()){
		            	closeConnection();
						return;
					}
				}else{
						if(mIUploadTaskListener != null){
							mIUploadTaskListener.onUploadError("连接异常");
						}
						closeConnection();
						return;
					}
				closeConnection();
				}
				mFileReder = new RandomAccessFile(file , "r");
				mFileReder.seek(mInitPos);//跳过已读取的长度
				Log.v("uploadpitch", "跳过读取位置：" + mInitPos);
				while(!mIsStop){
					len = mFileReder.read(bytes);
					if (len == -1) {
						break;
					}
					Log.v("uploadpitch", "上传是否停止" + mIsStop);
					initParams(len, false);
					mUploadFileSize = mInitPos + len;
					Log.v("uploadpitch", "客户端上传总大小" + mUploadFileSize);
					Log.v("uploadpitch", "本次上传大小" + len);
					if (mBaos != null && bytes != null) {						
						mBaos.write(bytes, 0, len);						
						if (mOs != null) {
							mOs.write(mBaos.toByteArray());
							// 传输大小测试
							MusicLog.printLog("xfzheng", "length: " + len);
							mOs.flush();
							if (!receiveStream()) {
								if (mIUploadTaskListener != null) {
									mIUploadTaskListener.onUploadError("连接异常，上传失败");
								}
								closeConnection();
								return;
							} else {
								closeConnection();
							}
						} else {
							if (mIUploadTaskListener != null) {
								mIUploadTaskListener.onUploadError("连接服务器失败");
							}
							closeConnection();
							return;
						}
					}
					// As in uploadPhoto, the read position follows mInitPos rather than the
					// previous read.
					if(mFileReder != null){
						mFileReder.seek(mInitPos);
					}
				}
				if(!mIsStop){
					MusicLog.printLog("zzwang2", "uploadPitch return true");
				}
			}catch(IOException e){
				MusicLog.printLog("iHouPkClient",e);
				// run() reads this flag to skip onUploadFinish after the error reported below.
				mIOError = true;
				if(mIUploadTaskListener != null){
					mIUploadTaskListener.onUploadError("上传失败");
				}
			}
		  }
		}
	}
	
	/**
	 * 评分原音上传
	 */
	public void uploadScore(){
		// Runs the same steps as uploadPitch; the two differ only in their log output.
		if(mUploadItem != null){
			mBaos = new ByteArrayOutputStream();
			int len = 0;
			byte[] bytes;
			if(mUploadItem.mUploadProgress >= 100){//如果已经全部上传完成,则直接退出
				stop();
			if(mIUploadTaskListener != null){
				mIUploadTaskListener.onUploadFinish();
			}
			return;
			}else{
				bytes = new byte[mBlockSize];
				try{
					File file = new File(mUploadItem.mFileSaveAbsolutePath);
					if(file != null){
						mUploadItem.mFileTotalSize = file.length();
					}
					if(mUploadCount == 1){
						//第一次上传录音作品描述信息
						initParams(0,false);
						if(mOs != null){
							mOs.write(mBaos.toByteArray());
			                mOs.flush();
			            if(!receiveStream()){
			            	closeConnection();
							return;
						 }
					}else{
							if(mIUploadTaskListener != null){
								mIUploadTaskListener.onUploadError("连接异常");
							}
							closeConnection();
							return;
						}
					closeConnection();
					}
					mFileReder = new RandomAccessFile(file , "r");
					mFileReder.seek(mInitPos);//跳过已读取的长度
					Log.v("uploadscore", "跳过读取位置：" + mInitPos);
					while(!mIsStop){
						len = mFileReder.read(bytes);
						if (len == -1) {
							break;
						}
						MusicLog.printLog("zzwang2", "上传是否停止" + mIsStop);
						initParams(len, false);
						mUploadFileSize = mInitPos + len;
						MusicLog.printLog("zzwang2", "客户端上传总大小" + mUploadFileSize);
						MusicLog.printLog("zzwang2", "本次上传大小" + len);
						if (mBaos != null && bytes != null) {						
							mBaos.write(bytes, 0, len);						
							if (mOs != null) {
								mOs.write(mBaos.toByteArray());
								// 传输大小测试
								MusicLog.printLog("xfzheng", "length: " + len);
								mOs.flush();
								if (!receiveStream()) {
									if (mIUploadTaskListener != null) {
										mIUploadTaskListener.onUploadError("连接异常，上传失败");
									}
									closeConnection();
									return;
								} else {
									closeConnection();
								}
							} else {
								if (mIUploadTaskListener != null) {
									mIUploadTaskListener.onUploadError("连接服务器失败");
								}
								closeConnection();
								return;
							}
						}
						if(mFileReder != null){
							mFileReder.seek(mInitPos);
						}
					}
					if(!mIsStop){
						MusicLog.printLog("zzwang2", "uploadScore return true");
					}
				}catch(IOException e){
					MusicLog.printLog("iHouPkClient",e);
					mIOError = true;
					if(mIUploadTaskListener != null){
						mIUploadTaskListener.onUploadError("上传失败");
					}
				}
			}
		}
	}

	/**
	 * 上传线程接口
	 * 
	 */
	public interface IUploadTaskListener {
		/**
		 * 上传结束
		 */
		public void onUploadFinish();

		/**
		 * 上传中途停止
		 */
		public void onStopUpload();

		/**
		 * 上传报错
		 * 
		 * @param msg
		 */
		public void onUploadError(String msg);

		/**
		 * 上传进度
		 * 
		 * @param loadPach
		 */
		public void onUploadProgress(double loadPach);

		/**
		 * 上传分块
		 * 
		 * @param result
		 */
		public void onTempComplete(ByteArrayOutputStream result);

	}
}

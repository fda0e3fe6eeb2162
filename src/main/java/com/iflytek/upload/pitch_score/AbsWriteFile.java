/*
 * Builds an XML document in memory and writes it to a file when writing ends. The constructors
 * emit the XML declaration and the opening root tag, subclasses append elements through the
 * protected tag and text helpers, and onCloseWrite appends the closing root tag and writes every
 * buffered byte to mFilePath through a FileAccessor.
 */
package com.iflytek.upload.pitch_score;

import com.iflytek.chang.file.handler.FileAccessor;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class AbsWriteFile implements IWriteFileStrategy {
	private ByteArrayOutputStream mData;
	public String mFilePath;
	private FileAccessor mFileReadWrite;
	private String mRootTag;

	/**
	 * No path is set here, so setFilePath must be called before onCloseWrite opens the file.
	 */
	public AbsWriteFile(String rootTag) {
		mRootTag = rootTag;
		mData = new ByteArrayOutputStream();
		writeData("<?xml version=\"1.0\" encoding=\"utf-8\"?>".getBytes());
		writeStartTag(rootTag);
	}

	public AbsWriteFile(String path, String rootTag) {
		mRootTag = rootTag;
		mData = new ByteArrayOutputStream();

		mFilePath = path;
		MusicLog.printLog("zzwang2", "Write path:" + mFilePath);
		writeData("<?xml version=\"1.0\" encoding=\"utf-8\"?>".getBytes());
		writeStartTag(rootTag);
	}

	private void writeData(byte[] bytes) {
		try {
			mData.write(bytes);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getPath() {
		return mFilePath;
	}

	@Override
	public void onCloseWrite() {
		writeEndTag(mRootTag);
		if (mFileReadWrite == null) {
			// The accessor is created and reset only on first close, then receives the whole
			// buffer in one write.
			mFileReadWrite = new FileAccessor(mFilePath);
			mFileReadWrite.reset();
		}
		mFileReadWrite.writeBytes(mData.toByteArray());
		mFileReadWrite.close();
		if (mData != null)
			try {
				mData.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}

	public void setFilePath(String path) {
		mFilePath = path;
	}

	protected void writeEndTag(String tag) {
		writeData(("</" + tag + ">").getBytes());
	}

	protected void writeStartTag(String tag) {
		writeData(("<" + tag + ">").getBytes());
	}

	/**
	 * Text is written with no XML escaping and encoded with the platform default charset.
	 */
	protected void writeText(String text) {
		writeData(text.getBytes());
	}
}

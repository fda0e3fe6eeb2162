/*
 * ContentDialog whose content view is a SynthesizerPanel. The setters cast contentView back to
 * that panel and pass on the speech listener and upload data. showErrorView sets the panel's
 * display flags.
 */
package com.iflytek.ui;

import android.content.Context;

import com.iflytek.speech.SpeechListener;

/**
 * 探测上传过程显示框
 * 
 * 
 */
public class UploadDialog extends ContentDialog {

	public UploadDialog(Context context) {
		super(context);
		contentView = new SynthesizerPanel(context);

	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	public void setListener(SpeechListener listener) {
		((SynthesizerPanel) contentView).setListener(listener);
	}

	public void setContent(String devId, byte[] mBytes, String filePath) {
		((SynthesizerPanel) contentView).setUploadData(devId, mBytes, filePath);
	}

	public void showErrorView(boolean error, boolean shadow) {
		contentView.setDisplayFlags(error, shadow);
	}

}

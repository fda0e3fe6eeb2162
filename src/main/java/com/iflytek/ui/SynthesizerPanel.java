/*
 * Panel that uploads a named byte buffer and shows its progress inside a ContentDialog.
 * setUploadData must be called before the dialog shows, since onShow starts the upload with the
 * stored name, parameters and bytes. The DataUploader reports back through onData and onEnd, which
 * forward to the optional SpeechListener. onEnd then either closes through notifyListener or
 * switches to an error layout whose retry button follows the error's operation. Cancel stops the
 * upload and closes; retry reruns onShow.
 */
package com.iflytek.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.iflytek.resource.Resource;
import com.iflytek.speech.DataUploader;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SpeechListener;

/**
 * 合成时显示的面板内容
 * 
 */
public class SynthesizerPanel extends ActionLayout implements View.OnClickListener, SpeechListener {
	private byte[] audioData;
	private String dataName;
	private String dataParam;
	private DataUploader uploader = null;
	Button cancelButton;
	Button retryButton;
	private View controlView;
	/**
	 * Separate from the inherited finish listener: this one only receives the uploader's data and
	 * end callbacks.
	 */
	private SpeechListener speechListener = null;

	public SynthesizerPanel(Context context) {
		super(context);
		uploader = new DataUploader();
		initViews();
	}

	/**
	 * Any exception stops setup at that point and is only printed, leaving the later buttons
	 * unconfigured.
	 */
	private void initViews() {
		try {
			Context context = getContext();

			View synthesizerView = DrawableLoader.inflate(context, "synthesizer", this);
			LinearLayout layout = (LinearLayout) findViewWithTag("container");
			layout.setBackgroundDrawable(SkinConfig.getInstance().getDrawable(context,
					"drawablepanelbackground"));
			layout.setLayoutParams(new LinearLayout.LayoutParams(SkinConfig.getInstance()
					.getFrameSize(getContext(), "frameworkwidth"), SkinConfig.getInstance()
					.getFrameSize(getContext(), "frameworkheight")));

			statusView = new StatusBar(context, Resource.getTips(2));
			// Height 0 with weight 1 lets the status bar take all the space the control row
			// leaves.
			layout.addView(statusView, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));

			controlView = synthesizerView.findViewWithTag("control");
			// Weight 0 keeps the control row at its own content height.
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f);
			lparams.setMargins(5, 5, 5, 5);
			controlView.setLayoutParams(lparams);

			retryButton = (Button) synthesizerView.findViewWithTag("retry");
			retryButton.setVisibility(View.VISIBLE);
			retryButton.setOnClickListener(this);
			retryButton.setHeight(SkinConfig.getInstance().getHeight(getContext(), "heightbutton"));
			retryButton.setTextColor(SkinConfig.getInstance().getColor("fontcolorbutton"));
			retryButton.setTextSize(SkinConfig.getInstance().getFontSize(getContext(),
					"fontsizebutton"));
			LayoutParams lparams1 = (LayoutParams) retryButton.getLayoutParams();
			lparams1.setMargins(SkinConfig.getInstance().getButtonMargin(getContext(),
					"buttonleftmarginleft"), SkinConfig.getInstance().getButtonMargin(
					getContext(), "buttonleftmargintop"),
					SkinConfig.getInstance().getButtonMargin(getContext(),
							"buttonleftmarginright"), SkinConfig.getInstance().getButtonMargin(
							getContext(), "buttonleftmarginbottom"));
			retryButton.setLayoutParams(lparams1);

			cancelButton = (Button) synthesizerView.findViewWithTag("cancel");
			cancelButton.setOnClickListener(this);
			cancelButton.setHeight(SkinConfig.getInstance().getHeight(getContext(), "heightbutton"));
			cancelButton.setText(Resource.getText(4));
			cancelButton
					.setTextColor(SkinConfig.getInstance().getColor("fontcolorbutton"));
			// Initial state: cancel stands alone with the single-button background and margins,
			// while retry keeps the left-hand background.
			cancelButton.setBackgroundDrawable(normalDrawable);
			layoutCancelButton(false);
			cancelButton.setTextSize(SkinConfig.getInstance().getFontSize(getContext(),
					"fontsizebutton"));
			retryButton.setPadding(0, 0, 0, 0);
			cancelButton.setPadding(0, 0, 0, 0);
			retryButton.setBackgroundDrawable(leftDrawable);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Network settings mode: the retry button stops calling onClick here and hands its clicks to
	 * the settings listener instead.
	 */
	private void setRetryMode() {
		retryButton.setText(Resource.getText(6));
		retryButton.setBackgroundDrawable(leftDrawable);
		retryButton.setOnClickListener(new WirelessSettingsListener(this));
	}

	/**
	 * Restores this panel as the click handler, so a press reruns onShow and restarts the upload.
	 */
	private void setContinueMode() {
		retryButton.setText(Resource.getText(9));
		retryButton.setOnClickListener(this);
	}

	private void showCancelOnly() {
		retryButton.setVisibility(View.GONE);
		cancelButton.setBackgroundDrawable(normalDrawable);
		layoutCancelButton(false);
	}

	/**
	 * ContentDialog still sets the finish listener through the inherited overload, which takes a
	 * different type.
	 */
	public void setListener(SpeechListener listener) {
		speechListener = listener;
	}

	/**
	 * 设置uploadData的内容
	 * 
	 * @param name 数据名称
	 * @param data 要上传的数据
	 * @param param 上传参数
	 */
	public void setUploadData(String name, byte[] data, String param) {
		dataName = name;
		audioData = data;
		dataParam = param;
	}

	/**
	 * 布置取消按钮的位置
	 * 
	 * @param flag 为true时按右侧按钮的边距布置
	 */
	public void layoutCancelButton(boolean flag) {
		// Called with true only from the error layout in onEnd; every other path passes false.
		LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) cancelButton
				.getLayoutParams();
		if (flag) {
			lparams.setMargins(SkinConfig.getInstance().getButtonMargin(getContext(),
					"buttonrightmarginleft"), SkinConfig.getInstance().getButtonMargin(
					getContext(), "buttonrightmargintop"), SkinConfig.getInstance()
					.getButtonMargin(getContext(), "buttonrightmarginright"), SkinConfig
					.getInstance().getButtonMargin(getContext(), "buttonrightmarginbottom"));
		} else {
			lparams.setMargins(SkinConfig.getInstance().getButtonMargin(getContext(),
					"buttonmarginleft"), SkinConfig.getInstance().getButtonMargin(getContext(),
					"buttonmargintop"), SkinConfig.getInstance().getButtonMargin(getContext(),
					"buttonmarginright"), SkinConfig.getInstance().getButtonMargin(getContext(),
					"buttonmarginbottom"));
		}
		cancelButton.setLayoutParams(lparams);
	}

	@Override
	protected void onShow() {
		super.onShow();
		// Sends the same stored data each time, so retry resends it unchanged. The retry button's
		// click handler is left as the last onEnd set it.
		uploader.uploadData(getContext(), this, dataName, dataParam, audioData);

		statusView.showTitle(Resource.getTitle(7));
		statusView.stateView.showDots();
		retryButton.setVisibility(View.GONE);
		cancelButton.setBackgroundDrawable(normalDrawable);
		layoutCancelButton(false);
	}

	@Override
	public void onHide() {
		uploader.cancel();
	}

	@Override
	protected boolean releaseViews() {
		boolean result = false;
		boolean flag = super.releaseViews();
		if (flag) {
			// The uploader is torn down only when the inherited release succeeded, with 10 * 1000
			// = 10000 as its argument; otherwise false is returned.
			result = uploader.Destory(10 * 1000);
		}
		return (result);
	}

	@Override
	public void onClick(View view) {
		if (view == retryButton) {
			onShow();
		} else if (view == cancelButton) {
			// Stops the upload before the finish listener closes the dialog.
			onHide();
			notifyListener();
		}
	}

	@Override
	public void onData(byte[] data) {
		speechListener.onData(data);
	}

	@Override
	public void onEnd(SpeechError error) {
		if (null != speechListener) {
			speechListener.onEnd(error);
		}
		// A null error closes the panel, and so does a non-null error while errors are disabled.
		if (null != error && errorEnabled) {
			statusView.stateView.showWarning(error.getErrorDescription(detailEnabled));
			statusView.showTitle(Resource.getTitle(5));
			retryButton.setVisibility(View.VISIBLE);
			cancelButton.setBackgroundDrawable(rightDrawable);
			layoutCancelButton(true);
			// NETSET opens network settings, RETRY and MORE continue, and CANCEL leaves cancel
			// alone. Any other operation keeps retry's current text and handler.
			switch (error.getOperation()) {
			case NETSET:
				setRetryMode();
				break;

			case RETRY:
			case MORE:
				setContinueMode();
				break;

			case CANCEL:
				showCancelOnly();
				break;

			default:
				break;
			}
		} else {
			notifyListener();
		}
	}

	@Override
	public void onEvent(int eventType, Bundle params) {
	}
}

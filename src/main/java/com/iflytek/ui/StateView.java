/*
 * Custom view that paints one frame at a time, chosen by the show methods: dots, warning text,
 * recording level or connecting animation. Each show method builds its frame from SkinConfig
 * drawables on first use, reuses it afterwards, stores it in frame and then posts message 1 to an
 * AnimationHandler bound to this view. draw paints the current frame over the full view bounds,
 * volume updates feed whichever recording frames exist, and a touch stops the current frame.
 */
package com.iflytek.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.msc.util.DisplayUtil;

public class StateView extends View {

	/**
	 * Frame painted by draw; a failed show call sets it to null, and then nothing extra is drawn.
	 */
	AnimatedDrawer frame;
	Handler handler = new AnimationHandler(this);
	
	private DotAnimation dotFrame;
	private WaveAnimation waveFrame;
	private RecordingDrawer recordingFrame;
	private AnimatedDrawer connectingFrame;
	private WarningFrame warningFrame;

	public StateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public StateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StateView(Context context) {
		super(context);
	}

	public void showDots() {
		try{
			if(dotFrame == null) {
				Drawable dot_n = SkinConfig.getInstance().getDrawable(getContext(), "drawabledotnomal");
				Drawable dot_h = SkinConfig.getInstance().getDrawable(getContext(), "drawabledothightlight");
				dotFrame = new DotAnimation(dot_n, dot_h);
			}
			dotFrame.start();
			this.frame = dotFrame;	
		} catch(Exception e) {
			e.printStackTrace();
			this.frame = null;
		}
		// Pending messages are cleared first so repeated show calls leave only one queued.
		handler.removeMessages(1);
        handler.sendEmptyMessage(1);
	}

	public void setVolume(int volume) {
		// Both frames can exist once recording has been shown in each style, so both get the
		// volume and each posts its own message.
		if(null != recordingFrame) {
			recordingFrame.setAmplitude(volume);
			handler.sendEmptyMessage(1);
		}
		if(null != waveFrame) {
			waveFrame.setVolume(volume);
			handler.sendEmptyMessage(1);
		}
	}

	public void showWarning(String warning) {
		try{
			if(warningFrame == null) {
				Drawable warning_icon = SkinConfig.getInstance().getDrawable(getContext(), "drawablewarning");
				warningFrame = new WarningFrame(warning_icon);
				// The error font size comes back from SkinConfig as a raw number and is converted
				// here as sp.
				warningFrame.setFontSize(DisplayUtil.spToPx(getContext(), SkinConfig.getInstance().getFontSize(getContext(), "fontsizeerror")));
			}
			warningFrame.setText(warning);
			this.frame = warningFrame;
		} catch(Exception e) {
			e.printStackTrace();
			this.frame = null;
		}
		handler.removeMessages(1);
		handler.sendEmptyMessage(1);
	}

	public void showRecording() {
		try{
			// Compared by reference; this matches because getRecordingFrameStyle returns one of
			// two string literals, which the JVM interns.
			if(SkinConfig.getInstance().getRecordingFrameStyle("recordingframestyle") == "recordingframestyledefault") {
				if(waveFrame == null) {
					Drawable[] wave_list = SkinConfig.getInstance().getWaveDrawables(getContext());
					waveFrame = new WaveAnimation(wave_list);
				}
				waveFrame.setVolume(0);
				this.frame = waveFrame;
			} else {
				if(recordingFrame == null) {
					recordingFrame = new RecordingDrawer();
				}
				recordingFrame.setAmplitude(0);
				this.frame = recordingFrame;
			}
		} catch(Exception e) {
			e.printStackTrace();
			this.frame = null;
		}
		handler.removeMessages(1);
		handler.sendEmptyMessage(1);
	}

	public void showConnecting() {
		try{
			// The style is read only when the frame is first built, so a later style change does
			// not replace an existing connecting frame.
			if(connectingFrame == null) {
				if(SkinConfig.getInstance().getConnectingFrameStyle("connectingframestyle") == "connectingframestyledefault") {
					Drawable pen_d = SkinConfig.getInstance().getDrawable(getContext(), "drawablepen");
					connectingFrame = new ConnectingFrameStyle(pen_d);
				} else {
					Drawable rt_d = SkinConfig.getInstance().getDrawable(getContext(), "connectingframestylerotate");
					connectingFrame = new RotateFrame(rt_d);
				}
			}
			connectingFrame.start();
			this.frame = connectingFrame;
		} catch(Exception e) {
			e.printStackTrace();
			this.frame = null;
		}
		handler.removeMessages(1);
		handler.sendEmptyMessage(1);
	}

	@Override
	public void draw(Canvas canvas) {
		if(null != frame) {
			Rect rect = new Rect(0, 0, getWidth(), getHeight());
			frame.draw(canvas, rect);
		}
		super.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch stops the current animation but keeps it as frame, so draw still paints it.
		if(null != frame) {
			frame.stop();
		}
		return super.onTouchEvent(event);
	}
}

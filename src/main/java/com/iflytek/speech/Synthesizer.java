package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.msc.module.SpeechModule;
import com.iflytek.msc.synthesizer.TtsEngine;
import com.iflytek.msc.synthesizer.TtsSession;
import com.iflytek.msc.util.DebugLog;

import java.util.ArrayList;

/**
 * Text-to-speech engine.
 * 
 * @category MSC
 */
public class Synthesizer extends SpeechModule
{
	/**
	 * SynthesizerCallbackWrapper ensures triggering callbacks in main thread.
	 */
	final class SynthesizerCallbackWrapper implements SynthesizerCallback
	{
		/**
		 * Relays engine callbacks to the main looper so the caller's callback always runs on the
		 * UI thread.
		 */
		public SynthesizerCallbackWrapper(SynthesizerCallback paramTTSListener)
		{
			this.listener= paramTTSListener;
		}
		SynthesizerCallback listener= null;
		/**
		 * Holds the latest percentage; onBuffer only passes begin and end positions in the
		 * message, and the handler reads this field when it delivers.
		 */
		int bufferPercent=0;
		private Handler handler= new SynthesizerHandler(this, Looper.getMainLooper());

		@Override
		public void onBegin()
		{
			// Codes must match SynthesizerHandler: 1 error, 2 begin, 3 buffer, 4 finish.
			Message.obtain(this.handler, 2, 0, 0).sendToTarget();
		}

		@Override
		public void onError(SpeechError paramSpeechError)
		{
			Message.obtain(this.handler, 1, paramSpeechError).sendToTarget();
			// Dropping the session after error or finish lets the next startSpeaking run without
			// cancelling a finished session.
			session = null;
		}

		@Override
		public void onBuffer(ArrayList<byte[]> paramArrayOfByte, int percentage, int paramInt1, int paramInt2)
		{
			this.bufferPercent=percentage;
			DebugLog.log("BUFFER length = " + paramArrayOfByte.size() + " percent=" + percentage + " beginpos=" + paramInt1 + " endPos=" + paramInt2);
			Message.obtain(this.handler, 3,paramInt1, paramInt2, paramArrayOfByte).sendToTarget();
		}

		@Override
		public void onFinish()
		{
			Message.obtain(this.handler, 4,null).sendToTarget();
			session = null;
		}
	}
	
	private static Synthesizer instance= null;
	
	/**
	 * Synthesizer constructor.
	 * @param context Android context.
	 * @param appId Application id.
	 */
	private Synthesizer(Context context, String appId)
	{
		super(context, appId);
	}
	
	/**
	 * Create the Synthesizer instance.
	 * @param context Android context.
	 * @param appId Application id.
	 * @return Synthesizer object that is created.
	 */
	public static Synthesizer create(Context context, String appId)
	{
		// Created once; later calls return the existing instance and ignore their arguments.
		if (instance == null)
		{
			instance= new Synthesizer(context, appId);
		}
		return instance;
	}
	
	/**
	 * Get the Synthesizer instance.
	 * @return Synthesizer instance.
	 */
	public static Synthesizer getInstance()
	{
		return instance;
	}
	
	/**
	 * Get the download flow.
	 * @param isDown true for the engine-wide count, false for the current session count.
	 * @return Flow size, in bytes.
	 */
	public int getDownflowBytes(boolean isDown)
	{
		int downSize;
		if (isDown)
			downSize = TtsEngine.getFlowBytes("downflow");
		else
			downSize = TtsSession.downflowBytes;
		return downSize; 
	}
	
	/**
	 * Set the synthesized audio pitch.
	 * @param pitch Pitch value.
	 */
	public void setPitch(int pitch)
	{
		SpeechConfig.setSynthesizerPitch(pitch);
	}
	
	/**
	 * Set the sample rate of the synthesized audio.
	 * @param rate Sample rate.
	 */
	public void setSampleRate(SpeechConfig.RATE rate)
	{
		SpeechConfig.setSynthesizerRate(rate);
	}
	
	/**
	 * Destroy the object.
	 */
	@Override
	protected boolean onDestroy()
	{
		boolean bb = true;
		if (instance != null)
		{
			// instance is cleared only if the engine shut down successfully.
			bb = TtsEngine.uninitialize();
			if (bb)
				instance = null;
		}
		return bb;
	}

	/**
	 * Synthesize the text. 
	 * View SynthesizerCallback to see the callbacks triggered.
	 * @param text Text to be synthesized.
	 * @param params Parameter string.
	 * @param listener Callback listener.
	 */
	public synchronized boolean startSpeaking(String text, String params, SynthesizerCallback listener)
	{
		// A null listener starts nothing and returns false.
		if (listener == null)
			return false;

		SynthesizerCallbackWrapper wrapper= new SynthesizerCallbackWrapper(listener);
		// A session still running is cancelled, so a new call always takes over from the previous
		// text.
		if (session != null)
		{
			// Cancel current session
			session.cancel();
		}
		session = new TtsSession(this.context);
		((TtsSession)session).start(text, params, wrapper);
		// The return value reports whether the engine is running, not whether this text finished.
		return TtsEngine.isRunning();
	}

	/**
	 * Get the upload flow.
	 * @param isUp true for the engine-wide count, false for the current session count.
	 * @return Flow size, in bytes.
	 */
	public int getUpflowBytes(boolean isUp)
	{
		int downSize;
		if (isUp)
			downSize = TtsEngine.getFlowBytes("upflow");
		else
			downSize = TtsSession.upflowBytes;
		return downSize; 
	}

	/**
	 * Initialize. Do some initializations of resources.
	 */
	@Override
	protected void onInit()
	throws Exception
	{
		TtsEngine.initialize(this.context, this.appId);
		super.onInit();
	}
	
	/**
	 * Set the speed of synthesized audio.
	 * @param speed Speed value.
	 */
	public void setSpeed(int speed)
	{
		SpeechConfig.setSpeed(speed);
	}

	/**
	 * Set voice name of the synthesized audio.
	 * @param voiceName Voice name.
	 */
	public void setVoiceName(String voiceName)
	{
		SpeechConfig.setVoiceName(voiceName);
	}

	/**
	 * Set the volume of synthesized audio.
	 * @param volume Volume level.
	 */
	public void setVolume(int volume)
	{
		SpeechConfig.setVolume(volume);
	}

	/**
	 * Set background music when synthesize text.
	 * @param bgsound Background music.
	 */
	public void setBackgroundSound(String bgsound) {
		SpeechConfig.setBackgroundSound(bgsound);
	}
	
}

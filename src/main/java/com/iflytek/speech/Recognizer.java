package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.Setting;
import com.iflytek.msc.module.SpeechModule;
import com.iflytek.msc.recognizer.PcmRecognizerSession;
import com.iflytek.msc.recognizer.RecognizerEngine;
import com.iflytek.msc.recognizer.RecognizerSession;
import com.iflytek.msc.util.AudioFileUtil;
import com.iflytek.msc.util.DebugLog;
import com.iflytek.msc.util.LogMonitor;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Speech recognition.
 * 
 * @category MSC
 */
public class Recognizer extends SpeechModule {
	/**
	 * Forwards engine callbacks to the caller's listener through a Handler on the main looper, so
	 * the listener always runs on the UI thread.
	 */
	final class RecognizerListenerWrapper implements RecognizerListener
	{
		RecognizerListener listener= null;
		/**
		 * true only for the session started by this wrapper; a wrapper made just to report a busy
		 * error must not clear the running session.
		 */
		private boolean ownSession= true;
		private Handler handler= new RecognizerHandler(this, Looper.getMainLooper());
		
		public RecognizerListenerWrapper(RecognizerListener paramRecognizerListener, boolean ownSession)
		{
			this.listener= paramRecognizerListener;
			this.ownSession= ownSession;
		}
		
		@Override
		public void onEndOfSpeech()
		{
			LogMonitor.mark("end record", false);
			// Marks when recording ended; onResult measures first-result latency from this point.
			startTime = SystemClock.elapsedRealtime();
			// Message codes must match RecognizerHandler: 0 error, 1 volume, 2 begin, 3 end, 4
			// result, 5 stopped.
			Message localMessage = this.handler.obtainMessage(3, 0, 0, null);
			this.handler.sendMessage(localMessage);
		}

		@Override
		public void onVolumeChanged(int paramInt)
		{
			Message localMessage = this.handler.obtainMessage(1, paramInt, 0, null);
			this.handler.sendMessage(localMessage);
		}

		@Override
		public void onError(SpeechError paramSpeechError)
		{
			if (this.ownSession)
			{
				// Audio is kept before the session reference is dropped, so getAudioBuffer still
				// returns it after an error.
				audioBuffer = ((RecognizerSession)Recognizer.this.session).getAudioBuffer();		
				DebugLog.log("set mIsr = null");
				String audioPath=Recognizer.this.session.getParams().getString("aap");
				// Audio is written to a file only when the aap parameter is set and not empty.
				if (!TextUtils.isEmpty(audioPath))
				{
					AudioFileUtil.save(audioBuffer, audioPath);
				}				
				
				Recognizer.this.session = null;
			}
			LogMonitor.mark("session end", true);
			LogMonitor.save(context, "iat_");
			Message localMessage = this.handler.obtainMessage(0, paramSpeechError);
			this.handler.sendMessage(localMessage);
		}
		
		@Override
		public void onResult(ArrayList<RecognizerResult> paramArrayList, boolean paramBoolean)
		{
			if (Setting.enableLog)
			{
				// Only the first result of a session is timed; startListening resets this to 0.
				if (firstResultLatency==0)
				{
					firstResultLatency = SystemClock.elapsedRealtime() - startTime;
					LogMonitor.recordLatency(firstResultLatency);
				}
				for (int i=0;i<paramArrayList.size();i++)
				{
					if (!paramBoolean)
						LogMonitor.log("result arrived:", paramArrayList.get(i).text);
					else
						LogMonitor.log("all result arrived:", paramArrayList.get(i).text);
				}
			}
			// arg1 carries isLast as 1 or 0 because a Message has no boolean field.
			Message localMessage = handler.obtainMessage(4, paramBoolean?1:0, 0,paramArrayList);
			handler.sendMessage(localMessage);
		}

		@Override
		public void onBeginOfSpeech()
		{
			DebugLog.log("onBeginOfSpeech");
			LogMonitor.mark("start record", true);
			startTime = SystemClock.elapsedRealtime();
			Message localMessage = handler.obtainMessage(2, 0, 0, null);
			handler.sendMessage(localMessage);
		}

		@Override
		public void onSessionStopped() {
			Message localMessage = handler.obtainMessage(5);
			handler.sendMessage(localMessage);
			
			// Clearing the session here lets the next startListening begin instead of reporting
			// busy.
			if (this.ownSession)
			{
				DebugLog.log("set mIsr = null");
				Recognizer.this.session = null;
			}
			
		}
	}
	
	/**
	 * Set at begin and end of speech; firstResultLatency is measured from the later of the two.
	 */
	private long startTime = 0;
	private  long firstResultLatency=0;

	/**
	 * Get audio buffer, without asr result.
	 * @see #getRate()
	 * @return Audio data.
	 */
	public ConcurrentLinkedQueue<byte[]> getAudioBuffer()
	{
		synchronized (lock)
		{
			return this.audioBuffer;
		}
	}
	
	/**
	 * Get the sample rate of current recording.
	 * @return The sample rate.
	 */
	public int getRate() {
		return SpeechConfig.getRecognizerRate();
	}
	
	private static Recognizer instance= null;
	/**
	 * Filled only when an owned session ends with onError; null until then.
	 */
	protected ConcurrentLinkedQueue<byte[]> audioBuffer = null;

	/**
	 * Recognizer constructor.
	 * @param context Android context.
	 * @param appId Application id.
	 */
	protected Recognizer(Context context, String appId) {
		super(context, appId);
	}
	
	/**
	 * Create the Recognizer instance.
	 * @param context Android context.
	 * @param appId Application id.
	 * @return Recognizer object that is created.
	 */
	public static Recognizer create(Context context, String appId)
	{
		// Only the first call creates the instance; later context or appId arguments are ignored.
		if (instance == null)
		{
			instance= new Recognizer(context, appId);
		}
		return instance;
	}

	/**
	 * Get the Recognizer instance.
	 * @return Recognizer instance.
	 */
	public static Recognizer getInstance()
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
		synchronized (lock)
		{
			int downSize;
			// true reads the engine-wide counter, false the last session's counter.
			if (isDown)
				downSize = RecognizerEngine.getFlowBytes("downflow");
			else
				downSize = RecognizerSession.downflowBytes;
			return downSize; 
		}
	}

	/**
	 * Set the recognition pitch.
	 * @param pitch Pitch value.
	 */
	public void setPitch(int pitch)
	{
		SpeechConfig.setRecognizerPitch(pitch);
	}
	
	/**
	 * Set the sample rate of the recorder.
	 * @param rate Sample rate.
	 */
	public void setSampleRate(SpeechConfig.RATE rate)
	{
		SpeechConfig.setRecognizerRate(rate);
	}

	/**
	 * Start the speech recognition.
	 * If error occurs, onError() will be called.
	 * @param listener Callback listener.
	 * @param params Parameter string.
	 * @param grammarID Grammar id.
	 * @param grammarContent Grammar content.
	 */
	public void startListening(RecognizerListener listener, String params, String grammarID, String grammarContent) {
		synchronized (lock)
		{
			// Only one session may run. A second start gets error 19 on the main thread through a
			// non-owning wrapper, leaving the current session untouched.
			if (session != null)
			{
				RecognizerListenerWrapper listener_wrapper= new RecognizerListenerWrapper(listener, false);
				listener_wrapper.onError(new SpeechError(19, 30000));
			}
			else {
				LogMonitor.reset();
				LogMonitor.mark("start recognize", true);
				// Reset so onResult records latency for this session's first result.
				firstResultLatency = 0;
				session = new RecognizerSession(this.context);
				RecognizerSession recognizeWin=(RecognizerSession)session;
				recognizeWin.start(params, grammarID, grammarContent, new RecognizerListenerWrapper(listener, true));
				DebugLog.log("MscRecognizer, startListening mIsr = " + session);
			}
		}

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
			// instance is cleared only if the engine shut down, so a failed uninitialize leaves
			// the singleton reachable.
			bb = RecognizerEngine.uninitialize();
			if (bb)
				instance = null;
		}
		return bb;
	}

	/**
	 * Recognize PCM audio data directly.
	 * @param listener Callback listener.
	 * @param dataQueue PCM audio data.
	 * @param grammarID Grammar id.
	 * @param grammarContent Grammar content.
	 * @param params Parameter string.
	 */
	public boolean recognizePcm(RecognizerListener listener, ConcurrentLinkedQueue<byte[]> dataQueue, String grammarID, String grammarContent, String params)
	{
		synchronized (lock)
		{
			// Same busy rule as startListening. true is returned even when the request was
			// refused; the refusal arrives only through onError.
			if (session != null)
			{
			 RecognizerListenerWrapper listener_wrapper= new RecognizerListenerWrapper(listener, false);
				listener_wrapper.onError(new SpeechError(19, 30000));
			}
			else
			{
				session = new PcmRecognizerSession(dataQueue,this.context);
				RecognizerSession recognizeWin=(RecognizerSession)session;
				// Argument order matches RecognizerSession.start in startListening: params comes
				// before grammarID and grammarContent.
				recognizeWin.start(params, grammarID, grammarContent, new RecognizerListenerWrapper(listener, true));
				DebugLog.log("recognizePcm mIsr = " + session);
			}
			return true;
		}
	}

	/**
	 * Get the upload flow.
	 * @param isUp true for the engine-wide count, false for the current session count.
	 * @return Flow size, in bytes.
	 */
	public int getUpflowBytes(boolean isUp)
	{
		synchronized (lock)
		{
			int downSize;
			if (isUp)
				downSize = RecognizerEngine.getFlowBytes("upflow");
			else
				downSize = RecognizerSession.upflowBytes;
			return downSize; 
		}
	}

	/**
	 * Initialize. Do some initializations of resources.
	 */
	@Override
	protected void onInit()
	throws Exception
	{
		// The engine is initialised before the base class finishes its own initialisation.
		RecognizerEngine.initialize(this.context, appId);
		super.onInit();
	}

	/**
	 * Stop recording.
	 */
	public void stopRecording()
	{
		synchronized (lock)
		{
			if (this.session != null)
			{
				LogMonitor.mark("end record", false);
				// Restarts the latency clock so the first result is timed from the manual stop.
				startTime = SystemClock.elapsedRealtime();
				RecognizerSession recognizeWin=(RecognizerSession)session;
				recognizeWin.stopRecording();
			}	
		}
	}
}

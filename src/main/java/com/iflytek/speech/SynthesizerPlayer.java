package com.iflytek.speech;

import android.content.Context;

import com.iflytek.msc.util.LogMonitor;
import com.iflytek.param.ParamConstants;
import com.iflytek.param.ParamParser;
import com.iflytek.player.PcmBuffer;
import com.iflytek.player.PcmPlayer;

/**
 * Synthesizer with player.
 * @category MSC
 */
public class SynthesizerPlayer {
	Context appContext=null;
	Synthesizer synthesizer = null;
	PcmPlayer player = null;
	PcmBuffer streamPlayer = null;
	SynthesizerPlayerListener listener = null;
	int bufferThreshold=0;
	boolean playStarted=false;
	private static SynthesizerPlayer instance=null;
	/**
	 * Only reachable through createSynthesizerPlayer, which keeps a single shared instance.
	 */
	private SynthesizerPlayer(Context context,String appId)
	{
		// The application context is held rather than the caller's context, so the shared instance
		// does not keep an activity alive.
		this.appContext=context.getApplicationContext();
		this.synthesizer=Synthesizer.create(appContext,appId);
	}
	/**
	 * Create a SynthesizerPlayer object.
	 * @param context Android context.
	 * @param appid Application id.
	 * @return The created SynthesizerPlayer object.
	 */
	public static SynthesizerPlayer createSynthesizerPlayer(Context context,String appid)
	{
		// A later call with a different context or appid still returns the first instance; the new
		// arguments are ignored.
		if (instance==null)
			instance=new SynthesizerPlayer(context,appid);
		return instance;
	}
	/**
	 * Get the created SynthesizerPlayer object.
	 * @return The SynthesizerPlayer object.
	 */
	public static SynthesizerPlayer getSynthesizerPlayer()
	{
		return instance;
	}
	
	/**
	 * Field initialisers run before the constructor body, so callback and playCallback exist
	 * before any playText call.
	 */
	private SynthesizerCallback callback=new PlayerCallback(this);
	

	/**
	 * Destroy Synthesizer and the player.
	 * @return true means destroy successfully.
	 */
	public  boolean Destory()
	{
		// Playback is stopped first so no buffer callback reaches a player after the engine is
		// torn down. The instance is cleared only when the synthesizer reports success.
		cancel();
		boolean ret= synthesizer.Destory();
	    if (ret)
	    	instance=null;
	    return ret;
	}
	
	/**
	 * Destroy this object.
	 * @param wait_millis Time during waiting to be destroyed.
	 * @return true means destroy successfully.
	 */
	public  boolean Destory(int wait_millis)
	{
		cancel();
		boolean ret= synthesizer.Destory(wait_millis);
	    if (ret)
	    	instance=null;
	    return ret;
	}
	/**
	 * Cancel the player and Synthesizer.
	 */
	public void cancel() {
		if(synthesizer!=null)
			synthesizer.cancel();		
		if (player!=null)
			player.stop();
		if (streamPlayer!=null)
			streamPlayer.cancel();
	}
	/**
	 * Get downloaded flow bytes.
	 * @param is_total true means total flow downloaded; false means the current session flow.
	 * @return The download flow bytes.
	 */
	public int getDownflowBytes(boolean is_total) {	
		return synthesizer.getDownflowBytes(is_total);
	}
	public PcmPlayer.PlayState getState() {
		// Both objects are created together in playText; if either is missing, nothing has been
		// played yet, so STOPED is reported.
		if (streamPlayer==null || player==null ){
			return PcmPlayer.PlayState.STOPED;
		}else
		{
			return player.getState();
		}
	}
	/**
	 * Get uploaded flow bytes.
	 * @param is_total true means total flow uploaded; false means the current session flow.
	 * @return The upload flow bytes.
	 */
	public int getUpflowBytes(boolean is_total) {	
		return synthesizer.getUpflowBytes(is_total);			
	}
	/**
	 * Pause the player.
	 */
	public void pause() {
		if (streamPlayer==null || player==null )
			return;
		player.pause();
	}
	
	/**
	 * Synth and play the text using Synthesizer.
	 * @param text The text to be synthesized.
	 * @param params Parameter string.
	 * @param listener The callback interface.
	 */
	public void playText(String text,String params,SynthesizerPlayerListener listener) {
		// Any running synthesis and playback is stopped before the player and buffer are replaced,
		// so old audio cannot be written into the new buffer.
		cancel();
		this.listener=listener;
		
		player=new PcmPlayer(appContext);
		ParamParser parser=new ParamParser(params,ParamConstants.DEFAULT_FORMAT);
		String streamid=parser.getString("tap");
		streamPlayer=new PcmBuffer(appContext,SpeechConfig.getSynthesizerRate(),false,streamid);
		streamPlayer.setText(text);

		// tbt is the amount PlayerCallback waits to see buffered before starting playback; 0 when
		// absent. playStarted is reset so the new text starts playing once again.
		this.bufferThreshold=parser.getInt("tbt",0);
		this.playStarted=false;				
		LogMonitor.reset();
		LogMonitor.mark("Tts session begin", true);
		// Must come last: audio arrives in callback, which reads player, streamPlayer and
		// bufferThreshold set above.
		synthesizer.startSpeaking(text, params, callback);
	}

	PcmPlayer.PlayListener playCallback=new PlaybackListener(this);

	/**
	 * Replay the player.
	 */
	public void replay() {
		if (streamPlayer==null || player==null )
			return;
		// Plays the already buffered audio again from the same PcmBuffer without a new synthesis.
		player.play(streamPlayer,playCallback);

	}
	/**
	 * resume play.
	 */
	public void resume() {
		if (streamPlayer==null || player==null )
			return;
		player.resume();
		
	}
	
	/**
	 * Set background music when synthesize text.
	 * @param bgsound Background music.
	 */
	public void setBackgroundSound(String bgsound) 
	{
		synthesizer.setBackgroundSound(bgsound);
	}
	
	/**
	 * Set synth pitch.
	 * @param pitch Pitch value.
	 */
	public void setPitch(int pitch) {
		synthesizer.setPitch(pitch);
	
	}
	
	/**
	 * Set synth dstsamplerate.
	 * @param rate Sample rate.
	 */
	public void setSampleRate(SpeechConfig.RATE rate) {
		synthesizer.setSampleRate(rate);		
	}
	
	/**
	 * Set synth speech speed.
	 * @param speed Speed value.
	 */
	public void setSpeed(int speed) {
		synthesizer.setSpeed(speed);		
	}
	
	/**
	 * Set synth voice name.
	 * @param voiceName voice name string.
	 */
	public void setVoiceName(String voiceName) {
		synthesizer.setVoiceName(voiceName);		
	}
	
	/**
	 * Set synth volume.
	 * @param volume Volume value.
	 */
	public void setVolume(int volume) {
		synthesizer.setVolume(volume);		
	}


}

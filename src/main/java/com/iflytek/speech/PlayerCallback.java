/*
 * Feeds synthesized PCM chunks, delivered through the Synthesizer's main-thread handler, into the
 * owning SynthesizerPlayer's PcmBuffer, and starts its PcmPlayer once enough audio is buffered. It
 * reads and updates the player's shared fields directly. It forwards progress, playback start and
 * errors to the player's listener, and saves the log on error or finish.
 */
package com.iflytek.speech;

import com.iflytek.msc.util.LogMonitor;

import java.io.IOException;
import java.util.ArrayList;

class PlayerCallback implements SynthesizerCallback
{
	final SynthesizerPlayer synthesizer;
	
	PlayerCallback(SynthesizerPlayer synthesizer)
	{
		this.synthesizer=synthesizer;
	}

	@Override
	public void onBegin()
	{
	}
	@Override
	public void onBuffer(ArrayList<byte[]> data,int percentage, int beginPos, int endPos) {
		if (synthesizer.listener!=null)
			synthesizer.listener.onBufferPercent(percentage, beginPos, endPos);			
		try {
			LogMonitor.log("pcm data arrived:", "percent="+percentage+",text begindex="+beginPos+",endindex"+endPos);
			synthesizer.streamPlayer.write(data, percentage, beginPos, endPos);

			// playText resets playStarted to false, so play runs at most once per text, as soon as
			// isBuffered accepts bufferThreshold (the tbt parameter, default 0).
			if (!synthesizer.playStarted) {
				if (synthesizer.streamPlayer.isBuffered(synthesizer.bufferThreshold)) {
					synthesizer.playStarted=true;
					synthesizer.player.play(synthesizer.streamPlayer,synthesizer.playCallback);
					if (synthesizer.listener!=null)
						synthesizer.listener.onPlayBegin();
				}
			}


		} catch (IOException e) {
			e.printStackTrace();
			onError(new SpeechError(14, 30000));
			synthesizer.cancel();
		}
	}
	@Override
	public void onError(SpeechError error) {
		if (synthesizer.listener!=null && error!=null){
			synthesizer.listener.onEnd(error);		
			synthesizer.player.stop();
		}
		LogMonitor.save(synthesizer.appContext,"tts_");		


	}	
	@Override
	public void onFinish() {
		LogMonitor.save(synthesizer.appContext,"tts_");		
	}	

}

/*
 * Replays SynthesizerCallbackWrapper events on the main looper, mapping each what code to the
 * wrapped callback and skipping it when no callback is set.
 */
package com.iflytek.speech;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

class SynthesizerHandler extends Handler
{
	final Synthesizer.SynthesizerCallbackWrapper owner;
	
	SynthesizerHandler(Synthesizer.SynthesizerCallbackWrapper owner,Looper mainLooper)
	{
		super(mainLooper);
		this.owner=owner;
	}

	@Override
	public void handleMessage(Message paramMessage)
	{
		switch (paramMessage.what)
		{
		case 2:
			if (owner.listener != null)
				this.owner.listener.onBegin();
			break;
		case 1:
			if (owner.listener != null)
				this.owner.listener.onError((SpeechError)paramMessage.obj);
			break;
		case 3:
			ArrayList localArrayList = (ArrayList)paramMessage.obj;
			// Percentage is read from the wrapper's bufferPercent when the message is handled, not
			// when it was posted; arg1 and arg2 carry the text begin and end positions.
			if (owner.listener != null)
				this.owner.listener.onBuffer(localArrayList,this.owner.bufferPercent,paramMessage.arg1,paramMessage.arg2);
			break;
		case 4:
			if (owner.listener != null)
				this.owner.listener.onFinish();
			break;
		}
	}
}

/*
 * Runs RecognizerListener callbacks on the main looper: RecognizerListenerWrapper posts one
 * message per event, and this handler maps its what code back to the matching listener method.
 */
package com.iflytek.speech;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

class RecognizerHandler extends Handler
{
	final Recognizer.RecognizerListenerWrapper owner;
	
	RecognizerHandler(Recognizer.RecognizerListenerWrapper owner,Looper mainLoper)
	{
		super(mainLoper);
		this.owner=owner;
	}

	@Override
	public void handleMessage(Message paramMessage)
	{
		if (this.owner.listener != null)
		{
			switch (paramMessage.what)
			{
			case 0:
				this.owner.listener.onError((SpeechError)paramMessage.obj);
				break;
			case 1:
				this.owner.listener.onVolumeChanged(paramMessage.arg1);
				break;
			case 2:
				this.owner.listener.onBeginOfSpeech();
				break;
			case 3:
				this.owner.listener.onEndOfSpeech();
				break;
			case 4:
				// arg1 carries the isLast flag, which the wrapper's onResult encodes as 1 or 0;
				// obj holds the result list.
				this.owner.listener.onResult((ArrayList)paramMessage.obj, (paramMessage.arg1==1));
				break;
			case 5:
				this.owner.listener.onSessionStopped();
				break;
			}
			super.handleMessage(paramMessage);
		}

	}
}

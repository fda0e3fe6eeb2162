/*
 * Listens for phone call state from the moment it is built. When a call rings or is answered
 * during playback, it asks the owning SeekManager to toggle playback and refresh its icons.
 */
package cn.weldabex.ui.kickhall.manager;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneCallListener extends PhoneStateListener
{
	private TelephonyManager telephonyManager;
	
	final SeekManager owner;
	
	protected PhoneCallListener(SeekManager o,Context context)
	{
		owner = o;
		
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		
		// Registration happens in the constructor, so the listener is active as soon as it exists
		// and stays active until stopListening is called.
		telephonyManager.listen(this, LISTEN_CALL_STATE);
	}

	public void stopListening()
	{
		telephonyManager.listen(this, LISTEN_NONE);
	}
	
	@Override
	public void onCallStateChanged(int state, String incomingNumber)
	{
		switch(state)
		{
		case TelephonyManager.CALL_STATE_RINGING:
		case TelephonyManager.CALL_STATE_OFFHOOK:
			// The isPlaying check means a call that arrives while playback is paused or stopped
			// changes nothing.
			if (owner.isPlaying())
			{
				// simulate press the 'play' button
					owner.handleIncomingCall();
				}
			
			break;
		}
		
		super.onCallStateChanged(state, incomingNumber);
	}

}

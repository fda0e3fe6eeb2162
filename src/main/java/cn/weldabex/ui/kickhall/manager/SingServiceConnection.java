package cn.weldabex.ui.kickhall.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Goes on with a sing request made before the download service was created: once the service is
 * bound it exists, so the request is made again and the binding is released.
 */
class SingServiceConnection implements ServiceConnection {

	final PlayerManager manager;
	private final String resourceNo;
	private final String lyricsId;
	private final Context context;

	SingServiceConnection(PlayerManager manager, String resourceNo, String lyricsId, Context context) {
		this.manager = manager;
		this.resourceNo = resourceNo;
		this.lyricsId = lyricsId;
		this.context = context;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		context.getApplicationContext().unbindService(this);
		manager.requestSing(resourceNo, lyricsId, context);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}

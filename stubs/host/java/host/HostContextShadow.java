/*
 * Part of the host that stands in for an Android device (Robolectric): services that the app starts
 * or binds are created and run here, as the system would, instead of being only recorded; every
 * context's telephony service reads the device's SIM.
 */
package host;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = "android.app.ContextImpl")
public class HostContextShadow extends ShadowContextImpl {
	static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	static Application app; // services belong to the running app: a new one starts without the old one's


	static ServiceController<? extends Service> service(Intent intent) {
		ComponentName c = intent.getComponent();
		if (c == null) {
			c = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
		}
		if (c == null) {
			return null;
		}
		if (app != RuntimeEnvironment.getApplication()) {
			services.clear();
			app = RuntimeEnvironment.getApplication();
		}
		ServiceController<? extends Service> sc = services.get(c.getClassName());
		if (sc == null) {
			try {
				Class<? extends Service> cls = Class.forName(c.getClassName()).asSubclass(Service.class);
				sc = Robolectric.buildService(cls, intent).create();
			} catch (ClassNotFoundException e) {
				return null;
			}
			services.put(c.getClassName(), sc);
		}
		return sc;
	}

	@Implementation
	@Override
	protected ComponentName startService(Intent intent) {
		super.startService(intent);
		ServiceController<? extends Service> sc = service(intent);
		if (sc == null) {
			return null;
		}
		// Runs onStartCommand at once with startId 1 each time, where Android numbers each start
		// anew.
		sc.withIntent(intent).startCommand(0, 1);
		return intent.getComponent();
	}

	@Implementation
	@Override
	protected boolean stopService(Intent intent) {
		ServiceController<? extends Service> sc = services.remove(intent.getComponent() == null ? "" : intent.getComponent().getClassName());
		if (sc != null) {
			sc.destroy();
		}
		return sc != null;
	}

	@Implementation
	@Override
	protected boolean bindService(final Intent intent, final ServiceConnection conn, int flags) {
		final ServiceController<? extends Service> sc = service(intent);
		if (sc == null) {
			return false;
		}
		final IBinder binder = sc.get().onBind(intent);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				conn.onServiceConnected(intent.getComponent(), binder);
			}
		});
		return true;
	}

	/**
	 * No onUnbind or destroy here. Android ends a service once no client binds it and it was not
	 * started.
	 */
	@Implementation
	@Override
	protected void unbindService(ServiceConnection conn) {
	}

	/** The device's SIM (its IMSI), set by Host.device(); a telephony service not given another reads it. */
	static String sim;

	@Implementation
	@Override
	protected Object getSystemService(String name) {
		Object service = super.getSystemService(name);
		if (sim != null && service instanceof TelephonyManager && ((TelephonyManager) service).getSubscriberId() == null) {
			Shadows.shadowOf((TelephonyManager) service).setSubscriberId(sim);
		}
		return service;
	}
}

/*
 * The host that stands in for an Android device (Robolectric): it launches the manifest's LAUNCHER
 * activity, runs started activities as a task stack (a covered one stops, and restarts on return),
 * delivers taps, typing and the back key to the top screen, lets time pass on the main looper, and
 * reports what the top screen shows.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.service.notification.StatusBarNotification;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

public class Host {
	final Application app = RuntimeEnvironment.getApplication();
	final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	final List<Integer> requestCodes = new ArrayList<>();
	int shots;
	final List<Notification> notices = new ArrayList<>();
	boolean away; // the home key took the app off the screen
	int toasts; // the shown toasts already reported
	Bitmap screen; // the last frame drawn, of the windows drawn
	List<View> drawn;

	/** Launches the LAUNCHER activity and lets the start run for the given time. */
	public Host start(long ms) {
		device();
		ShadowChoreographer.setPaused(true); // a screen whose frames come as the clock moves, not a clock that each frame moves on
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		launch(launch, -1);
		return waitMs(ms);
	}

	/**
	 * The parts a phone has: Wi-Fi, a signed install, a mounted card with room, a media player (the
	 * stand-in's songs last ~3 s), a speaker that plays in real time and reports its position as it
	 * plays, and a microphone that hears someone sing A4 (440 Hz) at a steady voice.
	 */
	public void device() {
		// the native graphics runtime looks up its NIO classes on first use: here, on the main thread,
		// not on an image loader's thread, where the lookup can fail and abort the JVM
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));
		// a China Unicom SIM: the carrier that VIP and the data plan bill through; -Dhost.sim=460030000000001 a China Telecom one
		HostContextShadow.sim = System.getProperty("host.sim", "460010000000001");
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("0102") };
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
			sleep(data.length * 1000L / (format.getSampleRate() * format.getChannelCount() * 2));
			((AudioTrackShadow) Shadow.extract(track)).played();
		});
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			long sung;

			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				int rate = record.getSampleRate();
				sleep(size * 1000L / rate);
				for (int i = 0; i < size; i++, sung++) {
					data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * sung / rate));
				}
				return size;
			}
		});
		Texts.receive(); // and a radio that gets the stand-in's text messages
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY); // and an address book
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	public ActivityController<? extends Activity> launch(Intent intent, int requestCode) {
		ComponentName c = intent.getComponent();
		if (c == null) {
			c = intent.resolveActivity(app.getPackageManager());
		}
		// An intent that no activity resolves is only printed here; on a device, startActivity
		// throws ActivityNotFoundException.
		if (c == null) {
			System.out.println("no activity for " + intent.toInsecureString() + (intent.getExtras() != null ? " " + intent.getExtras() : "")); // what it hands over too
			return null;
		}
		Class<? extends Activity> cls;
		try {
			cls = Class.forName(c.getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			System.out.println("no class " + c.getClassName());
			return null;
		}
		if (!stack.isEmpty() && top().getClass() == cls && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
			ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
			(away ? top.restart() : top.pause()).newIntent(intent).resume(); // the top one gets the intent, no new one
			away = false;
			return top;
		}
		ActivityController<? extends Activity> covered = stack.isEmpty() || away ? null : stack.get(stack.size() - 1);
		if (covered != null) {
			covered.pause();
		}
		away = false;
		stack.add(Robolectric.buildActivity(cls, intent).setup());
		requestCodes.add(requestCode);
		if (covered != null && !top().isFinishing()) {
			covered.stop(); // the new one has shown over it (one that finished at once never showed)
		}
		return stack.get(stack.size() - 1);
	}

	/**
	 * Runs the main looper and starts what the app asked for, until nothing is left to do: while the
	 * screen asks for frames (a spinner, an animation), each comes once its time has passed, as one
	 * waits for a phone's screen to settle before the next touch.
	 */
	public Host pump() {
		return pump(true);
	}

	Host pump(boolean settle) {
		// for up to 600 ms, a pager's longest settle (a screen that animates for ever does not hold the next touch back)
		for (long i = 0, until = System.currentTimeMillis() + 600; i < 20; i++) {
			ShadowLooper.idleMainLooper();
			if (settle && top() != null && ShadowChoreographer.getNextVsyncTime() <= SystemClock.uptimeMillis()
					&& top().getWindow().getDecorView().isDirty()) {
				draw(); // what changed since the last frame, with no frame to come, gets one (the looper's own traversal draws none), as a phone draws it
			}
			for (long real = System.currentTimeMillis(), frame; settle && real < until
					&& ShadowChoreographer.getNextVsyncTime() > 0
					&& (frame = ShadowChoreographer.getNextVsyncTime() - SystemClock.uptimeMillis()) > 0;) {
				sleep(Math.max(0, frame - (System.currentTimeMillis() - real))); // drawing the last one took part of the time
				long now = System.currentTimeMillis();
				ShadowLooper.idleMainLooper(now - real, TimeUnit.MILLISECONDS); // the clock moves as far as real time did
				real = now;
				if (top() != null) {
					draw();
				}
			}
			notices();
			IntentForResult next = shadowOf(app).getNextStartedActivityForResult();
			shadowOf(app).getNextStartedActivity();
			if (next != null) { // first, so that a screen that finishes as it starts another is covered, not brought back
				launch(next.intent, next.requestCode);
				until = System.currentTimeMillis() + 600; // a started screen settles from when it has come up, however long its start took
			}
			if (!popFinished() && next == null) {
				return this;
			}
		}
		return this;
	}

	/** Prints each notification the app posts, as the status bar shows it. */
	void notices() {
		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		posted.sort(Comparator.comparingLong(n -> n.when)); // in the order they were posted (the manager lists them by its hash table), as the status bar sorts them
		for (Notification n : posted) {
			if (!notices.contains(n)) {
				notices.add(n);
				System.out.println("notification: " + n.extras.get(Notification.EXTRA_TITLE) + " | " + n.extras.get(Notification.EXTRA_TEXT));
			}
		}
	}

	/** The home key: the app leaves the screen, its top activity pauses and stops. */
	public Host home() {
		stack.get(stack.size() - 1).pause().stop();
		away = true;
		return pump();
	}

	/**
	 * Taps the newest notification still shown: its content intent is sent, as the status bar sends it,
	 * and one that cancels itself on a tap (auto-cancel) goes; with none shown it says so.
	 */
	public Host tapNotification() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		StatusBarNotification shown = null;
		for (StatusBarNotification s : nm.getActiveNotifications()) {
			if (shown == null || notices.indexOf(s.getNotification()) > notices.indexOf(shown.getNotification())) {
				shown = s;
			}
		}
		if (shown == null) {
			System.out.println("no notification is shown");
			return pump();
		}
		try {
			shown.getNotification().contentIntent.send();
		} catch (PendingIntent.CanceledException e) {
			throw new IllegalStateException(e);
		}
		if ((shown.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
			nm.cancel(shown.getTag(), shown.getId());
		}
		return pump();
	}

	boolean popFinished() {
		boolean any = false;
		for (int i = stack.size() - 1; i >= 0; i--) {
			Activity a = stack.get(i).get();
			if (a.isFinishing()) {
				any = true;
				ActivityController<? extends Activity> c = stack.remove(i);
				int code = requestCodes.remove(i);
				// Android hands the result over at finish(): what onDestroy sets afterwards is lost.
				int resultCode = shadowOf(a).getResultCode();
				Intent resultIntent = shadowOf(a).getResultIntent();
				(a.isResumed() ? c.pause() : c).stop().destroy(); // a covered one is paused or stopped already
				if (i > 0 && i == stack.size()) {
					ActivityController<? extends Activity> under = stack.get(i - 1);
					boolean back = !away && !under.get().isFinishing(); // one finishing too goes in this pass
					if (back && ReflectionHelpers.<Boolean>getField(under.get(), "mStopped")) {
						under.restart(); // it comes back through onRestart and onStart, then its result, then onResume
					}
					if (code >= 0) {
						shadowOf(under.get()).receiveResult(a.getIntent(), resultCode, resultIntent);
					}
					if (back) {
						under.resume();
					}
				}
			}
		}
		return any;
	}

	/** Lets ms of time pass, with the app's background threads running meanwhile and its timers keeping up with them. */
	public Host waitMs(long ms) {
		long start = System.currentTimeMillis(), end = start + ms, passed = 0;
		do {
			pump(false); // the frames come as the clock moves on
			try {
				long left = Math.max(0, end - System.currentTimeMillis());
				Thread.sleep(left < 100 ? left : 50); // frames 50 ms apart, the last one too (not a few ms after the one before)
			} catch (InterruptedException e) {
				break;
			}
			long now = Math.min(ms, System.currentTimeMillis() - start);
			ShadowLooper.idleMainLooper(now - passed, TimeUnit.MILLISECONDS); // the main looper's clock moves as far as real time did
			passed = now;
			if (top() != null) {
				draw();
			}
		} while (passed < ms);
		return pump(false);
	}

	View root() {
		Dialog d = dialog();
		if (d != null) {
			return d.getWindow().getDecorView();
		}
		return top().getWindow().getDecorView();
	}

	/** The last shown dialog still showing over the top screen (or a tab it embeds), if any. */
	Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Activity owner = shown.get(i).getOwnerActivity();
			if (shown.get(i).isShowing() && (owner == null || owner == top() || owner.getParent() == top())) {
				return shown.get(i);
			}
		}
		return null;
	}

	public View find(String idName) {
		int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
		View v = id == 0 ? null : inside(root(), id); // only what the top window shows takes a finger
		if (v == null && id != 0 && scrollTo(root(), id)) {
			pump();
			v = inside(root(), id);
		}
		if (v == null) {
			throw new IllegalArgumentException("no shown view " + idName + " on " + top().getClass().getName()
					+ (dialog() != null ? " (a dialog covers it)" : ""));
		}
		return v;
	}

	/**
	 * A shown view with the id, also in the windows of activities that an ActivityGroup embeds
	 * (findViewById stops at them); of a pager's pages only the current one.
	 */
	static View inside(View v, int id) {
		if (v.getVisibility() != View.VISIBLE || v.getId() == id) {
			return v.getVisibility() == View.VISIBLE ? v : null;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View c = ((ViewGroup) v).getChildAt(i);
			View f = v instanceof ViewPager && c.getLeft() != ((ViewPager) v).getCurrentItem()
					* (v.getWidth() + ((ViewPager) v).getPageMargin()) ? null : inside(c, id);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/**
	 * A list's header or footer that holds the id and that its scrolling took off the screen (a list keeps
	 * only what it shows): the list scrolls to it, up or down, as a finger's swipe would.
	 */
	static boolean scrollTo(View v, int id) {
		if (v.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (v instanceof ListView && ((ListView) v).getAdapter() instanceof HeaderViewListAdapter) {
			HeaderViewListAdapter a = (HeaderViewListAdapter) ((ListView) v).getAdapter();
			for (int p = 0; p < a.getCount(); p++) {
				if ((p < a.getHeadersCount() || p >= a.getCount() - a.getFootersCount()) && inside(a.getView(p, null, (ListView) v), id) != null) {
					((ListView) v).setSelection(p);
					return true;
				}
			}
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (scrollTo(((ViewGroup) v).getChildAt(i), id)) {
				return true;
			}
		}
		return false;
	}

	public Host tap(String idName) {
		lift(land(find(idName)), MotionEvent.ACTION_UP);
		sleep(ViewConfiguration.getPressedStateDuration());
		ShadowLooper.idleMainLooper(ViewConfiguration.getPressedStateDuration(), TimeUnit.MILLISECONDS); // a click follows the pressed look
		return pump();
	}

	/**
	 * A finger comes down at the view's center through the top window, as a phone delivers it, so the
	 * app's own touch handling picks the view; where a view drawn over it takes the point, the finger
	 * is lifted off (cancel) and the view is reported covered.
	 */
	MotionEvent land(View v) {
		View w = root();
		v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true); // below the fold of a scrolling view: a swipe brings it up
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
		View e = v; // the view meant to take it: v, or the nearest around it that takes touches (a row's list)
		while (e != w && !takes(e)) {
			e = (View) e.getParent();
		}
		View.OnTouchListener listener = touchListener(e);
		boolean[] heard = new boolean[1]; // its own touch listener was handed the down: the finger reached it, whoever takes the rest
		if (listener != null) {
			e.setOnTouchListener((t, ev) -> {
				heard[0] = true;
				return listener.onTouch(t, ev);
			});
		}
		w.dispatchTouchEvent(down);
		if (listener != null) {
			e.setOnTouchListener(listener);
		}
		View took = w; // the view that took the down: the end of the window's chain of touch targets
		for (Object t; took instanceof ViewGroup && (t = ReflectionHelpers.getField(took, "mFirstTouchTarget")) != null;) {
			took = ReflectionHelpers.getField(t, "child");
		}
		if (!within(took, v) && took != e && !heard[0]) {
			lift(down, MotionEvent.ACTION_CANCEL);
			throw new IllegalStateException(name(v) + (v.getWidth() == 0 || v.getHeight() == 0 ? " has no size to take a finger"
					: took == w ? " takes no finger at its center (" + x + "," + y + ")"
					: within(v, took) ? " is in " + name(took) + ", which takes the finger first" : " is covered by " + name(took))
					+ " on " + top().getClass().getName());
		}
		return down;
	}

	void lift(MotionEvent down, int action) {
		root().dispatchTouchEvent(MotionEvent.obtain(down.getDownTime(), SystemClock.uptimeMillis(), action, down.getX(), down.getY(), 0));
	}

	/** Whether a view takes a finger itself: it clicks, it is a list that picks its rows, or it listens to touches. */
	static boolean takes(View v) {
		return v.isClickable() || v.isLongClickable() || v instanceof AdapterView || touchListener(v) != null;
	}

	static View.OnTouchListener touchListener(View v) {
		Object l = ReflectionHelpers.getField(v, "mListenerInfo");
		return l == null ? null : ReflectionHelpers.getField(l, "mOnTouchListener");
	}

	static boolean within(View v, View group) {
		for (Object p = v; p instanceof View; p = ((View) p).getParent()) {
			if (p == group) {
				return true;
			}
		}
		return false;
	}

	String name(View v) {
		return v.getId() > 0xffffff ? app.getResources().getResourceEntryName(v.getId()) : v.getClass().getSimpleName();
	}

	public Host tap(String idName, int n) {
		View v = find(idName);
		if (v instanceof AdapterView) {
			AdapterView<?> av = (AdapterView<?>) v;
			View child = av.getChildAt(n - av.getFirstVisiblePosition());
			if (child == null) { // off the screen: the list scrolls so that the row shows, as a finger's swipe would
				av.setSelection(n);
				pump();
				child = av.getChildAt(n - av.getFirstVisiblePosition());
			}
			if (child == null) {
				throw new IllegalArgumentException(idName + " has no row " + n + " (" + av.getCount() + " rows)");
			}
			// a row with a checkbox of its own: a phone's list leaves the row to it (it picks only rows with no
			// control of their own), and the finger ticks the box
			View box = child.getTouchables().stream().filter(t -> t instanceof CompoundButton).findFirst().orElse(null);
			if (box != null) {
				lift(land(box), MotionEvent.ACTION_UP);
				return pump();
			}
			// the finger lands on the row; the row is then picked as the list's click would, since a list that
			// its tab's window re-attached waits for its next layout before it takes a finger's tap
			lift(land(child), MotionEvent.ACTION_CANCEL);
			if (child.hasOnClickListeners()) {
				child.performClick(); // a row with its own listener takes the tap, as on a device
			} else {
				av.performItemClick(child, n, av.getAdapter().getItemId(n));
			}
		} else if (v instanceof ViewPager) {
			((ViewPager) v).setCurrentItem(n, false); // a swipe, settled
		} else {
			lift(land(((ViewGroup) v).getChildAt(n)), MotionEvent.ACTION_UP);
		}
		return pump();
	}

	public Host type(String idName, String text) {
		TextView field = (TextView) find(idName);
		field.setText(text);
		if (field instanceof EditText) {
			((EditText) field).setSelection(field.length()); // the cursor after the last character typed, as a keyboard leaves it
		}
		return pump();
	}

	/** The back key goes down and up through the top window (a dialog over the screen first), as on a phone. */
	public Host back() {
		View w = root();
		long now = SystemClock.uptimeMillis();
		w.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
		w.dispatchKeyEvent(new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
		return pump();
	}

	public Host open(String className, String... extras) {
		Intent i = new Intent().setClassName(app, className).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		for (String kv : extras) {
			int eq = kv.indexOf('=');
			i.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
		}
		launch(i, -1);
		return pump();
	}

	/** The visible texts of the top screen. */
	public List<String> texts() {
		List<String> out = new ArrayList<>();
		collect(root(), out);
		return out;
	}

	void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/** Draws the top screen, and a dialog over it, as a device draws its windows every frame. */
	Bitmap draw() {
		View v = top().getWindow().getDecorView(), d = root();
		for (View r : new View[] { v, d }) {
			if (r.isLayoutRequested()) { // a frame lays out what changed before it draws, as the window's traversal does
				ReflectionHelpers.callInstanceMethod(r.getParent(), "doTraversal"); // its window (ViewRootImpl)
			}
			// the frame's time, which a view animation runs by, as the window's draw sets it (ViewRootImpl.draw)
			ReflectionHelpers.setField(ReflectionHelpers.getField(r, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
		}
		int w = Math.max(1, v.getWidth()), h = Math.max(1, v.getHeight());
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.draw(c);
		if (d != v) {
			c.translate((w - d.getWidth()) / 2f, (h - d.getHeight()) / 2f);
			d.draw(c);
		}
		screen = b;
		drawn = List.of(v, d);
		return b;
	}

	/**
	 * Prints the toasts shown since the last report, the top screen's class and texts, and writes a
	 * PNG of the screen under target/screens/.
	 */
	public void report() {
		List<Toast> shown = shadowOf(app).getShownToasts();
		for (; toasts < shown.size(); toasts++) {
			System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text"));
		}
		if (top() == null || away) {
			System.out.println("screen: (none)");
			return;
		}
		System.out.println("screen: " + top().getClass().getName());
		System.out.println("texts: " + String.join(" | ", texts()));
		Bitmap b = List.of(top().getWindow().getDecorView(), root()).equals(drawn) ? screen : draw(); // the screen keeps what its last frame drew
		File dir = new File("target/screens");
		dir.mkdirs();
		for (File old : shots == 0 ? dir.listFiles() : new File[0]) { // this run's pictures only
			old.delete();
		}
		File f = new File(dir, String.format("%03d-%s.png", ++shots, top().getClass().getSimpleName()));
		try (FileOutputStream os = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, os);
		} catch (Exception e) {
			System.out.println("no picture: " + e);
		}
	}
}

/*
 * Acts as the device for the tests: the constructor starts StandInServer on a site folder, routes
 * HTTP to it through proxy properties and resets MGen's static state, and start() launches
 * IntroActivity. Every user action (tap, back, rotate, dialog, device events) ends in settle(),
 * which repeats step() until 200 ms pass with nothing changing. step drains the main looper, opens
 * started activity intents on the stack or records them in outside, runs started services,
 * destroys finishing activities, and feeds web views their page events. stack, services, outside
 * and the static Gallery lists are the state all of this shares; close() must run after each test
 * to undo the system properties.
 */
package com.valsadex.mgen.edupapa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.valsadex.framework.android.MobileAPI;
import com.valsadex.mgen.MGen;
import com.valsadex.mgen.activity.MGenBaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import standin.StandInServer;

/**
 * The host's phone, not part of the app: starts the stand-in server and the app's launcher under
 * Robolectric, runs the activity stack the way a device does (started intents are followed,
 * finished screens are destroyed and the one below resumes), and carries out a user's commands.
 */
public class Phone {

	/**
	 * Serves the site folder; its HTTP port goes into http.proxyPort.
	 */
	public final StandInServer server;
	/**
	 * Robolectric's application for this test; every shadowed system service is taken from it.
	 */
	public final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Activity controllers in launch order, bottom first; top() is the last one. open and closeAt
	 * keep it matching the activities still alive, and task() mirrors it into the ActivityManager.
	 */
	final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/** Started services of the app, run until they stop themselves. */
	final List<ServiceController<? extends Service>> services = new ArrayList<>();
	/** Intents that left the app (dialer, browser, other apps ...), as a device would hand them on. */
	public final List<Intent> outside = new ArrayList<>();
	/**
	 * Toast count already reported by screen(), so each call lists only a toast shown since.
	 */
	private int toastsSeen = 0;
	/**
	 * The last (url, data, data-with-base) triple seen per web view, so loadPages reports each new
	 * load once; weak keys let discarded views drop out.
	 */
	private final java.util.Map<WebView, List<Object>> pages = new java.util.WeakHashMap<>();

	public Phone(File site) throws IOException {
		server = StandInServer.start(site);
		// The code's own env host is reached through a proxy setting pointing at the stand-in.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.httpPort()));
		// The phone's DOM keeps attributes in document order.
		System.setProperty("javax.xml.parsers.DocumentBuilderFactory", "org.apache.harmony.xml.parsers.DocumentBuilderFactoryImpl");
		// As on a device, a spinner reports a new selection once, after layout.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		// A new process: the app's static state starts empty.
		MGen.mgenEnv = null;
		MGen.clearMGenGlobalFunction();
		MGen.mSharedDatas.clear();
		MGen.START_PAGE = "";
		MGen.mAppFinish = false;
		// An activity hosted in a screen (the map, through LocalActivityManager) is launched by the
		// activity thread, which asks a system context Robolectric lacks whether it is an SDK
		// sandbox activity; it is not, as with that check off.
		com.android.sdksandbox.flags.FakeFeatureFlagsImpl flags =
			new com.android.sdksandbox.flags.FakeFeatureFlagsImpl(new com.android.sdksandbox.flags.FeatureFlagsImpl());
		flags.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		org.robolectric.util.ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS", flags);
		// The Gallery lists are static and outlive a test; once emptied, album and contact
		// register their provider again on first use.
		Gallery.files.clear();
		Gallery.contacts.clear();
		// As on a device, the running task's top activity is the app's.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, IntroActivity.class);
		task.baseActivity = task.topActivity;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** A site folder for a test: the default site, with the given files (path, text, path, text ...) added or replaced. */
	public static File site(File dir, String... files) throws IOException {
		// "site" is relative to the working directory; it is copied first so the pairs written
		// next replace its files.
		copy(new File("site"), dir);
		// Pairs of path and text; an odd count makes files[i + 1] throw.
		for (int i = 0; i < files.length; i += 2) {
			File f = new File(dir, files[i]);
			// Creates folders such as screen/ that the default site may lack.
			f.getParentFile().mkdirs();
			java.nio.file.Files.write(f.toPath(), files[i + 1].getBytes("UTF-8"));
		}
		return dir;
	}

	private static void copy(File from, File to) throws IOException {
		// Folders are recreated and walked; files overwrite whatever is there.
		if (from.isDirectory()) {
			to.mkdirs();
			for (String name : from.list()) {
				copy(new File(from, name), new File(to, name));
			}
		} else {
			java.nio.file.Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** Starts the app from its launcher and waits until the start screen is built. */
	public Phone start() {
		// setup() runs create, start and resume; settle then follows the intents IntroActivity
		// starts, and building() keeps it waiting while IntroActivity is on top.
		stack.add(Robolectric.buildActivity(IntroActivity.class).setup());
		settle();
		return this;
	}

	public void close() {
		// Top first, as a device tears down a task; an activity already destroyed throws and is
		// skipped.
		for (int i = stack.size() - 1; i >= 0; i--) {
			try {
				stack.get(i).pause().stop().destroy();
			} catch (RuntimeException e) {
				// already destroyed
			}
		}
		stack.clear();
		// Stops the server and clears the properties the constructor set.
		server.stop();
		System.clearProperty("javax.xml.parsers.DocumentBuilderFactory");
		System.clearProperty("robolectric.useRealSpinnerSelection");
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Runs the main looper, follows started and finished activities, until nothing moves and no started service runs. */
	public void settle() {
		// A hard limit of 20 s: if the app keeps changing, settle returns anyway and the test goes
		// on with the state as it is.
		long deadline = System.currentTimeMillis() + 20000;
		long quietSince = -1;
		while (System.currentTimeMillis() < deadline) {
			boolean changed = step();
			long now = System.currentTimeMillis();
			// A screen still building or a service still running counts as movement. Example:
			// steps with no change from t=0 set quietSince to 0; the first step after t=200 ms
			// returns.
			if (changed || building() || !services.isEmpty()) {
				quietSince = -1;
			} else if (quietSince < 0) {
				quietSince = now;
			} else if (now - quietSince > 200) {
				return;
			}
			// Real time passes, and the looper's clock with it, as on a device.
			try {
				// Thread.sleep moves the wall clock used for the deadline and quiet time;
				// SystemClock.sleep advances the looper's clock so delayed messages fall due.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			SystemClock.sleep(10);
		}
	}

	private boolean step() {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Messages pending before the drain count as a change.
		boolean changed = !main.isIdle();
		main.idle();
		// Robolectric hands out the newest first: follow them in the order they were started.
		List<Intent> started = new ArrayList<>();
		Intent next;
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			// Inserting each at the front reverses Robolectric's newest-first order.
			started.add(0, next);
		}
		for (Intent intent : started) {
			open(intent);
			changed = true;
		}
		// Checked after following intents; the early return skips services and finishing
		// activities, as nothing of the process remains.
		if (!stack.isEmpty() && ShadowProcess.wasKilled(android.os.Process.myPid())) {
			// The process was killed: its activities go with it, without callbacks.
			stack.clear();
			return true;
		}
		while ((next = shadowOf(app).getNextStartedService()) != null) {
			startService(next);
			changed = true;
		}
		// Backwards, so removing an entry leaves the indexes still to visit valid.
		for (int i = services.size() - 1; i >= 0; i--) {
			if (shadowOf(services.get(i).get()).isStoppedBySelf()) {
				services.remove(i).destroy();
				changed = true;
			}
		}
		// Backwards, so the top closes first and closeAt resumes the one below it only when that
		// one is not finishing itself.
		for (int i = stack.size() - 1; i >= 0; i--) {
			Activity a = stack.get(i).get();
			if (a.isFinishing() || a.isDestroyed()) {
				closeAt(i);
				changed = true;
			}
		}
		if (top() != null) {
			// Only the top screen's web views receive page events.
			changed |= loadPages(top().getWindow().getDecorView());
		}
		return changed;
	}

	/**
	 * The phone's web engine, which Robolectric's WebView lacks: each page a web view is asked to
	 * load is reported to its client as started, then finished (data, assets, pages of the
	 * stand-in) or failed (anything else: there is no other network).
	 */
	private boolean loadPages(View v) {
		boolean changed = false;
		if (v instanceof WebView) {
			WebView web = (WebView) v;
			org.robolectric.shadows.ShadowWebView sw = shadowOf(web);
			List<Object> load = java.util.Arrays.asList(sw.getLastLoadedUrl(), sw.getLastLoadData(), sw.getLastLoadDataWithBaseURL());
			List<Object> seen = pages.put(web, load);
			android.webkit.WebViewClient client = sw.getWebViewClient();
			// Reports only when the triple changed since last seen, and skips a view seen for the
			// first time with nothing loaded yet.
			if (client != null && !load.equals(seen) && (seen != null || load.get(0) != null || load.get(1) != null || load.get(2) != null)) {
				// Decides whether the new load came from loadData: on first sight a missing URL
				// means data; later an unchanged URL means the data changed. Example: a later
				// loadData with the same last URL reports about:blank.
				boolean data = seen == null ? load.get(0) == null : load.get(0) == seen.get(0);
				String url = data ? "about:blank" : (String) load.get(0);
				client.onPageStarted(web, url, null);
				int status = 200;
				// Pages of the server are fetched without the proxy for their real status; a
				// failed connection counts as status 0.
				if (url.startsWith("http://127.0.0.1:")) {
					try {
						java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection(java.net.Proxy.NO_PROXY);
						status = c.getResponseCode();
						c.disconnect();
					} catch (IOException e) {
						status = 0;
					}
				} else if (!data && !url.startsWith("file:///android_asset/")) {
					status = 0;
				}
				if (status == 0) {
					client.onReceivedError(web, android.webkit.WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", url);
				} else if (status >= 400) {
					client.onReceivedError(web, android.webkit.WebViewClient.ERROR_FILE_NOT_FOUND, "HTTP " + status, url);
				} else {
					client.onPageFinished(web, url);
				}
				changed = true;
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				changed |= loadPages(((ViewGroup) v).getChildAt(i));
			}
		}
		return changed;
	}

	/** Follows a link in a web view's page, as a finger on it does: its client may take it, else the view loads it. */
	public void link(String name, String url) {
		WebView web = (WebView) find(name, 0);
		android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
		// A client returning true has taken the link itself, so the view does not load it.
		if (client == null || !client.shouldOverrideUrlLoading(web, url)) {
			web.loadUrl(url);
		}
		settle();
	}

	/**
	 * IntroActivity counts as building for as long as it is on top; an MGenBaseActivity counts
	 * while its private mViewerCreateTask, read by reflection, is non-null.
	 */
	private boolean building() {
		Activity a = top();
		if (a instanceof IntroActivity) {
			return true;
		}
		if (a instanceof MGenBaseActivity) {
			try {
				Field f = MGenBaseActivity.class.getDeclaredField("mViewerCreateTask");
				f.setAccessible(true);
				return f.get(a) != null;
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	private void open(Intent next) {
		// Only an intent naming a concrete Activity class of the app's own package is run; any
		// other is recorded in outside and printed.
		ComponentName c = next.getComponent();
		Class<? extends Activity> cls = null;
		if (c != null && c.getPackageName().equals(app.getPackageName())) {
			try {
				Class<?> k = Class.forName(c.getClassName());
				if (Activity.class.isAssignableFrom(k) && !Modifier.isAbstract(k.getModifiers())) {
					cls = (Class<? extends Activity>) k;
				}
			} catch (ClassNotFoundException e) {
				// not one of the app's activities
			}
		}
		if (cls == null) {
			outside.add(next);
			System.out.println("intent: " + next.toUri(0));
			return;
		}
		if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			// As a device does: the topmost instance of the class and all above it are finished
			// (a standard launch mode activity is recreated), and none of them resumes in between.
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).get().getClass() == cls) {
					// Only the top one was resumed, so only it is paused and stopped before
					// destroy; those below were already stopped.
					for (int top = stack.size() - 1, j = top; j >= i; j--) {
						ActivityController<? extends Activity> gone = stack.remove(j);
						gone.get().finish();
						(j == top ? gone.pause().stop() : gone).destroy();
					}
					break;
				}
			}
		}
		// The order a device keeps: the one below pauses, the new one is created and resumed, then
		// the one below stops; a finishing one below is left for step to close.
		ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (below != null && !below.get().isFinishing()) {
			below.pause();
		}
		ActivityController<? extends Activity> ctl = Robolectric.buildActivity(cls, next).setup();
		if (below != null && !below.get().isFinishing()) {
			below.stop();
		}
		stack.add(ctl);
		// The ActivityManager's task now names the new top and the new count.
		task();
	}

	@SuppressWarnings("unchecked")
	private void startService(Intent intent) {
		// Without a component the name is "", Class.forName throws, and the intent goes to
		// outside.
		String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
		try {
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
			// The start id is the service's position plus one, so the first service gets 1.
			services.add(Robolectric.buildService(cls, intent).create().startCommand(0, services.size() + 1));
		} catch (ClassNotFoundException e) {
			outside.add(intent);
			System.out.println("intent: " + intent.toUri(0));
		}
	}

	private void closeAt(int i) {
		ActivityController<? extends Activity> ctl = stack.remove(i);
		// After the removal, i equal to the size means the closed one was the top.
		boolean wasTop = i == stack.size();
		if (!ctl.get().isDestroyed()) {
			if (wasTop) {
				// Only the top was resumed, so only it needs pausing and stopping before destroy.
				ctl.pause().stop();
			}
			ctl.destroy();
		}
		task();
		// The new top is restarted and resumed unless it is finishing too; step's backward loop
		// then closes it in turn.
		if (wasTop && !stack.isEmpty() && !top().isFinishing()) {
			stack.get(stack.size() - 1).restart().resume();
		}
	}

	/** As on a device, the running task names its top activity and counts the activities it holds. */
	private void task() {
		if (stack.isEmpty()) {
			return;
		}
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = top().getComponentName();
		task.baseActivity = stack.get(0).get().getComponentName();
		task.numActivities = stack.size();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	// ---- what a user does ----

	public View find(String name, int index) {
		List<View> found = new ArrayList<>();
		// Searched in three passes: view tags, then the view a script control hands out, then
		// visible text; index picks among matches in tree order and too high an index throws with
		// the name.
		collect(top().getWindow().getDecorView(), name, found);
		if (found.isEmpty() && top() instanceof MGenBaseActivity && ((MGenBaseActivity) top())._jsSelf != null) {
			// a control that is not itself a view (calendar, map) shows the view it hands out
			Object o = ((MGenBaseActivity) top())._jsSelf.getObject(name);
			// Script objects come wrapped; the Java control is taken out before the interface
			// check.
			o = o instanceof org.mozilla.javascript.Wrapper ? ((org.mozilla.javascript.Wrapper) o).unwrap() : o;
			if (o instanceof com.valsadex.mgen.control.MGenViewGroupInterface) {
				found.add(((com.valsadex.mgen.control.MGenViewGroupInterface) o).getView());
			}
		}
		if (found.isEmpty()) {
			// an unnamed button (a tab's title) or a calendar day is found by its text
			collectText(top().getWindow().getDecorView(), name, found);
		}
		if (index >= found.size()) {
			throw new IllegalArgumentException("no control " + name + (index > 0 ? " #" + index : "") + " on screen");
		}
		return found.get(index);
	}

	private void collect(View v, String name, List<View> found) {
		if (name.equals(v.getTag())) {
			found.add(v);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), name, found);
			}
		}
	}

	private void collectText(View v, String text, List<View> found) {
		// contentEquals compares with any CharSequence, so styled text still matches.
		if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
			// the finger lands on the text; the view that listens may be a parent (a calendar day)
			View hit = v;
			// Walks up to the first clickable ancestor; if none is clickable the text view itself
			// is taken.
			while (!hit.isClickable() && hit.getParent() instanceof View) {
				hit = (View) hit.getParent();
			}
			found.add(hit.isClickable() ? hit : v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectText(((ViewGroup) v).getChildAt(i), text, found);
			}
		}
	}

	/** Slides a finger across a control by dx pixels (negative: to the left) in a quick fling. */
	public void swipe(String name, int dx) {
		View v = find(name, 0);
		long t = SystemClock.uptimeMillis();
		// The finger starts half of dx before the centre and ends half past it. Example: dx -200
		// on a 400 px view goes from x 300 to x 100.
		float x = v.getWidth() / 2f - dx / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Five moves 10 ms apart, then the lift at 60 ms: quick enough to count as a fling.
		for (int i = 1; i <= 5; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 5f, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y, 0));
		settle();
	}

	/** Taps a control (its n-th instance), or row n of a list. */
	public void tap(String name, int n) {
		// v0 turns n into 0 for a list, so n then names a row rather than a second list.
		View v = find(name, v0(name, n));
		if (v instanceof Spinner) {
			// picks row n from the opened drop-down
			((Spinner) v).setSelection(n);
		} else if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			// The child index is relative to the first visible row, so row n must be laid out on
			// screen.
			list.performItemClick(list.getChildAt(n - list.getFirstVisiblePosition()), n, list.getItemIdAtPosition(n));
		} else {
			long t = SystemClock.uptimeMillis();
			float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		}
		settle();
	}

	public void longtap(String name, int n) {
		View v = find(name, v0(name, n));
		if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			// Calls the list's long-click listener directly, so one must be set.
			list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(n - list.getFirstVisiblePosition()), n, list.getItemIdAtPosition(n));
		} else {
			v.performLongClick();
		}
		settle();
	}

	/** Long-presses row from of a list, moves the finger to row to and lifts it there. */
	public void drag(String name, int from, int to) {
		AbsListView list = (AbsListView) find(name, 0);
		// Both rows must be on screen; getChildAt returns null otherwise.
		View a = list.getChildAt(from - list.getFirstVisiblePosition()), b = list.getChildAt(to - list.getFirstVisiblePosition());
		int[] at = new int[2];
		list.getLocationInWindow(at);
		// Row coordinates are turned into window coordinates by adding the list's place in the
		// window; x stays the same for both points.
		float x = at[0] + a.getLeft() + a.getWidth() / 2f;
		drag(x, at[1] + a.getTop() + a.getHeight() / 2f, x, at[1] + b.getTop() + b.getHeight() / 2f);
	}

	/** Long-presses the screen at a point of the window (pixels), moves the finger to another point and lifts it. */
	public void drag(float x0, float y0, float x1, float y1) {
		View root = top().getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		// Holds past the tap and long-press timeouts, plus 100 ms, so the press becomes a long
		// press before the finger moves.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
		for (int i = 1; i <= 5; i++) {
			root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
		settle();
	}

	/** Flings a finger from the middle of row n of a list to the left, right, up or down. */
	public void swipe(String name, int n, String direction) {
		AbsListView list = (AbsListView) find(name, 0);
		View row = list.getChildAt(n - list.getFirstVisiblePosition());
		// Each step moves 10% of the row width; three moves and the lift at step four end 40% of
		// the width away.
		float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f, d = row.getWidth() * 0.1f;
		float dx = direction.equals("left") ? -d : direction.equals("right") ? d : 0, dy = direction.equals("up") ? -d : direction.equals("down") ? d : 0;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, i < 4 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, x + dx * i, y + dy * i, 0));
		}
		settle();
	}

	/** Taps the screen at a point of the window (pixels), whatever control is there. */
	public void touch(float x, float y) {
		View root = top().getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}

	/** For a list the number is a row; for other controls it picks among controls of one name. */
	private int v0(String name, int n) {
		List<View> found = new ArrayList<>();
		collect(top().getWindow().getDecorView(), name, found);
		// A named list takes 0, so the list itself is found; other controls keep n.
		return !found.isEmpty() && found.get(0) instanceof AdapterView ? 0 : n;
	}

	public void type(String name, String text) {
		TextView v = (TextView) find(name, 0);
		// Focus comes first, as a finger on the field gives it focus before typing.
		v.requestFocus();
		v.setText(text);
		settle();
	}

	public void back() {
		top().onBackPressed();
		settle();
	}

	/** Turns the phone to the other orientation; the top screen is recreated, as on a device (no configChanges). */
	public void rotate() {
		// Any orientation other than landscape is turned to landscape.
		boolean land = app.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
		RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
		shadowOf(((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()).setRotation(land ? Surface.ROTATION_90 : Surface.ROTATION_0);
		// The top activity is recreated with the new configuration, then made visible as setup
		// would.
		stack.get(stack.size() - 1).configurationChange(app.getResources().getConfiguration()).visible();
		settle();
	}

	/** Presses the button of the open dialog whose text is given. */
	public void dialog(String buttonText) {
		// Only the latest dialog is searched; an older one still open is not.
		Dialog d = ShadowDialog.getLatestDialog();
		if (d instanceof AlertDialog && d.isShowing()) {
			// Tried in positive, negative, neutral order; the first visible button with the exact
			// text is pressed.
			for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
				Button b = ((AlertDialog) d).getButton(which);
				if (b != null && b.getVisibility() == View.VISIBLE && buttonText.contentEquals(b.getText())) {
					b.performClick();
					settle();
					return;
				}
			}
		}
		throw new IllegalArgumentException("no open dialog with a button " + buttonText);
	}

	/** Sets the open date (yyyyMMdd), time (HHmm) or year-month (yyyyMM) picker; its OK button is still to be pressed. */
	public void pick(String value) {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d instanceof DatePickerDialog && d.isShowing()) {
			((DatePickerDialog) d).updateDate(Integer.parseInt(value.substring(0, 4)), Integer.parseInt(value.substring(4, 6)) - 1, Integer.parseInt(value.substring(6, 8)));
		} else if (d instanceof TimePickerDialog && d.isShowing()) {
			((TimePickerDialog) d).updateTime(Integer.parseInt(value.substring(0, 2)), Integer.parseInt(value.substring(2, 4)));
		} else if (d != null && d.isShowing() && d.findViewById(com.valsadex.mgen.R.id.year_input) != null) {
			((TextView) d.findViewById(com.valsadex.mgen.R.id.year_input)).setText(value.substring(0, 4));
			((TextView) d.findViewById(com.valsadex.mgen.R.id.month_input)).setText(value.substring(4));
		} else {
			throw new IllegalArgumentException("no open picker");
		}
		settle();
	}

	public String text(String name) {
		return String.valueOf(((TextView) find(name, 0)).getText());
	}

	/** Draws the screen (and its open dialogs) into a PNG. */
	public void shot(File file) throws IOException {
		View root = top().getWindow().getDecorView();
		// At least 1×1, since a bitmap cannot be created with a zero size.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				View dv = d.getWindow().getDecorView();
				canvas.save();
				// Each open dialog is drawn centred over the screen, in the order shown.
				canvas.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
				dv.draw(canvas);
				canvas.restore();
			}
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	// ---- the device's own events that a job waits for ----

	/** The gallery answers the top screen's last album request with a picture (null: the user cancelled). */
	public void album(File picture) {
		Intent result = null;
		if (picture != null) {
			// The provider is registered once, when the first picture arrives.
			if (Gallery.files.isEmpty()) {
				Robolectric.setupContentProvider(Gallery.class, Gallery.MEDIA);
			}
			Gallery.files.add(picture);
			// The last path segment is the picture's position in files, which Gallery.query reads
			// back.
			Uri uri = Uri.parse("content://" + Gallery.MEDIA + "/images/" + (Gallery.files.size() - 1));
			// Reading the uri through the content resolver yields the file's bytes.
			shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> {
				try {
					return new java.io.FileInputStream(picture);
				} catch (FileNotFoundException e) {
					throw new IllegalStateException(e);
				}
			});
			result = new Intent().setData(uri);
		}
		// The result goes back with the latest GET_CONTENT intent that left the app; with none,
		// lastOutside throws.
		shadowOf(top()).receiveResult(lastOutside(Intent.ACTION_GET_CONTENT), picture == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
		settle();
	}

	/** The camera writes its picture where the top screen's last request asked, and answers (null: cancelled). */
	public void photo(File picture) throws IOException {
		Intent request = lastOutside(MediaStore.ACTION_IMAGE_CAPTURE);
		if (picture != null) {
			// The camera request carries its output uri; the picture is copied to that path before
			// the result.
			Uri out = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			java.nio.file.Files.copy(picture.toPath(), new File(out.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		}
		shadowOf(top()).receiveResult(request, picture == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, null);
		settle();
	}

	private Intent lastOutside(String action) {
		for (int i = outside.size() - 1; i >= 0; i--) {
			if (action.equals(outside.get(i).getAction())) {
				return outside.get(i);
			}
		}
		throw new IllegalStateException("nothing asked for " + action);
	}

	/** A GPS fix, 5 s after the last (the app takes one every 5 s at most). */
	public void location(double latitude, double longitude) {
		// Advances the looper clock 5 s before the location arrives.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setAccuracy(5);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		settle();
	}

	/** An incoming SMS: the system's SMS_RECEIVED broadcast with one SMS-DELIVER PDU (UCS-2 text). */
	public void sms(String from, String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		// Non-digits are dropped; the length byte counts digits, not bytes.
		String digits = from.replaceAll("[^0-9]", "");
		pdu.write(0x00); // no SMSC address
		pdu.write(0x04); // SMS-DELIVER
		pdu.write(digits.length());
		pdu.write(0x81); // national number
		for (int i = 0; i < digits.length(); i += 2) {
			// Two digits per byte, low digit in the low nibble; an odd count pads with F. Example
			// "123" gives 0x21, 0xF3.
			pdu.write((i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF) << 4 | digits.charAt(i) - '0');
		}
		pdu.write(0x00); // protocol id
		pdu.write(0x08); // UCS-2
		pdu.write(new byte[] {0x42, 0x60, 0x60, 0x21, 0x43, 0x00, 0x63}, 0, 7); // 24-06-06 12:34:00 +09:00
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		// The user data length is in octets: two per UTF-16 unit, so "Hi" gives 4.
		pdu.write(body.length);
		pdu.write(body, 0, body.length);
		Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
		// One PDU in the pdus array, marked as 3gpp format.
		intent.putExtra("pdus", new Object[] {pdu.toByteArray()});
		intent.putExtra("format", "3gpp");
		app.sendBroadcast(intent);
		settle();
	}

	/** Another app installed on the phone. */
	public void install(String packageName) {
		PackageInfo p = new PackageInfo();
		p.packageName = packageName;
		// The application info is filled in with the same package name.
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = packageName;
		shadowOf(app.getPackageManager()).installPackage(p);
	}

	/** A contact in the phone book. */
	public void contact(String name, String number) {
		if (Gallery.contacts.isEmpty()) {
			// The contacts authority is registered once, for the first contact.
			Robolectric.setupContentProvider(Gallery.class, ContactsContract.AUTHORITY);
		}
		Gallery.contacts.add(new String[] {name, number});
	}

	/** The phone's MediaStore.Images.Media.getBitmap (Robolectric's gives a blank picture): decodes the picture. */
	@Implements(MediaStore.Images.Media.class)
	public static class Pictures {
		@Implementation
		protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
			// Decodes the picture's real bytes through the content resolver.
			try (java.io.InputStream in = resolver.openInputStream(uri)) {
				return BitmapFactory.decodeStream(in);
			}
		}
	}

	/** The phone's media store (pictures as files, with their EXIF rotation) and contacts. */
	public static class Gallery extends ContentProvider {
		/**
		 * Authority of the picture uris that album hands out.
		 */
		static final String MEDIA = "media.host";
		static final List<File> files = new ArrayList<>();
		static final List<String[]> contacts = new ArrayList<>();
		/** Degrees for each EXIF orientation (3, 6 and 8 are the turns). */
		static final int[] ROTATION = {0, 0, 0, 180, 0, 0, 90, 0, 270};

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A contacts query returns every contact, whatever the selection.
			if (ContactsContract.AUTHORITY.equals(uri.getAuthority())) {
				MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
				contacts.forEach(c::addRow);
				return c;
			}
			// The last path segment indexes files; a number past the end throws.
			File f = files.get(Integer.parseInt(uri.getLastPathSegment()));
			MatrixCursor c = new MatrixCursor(projection);
			Object[] row = new Object[projection.length];
			for (int i = 0; i < row.length; i++) {
				try {
					// DATA gets the file path, ORIENTATION the degrees for its EXIF tag (missing
					// tag 1 gives 0, tag 6 gives 90), any other column the index; % 9 keeps the
					// lookup inside ROTATION.
					row[i] = projection[i].equals(MediaStore.Images.Media.DATA) ? f.getPath()
						: projection[i].equals(MediaStore.Images.Media.ORIENTATION) ? ROTATION[new ExifInterface(f.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1) % 9]
						: uri.getLastPathSegment();
				} catch (IOException e) {
					// An unreadable EXIF header gives 0 for that column.
					row[i] = 0;
				}
			}
			c.addRow(row);
			return c;
		}

		@Override
		public String getType(Uri uri) {
			// Every uri is reported as JPEG.
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			throw new UnsupportedOperationException();
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			throw new UnsupportedOperationException();
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			throw new UnsupportedOperationException();
		}
	}

	// ---- what the screen shows ----

	/** Every named control with its kind, text or value and visibility, open dialogs and new toasts. */
	public String screen() {
		StringBuilder sb = new StringBuilder();
		Activity a = top();
		if (a == null) {
			return "(the app is closed)\n";
		}
		// A screen's viewer id, else the activity's class name.
		String id = a instanceof MGenBaseActivity ? ((MGenBaseActivity) a).getMgenViewerId() : a.getClass().getSimpleName();
		sb.append("screen ").append(id).append(" (").append(stack.size()).append(" open)\n");
		describe(a.getWindow().getDecorView(), sb, "  ");
		// Every dialog ever shown is listed by Robolectric; only those still showing are
		// described.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				sb.append("  dialog");
				if (d instanceof AlertDialog) {
					sb.append(" \"").append(shadowOf((AlertDialog) d).getTitle()).append("\" \"").append(shadowOf((AlertDialog) d).getMessage()).append('"');
					for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE}) {
						Button b = ((AlertDialog) d).getButton(which);
						if (b != null && b.getVisibility() == View.VISIBLE) {
							sb.append(" [").append(b.getText()).append(']');
						}
					}
				} else {
					sb.append(' ').append(d.getClass().getSimpleName());
				}
				sb.append('\n');
			}
		}
		// Only the latest toast is shown, and only once.
		if (ShadowToast.shownToastCount() > toastsSeen) {
			toastsSeen = ShadowToast.shownToastCount();
			sb.append("  toast \"").append(ShadowToast.getTextOfLatestToast()).append("\"\n");
		}
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		// Vibration is reported once, then reset so the next call starts from zero.
		if (shadowOf(vibrator).getMilliseconds() > 0) {
			sb.append("  vibrated ").append(shadowOf(vibrator).getMilliseconds()).append(" ms\n");
			ShadowVibrator.reset();
		}
		// 0 when the app has no tick sound, and the sound check is skipped.
		int tick = app.getResources().getIdentifier("tick", "raw", app.getPackageName());
		if (a instanceof MGenBaseActivity && ((MGenBaseActivity) a).mobile != null && tick != 0) {
			try {
				// The sound pool is MobileAPI's private field, read by reflection; a renamed field
				// throws.
				Field f = MobileAPI.class.getDeclaredField("mSoundPool");
				f.setAccessible(true);
				ShadowSoundPool pool = shadowOf((SoundPool) f.get(((MGenBaseActivity) a).mobile));
				if (pool.wasResourcePlayed(tick)) {
					sb.append("  sound tick played\n");
					pool.clearPlayed();
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		return sb.toString();
	}

	private void describe(View v, StringBuilder sb, String indent) {
		// Children of a named view are indented one step further; unnamed views pass the indent on
		// unchanged.
		String inner = indent;
		if (v.getTag() instanceof String && !((String) v.getTag()).isEmpty()) {
			sb.append(indent).append(v.getTag()).append(" [").append(v.getClass().getSimpleName()).append("] ").append(value(v))
				.append(v.getVisibility() == View.VISIBLE ? "visible" : v.getVisibility() == View.INVISIBLE ? "invisible" : "gone").append('\n');
			inner = indent + "  ";
		}
		// A web view's inner views are not described; value() gives its URL instead.
		if (v instanceof ViewGroup && !(v instanceof WebView)) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				describe(g.getChildAt(i), sb, inner);
			}
		}
	}

	private static String value(View v) {
		// Checked before TextView, since a CompoundButton is also a TextView and would lose its
		// checked state there.
		if (v instanceof CompoundButton) {
			return (((CompoundButton) v).isChecked() ? "checked " : "unchecked ") + '"' + ((TextView) v).getText() + "\" ";
		}
		if (v instanceof TextView) {
			return '"' + String.valueOf(((TextView) v).getText()) + "\" ";
		}
		if (v instanceof Spinner) {
			// What the closed spinner shows (the app's adapter may keep no items of its own).
			View shown = ((Spinner) v).getSelectedView();
			return "selected=" + ((Spinner) v).getSelectedItemPosition() + (shown instanceof TextView ? " \"" + ((TextView) shown).getText() + '"' : "") + ' ';
		}
		if (v instanceof AdapterView) {
			return "rows=" + ((AdapterView<?>) v).getCount() + ' ';
		}
		if (v instanceof WebView) {
			return "url=" + ((WebView) v).getUrl() + ' ';
		}
		return "";
	}
}

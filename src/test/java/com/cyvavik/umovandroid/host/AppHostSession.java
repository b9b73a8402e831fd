package com.cyvavik.umovandroid.host;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The session that AppHost runs under Robolectric: it keeps the app's activity stack, plays the
 * steps and shows each screen. Not run by the test command (it is no *Test class).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHostSession {

	static final String STEPS_PROPERTY = "apphost.steps";

	/** An activity that the app started, and the request code it was started with (-1: none). */
	private static class Screen {
		final ActivityController<? extends Activity> controller;
		final int requestCode;
		final Intent intent;

		Screen(ActivityController<? extends Activity> controller, int requestCode, Intent intent) {
			this.controller = controller;
			this.requestCode = requestCode;
			this.intent = intent;
		}

		Activity activity() {
			return controller.get();
		}
	}

	/** Marks an activity that called finishAffinity() (robolectric.properties names it for every session). */
	@Implements(Activity.class)
	public static class AffinityShadow extends ShadowActivity {
		boolean affinityFinished;

		@Implementation
		protected void finishAffinity() {
			affinityFinished = true;
			super.finishAffinity();
		}
	}

	private static final java.util.concurrent.ExecutorService THREADS = java.util.concurrent.Executors.newCachedThreadPool(runnable -> {
		Thread thread = new Thread(runnable, "app background");
		thread.setDaemon(true);
		return thread;
	});
	private static final java.util.concurrent.atomic.AtomicInteger background = new java.util.concurrent.atomic.AtomicInteger();
	private final Deque<Screen> stack = new ArrayDeque<>();
	private final File out = new File(System.getProperty("host.out", "target/screens"));
	private Application application;
	private String lastToast;
	/** Tests drive the app through this session without printing the screens. */
	public boolean quiet;
	/** The latest intent the app started outside itself (maps, mail, ...). */
	public Intent outside;
	/** The request code that {@link #outside} was started with (-1: none). */
	public int outsideRequestCode = -1;

	@Test
	public void run() throws Exception {
		start();
		String steps = System.getProperty(STEPS_PROPERTY, "");
		int number = 0;
		for (String step : steps.split("\n")) {
			if (step.isBlank())
				continue;
			number++;
			step(step.trim(), number);
			if (stack.isEmpty()) {
				System.out.println("The app closed.");
				break;
			}
		}
	}

	/** Opens the manifest's launcher activity (the app's start). */
	public void start() throws Exception {
		application = RuntimeEnvironment.getApplication();
		// The app's AsyncTasks run on threads that the steps can wait for (a LinkedAction keeps no shared lock).
		ShadowPausedAsyncTask.overrideExecutor(command -> {
			background.incrementAndGet();
			THREADS.execute(() -> {
				try {
					command.run();
				} finally {
					background.decrementAndGet();
				}
			});
		});
		// A test that ended while an action ran leaves ActionManager's static lock closed for the next one.
		java.lang.reflect.Field lock = com.cyvavik.umovandroid.action.ActionManager.class.getDeclaredField("semaphore");
		lock.setAccessible(true);
		lock.setBoolean(null, true);
		// FileProvider keeps the paths of the first test's data folder (static); each test has its own.
		java.lang.reflect.Field paths = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
		paths.setAccessible(true);
		((java.util.Map<?, ?>) paths.get(null)).clear();
		out.mkdirs();
		launch();
		settle();
		show(0, "start");
	}

	private void launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(application.getPackageName());
		List<ResolveInfo> launchers = application.getPackageManager().queryIntentActivities(main, 0);
		if (launchers.isEmpty())
			throw new IllegalStateException("The manifest names no launcher activity.");
		main.setClassName(application, launchers.get(0).activityInfo.name);
		open(main, -1);
	}

	/** Plays one step (tap:, type:, menu:, back, wait[:ms]) and follows the screens it opens or closes. */
	public void step(String step, int number) throws Exception {
		awaitIdle();
		settle();
		play(step);
		int rounds = 0;
		do { // what the screens do on opening or closing may start the next action
			awaitIdle();
			settle();
		} while (busy() && ++rounds < 3);
		show(number, step);
	}

	private void play(String step) throws Exception {
		int colon = step.indexOf(':');
		String verb = colon < 0 ? step : step.substring(0, colon);
		String argument = colon < 0 ? "" : step.substring(colon + 1);
		switch (verb) {
		case "tap":
			tap(findShown(argument));
			break;
		case "type": {
			int equals = argument.indexOf('=');
			View view = findShown(argument.substring(0, equals));
			((EditText) view).setText(argument.substring(equals + 1));
			break;
		}
		case "menu":
			menu(argument);
			break;
		case "back":
			Dialog dialog = showingDialog();
			if (dialog != null)
				dialog.onBackPressed();
			else
				top().onBackPressed();
			break;
		case "restart": // the app is swiped away (its screens and its process go) and opened again; its data stays
			for (boolean shows = true; !stack.isEmpty(); shows = false)
				close(stack.pop(), shows);
			Login.freshProcess();
			launch();
			break;
		case "wait":
			long millis = argument.isEmpty() ? 1000 : Long.parseLong(argument);
			for (long slept = 0; slept < millis; slept += 50) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			}
			awaitIdle();
			break;
		default:
			throw new IllegalArgumentException("Unknown step: " + step);
		}
	}

	/**
	 * Lets the app's background work end (up to 15 s): the app runs one action at a time and drops a
	 * tap that comes while another runs; a busy machine may take longer than a step's wait.
	 */
	private void awaitIdle() throws Exception {
		for (int slept = 0; slept < 15000 && busy(); slept += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		}
	}

	private static boolean busy() throws Exception {
		java.lang.reflect.Field lock = com.cyvavik.umovandroid.action.ActionManager.class.getDeclaredField("semaphore");
		lock.setAccessible(true);
		return !lock.getBoolean(null) || com.cyvavik.umovandroid.sync.SyncController.isSynchronizing() || background.get() > 0;
	}

	private void tap(View view) {
		if (view instanceof android.widget.CompoundButton) { // a check box or switch in a row toggles itself
			view.performClick();
			return;
		}
		for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
			if (child != view && child.hasOnClickListeners() && !view.hasOnClickListeners()) {
				view = child; // a touch on a plain label reaches the clickable row around it
				break;
			}
			ViewParent parent = child.getParent();
			if (parent instanceof AdapterView && !(view.hasOnClickListeners())) {
				AdapterView<?> list = (AdapterView<?>) parent;
				int position = list.getPositionForView(child);
				list.performItemClick(child, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		if (!view.performClick())
			System.out.println("(nothing answers a tap on " + describe(view) + ")");
	}

	private void menu(String name) {
		Activity activity = top();
		if (name.equals("home")) {
			activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
			return;
		}
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (name.equalsIgnoreCase(String.valueOf(item.getTitle())) || name.equals(idName(item.getItemId()))) {
				activity.onOptionsItemSelected(item);
				return;
			}
		}
		throw new IllegalArgumentException("No menu item " + name);
	}

	/** Runs what is due on the main thread and follows the activities that started or finished. */
	private void settle() {
		for (int round = 0; round < 50; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			Activity top = top();
			Intent next = shadowOf(application).getNextStartedActivity();
			if (next != null) {
				int requestCode = -1;
				if (top != null) {
					ShadowActivity.IntentForResult forResult = shadowOf(top).peekNextStartedActivityForResult();
					if (forResult != null && forResult.intent.filterEquals(next)) {
						requestCode = forResult.requestCode;
						shadowOf(top).getNextStartedActivityForResult();
					}
				}
				if (next.getComponent() == null || !next.getComponent().getPackageName().equals(application.getPackageName())) {
					System.out.println("(started outside the app: " + next + ")");
					outside = next;
					outsideRequestCode = requestCode;
					continue;
				}
				if (clear(next))
					continue;
				if (top != null)
					stack.peek().controller.pause().stop();
				open(next, requestCode);
				continue;
			}
			if (top != null && top.isFinishing() && ((AffinityShadow) Shadow.extract(top)).affinityFinished) {
				for (boolean shows = true; !stack.isEmpty(); shows = false) // the app's screens share one affinity: all close
					close(stack.pop(), shows);
				continue;
			}
			if (top != null && top.isFinishing()) {
				Screen finished = stack.pop();
				ShadowActivity shadow = shadowOf(finished.activity());
				finished.controller.pause().stop().destroy();
				Screen below = stack.peek();
				if (below != null) {
					if (finished.requestCode >= 0)
						shadowOf(below.activity()).receiveResult(finished.intent, shadow.getResultCode(), shadow.getResultIntent());
					below.controller.restart().resume();
				}
				continue;
			}
			return;
		}
	}

	/**
	 * Follows the intent's flags as Android would: CLEAR_TASK (with NEW_TASK) closes every screen;
	 * CLEAR_TOP closes the screens above the one it names, which gets the intent (SINGLE_TOP) or is
	 * opened anew. Answers whether the intent went to a screen already open.
	 */
	private boolean clear(Intent next) {
		boolean all = (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
		boolean named = stack.stream().anyMatch(screen -> screen.activity().getComponentName().equals(next.getComponent()));
		if (!all && !(named && (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0))
			return false;
		boolean topShows = true; // the screens below the top one are stopped already
		for (; !stack.isEmpty() && (all || !stack.peek().activity().getComponentName().equals(next.getComponent())); topShows = false)
			close(stack.pop(), topShows);
		if (!all && (next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
			stack.peek().controller.newIntent(next);
			if (!topShows)
				stack.peek().controller.restart().resume();
			return true;
		}
		if (!all)
			close(stack.pop(), topShows);
		open(next, -1);
		return true;
	}

	private static void close(Screen screen, boolean shows) {
		if (shows)
			screen.controller.pause().stop();
		screen.controller.destroy();
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent, int requestCode) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			stack.push(new Screen(Robolectric.buildActivity(type, intent).setup(), requestCode, intent));
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("No activity class " + intent.getComponent().getClassName(), e);
		}
	}

	/** Gives the outside app's answer (camera, picker...) back to the top screen, as Android would. */
	public void answerOutside(int resultCode, Intent data) {
		shadowOf(top()).callOnActivityResult(outsideRequestCode, resultCode, data);
		settle();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.peek().activity();
	}

	public Dialog showingDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** The text of the showing dialog's message, or null. */
	public String dialogText() {
		Dialog dialog = showingDialog();
		TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
		return message == null ? null : message.getText().toString();
	}

	/** From the login screen: types login and password, taps OK and waits for the answer. */
	public void login(String login, String password) throws Exception {
		step("type:activityLogin_editText_user=" + login, 0);
		step("type:activityLogin_editText_password=" + password, 0);
		step("tap:activityLogin_button_ok", 0);
		step("wait:3000", 0);
	}

	/** Finds the view once it shows (up to 10 s: a list may still be loading in the background). */
	private View findShown(String name) throws Exception {
		for (int slept = 0; slept < 10000; slept += 100)
			try {
				return find(name);
			} catch (IllegalArgumentException notYet) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
				settle();
			}
		return find(name);
	}

	public View find(String name) {
		Dialog dialog = showingDialog();
		View found = dialog == null ? null : find(dialog.getWindow().getDecorView(), name);
		if (found == null && top() != null)
			found = find(top().getWindow().getDecorView(), name);
		if (found == null)
			throw new IllegalArgumentException("No view " + name + " on the screen");
		return found;
	}

	private View find(View view, String name) {
		if (view.getVisibility() != View.VISIBLE)
			return null;
		if (name.equals(idName(view.getId())))
			return view;
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			if (name.equalsIgnoreCase(text.getText().toString().trim())
					|| (text.getText().length() == 0 && text.getHint() != null && name.equalsIgnoreCase(text.getHint().toString().trim())))
				return view;
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), name);
				if (found != null)
					return found;
			}
		return null;
	}

	private String idName(int id) {
		if (id == View.NO_ID || (id >>> 24) == 0)
			return null;
		try {
			return application.getResources().getResourceEntryName(id);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private void show(int number, String step) throws Exception {
		if (quiet)
			return;
		System.out.println();
		System.out.println("== " + number + ": " + step);
		Activity activity = top();
		if (activity == null)
			return;
		System.out.println("screen " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
		View decor = activity.getWindow().getDecorView();
		print(decor, "  ");
		Dialog dialog = showingDialog();
		if (dialog != null) {
			System.out.println("dialog:");
			print(dialog.getWindow().getDecorView(), "  ");
		}
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && !toast.equals(lastToast))
			System.out.println("toast: " + toast);
		lastToast = toast;

		Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		if (dialog != null) {
			View window = dialog.getWindow().getDecorView();
			canvas.drawColor(Color.argb(120, 0, 0, 0));
			canvas.translate(Math.max(0, (decor.getWidth() - window.getWidth()) / 2f), Math.max(0, (decor.getHeight() - window.getHeight()) / 2f));
			window.draw(canvas);
		}
		File png = new File(out, String.format("%02d.png", number));
		try (FileOutputStream stream = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("png: " + png.getPath());
	}

	private void print(View view, String indent) {
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		String id = idName(view.getId());
		if (id != null)
			line.append(" #").append(id);
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			if (text.getText().length() > 0)
				line.append(" \"").append(text.getText()).append('"');
			else if (text.getHint() != null)
				line.append(" hint \"").append(text.getHint()).append('"');
		}
		if (view.getVisibility() != View.VISIBLE) {
			line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
			System.out.println(line);
			return;
		}
		System.out.println(line);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}

	private String describe(View view) {
		String id = idName(view.getId());
		return view.getClass().getSimpleName() + (id == null ? "" : " #" + id);
	}
}

package br.com.garlavio.cbsoja;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import br.com.garlavio.mercosoja.R;

import stub.EventServer;

/**
 * Starts the stand-in server for each test, points the JVM's proxy at it, and runs the app's
 * AsyncTasks on a paused executor so a test can let every request finish.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public abstract class AppTestBase {

	protected EventServer mServer;
	protected PausedExecutorService mBackground;
	private final List<ActivityController<MainActivity>> mStarted = new ArrayList<>();

	@Before
	public void startServer() throws Exception {
		// The device's id, which Robolectric's device lacks; set before the app starts.
		Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		mServer = new EventServer(System.getProperty("dados", "stubs/server/sample-data.json"), 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(mServer.getPort()));
		mBackground = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(mBackground);
	}

	@After
	public void stopServer() {
		// A resumed MainActivity keeps its push timer running into the next test.
		for (ActivityController<MainActivity> controller : mStarted) {
			if (!controller.get().isDestroyed()) {
				controller.pause();
			}
		}
		mServer.stop();
		mBackground.shutdownNow();
	}

	/** Runs the queued requests and the main looper until neither has work left. */
	protected void settle() {
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (mBackground.runAll() > 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** MainActivity as the launcher starts it, with its startup requests done. */
	protected ActivityController<MainActivity> startApp() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
		mStarted.add(controller);
		settle();
		return controller;
	}

	/** Taps a drawer entry, as a user does. */
	protected void openDrawerEntry(Activity activity, int position) {
		ListView drawer = (ListView) activity.findViewById(R.id.navigation_drawer);
		shadowOf(drawer).performItemClick(position);
		settle();
	}

	/** The texts of every TextView shown in the tree. */
	protected static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<>();
		if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}

package com.evlator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlator.activities.AppContainer;
import com.evlator.activities.StartActivity;
import com.evlator.baseclasses.BaseFragmentActivity;
import com.evlator.musicbrowser.R;
import com.evlator.utilities.Globals;
import com.evlator.wsstandin.WebServiceStandIn;

import dalvik.system.CloseGuard;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the web service stand-in from stubs/, on the port of the
 * app's WSURL string.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	public static final int PORT = 18089;
	protected static WebServiceStandIn service;
	private static final AtomicInteger running = new AtomicInteger();
	/** The app's AsyncTasks run on their thread pool, counted so that settle() can wait for them. */
	private static final Executor COUNTED = task -> {
		running.incrementAndGet();
		AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
			try {
				task.run();
			} finally {
				running.decrementAndGet();
			}
		});
	};

	@BeforeClass
	public static void startService() throws Exception {
		service = new WebServiceStandIn(PORT, "stubs/wsstandin/data.xml");
		service.start();
	}

	@AfterClass
	public static void stopService() {
		service.stop();
	}

	/**
	 * The lists and flags in Globals are static and outlive each test's app. CloseGuard is off, as
	 * on a user's device.
	 */
	@Before
	public void resetGlobals() {
		CloseGuard.setEnabled(false);
		ShadowPausedAsyncTask.overrideExecutor(COUNTED);
		Globals.DataList.dashBoardInfo.clear();
		Globals.DataList.bannerInfo.clear();
		Globals.DataList.DownloadList.clear();
		Globals.AppStatus = true;
		Globals.AppStatusMSG = "";
		AppContainer.isMp3Link = false;
		BaseFragmentActivity.DrawerIsOpen = false;
	}

	/** Runs the main looper until done holds, waiting for the app's background tasks. */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until the AsyncTasks started so far have run and their results are delivered. */
	public static void settle() {
		waitFor(() -> running.get() == 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the drawer's slide to its end. Robolectric draws no frames, which is what moves the
	 * drawer on a device.
	 */
	public static void slideDrawer(Activity app) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		((DrawerLayout) app.findViewById(R.id.drawer_layout)).computeScroll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Launches StartActivity as the launcher does and follows its intent into AppContainer. */
	public static AppContainer startApp() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
		Intent next = shadowOf(start).getNextStartedActivity();
		AppContainer app = Robolectric.buildActivity(AppContainer.class, next).setup().get();
		settle();
		return app;
	}

	/**
	 * Starts the app twice, as a user who opened it before: the first start registers and stores
	 * the dashboard, the second opens the category screen from it.
	 */
	public static AppContainer startRegisteredApp() {
		startApp().finish();
		return startApp();
	}

	/** Checks the title and message of the alert shown last. */
	public static void assertAlert(String title, String message) {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(alert).getTitle().toString());
		assertEquals(message, shadowOf(alert).getMessage().toString());
	}

	/** The screen on top of the app's fragment stack. */
	public static Fragment top() {
		return AppContainer.FragmentStack.peek();
	}

	/** The texts that a person sees on the screen, in order. */
	public static List<String> textsOn(View view) {
		List<String> texts = new ArrayList<>();
		if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(textsOn(((ViewGroup) view).getChildAt(i)));
		return texts;
	}
}

package com.ge.gianteagle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.util.SparseArray;

import com.ge.gianteagle.db.DBHelper;
import com.ge.gianteagle.imageloader.FileCache;
import com.ge.gianteagle.loader.AdvantageCardTask;
import com.ge.gianteagle.loader.ClippedEOffersTask;
import com.ge.gianteagle.loader.ConfigurationTask;
import com.ge.gianteagle.loader.DataSetEngine;
import com.ge.gianteagle.loader.HomeBannerTask;
import com.ge.gianteagle.loader.PerksTask;
import com.ge.gianteagle.loader.StoresTask;
import com.ge.gianteagle.loader.TaskExecutor;
import com.ge.gianteagle.loader.WeeklySalesTask;
import com.ge.gianteagle.modal.DatasetConfiguration;
import com.ge.gianteagle.modal.DatasetEOffers;
import com.ge.gianteagle.modal.DatasetHomeBanner;
import com.ge.gianteagle.modal.DatasetPerks;
import com.ge.gianteagle.modal.DatasetStores;
import com.ge.gianteagle.modal.DatasetWeeklySales;
import com.ge.gianteagle.modal.PopUpMessageHandler;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.Utils;
import com.ge.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: the web API stand-in runs on this machine (surefire points the app's
 * URL settings at it), and the main looper is run while the app's background work finishes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.shared();
		newProcess();
		// The app keeps the signed-in state in static fields, which outlive a test.
		GEApplication.setKeepSignedIn(false);
		GEApplication.webApiUser = null;
		GEApplication.clearUser();
	}

	/**
	 * Puts back what the app keeps in memory (static fields, the data sets) from one start to the
	 * next, as a new process of the app would have it (tests share one class loader); prefs, the
	 * database and the files stay.
	 */
	public static void newProcess() {
		// the previous process's background refresh and requests end with it
		DataSetEngine.stop();
		awaitRequests();
		for (Class<?> task : new Class<?>[] {AdvantageCardTask.class, ClippedEOffersTask.class, ConfigurationTask.class,
				HomeBannerTask.class, PerksTask.class, StoresTask.class, WeeklySalesTask.class}) {
			ReflectionHelpers.setStaticField(task, "lastRunTime", 0L);
		}
		DataSetEngine.setUiHandler(null);
		ReflectionHelpers.setStaticField(DataSetEngine.class, "taskExecutor", null);
		for (Class<?> dataset : new Class<?>[] {DatasetConfiguration.class, DatasetEOffers.class, DatasetHomeBanner.class,
				DatasetPerks.class, DatasetStores.class, DatasetWeeklySales.class}) {
			forget(dataset);
		}
		ReflectionHelpers.setStaticField(DatasetWeeklySales.class, "weeklySale", null);
		ReflectionHelpers.setStaticField(GEApplication.class, "initialized", false);
		for (String field : new String[] {"keepSignedIn", "cardLinked", "rememberChecked"}) {
			ReflectionHelpers.setStaticField(GEApplication.class, field, false);
		}
		for (String field : new String[] {"webApiUser", "token", "clippedOffers"}) {
			ReflectionHelpers.setStaticField(GEApplication.class, field, null);
		}
		ReflectionHelpers.setField(app(), "user", null);
		((StringBuilder) ReflectionHelpers.getStaticField(GEApplication.class, "userJson")).setLength(0);
		ReflectionHelpers.setStaticField(DBHelper.class, "instance", null);
		// the file cache's folder, as FileCache's class initializer picks it
		ReflectionHelpers.setStaticField(FileCache.class, "cacheDirPath",
				Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
						? Environment.getExternalStorageDirectory() + "/GroceryApp" : app().getCacheDir().getPath());
		GeConstants.aesKey = null;
		GeConstants.startedOffline = false;
		GeConstants.offlineMode = false;
		GeConstants.geFavouriteSet = false;
		GeConstants.dialogShowing = false;
		Utils.offlineScreenShown = false;
		Utils.networkErrorShown = false;
		PopUpMessageHandler.reset();
	}

	/**
	 * Empties the static collections of a data set class and gives its singleton, if it has one,
	 * the fields of a newly made one.
	 */
	private static void forget(Class<?> type) {
		try {
			Object singleton = null;
			for (Field field : type.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					Object value = field.get(null);
					if (value instanceof Collection) {
						((Collection<?>) value).clear();
					} else if (value instanceof Map) {
						((Map<?, ?>) value).clear();
					} else if (value instanceof SparseArray) {
						((SparseArray<?>) value).clear();
					} else if (type.isInstance(value)) {
						singleton = value;
					}
				}
			}
			if (singleton != null) {
				Constructor<?> constructor = type.getDeclaredConstructor();
				constructor.setAccessible(true);
				Object fresh = constructor.newInstance();
				for (Field field : type.getDeclaredFields()) {
					if (!Modifier.isStatic(field.getModifiers())) {
						field.setAccessible(true);
						field.set(singleton, field.get(fresh));
					}
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for the background refresh tasks that are running to finish. */
	public static void awaitBackgroundTasks() {
		ConfigurationTask.waitForCompletion();
		HomeBannerTask.awaitThread();
		StoresTask.awaitThread();
		WeeklySalesTask.awaitThread();
		PerksTask.awaitThread();
		ClippedEOffersTask.waitForCompletion();
		AdvantageCardTask.waitForCompletion();
	}

	/** Requests that the test started finish, and their answers arrive, while its screens still run. */
	@After
	public void finishRequests() {
		awaitRequests();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the running requests and background refresh tasks to finish, their answers arriving. */
	public static void awaitRequests() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty(), 30000);
		awaitBackgroundTasks();
	}

	/**
	 * Waits, as a user's screen settles, for the refresh that DataSetEngine.restart() starts (on a
	 * sign-in, a new favourite store, a changed card): its first run has started its tasks, and
	 * they, the tasks that their answers start and the requests end.
	 */
	public static void awaitRefresh() {
		// null while the timer thread is still filling the intervals in
		waitFor(() -> {
			Long interval = DataSetEngine.getIntervalFor(TaskExecutor.PRIORITY.LOW);
			return interval != null && interval != -1L;
		}, 10000);
		awaitRequests();
		awaitRequests();
	}

	/** Runs the main looper until the condition holds, failing after the time given. */
	public static void waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Starts an activity and brings it to the resumed state. */
	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Pauses and resumes the activity without stopping it, as a dialog shown over it does. */
	public static void pauseAndResume(Activity activity) {
		new Instrumentation().callActivityOnPause(activity);
		new Instrumentation().callActivityOnResume(activity);
	}

	/** Follows the intent that the activity started last, or null when it started none. */
	public static Activity follow(Activity from) {
		ShadowActivity shadow = shadowOf(from);
		Intent next = shadow.getNextStartedActivity();
		if (next == null) {
			return null;
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			return Robolectric.buildActivity(type, next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** A user the stand-in's data (stubs/server/data/accounts.json) holds, with a linked card. */
	public static final String EMAIL = "shopper@example.com";
	public static final String PASSWORD = "Passw0rd!";

	/**
	 * Signs in through SignInActivity against the stand-in: types the e-mail and password, clicks
	 * sign in and waits until the app has saved the user and the refresh that it starts has ended.
	 * Returns the sign-in screen.
	 */
	public static com.ge.gianteagle.activity.SignInActivity signIn(String email, String password) {
		com.ge.gianteagle.activity.SignInActivity signIn = launch(com.ge.gianteagle.activity.SignInActivity.class, new Intent());
		((android.widget.EditText) signIn.findViewById(R.id.email_edit_text)).setText(email);
		((android.widget.EditText) signIn.findViewById(R.id.password_edit_text)).setText(password);
		com.ge.gianteagle.webapi.users.Users before = GEApplication.webApiUser;
		signIn.findViewById(R.id.btn_SignIn).performClick();
		waitFor(() -> GEApplication.webApiUser != before && GEApplication.webApiUser != null, 10000);
		awaitRefresh();
		return signIn;
	}

	protected static GEApplication app() {
		return (GEApplication) RuntimeEnvironment.getApplication();
	}
}

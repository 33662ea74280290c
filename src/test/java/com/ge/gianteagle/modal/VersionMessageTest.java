/*
 * Checks when the home screen puts up the update message and the new-app message, driven by
 * configuration values set on the test server before each start. startHome simulates a new
 * process, runs the configuration task directly, launches home and returns only the dialogs that
 * launch added; messages leaves progress dialogs out of Robolectric's record of every dialog
 * shown. Successive startHome calls within one test show that a message seen once stays seen
 * across new processes, while the server configuration is reset after each test.
 */
package com.ge.gianteagle.modal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.ge.gianteagle.AppTest;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.GEHomeScreenActivity;
import com.ge.gianteagle.activity.StartTest;
import com.ge.gianteagle.loader.ConfigurationTask;
import com.ge.gianteagle.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

public class VersionMessageTest extends AppTest {

	@After
	public void resetServer() {
		server.state().reset();
	}

	/** The message dialogs the home screens shown so far put up (progress dialogs left out). */
	private static List<Dialog> messages() {
		return ShadowDialog.getShownDialogs().stream()
				.filter(dialog -> !(dialog instanceof ProgressDialog)).collect(Collectors.toList());
	}

	/** The home screen of a new start, with the configuration the stand-in gives now. */
	private static List<Dialog> startHome() {
		newProcess();
		new ConfigurationTask().run();
		// getShownDialogs keeps every dialog shown earlier in the test, so the count before the
		// launch marks where this launch's messages begin.
		int before = messages().size();
		launch(GEHomeScreenActivity.class, new Intent());
		List<Dialog> shown = messages();
		return shown.subList(before, shown.size());
	}

	private static String text(Dialog dialog) {
		return StartTest.visibleText(dialog.getWindow().getDecorView());
	}

	@Test
	public void aStartShowsTheVersionMessagesWhenTheConfigurationAsksForThemAndNotOtherwise() {
		Utils.saveSharedPref("isFirst", "notFirst");
		newProcess();
		StartTest.start();
		// With no version fields in the configuration, a normal start shows no message.
		assertEquals(0, messages().size());

		server.state().setConfig("latestVersion", "1.2");
		server.state().setConfig("message", "Version 1.2 is here.");
		server.state().setConfig("new_app_message_box_flag", "true");
		newProcess();
		StartTest.start();
		List<Dialog> shown = messages();
		// Two dialogs: the version message with the configured text first, then the new-app
		// message with its submit button.
		assertEquals(2, shown.size());
		assertTrue(text(shown.get(0)).contains("Version 1.2 is here."));
		assertTrue(shown.get(1).findViewById(R.id.update_submit).isShown());
	}

	@Test
	public void updateMessageShowsForANewerVersionOncePerMessageAndCannotBePutOffWhenForced() {
		// Latest version 1.0.1 is newer than the app, so the update dialog appears, and it keeps
		// its negative button because the update is not forced.
		server.state().setConfig("latestVersion", "1.0.1");
		server.state().setConfig("messageID", "7");
		List<Dialog> shown = startHome();
		assertEquals(1, shown.size());
		AlertDialog update = (AlertDialog) shown.get(0);
		assertTrue(update.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("market://details?id=com.example.app", shadowOf(app()).getNextStartedActivity().getDataString());
		// The dialog stays up after the store link opens, so the positive button does not dismiss
		// it.
		assertTrue(update.isShowing());
		// once a process, and a one-time message not again after it was shown
		int before = messages().size();
		launch(GEHomeScreenActivity.class, new Intent());
		assertEquals(before, messages().size());
		// A fresh process with the same messageID shows nothing, so without isOneTimeDisplay set
		// the message counts as one-time.
		assertEquals(0, startHome().size());

		server.state().setConfig("isOneTimeDisplay", "false");
		assertEquals(1, startHome().size());

		server.state().setConfig("messageID", "8");
		server.state().setConfig("isOneTimeDisplay", "true");
		// A new messageID makes the message eligible again; forced, it loses its negative button
		// so it cannot be put off.
		server.state().setConfig("isForcebleUpdate", "true");
		shown = startHome();
		assertEquals(1, shown.size());
		assertFalse(((AlertDialog) shown.get(0)).getButton(DialogInterface.BUTTON_NEGATIVE).isShown());

		server.state().setConfig("messageID", "9");
		// Latest version 1.0 is not newer than the app, so even an unseen message ID shows
		// nothing.
		server.state().setConfig("latestVersion", "1.0");
		assertEquals(0, startHome().size());
	}

	@Test
	public void newAppMessageShowsOnceUnlessAskedForOnEveryLaunchThenItCannotBeDismissed() {
		server.state().setConfig("new_app_message_box_flag", "true");
		List<Dialog> shown = startHome();
		assertEquals(1, shown.size());
		assertTrue(shown.get(0).findViewById(R.id.update_cancel).isShown());
		shown.get(0).findViewById(R.id.update_cancel).performClick();
		assertFalse(shown.get(0).isShowing());
		// Cancel closes the dialog, and the next start shows nothing, so the message was recorded
		// as seen.
		assertEquals(0, startHome().size());

		// shown already, yet on every launch when asked, and then it cannot be dismissed
		server.state().setConfig("new_app_message_on_every_launch", "true");
		shown = startHome();
		assertEquals(1, shown.size());
		assertEquals(View.GONE, shown.get(0).findViewById(R.id.update_cancel).getVisibility());
		// Not cancelable means back or a tap outside cannot close it either.
		assertFalse(shadowOf(shown.get(0)).isCancelable());
		shown.get(0).findViewById(R.id.update_submit).performClick();
		assertEquals(server.baseUrl() + "pages/update.html", shadowOf(app()).getNextStartedActivity().getDataString());
		// Submit opens the configured update page but leaves the dialog showing.
		assertTrue(shown.get(0).isShowing());
	}
}

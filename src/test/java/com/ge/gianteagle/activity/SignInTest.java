/*
 * Exercises signing in from SignInActivity and from the home screen's menu, signing out, and
 * restarting the app, checking GEApplication's flags, the stored user_object and what the screens
 * show. The server state is reset before each test, and its request log and token check confirm
 * which calls were made and that the saved token is accepted. Small static helpers fill fields,
 * read the latest alert dialog, click menu rows and find the fragment in the container, which is
 * how the tests tell which section is on screen.
 */
package com.ge.gianteagle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ge.gianteagle.AppTest;
import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.utils.UtilsDB;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Sign in from the sign-in screen and from the menu, and sign out, against the stand-in. */
public class SignInTest extends AppTest {

	@Before
	public void freshServer() {
		server.state().reset();
	}

	@Test
	public void signInFromTheSignInScreenSavesTheUserAndOpensTheSignedInHome() {
		// Remember-me is checked here, which is why the restart at the end of this test keeps the
		// user signed in.
		SignInActivity signIn = launch(SignInActivity.class, new Intent());
		((CheckBox) signIn.findViewById(R.id.remember_me_check_box)).setChecked(true);
		type(signIn, R.id.email_edit_text, EMAIL);
		type(signIn, R.id.password_edit_text, PASSWORD);
		signIn.findViewById(R.id.btn_SignIn).performClick();
		// Sign-in runs in the background; the wait ends once GEApplication holds a user with this
		// email, up to 10000 ms.
		waitFor(() -> GEApplication.webApiUser != null && EMAIL.equals(GEApplication.webApiUser.getEmail()), 10000);
		awaitRefresh();

		// The sign-in must have used the password grant, and the saved access token must be one
		// the server accepts.
		assertTrue(server.state().requests().contains("POST /auth/oauth/v2/token?grant_type=password"));
		assertTrue(server.state().isAccessTokenValid(Utils.getSharedPref("access_token", "")));
		assertTrue(GEApplication.getKeepSignedIn());
		assertTrue(GEApplication.getRememberChecked());
		assertTrue(GEApplication.isCardLinked());
		assertNotNull(UtilsDB.getObject("user_object"));
		assertEquals("Alex", GEApplication.getCurrentUser().getContact().getName().getFirstName());

		Activity home = follow(signIn);
		assertEquals(GEHomeScreenActivity.class, home.getClass());
		waitFor(() -> home.findViewById(R.id.home_item_user_name) != null, 5000);
		assertTrue(((TextView) home.findViewById(R.id.home_item_user_name)).getText().toString().contains("Alex"));
		// Signed in, menu row 1 opens the account section; signed out, the same row opens the
		// sign-in form, as the menu test shows.
		openMenuItem(home, 1);
		assertTrue(content(home) instanceof GEMyAccountFragment);

		// After a restart with remember-me checked the user is still signed in and the home screen
		// still shows the user's name.
		Activity next = start();
		assertTrue(GEApplication.getKeepSignedIn());
		assertEquals(GEHomeScreenActivity.class, next.getClass());
		assertTrue(((TextView) next.findViewById(R.id.home_item_user_name)).getText().toString().contains("Alex"));
	}

	@Test
	public void withoutRememberMeTheNextStartSignsOut() {
		// Without remember-me, a restart clears the keep-signed-in flag and the stored user, and
		// the header shows the sign-in prompt.
		signIn(EMAIL, PASSWORD);
		assertTrue(GEApplication.getKeepSignedIn());
		Activity next = start();
		assertFalse(GEApplication.getKeepSignedIn());
		assertNull(UtilsDB.getObject("user_object"));
		assertEquals(next.getString(R.string.sign_in_register), ((TextView) next.findViewById(R.id.home_item_user_name)).getText().toString());
	}

	/** Starts the app again from its splash screen (tutorial already seen); returns the screen it reaches. */
	private static Activity start() {
		// isFirst is set after newProcess so the splash goes home rather than to the tutorial.
		newProcess();
		Utils.saveSharedPref("isFirst", "notFirst");
		return StartTest.start();
	}

	@Test
	public void signInFromTheMenuShowsMyAccountAndSignOutClearsIt() {
		GEHomeScreenActivity home = launch(GEHomeScreenActivity.class, new Intent());
		openMenuItem(home, 1);
		assertTrue(content(home) instanceof GESignInFragment);
		type(home, R.id.email_edit_text, EMAIL);
		type(home, R.id.password_edit_text, PASSWORD);
		home.findViewById(R.id.btn_SignIn).performClick();
		waitFor(() -> content(home) instanceof GEMyAccountFragment, 10000);
		awaitRefresh();
		assertTrue(GEApplication.getKeepSignedIn());
		assertEquals(EMAIL, GEApplication.webApiUser.getEmail());

		// Sign-out returns the container to the home fragment and clears the flags, the stored
		// user and the current user, so menu row 1 opens the sign-in form again.
		home.findViewById(R.id.logout_button).performClick();
		waitFor(() -> content(home) instanceof GEHomeScreenFragment, 5000);
		assertFalse(GEApplication.getKeepSignedIn());
		assertFalse(GEApplication.getRememberChecked());
		assertFalse(GEApplication.isCardLinked());
		assertNull(UtilsDB.getObject("user_object"));
		assertNull(GEApplication.getCurrentUser());
		openMenuItem(home, 1);
		assertTrue(content(home) instanceof GESignInFragment);
	}

	@Test
	public void aWrongPasswordOrAnEmptyFieldShowsTheErrorAndSavesNothing() {
		SignInActivity signIn = launch(SignInActivity.class, new Intent());
		type(signIn, R.id.email_edit_text, EMAIL);
		// Each empty field is refused with its own dialog before any request, so the request log
		// stays empty.
		signIn.findViewById(R.id.btn_SignIn).performClick();
		assertEquals(signIn.getString(R.string.password_field_error), dialogMessage());
		type(signIn, R.id.email_edit_text, "");
		type(signIn, R.id.password_edit_text, PASSWORD);
		signIn.findViewById(R.id.btn_SignIn).performClick();
		assertEquals(signIn.getString(R.string.email_field_error1), dialogMessage());
		assertTrue(server.state().requests().isEmpty());

		type(signIn, R.id.email_edit_text, EMAIL);
		type(signIn, R.id.password_edit_text, "Wrong0ne!");
		signIn.findViewById(R.id.btn_SignIn).performClick();
		// A wrong password shows this dialog; no token, flag or user is stored and no screen is
		// started.
		waitFor(() -> signIn.getString(R.string.fuelperk_history_incomplete).equals(dialogMessage()), 10000);
		assertEquals("", Utils.getSharedPref("access_token", ""));
		assertFalse(GEApplication.getKeepSignedIn());
		assertNull(GEApplication.webApiUser);
		assertNull(UtilsDB.getObject("user_object"));
		assertNull(shadowOf(signIn).getNextStartedActivity());

		// a password the server wants changed opens the reset screen for the address typed
		server.state().requirePasswordChange(EMAIL, true);
		type(signIn, R.id.password_edit_text, PASSWORD);
		signIn.findViewById(R.id.btn_SignIn).performClick();
		// The reset screen receives the typed address in validEmail, and the user stays signed
		// out.
		waitFor(() -> shadowOf(signIn).peekNextStartedActivity() != null, 10000);
		Intent reset = shadowOf(signIn).getNextStartedActivity();
		assertEquals(PasswordResetActivity.class.getName(), reset.getComponent().getClassName());
		assertEquals(EMAIL, reset.getStringExtra("validEmail"));
		assertFalse(GEApplication.getKeepSignedIn());
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when no alert dialog has been shown, otherwise its message as a string.
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** Clicks a row of the main menu, as the user does in the sliding menu. */
	static void openMenuItem(Activity home, int row) {
		ListView menu = (ListView) home.findViewById(R.id.lv_sliding_menu);
		// Clicks by position with a null view, as tests only need the row index.
		menu.performItemClick(null, row, row);
		waitFor(() -> true, 100);
	}

	static Fragment content(Activity home) {
		// Tests compare this fragment by type to tell which section is shown.
		return home.getFragmentManager().findFragmentById(R.id.fragment_container);
	}
}

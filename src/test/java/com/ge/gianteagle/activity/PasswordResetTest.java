/*
 * Runs the forgot-password screen through a known address, an unknown one and a malformed one. For
 * each it checks the dialog message, whether the back button is enabled, and the reset requests
 * the server recorded.
 */
package com.ge.gianteagle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ge.gianteagle.AppTest;
import com.ge.gianteagle.R;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/** Forgot password: the reset request goes to the stand-in for a well-formed address only. */
public class PasswordResetTest extends AppTest {

	@Test
	public void aKnownAddressGetsTheResetAndAnUnknownOrMalformedOneIsRefused() {
		server.state().reset();
		PasswordResetActivity reset = launch(PasswordResetActivity.class, new Intent().putExtra("validEmail", EMAIL));
		reset.findViewById(R.id.btnSendEmail).performClick();
		waitFor(() -> reset.getString(R.string.reset_success).equals(SignInTest.dialogMessage()), 10000);
		assertEquals(Collections.singletonList(EMAIL), server.state().passwordResetRequests());
		assertTrue(reset.findViewById(R.id.btnBack).isEnabled());

		SignInTest.type(reset, R.id.etEmail, "");
		// Clearing the address disables the back button; it stays off after the failed request
		// that follows.
		assertFalse(reset.findViewById(R.id.btnBack).isEnabled());
		SignInTest.type(reset, R.id.etEmail, "nobody@example.com");
		reset.findViewById(R.id.btnSendEmail).performClick();
		waitFor(() -> reset.getString(R.string.reset_failure).equals(SignInTest.dialogMessage()), 10000);
		assertFalse(reset.findViewById(R.id.btnBack).isEnabled());

		SignInTest.type(reset, R.id.etEmail, "nobody-at-example.com");
		reset.findViewById(R.id.btnSendEmail).performClick();
		// The malformed address is refused on the device, so its message is there at once with no
		// waiting.
		assertEquals(reset.getString(R.string.email_id_incorrect), SignInTest.dialogMessage());
		// Leaves time for any stray request to arrive, so the list below shows that only the two
		// well-formed addresses reached the server.
		waitFor(() -> true, 200);
		assertEquals(Arrays.asList(EMAIL, "nobody@example.com"), server.state().passwordResetRequests());
	}
}

/*
 * Checks how the request layer handles expired tokens on an authenticated user request. Each test
 * signs in, expires tokens on the test server and backdates the stored last-request time, then
 * runs a RequestFromWebService and waits on an AtomicReference that the handler fills from either
 * callback. With only the access token expired, the layer refreshes it and the request succeeds;
 * with the refresh token expired too, it opens the offline screen with session-expired extras and
 * the handler is never called.
 */
package com.ge.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ge.gianteagle.AppTest;
import com.ge.gianteagle.activity.OfflineGEACActivity;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.webapi.users.Users;
import com.ge.webservices.pojo.AsyncParams;
import com.ge.webservices.pojo.AsyncResult;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

/** An expired access token is refreshed by the request layer before an authenticated request. */
public class TokenRefreshTest extends AppTest {

	@Test
	public void anExpiredTokenIsRefreshedAndTheRequestGoesThrough() {
		server.state().reset();
		signIn(EMAIL, PASSWORD);
		String expired = Utils.getSharedPref("access_token", "");
		server.state().expireAccessTokens();
		// The server already rejects the token; backdating the stored last-request time makes the
		// client's own age check see it as stale too.
		hourPassed();

		AtomicReference<AsyncResult<Users>> answer = new AtomicReference<>();
		new RequestFromWebService<Users>(handler(answer), userRequest(null)).execute();
		waitFor(() -> answer.get() != null, 10000);

		assertEquals(EMAIL, answer.get().getResult().getEmail());
		// The refresh appears in the server's request log as a POST to the token endpoint with the
		// refresh_token grant.
		assertTrue(server.state().requests().stream().anyMatch(r -> r.startsWith("POST /auth/oauth/v2/token?grant_type=refresh_token")));
		String fresh = Utils.getSharedPref("access_token", "");
		assertNotEquals(expired, fresh);
		assertTrue(server.state().isAccessTokenValid(fresh));
	}

	@Test
	public void anExpiredRefreshTokenSendsTheUserToSignInAgain() {
		server.state().reset();
		Activity screen = signIn(EMAIL, PASSWORD);
		server.state().expireAccessTokens();
		server.state().expireRefreshTokens();
		hourPassed();
		Utils.offlineScreenShown = false;
		// The flag is cleared and the sign-in's own started activity drained, so the next started
		// activity seen is the one this request causes.
		shadowOf(screen).getNextStartedActivity();

		AtomicReference<AsyncResult<Users>> answer = new AtomicReference<>();
		new RequestFromWebService<Users>(handler(answer), userRequest(screen)).execute();
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null, 10000);

		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(OfflineGEACActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("session_expired", false));
		// The scenario extra is expected to be 4 here, and the reference stays null because
		// neither callback ran.
		assertEquals(4, next.getIntExtra("session_expire_scenario", 0));
		assertNull(answer.get());
	}

	/** The last web API request was made an hour ago, longer than an access token lives. */
	private static void hourPassed() {
		Utils.saveSharedPref(GeConstants.webApiLastRequestTimeKey, "" + (System.currentTimeMillis() - 3600000L));
	}

	/** The user request as the sign-in screens make it. */
	private static AsyncParams userRequest(Activity context) {
		// The first test needs no screen, while the second passes the signed-in screen, from which
		// the offline screen is then started.
		AsyncParams params = context == null ? new AsyncParams(UrlConstants.mobileUserUrl) : new AsyncParams(UrlConstants.mobileUserUrl, context);
		params.authenticate();
		params.setHeaderType(3);
		params.setModelType(3);
		params.setResponseClass(Users.class);
		return params;
	}

	private static WebServiceHandler<Users> handler(AtomicReference<AsyncResult<Users>> answer) {
		// Both callbacks store the result, so waitFor ends on success and failure alike.
		return new WebServiceHandler<Users>() {
			@Override
			public void onResult(AsyncResult<Users> result) {
				answer.set(result);
			}

			@Override
			public void onFailure(AsyncResult<Users> result) {
				answer.set(result);
			}
		};
	}
}

package com.ge.gianteagle.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.ge.gianteagle.AppTest;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.GEHomeScreenActivity;
import com.ge.gianteagle.activity.GEHomeScreenFragment;
import com.ge.gianteagle.activity.GESignInFragment;
import com.ge.gianteagle.utility.ServiceUtility;
import com.ge.gianteagle.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.Clock;
import java.time.LocalDate;

/**
 * The perks balance widget on the home screen, against the stand-in on a fixed date: the shopper
 * has two fuel perks of 10 cents, none expiring this month.
 */
@Config(shadows = PerksBalanceWidgetsTest.ProviderUpdates.class)
public class PerksBalanceWidgetsTest extends AppTest {

	/**
	 * Robolectric's widget manager updates widgets by id only; an update for the provider goes to
	 * each of its widgets, as on a device.
	 */
	@Implements(AppWidgetManager.class)
	public static class ProviderUpdates extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	@Before
	public void standIn() {
		server.state().reset();
		server.state().setToday(LocalDate.of(2025, 6, 15));
	}

	@After
	public void backToTheDataFiles() {
		server.state().reset();
		server.state().setClock(Clock.systemDefaultZone());
	}

	@Test
	public void theWidgetShowsTheSignedInUsersBalanceFromTheStandInAndOpensHome() {
		signIn(EMAIL, PASSWORD);
		shadowOf(app()).clearNextStartedActivities();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app()));
		int id = widgets.createWidget(PerksBalanceWidgets.class, R.layout.perks_balance_widgets);
		TextView balance = (TextView) widgets.getViewFor(id).findViewById(R.id.ge_widget_currentbalance);
		waitFor(() -> balance.getText().toString().equals("20\u00a2"), 10000);
		assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.ge_widget_loginwidget).getVisibility());

		// a purchase of 100.00 earns two more perks; the app's next update asks the stand-in again
		server.state().addPurchase("412345678901", 1, 1001, "Gift card", "100.00", "041234009999");
		ServiceUtility.sendPerksWidgetUpdate(false);
		waitFor(() -> balance.getText().toString().equals("40\u00a2"), 10000);

		widgets.getViewFor(id).findViewById(R.id.gefuelperks).performClick();
		GEHomeScreenActivity home = tapped();
		assertTrue(home.getIntent().getBooleanExtra("ge_widget_to_home", false));
		assertTrue(content(home) instanceof GEHomeScreenFragment);
	}

	@Test
	public void signedOutTheWidgetAsksToSignInAndItsTapOpensTheSignIn() {
		Utils.logout();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app()));
		View widget = widgets.getViewFor(widgets.createWidget(PerksBalanceWidgets.class, R.layout.perks_balance_widgets));
		assertEquals(View.VISIBLE, widget.findViewById(R.id.ge_widget_loginwidget).getVisibility());
		assertEquals(View.GONE, widget.findViewById(R.id.gefuelperks).getVisibility());
		widget.findViewById(R.id.ge_widget_loginwidget).performClick();
		assertTrue(content(tapped()) instanceof GESignInFragment);
	}

	/** Opens the screen that the last tap on the widget started. */
	private static GEHomeScreenActivity tapped() {
		Intent next = shadowOf(app()).getNextStartedActivity();
		assertEquals(GEHomeScreenActivity.class.getName(), next.getComponent().getClassName());
		return launch(GEHomeScreenActivity.class, next);
	}

	private static android.app.Fragment content(GEHomeScreenActivity home) {
		return home.getFragmentManager().findFragmentById(R.id.fragment_container);
	}
}

/*
 * Follows a weekly sale item from the grid into its details screen and onto a shopping list, with
 * the server's day fixed in setup and restored afterwards. A guest's tap on add goes through a
 * prompt and the sign-in screen; once signed in, add is pressed again. The item is then looked up
 * among the account's shopping lists held in the server state.
 */
package com.ge.gianteagle.activity.weeklysales;

import static com.ge.gianteagle.activity.weeklysales.WeeklySaleScreens.cell;
import static com.ge.gianteagle.activity.weeklysales.WeeklySaleScreens.forgetSale;
import static com.ge.gianteagle.activity.weeklysales.WeeklySaleScreens.openSale;
import static com.ge.gianteagle.activity.weeklysales.WeeklySaleScreens.settle;
import static com.ge.gianteagle.activity.weeklysales.WeeklySaleScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.ge.gianteagle.AppTest;
import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.GEHomeScreenActivity;
import com.ge.gianteagle.activity.SignInActivity;
import com.ge.gianteagle.utils.GeConstants;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Clock;
import java.time.LocalDate;

public class WeeklySaleDetailsTest extends AppTest {

	@Before
	public void noSaleLoaded() throws Exception {
		server.state().reset();
		forgetSale();
		// As at a fresh start of the app: items go to the list of the default name.
		GeConstants.defaultListName = "My Shopping List";
		// A Wednesday: this week's sale runs from Sunday March 1 to Saturday March 7.
		server.state().setToday(LocalDate.of(2026, 3, 4));
	}

	@After
	public void realToday() {
		// Puts the server clock back on the system clock, so later tests do not inherit the fixed
		// day.
		server.state().setClock(Clock.systemDefaultZone());
	}

	@Test
	public void anItemsDetailsShowItAndAddItToTheListAfterSigningIn() {
		GEHomeScreenActivity home = openSale("1001", "Riverton Market");
		GridView grid = home.findViewById(R.id.weekly_sale_list);
		// Taps the cell at position 1, passing 1 as both the click's position and id.
		grid.performItemClick(cell(home, 1), 1, 1);
		Activity details = follow(home);
		assertEquals("Greek Yogurt 4-pack", text(details, R.id.product_name_txt));
		assertEquals("2 for $7", text(details, R.id.price_txt));
		assertEquals("4 x 5.3 oz", text(details, R.id.varieties_txt));
		assertEquals("Mix and match", text(details, R.id.instantly_txt));
		assertEquals("Limit 4.", text(details, R.id.details_txt));
		// The validity line comes from the sale week set by the fixed day, Sunday to Saturday.
		assertEquals("Valid Mar 01 - Mar 07, 2026", text(details, R.id.validity_txt));
		assertEquals("Riverton Market", text(details, R.id.store_txt));

		// A guest is asked to sign in first.
		details.findViewById(R.id.add_to_listbtn).performClick();
		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Accepting the prompt starts SignInActivity from the details screen.
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		SignInActivity signIn = (SignInActivity) follow(details);
		((EditText) signIn.findViewById(R.id.email_edit_text)).setText(EMAIL);
		((EditText) signIn.findViewById(R.id.password_edit_text)).setText(PASSWORD);
		signIn.findViewById(R.id.btn_SignIn).performClick();
		// Signed in once webApiUser is set and the sign-in screen is finishing.
		waitFor(() -> GEApplication.webApiUser != null && signIn.isFinishing(), 10000);
		awaitRefresh();
		// follow returns null, so signing in does not carry on to the add screen, and add is
		// pressed again below.
		assertNull(follow(details));

		details.findViewById(R.id.add_to_listbtn).performClick();
		Activity add = follow(details);
		settle();
		add.findViewById(R.id.btn_select_all).performClick();
		add.findViewById(R.id.button_add).performClick();
		// settle runs after adding, so the save has reached the server before its lists are read.
		settle();
		JsonObject saved = null;
		for (JsonObject list : server.state().shoppingLists(EMAIL)) {
			for (JsonElement item : list.getAsJsonArray("items")) {
				// Names are trimmed before comparing; if the item appears more than once, the last
				// match is kept.
				if (item.getAsJsonObject().get("name").getAsString().trim().equals("Greek Yogurt 4-pack")) {
					// The list holding the item must carry the default name set in setup.
					assertEquals("My Shopping List", list.get("label").getAsString());
					saved = item.getAsJsonObject();
				}
			}
		}
		// The saved item keeps the promotion block of the sale item, checked by its PromotionType.
		assertEquals(4, saved.getAsJsonObject("promotion").get("PromotionType").getAsInt());
	}
}

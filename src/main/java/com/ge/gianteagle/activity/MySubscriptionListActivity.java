/*
 * Shows the user's email subscriptions filtered to a fixed set of brands, lets taps toggle each
 * one, and saves the result. onCreate takes the preference list from the current user's profile,
 * removes unwanted entries, and gives the remaining list to MySubscriptionAdapter. Item taps flip
 * isSelected on the entries of that list. Save sends the body built by
 * Utils.unsubscribeJson(user). On success usersHandler tracks the selected entries and stores the
 * user through GEApplication.saveUser; on failure it shows an error dialog with the server's
 * message.
 */
package com.ge.gianteagle.activity;

import android.app.ActionBar;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.pojos.EmailPreference;
import com.ge.gianteagle.pojos.EmailPreferences;
import com.ge.gianteagle.pojos.User;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.uicomponents.MySubscriptionAdapter;
import com.ge.gianteagle.utils.AccessibilityUtils;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.utils.UtilsDialog;
import com.ge.gianteagle.webapi.users.Users;
import com.ge.webservices.RequestFromWebService;
import com.ge.webservices.WebServiceHandler;
import com.ge.webservices.pojo.AsyncParams;
import com.ge.webservices.pojo.AsyncResult;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@TaggingAnnotation(
    key = "my account",
    value = "my account:my subscriptions"
)
public class MySubscriptionListActivity extends GEActivity {
  /**
   * Assigned by MySubscriptionListActivity$$ViewInjector during ButterKnife.inject.
   */
  ListView mySubscriptionsListView;
  private MySubscriptionAdapter subscriptionAdapter;
  /**
   * Taken from the user's profile in onCreate. The filter loop removes entries from its list and
   * item taps change its entries.
   */
  private EmailPreferences emailPreferences;
  private User user;

  @Override
  public void onClick(View v) {

    // Saving starts only when NetworkUtils.checkNetwork passes. Other ids do nothing, and no click
    // is passed to the superclass.
    switch (v.getId()) {
      case R.id.btnSave:
        if (NetworkUtils.checkNetwork(this)) {
          saveSubscriptions();
        }
        break;
    }
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(
        savedInstanceState
    );
    setTaggedContentView(
        R.layout.my_subscription_layout,
        getClass()
    );
    setTheme(
        R.style.ACTheme
    );
    ButterKnife.inject(
        this
    );

    user = GEApplication.getCurrentUser();
    if (user != null) {
      emailPreferences = user.getProfile().getEmailPreferences();
      // Entries are removed in place, and i steps back after each removal so the entry that shifts
      // into slot i is checked too. For [A, B] with A dropped, B moves to index 0, and i--
      // followed by i++ examines index 0 again. Because && binds tighter than ||, an entry is
      // dropped when its name contains the excluded name or contains none of the three kept names.
      if (emailPreferences.getEmailPreferences() != null) {
        // Drop Giant Eagle Express and any preference not for GetGo, Giant Eagle or Market District
        for (int i = 0; i < emailPreferences.getEmailPreferences().size(); i++) {
          if (emailPreferences.getEmailPreferences().get(i).getDisplayName().contains("Giant Eagle Express")
              || !emailPreferences.getEmailPreferences().get(i).getDisplayName().contains("GetGo")
              && !emailPreferences.getEmailPreferences().get(i).getDisplayName().contains("Giant Eagle")
              && !emailPreferences.getEmailPreferences().get(i).getDisplayName().contains("Market District")) {
            emailPreferences.getEmailPreferences().remove(
                i
            );
            i--;
          }
        }

      }
      subscriptionAdapter = new MySubscriptionAdapter(
          this, R.layout.my_subscription_layout, R.id.tvSubcsription, emailPreferences.getEmailPreferences()
      );
      mySubscriptionsListView.setAdapter(
          subscriptionAdapter
      );
    }
    // A tap only flips the entry's selected flag in memory. Nothing is sent until the save button
    // is pressed.
    mySubscriptionsListView.setOnItemClickListener(
        new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
            emailPreferences.getEmailPreferences().get(
                position
            ).setSelected(
                !emailPreferences.getEmailPreferences().get(
                    position
                ).isSelected()
            );
          }
        }
    );
    ActionBar mActionBar = getActionBar();
    if (mActionBar != null) {
      mActionBar.setHomeButtonEnabled(
          true
      );
      mActionBar.setIcon(
          R.drawable.ic_back_arrow
      );
      if (AccessibilityUtils.isAccessibilityEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        mActionBar.setHomeActionContentDescription(
            R.string.description_home
        );
      }
      mActionBar.setCustomView(
          R.layout.custom_action_bar
      );
      mActionBar.setDisplayShowTitleEnabled(
          false
      );
      mActionBar.setDisplayShowCustomEnabled(
          true
      );
    }
  }

  /**
   * Sends the request body built by Utils.unsubscribeJson(user) to mobileUserUrl with auth. It
   * runs on AsyncTask.THREAD_POOL_EXECUTOR, so it does not wait behind other tasks on the default
   * serial executor.
   */
  private void saveSubscriptions() {

    AsyncParams params = new AsyncParams(
        UrlConstants.mobileUserUrl, this
    );
    params.setResponseClass(Users.class);
    params.setRequestBody(Utils.unsubscribeJson(user));
    params.setAuthRequired();

    params.setRequestMethod(4);
    params.setHeaderType(3);

    new RequestFromWebService<Users>(
        usersHandler, params
    ).executeOnExecutor(
        AsyncTask.THREAD_POOL_EXECUTOR
    );
  }

  /**
   * Handles the save answer. On success, tracking runs first, then the saved toast is shown and
   * the user is stored. On failure, the generic error text and the server message are shown,
   * joined by " ::: ".
   */
  private final WebServiceHandler<Users> usersHandler = new WebServiceHandler<Users>() {

    @Override
    public void onResult(AsyncResult<Users> result) {
      trackSubscriptions();
      Utils.showImageToast(R.drawable.ic_saved, MySubscriptionListActivity.this);
      GEApplication.saveUser(user);
    }

    @Override
    public void onFailure(AsyncResult<Users> result) {
      hideProgress();
      UtilsDialog.showMessage(MySubscriptionListActivity.this, GEApplication.getInstance().getString(R.string.msg_generic_error) + " ::: " + result.getMessage());
    }

  };

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(
        R.menu.menu,
        menu
    );
    return super.onCreateOptionsMenu(
        menu
    );
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.getGo:
        Utils.openCardOrSignIn(
            MySubscriptionListActivity.this
        );
        break;
      case android.R.id.home:
        finish();
        overridePendingTransition(
            R.anim.open_main,
            R.anim.close_next
        );
        break;
      default:
        break;
    }
    return super.onOptionsItemSelected(
        item
    );
  }

  public void onBackPressed() {
    finish();
    overridePendingTransition(
        R.anim.open_main,
        R.anim.close_next
    );
  }

  @Override
  public CharSequence getScreenName() {
    return this.getClass().getSimpleName();
  }

  /**
   * Joins the tracking keys of the selected entries with "|". The health newsletter and any
   * express entry get fixed keys. Other names are cut by Utils.truncateAtTag, lowercased in the
   * default locale, and have spaces replaced by underscores, so "Fresh Deals" (if left uncut)
   * becomes "fresh_deals". With the newsletter also selected, this gives
   * "health_and_wellness|fresh_deals".
   */
  private void trackSubscriptions() {
    HashMap<String, Object> mapSubscription = new HashMap<String, Object>();
    List<EmailPreference> listOfEmails = emailPreferences.getEmailPreferences();
    StringBuilder ItemSubsctiptions = new StringBuilder();
    for (EmailPreference email : listOfEmails) {
      if (email.isSelected()) {
        if (email.getDisplayName().equalsIgnoreCase("Health and Wellness newsletter")) {
          ItemSubsctiptions.append("health_and_wellness");
        } else if (email.getDisplayName().contains("Giant Eagle Express")) {
          ItemSubsctiptions.append("giant_eagle_express");
        } else {
          ItemSubsctiptions.append(Utils.truncateAtTag(email.getDisplayName()).toLowerCase(Locale.getDefault()).replace(" ", "_"));
        }

        ItemSubsctiptions.append("|");

        // This logs inside the loop, so each line shows the key list built so far.
        GeLog.logInfo("MySubscription", "Subscription Analytics key=" + ItemSubsctiptions);
      }
    }
    // The trailing "|" is removed. When nothing is selected the list key is left out, and only the
    // change event is sent.
    if (!ItemSubsctiptions.toString().equals("")) {
      if (ItemSubsctiptions.substring(ItemSubsctiptions.length() - 1).equals("|")) {
        ItemSubsctiptions.deleteCharAt(ItemSubsctiptions.length() - 1);
      }
      mapSubscription.put("email_preference_list", ItemSubsctiptions.toString());
    }
    mapSubscription.put("event.changed_email_preference", "y");
    AppTagging.trackEventMap("my account:my subscriptions", mapSubscription);
  }

}

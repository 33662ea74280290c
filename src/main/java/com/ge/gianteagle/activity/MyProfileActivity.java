/*
 * Shows the current user's name, address, email, phone numbers and loyalty card number, and lets
 * the user open edit screens or flip the SMS opt-in. onResume reloads the user from GEApplication
 * and redraws through showProfile each time, so the screen matches the stored user whenever it
 * returns to the front. A toggle click changes the in-memory user first and sends the whole user
 * through sendProfileUpdate. usersHandler then saves that change or undoes it.
 * smsPreferenceChanging links the click to the answer, so an SMS change is tagged once on success
 * and reverted on failure.
 */
package com.ge.gianteagle.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.pojos.User;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.utils.AccessibilityUtils;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.webapi.users.Users;
import com.ge.webservices.RequestFromWebService;
import com.ge.webservices.WebServiceHandler;
import com.ge.webservices.pojo.AsyncParams;
import com.ge.webservices.pojo.AsyncResult;

@TaggingAnnotation(
    key = "my account",
    value = "my account:my profile"
)
public class MyProfileActivity extends GEActivity {
  /**
   * These views are assigned directly by MyProfileActivity$$ViewInjector when onCreate calls
   * ButterKnife.inject, so they cannot be private.
   */
  TextView nameTextView;
  TextView lineNoTextView;
  TextView cityTextView;
  TextView stateTextView;
  TextView pinCodeTextView;
  TextView emailIdTextView;
  TextView homeNoTextView;
  TextView mobileNoTextView;
  TextView advantageCardNoTextView;
  ToggleButton smsOptInToggle;
  View dividerForSMSoptin;
  RelativeLayout smsOptInLayout;
  /**
   * Replaced from GEApplication.getCurrentUser on every onResume. The click code and usersHandler
   * read and change this same object.
   */
  private User user;

  /**
   * Set only on the SMS toggle path before a request is sent. The handler clears it, and uses it
   * to decide whether to tag the change or revert the flag.
   */
  private boolean smsPreferenceChanging = false;

  /**
   * Sends the whole user as JSON to mobileUserUrl with auth. When offline it sends nothing and shows
   * nothing, and the caller's change to the in-memory user is kept as is.
   */
  private void sendProfileUpdate(String json) {
    if (NetworkUtils.isNetworkAvailable()) {
      AsyncParams params = new AsyncParams(
          UrlConstants.mobileUserUrl, this
      );
      params.setRequestMethod(4);
      params.setHeaderType(3);
      params.setHeaderType(3);
      params.setResponseClass(Users.class);
      params.setRequestBody(json);
      params.setAuthRequired();
      // The server's answer, success or failure, is delivered to usersHandler.
      new RequestFromWebService<Users>(
          usersHandler, params
      ).execute();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(
        savedInstanceState
    );
    setTheme(
        R.style.ACTheme
    );
    setTaggedContentView(
        R.layout.my_profile_layout,
        getClass()
    );
    // Must come after setTaggedContentView, because the injector looks views up in the layout that
    // was just set.
    ButterKnife.inject(
        this
    );
    // Uses the back arrow as the home icon with a custom view instead of a title. Home taps arrive
    // in onOptionsItemSelected.
    ActionBar mActionBar = getActionBar();
    if (mActionBar != null) {
      mActionBar.setHomeButtonEnabled(
          true
      );
      mActionBar.setIcon(
          R.drawable.ic_back_arrow
      );
      mActionBar.setCustomView(
          R.layout.custom_action_bar
      );
      // setHomeActionContentDescription exists only from API 18 (JELLY_BEAN_MR2), so older devices
      // skip it.
      if (AccessibilityUtils.isAccessibilityEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        mActionBar.setHomeActionContentDescription(
            R.string.description_home
        );
      }
      mActionBar.setDisplayShowTitleEnabled(
          false
      );
      mActionBar.setDisplayShowCustomEnabled(
          true
      );
    }
  }

  /**
   * Copies the user's fields into the views and does nothing when user is null. With no contact,
   * the name, address and email keep their old text, the phone views are cleared, the opt-in row
   * is hidden and the toggle is not synced.
   */
  private void showProfile() {
    if (user != null) {
      if (user.getContact() != null) {
        String buffer;

        // The salutation is skipped when it is null and also when it holds the literal text
        // "null". For example, salutation "Dr", first name "F" and last name "L" gives "Dr F L".
        if (user.getContact().getSalutation() != null && !user.getContact().getSalutation().equals("null")) {
          buffer = user.getContact().getSalutation() + " " + user.getContact().getName().getFirstName() + " " + user.getContact().getName().getLastName();
        } else {
          buffer = user.getContact().getName().getFirstName() + " " + user.getContact().getName().getLastName();
        }

        nameTextView.setText(buffer);

        // When the address is null these four views are not cleared, so they keep any text they
        // had before.
        if (user.getContact().getAddress() != null) {
          lineNoTextView.setText(user.getContact().getAddress().getLineOne());
          // The trailing comma separates the city from the state view beside it; a city of "Town"
          // shows as "Town,".
          cityTextView.setText(user.getContact().getAddress().getCity() + ",");
          stateTextView.setText(user.getContact().getAddress().getState().getAbbreviation());
          pinCodeTextView.setText(user.getContact().getAddress().getZip());
        }

        emailIdTextView.setText(user.getContact().getEmail());
      }

      // The card number is blanked whenever any link in the chain is null, so a number shown on an
      // earlier resume does not remain.
      if (user.getProfile() != null && user.getProfile().getLoyaltyInformation() != null && user.getProfile().getLoyaltyInformation().getNumber() != null) {
        advantageCardNoTextView.setText(user.getProfile().getLoyaltyInformation().getNumber());
      } else {
        advantageCardNoTextView.setText("");
      }

      // Both phone views are cleared first, so a label missing from the current list cannot keep a
      // value from an earlier showing. Labels are compared without regard to case, other labels
      // are ignored, and if two entries share a label the later one wins. Area code 412, prefix
      // 555 and number 0100 show as "(412) 555-0100".
      if (user.getContact() != null && user.getContact().getTelephoneNumbers() != null && user.getContact().getTelephoneNumbers().size() > 0) {
        homeNoTextView.setText("");
        mobileNoTextView.setText("");
        for (int i = 0; i < user.getContact().getTelephoneNumbers().size(); i++) {
          if (user.getContact().getTelephoneNumbers().get(i).getLabel().equalsIgnoreCase("home")) {
            StringBuffer buffer = new StringBuffer().append("(").append(user.getContact().getTelephoneNumbers().get(i).getAreaCode()).append(") ")
                .append(user.getContact().getTelephoneNumbers().get(i).getPrefix()).append("-").append(user.getContact().getTelephoneNumbers().get(i).getNumber());
            homeNoTextView.setText(buffer);
          }
          if (user.getContact().getTelephoneNumbers().get(i).getLabel().equalsIgnoreCase("mobile")) {
            StringBuffer buffer = new StringBuffer().append("(").append(user.getContact().getTelephoneNumbers().get(i).getAreaCode()).append(") ")
                .append(user.getContact().getTelephoneNumbers().get(i).getPrefix()).append("-").append(user.getContact().getTelephoneNumbers().get(i).getNumber());
            mobileNoTextView.setText(buffer);
          }
        }
      } else {
        homeNoTextView.setText("");
        mobileNoTextView.setText("");
      }

      // Depends on the mobile view filled just above, so it must stay after the phone loop. The
      // opt-in row shows only with a displayed mobile number and a linked card.
      if (!mobileNoTextView.getText().toString().equals("") && GEApplication.isCardLinked()) {
        smsOptInLayout.setVisibility(View.VISIBLE);
        dividerForSMSoptin.setVisibility(View.VISIBLE);
      } else {
        smsOptInLayout.setVisibility(View.GONE);
        dividerForSMSoptin.setVisibility(View.GONE);
      }
      // The toggle is synced only when the user has a contact.
      if (user.getContact() != null) {
        updateSmsToggle();
      }
    }
  }

  /**
   * Sets both the checked state and the on/off background from the contact's opt-in flag.
   * getContact is read without a null check, so callers reach this only with a contact present.
   */
  private void updateSmsToggle() {
    if (user.getContact().isSmsOptInOut()) {
      smsOptInToggle.setBackgroundResource(R.drawable.ic_toggle_on);
      smsOptInToggle.setChecked(true);
    } else {
      smsOptInToggle.setBackgroundResource(R.drawable.ic_toggle_off);
      smsOptInToggle.setChecked(false);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The user is read again on every resume, so the screen shows the user GEApplication holds at
    // that moment.
    user = GEApplication.getCurrentUser();
    showProfile();
  }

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

  /**
   * getGo opens the card-or-sign-in flow. Home finishes with the same transition as the back key.
   * Every item, handled or not, is still passed to the superclass after the switch.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.getGo:
        Utils.openCardOrSignIn(
            MyProfileActivity.this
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

  /**
   * Receives clicks from the injector for the edit rows and the SMS toggle and dispatches them by
   * view id. The view is passed to GEActivity.onClick afterwards, whatever its id.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.lay_editAddress:
        Intent editAddressIntent = new Intent(
            this, EditAddressActivity.class
        );
        startActivity(
            editAddressIntent
        );
        overridePendingTransition(
            R.anim.slide_in, 2130968588
        );
        break;
      case R.id.lay_editEmail:
        Intent editEmailAddressIntent = new Intent(
            this, EditEmailAddressActivity.class
        );
        startActivity(
            editEmailAddressIntent
        );
        overridePendingTransition(
            R.anim.slide_in, 2130968588
        );
        break;
      case R.id.lay_editNumber:
        Intent editNumberIntent = new Intent(
            this, EditPhoneNumberActivity.class
        );
        startActivity(
            editNumberIntent
        );
        overridePendingTransition(
            R.anim.slide_in, 2130968588
        );
        break;
      case R.id.lay_editAdvantageCard:
        // Nothing opens when user is null. A non-empty loyalty number opens the card edit screen.
        // A null or empty number opens the card-linking screen, which slides up instead of in.
        if (user != null) {
          if (user.getProfile() != null && user.getProfile().getLoyaltyInformation() != null && user.getProfile().getLoyaltyInformation().getNumber() != null && !user.getProfile().getLoyaltyInformation().getNumber().equals("")) {
            Intent editAdvantageCardIntent = new Intent(
                this, EditAdvantageCardActivity.class
            );
            startActivity(
                editAdvantageCardIntent
            );
            overridePendingTransition(
                R.anim.slide_in, 2130968588
            );
          } else {
            Intent linkcardIntent = new Intent(
                this, LinkCardActivity.class
            );
            startActivity(
                linkcardIntent
            );
            overridePendingTransition(
                R.anim.slide_up, R.anim.remain
            );
          }
        }
        break;
      case R.id.lay_changePassword:
        Intent changePasswordIntent = new Intent(
            this, ChangePasswordActivity.class
        );
        startActivity(
            changePasswordIntent
        );
        overridePendingTransition(
            R.anim.slide_in, 2130968588
        );
        break;
      case R.id.smsOptInToggle:
        // The in-memory flag is flipped before the whole user is sent. The toggle's look is
        // re-synced when the handler answers.
        if (user.getContact().isSmsOptInOut()) {
          user.getContact().setSmsOptInOut(false);
          GeLog.logInfo("switch On", "switch On");
          smsPreferenceChanging = true;
          sendProfileUpdate(Utils.userToJson(user));
        } else {
          // Opting in to SMS requires a mobile number
          if (user.getContact().getTelephoneNumbers() == null || mobileNoTextView.getText().toString().equals("")) {
            Toast.makeText(this, R.string.mobileNoRequired, Toast.LENGTH_SHORT).show();

          } else {
            // The flag is set before sending so that usersHandler knows this request came from the
            // toggle. On the toast path above, the flag and the user stay unchanged.
            smsPreferenceChanging = true;
            user.getContact().setSmsOptInOut(true);
            GeLog.logInfo("switch Off", "switch Off");
            sendProfileUpdate(Utils.userToJson(user));
          }
        }
        break;
    }
    // This runs for every click, including the ones handled in the switch.
    super.onClick(
        v
    );
  }

  /**
   * Handles answers to sendProfileUpdate. On success it shows the saved toast, stores the
   * already-changed user through GEApplication.saveUser and re-syncs the toggle. If the request
   * came from the toggle, it also tags the new state as "on" or "off".
   */
  private final WebServiceHandler<Users> usersHandler = new WebServiceHandler<Users>() {

    @Override
    public void onResult(AsyncResult<Users> result) {
      Utils.showImageToast(R.drawable.ic_saved, MyProfileActivity.this);
      GEApplication.saveUser(user);
      updateSmsToggle();
      if (smsPreferenceChanging) {
        // The flag is cleared before tagging, so a later answer cannot tag the same change again.
        smsPreferenceChanging = false;
        AppTagging.trackSmsPreference("event.changed_sms_preference", user.getContact().isSmsOptInOut() ? "on" : "off");
      }
    }

    @Override
    public void onFailure(AsyncResult<Users> result) {
      // Failure clears the flag, restores the opt-in flag and re-syncs the toggle. No message is shown.
      if (smsPreferenceChanging) {
        smsPreferenceChanging = false;
        user.getContact().setSmsOptInOut(!user.getContact().isSmsOptInOut());
        updateSmsToggle();
      }
    }

  };

  /**
   * Finishes with the same transition pair used for the home button.
   */
  public void onBackPressed() {
    finish();
    overridePendingTransition(R.anim.open_main, R.anim.close_next);
  }

  @Override
  public CharSequence getScreenName() {
    return this.getClass().getSimpleName();
  }

}

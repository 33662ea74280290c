/*
 * Lets a signed-in user change the account email. onCreate binds the views, takes the current user
 * from GEApplication and prefills the email field. onClick validates both fields, writes the
 * lower-cased confirmed address into the user's contact and sends the serialized user to the
 * mobile user URL. updateHandler saves the user locally and records a tagging event only when the
 * returned email matches the field. The user object is changed before the request, so it holds the
 * new address even when the update fails.
 */
package com.ge.gianteagle.activity;

import android.app.ActionBar;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.pojos.User;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.utils.AccessibilityUtils;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.utils.UtilsDialog;
import com.ge.gianteagle.utils.ValidationUtils;
import com.ge.gianteagle.webapi.users.Users;
import com.ge.webservices.RequestFromWebService;
import com.ge.webservices.WebServiceHandler;
import com.ge.webservices.pojo.AsyncParams;
import com.ge.webservices.pojo.AsyncResult;

/**
 * The page name is the same string passed to trackEventDetail after a successful change.
 */
@TaggingAnnotation(channel = "my account", pageName = "my account:edit email")
public class EditEmailAddressActivity extends GEActivity {

	/**
	 * Assigned by the view injector in onCreate; reset sets it back to null.
	 */
	EditText emailEditText;
	EditText confirmEmailEditText;

	Button saveChangesButton;

	/**
	 * Set only by loadEmail, and then only when every level of the user's contact chain is
	 * present.
	 */
	private String loadedEmail;
	/**
	 * Email read from the user in onCreate; when non-null it is written into the email field after
	 * loadEmail has run.
	 */
	private String initialEmail;
	private User user;

	// *** webservice methods
	private void updateEmail(String json) {

		// Without a network nothing is sent and no message is shown, so the click has no visible
		// effect.
		if (NetworkUtils.isNetworkAvailable()) {

			// Authenticated request with three retries and a timeout setting of 3; its outcome is
			// delivered to updateHandler.
			AsyncParams param = new AsyncParams(UrlConstants.mobileUserUrl, this);
			param.setRequestType(4);
			param.setRetryCount(3);
			param.setTimeout(3);
			param.setResponseClass(Users.class);
			param.setBody(json);
			param.setAuthRequired();
			param.setTodo(R.string.PUT_USER_INFO);

			// start the async task
			final RequestFromWebService<Users> request = new RequestFromWebService<Users>(
					updateHandler, param);
			request.execute();
		}
	}

	/**
	 * Each branch ends in one of three outcomes: an error dialog, a silent no-op when the returned
	 * email differs, or a local save with a success toast.
	 */
	private final WebServiceHandler<Users> updateHandler = new WebServiceHandler<Users>() {

		@Override
		public void onFailure(AsyncResult<Users> result) {
			UtilsDialog.showMessage(EditEmailAddressActivity.this,
					getResources().getString(R.string.user_update_error_msg));

		}

		@Override
		public void onResult(AsyncResult<Users> result) {
			// A null result body is treated as a generic update error.
			if (result.getResult() != null) {
				// The server message is compared with its surrounding double quotes included, so
				// only that exact quoted string selects the failure dialog.
				if (result.getResult().getMessage() != null
						&& result.getResult().getMessage().equals("\"Failed to update user information\"")) {
					UtilsDialog.showMessage(EditEmailAddressActivity.this,
							getResources().getString(R.string.user_update_failed_error_msg));
				} else {

					if (result.getResult().getEmail() != null) {

						// The address is sent lower-cased, so the check against the current email
						// field ignores case. If the returned email differs, nothing is saved and no
						// message is shown.
						if (result.getResult().getEmail().equalsIgnoreCase(emailEditText.getText().toString())) {
							Utils.showImageToast(R.drawable.toast_check_mark,EditEmailAddressActivity.this);
							// Saves the user as already changed by onClick, which carries the
							// lower-cased new address.
							GEApplication.saveUser(user);
							if(user!=null && user.getContact()!=null) {
								Utils.saveSharedPref("user_name",user.getContact().getEmail());
							}
							final String ACTION_NAME = "event.changed_email_address";
							AppTagging.trackEventDetail(
									"my account:edit email",
									(CharSequence) ACTION_NAME);

						}
					} else {
						UtilsDialog.showMessage(EditEmailAddressActivity.this,
								getResources().getString(R.string.user_update_error_msg));
					}
				}
			} else {
				UtilsDialog.showMessage(EditEmailAddressActivity.this,
						getResources().getString(R.string.user_update_error_msg));
			}

		}

	};

	// *** end webservice methods

	private void loadEmail() {

		// The field is filled only when the application's current state is positive and the user,
		// contact and email are all non-null.
		if (GEApplication.getInstance().getCurrentState() > 0) {
			if (user != null) {
				if (user.getContact() != null) {
					if (user.getContact().getEmail() != null) {
						loadedEmail = user.getContact().getEmail();
						emailEditText.setText(loadedEmail);
					}
				}
			}
		}

	}



	@Override
	public void onBackPressed() {
		// Closes the screen with a left-to-right slide instead of the default transition.
		finish();
		overridePendingTransition(R.anim.slide_in_left_enter,
				R.anim.slide_out_right_enter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_changes:
			if (emailEditText.getText().toString().trim().length() == 0) {
				AccessibilityUtils.showMessageDialogForEditText(EditEmailAddressActivity.this,
						getString(R.string.add_new_account_email_error),
						emailEditText);
			} else if (!ValidationUtils.isValidEmail(emailEditText
					.getText())) {
				AccessibilityUtils.showMessageDialogForEditText(EditEmailAddressActivity.this,
						getString(R.string.add_new_account_invalid_email_error),
						emailEditText);
			} else if (confirmEmailEditText.getText().toString().trim()
					.length() == 0) {
				AccessibilityUtils.showMessageDialogForEditText(EditEmailAddressActivity.this,
						getString(R.string.add_new_account_confirm_email_error),
						confirmEmailEditText);
			} else if (!ValidationUtils.isValidEmail(confirmEmailEditText
					.getText())) {
				AccessibilityUtils.showMessageDialogForEditText(EditEmailAddressActivity.this,
						getString(R.string.add_new_account_confirm_email_invalid_error),
						confirmEmailEditText);
			} else if (!emailEditText
					.getText()
					.toString()
					.equalsIgnoreCase(confirmEmailEditText.getText().toString())) {
				AccessibilityUtils.showMessageDialogForEditText(EditEmailAddressActivity.this,
						getString(R.string.add_new_account_match_email_error),
						confirmEmailEditText);
			} else {
				// With no current user the click does nothing.
				if(user != null){
					Utils.hideKeyboard(this, confirmEmailEditText);
					// getContact() must be non-null here; only user is checked.
					user.getContact().setEmail(confirmEmailEditText.getText().toString().toLowerCase());

					// The whole user is serialized as the request body, not just the email.
					updateEmail(Utils.userToJson(user));

				}
			}
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setTheme(R.style.GiantEagle);
		super.setTaggedContentView(R.layout.edit_email, getClass());


		// Must follow setTaggedContentView so the injected views exist in the inflated layout.
		ButterKnife.inject(this);
		
		user = GEApplication.getCurrentUser();
		
		if (user != null) {
			// Assumes a non-null contact whenever the user is non-null.
			initialEmail = user.getContact().getEmail();
		}

		
		loadEmail();
		// action bar with back icon and custom view, no title
		final ActionBar actionBar = this.getActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setIcon(R.drawable.back_btn);
			if (AccessibilityUtils.isAccessibilityEnabled()) {
				// setHomeActionContentDescription exists only from API 18, hence the version
				// check.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
					actionBar.setHomeActionContentDescription(R.string.back);
				}
			}
			actionBar.setCustomView(R.layout.actionbar_mail);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
		}

		if (initialEmail != null) {
			emailEditText.setText(initialEmail);
		}
		

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// The keep-signed-in flag selects which of two menus is inflated.
		if (GEApplication.getKeepSignedIn()) {
			MenuInflater menuInflater = getMenuInflater();
			menuInflater.inflate(R.menu.mainactivity_menu, menu);
		} else {
			MenuInflater menuInflater = getMenuInflater();
			menuInflater.inflate(R.menu.mainactivity_sign_in_menu, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_cart:
			Utils.openCardOrSignIn(this);
			break;
		// The action-bar home icon closes the screen with the same slide as the back key.
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.slide_in_left_enter,
					R.anim.slide_out_right_enter);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public CharSequence getScreenName() {
		// The screen name is the class's simple name.
		return EditEmailAddressActivity.this.getClass().getSimpleName();
	}
}

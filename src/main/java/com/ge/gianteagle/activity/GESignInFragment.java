/*
 * Runs the two-step sign-in screen. handleClick checks the email and password fields, and signIn
 * starts a token request whose reply goes to tokenHandler. A good token is saved, and
 * fetchUserInfo then asks for the user profile, whose reply goes to usersHandler. usersHandler
 * saves the user and posts a bus event chosen by the argument flags read in onCreateView. A
 * password_change reply opens password reset with request code 2008, and onActivityResult clears
 * both fields when that screen comes back cancelled.
 */
package com.ge.gianteagle.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.loader.DataSetEngine;
import com.ge.gianteagle.pojos.GEFragmentEvents;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.utility.ServiceUtility;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.utils.UtilsDB;
import com.ge.gianteagle.utils.UtilsDialog;
import com.ge.gianteagle.utils.ValidationUtils;
import com.ge.gianteagle.webapi.users.Token;
import com.ge.gianteagle.webapi.users.Users;
import com.ge.webservices.RequestFromWebService;
import com.ge.webservices.WebServiceHandler;
import com.ge.webservices.pojo.AsyncParams;
import com.ge.webservices.pojo.AsyncResult;

/**
 * Holds the three views bound by the view injector, plus the argument flags that decide where the
 * user goes after a successful sign-in.
 */
@TaggingAnnotation(key = "my account", value = "my account:sign in")
public class GESignInFragment extends GEFragment
{
	/**
	 * Package-private so the view injector in the same package can assign and clear them.
	 */
	EditText emailEditText;
	EditText passwordEditText;
	CheckBox rememberMeCheckBox;
	
	/**
	 * Set from the isMyPerks, isShoppingHistory and isShoppingList arguments in onCreateView; all
	 * stay false when no arguments are given.
	 */
	private boolean openedFromMyPerks = false;
	private boolean openedFromShoppingHistory = false;
	private boolean openedFromShoppingList = false;
	/**
	 * Built in onCreateView and not cancelable; dismissProgress closes it only when it is showing.
	 */
	private ProgressDialog progressDialog;
	
	
	/**
	 * Sends the typed email and password as the login body; the reply arrives later in
	 * tokenHandler. The email is stored under user_name as soon as the request starts, so it is
	 * kept even when sign-in then fails.
	 */
	private void signIn()
	{
		AsyncParams params = new AsyncParams(UrlConstants.loginTokenUrl, getActivity());
		// Core parameters :
		params.setMethod(2);
		params.setServiceType(3);
		params.setResponseType(1);
		params.setRequest(Utils.loginJson(emailEditText.getText().toString(), passwordEditText.getText().toString()));
		params.setClazz(Token.class);
		RequestFromWebService<Token> webService = new RequestFromWebService<>(tokenHandler, params);
		webService.execute();
		Utils.saveSharedPref("user_name", emailEditText.getText().toString());
	}
	
	/**
	 * Looks at the error field first; only a reply with no error and a non-empty access token
	 * moves on, and a null or empty token gets the generic service error.
	 */
	private final WebServiceHandler<Token> tokenHandler = new WebServiceHandler<Token>()
	{
		@Override
		public void onResult(AsyncResult<Token> result)
		{
			if (result.getResponseData().getError() != null)
			{
				// invalid_grant shows the info dialog, and password_change opens password reset
				// with the typed email under validEmail. Any other error text gets the generic
				// message.
				if (result.getResponseData().getError().equals("invalid_grant"))
				{
					
					UtilsDialog.showInfoDialog(getActivity());
				}
				else if (result.getResponseData().getError().equals("password_change"))
				{
					startActivityForResult(new Intent(getActivity(), PasswordResetActivity.class).putExtra("validEmail", emailEditText.getText().toString()), 2008);
				}
				else
				{
					UtilsDialog.showMessage(getActivity(), getResources().getString(R.string.service_error_message));
				}
			}
			else
			{
				if (result.getResponseData().getAccessToken() != null && !result.getResponseData().getAccessToken().equals(""))
				{
					// Both tokens are stored before the user request is started, and nothing in
					// this class removes them if that request then fails.
					Utils.saveSharedPref("access_token", result.getResponseData().getAccessToken());
					Utils.saveSharedPref("refresh_token", result.getResponseData().getRefreshToken());
					fetchUserInfo();
				}
				else
					UtilsDialog.showMessage(getActivity(), getResources().getString(R.string.service_error_message));
			}
		}
		
		@Override
		public void onFailure(AsyncResult<Token> result)
		{
			UtilsDialog.showMessage(getActivity(), getResources().getString(R.string.service_error_message));
		}
	};
	
	/**
	 * Second step of sign-in: a GET-style request to the mobile user URL, marked to authenticate,
	 * whose Users reply goes to usersHandler.
	 */
	private void fetchUserInfo()
	{
		AsyncParams params = new AsyncParams(UrlConstants.mobileUserUrl, getActivity());
		// Core parameters :
		params.authenticate();
		params.setMethod(1);
		params.setServiceType(3);
		params.setResponseType(3);
		params.setClazz(Users.class);
		RequestFromWebService<Users> webService = new RequestFromWebService<>(usersHandler, params);
		webService.execute();
	}
	
	/**
	 * Finishes sign-in: closes the progress dialog, deletes the stored weekly sale object, records
	 * the remember-me choice, blanks the guest store value and saves the user before routing.
	 */
	private final WebServiceHandler<Users> usersHandler = new WebServiceHandler<Users>() {
		
		@Override public void onResult(AsyncResult<Users> result)
		{
			dismissProgress();

			UtilsDB.deleteObject("weekly_sale_object");

			GEApplication.setRememberChecked(rememberMeCheckBox.isChecked());
			Utils.saveSharedPref("primary_store_guest_user", "");
			Users users = result.getResponseData();
			GeLog.logDebug("userInfo", "compatibility token received");
			GEApplication.saveWebApiUser(users);
			// The flags are tested in this order, so if several arguments are true, My Perks wins.
			// With no linked card, My Perks and Shopping History show the menu's link card dialog
			// instead of posting an event; its request code opens the section once a card is linked.
			if (openedFromMyPerks)
			{
				if (GEApplication.isCardLinked())
					GEApplication.getBus().post(new GEFragmentEvents(1017));
				else
					UtilsDialog.showLinkCardDialog(getActivity(), true);
			}
			else if (openedFromShoppingHistory)
			{
				if (GEApplication.isCardLinked())
					GEApplication.getBus().post(new GEFragmentEvents(1023));
				else
					UtilsDialog.showLinkCardDialog(getActivity(), false);
			}
			else if (openedFromShoppingList)
				GEApplication.getBus().post(new GEFragmentEvents(1024));
			else
				GEApplication.getBus().post(new GEFragmentEvents(1025));
			// Runs on every successful path, including the ones that only show the link card
			// dialog: the data set engine restarts, then event 1021 is posted.
			DataSetEngine.restart();
			GEApplication.getBus().post(new GEFragmentEvents(1021));
			
			// The sign-in is tagged with the user's GUID, and the perks widget is asked to update.
			AppTagging.trackEvent("my account:sign in", users.getUserGUID(), "event.signin");
			ServiceUtility.sendPerksWidgetUpdate(true);
		}
		
		// Shows the generic error; the tokens saved in tokenHandler stay stored.
		@Override public void onFailure(AsyncResult<Users> result)
		{
			UtilsDialog.showMessage(getActivity(), getResources().getString(R.string.service_error_message));
		};
		
	};

	/**
	 * Shared click target for the five views wired by the injector. Event 1036 carrying the view
	 * is posted on every click before the switch, even when validation then fails.
	 */
	public void handleClick(View view)
	{
		GEApplication.getBus().post(new GEFragmentEvents(1036, 0, view));
		switch (view.getId())
		{
			// Checks stop at the first failure in this order: blank email, malformed email, blank
			// password. Each failure focuses its field with the cursor at the end. A value of only
			// spaces trims to length 0, so it counts as blank.
			case R.id.btn_SignIn:
			if (emailEditText.getText().toString().trim().length() == 0)
			{
				UtilsDialog.showMessage(getActivity(), getString(R.string.error_invalid_user_blank));
				emailEditText.requestFocus();
				emailEditText.setSelection(emailEditText.getText().length());
			}
			else if (!ValidationUtils.isValidEmail(emailEditText.getText()))
			{
				UtilsDialog.showMessage(getActivity(), getString(R.string.error_invalid_email));
				emailEditText.requestFocus();
				emailEditText.setSelection(emailEditText.getText().length());

			}
			else if (passwordEditText.getText().toString().trim().length() == 0)
			{
				UtilsDialog.showMessage(getActivity(), getString(R.string.error_invalid_pwd));
				passwordEditText.requestFocus();
				passwordEditText.setSelection(passwordEditText.getText().length());
			}
			else
			{
				// The request is started before the keyboard hides, and the click is tagged once
				// the request is sent, not when it succeeds.
				signIn();
				Utils.hideKeyboard(getActivity(), passwordEditText);
				AppTagging.trackLinkClick("my account", "my account:sign in", GEApplication.getInstance().getResources().getString(R.string.event_sign_in));
			}
			break;
			case R.id.tv_forget_password:
				startActivity(new Intent(getActivity(), PasswordResetActivity.class));
				break;
			
			// Opens registration and finishes the host activity, so going back from registration
			// does not return to this screen.
			case R.id.btn_register:
				startActivity(new Intent(getActivity(), RegisterActivity.class).putExtra("isHomeActionBar", true));
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.rightin, R.anim.leftout);

				AppTagging.trackEventDetail("registration:account information", "event.reg_signup");
				break;
			// The two label views move focus to their field and bring up the keyboard.
			case R.id.tv_tp_password:
				passwordEditText.requestFocus();
				Utils.showKeyboard(getActivity(), passwordEditText);
				break;
			case R.id.tv_tp_emailName:
				emailEditText.requestFocus();
				Utils.showKeyboard(getActivity(), emailEditText);
				break;

		}
		
	}
	
	/**
	 * Result code 0 is Activity.RESULT_CANCELED. When the password reset started with code 2008
	 * comes back that way, both fields are emptied.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 0)
		{
			if (requestCode == 2008)
			{
				emailEditText.setText("");
				passwordEditText.setText("");
			}
		}
	}
	
	/**
	 * The menu must already hold at least two items when this runs, or getItem fails; the first
	 * two are hidden on this screen.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{

		menu.getItem(0).setVisible(false);
		menu.getItem(1).setVisible(false);
		
		super.onCreateOptionsMenu(menu, inflater);
		
	}
	/**
	 * Reads the flags before anything else, builds the progress dialog, inflates and binds the
	 * layout, swaps in the signing-flow action bar and clears cartSyncing.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (getArguments() != null)
		{
			openedFromMyPerks = getArguments().getBoolean("isMyPerks", false);
			openedFromShoppingHistory = getArguments().getBoolean("isShoppingHistory",false);
			openedFromShoppingList = getArguments().getBoolean("isShoppingList",false);
		}
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(getActivity().getString(R.string.progress_bar_logging_in_message));
		progressDialog.setCancelable(false);
		View view = inflater.inflate(R.layout.fragment_sign_in, container, false);
		ButterKnife.inject(this, view);

		Utils.setupActionBar(getActivity(), R.drawable.nav_arrow, R.layout.custom_action_bar_signing_flow, R.drawable.actionbar_bg);
		setHasOptionsMenu(true);
		GeConstants.cartSyncing = false;
		return view;
	}
	
	/**
	 * Puts back the standard action bar replaced in onCreateView and clears cartSyncing again.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		GeConstants.cartSyncing = false;
		Utils.setupActionBar(getActivity(), R.drawable.back_icon, R.layout.custom_action_bar, R.drawable.header_background);
	}
	
	@Override
	public void onDestroyOptionsMenu() {
		super.onDestroyOptionsMenu();
	}
	
	/**
	 * Hides the keyboard for both fields and makes this fragment's menu items visible again.
	 */
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		Utils.hideKeyboard(getActivity(), emailEditText);
		Utils.hideKeyboard(getActivity(), passwordEditText);
		setMenuVisibility(true);
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
	}
	
	private void dismissProgress()
	{
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}


	@Override
	public void setMenuVisibility(boolean visible)
	{
		super.setMenuVisibility(visible);
	}
}

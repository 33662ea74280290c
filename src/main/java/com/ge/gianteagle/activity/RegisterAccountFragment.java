/*
 * Runs the account-information step of a sign-up flow: it inflates a form with name, address,
 * state, ZIP, email, birth date and two optional phone fields, and keeps the submit button enabled
 * only while isFormValid passes. Each text field carries a FieldTextWatcher (the phone fields use
 * formatting subclasses) that re-runs that check on every edit, and the state popup re-runs it
 * after a pick. On submit, saveRegistrationDetails copies the form into the shared TempUserDetails
 * singleton. requestPhoneMatch then asks a web service about the email and either moves the host
 * to tab 1 or shows a confirm dialog whose button leaves this screen. onResume reads
 * TempUserDetails back into the fields, so entered values survive leaving and returning to the
 * step.
 */
package com.ge.gianteagle.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.register.TabChangeListener;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.interfaces.DialogButtonClick;
import com.ge.gianteagle.modal.RegexPatterns;
import com.ge.gianteagle.pojos.Address;
import com.ge.gianteagle.pojos.EmailPreference;
import com.ge.gianteagle.pojos.EmailPreferences;
import com.ge.gianteagle.pojos.Name;
import com.ge.gianteagle.pojos.PhoneNumber;
import com.ge.gianteagle.pojos.State;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.uicomponents.CustomSubmitButton;
import com.ge.gianteagle.uicomponents.ValidationEditText;
import com.ge.gianteagle.utils.AccountUtils;
import com.ge.gianteagle.utils.DateUtils;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.utils.UtilsDialog;
import com.ge.gianteagle.webapi.Result;
import com.ge.gianteagle.webservices.GenericResponseHandler;
import com.ge.webservices.RequestFromWebService;
import com.ge.webservices.WebServiceHandler;
import com.ge.webservices.pojo.AsyncParams;
import com.ge.webservices.pojo.AsyncResult;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * The annotation supplies the tagging key and page name for this screen; requestPhoneMatch
 * separately tracks a "registration:basic information" event.
 */
@TaggingAnnotation(key="registration", value="registration:account information")
public class RegisterAccountFragment extends GEFragment implements OnClickListener, DialogButtonClick, GenericResponseHandler {

	private CheckBox emailOptInBox;
	private EditText firstNameField;
	private EditText lastNameField;
	private EditText address1Field;
	private EditText address2Field;
	private EditText cityField;
	private ValidationEditText zipField;
	private ValidationEditText emailField;
	private ValidationEditText birthDateField;
	private ValidationEditText mobilePhoneField;
	private ValidationEditText homePhoneField;
	private CustomSubmitButton submitButton;
	/**
	 * Set to true only when a state is chosen in the popup or restored from TempUserDetails, and
	 * isFormValid requires it; nothing in this class resets it to false.
	 */
	private boolean stateSelected;
	private TextView stateText;
	/**
	 * Initial date for the birth-date picker; set to today's date once in onCreateView and not
	 * updated when a date is picked.
	 */
	private int birthDay;
	private int birthMonth;
	private int birthYear;
	/**
	 * Position chosen in the state popup, used to index the state string arrays and passed to
	 * TempUserDetails so the choice can be restored.
	 */
	private int selectedStateIndex;
	private ListPopupWindow statePopup;
	private TabChangeListener tabListener;
	/**
	 * True when the fragment arguments carry isHomeActionBar; onButtonClick uses it to decide
	 * where the user goes after the confirm dialog.
	 */
	private boolean fromHomeActionBar;
	
	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException unless the host activity implements
		// TabChangeListener; requestPhoneMatch and onClick rely on tabListener to advance to the
		// next tab.
		tabListener = (TabChangeListener) activity;
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View contentView = inflater.inflate(2130903112, container, false);
		
		Bundle homeActionBar = getArguments();
		if(homeActionBar != null && homeActionBar.getBoolean("isHomeActionBar", false)){
			fromHomeActionBar = true;
		}
		emailOptInBox = (CheckBox) contentView.findViewById(R.id.emailOptInBox);
		firstNameField = (EditText) contentView.findViewById(R.id.fnEditText);
		lastNameField = (EditText) contentView.findViewById(R.id.lastNameEditText);
		address1Field = (EditText) contentView.findViewById(R.id.address1EditText);
		address2Field = (EditText) contentView.findViewById(R.id.address2EditText);
		cityField = (EditText) contentView.findViewById(R.id.cityEditText);
		zipField = (ValidationEditText) contentView.findViewById(R.id.zipEditText);
		emailField = (ValidationEditText) contentView.findViewById(R.id.emailEditText);
		birthDateField = (ValidationEditText) contentView.findViewById(R.id.dobEditText);
		mobilePhoneField = (ValidationEditText) contentView.findViewById(R.id.phoneEditText);
		// The phone watchers reformat text as it is typed, and their superclass also re-runs the
		// form check, so no separate FieldTextWatcher is added for either phone field.
		mobilePhoneField.getEditText().addTextChangedListener(new PhoneTextWatcher(
				mobilePhoneField.getEditText()));
		// Accepts ten digits with any non-digits around the groups, as long as the area code and
		// prefix do not start with 0; for example "(412) 555-1234" matches, while "(012) 555-1234"
		// does not.
		mobilePhoneField.setPattern("\\D*([1-9]\\d{2})(\\D*)([1-9]\\d{2})(\\D*)(\\d{4})\\D*");

		homePhoneField = (ValidationEditText) contentView.findViewById(R.id.homePhoneEditText);
		homePhoneField.getEditText().addTextChangedListener(new HomePhoneTextWatcher(
				homePhoneField.getEditText()));
		homePhoneField.setPattern("\\D*([1-9]\\d{2})(\\D*)([1-9]\\d{2})(\\D*)(\\d{4})\\D*");
		// Exactly five digits, with 00000 rejected by the negative lookahead.
		zipField.setPattern("^(?!00000)[0-9]{5}$");
		emailField.setPattern(RegexPatterns.EMAIL_PATTERN);
		// Only the length is checked, requiring at least ten characters; the text comes from the
		// date picker listener rather than from typing.
		birthDateField.setPattern(".{10,}");
		submitButton = (CustomSubmitButton) contentView.findViewById(R.id.submitButton);
		submitButton.setOnClickListener(this);
		
		stateText = (TextView) contentView.findViewById(R.id.stateText);
		stateText.setOnClickListener(this);
		
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), 2130903129,
				GEApplication.getInstance().getResources().getStringArray(2131296270));
		statePopup = new ListPopupWindow(getActivity());
		// Converts 300 density-independent pixels to pixels; for example, a density of 2.0 gives a
		// popup 600 px tall.
		final int height = (int) (getResources().getDisplayMetrics().density * 300);
		statePopup.setHeight(height);
		statePopup.setModal(true);
		statePopup.setAdapter(adapter);
		statePopup.setAnchorView(stateText);

		// Add field specific TextWatcher's which enable the submit button
		// when all fields are validated
		firstNameField.addTextChangedListener(new FieldTextWatcher());
		lastNameField.addTextChangedListener(new FieldTextWatcher());
		// Pressing Done or Next on the last-name keyboard opens the birth-date picker instead of
		// moving focus, and returning true consumes the action.
		lastNameField.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE||actionId==EditorInfo.IME_ACTION_NEXT) {
                   showDatePicker();
                    return true;
                }
                return false;
            }
        });
		address1Field.addTextChangedListener(new FieldTextWatcher());
		address2Field.addTextChangedListener(new FieldTextWatcher());
		cityField.addTextChangedListener(new FieldTextWatcher());
		// Done or Next on the city field opens the state popup, because the state is picked from a
		// list rather than typed.
		cityField.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE||actionId==EditorInfo.IME_ACTION_NEXT) {
                	showStatePicker();
                    return true;
                }
                return false;
            }
        });
		zipField.getEditText().addTextChangedListener(new FieldTextWatcher());
		emailField.getEditText().addTextChangedListener(new FieldTextWatcher());
		
		birthDateField.getEditText().addTextChangedListener(new FieldTextWatcher());
		birthDateField.getEditText().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                showDatePicker();
            }

        });
		// Seeds the picker's starting date with today; these three values are not touched anywhere
		// else.
		final Calendar calendar = Calendar.getInstance();
		birthYear = calendar.get(Calendar.YEAR);
		birthMonth = calendar.get(Calendar.MONTH);
		birthDay = calendar.get(Calendar.DAY_OF_MONTH);
		
		return contentView;
	}
	
	/**
	 * Shows the date picker for DOB field 
	 */
	@SuppressWarnings("deprecation")
	private void showDatePicker() {
		Utils.hideKeyboardForField(lastNameField);
		// The picked date is written into the birth-date field by this listener, whose text change
		// then fires that field's FieldTextWatcher and re-validates the form.
		final DateUtils.CardDatePickerListener dateSetListener = new DateUtils.CardDatePickerListener(birthDateField.getEditText(), mobilePhoneField.getEditText(), getActivity());
		final DatePickerDialog dp = new DatePickerDialog(getActivity(), dateSetListener, birthYear,
				birthMonth, birthDay);
		final Calendar minCalendar = Calendar.getInstance();
		Calendar maxCalendar = Calendar.getInstance();
		// Only the year is moved back, so the latest selectable birth date is exactly thirteen
		// years before today.
		maxCalendar.set(Calendar.YEAR, minCalendar.get(Calendar.YEAR) - 13);
		dp.getDatePicker().setMaxDate(maxCalendar.getTimeInMillis());
		dp.setCancelable(true);
		dp.show();
	}
	
	/**
	 * Splits numbers into area code, prefix, and main numbers
	 * 
	 * @param pn
	 *            : Object containing the information for phone to be sent back
	 *            to web services
	 * @param strPhone
	 *            : String representation of a phone number.
	 */
	private static void splitPhoneNumber(final PhoneNumber pn, final String strPhone) {
		try {
			// Strips dashes, parentheses and spaces, so "(412) 555-1234" becomes "4125551234" and
			// splits into 412, 555 and 1234. With fewer than ten digits a substring call throws,
			// the error is only logged, and any parts set before the failure stay on pn.
			String phoneNum = strPhone.replaceAll("[-() ]", "");
			phoneNum = phoneNum.trim();
			// Split up phone number
			pn.setAreaCode(phoneNum.substring(0, 3));
			pn.setPrefix(phoneNum.substring(3, 6));
			pn.setNumber(phoneNum.substring(6, 10));
			pn.setExtension("");
		} catch (Exception ex) {
			GeLog.logError("Exception", "Exception :" + ex.getMessage());
		}
	}

	/**
	 * Sends a GET to the validate-email URL with the email and a trailing slash appended, shows a
	 * progress message, and parses the response as a Result.
	 */
	private void requestPhoneMatch(String email) {
		AsyncParams asyncParams = new AsyncParams(UrlConstants.validateEmailUrl +email+"/", getActivity());
		asyncParams.setResponseType(1);
		asyncParams.setServiceType(3);
		asyncParams.setClazz(Result.class);
		asyncParams.setProgressMessage(2131231587);

		final WebServiceHandler<Result> handler = new WebServiceHandler<Result>() {
			@Override
			public void onResult(final AsyncResult<Result> result) {
				// A non-null message in the response is treated as a service error and only shows
				// the generic error text, so the step does not advance.
				if (result.getResponseData().getMessage() != null) {
					UtilsDialog.showMessage(getActivity(), getResources().getString(2131231095));
				} else if (!result.getResponseData().getResults()) { // Ok to register
					Map<String, Object> dataMap = new HashMap<String, Object>();
					dataMap.put("event.reg_account1","y");
					AppTagging.trackEventMap("registration:basic information", dataMap);
					tabListener.switchTab(1);
				} else {
					// A true result shows a confirm dialog with this fragment as the button
					// handler, so the choice is handled in onButtonClick.
					UtilsDialog.showConfirmDialog(RegisterAccountFragment.this);
				}
			}

			@Override
			public void onFailure(final AsyncResult<Result> result) {
				UtilsDialog.showMessage(getActivity(), getResources().getString(2131231095));
			}
		};
		new RequestFromWebService<Result>(handler, asyncParams).execute();
	}
	
	private void showStatePicker() {
		Utils.hideKeyboardForField(cityField);
		// The selector and the click listener are set again on each open; the listener closes over
		// the fragment, so one shared popup instance is enough.
		statePopup.setListSelector(getResources().getDrawable(2130837858));
		statePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				// Negative positions are ignored, but the form is still re-checked and the popup
				// is dismissed either way.
				if (position >= 0) {
					stateSelected = true;
					selectedStateIndex = position;
					String selectedState = getResources().getStringArray(2131296270)[position];
					stateText.setText(selectedState);
					stateText.setTextColor(getResources().getColor(2131492867));
				}
				submitButton.setEnabled(isFormValid());
				statePopup.dismiss();
			}
		});
		statePopup.show();
	}
	
	private void showMessageDialog(String message) {
		UtilsDialog.showNeutralDialog(message,getActivity(), true);
	}
	
	private void saveRegistrationDetails() {
		Name name = new Name();
		Address address = new Address();
		State state = new State();
		// The date is read as text here, converted to milliseconds, and wrapped in the
		// "/Date(millis-0500)/" JSON form with a fixed offset for the profile. setDetails still
		// gets the raw text so the field can be refilled later.
		String birthDate = birthDateField.getEditText().getText().toString();
		String emailId = emailField.getEditText().getText().toString();
		birthDate = "/Date(" + DateUtils.usDateToMillis(birthDate) + "-0500)/";
		name.setFirstName(firstNameField.getText().toString());
		name.setLastName(lastNameField.getText().toString());

		address.setLineOne(address1Field.getText().toString());
		address.setLineTwo(address2Field.getText().toString());
		address.setCity(cityField.getText().toString());
		// Looks up the display name at selectedStateIndex in a string array resource, then maps
		// that name to the abbreviation stored on the State.
		String stateDisplayValue = GEApplication.getInstance().getResources().getStringArray(2131296273)[selectedStateIndex];
		state.setName(stateDisplayValue);
		String stateValue = Utils.mapDisplayToValueReverse(stateDisplayValue);
		state.setAbbreviation(stateValue);
		address.setState(state);
		address.setZip(zipField.getEditText().getText().toString());

		EmailPreferences emailPreferences = new EmailPreferences();
		// The opt-in box's checked state is passed directly to setUnsubscribe; when checked, three
		// preference entries are added, each selected, with codes "4", "1" and "5".
		emailPreferences.setUnsubscribe(emailOptInBox.isChecked());
		if(emailOptInBox.isChecked()) {
			EmailPreference preference1 = new EmailPreference();
			preference1.setCode("4");
			preference1.setDisplayName("GetGo");
			preference1.setSelected(true);
			emailPreferences.getEmailPreferences().add(preference1);
			EmailPreference preference2 = new EmailPreference();
			preference2.setCode("1");
			preference2.setDisplayName("Giant Eagle");
			preference2.setSelected(true);
			emailPreferences.getEmailPreferences().add(preference2);
			EmailPreference preference3 = new EmailPreference();
			preference3.setCode("5");
			preference3.setDisplayName("Market District");
			preference3.setSelected(true);
			emailPreferences.getEmailPreferences().add(preference3);
		}
		
		String phone1 = "";
		String phone2 = "";
		
		// The list is cleared first so that submitting again after going back does not add the
		// same numbers twice.
		TempUserDetails.getInstance().getContact().getTelephoneNumbers().clear();
		// A phone is stored only when its field is non-empty and matches the pattern; otherwise it
		// is left out, and phone1 or phone2 stays empty for restore.
		if(!mobilePhoneField.getEditText().getText().toString().equals("")) {
			if(mobilePhoneField.matchesPattern()) {
				PhoneNumber mobilePhone = new PhoneNumber();
				mobilePhone.setLabel("Mobile");
				splitPhoneNumber(mobilePhone, mobilePhoneField.getEditText().getText().toString());
				TempUserDetails.getInstance().getContact().getTelephoneNumbers().add(mobilePhone);
				phone1 = mobilePhoneField.getEditText().getText().toString();
			}
		}
		if(!homePhoneField.getEditText().getText().toString().equals("")) {
			if(homePhoneField.matchesPattern()) {
			PhoneNumber homePhone = new PhoneNumber();
			homePhone.setLabel("Home");
			splitPhoneNumber(homePhone, homePhoneField.getEditText().getText().toString());
			TempUserDetails.getInstance().getContact().getTelephoneNumbers().add(homePhone);
			phone2 = homePhoneField.getEditText().getText().toString();
			}
		}
		
		TempUserDetails.getInstance().getProfile().setEmailPreferences(emailPreferences);
		TempUserDetails.getInstance().getContact().setName(name);
		TempUserDetails.getInstance().getContact().setEmail(emailId);
		TempUserDetails.getInstance().getContact().setAddress(address);
		TempUserDetails.getInstance().getProfile().setBirthDate(birthDate);
		
		// Keeps the plain field values and the state index, which restoreSavedDetails reads back
		// to refill the form.
		TempUserDetails.getInstance().setDetails(name.getFirstName(), name.getLastName(), birthDateField.getEditText().getText().toString(),
				emailId, address.getZip(), address.getLineOne(), address.getLineTwo(),
				address.getCity(), selectedStateIndex, phone1, phone2);
	}
	
	/**
	 * Required: first name, last name, address line one, city, a chosen state, a birth date of ten
	 * or more characters, a valid ZIP and a valid email. Address line two is not checked, and each
	 * phone must be either empty or match the phone pattern.
	 */
	private boolean isFormValid() {
		if (!AccountUtils.isEmpty(firstNameField) && (!AccountUtils.isEmpty(lastNameField)) && (!AccountUtils.isEmpty(address1Field))
				&& (!AccountUtils.isEmpty(cityField))
				&& (birthDateField.matchesPattern())
				&& (zipField.matchesPattern())
				&& (emailField.matchesPattern())
				&& (stateSelected)  && ((mobilePhoneField.getEditText().getText().toString().equals("")) || (mobilePhoneField.matchesPattern())) 
				&& ((homePhoneField.getEditText().getText().toString().equals("")) || (homePhoneField.matchesPattern()))){
				
				return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Update the fragment view with any saved details, typically when returning
	 * to fragment from a different view.
	 */
	private void restoreSavedDetails() {
		// A state index of zero or more is used as the sign that details were saved earlier;
		// otherwise the form is left as inflated.
		if (TempUserDetails.getInstance().getStateIndex() >= 0) {
			firstNameField.setText(TempUserDetails.getInstance().getFirstName());
			lastNameField.setText(TempUserDetails.getInstance().getLastName());
			// Each setText here fires that field's watcher, so the form is re-checked along the
			// way, and the phone watchers reformat the restored numbers.
			birthDateField.getEditText().setText(TempUserDetails.getInstance().getBirthDate());
			emailField.getEditText().setText(TempUserDetails.getInstance().getEmail());
			zipField.getEditText().setText(TempUserDetails.getInstance().getZip());
			address1Field.setText(TempUserDetails.getInstance().getAddressLine1());
			address2Field.setText(TempUserDetails.getInstance().getAddressLine2());
			cityField.setText(TempUserDetails.getInstance().getCity());
			mobilePhoneField.getEditText().setText(TempUserDetails.getInstance().getMobilePhone());
			homePhoneField.getEditText().setText(TempUserDetails.getInstance().getHomePhone());
			
			String stateDisplayValue = GEApplication.getInstance().getResources().getStringArray(2131296270)[TempUserDetails.getInstance().getStateIndex()];
			stateText.setText(stateDisplayValue);
			stateText.setTextColor(GEApplication.getInstance().getResources().getColor(2131492867));
			stateSelected = true;
			// This only enables the button; a form that fails the check leaves it as the watchers
			// left it.
			if(this.isFormValid()) {
				submitButton.setEnabled(true);
			}
		}
	}
	
	/**
	 * Takes in a String and formats it to be "(XXX) XXX-XXXX"
	 * 
	 */
	private class PhoneTextWatcher extends FieldTextWatcher {

		/**
		 * Text length after the previous edit; formatting happens only when the new text is
		 * longer, so deleting characters, including punctuation, is left alone.
		 */
		private int lastLength;
		private final EditText phoneField;

		public PhoneTextWatcher(final EditText phoneField) {
			super();
			this.phoneField = phoneField;
		}

		private void formatPhoneInput(final String strPhone) {
			try {
				// Rebuilds the number from its digits: typing "4125551" gives "(" then "412" then
				// ") " after the third digit, then "555" and "-" after the sixth, then "1", for
				// "(412) 555-1".
				if (strPhone.length() > lastLength) {
					String phoneNum = strPhone.replaceAll("[-() ]", "");
					final char[] numbers = phoneNum.toCharArray();
					phoneNum = "(";
					for (int i = 0; i < numbers.length; i++) {
						phoneNum += numbers[i];
						if (i == 2) {
							phoneNum += ") ";
						}
						if (i == 5) {
							phoneNum += "-";
						}
					}
					if (!phoneNum.equalsIgnoreCase(phoneField.getText().toString())) {
						// The watcher is detached around setText so that its own change does not
						// call afterTextChanged again, and the cursor is then moved to the end of
						// the new text.
						phoneField.removeTextChangedListener(this);
						phoneField.setText(phoneNum);
						phoneField.addTextChangedListener(this);
						phoneField.setSelection(phoneField.getText().toString().length());
					}
				}
				lastLength = phoneField.getText().toString().length();
			} catch (final Exception ex) {
				GeLog.logError("Exception", "Exception :" + ex.getMessage());
			}
		}

		@Override
		public void afterTextChanged(final Editable arg0) {
			// The superclass call re-runs the form check before the text is reformatted.
			super.afterTextChanged(arg0);
			formatPhoneInput(phoneField.getText().toString());
			// When the field is cleared, the mobile field's valid indicator is set to a fixed
			// image.
			if(arg0.toString().equals(""))
			mobilePhoneField.getValidIndicator().setImageResource(2130837805);
		}

		@Override
		public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
		}

		@Override
		public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		}
	}
	
	/**
	 * Takes in a String and formats it to be "(XXX) XXX-XXXX"
	 * 
	 */
	private class HomePhoneTextWatcher extends FieldTextWatcher {

		/**
		 * Works the same as PhoneTextWatcher.lastLength, but is tracked separately for the home
		 * phone field.
		 */
		private int lastLength;
		private final EditText phoneField;

		public HomePhoneTextWatcher(final EditText phoneField) {
			super();
			this.phoneField = phoneField;
		}

		private void formatPhoneInput(final String strPhone) {
			try {
				// Uses the same formatting as PhoneTextWatcher, for example "4125551234" becomes
				// "(412) 555-1234".
				if (strPhone.length() > lastLength) {
					String phoneNum = strPhone.replaceAll("[-() ]", "");
					final char[] numbers = phoneNum.toCharArray();
					phoneNum = "(";
					for (int i = 0; i < numbers.length; i++) {
						phoneNum += numbers[i];
						if (i == 2) {
							phoneNum += ") ";
						}
						if (i == 5) {
							phoneNum += "-";
						}
					}
					if (!phoneNum.equalsIgnoreCase(phoneField.getText().toString())) {
						phoneField.removeTextChangedListener(this);
						phoneField.setText(phoneNum);
						phoneField.addTextChangedListener(this);
						phoneField.setSelection(phoneField.getText().toString().length());
					}
				}
				lastLength = phoneField.getText().toString().length();
			} catch (final Exception ex) {
				GeLog.logError("Exception", "Exception :" + ex.getMessage());
			}
		}

		@Override
		public void afterTextChanged(final Editable arg0) {
			super.afterTextChanged(arg0);
			formatPhoneInput(phoneField.getText().toString());
			// When the field is cleared, the home phone field's valid indicator is set to a fixed
			// image.
			if(arg0.toString().equals(""))
			homePhoneField.getValidIndicator().setImageResource(2130837805);
		}

		@Override
		public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

		}

		@Override
		public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		}
	}
	
	/**
	 * Shared by every field, and its only job is to keep the submit button's enabled state in step
	 * with isFormValid after any edit.
	 */
	private class FieldTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(final Editable arg0) {
			// Compares by reference to tell whether this edit came from the ZIP field; shorter ZIP
			// text sets an accessibility description, which is not cleared again here.
			if (arg0 == zipField.getEditText().getText() && zipField.getEditText().length() < 5) {
				zipField.setContentDescription("Should have more than 4 digits");
			}
			submitButton.setEnabled(isFormValid());
		}

		@Override
		public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
		}

		@Override
		public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		}
	}
	
	@Override
	public void onPause() {
		// Hides the keyboard before the fragment pauses, using the first-name field as the token
		// source.
		Utils.hideKeyboard(getActivity(), firstNameField);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refills the form from TempUserDetails every time the fragment becomes visible, not only
		// on first creation.
		restoreSavedDetails();
	}

	@Override
	public void onClick(final View arg0) {
		switch (arg0.getId()) {
			case R.id.submitButton:
				// Nothing happens without a valid form and a network connection. Details are saved
				// before the email check, so TempUserDetails is filled whether or not the check
				// lets the user continue.
				if (isFormValid() && NetworkUtils.isNetworkAvailable()) {
					saveRegistrationDetails();
					String email = emailField.getEditText().getText().toString();
					if(!email.equals("")) {
						requestPhoneMatch(email);
					} else {
						tabListener.switchTab(1);
					}
				}
				break;
			case R.id.stateText:
				showStatePicker();
				break;
		}
	}

	@Override
	public void onButtonClick(int whichButton) {
		// Both branches finish the host activity. A user who came from the home action bar goes
		// back to the home screen with clear-top and registration extras; anyone else goes to
		// sign-in.
		if(fromHomeActionBar){
			getActivity().finish();
			Intent intent = new Intent(getActivity(), GEHomeScreenActivity.class);
			intent.putExtra("isFromRegistration", true);
			intent.putExtra("fragmentPosition", -2);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			getActivity().finish();
			startActivity(new Intent(getActivity(), SignInActivity.class));
		}
	}

	@Override
	public void onSuccess(Object successResponse, String successFlag) {
		// Only the "successFromPhoneMatch" flag triggers another email check, using the current
		// email field text.
		if(successFlag.equalsIgnoreCase("successFromPhoneMatch")) {
			requestPhoneMatch(emailField.getEditText().getText().toString());
		}
	}

	@Override
	public void onFailure(String errorResponse, int responseCode) {
		// For that one response code the server's text is shown directly; for other codes, the
		// generic error appears only when the text contains "Exception", and any other failure
		// shows nothing.
		if(responseCode == 11134) {
			showMessageDialog(errorResponse);
		} else if(errorResponse.contains("Exception")) {
			UtilsDialog.showMessage(getActivity(), getResources().getString(2131231095));
		}
		
	}
}

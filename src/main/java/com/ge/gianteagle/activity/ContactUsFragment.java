/*
 * Shows contact options: call buttons for the favourite store and its pharmacy, and links for
 * jobs, online support, app download and a feedback site. onCreateView shows store info only for a
 * kept-signed-in user with a favourite store and a network connection. In that case it requests
 * the store's location, and locationHandler fills both phone numbers from the response. onClick
 * posts each tap to the event bus before acting on it. A flag set in onCreateView lets onResume
 * post one refresh event once the user becomes kept signed in.
 */
package com.ge.gianteagle.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.pojos.GEActivityEvents;
import com.ge.gianteagle.pojos.GEFragmentEvents;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.utils.AccessibilityUtils;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.utils.UtilsDialog;
import com.ge.gianteagle.webapi.storesearch.Location;
import com.ge.gianteagle.webapi.storesearch.TelephoneLocation;
import com.ge.webservices.RequestFromWebService;
import com.ge.webservices.WebServiceHandler;
import com.ge.webservices.pojo.AsyncParams;
import com.ge.webservices.pojo.AsyncResult;

/**
 * <p>
 * Provides options to call or find information about the user's store.
 */

@TaggingAnnotation(channel = "contact us", pageName = "contact us:contact us")
public class ContactUsFragment extends GEFragment {

    /**
     * Package-visible so the view injector can assign them.
     */
    RelativeLayout myStoreLayout;
    RelativeLayout myPharmacyLayout;
    TextView myStoreNumberValueTextView;
    TextView myPharmacyNumberValueTextView;
    TextView myStoreNameTextView;
    /**
     * True when the fragment was created without keep-signed-in; cleared after its single event in
     * onResume.
     */
    private boolean pendingLoginRefresh;

    private final WebServiceHandler<Location> locationHandler = new WebServiceHandler<Location>() {

        @Override
        public void onResult(AsyncResult<Location> result) {

            // A null response ends silently, leaving the numbers blank and their rows inactive.
            if (result.getResponseData() != null) {

                Location location = result.getResponseData();
                if (location.getTelephoneNumbers() != null) {

                    // An entry tagged "Main" fills the store number and one tagged "Pharmacy"
                    // fills the pharmacy number; if several share a tag the last wins, and entries
                    // without a location are skipped.
                    for (int i = 0; i < location.getTelephoneNumbers().size(); i++) {

                        TelephoneLocation telephoneLocation = location.getTelephoneNumbers().get(i).getLocation();
                        if (telephoneLocation != null) {
                            if (telephoneLocation.getItem2().equals("Main")) {

                                String phoneNumber = location.getTelephoneNumbers().get(i).getDisplayNumber();
                                myStoreNumberValueTextView.setText(formatPhoneNumber(phoneNumber));
                                // The content description prefixes the formatted number with its
                                // label for screen readers.
                                myStoreNumberValueTextView.setContentDescription(GEApplication.getInstance().getString(R.string.my_store) + " " + formatPhoneNumber(phoneNumber));
                            }
                            if (telephoneLocation.getItem2().equals("Pharmacy")) {

                                String phoneNumber = location.getTelephoneNumbers().get(i).getDisplayNumber();
                                myPharmacyNumberValueTextView.setText(formatPhoneNumber(phoneNumber));
                                myPharmacyNumberValueTextView.setContentDescription(GEApplication.getInstance().getString(R.string.my_pharmacy) + " " + formatPhoneNumber(phoneNumber));
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(AsyncResult<Location> result) {

            UtilsDialog.showMessage(getActivity(), GEApplication.getInstance().getString(R.string.default_error_message));
        }
    };

    /**
     * <p>
     * Formats a ten digit phone number as xxx-xxx-xxxx.
     *
     * @param phoneNumber : store phone number.
     * @return phone number : formatted phone number.
     */
    private String formatPhoneNumber(String phoneNumber) {

        if (phoneNumber != null) {

            // Only exactly ten characters are reformatted: "1234567890" becomes "123-4567890",
            // then inserting at 7 (after the first dash) gives "123-456-7890". Other lengths come
            // back unchanged.
            if (phoneNumber.length() == 10) {

                GeLog.logInfo("tel number before", "" + phoneNumber);

                StringBuilder mSb = new StringBuilder(phoneNumber);
                mSb.insert(3, '-');
                mSb.insert(7, '-');
                GeLog.logInfo("tel number after", "" + mSb.toString());
                phoneNumber = mSb.toString();
            }
        } else {
            phoneNumber = null;
        }
        return phoneNumber;
    }

    /**
     * <p>
     * To request store location details.
     */
    private void loadStoreLocation() {
        // Uses the favourite store id from GeConstants; the reply is parsed as a Location and read
        // by locationHandler.
        AsyncParams params = new AsyncParams(UrlConstants.locationUrl + "?id=" + GeConstants.geFavouriteStoreId + "&document=extended", getActivity());
        params.setResponseFormat(3);
        params.setResponseClass(Location.class);
        params.setAuthType(3);
        new RequestFromWebService<>(locationHandler, params).execute();
    }

    /**
     * <p/>
     * Hides all the my store information.
     */
    private void hideStoreInfo() {
        // Hiding both rows means neither call option can be tapped.
        this.myStoreNameTextView.setVisibility(View.GONE);
        this.myStoreNumberValueTextView.setVisibility(View.GONE);
        this.myStoreLayout.setVisibility(View.GONE);
        this.myPharmacyLayout.setVisibility(View.GONE);
    }

    /**
     * <p/>
     * Open Play store.
     */
    private void openPlayStore() {
        final String appPackageName = "com.gianteagle.android";
        try {
            // Tries the store app first; when no activity handles that URI, the same listing opens
            // as a web page.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    public void onClick(View view) {

        // Every tap, including ids not handled below, is posted with code 1036 before the switch.
        GEApplication.getBus().post(new GEFragmentEvents(1036, 0, view));
        switch (view.getId()) {
            case R.id.myStoreRelativeLayout:
                // An empty number means the location request never filled it, so the tap does
                // nothing; otherwise the trimmed number, tagging label and page name go to the
                // call dialog.
                if (!this.myStoreNumberValueTextView.getText().toString().equals("")) {
                    String label = GEApplication.getInstance().getResources().getString(R.string.tag_omniture_eventName_callmystore);
                    UtilsDialog.showCallDialog(this.getActivity(), this.myStoreNumberValueTextView.getText().toString().trim(), label, "contact us:contact us",false);
                }
                break;
            case R.id.myPharmacyRelativeLayout:
                if (!this.myPharmacyNumberValueTextView.getText().toString().equals("")) {
                    String label = GEApplication.getInstance().getResources().getString(R.string.tag_omniture_eventName_callmypharmacy);
                    UtilsDialog.showCallDialog(this.getActivity(), this.myPharmacyNumberValueTextView.getText().toString().trim(), label, "contact us:contact us",false);
                }
                break;
            case R.id.jobs:
                AccessibilityUtils.announce(view, GEApplication.getInstance().getResources().getString(R.string.str_link_jobs));
                Utils.openUrl(ContactUsFragment.this.getActivity(), "http://jobs.grocer.example");
                break;
            case R.id.getSupportOnline:
                Intent intent = new Intent(ContactUsFragment.this.getActivity(), GiantEagleWebViewActivity.class);
                intent.putExtra("pageURL", "https://account.grocer.example/Contact");
                ContactUsFragment.this.startActivity(intent);
                // Runs after startActivity so the new screen slides in from the left.
                ContactUsFragment.this.getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            case R.id.imageLayoutGoogleplay:
                AccessibilityUtils.announce(view, GEApplication.getInstance().getResources().getString(R.string.str_link_download_app));
                openPlayStore();
                break;
            case R.id.imageLayoutAmazon:
                Intent webIntent = new Intent(ContactUsFragment.this.getActivity(), GiantEagleWebViewActivity.class);
                webIntent.putExtra("pageURL", "https://www.shopperfeedback.example ");
                ContactUsFragment.this.startActivity(webIntent);
                ContactUsFragment.this.getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            case R.id.findAStoreTextView:
                startActivity(new Intent(getActivity(), ContactUsActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Same index-1 icon swap and size guard as in ContactUsActivity.
        if (menu.size() > 1) {
            menu.getItem(1).setIcon(R.drawable.location_pin_selector);
        }
        super.onCreateOptionsMenu(menu,inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Utils.setupActionBar(getActivity(), R.drawable.header_logo_selector, 2130903064, R.drawable.drawable_actionbar_background);
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        ButterKnife.inject(this, view);

        // Set before the branches below, so a later sign-in can be detected in onResume.
        pendingLoginRefresh = !GEApplication.getKeepSignedIn();

        if (GEApplication.getKeepSignedIn()) {

            if (GeConstants.geFavouriteSet) {
                // Cleared so the call row stays inactive until locationHandler fills a number.
                myStoreNumberValueTextView.setText("");
                myStoreNameTextView.setText(GeConstants.geFavouriteStoreName);

                if (NetworkUtils.isNetworkAvailable()) {
                    loadStoreLocation();
                } else {
                    // Offline, the whole block is hidden rather than showing a name without a
                    // number.
                    hideStoreInfo();
                }
            } else {
                hideStoreInfo();
            }
        } else {
            hideStoreInfo();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips unregistering when no bus exists.
        if (GEApplication.getBus() != null) {
            GEApplication.getBus().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Example: created while not kept signed in, the flag is true; after signing in elsewhere
        // and returning, onResume posts event 1014 once and clears the flag, so later resumes post
        // nothing.
        if (pendingLoginRefresh && GEApplication.getKeepSignedIn()) {

            pendingLoginRefresh = false;
            GEApplication.getBus().post(new GEActivityEvents(1014));
        }
    }
}

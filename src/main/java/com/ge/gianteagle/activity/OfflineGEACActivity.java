/*
 * Full-screen offline sign-in error page with its action bar hidden. Intent extras pick the
 * message text and whether "try again" is visible, and analytics are tagged under "offline:geac"
 * or "offline:no geac" depending on keep-signed-in and card-linked state. For those users it can
 * also show a stored Base64 image and heading. It can only be left by logging out, which returns
 * to the home screen with sign-in requested, or by trying again once connected; both paths clear
 * Utils.offlineScreenShown and GeConstants.startedOffline.
 */
package com.ge.gianteagle.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.Utils;

/*
* This class is to show offline SSO screen
*/
public class OfflineGEACActivity extends GEActivity {
    /**
     * authImage, headerText and subtitleText are shown and hidden together by setViewsVisibility.
     */
    private ImageView authImage;
    private TextView headerText;
    private TextView subtitleText;
    private TextView messageView;
    private Button logoutButton;
    private TextView tryAgainView;

    /**
     * Method to hide/show the views based on Guest User/Registered User
     *
     * @param visibility
     */
    private void setViewsVisibility(int visibility) {
        authImage.setVisibility(visibility);
        subtitleText.setVisibility(visibility);
        headerText.setVisibility(visibility);
    }

    /**
     * Called when the activity is created; shows the message for the session expiry scenario
     * passed in the intent and tags it
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_offline_geac);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        // Looked up before the extras are read, because the session-expired branch sets its
        // visibility.
        tryAgainView = (TextView) findViewById(R.id.textViewTryAgain);

        messageView = (TextView) findViewById(R.id.textViewOfflineMessage);
        headerText = (TextView) findViewById(R.id.textViewOfflineHeader);
        subtitleText = (TextView) findViewById(R.id.textViewOfflineSubtitle);

        // Both extras must be present; otherwise the message keeps its layout text, no error is
        // tagged, and try again keeps its layout visibility.
        if (getIntent().hasExtra("session_expired") && getIntent().hasExtra("session_expire_scenario")) {
            // An expired session hides try again, so logging out is the only way off the screen.
            if (getIntent().getBooleanExtra("session_expired", false)) {
                tryAgainView.setVisibility(View.GONE);
            } else {
                tryAgainView.setVisibility(View.VISIBLE);
            }

            // Scenarios 1 to 4 each tag a link and an error and set the message; 0, the default
            // when the extra is missing, or any other value does nothing.
            switch (getIntent().getIntExtra("session_expire_scenario", 0)) {
                case 1:
                    // Tags go under "geac" only when keep-signed-in and card-linked are both on.
                    // Otherwise they go under "no geac".
                    if (GEApplication.getKeepSignedIn() && GEApplication.isCardLinked()) {
                        AppTagging.trackLinkName("offline:geac", "geac:error in login process");
                        // The error_code extra is appended to the error text, for example 403
                        // gives "access token expired_403"; without the extra it falls back to
                        // 401.
                        AppTagging.trackError("offline:geac", Utils.getSharedPref("guid", ""), "access token expired_" + getIntent().getIntExtra("error_code", 401));
                    } else {
                        AppTagging.trackLinkName("offline:no geac", "no geac:error in login process");
                        AppTagging.trackError("offline:no geac", Utils.getSharedPref("guid", ""), "access token expired_" + getIntent().getIntExtra("error_code", 401));

                    }
                    messageView.setText(R.string.token_expired_msg);
                    break;

                case 2:
                    if (GEApplication.getKeepSignedIn() && GEApplication.isCardLinked()) {
                        AppTagging.trackLinkName("offline:geac", "geac:no server");
                        AppTagging.trackError("offline:geac", Utils.getSharedPref("guid", ""), "server error_" + getIntent().getIntExtra("error_code", 500));
                    } else {
                        AppTagging.trackLinkName("offline:no geac", "no geac:no server");
                        // The server case falls back to error code 500, so a missing code gives
                        // "server error_500".
                        AppTagging.trackError("offline:no geac", Utils.getSharedPref("guid", ""), "server error_" + getIntent().getIntExtra("error_code", 500));

                    }
                    messageView.setText(R.string.sign_in_issue_msg);
                    break;
                case 3:
                    if (GEApplication.getKeepSignedIn() && GEApplication.isCardLinked()) {
                        AppTagging.trackLinkName("offline:geac", "geac:no internet");
                        AppTagging.trackError("offline:geac", Utils.getSharedPref("guid", ""), "no internet");
                    } else {
                        AppTagging.trackLinkName("offline:no geac", "no geac:no internet");
                        AppTagging.trackError("offline:no geac", Utils.getSharedPref("guid", ""), "no internet");
                    }

                    messageView.setText(R.string.no_internet_msg);
                    break;
                case 4:
                    if (GEApplication.getKeepSignedIn() && GEApplication.isCardLinked()) {
                        AppTagging.trackLinkName("offline:geac", "geac:session expired");
                        AppTagging.trackError("offline:geac", Utils.getSharedPref("guid", ""), "refresh token expired_" + getIntent().getIntExtra("error_code", 400));
                    } else {
                        AppTagging.trackLinkName("offline:no geac", "no geac:session expired");
                        // Scenario 4 shares the token-expired message with scenario 1 but defaults
                        // the code to 400.
                        AppTagging.trackError("offline:no geac", Utils.getSharedPref("guid", ""), "refresh token expired_" + getIntent().getIntExtra("error_code", 400));
                    }
                    messageView.setText(R.string.token_expired_msg);
                    break;
                default:
                    break;

            }

        }

        // Looked up after the intent handling but before setViewsVisibility is called, which needs
        // all three views set.
        authImage = (ImageView) findViewById(R.id.imageViewOffline);
        if (GEApplication.getKeepSignedIn() && GEApplication.isCardLinked()) {

            AppTagging.trackScreenView("offline:geac");
            String image = Utils.getSharedPref("authenticatedImage", null);
            // A missing or empty stored image hides the picture and both heading texts, even for a
            // registered user.
            if (image == null || "".equals(image)) {
                setViewsVisibility(View.GONE);
            } else {

                setViewsVisibility(View.VISIBLE);
                byte[] imageByteArray = Base64.decode(image, Base64.DEFAULT);
                // BitmapFactory returns null if the decoded bytes are not a valid image, and
                // setImageBitmap(null) then leaves the view empty.
                Bitmap bm = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
                authImage.setImageBitmap(bm);
            }

        } else { //Hide these views for guest user.
            AppTagging.trackScreenView("offline:no geac");
            setViewsVisibility(View.GONE);
        }

        logoutButton = (Button) findViewById(R.id.buttonLogOut);
        // Both views route to onClick below, which first passes the click to the superclass.
        logoutButton.setOnClickListener(this);
        tryAgainView.setOnClickListener(this);

    }

    /**
     * Called when there is a click on the view.
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.buttonLogOut:
                // Captured once, before Utils.logout, so both logout tags use the same group
                // whatever logout changes. Here only card-linked decides the group, unlike
                // onCreate.
                boolean isRegisteredUser = false;
                if (GEApplication.isCardLinked()) { //this is for Registered User
                    isRegisteredUser = true;
                    AppTagging.trackLinkName("offline:geac", "geac:logout");
                } else { //Guest User
                    AppTagging.trackLinkName("offline:no geac", "no geac:logout");
                }
                Utils.offlineScreenShown = false;
                GeConstants.startedOffline = false;
                // Stores "0" as the last web API request time before logging out.
                Utils.saveSharedPref(GeConstants.webApiLastRequestTimeKey, "0");
                Utils.logout();
                if (isRegisteredUser) { //this is for Registered User
                    AppTagging.trackEventDetail("offline:geac", "event.logout");
                } else { //Guest User
                    AppTagging.trackEventDetail("offline:no geac", "event.logout");
                }
                Intent intent = new Intent(OfflineGEACActivity.this, GEHomeScreenActivity.class);
                // CLEAR_TOP removes the activities above an existing home screen, this one
                // included, instead of stacking a new home screen on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                // Tells the home screen to go on to sign-in.
                intent.putExtra("ge_widget_to_signin", true);
                startActivity(intent);

                break;
            case R.id.textViewTryAgain:
                if (GEApplication.isCardLinked()) {
                    AppTagging.trackLinkName("offline:geac", "geac:try again");
                } else {//Guest User
                    AppTagging.trackLinkName("offline:no geac", "no geac:try again");
                }

                // This check takes no context, unlike NetworkUtils.isNetworkAvailable used on the
                // network error screens.
                if (NetworkUtils.isConnected()) {
                    // The flags are cleared after finish(), which does not stop the rest of the
                    // method from running.
                    finish();
                    Utils.offlineScreenShown = false;
                    GeConstants.startedOffline = false;

                } else {
                    Toast.makeText(getApplicationContext(),
                            R.string.no_internet, Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * Disabling Back button for this Activity
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public CharSequence getScreenName() {
        // Returns null rather than a name for this screen.
        return null;
    }
}

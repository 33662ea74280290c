/*
 * Shows the first-run welcome screen and leaves for the home screen once the user skips, signs in,
 * registers or is already signed in. onCreate checks the "isFirst" preference and either shows
 * WelcomePageFragment or forwards straight to home. While resumed, the activity is registered on
 * the event bus. It receives the fragment's click events and sends them to onClick. Results from
 * the sign-in and registration screens, launched by the fragment with request codes 100 and 140,
 * also lead to goToHome.
 */
package com.ge.gianteagle.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.pojos.GEFragmentEvents;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.webservices.GenericResponseHandler;
import com.squareup.otto.Subscribe;

@TaggingAnnotation(key= "home", value = "home:welcome")
public class TutorialActivity extends GEActivity implements GenericResponseHandler {

    private WelcomePageFragment welcomeFragment;

    public TutorialActivity() {
        // The fragment is built once per activity instance and reused by initContent.
        welcomeFragment = new WelcomePageFragment();
    }


    @Override
    public void onSuccess(Object object, String message) {

    }

    @Override
    public void onFailure(String error, int errorcode) {

    }

    public void skipTutorial() {
        goToHome();
    }

    @Override
    public CharSequence getScreenName() {
        return this.getClass().getSimpleName();
    }

    @Subscribe
    public void onActivityEvents(GEFragmentEvents taskType) {
        switch (taskType.getTodo()) {
            case 1036:
                if (taskType.getView() != null) {
                    onClick(taskType.getView());
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for these two requests goes home, whether the user completed or cancelled
        // sign-in or registration.
        if (requestCode == 100 || requestCode == 140) {
            goToHome();
        }
    }

    private void goToHome() {
        startActivity(new Intent(TutorialActivity.this, GEHomeScreenActivity.class));
        overridePendingTransition(2130968587, 2130968588);
        // Finishing keeps the tutorial off the back stack.
        finish();
    }

    private void initContent() {
        // A LOGINSUCCESSFUL extra skips the welcome fragment entirely.
        if (getIntent().hasExtra("LOGINSUCCESSFUL")) {
            goToHome();
        } else {
                getFragmentManager().beginTransaction().replace(R.id.mainContent, welcomeFragment, "content").commit();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the same preference test the splash uses, so a tutorial opened after setup has
        // finished goes straight to home.
        if(Utils.getSharedPref("isFirst", "first").equalsIgnoreCase("first")) {
            getWindow().getDecorView().setBackgroundColor(Color.WHITE);
            if(getActionBar() != null) {
                getActionBar().hide();
            }
            setTaggedContentView(R.layout.lyt_tutorial, this.getClass());
            ButterKnife.inject(this);
            initContent();
        } else {
            startActivity(new Intent(this, GEHomeScreenActivity.class));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause means fragment events are only
        // handled while the activity is in the foreground.
        GEApplication.getBus().register(this);

        // A user who is already kept signed in, for example after returning from sign-in, leaves
        // for home on resume.
        if (GEApplication.getKeepSignedIn())
            goToHome();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(GEApplication.getBus() != null) {
            GEApplication.getBus().unregister(this);
        }
    }
}

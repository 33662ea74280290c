package com.ge.gianteagle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.pojos.GEFragmentEvents;
import com.ge.gianteagle.tagging.AppTagging;

import java.util.HashMap;
import java.util.Map;

public class WelcomePageFragment extends GEFragment implements View.OnClickListener {

    Map<String, Object> attributes = new HashMap<>();

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        // Posted before the switch, so every click, including ids not handled below, reaches the
        // host through the bus.
        GEApplication.getBus().post(new GEFragmentEvents(1036, 0, v));
        switch (id) {
            case R.id.skipTutorial:
                ((TutorialActivity) getActivity()).skipTutorial();
                AppTagging.trackLinkClick("welcome screen", "home:welcome", "welcome:skip for now");
                AppTagging.trackNotLoggedIn("home:welcome");
                break;
            case R.id.signInButton:

                if (GEApplication.getKeepSignedIn()) {
                    // A user already signed in only sees a message, but the tagging and transition
                    // below still run.
                    Toast.makeText(getActivity(), 2131231584, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent1 = new Intent(getActivity(), SignInActivity.class);
                    // Started from the activity rather than the fragment, so request code 100 is
                    // delivered to TutorialActivity.onActivityResult.
                    getActivity().startActivityForResult(intent1, 100);
                }
                AppTagging.trackLinkClick("welcome screen", "home:welcome", "welcome:sign in");
                getActivity().overridePendingTransition(R.anim.fade_in_150, R.anim.fade_out_250);
                break;

            case R.id.signUpButton:
                Intent intent = new Intent(getActivity(), RegisterActivity.class);
                // Request code 140 likewise returns to TutorialActivity, which goes home on any
                // result.
                getActivity().startActivityForResult(intent, 140);
                getActivity().overridePendingTransition(R.anim.fade_in_150, R.anim.fade_out_250);
                AppTagging.trackLinkClick("welcome screen", "home:welcome", "welcome:sign up");
                AppTagging.trackEventDetail("registration:account information",
                        (CharSequence) "event.reg_signup");
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflating with a null root means layout parameters set on the layout's root view are not
        // applied.
        View view = inflater.inflate(R.layout.lyt_welcome, null);
        // Binds the button click listeners through the generated injector.
        ButterKnife.inject(this, view);
        return view;
    }
}

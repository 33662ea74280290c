/*
 * Shows the result of a registration that ended without a card, reusing the card result layout
 * with the no card message. The arguments are read once, when the view is made, and they decide
 * what Continue does. Continue always finishes the host activity, and after a home menu entry it
 * also starts the home screen.
 */
package com.ge.gianteagle.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.GEFragment;
import com.ge.gianteagle.activity.GEHomeScreenActivity;

/**
 * Registration step 7: the account is made without a card. Continue returns home when the screen
 * was entered from the home menu, and otherwise closes it.
 */
public class CardNotRegisteredFragment extends GEFragment implements View.OnClickListener {

    /**
     * Set from the isHomeActionBar argument. It stays false when the fragment has no arguments, so
     * Continue then only closes the screen.
     */
    private boolean homeActionBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_register_card_result, container, false);
        if (getArguments() != null) {
            homeActionBar = getArguments().getBoolean("isHomeActionBar", false);
        }
        ((TextView) view.findViewById(R.id.register_result_message)).setText(R.string.register_no_card);
        view.findViewById(R.id.register_result_continue).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The host activity is finished before the home screen starts. FLAG_ACTIVITY_CLEAR_TOP
        // brings forward a home screen already in the task and clears the activities above it,
        // opening it at position 0.
        getActivity().finish();
        if (homeActionBar) {
            startActivity(new Intent(getActivity(), GEHomeScreenActivity.class)
                    .putExtra("isFromRegistration", true)
                    .putExtra("fragmentPosition", 0)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }
}

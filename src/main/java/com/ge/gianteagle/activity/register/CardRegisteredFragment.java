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
import com.ge.gianteagle.utils.Utils;

/**
 * Registration steps 5 and 6: the account is made and a card is on it. REGISTERED_NEW_CARD
 * (step 6) only changes the message. Continue ends registration the way the screen was entered:
 * from the home menu it returns home, for a guest who asked for the card it opens the card,
 * otherwise it closes.
 */
public class CardRegisteredFragment extends GEFragment implements View.OnClickListener {

    private boolean homeActionBar;
    private boolean guestUserAdvantageCard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_register_card_result, container, false);
        boolean newCard = false;
        if (getArguments() != null) {
            homeActionBar = getArguments().getBoolean("isHomeActionBar", false);
            guestUserAdvantageCard = getArguments().getBoolean("GUESTUSERADVANTAGECARD", false);
            newCard = getArguments().getBoolean("REGISTERED_NEW_CARD", false);
        }
        ((TextView) view.findViewById(R.id.register_result_message)).setText(
                newCard ? R.string.register_new_card_registered : R.string.register_card_registered);
        view.findViewById(R.id.register_result_continue).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (homeActionBar) {
            getActivity().finish();
            startActivity(new Intent(getActivity(), GEHomeScreenActivity.class)
                    .putExtra("isFromRegistration", true)
                    .putExtra("fragmentPosition", 0)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else if (guestUserAdvantageCard) {
            Utils.openAdvantageCard(getActivity());
            getActivity().finish();
        } else {
            getActivity().finish();
        }
    }
}

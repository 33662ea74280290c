/*
 * Shows the signed-in user's account screen and reacts to its profile, club, subscription, receipt
 * and logout views. Clicks reach onClick through the view injector, which first reports every
 * click on the event bus and then either opens an activity or posts a further bus event. Receipts
 * need a linked card; without one, a dialog offers linking, and the result comes back through
 * onActivityResult with request code 2005, which retries openReceipts. The action bar is set up in
 * onCreateView and set again in onDestroy, and onResume refreshes the store labels from a shared
 * constant.
 */
package com.ge.gianteagle.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.eAdvantage.EReceiptsActivity;
import com.ge.gianteagle.pojos.GEFragmentEvents;
import com.ge.gianteagle.pojos.User;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.utility.ServiceUtility;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.utils.ValidationUtils;

@TaggingAnnotation(section = "my account", pageName = "my account:my account")
public class GEMyAccountFragment extends GEFragment {

    /**
     * Bound to R.id.loyalty_identifier_txt by the injector; onResume fills it with the favourite
     * store name.
     */
    TextView storeNameTextView;

    TextView myStoreTextView;

    /**
     * Opens the e-receipts screen when a card is linked. Otherwise it shows a dialog: the positive
     * button starts card linking, and the negative button only dismisses the dialog and records
     * the cancel action.
     */
    private void openReceipts() {

        if (GEApplication.isCardLinked()) {
            Intent intent = new Intent(
                    getActivity(), EReceiptsActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(
                    R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else {
            // Captured as final so the dialog's click listeners, which run later, can use the
            // activity.
            final Activity activity = GEMyAccountFragment.this.getActivity();
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setTitle(activity.getResources().getString(
                    R.string.label_dialog_header));
            alert.setMessage(R.string.msg_ge_points_no_card);
            alert.setPositiveButton(
                    activity.getResources().getString(R.string.ff_link_card),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            final Intent in = new Intent(activity, LinkCardActivity.class);
                            in.putExtra("linkCardDR", true);
                            // Started from the activity, not the fragment: the activity's
                            // onActivityResult hands the result for request code 2005 on to this
                            // section, which opens the receipts once the card is linked.
                            activity.startActivityForResult(in, 2005);
                            activity.overridePendingTransition(R.anim.in_the_form_bottom, R.anim.scale);
                            AppTagging.trackAction("my account", "my account:my account", GEApplication.getInstance().getString(R.string.event_link_card));
                        }
                    });
            alert.setNegativeButton(
                    activity.getResources().getString(R.string.no),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            AppTagging.trackAction("my account", "my account:my account", GEApplication.getInstance().getString(R.string.click_cancel_link_card));
                        }
                    });
            alert.create().show();
        }
    }

    /**
     * Single handler for the five views the injector wires; any other id only produces the bus
     * event posted first.
     */
    public void onClick(View view) {

        GEApplication.getBus().post(new GEFragmentEvents(1036, 0, view));

        switch (view.getId()) {
            case R.id.my_profile_layout:
                Intent intent = new Intent(getActivity(), MyProfileActivity.class);
                startActivity(intent);
                this.getActivity().overridePendingTransition(
                        R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;
            case R.id.edit_myclub:
                GEApplication.getBus().post(new GEFragmentEvents(1019));
                break;
            case R.id.my_sub_layout:
                Intent mySubscriptionListActivity = new Intent(getActivity(), MySubscriptionListActivity.class);
                startActivity(mySubscriptionListActivity);
                this.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;
            case R.id.receipt_layout:
                openReceipts();
                break;
            // Logout clears the logged-in flag and the pop-up-shown flag around Utils.logout, then
            // posts two bus events and asks the perks widget to update.
            case R.id.logout_button:
                AppTagging.trackLink("my account:my account", "my account:logout");
                Utils.saveSharedPref(GeConstants.loggedInKey, "0");
                Utils.logout();
                Utils.saveSharedPref("is_pop_up_shown", "false");
                AppTagging.trackState("my account:my account");
                Toast.makeText(getActivity(), R.string.logged_out, Toast.LENGTH_SHORT).show();
                GEApplication.getBus().post(new GEFragmentEvents(1022));
                GEApplication.getBus().post(new GEFragmentEvents(1021));
                ServiceUtility.sendPerksWidgetUpdate(true);
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_account_layout,
                container, false);
        // Applies one set of action-bar resources while this screen is shown; onDestroy applies a
        // different set.
        Utils.setupActionBar(getActivity(), 2130837779, 2130903064, 2130837726);
        // Binds the fields and click listeners, so it must follow inflation: the injector needs
        // the views inside rootView.
        ButterKnife.inject(this, rootView);
        User user = GEApplication.getCurrentUser();
        ValidationUtils.formatPhoneNumbers(getActivity(), user);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2005 && resultCode == Activity.RESULT_OK) {
            openReceipts();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Applies a second action-bar resource set, different from the one used in onCreateView,
        // when the fragment is destroyed.
        Utils.setupActionBar(getActivity(), 2130837750, 2130903062, 2130837692);
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty store name selects the no-loyalty label. geFavouriteStoreName must be non-null
        // here, because isEmpty would throw on null.
        myStoreTextView.setText(GeConstants.geFavouriteStoreName.isEmpty() ? R.string.no_loyality_user_my_store_textview : R.string.loyality_user_my_store_textview);
        // Runs on every resume, so both labels follow the current value of geFavouriteStoreName
        // rather than the value it had at creation.
        storeNameTextView.setText(GeConstants.geFavouriteStoreName);
    }
}

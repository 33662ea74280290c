/*
 * Drives how one e-offer card in the list looks and reacts, based on a sign-in state that is fixed
 * when the handler is built. The constructor turns the keep-signed-in and card-linked flags into
 * signInState. The clip listener uses that state to send the user to sign in (0) or to link a card
 * (1), or to start a clip request (2). bindActionButton uses the same state to choose the button
 * colour and text. updateView maps the offer's own state (0 default, 1 loading, 2 clipped, 3
 * unclipped) onto the view holder through showLoadingState, dimItem, restoreItem and resetItem.
 * Because a clip sets the offer to state 1 before its request runs, a later rebind keeps showing
 * the loading look.
 */
package com.ge.gianteagle.eOffer;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.view.View;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.EOffersDetailsActivity;
import com.ge.gianteagle.activity.LinkCardActivity;
import com.ge.gianteagle.activity.SignInActivity;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.pojos.webapi.Eoffers;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.uicomponents.SectionableAdapter;
import com.ge.gianteagle.utils.AccessibilityUtils;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.webservices.RequestFromWebService;
import com.ge.webservices.WebServiceHandler;
import com.ge.webservices.pojo.AsyncParams;

public class UnClippedEOfferItemHandler implements EOfferItemHandler {

    /**
     * Screen name passed with every tracking call in this handler, so all clicks here are recorded
     * under the same screen.
     */
    private static String taggingScreen = "eoffers";

    /**
     * Only the constructor writes this value, and the clip listener and bindActionButton read it.
     * A handler built before the user signs in keeps state 0 until a new handler replaces it.
     */
    private int signInState;

    public UnClippedEOfferItemHandler() {
        // Determine sign-in state
        // 0 = sign in needed
        // 1 = card link needed
        // 2 = offers can be clipped
        if (GEApplication.getKeepSignedIn()) {
            // The card-linked setting only matters once the user is kept signed in. Without
            // keep-signed-in the state is 0, whatever card-linked says.
            if (GEApplication.isCardLinked())
                signInState = 2;
            else
                signInState = 1;
        } else {
            signInState = 0;
        }
    }

    /**
     * Create Details Click Listener *
     */
    @Override
    public View.OnClickListener createOpenDetailsListener(final Eoffers eoffers, final Activity activity, final Fragment fragment) {
        // The listener keeps the offer, activity and fragment from the moment the row was bound,
        // and reads the offer's state when the click happens.
        return new View.OnClickListener() {
            public void onClick(View view) {
                // Zero means "nothing to track". A campaign other than 10, 20 or 30 (for example
                // 40) leaves stringId at 0, so the details open without a tracking call.
                int stringId = 0;
                switch (eoffers.getCampaign()) {
                    case 10:
                        stringId = R.string.top25;
                        break;
                    case 20:
                        stringId = R.string.in_season;
                        break;
                    case 30:
                        stringId = R.string.perks_exclusive;
                        break;
                }
                if(stringId != 0) {
                    AppTagging.trackLinkClick(taggingScreen, "eoffers:eoffers", GEApplication.getInstance().getString(stringId));
                }

                // Offers that are still loading don't open the details
                if (eoffers.getState() != 1) {
                    // The extras tell the details activity where it was opened from and carry the
                    // offer itself. The activity is started through the fragment, so the result
                    // comes back to that fragment with request code 300. With a null fragment the
                    // click only records the tag.
                    Intent intent = new Intent((activity.getApplicationContext()),
                            EOffersDetailsActivity.class);
                    intent.putExtra("ISFROMEOFFER", true);
                    intent.putExtra("eOffer", eoffers);
                    if (fragment != null) {
                        fragment.startActivityForResult(intent, 300);
                        // The slide-up transition is set only on the path that actually started
                        // the activity.
                        activity.overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
                    }
                }
            }
        };
    }

    @Override
    public View.OnClickListener createClipListener(final Eoffers eoffers, final EofferSectionableAdapter.ViewHolder holder, final WebServiceHandler webServiceHandler, final Activity activity, final Fragment fragment) {

        // The application context is taken once, when the listener is built, and is used for the
        // sign-in and link-card intents.
        final Context context = activity.getApplicationContext();
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state read here is the one captured at construction. Any value other than 0,
                // 1 or 2 makes the click do nothing.
                switch (signInState) {
                    // User is not signed in
                    // Take them to the Sign In/Enroll activity
                    case 0:
                        // Tagging
                        if (eoffers.getCampaign() == 10) {
                            // Campaign 10 gets its own tracking label. Every other campaign shares
                            // the label below.
                            AppTagging.trackLinkClick(
                                    taggingScreen,
                                    "eoffers:eoffers",
                                    GEApplication.getInstance()
                                            .getString(R.string.sign_in_instantly));
                        } else {
                            AppTagging.trackLinkClick(
                                    taggingScreen,
                                    "eoffers:eoffers",
                                    GEApplication.getInstance()
                                            .getString(R.string.keep_eoffer_ungloaded));
                        }

                        // The extra marks the sign-in as coming from e-offers. The result returns
                        // to the fragment with request code 2006, and no clip happens on this
                        // click.
                        Intent intent = new Intent(context, SignInActivity.class);
                        intent.putExtra("ISFROMEOFFERSSIGNIN", true);

                        if (fragment != null) {
                            fragment.startActivityForResult(intent,
                                    2006);
                        }
                        // Don't clip
                        break;

                    // Card is not linked yet
                    // Take them to the Link Card activity
                    case 1:
                        // Tagging
                        if (eoffers.getCampaign() == 10) {
                            AppTagging.trackLinkClick(
                                    taggingScreen,
                                    "eoffers:eoffers",
                                    GEApplication.getInstance()
                                            .getString(R.string.get_alerted_top));
                        } else {
                            AppTagging
                                    .trackLinkClick(
                                            taggingScreen,
                                            "eoffers:eoffers",
                                            GEApplication.getInstance()
                                                    .getString(R.string.get_alerted));
                        }

                        // The result returns to the fragment with request code 900. The offer is
                        // not clipped until the user clicks again with a linked card.
                        Intent intent2 = new Intent(context, LinkCardActivity.class);
                        intent2.putExtra("linkCardDR", true);
                        if (fragment != null) {
                            fragment.startActivityForResult(intent2, 900);
                        }
                        // Don't clip
                        break;

                    // Clip away!
                    case 2:
                        // Only campaigns 10, 40 and 50 can be clipped. A click on campaign 20 or
                        // 30 in state 2 does nothing.
                        if (eoffers.getCampaign() == 10
                                || eoffers.getCampaign() == 50
                                || eoffers.getCampaign() == 40) {

                            // Check network connection before clip
                            if (!NetworkUtils.isNetworkAvailable(activity)) {
                                // The method returns before the offer state changes, so an offline
                                // click leaves the item exactly as it was.
                                return;
                            }

                            // The offer is marked loading before the request starts, so a rebind
                            // through updateView shows the loading look again. showLoadingState
                            // also makes the button unclickable, which blocks a second clip of the
                            // same offer.
                            eoffers.setState(1);
                            showLoadingState(holder);

                            // Create request & callback
                            AsyncParams asyncParams = new AsyncParams(UrlConstants.clipEOffersUrl,
                                    activity);
                            // The request body comes from EoffersUtility.buildClipRequest for this
                            // offer, and the caller's WebServiceHandler is handed to the request.
                            RequestFromWebService<String> asyncRequest = new RequestFromWebService<>(
                                    webServiceHandler, EoffersUtility.buildClipRequest(asyncParams,
                                    eoffers), false);
                            // Using the thread pool executor lets this request run alongside other
                            // AsyncTasks instead of waiting in the default serial queue.
                            asyncRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void updateView(Eoffers eoffers, EofferSectionableAdapter.ViewHolder holder) {
        // An offer state outside 0 to 3 leaves the holder as it is, but the action button below is
        // still bound.
        switch (eoffers.getState()) {
            // Default state
            case 0:
                resetItem(holder);
                break;

            // Loading
            case 1:
                showLoadingState(holder);
                break;

            // Clipped
            case 2:
                // The item is dimmed first, which hides the button and makes it unclickable. The
                // clipped look is then placed on top of the dimmed item.
                dimItem(holder);

                holder.leftLayout.setVisibility(View.VISIBLE);
                // Focus moves to the checkmark area after a delay, so screen readers land on the
                // new clipped status.
                AccessibilityUtils.requestFocusDelayed(holder.leftLayout);
                holder.icon.setImageResource(R.drawable.clip_checkmark);
                holder.rightLayout.setVisibility(View.GONE);
                holder.subtitleText.setText(R.string.stub_my_offers);
                AccessibilityUtils.announce(holder.subtitleText,
                        holder.subtitleText.getText()
                                .toString());
                break;

            // Unclipped
            case 3:
                // The unclipped look shows the right layout with the restore text and hides the
                // footer. The title is faded to 0.1 alpha, and so is the image when the layout is
                // not compact.
                holder.icon.setImageResource(R.drawable.my_offers_animation);
                holder.footerLayout.setVisibility(View.INVISIBLE);
                holder.leftLayout.setVisibility(View.GONE);
                holder.rightLayout.setVisibility(View.VISIBLE);
                holder.detailText.setText(R.string.stub_restore);
                AccessibilityUtils.announce(holder.detailText,
                        holder.detailText.getText()
                                .toString());
                holder.titleText.setAlpha(.1f);
                if (!SectionableAdapter.compactLayout) {
                    holder.image.setAlpha(.1f);
                }
                break;
        }

        // Set Action Button specific format
        bindActionButton(eoffers, holder);
    }
    /**
     * This runs after the state look, so its visibility settings win. In sign-in states 0 and 1
     * the button is shown whatever the offer's state, even after dimItem hid it. Any other sign-in
     * state leaves the button untouched.
     */
    private void bindActionButton(Eoffers eoffers, EofferSectionableAdapter.ViewHolder holder) {
        switch (signInState) {
            // 0 = Sending Person to Sign In Activity
            case 0:

                // Red is used for the sign-in and link-card prompts, and orange for the normal
                // clip workflow.
                holder.button.setBackgroundColor(GEApplication.getInstance()
                        .getResources()
                        .getColor(R.color.red));
                holder.button.setVisibility(View.VISIBLE);

                // Set text
                if (eoffers.getCampaign() == 10) {
                    holder.button.setText(GEApplication.getInstance()
                            .getString(R.string.sign_in_offer_btn_txt));

                } else {
                    holder.button.setText(GEApplication.getInstance()
                            .getString(R.string.eoffer_action_btn_not_signed_in_text));
                }
                break;
            // 1 = Sending Person to Linked Card Activity
            case 1:
                holder.button.setBackgroundColor(GEApplication.getInstance()
                        .getResources()
                        .getColor(R.color.red));
                holder.button.setVisibility(View.VISIBLE);

                // Set text
                if (eoffers.getCampaign() == 10) {
                    // set link card text for top 25
                    holder.button.setText(GEApplication.getInstance()
                            .getString(R.string.Link_card_offer_btn_txt));
                } else {
                    // set link card text for the rest of offers
                    holder.button.setText(GEApplication.getInstance()
                            .getString(R.string.eoffer_action_btn_signed_in_not_linked));
                }
                break;
            // 2 = Normal Workflow
            case 2:
                // Color
                holder.button.setBackgroundColor(GEApplication.getInstance()
                        .getResources()
                        .getColor(R.color.orange)); // orange :)

                // Perks Exclusive: No Action Button
                if (eoffers.getCampaign() == 30) {
                    // In state 2, campaign 30 never shows an action button.
                    holder.button.setVisibility(View.GONE);

                    // Do nothing for all loaded offers. in season & others
                } else {
                    // A state 0 offer (not clipped yet) gets the clip button. Any other state hides
                    // the button but keeps its space.
                    if (eoffers.getState() == 0) {
                        // State 0 is also the state that the unclip listener restores, so a
                        // restored offer shows this button again on its next bind.
                        holder.button.setText(GEApplication.getInstance()
                                .getString(R.string.try_again));
                        holder.button.setVisibility(View.VISIBLE);
                    } else {
                        holder.button.setVisibility(View.INVISIBLE);
                    }
                }
                break;
        }
    }

    @Override
    public View.OnClickListener createUnclipListener(final Eoffers eoffers,
            final EofferSectionableAdapter.ViewHolder holder) {
        // Restoring is local only: it resets the offer state and the view, and sends no network
        // request. The button text is not rebound here and waits for the next updateView.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restore offer
                eoffers.setState(0);
                // resetItem hides both side layouts and restores full alpha and clickability, so
                // the clip button works again.
                resetItem(holder);

                // Log deletion to tagging
                AppTagging.trackLinkClick(
                        taggingScreen,
                        "eoffers:eoffers",
                        GEApplication.getInstance()
                                .getString(R.string.unloaded_offer));
            }
        };
    }

    /**
     * Show UI loading state
     */
    private void showLoadingState(EofferSectionableAdapter.ViewHolder holder) {

        // Show loading animation
        holder.icon.setImageResource(R.drawable.my_offers_animation);
        ((AnimationDrawable) holder.icon.getDrawable()).start();
        // bringToFront draws the loading area above any overlapping siblings in the same parent.
        holder.leftLayout.bringToFront();
        holder.leftLayout.setVisibility(View.VISIBLE);
        holder.rightLayout.setVisibility(View.GONE);
        holder.subtitleText.setText(R.string.stub_load);
        AccessibilityUtils.announce(holder.subtitleText,
                holder.subtitleText.getText()
                        .toString());

        // Don't allow multiple offer loading
        dimItem(holder);
    }

    /**
     * Dim a single item and disable its action button
     */
    private void dimItem(EofferSectionableAdapter.ViewHolder holder) {
        // The footer stays visible but is faded to 10 percent, so the item reads as inactive.
        holder.footerLayout.setVisibility(View.VISIBLE);
        holder.footerLayout.setAlpha(.1f);
        holder.titleText.setAlpha(.1f);
        // INVISIBLE keeps the button's space in the layout. Turning off clickability also blocks
        // clicks while the button is hidden.
        holder.button.setVisibility(View.INVISIBLE);
        holder.button.setClickable(false);
        if (!SectionableAdapter.compactLayout) {
            holder.image.setAlpha(.1f);
        }
    }

    /**
     * Hide Loading State for a single item
     */
    private void restoreItem(EofferSectionableAdapter.ViewHolder holder) {
        // restoreItem reverses dimItem: full alpha, and a visible, clickable button.
        holder.footerLayout.setVisibility(View.VISIBLE);
        holder.footerLayout.setAlpha(1f);
        holder.titleText.setAlpha(1f);
        holder.button.setVisibility(View.VISIBLE);
        holder.button.setClickable(true);
        if (!SectionableAdapter.compactLayout) {
            holder.image.setAlpha(1f);
        }

    }

    /**
     * Hide Loading State for a single item
     */
    private void resetItem(EofferSectionableAdapter.ViewHolder holder) {
        // The icon is reset to the animation drawable without starting it. The side layouts are
        // hidden before restoreItem brings the main item back.
        holder.icon.setImageResource(R.drawable.my_offers_animation);
        holder.leftLayout.setVisibility(View.GONE);
        holder.rightLayout.setVisibility(View.GONE);
        restoreItem(holder);
    }
}

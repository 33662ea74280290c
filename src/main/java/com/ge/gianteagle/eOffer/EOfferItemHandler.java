/*
 * Declares what an offer row's helper supplies: click listeners that open an offer's details, clip
 * it with a response handler or unclip it, and a call that redraws a row holder from an offer.
 * Each listener factory receives both an Activity and a Fragment reference.
 */
package com.ge.gianteagle.eOffer;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;

import com.ge.gianteagle.pojos.webapi.Eoffers;
import com.ge.webservices.WebServiceHandler;

public interface EOfferItemHandler {
    View.OnClickListener createOpenDetailsListener(Eoffers item, Activity eofferActiviy, Fragment eofferFragment);

    View.OnClickListener createClipListener(Eoffers item, EofferSectionableAdapter.ViewHolder holder, WebServiceHandler responseHandler, Activity eofferActiviy, Fragment eofferFragment);

    void updateView(Eoffers item, EofferSectionableAdapter.ViewHolder holder);

    View.OnClickListener createUnclipListener(Eoffers item, EofferSectionableAdapter.ViewHolder holder);
}

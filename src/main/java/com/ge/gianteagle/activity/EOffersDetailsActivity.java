package com.ge.gianteagle.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.eOffer.EoffersUtility;
import com.ge.gianteagle.pojos.webapi.ClipUnclipResponse;
import com.ge.gianteagle.pojos.webapi.Eoffers;
import com.ge.gianteagle.utils.DateUtility;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.webservices.RequestFromWebService;
import com.ge.webservices.WebServiceHandler;
import com.ge.webservices.pojo.AsyncParams;
import com.ge.webservices.pojo.AsyncResult;

/**
 * Details of one eOffer, passed in the "eOffer" extra. A signed-in user with a linked card can clip
 * or unclip it here, sent as the offer lists send it. On leaving, the caller gets RESULT_OK with
 * "datachanged" (whether the clip state changed) and the offer as it is now.
 */
public class EOffersDetailsActivity extends GEActivity {

    private Eoffers eOffer;
    private Button clipButton;
    private boolean dataChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTaggedContentView(R.layout.activity_eoffer_details, getClass());
        eOffer = getIntent().getParcelableExtra("eOffer");
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ((TextView) findViewById(R.id.eoffer_details_brand)).setText(eOffer.getBrandName());
        ((TextView) findViewById(R.id.eoffer_details_summary)).setText(eOffer.getEofferSummary());
        ((TextView) findViewById(R.id.eoffer_details_description)).setText(eOffer.getEofferDescription());
        ((TextView) findViewById(R.id.eoffer_details_expiry)).setText(
                getString(R.string.eoffer_details_expires, DateUtility.isoToUsDate(eOffer.getEofferExpiryDate())));

        clipButton = (Button) findViewById(R.id.eoffer_details_clip);
        clipButton.setOnClickListener(this);
        // As in the offer lists, only a signed-in user with a linked card clips offers, and only
        // eOffers (campaigns 10, 40 and 50) are clipped; the weekly offers are not.
        int campaign = eOffer.getCampaign();
        if (!GEApplication.getKeepSignedIn() || !GEApplication.getPushEnabled()
                || (campaign != 10 && campaign != 40 && campaign != 50)) {
            clipButton.setVisibility(View.GONE);
        }
        updateClipButton();
    }

    private void updateClipButton() {
        clipButton.setText(eOffer.isClipped() ? R.string.ef_unclip_button : R.string.ef_clip_button);
        // State 1 is a clip request in flight.
        clipButton.setEnabled(eOffer.getState() != 1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.eoffer_details_clip) {
            toggleClip();
        }
        super.onClick(v);
    }

    /**
     * Offline the tap is dropped, as in the offer lists.
     */
    private void toggleClip() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        String url = eOffer.isClipped() ? UrlConstants.unclipEOffersUrl : UrlConstants.clipEOffersUrl;
        eOffer.setState(1);
        updateClipButton();
        AsyncParams<Eoffers> params = new AsyncParams<Eoffers>(url, this);
        new RequestFromWebService<ClipUnclipResponse>(clipHandler,
                EoffersUtility.buildClipRequest(params, eOffer), false)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * State 2 marks a done request, 3 a failed one, as the offer lists mark them.
     */
    private final WebServiceHandler<ClipUnclipResponse> clipHandler = new WebServiceHandler<ClipUnclipResponse>() {
        @Override
        public void onResult(AsyncResult<ClipUnclipResponse> result) {
            ClipUnclipResponse response = result.getResult();
            if (response != null && response.getResults() != null && response.getResults().isSuccess()) {
                eOffer.setState(2);
                eOffer.setClipped(!eOffer.isClipped());
                // Clipped and unclipped again is no change.
                dataChanged = !dataChanged;
            } else {
                eOffer.setState(3);
            }
            updateClipButton();
        }

        @Override
        public void onFailure(AsyncResult<ClipUnclipResponse> result) {
            eOffer.setState(3);
            updateClipButton();
        }
    };

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("datachanged", dataChanged);
        data.putExtra("eOffer", eOffer);
        setResult(RESULT_OK, data);
        super.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

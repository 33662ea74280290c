package com.ge.gianteagle.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.eOffer.EoffersUtility;
import com.ge.gianteagle.pojos.webapi.ClipUnclipResponse;
import com.ge.gianteagle.pojos.webapi.Eoffers;
import com.ge.gianteagle.pojos.webapi.UPCProductInfo;
import com.ge.gianteagle.pojos.webapi.UpcInfo;
import com.ge.gianteagle.uicomponents.EOffersDetailsAdapter;
import com.ge.gianteagle.utils.DateUtility;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.UtilsDialog;
import com.ge.webservices.RequestFromWebService;
import com.ge.webservices.WebServiceHandler;
import com.ge.webservices.pojo.AsyncParams;
import com.ge.webservices.pojo.AsyncResult;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Details of one eOffer, passed in the "eOffer" extra. A signed-in user with a linked card can clip
 * or unclip it here, sent as the offer lists send it. The products of the offer's UPCs are listed,
 * and a signed-in user adds them (or the offer itself, when it has none) to shopping lists. On
 * leaving, the caller gets RESULT_OK with "datachanged" (whether the clip state changed) and the
 * offer as it is now.
 */
public class EOffersDetailsActivity extends GEActivity {

    private Eoffers eOffer;
    private Button clipButton;
    private boolean dataChanged = false;
    private final ArrayList<UpcInfo> products = new ArrayList<UpcInfo>();
    private EOffersDetailsAdapter productsAdapter;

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
        if (!GEApplication.getKeepSignedIn() || !GEApplication.isCardLinked()
                || (campaign != 10 && campaign != 40 && campaign != 50)) {
            clipButton.setVisibility(View.GONE);
        }
        updateClipButton();

        findViewById(R.id.eoffer_details_add_to_list).setOnClickListener(this);
        productsAdapter = new EOffersDetailsAdapter(this, R.layout.eoffer_details_row, R.id.title_eoffer, products);
        ((ListView) findViewById(R.id.eoffer_details_products)).setAdapter(productsAdapter);
        fetchProducts();
    }

    /**
     * Asks for the descriptions of the offer's UPCs; an offer without UPCs asks nothing.
     */
    private void fetchProducts() {
        if (eOffer.getEofferItems() == null || eOffer.getEofferItems().getGtin() == null
                || eOffer.getEofferItems().getGtin().isEmpty() || !NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        AsyncParams<UPCProductInfo> params = new AsyncParams<UPCProductInfo>(UrlConstants.productDescriptionUrl, this);
        params.setRequest(GEApplication.getGson().toJson(Collections.singletonMap("upc", eOffer.getEofferItems().getGtin())));
        params.setServiceType(3);
        params.setResponseType(1);
        params.setClazz(UPCProductInfo.class);
        params.setMethod(2);
        new RequestFromWebService<UPCProductInfo>(productsHandler, params, false)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private final WebServiceHandler<UPCProductInfo> productsHandler = new WebServiceHandler<UPCProductInfo>() {
        @Override
        public void onResult(AsyncResult<UPCProductInfo> result) {
            if (result.getResult() != null) {
                products.addAll(result.getResult().getResults());
                productsAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailure(AsyncResult<UPCProductInfo> result) {
            // Without the descriptions the offer itself is what goes to a list.
        }
    };

    private void updateClipButton() {
        clipButton.setText(eOffer.isClipped() ? R.string.ef_unclip_button : R.string.ef_clip_button);
        // State 1 is a clip request in flight.
        clipButton.setEnabled(eOffer.getState() != 1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.eoffer_details_clip) {
            toggleClip();
        } else if (v.getId() == R.id.eoffer_details_add_to_list) {
            // As from the weekly sale details, only a signed-in user adds to a list.
            if (GEApplication.getKeepSignedIn()) {
                Intent intent = new Intent(this, AddShoppingListActivity.class);
                intent.putExtra("RequestFrom", 102);
                intent.putExtra("eOffer", eOffer);
                intent.putParcelableArrayListExtra("eOfferList", products);
                startActivity(intent);
            } else {
                UtilsDialog.showSignInPrompt(this);
            }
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

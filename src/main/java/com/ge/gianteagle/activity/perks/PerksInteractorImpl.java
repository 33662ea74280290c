/*
 * Fetches perks from perksUrl with an authenticated GET-style request and passes them to the
 * listener. A non-null response is first stored in the DatasetPerks singleton and then handed to
 * onPerksLoaded. A null response calls neither listener method. Failures go to onPerksFailed.
 */
package com.ge.gianteagle.activity.perks;

import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.modal.DatasetPerks;
import com.ge.gianteagle.pojos.Perks;
import com.ge.webservices.RequestFromWebService;
import com.ge.webservices.WebServiceHandler;
import com.ge.webservices.pojo.AsyncParams;
import com.ge.webservices.pojo.AsyncResult;

public class PerksInteractorImpl implements IPerksInteractor {

    @Override
    public void fetchPerks(final OnServiceFinishedListener listener) {
        AsyncParams asyncParams = new AsyncParams(UrlConstants.perksUrl);
        asyncParams.setClazz(Perks.class);
        asyncParams.setMethod(1);
        asyncParams.setServiceType(3);
        asyncParams.authenticate();

        new RequestFromWebService<>(new WebServiceHandler<Perks>() {
            @Override
            public void onResult(AsyncResult<Perks> asyncResult) {
                Perks perks = asyncResult.getResponseData();

                if (perks != null) {
                    // The perks are stored here before the listener runs, so listeners and later
                    // readers of DatasetPerks see the same data.
                    DatasetPerks.getInstance().setPerks(perks);
                    listener.onPerksLoaded(perks);
                }
            }

            @Override
            public void onFailure(AsyncResult<Perks> asyncResult) {
                listener.onPerksFailed();
            }
        }, asyncParams, false).execute();
    }
}

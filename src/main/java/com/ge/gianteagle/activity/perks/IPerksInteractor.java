package com.ge.gianteagle.activity.perks;

import com.ge.gianteagle.pojos.Perks;

/**
 * The listener gets the perks for a non-null response, and onPerksFailed on failure.
 */
public interface IPerksInteractor {

    interface OnServiceFinishedListener {
        void onPerksLoaded(Perks perks);
        void onPerksFailed();
    }

    void fetchPerks(final OnServiceFinishedListener listener);
}

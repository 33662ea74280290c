package com.ge.gianteagle.activity.perks;

import com.ge.gianteagle.pojos.Perks;

/**
 * The listener is called only for a non-null response, never on failure.
 */
public interface IPerksInteractor {

    interface OnServiceFinishedListener {
        void onPerksLoaded(Perks perks);
    }

    void fetchPerks(final OnServiceFinishedListener listener);
}

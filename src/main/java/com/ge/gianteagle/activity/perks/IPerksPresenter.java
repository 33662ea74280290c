/*
 * loadPerks fetches perks, refreshPerks applies perks passed in, and updateViews redraws from
 * stored data.
 */
package com.ge.gianteagle.activity.perks;

import com.ge.gianteagle.pojos.Perks;

public interface IPerksPresenter {
    void loadPerks();
    void updateViews();
    void refreshPerks(Perks perks);
}

package com.ge.gianteagle.activity.perks;

/**
 * Progress is shown before a fetch and hidden after showMember or showNonMember, or when the fetch
 * fails.
 */
public interface IPerksView {
    void showNonMember();
    void showMember();
    void showProgress();
    void hideProgress();
}

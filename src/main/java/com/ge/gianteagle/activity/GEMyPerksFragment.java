/*
 * Shows the perks screen and hands loading to a PerksPresenterImpl created in onCreateView. The
 * presenter calls back through the IPerksView methods. showProgress and hideProgress toggle a
 * non-cancelable loading dialog, and showMember or showNonMember place one of two fuel-perks
 * fragments into the passport_perks_card container. Perks load from the network when it is
 * available, and otherwise from a cached Perks object.
 */
package com.ge.gianteagle.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.perks.IPerksPresenter;
import com.ge.gianteagle.activity.perks.IPerksView;
import com.ge.gianteagle.activity.perks.PerksPresenterImpl;
import com.ge.gianteagle.pojos.Perks;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.utils.UtilsDB;

@TaggingAnnotation(section = "my perks", pageName = "my perks:my perks")
public class GEMyPerksFragment extends GEFragment implements IPerksView {
    private IPerksPresenter presenter;
    private ProgressDialog progressDialog;

    @Override
    public void showNonMember() {
        // getFragmentManager is null while the fragment is not attached, so a presenter callback
        // that arrives then replaces nothing.
        if (getFragmentManager() != null)
            getFragmentManager().beginTransaction().replace(R.id.passport_perks_card, new GEFuelPerksFragment()).commit();
    }

    @Override
    public void showMember() {
        if (getFragmentManager() != null)
            getFragmentManager().beginTransaction().replace(R.id.passport_perks_card, new GEFuelPerksPlusFragment()).commit();
    }

    @Override
    public void showProgress() {
        // The null check ignores calls made before onCreateView creates the dialog, and the
        // isShowing check keeps a repeated call from showing it twice.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        presenter = new PerksPresenterImpl(this);
        View rootView = inflater.inflate(R.layout.activity_main_perks_new, null);
        ButterKnife.inject(this, rootView);

        Utils.setupActionBar(getActivity(), 2130837779, 2130903064, 2130837726);

        // Built before any load starts, so a showProgress call made during loadPerks finds the
        // dialog.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(GEApplication.getInstance().getString(R.string.msg_loading));
        progressDialog.setCancelable(false);

        AppTagging.trackEvent("my perks:my perks", (CharSequence) "event.view_myperks");
        // Load from the network when possible, otherwise fall back to the cached perks
        if (NetworkUtils.isNetworkAvailable()) {
            presenter.loadPerks();
        } else if (UtilsDB.getObjectCount(getActivity(), "perks_object") > 0) {
            Perks perks = (Perks) UtilsDB.getObject("perks_object");
            presenter.refreshPerks(perks);
        }

        return rootView;
    }
}

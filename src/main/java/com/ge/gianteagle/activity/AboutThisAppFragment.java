package com.ge.gianteagle.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.modal.DatasetConfiguration;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.Utils;

/**
 * About screen. The click handler is wired to the four link views by the view injector.
 */
@TaggingAnnotation(key = "about", value = "about:about this app")
public class AboutThisAppFragment extends GEFragment {

    TextView versionNameTextView;

    /**
     * Shows "Error" if the app's own package info cannot be found.
     */
    private void showVersionName() {
        String versionName = "Error";
        try {
            versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException nnfe) {
            //do nothing
        }

        versionNameTextView.setText(versionName);
    }

    /**
     * Pages open in the in-app web view, which receives the URL through the "pageURL" extra.
     */
    private void openWebPage(String url) {
        Intent intent = new Intent(getActivity(), GiantEagleWebViewActivity.class);
        intent.putExtra("pageURL", url);
        startActivity(intent);
    }

    /**
     * A view with a tag is tracked with that tag first, and the tag must be a String or the cast
     * throws. More apps always opens. FAQ, privacy and terms open only when a network is
     * available; otherwise the click does nothing and no message is shown.
     */
    public void handleClick(View view) {

        if (view.getTag() != null) {
            AppTagging.trackLinkClick("about", "about:about this app", (String) view.getTag());
        }
        switch (view.getId()) {
            default:
                break;
            case R.id.fragmentNavigationDrawer_tvMoreApps:
                AppTagging.trackLinkClick("about", "about:about this app", GEApplication.getInstance().getResources().getString(R.string.tag_a_more_apps));
                Intent intentMoreApps = new Intent(getActivity(), MoreAppsActivity.class);

                startActivity(intentMoreApps);
                break;

            case R.id.fragmentNavigationDrawer_tvGeneralFAQ:
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    AppTagging.trackLinkClick("about", "about:about this app", GEApplication.getInstance().getResources().getString(R.string.tag_a_faq));
                    // The FAQ address comes from the dataset configuration rather than a fixed
                    // string.
                    openWebPage(DatasetConfiguration.getInstance().getGeFaqUrl());
                }
                break;
            case R.id.fragmentNavigationDrawer_tvPrivacyPolicy:
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    openWebPage("https://account.grocer.example/PrivacyPolicy");
                }
                break;
            case R.id.fragmentNavigationDrawer_tvTermsOfUse:
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    openWebPage("https://account.grocer.example/TermsOfUse");
                }
                break;
        }
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null (which
     * is the default implementation).  This will be called between
     * {@link #onCreate(Bundle)} and {@link #onActivityCreated(Bundle)}.
     * <p/>
     * <p>If you return a View from here, you will later be called in
     * {@link #onDestroyView} when the view is being released.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The action bar is set up before inflation.
        Utils.setupActionBar(getActivity(), R.drawable.background_actionbar_solid_color, 2130903064, R.drawable.back_arrow_icon);

        View rootView = inflater.inflate(R.layout.fragment_about_this_app, container, false);
        // Must run before showVersionName, because it assigns versionNameTextView.
        ButterKnife.inject(this, rootView);

        showVersionName();

        return rootView;
    }
}

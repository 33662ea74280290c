/*
 * Fragment form of the network error page, shown inside a host activity's back stack. While it is
 * shown it swaps the host's action bar to one look and restores another on retry or destroy. Retry
 * pops the back stack entry named "noNetworkFragment" once a network is available, and
 * Utils.networkErrorShown is cleared on retry, on view destruction and on fragment destruction.
 */
package com.ge.gianteagle.activity;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ge.gianteagle.R;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.Utils;

public class NetworkErrorFragment extends GEFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so the root's layout params are not taken from the
        // container.
        View view = inflater.inflate(R.layout.layout_networkerror, null);
        // Replaces the host's action bar while this fragment is visible; onDestroy and a
        // successful retry put the other set back.
        Utils.setupActionBar(getActivity(), R.drawable.additional_options_icon, R.layout.titled_to_do_list_action_bar, R.drawable.close_icon);
        ButterKnife.inject(this, view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.setupActionBar(getActivity(), R.drawable.shopping_list_modal_icon, R.layout.titled_complete_action_bar, R.drawable.close_modal_icon);
        Utils.networkErrorShown = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared here as well as in onDestroy, because the view can be torn down, for example
        // when the fragment goes onto the back stack, without the fragment itself being destroyed.
        Utils.networkErrorShown = false;
    }

    void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_networkerror_retry:
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    Utils.setupActionBar(getActivity(), R.drawable.shopping_list_modal_icon, R.layout.titled_complete_action_bar, R.drawable.close_modal_icon);
                    Utils.networkErrorShown = false;
                    // POP_BACK_STACK_INCLUSIVE removes the "noNetworkFragment" entry together with
                    // every entry added above it.
                    getFragmentManager().popBackStack("noNetworkFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
                else {
                    Toast.makeText(getActivity(),
                            R.string.no_internet, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

}

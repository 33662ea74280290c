/*
 * Binds the retry button in the network error layout to NetworkErrorFragment.onViewClick; reset is
 * empty because the fragment keeps no bound view fields.
 */
package com.ge.gianteagle.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ge.gianteagle.R;

public class NetworkErrorFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final NetworkErrorFragment target, Object source)
    {
        finder.findRequiredView(source, R.id.btn_networkerror_retry, "method 'onViewClick'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                target.onViewClick(view);
            }
        });
    }

    public static void reset(NetworkErrorFragment target)
    {
    }
}

/*
 * Binds the retry button in the network error layout to NetworkErrorActivity.onClick when
 * ButterKnife.inject is called on that activity; reset has nothing to undo because no view fields
 * are stored.
 */
package com.ge.gianteagle.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ge.gianteagle.R;

public class NetworkErrorActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final NetworkErrorActivity activity, Object source)
    {
        finder.findRequiredView(source, R.id.btn_networkerror_retry, "method 'onClick'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                activity.onClick(view);
            }
        });
    }

    /**
     * Empty because inject keeps no view references on the activity, so there is nothing to clear.
     */
    public static void reset(NetworkErrorActivity target)
    {
    }
}

/*
 * Binds SignInActivity's header, register button, email and password fields, "or" layout,
 * remember-me box and two label views. It attaches click listeners that forward to the activity's
 * single onClick: for the register button, both labels, and two views that are kept in no field.
 * reset nulls only the eight fields, and the listeners stay on the views.
 */
package com.ge.gianteagle.activity;

import android.view.View;

public class SignInActivity$$ViewInjector
{
    public static void inject ( final butterknife.ButterKnife.Finder finder , final com.ge.gianteagle.activity.SignInActivity target , Object source )
    {
        View view;
        view = finder.findRequiredView(source, 2131623966, "field 'headerTextView'");
        target.headerTextView = (android.widget.TextView) view;
        // The register button both fills a field and forwards clicks. SignInActivity.onClick tells
        // every click source apart by view id.
        view = finder.findRequiredView(source, 2131623982, "field 'registerButton' and method 'onClick'");
        target.registerButton = (android.widget.Button) view;
        view.setOnClickListener(new android.view.View.OnClickListener()
        {
            @Override
            public void onClick (android.view.View clicked )
            {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, 2131623969, "field 'emailEditText'");
        target.emailEditText = (android.widget.EditText) view;
        view = finder.findRequiredView(source, 2131623972, "field 'pwdEditText'");
        target.pwdEditText = (android.widget.EditText) view;
        view = finder.findRequiredView(source, 2131623978, "field 'orLinearLayout'");
        target.orLinearLayout = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, 2131623975, "field 'rememberMeCheckBox'");
        target.rememberMeCheckBox = (android.widget.CheckBox) view;
        // onCreate looks these two labels up again and sets the activity itself as their listener,
        // replacing these forwarding listeners; both routes end in the same onClick.
        view = finder.findRequiredView(source, 2131623968, "field 'emailText' and method 'onClick'");
        target.emailText = (android.widget.TextView) view;
        view.setOnClickListener(new android.view.View.OnClickListener()
        {
            @Override
            public void onClick (android.view.View clicked )
            {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, 2131623971, "field 'passwordText' and method 'onClick'");
        target.passwordText = (android.widget.TextView) view;
        view.setOnClickListener(new android.view.View.OnClickListener()
        {
            @Override
            public void onClick (android.view.View clicked )
            {
                target.onClick(clicked);
            }
        });
        // Views bound only for their clicks keep no field. In SignInActivity.onClick they reach
        // whichever case matches their id.
        finder.findRequiredView(source, 2131623976, "method 'onClick'").setOnClickListener(new android.view.View.OnClickListener()
        {
            @Override
            public void onClick (android.view.View clicked )
            {
                target.onClick(clicked);
            }
        });
        finder.findRequiredView(source, 2131623977, "method 'onClick'").setOnClickListener(new android.view.View.OnClickListener()
        {
            @Override
            public void onClick (android.view.View clicked )
            {
                target.onClick(clicked);
            }
        });
    }

    /**
     * The listeners are not removed, so the views can still call back into the target after reset.
     */
    public static void reset ( com.ge.gianteagle.activity.SignInActivity target )
    {
        target.headerTextView = null;
        target.registerButton = null;
        target.emailEditText = null;
        target.pwdEditText = null;
        target.orLinearLayout = null;
        target.rememberMeCheckBox = null;
        target.emailText = null;
        target.passwordText = null;
    }
}

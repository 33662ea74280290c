/*
 * Binds the sign-in fragment's views from an inflated layout. inject looks up three required views
 * by resource id and stores them in the fragment's package-visible fields, then gives five more
 * views click listeners that all forward to handleClick. reset sets the three fields back to null
 * and leaves the listeners on their views.
 */
package com.ge.gianteagle.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;

public class GESignInFragment$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final GESignInFragment target, Object source)
  {
    // findRequiredView raises an error carrying the given description when the id is not in the
    // layout, so a layout missing any of these views fails here rather than later.
    target.emailEditText = ((EditText)finder.findRequiredView(source, 2131623969, "field 'emailEditText'"));
    target.passwordEditText = ((EditText)finder.findRequiredView(source, 2131623972, "field 'passwordEditText'"));
    target.rememberMeCheckBox = ((CheckBox)finder.findRequiredView(source, 2131623975, "field 'rememberMeCheckBox'"));
    // Each listener captures target, which Java requires to be final here; handleClick tells the
    // five views apart by their id.
    finder.findRequiredView(source, 2131623971, "method 'onClick'").setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        target.handleClick(view);
      }
    });
    finder.findRequiredView(source, 2131623976, "method 'onClick'").setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        target.handleClick(view);
      }
    });
    finder.findRequiredView(source, 2131623982, "method 'onClick'").setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        target.handleClick(view);
      }
    });
    finder.findRequiredView(source, 2131623977, "method 'onClick'").setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        target.handleClick(view);
      }
    });
    finder.findRequiredView(source, 2131623968, "method 'onClick'").setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        target.handleClick(view);
      }
    });
  }

  public static void reset(GESignInFragment target)
  {
    target.emailEditText = null;
    target.passwordEditText = null;
    target.rememberMeCheckBox = null;
  }
}

/*
 * Binds the address form's views to EditAddressActivity fields and routes their clicks to the
 * activity's single onClick handler. inject looks up each view in source by resource id through
 * the finder, casts it to EditText and stores it on the target. The salutation field, the state
 * field and one further view also get a click listener that forwards to target.onClick, which
 * tells them apart by view id. reset clears the eight field references. inject must run before the
 * activity reads any of these fields.
 */
package com.ge.gianteagle.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

public class EditAddressActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final EditAddressActivity target, Object source)
  {
    // The description string names the field and method this view serves, and the finder uses it
    // when reporting a view that cannot be found.
    View view = finder.findRequiredView(source, 2131624177, "field 'salutationEditText' and method 'onClick'");
    target.salutationEditText = ((EditText)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View p1)
      {
        target.onClick(p1);
      }
    });
    target.firstNameEditText = ((EditText)finder.findRequiredView(source, 2131624180, "field 'firstNameEditText'"));
    target.lastNameEditText = ((EditText)finder.findRequiredView(source, 2131624183, "field 'lastNameEditText'"));
    target.addressEditText = ((EditText)finder.findRequiredView(source, 2131624186, "field 'addressEditText'"));
    target.address2EditText = ((EditText)finder.findRequiredView(source, 2131624189, "field 'address2EditText'"));
    target.cityEditText = ((EditText)finder.findRequiredView(source, 2131624192, "field 'cityEditText'"));
    // The local variable is reused here, so the listener below attaches to the state field and not
    // to the salutation field.
    view = finder.findRequiredView(source, 2131624195, "field 'stateEditText' and method 'onClick'");
    target.stateEditText = ((EditText)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View p1)
      {
        target.onClick(p1);
      }
    });
    target.zipEditText = ((EditText)finder.findRequiredView(source, 2131624198, "field 'zipEditText'"));
    // No field is stored for this view; it only forwards clicks to the activity.
    view = finder.findRequiredView(source, 2131624161, "method 'onClick'");
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View p1)
      {
        target.onClick(p1);
      }
    });
  }
  
  /**
   * Only the field references are nulled; the click listeners set in inject stay on the views.
   */
  public static void reset(EditAddressActivity target)
  {
    target.salutationEditText = null;
    target.firstNameEditText = null;
    target.lastNameEditText = null;
    target.addressEditText = null;
    target.address2EditText = null;
    target.cityEditText = null;
    target.stateEditText = null;
    target.zipEditText = null;
  }
}

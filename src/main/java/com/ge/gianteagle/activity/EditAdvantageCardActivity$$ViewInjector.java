/*
 * Binds the card-number field, the no-card text and the store layout to EditAdvantageCardActivity,
 * and forwards clicks from two more views to its onClick. reset nulls the three fields but leaves
 * the listeners in place. inject must run before the activity reads these fields.
 */
package com.ge.gianteagle.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ge.gianteagle.uicomponents.CustomEditText;

public class EditAdvantageCardActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final EditAdvantageCardActivity target, Object source)
  {
    target.cardNoEditText = ((CustomEditText)finder.findRequiredView(source, 2131624202, "field 'cardNoEditText'"));
    target.doNotHaveCardTextView = ((TextView)finder.findRequiredView(source, 2131624205, "field 'doNotHaveCardTextView'"));
    target.visitStoreLayout = ((RelativeLayout)finder.findRequiredView(source, 2131624206, "field 'visitStoreLayout'"));
    // These two views store no field. They only forward clicks, and the activity tells them apart
    // by view id.
    View localView = finder.findRequiredView(source, 2131624203, "method 'onClick'");
    localView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View p1)
      {
        target.onClick(p1);
      }
    });
    localView = finder.findRequiredView(source, 2131624210, "method 'onClick'");
    localView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View p1)
      {
        target.onClick(p1);
      }
    });
  }
  
  public static void reset(EditAdvantageCardActivity target)
  {
    target.cardNoEditText = null;
    target.doNotHaveCardTextView = null;
    target.visitStoreLayout = null;
  }
}

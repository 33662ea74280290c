/*
 * Binds AppFeedbackFragment's form fields and rating stars from an inflated view and routes every
 * click to the fragment's handleClick. inject finds each required id in source, casts the view to
 * the field's type and stores it. The five star buttons and the submit button also get listeners.
 * reset clears the eleven view fields but leaves the listeners on the views.
 */
package com.ge.gianteagle.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ge.gianteagle.R;

public class AppFeedbackFragment$$ViewInjector {
  /**
   * source is the fragment's inflated root view. A missing id or a view of another type fails
   * here, naming the description string.
   */
  public static void inject(ButterKnife.Finder finder, final com.ge.gianteagle.activity.AppFeedbackFragment target, Object source) {
    target.advantageTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.txtAdvantageId, "field 'advantageTextView'");
    target.emailEditText = (android.widget.EditText) finder.findRequiredView(source, R.id.edtEmail, "field 'emailEditText'");
    target.phoneEditText = (android.widget.EditText) finder.findRequiredView(source, R.id.edtPhone, "field 'phoneEditText'");
    target.nameEditText = (android.widget.EditText) finder.findRequiredView(source, R.id.edtName, "field 'nameEditText'");
    target.messageEditText = (android.widget.EditText) finder.findRequiredView(source, R.id.edtMessage, "field 'messageEditText'");
    target.latestAppCheckBox = (android.widget.CheckBox) finder.findRequiredView(source, R.id.latestAppChkBox, "field 'latestAppChkBox'");
    View view;
    view = finder.findRequiredView(source, R.id.star1, "field 'star1' and method 'OnClick'");
    target.star1 = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
            android.view.View clickedView
        ) {
          // All six listeners call the same handleClick, which tells the stars and submit apart by
          // view id.
          target.handleClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.star2, "field 'star2' and method 'OnClick'");
    target.star2 = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
            android.view.View clickedView
        ) {
          target.handleClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.star3, "field 'star3' and method 'OnClick'");
    target.star3 = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
            android.view.View clickedView
        ) {
          target.handleClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.star4, "field 'star4' and method 'OnClick'");
    target.star4 = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
            android.view.View clickedView
        ) {
          target.handleClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.star5, "field 'star5' and method 'OnClick'");
    target.star5 = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
            android.view.View clickedView
        ) {
          target.handleClick(clickedView);
        }
      });
    // Submit gets a listener but no field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.submit, "method 'OnClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
            android.view.View clickedView
        ) {
          target.handleClick(clickedView);
        }
      });
  }

  /**
   * Nulls exactly the eleven fields that inject assigned.
   */
  public static void reset(com.ge.gianteagle.activity.AppFeedbackFragment target) {
    target.advantageTextView = null;
    target.emailEditText = null;
    target.phoneEditText = null;
    target.nameEditText = null;
    target.messageEditText = null;
    target.latestAppCheckBox = null;
    target.star1 = null;
    target.star2 = null;
    target.star3 = null;
    target.star4 = null;
    target.star5 = null;
  }
}

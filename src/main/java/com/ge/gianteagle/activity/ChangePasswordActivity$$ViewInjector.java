/*
 * Binds the change password screen's three password fields and its submit button to the activity,
 * passing button clicks to the activity's onClick. findRequiredView fails when an id is missing
 * from the layout, and reset nulls the field references.
 */
package com.ge.gianteagle.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.ge.gianteagle.R;

// Generated code from Butter Knife. Do not modify!
public class ChangePasswordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChangePasswordActivity target, Object source) {
    target.oldPasswordEditText = (EditText) finder.findRequiredView(source, R.id.oldPasswordEditText, "field 'oldPasswordEditText'");
    target.newPasswordEditText = (EditText) finder.findRequiredView(source, R.id.newPasswordEditText, "field 'newPasswordEditText'");
    target.confirmPasswordEditText = (EditText) finder.findRequiredView(source, R.id.confirmPasswordEditText, "field 'confirmPasswordEditText'");
    // The button is bound only for its click; the activity keeps no field for it.
    finder.findRequiredView(source, R.id.changePasswordButton, "method 'onClick'").setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View view
        ) {
          target.onClick(view);
        }
      });
  }

  /**
   * Clears only the three field references; the button's listener stays on the view.
   */
  public static void reset(ChangePasswordActivity target) {
    target.oldPasswordEditText = null;
    target.newPasswordEditText = null;
    target.confirmPasswordEditText = null;
  }
}

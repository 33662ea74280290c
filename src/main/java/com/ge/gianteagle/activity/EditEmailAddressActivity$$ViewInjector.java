/*
 * Binds EditEmailAddressActivity's two email inputs and save button from the given source, and
 * routes save-button clicks to the activity's onClick, which dispatches on view id. reset clears
 * the same three fields so the activity no longer holds those views.
 */
package com.ge.gianteagle.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.ge.gianteagle.R;

public class EditEmailAddressActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EditEmailAddressActivity target, Object source) {
    target.emailEditText = (EditText) finder.findRequiredView(source, R.id.edit_email, "field 'emailEdittext'");
    target.confirmEmailEditText = (EditText) finder.findRequiredView(source, R.id.edit_confirm_email, "field 'confirmEmailEditText'");
    View view;
    // One lookup both fills the field and receives the click listener.
    view = finder.findRequiredView(source, R.id.save_changes, "field 'saveChangesButton' and method 'onClick'");
    target.saveChangesButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(EditEmailAddressActivity target) {
    target.emailEditText = null;
    target.confirmEmailEditText = null;
    target.saveChangesButton = null;
  }
}

/*
 * Binds three text inputs and the birth-date label into EditMyCardActivity, and routes clicks on
 * the birth-date label, the save-card button and the scan button to the activity's onClick, which
 * dispatches on view id. The two buttons are not stored in fields; only their listeners are set.
 * reset clears the four stored references.
 */
package com.ge.gianteagle.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ge.gianteagle.R;

public class EditMyCardActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EditMyCardActivity target, Object source) {
    target.cardNumberEditText = (EditText) finder.findRequiredView(source, R.id.edit_card_number, "field 'editCardNumber'");
    target.lastNameEditText = (EditText) finder.findRequiredView(source, R.id.edit_last_name, "field 'editLastName'");
    target.zipCodeEditText = (EditText) finder.findRequiredView(source, R.id.edit_zip_code, "field 'editZipCode'");
    View view;
    // The birth-date label is both kept in a field and made clickable, so tapping it reaches the
    // activity's date-picker branch.
    view = finder.findRequiredView(source, R.id.txt_birth_date_value, "field 'txtBirthDateValue' and method 'onClick'");
    target.birthDateTextView = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // This button is looked up only to attach the listener; no reference to it is kept.
    finder.findRequiredView(source, R.id.btn_save_card, "method 'onClick'").setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    finder.findRequiredView(source, R.id.scan_giant_eagle_card, "method 'onClick'").setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the four stored fields are cleared; the listeners stay on their views.
   */
  public static void reset(EditMyCardActivity target) {
    target.cardNumberEditText = null;
    target.lastNameEditText = null;
    target.zipCodeEditText = null;
    target.birthDateTextView = null;
  }
}

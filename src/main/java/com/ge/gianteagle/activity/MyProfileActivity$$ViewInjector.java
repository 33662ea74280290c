/*
 * Binds MyProfileActivity's views and click handling from a source that the ButterKnife Finder
 * searches. inject looks up each view id and assigns it to the matching target field. The SMS
 * toggle and the edit rows all forward their clicks to target.onClick, which tells them apart by
 * view id. reset clears the view fields again but does not remove the click listeners from the
 * views. Every lookup goes through findRequiredView, so a layout without any one of these ids
 * fails inside inject rather than leaving a field null.
 */
package com.ge.gianteagle.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.ge.gianteagle.R;

public class MyProfileActivity$$ViewInjector {
  /**
   * The quoted text names the field or method in the error the finder reports when the id cannot
   * be found.
   */
  public static void inject(ButterKnife.Finder finder, final MyProfileActivity target, Object source) {
    target.nameTextView = (TextView) finder.findRequiredView(source, R.id.name, "field 'nameTextView'");
    target.lineNoTextView = (TextView) finder.findRequiredView(source, R.id.lineNo, "field 'lineNoTextView'");
    target.cityTextView = (TextView) finder.findRequiredView(source, R.id.city, "field 'cityTextView'");
    target.stateTextView = (TextView) finder.findRequiredView(source, R.id.state, "field 'stateTextView'");
    target.pinCodeTextView = (TextView) finder.findRequiredView(source, R.id.pinCode, "field 'pinCodeTextView'");
    target.emailIdTextView = (TextView) finder.findRequiredView(source, R.id.emailId, "field 'emailIdTextView'");
    target.homeNoTextView = (TextView) finder.findRequiredView(source, R.id.homeNo, "field 'homeNoTextView'");
    target.mobileNoTextView = (TextView) finder.findRequiredView(source, R.id.mobileNo, "field 'mobileNoTextView'");
    target.advantageCardNoTextView = (TextView) finder.findRequiredView(source, R.id.advantageCardNo, "field 'advantageCardNoTextView'");
    // This one lookup does two jobs: the toggle is stored as a field and also gets a click
    // listener, so the view is held in a local before it is cast.
    View view = finder.findRequiredView(source, R.id.smsOptInToggle, "field 'smsOptInToggle' and method 'onClick'");
    target.smsOptInToggle = (ToggleButton) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onClick(p0);
      }
    });
    target.dividerForSMSoptin = (View) finder.findRequiredView(source, R.id.dividerForSMSoptin, "field 'dividerForSMSoptin'");
    target.smsOptInLayout = (RelativeLayout) finder.findRequiredView(source, R.id.SMSoptInLayout, "field 'smsOptInLayout'");
    // The edit rows from here on are not kept as fields. Each one only gets a listener, and every
    // listener calls the same target.onClick.
    finder.findRequiredView(source, R.id.lay_editAddress, "method 'onClick'").setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onClick(p0);
      }
    });
    finder.findRequiredView(source, R.id.lay_editNumber, "method 'onClick'").setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onClick(p0);
      }
    });
    finder.findRequiredView(source, R.id.lay_editAdvantageCard, "method 'onClick'").setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onClick(p0);
      }
    });
    finder.findRequiredView(source, R.id.lay_changePassword, "method 'onClick'").setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onClick(p0);
      }
    });
    finder.findRequiredView(source, R.id.lay_editEmail, "method 'onClick'").setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the twelve view fields are nulled. The listeners set in inject stay attached to their
   * views.
   */
  public static void reset(MyProfileActivity target) {
    target.nameTextView = null;
    target.lineNoTextView = null;
    target.cityTextView = null;
    target.stateTextView = null;
    target.pinCodeTextView = null;
    target.emailIdTextView = null;
    target.homeNoTextView = null;
    target.mobileNoTextView = null;
    target.advantageCardNoTextView = null;
    target.smsOptInToggle = null;
    target.dividerForSMSoptin = null;
    target.smsOptInLayout = null;
  }
}

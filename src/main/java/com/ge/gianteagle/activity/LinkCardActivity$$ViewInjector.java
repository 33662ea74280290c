/*
 * Binds LinkCardActivity's views to its fields and its click handling. inject looks up each
 * required view in source through the ButterKnife finder and stores four of them in the activity's
 * package-private fields. It attaches a listener to eight views, and each listener forwards the
 * click to the activity's single onClick. inject must run before those fields are read, and reset
 * clears them again.
 */
package com.ge.gianteagle.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

public class LinkCardActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LinkCardActivity target, Object source) {
    View view;
    // findRequiredView fails when the view is absent, and the quoted text describes this binding
    // in that error.
    view = finder.findRequiredView(source, 2131624354, "field 'txtBirthDateValue' and method 'onClick'");
    target.birthDateView = (TextView) view;
    // Every listener calls target.onClick, so the activity tells these views apart by id in one
    // switch.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onClick(p0);
      }
    });
    target.userNameView = (TextView) finder.findRequiredView(source, 2131624460, "field 'txtUserName'");
    view = finder.findRequiredView(source, 2131624469, "field 'txtVisitLocalStore' and method 'onClick'");
    target.localStoreView = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cardNumberEdit = (EditText) finder.findRequiredView(source, 2131624345, "field 'edtTextCardNo'");
    // From here on, views are bound only for clicks, and no field keeps a reference to them.
    view = finder.findRequiredView(source, 2131624467, "method 'onClick'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, 2131624203, "method 'onClick'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, 2131624519, "method 'onClick'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, 2131624147, "method 'onClick'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, 2131624468, "method 'onClick'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, 2131624144, "method 'onClick'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears only the four field references; the click listeners stay on the views.
   */
  public static void reset(LinkCardActivity target) {
    target.birthDateView = null;
    target.userNameView = null;
    target.localStoreView = null;
    target.cardNumberEdit = null;
  }
}

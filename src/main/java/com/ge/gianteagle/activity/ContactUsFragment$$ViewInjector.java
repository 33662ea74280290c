/*
 * Binds ContactUsFragment's store and pharmacy rows, three text views and five more clickable
 * views. Every click is sent to the fragment's single onClick, which switches on the view id. The
 * two rows are both stored in fields and given listeners; the other clickable views get listeners
 * only. reset clears the five field references but leaves the listeners on the views.
 */
package com.ge.gianteagle.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ge.gianteagle.R;

// Generated code from Butter Knife. Do not modify!
public class ContactUsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ContactUsFragment target, Object source) {
    // Reused for the two views that are both a field and a click target.
    View view;
    // The description names the field and method, so a missing id reports which binding failed.
    view = finder.findRequiredView(source, R.id.myStoreRelativeLayout, "field 'myStoreLayout' and method 'onClick'");
    target.myStoreLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.myPharmacyRelativeLayout, "field 'myPharmacyLayout' and method 'onClick'");
    target.myPharmacyLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    // The three text views are stored only, with no listener.
    target.myStoreNumberValueTextView = (TextView) finder.findRequiredView(source, R.id.myStoreNumberValueTextView, "field 'myStoreNumberValueTextView'");
    target.myPharmacyNumberValueTextView = (TextView) finder.findRequiredView(source, R.id.myPharmacyNumberValueTextView, "field 'myPharmacyNumberValueTextView'");
    target.myStoreNameTextView = (TextView) finder.findRequiredView(source, R.id.myStoreNameTextView, "field 'myStoreNameTextView'");
    // Bound only for clicks; the fragment keeps no reference to this view or to the four after it.
    finder.findRequiredView(source, R.id.jobs, "method 'onClick'").setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    finder.findRequiredView(source, R.id.imageLayoutGoogleplay, "method 'onClick'").setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    finder.findRequiredView(source, R.id.imageLayoutAmazon, "method 'onClick'").setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    finder.findRequiredView(source, R.id.getSupportOnline, "method 'onClick'").setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    finder.findRequiredView(source, R.id.findAStoreTextView, "method 'onClick'").setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
  }

  /**
   * Clears the two rows and three text views; listeners set in inject stay attached.
   */
  public static void reset(ContactUsFragment target) {
    target.myStoreLayout = null;
    target.myPharmacyLayout = null;
    target.myStoreNumberValueTextView = null;
    target.myPharmacyNumberValueTextView = null;
    target.myStoreNameTextView = null;
  }
}

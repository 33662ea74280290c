/*
 * Wires the eOffers fragment's views to its fields and click handling. inject looks up each view
 * by resource id in source through ButterKnife's Finder, casts it to the field's widget type and
 * stores it on target. For four of the views it adds a listener that forwards every click to
 * target.onClick, which then branches on the view id. reset only nulls the nine stored fields.
 */
package com.ge.gianteagle.eOffer;

import android.view.View;

import butterknife.ButterKnife;

public class EOffersFragment$$ViewInjector {
  /**
   * Each findRequiredView call fails when the id is absent from source; the quoted description
   * names the field or method that needed it. The casts assume the layout declares each id with
   * the matching widget class.
   */
  public static void inject(ButterKnife.Finder finder, final com.ge.gianteagle.eOffer.EOffersFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624251, "field 'switchView' and method 'onClick'");
    target.switchView = (android.widget.Button) view;
    // target is final so each anonymous listener can call back into the fragment; all four
    // listeners share target.onClick.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
  android.view.View clickedView
) {
          target.onClick(clickedView);
        }
      }
    );
    view = finder.findRequiredView(source, 2131624253, "field 'eOffersListView'");
    target.eOffersListView = (android.widget.ListView) view;
    view = finder.findRequiredView(source, 2131624262, "field 'clippedOffersFooter'");
    target.clippedOffersFooter = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131624259, "field 'headerContainerLayout'");
    target.headerContainerLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, 2131624245, "field 'headerLayout'");
    target.headerLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, 2131624258, "field 'footerLayout' and method 'onClick'");
    target.footerLayout = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
  android.view.View clickedView
) {
          target.onClick(clickedView);
        }
      }
    );
    view = finder.findRequiredView(source, 2131624252, "field 'sortFilterInformation'");
    target.sortFilterInformation = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131624007, "field 'header'");
    target.header = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131624260, "field 'categoryHeaderLayout'");
    target.categoryHeaderLayout = (android.widget.LinearLayout) view;
    // This view and the next are bound only for clicks, so no field holds them and reset has
    // nothing to clear for them.
    view = finder.findRequiredView(source, 2131624247, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
  android.view.View clickedView
) {
          target.onClick(clickedView);
        }
      }
    );
    view = finder.findRequiredView(source, 2131624249, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
  android.view.View clickedView
) {
          target.onClick(clickedView);
        }
      }
    );
  }

  /**
   * The click listeners stay on the views; only the fragment's references are dropped.
   */
  public static void reset(com.ge.gianteagle.eOffer.EOffersFragment target) {
    target.switchView = null;
    target.eOffersListView = null;
    target.clippedOffersFooter = null;
    target.headerContainerLayout = null;
    target.headerLayout = null;
    target.footerLayout = null;
    target.sortFilterInformation = null;
    target.header = null;
    target.categoryHeaderLayout = null;
  }
}

/*
 * Binds MoreAppsActivity's views: inject stores three views in the activity's fields and gives
 * three other views listeners that forward clicks to the activity's onClick. reset clears the
 * fields, and inject must run before they are read.
 */
package com.ge.gianteagle.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ge.gianteagle.utils.CustomTextView;

public class MoreAppsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MoreAppsActivity target, Object source) {
    View view;
    // Each lookup fails with the quoted description if the view is absent from source.
    target.ggImageView = (ImageView) finder.findRequiredView(source, 2131624472, "field 'geGGImageView'");
    target.ggAppHeaderView = (CustomTextView) finder.findRequiredView(source, 2131624473, "field 'geGGAppHeader'");
    target.ggAppDescView = (CustomTextView) finder.findRequiredView(source, 2131624474, "field 'geGGAppDesc'");
    view = finder.findRequiredView(source, 2131624471, "method 'onClick'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, 2131624475, "method 'onClick'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, 2131624479, "method 'onClick'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears only the field references; the click listeners stay on their views.
   */
  public static void reset(MoreAppsActivity target) {
    target.ggImageView = null;
    target.ggAppHeaderView = null;
    target.ggAppDescView = null;
  }
}

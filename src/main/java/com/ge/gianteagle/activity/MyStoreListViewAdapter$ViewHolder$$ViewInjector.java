/*
 * Binds the row views of MyStoreListViewAdapter.ViewHolder from an inflated row view. Every lookup
 * is required except rowBackgroundLayout, which uses findOptionalView. reset clears all six view
 * fields and leaves position alone.
 */
package com.ge.gianteagle.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ge.gianteagle.R;

public class MyStoreListViewAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyStoreListViewAdapter.ViewHolder target, Object source) {
    target.storeDetailsTextView = (TextView) finder.findRequiredView(source, R.id.tv_storeDetails, "field 'tv_storeDetails'");
    target.distanceTextView = (TextView) finder.findRequiredView(source, R.id.tv_distance, "field 'tv_distance'");
    target.municipalityTextView = (TextView) finder.findRequiredView(source, R.id.tv_municiple, "field 'tv_municiple'");
    // No error is raised here when the row layout lacks this id; the field is simply set to null.
    target.rowBackgroundLayout = (RelativeLayout) finder.findOptionalView(source, R.id.rowBackgroundLayout);
    target.favImgLayout = (RelativeLayout) finder.findRequiredView(source, R.id.favImgLayout, "field 'favImgLayout'");
    target.favImage = (TextView) finder.findRequiredView(source, R.id.favImage, "field 'favImage'");
  }

  public static void reset(MyStoreListViewAdapter.ViewHolder target) {
    target.storeDetailsTextView = null;
    target.distanceTextView = null;
    target.municipalityTextView = null;
    target.rowBackgroundLayout = null;
    target.favImgLayout = null;
    target.favImage = null;
  }
}

/*
 * Binds the home screen fragment's view fields and click listeners to the views of a layout, and
 * clears those fields again. inject looks up each required view through the ButterKnife Finder,
 * casts it to the field's type and assigns it to the target. The banner and the home child layout
 * also get listeners that pass clicks on to target.onHomeClick. Eight optional views get the same
 * listener only when they are present. reset sets to null each of the fifteen fields that inject
 * assigns, and leaves the listeners on their views.
 */
package com.ge.gianteagle.activity;

import butterknife.ButterKnife;

import com.ge.gianteagle.R;

public class GEHomeScreenFragment$$ViewInjector {
  /**
   * Under the ButterKnife contract, findRequiredView throws when the id is absent from source, so
   * the layout must contain every required id below. The quoted string only labels the field in
   * that error message.
   */
  public static void inject(ButterKnife.Finder finder, final com.ge.gianteagle.activity.GEHomeScreenFragment target, Object source) {
    // Some labels differ from the field they fill, such as 'tvUserTypeDescription' for
    // userTypeDescription; they appear only in error messages, so the mismatch has no effect.
    target.rightArrow = (android.widget.TextView) finder.findRequiredView(source, R.id.home_item_right_arrow, "field 'rightArrow'");
    target.userTypeDescription = (android.widget.TextView) finder.findRequiredView(source, R.id.home_item_user_type_description, "field 'tvUserTypeDescription'");
    android.view.View view;
    // The local view is reused: it holds the banner here, and later each optional view in turn.
    view = (android.view.View) finder.findRequiredView(source, R.id.home_item_home_banner, "field 'banner_iFrame'");
    target.bannerIFrame = (android.widget.RelativeLayout) view;
    // The anonymous listener captures target, which is why the parameter is final. onHomeClick
    // then branches on the id of the clicked view.
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View view) {
        target.onHomeClick(view);
      }
    });
    target.iFrameLayout = (android.widget.FrameLayout) finder.findRequiredView(source, R.id.home_iframe_layout, "field 'iFrameLayout'");
    android.view.View view1;
    // The home child layout keeps a field reference as well as a listener, because the fragment
    // switches its clickability on and off.
    view1 = (android.view.View) finder.findRequiredView(source, R.id.layout_home_child, "field 'layoutHomeChild'");
    target.layoutHomeChild = (android.widget.RelativeLayout) view1;
    view1.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View view1) {
        target.onHomeClick(view1);
      }
    });
    target.savingsBlock = (android.view.View) finder.findRequiredView(source, R.id.layout_perks_block, "field 'savingsBlock'");
    target.savingsFuelPlusBlock = (android.view.View) finder.findRequiredView(source, R.id.layout_perks_fuel_plus_block, "field 'savingsFuelPlusBlock'");
    target.perksBalance = (android.widget.TextView) finder.findRequiredView(source, R.id.perks_balance, "field 'tvPerksBalance'");
    target.userName = (android.widget.TextView) finder.findRequiredView(source, R.id.home_item_user_name, "field 'tvUserName'");
    target.progressBar = (android.widget.ProgressBar) finder.findRequiredView(source, R.id.home_progress_bar, "field 'progressBar'");
    target.eAdvantageBlock = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.eadvantage_block, "field 'eAdvantageBlock'");
    // The cast needs the layout to declare the support-library ViewPager; a different class there
    // fails with a ClassCastException.
    target.eAdvantageOfferPager = (android.support.v4.view.ViewPager) finder.findRequiredView(source, R.id.pager, "field 'eAdvantageOfferPager'");
    target.pageIndicator = (com.ge.gianteagle.uicomponents.CirclePageIndicator) finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.fuelPerksPlusBalance = (com.ge.gianteagle.utils.CustomTextView) finder.findRequiredView(source, R.id.fuel_perks_plus_balance, "field 'fuelPerksPlusBalance'");
    target.groceryBalance = (com.ge.gianteagle.utils.CustomTextView) finder.findRequiredView(source, R.id.grocery_balance, "field 'groceryBalance'");
    // findOptionalView returns null when the id is missing, so each block below attaches its
    // listener only if the view exists and skips it otherwise. These views are never stored in
    // fields.
    view = finder.findOptionalView(source, R.id.perks_balance_layout);
    if (view != null) {
      view.setOnClickListener(new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view1) {
          target.onHomeClick(view1);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.home_item_locate_me);
    if (view != null) {
      view.setOnClickListener(new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view1) {
          target.onHomeClick(view1);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.home_item_find_gas_station);
    if (view != null) {
      view.setOnClickListener(new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view1) {
          target.onHomeClick(view1);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.home_item_find_recipe);
    if (view != null) {
      view.setOnClickListener(new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view1) {
          target.onHomeClick(view1);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.home_item_refill_prescription);
    if (view != null) {
      view.setOnClickListener(new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view1) {
          target.onHomeClick(view1);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.home_item_home_delivery);
    if (view != null) {
      view.setOnClickListener(new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view1) {
          target.onHomeClick(view1);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.home_item_find_store);
    if (view != null) {
      view.setOnClickListener(new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view1) {
          target.onHomeClick(view1);
        }
      });
    }
    // onHomeClick handles this layout in the same case as perks_balance_layout.
    view = finder.findOptionalView(source, R.id.fuel_plus_perks_layout);
    if (view != null) {
      view.setOnClickListener(new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view1) {
          target.onHomeClick(view1);
        }
      });
    }
  }

  /**
   * Only the injected fields are cleared. Listeners already set stay on their views, and the
   * optional views have no fields to clear.
   */
  public static void reset(com.ge.gianteagle.activity.GEHomeScreenFragment target) {
    target.rightArrow = null;
    target.userTypeDescription = null;
    target.bannerIFrame = null;
    target.iFrameLayout = null;
    target.layoutHomeChild = null;
    target.savingsBlock = null;
    target.savingsFuelPlusBlock = null;
    target.perksBalance = null;
    target.userName = null;
    target.progressBar = null;
    target.eAdvantageBlock = null;
    target.eAdvantageOfferPager = null;
    target.pageIndicator = null;
    target.fuelPerksPlusBalance = null;
    target.groceryBalance = null;
  }

}

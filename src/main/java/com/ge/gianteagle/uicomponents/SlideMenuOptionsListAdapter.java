package com.ge.gianteagle.uicomponents;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.modal.DatasetConfiguration;
import com.ge.gianteagle.modal.DatasetHomeBanner;
import com.ge.gianteagle.pojos.GESlidingMenuPojo;
import com.ge.gianteagle.utils.GeConstants;

import java.util.ArrayList;

/**
 * The Class SlideMenuOptionsListAdapter.
 */
public class SlideMenuOptionsListAdapter extends BaseAdapter {
	
	/**
	 * Read when the class is first loaded, so the application instance must already exist by then.
	 */
	private static final GEApplication app = GEApplication.getInstance();

	/** The unselected background color. */
	private static int unselectedBackgroundColor;

	/** The unselected text color. */
	private static int unselectedTextColor;

	/** The activity. */
	private Activity activity;

	/** The menu items. */
	private ArrayList<GESlidingMenuPojo> menuItems;

	/**
	 * Instantiates a new slide menu options list adapter.
	 *
	 * @param activity the activity
	 * @param items the items
	 */
	public SlideMenuOptionsListAdapter(Activity activity,
			ArrayList<GESlidingMenuPojo> items) {

		this.activity = activity;
		menuItems = items;
		unselectedBackgroundColor = activity.getResources().getColor(
				2131492948);
		unselectedTextColor = activity.getResources().getColor(
				R.color.ge_white);
	}

	/**
	 * Position 9 with 14 entries or position 10 with 15 entries shows the
	 * shopping list header above the entry.
	 *
	 * @param position the position
	 * @return true, if the header is shown at this position
	 */
	private boolean isSpecialPosition(int position) {
		
		if (position == 9 && getCount() == 14 || position == 10  && getCount() == 15) { 
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Position 3 with 15 entries shows the dataset entry when an icon code is
	 * configured.
	 *
	 * @param position the position
	 * @return true, if the dataset entry is shown at this position
	 */
	private boolean isDatasetBannerPosition(int position) {

		// Because && short-circuits, iFrame is only read at position 3 of a 15-entry menu. It must
		// be non-null there.
		if (position == 3 && getCount() == 15 && DatasetConfiguration.getInstance().iFrame.getMenuItemFont() != null && !DatasetConfiguration.getInstance().iFrame.getMenuItemFont().isEmpty()) { 
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Show fall back menu when 
	 *     1. Position is 3 
	 *     2. Menu item counts is 15
	 *     3. The icon code is missing.
	 *
	 * @param position the position
	 * @return true, if the fall back entry is shown at this position
	 */
	private boolean isDatasetFallbackPosition(int position) {

		// This is the exact complement of the banner check at the same position, so exactly one of
		// the two applies there.
		if (position == 3 && getCount() == 15 && (DatasetConfiguration.getInstance().iFrame.getMenuItemFont() == null || DatasetConfiguration.getInstance().iFrame.getMenuItemFont().isEmpty())) {
			return true;
		} else {
			return false;
		}

	}

	@Override
	public int getCount() {
		return menuItems != null && !menuItems.isEmpty() ? menuItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return menuItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.slide_menu_item, null);
			holder = new ViewHolder();
			holder.titleText = (TextView) convertView
					.findViewById(R.id.title_text);
			holder.subtitleText = (TextView) convertView
					.findViewById(R.id.details_text);
			holder.badgeText = (TextView) convertView
					.findViewById(R.id.badge_text);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.slide_menu_item_container);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Visibility is set in both branches because rows are recycled.
		if (isSpecialPosition(position)) {
			holder.titleText.setVisibility(View.VISIBLE);			 
			holder.titleText.setText(R.string.shopping_list_header);
			holder.icon.setVisibility(View.GONE);
		} else {
			holder.titleText.setVisibility(View.GONE);
			holder.icon.setVisibility(View.VISIBLE);
		}

		

		// The badge appears only on position 2, and only while geFavouriteSet is set.
		if (position == 2 && GeConstants.geFavouriteSet) {
			
			holder.badgeText.setVisibility(View.VISIBLE);
			holder.badgeText.setText(": "+GeConstants.geFavouriteStoreName);
		} else {
			holder.badgeText.setVisibility(View.GONE);
		}

		if (menuItems != null)
		{
			// getMenuOptions is an int, so setText looks it up as a string resource.
			holder.subtitleText.setText(menuItems.get(position)
				.getMenuOptions());
		}
		
		if (isDatasetBannerPosition(position)) {
			holder.icon.setVisibility(View.GONE);
			holder.titleText.setVisibility(View.VISIBLE);
			String frTitle = DatasetConfiguration.getInstance().iFrame.getMenuItemFont();
			if (frTitle != null) {
				// Turns a "\\uXXXX" code into an HTML character reference
				String realString = "&#x" + frTitle.replace("\\u", "") + ";";
				holder.titleText.setText(Html.fromHtml(realString));
			}
			holder.subtitleText.setText(DatasetConfiguration.getInstance().iFrame.getMenuItemTitle());
			// A null key marks the dataset entry. All other rows get the text of their tag
			// resource, so the "Menu:Main" default is always overwritten.
			holder.menuKey = null;
		} else if (isDatasetFallbackPosition(position)) {
			holder.titleText.setVisibility(View.GONE);
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageDrawable(DatasetHomeBanner.getInstance()
					.getDrawable(DatasetHomeBanner.HOMEPAGE_IMAGE_ID.menuNormal.ordinal())); // Normal state.
			holder.subtitleText.setText(DatasetConfiguration.getInstance().iFrame.getMenuItemTitle());
			holder.menuKey = null;
		} else {
			holder.menuKey = app.getResources().getString(menuItems.get(position).getMenuOptionsTag());
		}

		if (menuItems != null) {
			// The first matching branch sets the spoken description. The icon starts at
			// vertical_icon_size, and only the first branch widens it to wrap content.
			ViewGroup.LayoutParams iconParams = holder.icon.getLayoutParams();
			iconParams.width = (int) GEApplication.getInstance().getResources()
					.getDimension(R.dimen.vertical_icon_size);
			holder.icon.setLayoutParams(iconParams);
			if (menuItems.get(position).getMenuIcons() == 2130837731) {
				holder.container.setContentDescription(GEApplication
						.getInstance().getResources()
						.getString(R.string.landing_page));
				ViewGroup.LayoutParams params = holder.icon.getLayoutParams();
				params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				holder.icon.setLayoutParams(params);
			} else if (menuItems.get(position).getMenuIcons() == R.drawable.magnetimage) {
				holder.container.setContentDescription(GEApplication
						.getInstance().getResources()
						.getString(R.string.home_page));

			} else if (menuItems.get(position).getMenuOptionsTag() == R.string.refer_text) {
				holder.container.setContentDescription(GEApplication
						.getInstance().getResources()
						.getString(R.string.refer_gianteagle_friend));
			} else if (menuItems.get(position).getMenuIcons() == R.drawable.share) {
				holder.container.setContentDescription(GEApplication
						.getInstance().getResources()
						.getString(R.string.share));
			} else if (menuItems.get(position).getMenuOptions() == R.string.provide_feedback) {
				holder.container.setContentDescription(GEApplication
						.getInstance().getResources()
						.getString(R.string.feedback));
			}else if (menuItems.get(position).getMenuIcons() == R.drawable.calendar) {
				holder.container.setContentDescription("Weekly Sales has sub menu");
			} else {
				holder.container.setContentDescription("");
				ViewGroup.LayoutParams params = holder.icon.getLayoutParams();
				params.width = (int) GEApplication.getInstance().getResources()
						.getDimension(R.dimen.vertical_icon_size);
				holder.icon.setLayoutParams(params);
			}
			
			

			// A selected row uses the selected icon and swaps the background and text colours.
			if (!menuItems.get(position).isMenuOptionSelectedStatus()) {
				holder.container
						.setBackgroundColor(unselectedBackgroundColor);
				holder.titleText.setTextColor(unselectedTextColor);
				holder.subtitleText.setTextColor(unselectedTextColor);
				holder.badgeText.setTextColor(unselectedTextColor);
				holder.icon.setImageResource(menuItems.get(position)
						.getMenuIcons());
			} else {
				holder.container.setBackgroundColor(unselectedTextColor);
				holder.titleText.setTextColor(unselectedBackgroundColor);
				holder.subtitleText.setTextColor(unselectedBackgroundColor);
				holder.badgeText.setTextColor(unselectedBackgroundColor);
				holder.icon.setImageResource(menuItems.get(position)
						.getMenuIconsSelected());
			}
		}

		return convertView;
	}

	public static class ViewHolder {
		
		private TextView titleText;
		
		private TextView subtitleText;
		
		private TextView badgeText;
		
		private ImageView icon;
		
		private RelativeLayout container;
		
		// Key of the menu entry; defaults to the main menu.
		public CharSequence menuKey = "Menu:Main";
		 
	}

}

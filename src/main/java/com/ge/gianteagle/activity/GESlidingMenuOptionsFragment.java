/*
 * Builds and drives the side menu list. onActivityCreated turns parallel arrays of icons, titles
 * and descriptions into menu items, may insert an extra item at row 3, marks the item for the
 * fragment on screen and sets the adapter. Menu positions are numbered as if the extra item were
 * present, and selectItem and onItemClick convert between them and list rows when it is absent.
 * Bus events reset or move the selection while the fragment is resumed, and a click either posts a
 * navigation event or restarts the home screen activity.
 */
package com.ge.gianteagle.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.stores.StoreSearchFragment;
import com.ge.gianteagle.activity.weeklysales.WeeklySalesFragment;
import com.ge.gianteagle.eOffer.EOffersFragment;
import com.ge.gianteagle.modal.DatasetConfiguration;
import com.ge.gianteagle.pojos.GEActivityEvents;
import com.ge.gianteagle.pojos.GEFragmentEvents;
import com.ge.gianteagle.pojos.GESlidingMenuPojo;
import com.ge.gianteagle.uicomponents.SlideMenuOptionsListAdapter;
import com.ge.gianteagle.utils.GeConstants;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * Handles taps on its own list rows, and activity bus events through onActivityEvent.
 */
public class GESlidingMenuOptionsFragment extends GEFragment implements AdapterView.OnItemClickListener
{
    ListView menuListView;
	/**
	 * The four arrays are parallel: index i of each describes base item i, so they must keep the
	 * same length and order, and normalIcons sets the count.
	 */
	private int[] normalIcons;
	private int[] selectedIcons;
	private int[] titles;
	private int[] descriptions;
	private SlideMenuOptionsListAdapter menuAdapter;
	/**
	 * Re-read from the data set configuration on each onActivityCreated; tells whether row 3 holds
	 * the extra item.
	 */
	private boolean hasExtraItem = false;
	/**
	 * Built once and handed to the adapter as is, so changes to selection state need
	 * notifyDataSetChanged to show.
	 */
	private ArrayList<GESlidingMenuPojo> menuItems = new ArrayList<GESlidingMenuPojo>();
	/**
	 * Menu position from the position argument, used only when no known fragment is in the
	 * container; 0 means none.
	 */
	private int startPosition;
	private String menuStoreName;
	
	/**
	 * Marks one item without clearing the others; callers that move the selection clear all items
	 * first. Example: position 7 marks row 6 without the extra item and row 7 with it. A position
	 * past the list end fails in get.
	 */
	private void selectItem(int position)
	{
		// Without the extra item, menu positions from 3 on sit one row higher in the list
		if (!hasExtraItem && position >= 3)
			position = position - 1;
		menuItems.get(position).setMenuOptionSelectedStatus(true);
	}

	/**
	 * menuListView is bound in onCreateView, so this must not run before then.
	 */
	public void scrollToTop()
	{
		menuListView.setSelection(0);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
    	normalIcons = new int[] {
				R.drawable.home,
				R.drawable.my_account,
				R.drawable.store_lookup,
				R.drawable.deals_and_offers,
				R.drawable.eoffers,
				R.drawable.weekly_sales,
				R.drawable.shopping_history,
				R.drawable.my_perks,
				R.drawable.shopping_list,
				2131492951,
				R.drawable.settings,
				R.drawable.feedback,
				R.drawable.contact_us,
				R.drawable.feedback_new
		};
		selectedIcons = new int[] {
				R.drawable.home_active,
				R.drawable.my_account_active,
				R.drawable.store_lookup_active,
				R.drawable.deals_and_offers_active,
				R.drawable.eoffers_active,
				R.drawable.weekly_sales_active,
				R.drawable.shopping_history_active,
				R.drawable.my_perks_active,
				R.drawable.shopping_list_active,
				2131492951,
				R.drawable.settings_active,
				R.drawable.feedback_active,
				// without_color
				2131492951,
				R.drawable.feedback_new_active
		};
		titles = new int[] {
				R.string.menu_home,
				R.string.menu_my_account,
				R.string.menu_find_store,
				R.string.menu_deals_and_offers,
				R.string.menu_eoffers,
				R.string.menu_weekly_sales,
				R.string.menu_shopping_history,
				R.string.menu_my_perks,
				R.string.menu_shopping_list,
				R.string.menu_faqs,
				R.string.menu_about,
				R.string.menu_feedback,
				// without_color
				R.string.menu_contact_us,
				R.string.menu_welcome_tour
		};
		descriptions = new int[] {
				R.string.menu_home_tag,
				R.string.menu_account_tag,
				R.string.menu_storelookup_tag,
				R.string.menu_deals_offers_tag,
				R.string.menu_eoffers_tag,
				R.string.menu_weekly_sales_tag,
				R.string.menu_shopping_tag,
				R.string.menu_perks_tag,
				R.string.menu_shopping_list_tag,
				R.string.menu_faqs_tag,
				R.string.menu_about_tag,
				R.string.menu_feedback_tag,
				2131231256,		// without_color
				R.string.menu_tour_tag			// without_color
		};
		// The isEmpty guard keeps the base items from being added again when onActivityCreated
		// runs a second time on this instance.
		if(menuItems.isEmpty())
		{
			for(int i=0;i< normalIcons.length;i++)
			{
				GESlidingMenuPojo menuPojo = new GESlidingMenuPojo();
				menuPojo.setMenuIcons(normalIcons[i]);
				menuPojo.setMenuIconsSelected(selectedIcons[i]);
				menuPojo.setMenuOptions(titles[i]);
				menuPojo.setMenuOptionsTag(descriptions[i]);
				menuPojo.setMenuOptionSelectedStatus(false);
				menuItems.add(menuPojo);
			}
		}
	    hasExtraItem = DatasetConfiguration.getInstance().iFrame.isShowMenuItem(); 
		// The size check inserts the extra item only once: afterwards the list is one longer than
		// normalIcons. The extra item gets a title and a tag but no icons.
		if (hasExtraItem && menuItems.size() == normalIcons.length)
		{
			GESlidingMenuPojo menuPojo = new GESlidingMenuPojo();
			menuPojo.setMenuOptions(R.string.menu_feedback);
			menuPojo.setMenuOptionsTag(R.string.menu_iframe_tag);
			menuPojo.setMenuOptionSelectedStatus(false);
			menuItems.add(3, menuPojo);
		}
		// Inside RegisterActivity the account item is marked first; the checks below may mark a
		// second item as well.
		if (getActivity() instanceof RegisterActivity)
		{
			selectItem(1);
		}
		if (getArguments() != null)
			startPosition = getArguments().getInt("position", 0);
		// The fragment now in the container picks the highlighted item, with startPosition as the
		// fallback; every value is a menu position, converted inside selectItem.
		Fragment current = getFragmentManager().findFragmentById(R.id.fragment_container);
		if (current instanceof GEHomeScreenFragment)
			selectItem(0);
		else if(current instanceof GEMyAccountFragment)
			selectItem(1);
		else if(current instanceof StoreSearchFragment)
			selectItem(2);
		else if(current instanceof EOffersFragment)
			selectItem(4);
		else if(current instanceof WeeklySalesFragment)
			selectItem(6);
		else if(current instanceof ShoppingHistoryFragment)
			selectItem(7);
		else if(current instanceof ShoppingListFragment)
			selectItem(9);
		else if(current instanceof GEMyPerksFragment)
			selectItem(8);
		else if(current instanceof ContactUsFragment)
			selectItem(13);
		else if(current instanceof AboutThisAppFragment)
			selectItem(11);
		else if(current instanceof GESignInFragment)
				selectItem(1);
		else if (startPosition > 0)
			selectItem(startPosition);
		menuAdapter = new SlideMenuOptionsListAdapter(getActivity(), menuItems);
		menuListView.setAdapter(menuAdapter);
		menuListView.setOnItemClickListener(this);
	}
	
	/**
	 * Only delivered between onResume and onPause. Event 1027 clears all items and marks position
	 * 0; 1028 moves the mark to the event's position and ignores negative ones.
	 */
	@Subscribe public void onActivityEvent(GEActivityEvents events)
	{
		switch (events.getTodo())
		{
			case 1027:
				for (GESlidingMenuPojo pojo : menuItems)
					pojo.setMenuOptionSelectedStatus(false);
				selectItem(0);
				menuAdapter.notifyDataSetChanged();
				break;
			case 1028:
				if (events.getPosition() >= 0)
				{
					for (GESlidingMenuPojo pojo : menuItems)
						pojo.setMenuOptionSelectedStatus(false);
					selectItem(events.getPosition());
					menuAdapter.notifyDataSetChanged();
				}
				break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_right_menu, container, false);
		ButterKnife.inject(this, view);
		// Captured here so onResume can compare it with the current favourite store name.
		menuStoreName = GeConstants.geFavouriteStoreName;
		return view;
	}

	/**
	 * Turns the tapped row into a menu position. In the home screen activity it posts event 1029
	 * with that position; from RegisterActivity it starts the home screen with the position and a
	 * registration flag, clearing the activities above it, then finishes. Example: without the
	 * extra item, row 9 becomes position 10, which is posted but not kept selected.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Do not call getActivity() before onAttach or after onDetach.
		if (getActivity() != null)
		{
			int menuPosition = position;
			if (!hasExtraItem && position >= 3)
				menuPosition = position + 1;
			// These menu positions do not keep a selected state
			if (menuPosition != 10 && menuPosition != 12 && menuPosition != 14 && menuPosition != 3)
			{
				for (GESlidingMenuPojo pojo : menuItems)
					pojo.setMenuOptionSelectedStatus(false);
				// menuItems is indexed by row, so the mark uses the raw row, not the converted
				// menu position.
				menuItems.get(position).setMenuOptionSelectedStatus(true);
			}
			menuAdapter.notifyDataSetChanged();
			if (getActivity() instanceof GEHomeScreenActivity)
				GEApplication.getBus().post(new GEFragmentEvents(1029, menuPosition, view));
			else if (getActivity() instanceof RegisterActivity)
			{
				startActivity(new Intent(getActivity(), GEHomeScreenActivity.class).putExtra("fragmentPosition", menuPosition).putExtra("isFromRegistration", true).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				((RegisterActivity) getActivity()).finish();
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Registering here and unregistering in onPause limits bus events to when the fragment is
		// resumed.
		GEApplication.getBus().register(this);
		// geFavouriteStoreName is compared with the value captured in onCreateView; a change posts event
		// 1021, but only inside the home screen activity.
		if (!GeConstants.geFavouriteStoreName.equalsIgnoreCase(menuStoreName) && getActivity() instanceof GEHomeScreenActivity)
			GEApplication.getBus().post(new GEFragmentEvents(1021));
	}

	@Override
	public void onPause() {
		super.onPause();
		GEApplication.getBus().unregister(this);
	}

	@Override
	public void onStart() {
		
		super.onStart();
	}

}

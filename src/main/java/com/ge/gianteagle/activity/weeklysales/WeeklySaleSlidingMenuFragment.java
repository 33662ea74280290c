/*
 * Builds the weekly-sale category menu in a side drawer. onCreateView shows a progress bar and
 * starts a worker thread that calls WeeklySalesTask.awaitThread, takes the category filters for
 * the first date filter and puts an "All" entry first. The thread then messages loadHandler, which
 * builds the adapter and shows either the list or a no-data message. Tapping a category posts a
 * WeeklySalesFragment for it on the application bus, and the header click opens the options menu
 * only once loading has finished.
 */
package com.ge.gianteagle.activity.weeklysales;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.GEActivity;
import com.ge.gianteagle.activity.GEFragment;
import com.ge.gianteagle.activity.GESlidingMenuOptionsFragment;
import com.ge.gianteagle.loader.WeeklySalesTask;
import com.ge.gianteagle.modal.DatasetWeeklySales;
import com.ge.gianteagle.pojos.FiltersObject;
import com.ge.gianteagle.pojos.GEFragmentEvents;
import com.ge.gianteagle.uicomponents.WeeklySalesMenuAdapter;
import com.ge.gianteagle.utils.AccessibilityUtils;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.GeLog;

import java.util.ArrayList;
import java.util.List;

public class WeeklySaleSlidingMenuFragment extends GEFragment {

	ListView menuListView;
	TextView alertText;
	TextView headerText;
	/**
	 * The worker thread replaces this list, and loadHandler reads it; the handler runs only after
	 * the thread's sendEmptyMessage, so it sees the list the thread left.
	 */
	protected ArrayList<FiltersObject> categories;
	private WeeklySalesMenuAdapter menuAdapter;
	private Handler loadHandler;
	private Animation slideInAnimation;
	private ProgressBar progressBar;

	public void openSlidingMenuOptions(View view) {
		// The progress bar stays visible until loadHandler runs, so header taps are ignored while
		// the menu is still loading.
		if (progressBar.getVisibility() != View.VISIBLE) {
			Fragment fragment = new GESlidingMenuOptionsFragment();
			Bundle args = new Bundle();
			args.putInt("position", 6);
			fragment.setArguments(args);

			getFragmentManager().beginTransaction().replace(R.id.main_drawer, fragment).commit();

		}
	}

	public void onMenuItemClick(AdapterView<?> parent, View view, int position, long id) {
		((ImageView) view.findViewById(R.id.weeklysale_selected_img)).setSelected(true);

		// Position 0 is treated as All and any other position indexes categories, which relies on
		// All sitting first in that list, as the loader arranges.
		switch (position) {
		case 0:
			showCategory(getActivity().getString(R.string.weeklysale_deals_all));
			break;

		default:
			showCategory(categories.get(position).getDescription());
			break;
		}
		// forward the click to the hosting activity
		((GEActivity) getActivity()).onItemClick(null, view, -1, -1);
	}

	public void showCategory(String category_name) {
		Fragment fragment = new WeeklySalesFragment();
		Bundle b = new Bundle();
		// All is detected by a case-insensitive match against the weeklysale_deals_all string and
		// sent under "categoryALL"; any other name goes under "category".
		if (category_name.equalsIgnoreCase(getActivity().getString(R.string.weeklysale_deals_all))) {
			b.putString("categoryALL", category_name);
		} else
			b.putString("category", category_name);
		fragment.setArguments(b);

		if (getActivity() != null)
			GEApplication.getBus().post(new GEFragmentEvents(1030, fragment));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View menuView = inflater.inflate(R.layout.menu_list, container, false);
		ButterKnife.inject(this, menuView);
		categories = new ArrayList<FiltersObject>();
		alertText.setVisibility(View.GONE);
		progressBar = (ProgressBar) menuView.findViewById(R.id.progressBar1);
		progressBar.setVisibility(View.VISIBLE);

		// A no-argument Handler binds to the looper of the thread that creates it, here the UI
		// thread, so handleMessage may touch views; exceptions are logged rather than rethrown.
		loadHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					menuAdapter = new WeeklySalesMenuAdapter(getActivity(), R.layout.main_menu_item_category, R.id.weeklysale_menu_item, categories);
					slideInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in);
					// The list stays invisible until the adapter is known to be non-empty, and
					// then appears with the slide-in animation.
					menuListView.setVisibility(View.INVISIBLE);
					menuListView.setAdapter(menuAdapter);
					progressBar.setVisibility(View.GONE);

					if (menuAdapter.getCount() > 0) {
						alertText.setVisibility(View.INVISIBLE);
						menuListView.setVisibility(View.VISIBLE);
						menuListView.setAnimation(slideInAnimation);
					} else {
						alertText.setVisibility(View.VISIBLE);
						alertText.setText(GeConstants.noDataMessage);
					}
					AccessibilityUtils.requestFocusDelayed(headerText);
				} catch (Exception e) {
					GeLog.logException(e);
				}

			}
		};

		new Thread(new Runnable() {
			@Override
			public void run() {
				WeeklySalesTask.awaitThread();
				if (DatasetWeeklySales.hasWeeklySaleBlocks()) {

					// Only the first date filter's categories are used, and All's count for that
					// date comes from getCategoryFiltersByDate rather than the frequency map.
					if (DatasetWeeklySales.getDateFilter().size() > 0)
						categories = (ArrayList<FiltersObject>) DatasetWeeklySales.getCategoryFilterFreqByDate().get(DatasetWeeklySales.getDateFilter().get(0).getDate());
					FiltersObject All = new FiltersObject();
					All.setDescription("All");
					int dateFiltersSize = DatasetWeeklySales.getDateFilter().size();
					if (dateFiltersSize > 0) {
						String selectedDate = DatasetWeeklySales.getDateFilter().get(0).getDate();
						if (selectedDate != null && selectedDate.length() > 0) {
							All.setCount(((List) DatasetWeeklySales.getCategoryFiltersByDate().get(selectedDate)).size());
							// If "All" is already present, don't add it.
							if (!"All".equals(categories.get(0).getDescription())) {
								categories.add(0, All);
							}
						}
					}
				}

				// Sent even when no blocks were found, so the handler still hides the progress bar
				// and shows the no-data message.
				loadHandler.sendEmptyMessage(0);

			}
		}).start();

		return menuView;
	}
}

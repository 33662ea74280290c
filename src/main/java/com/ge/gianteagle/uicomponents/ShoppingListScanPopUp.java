package com.ge.gianteagle.uicomponents;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ge.gianteagle.R;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.UtilsDB;

import java.util.ArrayList;

/**
 * The Class ShoppingListScanPopUp.
 */
public class ShoppingListScanPopUp extends CustomPopUpWindow implements
		PopupWindow.OnDismissListener {

	/** The Interface OnDismissListener. */
	public interface OnDismissListener {

		/**
		 * On pop up dismissed.
		 */
		public void onPopUpDismissed();
	}

	/** The scan image. */
	public static ImageView scanImage;

	/** The scan input. */
	public static CustomEditText scanInput;

	/** The scan list. */
	public static ListView scanList;

	/** The inflater. */
	private LayoutInflater inflater;

	/** The dismiss listener. */
	private OnDismissListener dismissListener;

	/** The activity. */
	private Activity activity;

	/** The scan items. */
	private ArrayList<String> scanItems = new ArrayList<String>();

	/** The adapter. */
	private ShoppingListScanAdapter adapter;

	/**
	 * Instantiates a new shopping list scan pop up.
	 *
	 * @param activity
	 *            the activity
	 */
	public ShoppingListScanPopUp(Activity activity) {
		// The scan views are static, so building a new pop-up replaces the views that other code
		// reaches through these fields.
		super(activity);

		this.activity = activity;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(
				R.layout.shopping_list_scan_adapter_header, null);
		scanImage = (ImageView) view.findViewById(R.id.barCodeImageView);
		scanInput = (CustomEditText) view.findViewById(R.id.scanInputText);
		scanList = (ListView) view.findViewById(R.id.popScanList);
		// The adapter wraps scanItems itself. Reloads therefore refill this same list in place and
		// must not assign a new one.
		adapter = new ShoppingListScanAdapter(this.activity,R.layout.shopping_list_scan_adapter,R.id.itemText,scanItems);
		scanList.setAdapter(adapter);
		setPopUpView(view);

	}

	/**
	 * Sets the on dismiss listener.
	 *
	 * @param listener
	 *            the new on dismiss listener
	 */
	public void setOnDismissListener(final OnDismissListener listener) {
		// Registers this pop-up as the window's dismiss listener and stores the caller's listener,
		// which onDismiss then calls.
		setOnDismissListener(ShoppingListScanPopUp.this);
		this.dismissListener = listener;
	}

	/**
	 * Sets the pop up view.
	 *
	 * @param view
	 *            the new pop up view
	 */
	public void setPopUpView(final View view) {
		// The view must be a ViewGroup. It is stretched to the full width and wrapped in height.
		this.contentView = (ViewGroup) view;

		this.contentView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(contentView);
	}
	
	/**
	 * Reload scan items.
	 */
	@SuppressWarnings("unchecked")
	public void reloadScanItems()
	{
		// Refills the list from the stored "shoppinglist_additem_stack" without notifying the
		// adapter, so the caller has to refresh the list.
		try {
			scanItems.clear();
			if(UtilsDB.getObject("shoppinglist_additem_stack")!=null)
			{
				scanItems.addAll((ArrayList<String>)UtilsDB.getObject("shoppinglist_additem_stack"));
			}
		} catch (Exception e) {
			GeLog.logError("Exception","Exception :" + e.getMessage());
		}
		
	}

	/**
	 * Show at anchor.
	 *
	 * @param anchor
	 *            the anchor
	 */
	@SuppressWarnings("unchecked")
	public void showAtAnchor(View anchor) {
		try {
			// configurePopup runs before the list is refilled and the window is shown. Any
			// exception is logged, and the pop-up is then not shown.
			configurePopup();
			scanItems.clear();
			if(UtilsDB.getObject("shoppinglist_additem_stack")!=null)
			{
				scanItems.addAll((ArrayList<String>)UtilsDB.getObject("shoppinglist_additem_stack"));
			}
			adapter.notifyDataSetChanged();
			InputMethodManager inputMethodManager = (InputMethodManager) activity
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			// NO_GRAVITY with offset 0,0 places the pop-up at the top-left of the anchor's window.
			popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
			scanInput.requestFocus();
			inputMethodManager.showSoftInput(scanInput, 0);

		} catch (Exception e) {
			GeLog.logError("Exception","Exception :" + e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.PopupWindow.OnDismissListener#onDismiss()
	 */
	@Override
	public void onDismiss() {
		super.dismiss();
		// setOnDismissListener must have been called with a listener first, otherwise this throws
		// NullPointerException.
		dismissListener.onPopUpDismissed();

	}
}

/*
 * A full-width search popup built from base_search, with a cancel button, a search field and a
 * list of recent searches. The recent-search list is a static ArrayList shared with the
 * SearchAdapter. showSearch, and also emptying the search field, refill it from the saved stack
 * stored in UtilsDB under "weekly_sale_saved_search_stack", while any typed text empties it.
 * Dismissal, whether from cancel or from the popup itself, closes the window, notifies the
 * registered listener and hides the keyboard, so setOnDismissListener must run before any
 * dismissal.
 */
package com.ge.gianteagle.uicomponents;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ge.gianteagle.utils.UtilsDB;
import com.gianteagle.android.R;

import java.util.ArrayList;

public class WeeklySaleSearchPopUp extends CustomPopUpWindow implements
        PopupWindow.OnDismissListener {

    private Activity activity;
    private OnDismissListener dismissListener;
    private LayoutInflater inflater;
    /**
     * Static, so every instance and the adapter share one list; it is cleared and refilled in
     * place, which keeps the adapter's reference current.
     */
    public static ArrayList<String> recentSearches = new ArrayList<String>();
    private SearchAdapter searchAdapter;
    private TextView cancelButton;
    /**
     * These static views are overwritten by each new instance and point at the most recently built
     * popup.
     */
    public static CustomEditText searchEditText;
    public static ListView searchResults;

    public interface OnDismissListener {
        public void onSearchDismissed();
    }

    public WeeklySaleSearchPopUp(Activity activity) {
        super(activity);
        this.activity = activity;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.base_search, null);
        cancelButton = (TextView) view.findViewById(R.id.searchCancelButton);
        searchEditText = (CustomEditText) view.findViewById(R.id.searchEditText);
        searchResults = (ListView) view.findViewById(R.id.searchResults);

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel calls onDismiss directly, so the outer listener is notified just as for
                // any other dismissal.
                onDismiss();
            }
        });

        searchAdapter = new SearchAdapter(this.activity,
                R.layout.search_row_item,R.id.facet, recentSearches);

        searchResults.setAdapter(searchAdapter);

        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field brings the saved searches back, but the list is only refilled
                // when a saved object exists.
                if (s != null && s.length() == 0) {
                    if (UtilsDB
                            .getObject("weekly_sale_saved_search_stack") != null) {

                        recentSearches.clear();
                        recentSearches
                                .addAll((ArrayList<String>) UtilsDB
                                        .getObject("weekly_sale_saved_search_stack"));
                        searchAdapter.notifyDataSetChanged();
                    }
                } else if (s != null && s.length() > 0) {
                    recentSearches.clear();
                    searchAdapter.notifyDataSetChanged();
                }
            }
        });

        this.initContentView(view);

    }

    /**
     * Passes this object as the PopupWindow dismiss listener to the other overload, then keeps the
     * caller's listener for onDismiss.
     */
    public void setOnDismissListener(OnDismissListener listener) {
        this.setOnDismissListener(this);
        this.dismissListener = listener;
    }

    public void showSearch(View parent) {
        this.configurePopup();

        recentSearches.clear();
        // The stored object is cast to ArrayList<String> and is only read when the saved count is
        // positive.
        if (UtilsDB.getObjectCount(this.activity,
                "weekly_sale_saved_search_stack") > 0)
            recentSearches.addAll((ArrayList<String>) UtilsDB.getObject("weekly_sale_saved_search_stack"));

        searchAdapter.notifyDataSetChanged();

        // No gravity with offset 0,0 places the popup at the top-left of the parent's window.
        this.popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);

        searchEditText.requestFocus();

        InputMethodManager inputManager = (InputMethodManager) this.activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown for the search field whether or not it is already visible.
        inputManager.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void initContentView(View contentView) {
        this.contentView = (ViewGroup) contentView;
        this.contentView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.setContentView(this.contentView);
    }

    @Override
    public void onDismiss() {

        super.dismiss();
        // dismissListener stays null until setOnDismissListener runs.
        this.dismissListener.onSearchDismissed();
        InputMethodManager imm = (InputMethodManager) this.activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard up if it was opened with SHOW_FORCED.
        imm.hideSoftInputFromWindow(
                searchEditText.getApplicationWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

    }
}

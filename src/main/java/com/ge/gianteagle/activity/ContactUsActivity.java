/*
 * Hosts the app feedback screen. onCreate sets a white window background, a back-arrow action bar
 * titled app feedback, and shows the fragment that the layout places in the content container.
 * showFragment sets the title and records a screen view. The action bar menu goes back, opens
 * store search, or opens the card or sign-in, and onStop hides the soft keyboard.
 */
package com.ge.gianteagle.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.utils.Utils;

public class ContactUsActivity extends Activity {

    private Fragment contentFragment;

    /**
     * Fixed page name used both for the screen view and for the find-a-store link tracking.
     */
    private String getTaggingName() {
        return "contact us:app feedback";
    }

    private void showFragment(final Fragment contentFragment) {
        getFragmentManager().beginTransaction().show(contentFragment).commit();

        // The title changes only for an AppFeedbackFragment; otherwise the title from
        // setupActionBarWithTitle stays.
        if (contentFragment instanceof AppFeedbackFragment) {

            this.setTitle(R.string.app_feedback);
        }
        AppTagging.trackScreenView((CharSequence) this.getTaggingName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(R.style.Theme_ge_Giant);

        View view = this.getWindow().getDecorView();
        view.setBackgroundColor(Color.WHITE);

        setContentView(R.layout.activity_content);

        Utils.setupActionBarWithTitle(this, R.drawable.header_back_arrow, R.drawable.drawable_actionbar_background, R.string.app_feedback);

        ButterKnife.inject(this);

        // The fragment comes from the inflated layout, so activity_content must declare it in that
        // container.
        contentFragment = getFragmentManager().findFragmentById(R.id.contentFragmentContainer);
        this.showFragment(contentFragment);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_actionbar, menu);

        // Index 1 is the second item; the size check keeps a shorter menu from going out of range.
        if (menu.size() > 1) {
            menu.getItem(1).setIcon(R.drawable.location_pin_selector);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Stays false for the find-a-store and card items; home and unknown items return the
        // superclass result.
        boolean result = false;
        switch (item.getItemId()) {

            case android.R.id.home:
                // Going back runs before the superclass also sees the home item.
                this.onBackPressed();
                result = super.onOptionsItemSelected(item);
                break;
            case R.id.menu_find_a_store:
                AppTagging.trackLinkClick("contact us",this.getTaggingName(),GEApplication.getInstance().getString(R.string.find_a_store));
                this.startActivity(new Intent(this, StoreLocatorActivity.class));
                break;
            case R.id.menu_my_card:
                Utils.openCardOrSignIn(this);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hide the soft keyboard when leaving the screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so it works whichever field held focus.
        imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
    }
}

/*
 * Shows the card-not-scanning help screen with a custom action bar whose back arrow and title text
 * both return to the previous screen. onCreate inflates that bar and wires both views to onClick.
 * onClick, the system back key and the home item all go through onBackPressed, which adds a
 * slide-out-right exit animation. onResume sets the entry animation each time the screen comes to
 * the front.
 */
package com.ge.gianteagle.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ge.gianteagle.R;

import java.util.Locale;

public class CardNotScanningActivity extends GEActivity {

    private View customActionBarView;

    @Override
    public CharSequence getScreenName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so this pair replaces the default animation for the
        // closing transition.
        overridePendingTransition(R.anim.anim_static, R.anim.anim_slide_out_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionBarTextView:
            case R.id.menu_back:
                this.onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Theme_ge_GiantDark);
        // The theme is set before the content view is inflated, so the layout is built with the
        // dark style.
        setTaggedContentView(R.layout.activity_card_not_scanning, this.getClass());
        ActionBar actionBar = this.getActionBar();
        if (actionBar != null) {
            // With DISPLAY_SHOW_CUSTOM as the only flag, title and home are already hidden; the
            // next two calls keep them off explicitly.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);

            customActionBarView = getLayoutInflater().inflate(R.layout.actionbar_cardnotscanning, null);
            View cardTextView = customActionBarView.findViewById(R.id.cardTextView);
            TextView actionBarTextView = (TextView) customActionBarView.findViewById(R.id.actionBarTextView);

            customActionBarView.findViewById(R.id.menu_back).setOnClickListener(this);
            actionBarTextView.setOnClickListener(this);
            // The shared action bar layout also carries a card label, which is hidden here so only
            // the title text shows.
            cardTextView.setVisibility(View.GONE);
            // The title string is upper-cased with the device's default locale before display.
            actionBarTextView.setText(this.getResources().getString(R.string.card_not_scanning).toUpperCase(Locale.getDefault()));
            actionBar.setCustomView(customActionBarView);
            actionBar.setIcon(android.R.color.transparent);
            actionBar.setLogo(android.R.color.transparent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen from another one also slides it in
        // from the right.
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }
}

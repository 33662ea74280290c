/*
 * Full-screen network error page with a single retry button, and an options menu that leads to the
 * account or sign-in flow. ButterKnife wires the retry button to onClick, which closes the screen
 * only when NetworkUtils reports a network. The shared flag Utils.networkErrorShown is cleared on
 * each exit path so that other code can show the error screen again. The account menu item takes
 * one of three paths: keep-signed-in users go to the card screen, others go to sign-in while
 * online, and a toast is shown when offline or while the cart is syncing.
 */
package com.ge.gianteagle.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.utils.AccessibilityUtils;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.Utils;

/**
 * screen shown when there is no network connection
 */
public class NetworkErrorActivity extends GEActivity {

    /**
     * the name of the screen
     */
    @Override
    public CharSequence getScreenName() {
        // Uses the runtime class, so a subclass reports its own simple name.
        return NetworkErrorActivity.this.getClass().getSimpleName();
    }

    /**
     * on pressing back button from device the flag is cleared and the screen
     * is closed
     */
    @Override
    public void onBackPressed() {
        // Every way out of this screen clears Utils.networkErrorShown: back, home, a successful retry
        // and onDestroy. The flag does not outlive the screen.
        Utils.networkErrorShown = false;
        finish();
    }


    /**
     * sets up the layout and the action bar
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before the layout is inflated so that the inflated views pick it up.
        setTheme(R.style.noActionBarTheme);
        setTaggedContentView(R.layout.layout_networkerror, this.getClass());
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setIcon(R.drawable.ab_back_icon);
            actionBar.setCustomView(R.layout.titledactionbarlayout);
            // setHomeActionContentDescription only exists from API 18 (JELLY_BEAN_MR2), so the
            // version check keeps older devices from calling a missing method.
            if (AccessibilityUtils.isAccessibilityEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                actionBar.setHomeActionContentDescription(R.string.cancel);
            }
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
        }

        // Must run after setTaggedContentView: the injector looks up btn_networkerror_retry as a
        // required view, and that lookup fails if the layout is not set yet.
        ButterKnife.inject(this);
    }

    /**
     * closes the screen when the network is back, else shows a message
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_networkerror_retry:
                if (NetworkUtils.isNetworkAvailable(this)) {
                    // Restores the action bar icons and layout for the screen underneath before
                    // this one closes.
                    Utils.setupActionBar(this, R.drawable.shopping_list_modal_icon, R.layout.titled_complete_action_bar, R.drawable.close_modal_icon);
                    finish();
                    // finish() does not end this method, so the flag is still cleared after the
                    // call.
                    Utils.networkErrorShown = false;
                } else {
                    Toast.makeText(getApplicationContext(),
                            R.string.no_internet, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }


    /**
     * creates options menu for the activity
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.networkErrorShown = false;
    }

    /**
     * sets actions to various menu options
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Utils.networkErrorShown = false;
                finish();
                return true;
            case R.id.account:
                // Keep-signed-in users go straight to the card screen even without a network; the
                // network and cart-sync checks only apply to the other users.
                if (GEApplication.getKeepSignedIn()) {
                    Utils.networkErrorShown = false;
                    Utils.openAdvantageCard(NetworkErrorActivity.this);
                } else if (NetworkUtils.isNetworkAvailable(this)) {
                    // While GeConstants.cartSyncing is true, sign-in is refused with a toast, and
                    // the flag stays set because the screen stays open.
                    if (GeConstants.cartSyncing) {
                        Toast.makeText(this,
                                R.string.cannot_modify_tip, Toast.LENGTH_SHORT).show();
                    } else {
                        Utils.networkErrorShown = false;
                        Intent intent = new Intent(this, SignInActivity.class);
                        // Marks the sign-in request as coming from a guest user opening the
                        // Advantage Card.
                        intent.putExtra("GUESTUSERADVANTAGECARD", "GUEST USER");
                        // Request code 500 identifies this sign-in launch, and the error screen
                        // then closes.
                        startActivityForResult(intent, 500);
                        finish();
                    }
                } else {
                    Toast.makeText(getApplicationContext(),
                            R.string.cannot_modify_tip, Toast.LENGTH_SHORT).show();

                }
                break;

        }
        // Home returns true early, but the account item breaks out of the switch and also reaches
        // the superclass handler.
        return super.onOptionsItemSelected(item);
    }
}

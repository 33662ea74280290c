/*
 * Hosts the store search fragment under a hidden-theme action bar. It also routes the user onward
 * based on the result codes returned by activities it launches. Result 129 brings the home screen
 * to the front with a StoreSearch flag. Result 1400 reuses the returned intent, storeId included,
 * to open home with a WeeklySale flag. The action bar button opens the advantage card for
 * signed-in users. Otherwise it shows a message while the cart is syncing, or opens sign-in as a
 * guest.
 */
package com.ge.gianteagle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.stores.StoreSearchFragment;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.Utils;

@TaggingAnnotation(key = "stores", value = "stores:store search")
public class StoreLocatorActivity extends GEActivity {

    @Override
    public CharSequence getScreenName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setupActionBarWithTitle(this, R.drawable.header_bg_storesearch, R.drawable.header_text_storesearch, R.string.title_storesearch);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode, so any launched activity that returns 129 or
        // 1400 triggers these paths. Other codes are ignored.
        switch (resultCode) {
            case 129:
                Intent intendToHome = new Intent(this, GEHomeScreenActivity.class);
                intendToHome.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intendToHome.putExtra("StoreSearch", true);
                startActivity(intendToHome);
                break;
            case 1400:
                // The incoming intent is retargeted rather than copied, so every extra it carries,
                // including storeId, reaches the home screen. A result without storeId is dropped.
                if (data != null && data.hasExtra("storeId")) {
                    data.setClass(this, GEHomeScreenActivity.class);
                    // REORDER_TO_FRONT brings an existing home activity forward instead of
                    // stacking a new one.
                    data.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    data.putExtra("WeeklySale",true);
                    startActivity(data);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.hidden_actionbar);
        setTaggedContentView(R.layout.lyt_stores, this.getClass());
        // On recreation the fragment manager restores the existing fragment, so adding one here
        // only on first creation avoids a duplicate in mainContent.
        if (savedInstanceState == null) {
            StoreSearchFragment storeSearchFragment = new StoreSearchFragment();
            getFragmentManager().beginTransaction().add(R.id.mainContent, storeSearchFragment, "content").commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.home_actionbar_menu, menu);
        // The first item of the shared home menu is hidden on this screen. The size check guards
        // against an empty menu.
        if (menu.size() > 0) {
            menu.getItem(0).setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.homeHeaderActionButton:
                if (GEApplication.getKeepSignedIn()) {
                    Utils.openAdvantageCard(this);
                    overridePendingTransition(R.anim.fade_in_150, R.anim.fade_out_200);
                } else {
                    // While the cart is syncing, sign-in is not opened and only a short message is
                    // shown.
                    if (GeConstants.cartSyncing) {
                        Toast.makeText(this, 2131231239, Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(this, SignInActivity.class);
                        intent.putExtra("GUESTUSERADVANTAGECARD", "GUEST USER");
                        startActivity(intent);
                    }
                }
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // Handled items still fall through to the superclass, and its return value is what the
        // framework receives.
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Lists related apps and opens a chosen app's store page. onResume picks the description text from
 * three feature checks each time the screen returns. Clicks on list items map to store ids, and
 * openStoreListing tries a market: URI first and falls back to the Play website. Home, back and
 * sharing are handled through the action bar menu and back key.
 */
package com.ge.gianteagle.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.utils.CustomTextView;
import com.ge.gianteagle.utils.Utils;

@TaggingAnnotation(key = "about", value = "about:more_apps")
public class MoreAppsActivity extends GEActivity {

    ImageView ggImageView;

    CustomTextView ggAppHeaderView;

    CustomTextView ggAppDescView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(2131427341);
        setTaggedContentView(2130903107, getClass());
        Utils.setupActionBar(this, 2130837691,
                2130903065,
                2130837726);
        
        ButterKnife.inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // All three checks must pass to show the alternate description with its content
        // description; otherwise the description is cleared.
        if (Utils.hasPerkMatch() && Utils.isFeatureEnabled() && Utils.hasPharmacyStore()) {
            ggAppDescView.setText(2131231126);
            ggAppDescView.setContentDescription(GEApplication.getInstance().getResources()
                    .getString(2131230890));
        } else {
            ggAppDescView.setText(2131231125);
            ggAppDescView.setContentDescription(null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(2131820546, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // Both handled cases still fall through to the super call below.
        switch (menuItem.getItemId()) {
            case R.id.menu_item_share: {
                Utils.shareApp(this);
            }
                break;
            case android.R.id.home: {
                finish();
                overridePendingTransition(2130968589, 2130968590);
                break;
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {

            case R.id.listItemGiantEagle:
                openStoreListing("com.get_go.apps.ecommerce.android."
                        + "getgo&hl=en");
                break;

            case R.id.listItemMyGEPharmacy:
                openStoreListing("com.gepharmacy.android&hl=en");
                break;

            case R.id.listItemMarketDistrict:
                openStoreListing("com.giantEagle.apps.ecommerce."
                        + "MarketDistrict&hl=en");
                break;

            default:
                break;
        }

        // Runs for every click, including ids the switch ignores, with the view's tag as the
        // action label.
        AppTagging.trackAction("about", "about:more_apps",
                clickedView.getTag().toString());
    }

    private void openStoreListing(String storeListingPackage) {
        // A null or empty id opens nothing.
        if (storeListingPackage == null || storeListingPackage.isEmpty()) {
            return;
        }
        try {
            // Try to find it in Google Play on the device
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                    + storeListingPackage)));
        } catch (ActivityNotFoundException evt) {
            // If not, then open the store page in a browser
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps"
                            + "/details?id=" + storeListingPackage)));
        }

    }
    
    @Override
    public void onBackPressed() {
        // Closes without calling super and plays the same transition as the home button.
        finish();
        overridePendingTransition(2130968589, 2130968590);
    }
    
    @Override
    public CharSequence getScreenName() {
        return getClass().getSimpleName();
    }
}

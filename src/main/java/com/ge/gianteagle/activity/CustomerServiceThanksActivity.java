/*
 * Shows a thank-you screen after a customer service message or app feedback. The boolean extra
 * "isAppFeedback" picks the texts and the analytics page. Both buttons return to the home screen,
 * the secondary one adding an "eOffers" extra, and each tagged click is reported to analytics.
 */
package com.ge.gianteagle.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ge.gianteagle.R;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.utils.Utils;

public class CustomerServiceThanksActivity extends GEActivity
{
    // Views are bound by CustomerServiceThanksActivity$$ViewInjector.
    TextView titleLabel;
    TextView detailLabel;
    TextView contentLabel;
    private boolean isAppFeedback;

    @Override
    public CharSequence getScreenName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(this,GEHomeScreenActivity.class);
        // NEW_TASK with CLEAR_TOP clears any activities above an existing home screen in its task,
        // and finish() then removes this screen as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        switch (view.getId()) {
            case R.id.primaryOptionButton:
                startActivity(intent);
                finish();
                break;
            case R.id.secondaryOptionButton:
                intent.putExtra("eOffers",true);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
        // Runs for any clicked view with a tag, the default branch included; for example, a tag
        // "shop" in feedback mode is sent as "app feedback thank you:shop".
        if (view.getTag() != null) {
            String fbCustomerServiceKey = isAppFeedback ? "app feedback thank you:" + (String)view.getTag() : "customer service thank you:" + (String)view.getTag();
            String pageName = isAppFeedback ? "contact us:app feedback thank you" : "contact us:customer service thank you";
            AppTagging.trackAction("contact us", pageName, fbCustomerServiceKey);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An absent or false extra both leave customer service mode; CustomerServiceFragment
        // starts this screen without the extra, so its submissions show the customer service
        // texts.
        if (getIntent().hasExtra("isAppFeedback") && getIntent().getBooleanExtra("isAppFeedback",false)) isAppFeedback = true;
        setTheme(R.style.AppCompatTheme);
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        // The content view must be set before ButterKnife.inject, which looks the views up in it.
        setTaggedContentView(R.layout.activity_customer_service_thanks, this.getClass());
        ButterKnife.inject(this);
        if (isAppFeedback) {
            AppTagging.trackPage((CharSequence) "contact us:app feedback thank you");
            // Feedback mode hides the detail line; customer service mode shows that line and sets
            // its text.
            detailLabel.setVisibility(View.GONE);
            titleLabel.setText(R.string.thank_you_for_response_app);
            contentLabel.setText(R.string.GE_Review_Appreciate_Feedback);
        } else {
            AppTagging.trackPage((CharSequence) "contact us:customer service thank you");
            detailLabel.setVisibility(View.VISIBLE);
            titleLabel.setText(R.string.thank_you_for_response);
            detailLabel.setText(R.string.group_message_content);
            contentLabel.setText(R.string.sale_main_desc);
        }

        // getActionBar can return null when the theme has no action bar, hence the check.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setIcon(R.drawable.ge);
            actionBar.setCustomView(R.layout.action_bar_title);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.default_menu, menu);

        // The basket icon goes on the second menu item, and the size check leaves a menu with a
        // single item unchanged.
        if(menu.size() > 1) {
            MenuItem basketItem = (menu.getItem(1));
            basketItem.setIcon(R.drawable.actionbar_button_basket);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_store_location:
                Utils.openStoreLocation(this) ;
                break;
            default:
                break;
        }

        // Items handled above still fall through to the parent's handling.
        return super.onOptionsItemSelected(item);
    }

}

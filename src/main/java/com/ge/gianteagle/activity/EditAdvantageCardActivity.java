/*
 * Shows the current user's loyalty card number and lets it be changed by typing or by scanning a
 * barcode. onCreate binds the views, reads the stored number and creates the presenter with this
 * activity as its view. The presenter checks and saves numbers, then calls back through the
 * EditAdvantageCardView methods to show errors or success and to close the progress dialog. A scan
 * result comes back through onActivityResult, the presenter checks it, and only then does it fill
 * the field. onResume replaces the field's text when the stored number differs from the one seen
 * at creation.
 */
package com.ge.gianteagle.activity;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.advantagecard.EditAdvantageCardPresenter;
import com.ge.gianteagle.advantagecard.EditAdvantageCardPresenterImpl;
import com.ge.gianteagle.advantagecard.EditAdvantageCardView;
import com.ge.gianteagle.android.lib.zxing.CameraManager;
import com.ge.gianteagle.android.lib.zxing.IntentIntegrator;
import com.ge.gianteagle.android.lib.zxing.IntentResult;
import com.ge.gianteagle.android.lib.zxing.ZXingLibConfig;
import com.ge.gianteagle.pojos.User;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.uicomponents.CustomDialog;
import com.ge.gianteagle.uicomponents.CustomEditText;
import com.ge.gianteagle.utils.AccessibilityUtils;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.utils.UtilsDialog;

/**
 * The value is the same page name used for the scan event logged in onActivityResult.
 */
@TaggingAnnotation(key = "my account", value = "my account:edit advantage")
public class EditAdvantageCardActivity extends GEActivity implements EditAdvantageCardView {

    /**
     * Created with no Looper argument, it binds to the thread that builds the activity, so posted
     * runnables run on that thread.
     */
    private final Handler handler = new Handler();

    CustomEditText cardNoEditText;

    TextView doNotHaveCardTextView;

    ProgressDialog progressDialog2;

    RelativeLayout visitStoreLayout;

    /**
     * Read once in onCreate and passed to the presenter on every Done tap.
     */
    private User user;
    /**
     * Both numbers are assigned only in onCreate. initialCardNo fills the field once, and
     * lastCardNo is what onResume compares against.
     */
    private String initialCardNo;
    private ZXingLibConfig scanConfig;
    private String lastCardNo;
    /**
     * Created at the end of onCreate and used by onClick and onActivityResult.
     */
    EditAdvantageCardPresenter presenter;

    /**
     * Writes (int)(width * 0.833) into CameraManager.frameWidth and (int)(height * 0.625) into
     * CameraManager.frameHeight before starting. For example, 1080x1920 gives 899 and 1200.
     */
    private void startCardScan() {
        Point size = Utils.getScreenSize(this);
        CameraManager.frameWidth = (int) (size.x * 0.833);
        CameraManager.frameHeight = (int) (size.y * 0.625);
        IntentIntegrator.initiateScan(this, this.scanConfig);
    }

    @Override
    public void dismissProgressDialog() {
        // Dismisses only while the dialog is showing, so a second call, or a call before it was
        // ever shown, does nothing.
        if (progressDialog2 != null && progressDialog2.isShowing()) {
            progressDialog2.dismiss();
        }
    }

    @Override
    public CharSequence getScreenName() {
        return getClass().getSimpleName();
    }

    @Override
    public void showEmptyCardError() {
        AccessibilityUtils.showMessageDialogForEditText(this,
                getString(R.string.rnd_hint_error_edit_advantage_card), this.cardNoEditText);
    }

    @Override
    public void showCardAlreadyLinkedError() {
        AccessibilityUtils.showMessageDialogForEditText(this,
                getString(R.string.rnd_hint_error_edit_advantage_card_duplicate), this.cardNoEditText);
    }

    @Override
    public void showInvalidCardError() {
        AccessibilityUtils.showMessageDialogForEditText(this,
                getString(R.string.rnd_hint_error_edit_advantage_card_invalid), this.cardNoEditText);
    }

    @Override
    public void showSavedMessage() {
        Utils.showImageToast(R.drawable.toaster_success, EditAdvantageCardActivity.this);
    }

    @Override
    public void showCustomDialog() {
        CustomDialog customDialog = new CustomDialog(this);
    }

    @Override
    public void showErrorDialog() {
        UtilsDialog.showMessage(this, GEApplication.getInstance().getString(R.string.edit_card_cannot_be_updated));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // zxing barcode
            case IntentIntegrator.REQUEST_CODE: {
                IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
                // A null result or null contents leaves the field and the tracking untouched.
                if (result != null) {
                    final String cardNo = result.getContents();
                    if (cardNo != null) {
                        // The event is logged for every scan that has contents. The field changes
                        // only if the presenter accepts the number, so an invalid scan keeps the
                        // old text.
                        handler.post(new Runnable() {
                            public void run() {
                                AppTagging.trackEventDetail("my account:edit advantage", "event.edit_card_scanned");
                                if (presenter.isValidCardNumber(cardNo)) {
                                    cardNoEditText.setText(cardNo);
                                }
                            }
                        });
                    }
                }
                break;
            }
        }
    }

    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.exit_slide_out_left, R.anim.exit_slide_left_reverse);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_done:
                // The raw, untrimmed field text goes to the presenter together with the user read
                // in onCreate. The presenter decides which view callback follows.
                presenter.updateCardNumber(cardNoEditText.getText().toString(), user);
                break;
            case R.id.frame_layout_card_scanner:
                startCardScan();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.No_ActionBar);
        setTaggedContentView(R.layout.activity_edit_advantage_card, getClass());

        ButterKnife.inject(this);

        user = GEApplication.getCurrentUser();

        // With no user, profile or card, both numbers stay null, and setText(null) leaves the
        // field empty.
        if ((user != null) && (user.getProfile() != null) && (user.getProfile().getLoyaltyInformation() != null)) {
            initialCardNo = user.getProfile().getLoyaltyInformation().getNumber();
            lastCardNo = user.getProfile().getLoyaltyInformation().getNumber();
        }

        scanConfig = new ZXingLibConfig();
        // scanConfig is the config passed to IntentIntegrator.initiateScan. Scanned contents are
        // not copied to the clipboard.
        scanConfig.copyToClipboard = false;

        // Built once and cannot be cancelled by the user. It is closed through
        // dismissProgressDialog.
        this.progressDialog2 = new ProgressDialog(this);
        this.progressDialog2.setCancelable(false);
        this.progressDialog2.setIndeterminate(true);
        this.progressDialog2.setMessage(GEApplication.getInstance().getResources().getString(R.string.progress_message_updating_user));

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setIcon(R.drawable.action_bar_app_icon_fix);
            if (AccessibilityUtils.isAccessibilityEnabled() && Build.VERSION.SDK_INT >= 18) {
                actionBar.setHomeActionContentDescription(R.string.rnd_action_bar_navigate_up);
            }
            actionBar.setCustomView(R.layout.action_bar_layout);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
        }
        // initialCardNo was read above, so the field shows the stored number before the presenter
        // exists.
        this.cardNoEditText.setText(initialCardNo);

        // The card help is hidden only when keep-signed-in and card-linked are both set.
        if ((GEApplication.getKeepSignedIn()) && (GEApplication.isCardLinked())) {
            this.doNotHaveCardTextView.setVisibility(View.GONE);
            this.visitStoreLayout.setVisibility(View.GONE);
        }
        // Created last, after every view it may call back into has been bound.
        presenter = new EditAdvantageCardPresenterImpl(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.exit_slide_out_left, R.anim.exit_slide_left_reverse);
                break;
            case R.id.action_card_sign_in:
                Utils.openCardOrSignIn(this);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        User currentUser = GEApplication.getCurrentUser();
        // onResume also runs right after onCreate. At that point the number equals lastCardNo, so
        // the field is not touched.
        if ((currentUser != null) && (currentUser.getProfile() != null) && (currentUser.getProfile().getLoyaltyInformation() != null)) {
            String currentCardNumber = currentUser.getProfile().getLoyaltyInformation().getNumber();
            // A null stored number never overwrites the field. A different one replaces whatever
            // is typed there: with lastCardNo "123" and a stored "456", the field becomes "456".
            // Case differences alone are ignored.
            if (currentCardNumber != null && !currentCardNumber.equalsIgnoreCase(lastCardNo)) {
                this.cardNoEditText.setText(currentCardNumber);
            }
        }
    }
}

/*
 * Shows a card barcode and a breakdown of savings on one screen. On creation it injects views,
 * shows a placeholder barcode and calls loadPerks, which requests perk totals from the web
 * service. Depending on whether AdvantageCardTask is still running, the barcode is then fetched at
 * once or from a background thread that waits for that task. Perk data is summed into the
 * on-screen rows by displayPerks and cached in DatasetPerks. The barcode falls back to a Base64
 * copy in shared preferences when the fetch fails or there is no connection, and returning from
 * the card editor with request code 1200 reloads both.
 */
package com.ge.gianteagle.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ge.gianteagle.R;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.loader.AdvantageCardTask;
import com.ge.gianteagle.modal.DatasetPerks;
import com.ge.gianteagle.pojos.FuelPerkDetails;
import com.ge.gianteagle.pojos.JsonGetAllPerksResult;
import com.ge.gianteagle.pojos.Perks;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.utils.CustomTextView;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.utils.UtilsDialog;
import com.ge.gianteagle.webapi.users.UserInfo;
import com.ge.webservices.RequestFromWebService;
import com.ge.webservices.WebServiceHandler;
import com.ge.webservices.pojo.AsyncParams;
import com.ge.webservices.pojo.AsyncResult;

import java.util.ArrayList;

@TaggingAnnotation(key = "advantage card", value = "advantage card:advantage card")
public class AdvantageCardActivity extends GEActivity {
    ImageView barCodeImage;
    CustomTextView cardNotScanningText;
    CustomTextView editMyCardText;
    CustomTextView monthSavingsValue;
    CustomTextView fuelPerksText;
    CustomTextView fuelPerksValue;
    CustomTextView weeklySaleValue;
    CustomTextView couponsValue;
    CustomTextView teamSavingsText;
    CustomTextView teamSavingsValue;
    CustomTextView healthPerksSavingsText;
    CustomTextView healthPerksSavingsValue;
    View fuelPerks;
    View healthPerks;
    View fuelPerksPlus;
    CustomTextView fuelPerksPlusValue;
    /**
     * Last perk response received; displayPerks is handed this same object, so the clamping done
     * there changes the stored copy too.
     */
    private Perks perks;
    /**
     * Background thread running PendingTasks; loadPerks starts a new one only when this is null or
     * has finished, so repeated calls do not start a second wait while one is alive.
     */
    private Thread perksThread;

    private final WebServiceHandler<Perks> perksHandler = new WebServiceHandler<Perks>() {
        @Override
        public void onResult(AsyncResult<Perks> result) {
            // A response with no data is ignored, leaving whatever the rows already show.
            if (result.getResponseData() != null) {
                perks = result.getResponseData();
                displayPerks(perks);
            }
        }

        @Override
        public void onFailure(AsyncResult<Perks> result) {
            // Failure only shows a message; cached perks are not redisplayed on this path.
            UtilsDialog.showMessage(AdvantageCardActivity.this, getResources().getString(R.string.perks_download_error_msg));

        }
    };
    private final WebServiceHandler<Object> cardImageHandler = new WebServiceHandler<Object>() {
        @Override
        public void onResult(AsyncResult<Object> result) {
            // On success the bitmap is read from the UserInfo singleton, not from result.
            barCodeImage.setImageBitmap(UserInfo.getInstance().getBitmap());
        }

        @Override
        public void onFailure(AsyncResult<Object> result) {
            showCachedBarCode();
        }
    };

    /**
     * Walks the perk results once, matching each by its id string and writing each amount into its
     * row. It then chooses between separate fuel and health rows or one combined row, and finally
     * writes the total. Null perks or null results leave the screen as it is.
     */
    private void displayPerks(Perks perks) {
        if (perks != null && perks.getResults() != null) {
            DatasetPerks.getInstance().setPerks(perks);
            // All totals start at 0, so any perk id missing from the results adds nothing to the
            // monthly sum and leaves its row text untouched.
            float monthSavingsValue, fuelPerksSavingsValue, weeklySaleValueInt, couponsValueInt, healthPerksSavingsValueInt = 0, teamSavingsValueInt = 0;
            monthSavingsValue = 0;
            weeklySaleValueInt = 0;
            couponsValueInt = 0;
            fuelPerksSavingsValue = 0;

            for (JsonGetAllPerksResult perk : perks.getResults()) {
                if (perk.getId().equals("FuelPerks")) {
                    // Details come back as a raw list and are cast to FuelPerkDetails; negative
                    // values are clamped to 0 in place before they are read.
                    for (FuelPerkDetails perkDetail : (ArrayList<FuelPerkDetails>) (ArrayList) perk.getDetails()) {
                        if (perkDetail.getValue() < 0) {
                            perkDetail.setValue(0f);
                        }
                        // Only the first detail named YearToDateFuelPerkSavings counts, because
                        // the loop stops there; details after it are not clamped.
                        if (perkDetail.getName().equals("YearToDateFuelPerkSavings")) {
                            fuelPerksSavingsValue = perkDetail.getValue();
                            Utils.setPriceText(fuelPerksValue, fuelPerksSavingsValue);
                            break;
                        }
                    }
                } else if (perk.getId().equals("HealthPerks")) {
                    for (FuelPerkDetails perkDetail : (ArrayList<FuelPerkDetails>) (ArrayList) perk.getDetails()) {
                        if (perkDetail.getValue() < 0) {
                            perkDetail.setValue(0f);
                        }
                        if (perkDetail.getName().equals("YearToDateFoodPerkSavings")) {
                            healthPerksSavingsValueInt = perkDetail.getValue();
                            // A zero health amount hides the row here, but the block after the
                            // loop sets the final visibility.
                            if (healthPerksSavingsValueInt > 0) {
                                Utils.setPriceText(healthPerksSavingsValue, healthPerksSavingsValueInt);
                            } else {
                                healthPerks.setVisibility(View.GONE);
                            }
                            break;
                        }
                    }
                } else if (perk.getId().equals("WeeklySale")) {
                    // Top-level values such as this one are taken as given, without the clamping
                    // applied to detail entries.
                    weeklySaleValueInt = perk.getValue();
                    Utils.setPriceText(weeklySaleValue, weeklySaleValueInt);
                } else if (perk.getId().equals("CouponSaving")) {
                    couponsValueInt = perk.getValue();
                    Utils.setPriceText(couponsValue, couponsValueInt);
                } else if (perk.getId().equals("TeamMemberSaving")) {
                    // The team row appears only for a positive amount; otherwise it is hidden and
                    // contributes 0 to the total.
                    if (perk.getValue() > 0) {
                        teamSavingsText.setVisibility(View.VISIBLE);
                        teamSavingsValue.setVisibility(View.VISIBLE);
                        teamSavingsValueInt = perk.getValue();
                        Utils.setPriceText(teamSavingsValue, teamSavingsValueInt);
                    } else {
                        teamSavingsText.setVisibility(View.GONE);
                        teamSavingsValue.setVisibility(View.GONE);
                    }
                } else if (perk.getId().equals("Primary Store")) {
                    // Store ids arrive as float values and are truncated by the int cast before
                    // being cached in DatasetPerks.
                    int primaryStore = (int) perk.getValue();
                    DatasetPerks.getInstance().setPrimaryStore(primaryStore);
                } else if (perk.getId().equals("Primary Fuel Store")) {
                    int primaryFuelStore = (int) perk.getValue();
                    DatasetPerks.getInstance().setPrimaryFuelStore(primaryFuelStore);
                }
            }
            // When Utils.hasPerkMatch is true, the fuel and health rows give way to one row
            // holding their sum; for example, fuel 2.50 and health 1.25 show as 3.75. Otherwise
            // the separate rows return, with health shown only when it is above 0.
            if (Utils.hasPerkMatch()) {
                Utils.setPriceText(fuelPerksPlusValue, fuelPerksSavingsValue + healthPerksSavingsValueInt);
                fuelPerks.setVisibility(View.GONE);
                healthPerks.setVisibility(View.GONE);
                fuelPerksPlus.setVisibility(View.VISIBLE);
            } else {
                fuelPerksPlus.setVisibility(View.GONE);
                healthPerks.setVisibility(View.VISIBLE);
                fuelPerks.setVisibility(View.VISIBLE);
                if (healthPerksSavingsValueInt <= 0) {
                    healthPerks.setVisibility(View.GONE);
                }
            }
            // Sums all five amounts. For example, fuel 2.50 + weekly 10.00 + coupons 3.00 + team 0
            // + health 1.25 = 16.75. this.monthSavingsValue is the view, shadowed here by the
            // local float.
            monthSavingsValue = fuelPerksSavingsValue + weeklySaleValueInt
                    + couponsValueInt + teamSavingsValueInt + healthPerksSavingsValueInt;
            Utils.setPriceText(this.monthSavingsValue, monthSavingsValue);
        }
    }

    /**
     * Online, the perk request and the barcode load proceed side by side. The exception is when
     * AdvantageCardTask is still running: then the barcode waits on a background thread while
     * progress is shown. Offline, the barcode is loaded at once, and any perks cached in
     * DatasetPerks are redrawn 400 ms later through a Handler bound to the calling thread's
     * looper.
     */
    private void loadPerks() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            AsyncParams perksParams = new AsyncParams(UrlConstants.perksUrl, this);
            perksParams.setClazz(Perks.class);
            perksParams.setMethod(1);
            perksParams.setServiceType(3);
            perksParams.authenticate();
            new RequestFromWebService<>(perksHandler, perksParams, true).execute();
            if(AdvantageCardTask.isRunning()) {
                if (perksThread == null || !perksThread.isAlive()) {
                    // The wait runs on its own thread so the UI thread is not held; PendingTasks
                    // returns to the UI thread to load the image.
                    perksThread = new Thread(new PendingTasks());
                    showProgress();
                    perksThread.start();
                }
            }else{
                loadCardImage();
            }
        } else {
            loadCardImage();
            if (DatasetPerks.getInstance().getPerks() != null) {
                final Perks savedPerks = DatasetPerks.getInstance().getPerks();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        displayPerks(savedPerks);
                    }
                }, 400);
            }
        }
    }

    /**
     * Uses NetworkUtils.isConnected, a different check from the isNetworkAvailable test in
     * loadPerks, to choose between a fresh fetch and the cached image.
     */
    private void loadCardImage() {
        if (NetworkUtils.isConnected()) {
            fetchCardImage();
        } else if (!NetworkUtils.isConnected()) {
            showCachedBarCode();
        }
    }

    /**
     * The cached image is a Base64 string stored under the authenticatedImage preference; a null
     * or empty value falls back to the bundled default barcode.
     */
    private void showCachedBarCode() {
        String bitmapString = Utils.getSharedPref("authenticatedImage", null);
        GeLog.logError("Advantagecard", "bitmapString value is " + bitmapString);
        if (bitmapString != null && !"".equals(bitmapString)) {
            byte[] decodedString = Base64.decode(bitmapString, Base64.DEFAULT);
            // decodeByteArray returns null for bytes that are not an image, and that null is
            // passed to the view as is.
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            barCodeImage.setImageBitmap(decodedByte);
        } else {
            barCodeImage.setImageResource(R.drawable.default_barcode);
        }
    }

    /**
     * Requests the barcode with method 3 and authentication; cardImageHandler decides what is
     * shown from the outcome.
     */
    private void fetchCardImage() {
        AsyncParams params = new AsyncParams(UrlConstants.perkCardUrl, this);
        params.setMethod(3);
        params.authenticate();
        new RequestFromWebService<>(cardImageHandler, params, true).execute();
    }

    @Override
    public CharSequence getScreenName() {
        // Returns the simple class name, AdvantageCardActivity.
        return getClass().getSimpleName();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1200 is the request code used when opening EditMyCardActivity in onClick; other results
        // are ignored.
        if (requestCode == 1200 && resultCode == RESULT_OK) {
            // The edited flag is cleared before reloading, so a later return does not refetch the
            // image for the same edit. loadPerks then runs regardless and may load the image a
            // second time.
            if (GeConstants.isCardEdited) {
                GeConstants.isCardEdited = false;
                loadCardImage();
            }
            loadPerks();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.alpha_enter, R.anim.slide_out_right);
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v
     *         The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // Card help opens plainly, the card editor opens for a result with code 1200 so
        // onActivityResult can refresh, and back closes the screen. Every click, matched or not,
        // also reaches GEActivity.onClick.
        switch (v.getId()) {
            case R.id.txtCardNotScanning:

                Intent cardNotScanningIntent = new Intent(this, CardNotScanningActivity.class);
                startActivity(cardNotScanningIntent);
                break;
            case R.id.txtEditMyCard:
                Intent editMyCardIntent = new Intent(this, EditMyCardActivity.class);
                startActivityForResult(editMyCardIntent, 1200);
                overridePendingTransition(R.anim.slide_in_right, R.anim.alpha_enter);
                break;
            case R.id.backPressed:
                onBackPressed();
                break;
        }
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Theme_Gianteagle);
        setTaggedContentView(R.layout.activity_advantage_card, getClass());

        View customActionBarView = getLayoutInflater().inflate(R.layout.abs_layout, null);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setCustomView(customActionBarView);
            // The back button sits in the custom action bar view, so it gets this activity as its
            // listener directly.
            customActionBarView.findViewById(R.id.backPressed).setOnClickListener(this);
            actionBar.setIcon(android.R.color.transparent);
            actionBar.setLogo(android.R.color.transparent);
        }

        // Injection must follow setTaggedContentView so the views exist, and precede any use of
        // barCodeImage.
        ButterKnife.inject(this);
        // A placeholder barcode shows until the fetched or cached copy replaces it.
        barCodeImage.setImageResource(R.drawable.default_barcode);
        loadPerks();
        AppTagging.trackEventDetail("advantage card:advantage card", (CharSequence) "event.show_geac");
    }

    /**
     * Runs on perksThread: it waits for AdvantageCardTask, then on the UI thread loads the barcode
     * and hides the progress that loadPerks showed.
     */
    class PendingTasks implements Runnable {
        @Override
        public void run() {
            AdvantageCardTask.waitForCompletion();
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    loadCardImage();
                    hideProgress();
                }
            });
        }
    }
}

/*
 * Shows one store's address, hours, departments and favourite status, and lets the user call it,
 * get directions, jump back to its weekly sale or make it their favourite. On every resume
 * fetchStoreDetails picks a source (intent extras, the cached "web_api_store" object, or a
 * location request) and passes a Bundle to displayStoreDetails. That method fills the injected
 * views and the fields storeId, bannerCode, phones, coordinates and primaryStores, which onClick
 * reads later. Network replies arrive through three handler fields: locationHandler redisplays and
 * caches the store, weeklySaleHandler toggles the sale entry, and usersHandler records a new
 * favourite in the user profile and in GeConstants.
 */
package com.ge.gianteagle.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.modal.DatasetStores;
import com.ge.gianteagle.pojos.Banner;
import com.ge.gianteagle.pojos.PrimaryStores;
import com.ge.gianteagle.pojos.Store;
import com.ge.gianteagle.pojos.User;
import com.ge.gianteagle.pojos.WeeklySale;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.TrackCurrentLocation;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.utils.UtilsDB;
import com.ge.gianteagle.utils.UtilsDialog;
import com.ge.gianteagle.utils.UtilsStore;
import com.ge.gianteagle.utils.ValidationUtils;
import com.ge.gianteagle.webapi.stores.PrimaryStore;
import com.ge.gianteagle.webapi.storesearch.Location;
import com.ge.gianteagle.webapi.users.Users;
import com.ge.webservices.RequestFromWebService;
import com.ge.webservices.WebServiceHandler;
import com.ge.webservices.pojo.AsyncParams;
import com.ge.webservices.pojo.AsyncResult;
import com.google.gson.Gson;

import java.util.ArrayList;

@TaggingAnnotation(key = "stores", value = "stores:store details")
public class GEMyStoreDetailsActivity extends GEActivity implements View.OnClickListener {
    /**
     * These view fields are package-private so the view injector can assign them in onCreate and
     * null them in reset.
     */
    TextView storeNameTv;
    TextView lineOneTv;
    TextView storeCityTv;
    TextView storeStateTv;
    TextView storePinTv;
    TextView favouriteStoreTv;
    RelativeLayout favouriteLayout;
    TableLayout tableLayoutFeatures;
    TextView managerNameTv;

    /**
     * Set from the store bundle in displayStoreDetails. While either phone is still null, the
     * matching call button shows a not-available message instead of a call dialog.
     */
    private String storePhone;

    private String pharmacyPhone;
    /**
     * Parsed with Gson from the bundle's "store" JSON string. usersHandler caches this object when
     * the store becomes the GE favourite.
     */
    private Store store;
    private String storeName;
    /**
     * When bannerCode is null, the favourite click sends no request. Only "MD" and "GE" set
     * bannerName; any other code leaves bannerName unchanged.
     */
    private String bannerCode;
    private String bannerName;
    /**
     * Destination of the directions link. These stay 0.0 when the bundle carries no coordinates.
     */
    private double latitude;
    private double longitude;
    /**
     * Store number from the bundle. It keys the favourite comparisons, the weekly sale request and
     * the primaryStores number.
     */
    private String storeId;
    /**
     * firstResume only selects between two branches in fetchStoreDetails. salesLoaded stops repeat
     * sale requests once any sale reply arrives. stopped is set in onStop and blocks further
     * store-view tracking.
     */
    private boolean firstResume = true;
    private boolean salesLoaded;
    private boolean stopped = false;
    TextView favoriteImage;
    TextView imageTextView;
    private User user;

    /**
     * Rebuilt from the shown store on every display and sent as the user's only primary store when
     * it is favourited. usersHandler reads its banner code after the reply.
     */
    private final PrimaryStores primaryStores = new PrimaryStores();

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Every branch falls through to the shared
        // super.onClick call at the end, so any tag a branch sets is already on the view when
        // super runs.
        switch (v.getId()) {
            case R.id.button_call_phar:
                v.setTag(GEApplication.getInstance().getResources().getString(R.string.call_button_and_phar));
                // No pharmacy number in the bundle means only a message is shown.
                if (pharmacyPhone != null) {
                    UtilsDialog.showCallDialog(this, pharmacyPhone, null, null, false);
                } else {
                    UtilsDialog.showMessage(this, GEApplication.getInstance().getString(R.string.ge_phone_not_available));
                }
                break;

            case R.id.button_call:
                v.setTag(GEApplication.getInstance().getResources().getString(R.string.call_button_and_other));
                if (storePhone != null) {
                    UtilsDialog.showCallDialog(this, storePhone, null, null, false);
                } else {
                    UtilsDialog.showMessage(this, GEApplication.getInstance().getString(R.string.ge_phone_not_available));
                }
                break;

          case R.id.layout_favourite:
            // A store that already matches the GE or MD favourite is not saved again. The click
            // stores "false" under storesearch_getgo_view, opens the store locator and tracks that
            // jump.
            if ((GeConstants.geFavouriteSet && GeConstants.geFavouriteStoreNumber.equalsIgnoreCase(storeId))
                  || (GeConstants.mdFavouriteSet && GeConstants.mdFavouriteStoreNumber
                        .equalsIgnoreCase(storeId))) {
                Utils.saveSharedPref("storesearch_getgo_view", String.valueOf(false));
                startActivity(new Intent(getApplicationContext(),
                        StoreLocatorActivity.class));
                AppTagging.trackAction("stores", "stores:store details",
                        GEApplication.getInstance()
                                .getString(R.string.tagging_jump_to_store_locator));
            } else {
                if (bannerCode != null) {
                    // Replaces the profile's primary stores with just this store. It then sends
                    // the whole user as JSON in an authenticated request to the mobile user URL,
                    // and usersHandler handles the reply.
                    user.getProfile().getPrimaryStores().clear();
                    user.getProfile().getPrimaryStores()
                            .add(primaryStores);
                    AsyncParams params = new AsyncParams(UrlConstants.mobileUserUrl, this);
                    params.setMethod(4);
                    params.setResponseType(3);
                    params.setRequest(Utils.userToJson(user));
                    params.setClazz(Users.class);
                    params.setServiceType(3);
                    params.authenticate();
                    new RequestFromWebService<>(usersHandler, params).execute();
                }
            }
            break;

        case R.id.layout_weekly_sale:
            // Returns to the caller with result code 1400, the "Switch" extra, the storeId and the
            // store name, so the caller can show this store's sale. Back and home use the same
            // code and extra but no store data.
            Intent weeklySale = new Intent();
            weeklySale.putExtra("Switch", "Switch");
            weeklySale.putExtra("storeId", storeId);
            weeklySale.putExtra("name", storeName);
            setResult(1400, weeklySale);
            v.setTag(GEApplication.getInstance().getResources().getString(R.string.weekly_savings_button));
            finish();
            break;

        case R.id.button_get_directions: {
            // Refreshes the device position and opens a maps URL from there to the store. For
            // example, a device at 40.1,-79.9 and a store at 40.4,-80.0 give
            // saddr=40.1,-79.9&daddr=40.4,-80.0. With GPS off, only a notice appears.
            if (ValidationUtils.isGpsEnabled()) {
                TrackCurrentLocation trackLocation = TrackCurrentLocation.getInstance();
                trackLocation.updateLocation();
                double sourceLatitude = trackLocation.getLatitude();
                double sourceLongitude = trackLocation.getLongitude();
                Intent intent = new Intent(
                        android.content.Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?saddr="
                                + sourceLatitude + "," + sourceLongitude
                                + "&daddr=" + latitude + "," + longitude));

                startActivity(intent);
            } else {
                UtilsDialog.showNoticeWithTitle(this, R.string.invalid_location_details);
            }
          // The directions tag is set whether or not GPS was on.
          v.setTag(GEApplication.getInstance().getResources().getString(R.string.delorme_get_directions_code));
          break;
        }
        default:
            break;
        }
        super.onClick(v);
    }

    @Override
    public CharSequence getScreenName() {
        // Reports the simple class name, "GEMyStoreDetailsActivity", as the screen name.
        return getClass().getSimpleName();
    }

    @Override
    public void onBackPressed() {
        // Back returns result 1400 with the "Switch" extra to the caller, as the home action does,
        // and then closes the activity.
        Intent intent = new Intent();
        intent.putExtra("Switch", "Switch");
        setResult(1400, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before the content view is set, so the inflated layout picks it up.
        // ButterKnife.inject must follow setTaggedContentView, because the views have to exist
        // before the fields can be bound.
        setTheme(R.style.AppTheme20);
        setTaggedContentView(R.layout.ge_activity_store_detail, getClass());
        ButterKnife.inject(this);
        Utils.setupActionBarWithTitle(this, R.drawable.backbtn,
                R.drawable.result_list_selection, R.string.stores_near_me_txt);
        // user is read once here. The favourite flow edits and saves this same object.
        user = GEApplication.getCurrentUser();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_store, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home ends the activity the same way back does. super.onOptionsItemSelected still
            // runs afterwards for every item.
            case android.R.id.home:
                Intent stores = new Intent();
                stores.putExtra("Switch", "Switch");
                setResult(1400, stores);
                finish();
                break;
            case R.id.share_button:
                Utils.shareApp(this);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so a store cached by locationHandler or a favourite changed
        // elsewhere shows up when the user returns.
        fetchStoreDetails();
    }

    private void displayStoreDetails(Bundle storeBundle) {
        Bundle storeBundleDetail = null;
        ArrayList<String> storeFeatures = null;
        // The favourite controls are visible only when keep-signed-in is on.
        if(GEApplication.getKeepSignedIn()){
            favouriteLayout.setVisibility(View.VISIBLE);
        }else{
            favouriteLayout.setVisibility(View.GONE);
        }
        // A null bundle or a missing "storeAddress" entry skips all binding. The store fields then
        // keep their earlier values, and storeFeatures stays null, which hides the features
        // section.
        if (storeBundle != null) {
            storeBundleDetail = storeBundle
                    .getBundle("storeAddress");
            if (storeBundleDetail != null) {
                Gson gson = new Gson();
                store = gson.fromJson(
                        storeBundleDetail.getString("store"),
                        Store.class);

                // Favourite labels below depend on storeId. A null storeId skips them, but the
                // address and hours are still bound.
                storeId = storeBundleDetail.getString("storeId");
                bannerCode = storeBundleDetail
                        .getString("banner");
                if (bannerCode != null) {
                    if (bannerCode.equals("MD")) {
                        bannerName = "Market District";
                    } else if (bannerCode.equals("GE")) {
                        bannerName = "Giant Eagle";
                    }
                }
                if (storeId != null) {
                    // Only tag the store view until the activity has been stopped once
                    if (!stopped) {
                        AppTagging.trackEvent("event.store_view", storeId);
                    }
                    // A store is a favourite if it matches the GE favourite (geFavouriteSet with
                    // geFavouriteStoreNumber) or the MD favourite (mdFavouriteSet with
                    // mdFavouriteStoreNumber). usersHandler sets those fields.
                    if ((GeConstants.geFavouriteSet && GeConstants.geFavouriteStoreNumber
                            .equalsIgnoreCase(storeId))
                            || (GeConstants.mdFavouriteSet && GeConstants.mdFavouriteStoreNumber
                            .equalsIgnoreCase(storeId))) {
                        // The favourite state sets the content description, the label text, the
                        // image visibility and the image text together. usersHandler sets the same
                        // four after a successful save.
                        favouriteLayout.setContentDescription(GEApplication.getInstance().getString(R.string.description_in_favourite));
                        favouriteStoreTv.setText(R.string.txt_my_gianteagle);
                        favoriteImage.setVisibility(View.VISIBLE);
                        imageTextView.setText(R.string.favorite);
                    } else {
                        favouriteLayout.setContentDescription(GEApplication.getInstance().getString(R.string.description_set_as_favourite));
                        favouriteStoreTv.setText(R.string.txt_set_as_favourite);
                        favoriteImage.setVisibility(View.GONE);
                        imageTextView.setText(R.string.not_favorite_text);
                 }
                }
                storeName = storeBundleDetail.getString("name");
                storeNameTv.setText(storeName);
                lineOneTv.setText(storeBundleDetail
                        .getString("lineOne"));
                // The city gets a trailing comma, and the state and zip get a leading space, so
                // the three views read like "Springfield, PA 15001".
                storeCityTv.setText(String.format("%s,",
                        storeBundleDetail.getString("city")));
                storeStateTv.setText(String.format(" %s",
                        storeBundleDetail.getString("stateAbbreviation")));
                storePinTv.setText(String.format(" %s",
                        storeBundleDetail.getString("zip")));

                // Without a non-empty manager name, the whole R.id.favourite_layout section is
                // hidden rather than left blank.
                if (UtilsStore.hasNonEmptyString(storeBundleDetail,
                        "managerName")) {
                    managerNameTv.setText(storeBundleDetail
                            .getString("managerName"));
                } else {
                    findViewById(R.id.favourite_layout).setVisibility(View.GONE);
                }

                // Each hours section is bound by UtilsStore from its own bundle key into its own
                // wrapper view.
                UtilsStore.bindHolidays(this, storeBundleDetail,
                        "holidayHours",
                        (ViewGroup) findViewById(R.id.holiday_hours_wrapper));
                UtilsStore.bindStoreHours(this, storeBundleDetail,
                        "storeHours",
                        (ViewGroup) findViewById(R.id.store_hours_wrapper));
                UtilsStore.bindStoreHours(this, storeBundleDetail,
                        "bakeryHours",
                        (ViewGroup) findViewById(R.id.bakery_hours_wrapper));
                UtilsStore.bindStoreHours(this, storeBundleDetail,
                        "deliHours",
                        (ViewGroup) findViewById(R.id.deli_hours_wrapper));
                UtilsStore.bindStoreHours(this, storeBundleDetail,
                        "pharmacyHours",
                        (ViewGroup) findViewById(R.id.pharmacy_hours_wrapper));
                UtilsStore.bindStoreHours(this, storeBundleDetail,
                        "preparedFoodHours",
                        (ViewGroup) findViewById(R.id.prepared_food_hours_wrapper));
                UtilsStore.bindStoreHours(this, storeBundleDetail,
                        "beveragesHours",
                        (ViewGroup) findViewById(R.id.beverage_hours_wrapper));
                UtilsStore.bindStoreHours(this, storeBundleDetail,
                        "bankingServiceHours",
                        (ViewGroup) findViewById(R.id.banking_hours_wrapper));
                UtilsStore.bindStoreHours(this, storeBundleDetail,
                        "serviceCenterHours",
                        (ViewGroup) findViewById(R.id.service_center_hours_wrapper));

                storePhone = storeBundleDetail
                        .getString("storePhoneNumber");
                pharmacyPhone = storeBundleDetail
                        .getString("pharmacyPhoneNumber");

                storeFeatures = storeBundleDetail
                        .getStringArrayList("departments");

                String storeLatitude = storeBundleDetail
                        .getString("latitude");
                String storeLongitude = storeBundleDetail
                        .getString("longitude");

                // Coordinates arrive as strings; for example, "40.44" parses to 40.44. A missing
                // key keeps the earlier value.
                if (storeLatitude != null) {
                    latitude = Double.parseDouble(storeLatitude);
                }
                if (storeLongitude != null) {
                    longitude = Double.parseDouble(storeLongitude);
                }
                // Prepares the store entry for a possible favourite request. The string storeId
                // "1234" becomes number 1234, and the banner pairs the code with the name chosen
                // above.
                primaryStores.setId(storeBundleDetail.getString("ID"));
                primaryStores.setNumber(Integer.parseInt(storeId));
                primaryStores.setName(storeName);
                Banner banner = new Banner();
                banner.setCode(bannerCode);
                banner.setName(bannerName);
                primaryStores.setBanner(banner);
            }
        }
        // Old rows are removed first, so repeated resumes do not duplicate departments. An empty
        // or missing list hides the features section.
        if (storeFeatures != null && storeFeatures.size() > 0) {
            if (tableLayoutFeatures.getChildCount() > 0) {
                tableLayoutFeatures.removeAllViews();
            }
            for (String feature : storeFeatures) {
                View storeFeatureRow = getLayoutInflater().inflate(
                        R.layout.ge_store_features_list_item, null);
                TableRow tableRow = (TableRow) storeFeatureRow
                        .findViewById(R.id.tablerow_storelist);
                TextView featureNameTv = (TextView) storeFeatureRow
                        .findViewById(R.id.feature_name_textview);
                featureNameTv.setText(feature);

                storeFeatureRow.findViewById(R.id.feature_image).setVisibility(
                        View.GONE);
                // The TableRow is detached from the inflated parent before it is added, because
                // Android refuses to add a view that already has a parent.
                ViewGroup parent = (ViewGroup) tableRow.getParent();
                parent.removeView(tableRow);
                tableLayoutFeatures.addView(tableRow,
                        new TableLayout.LayoutParams(
                                TableLayout.LayoutParams.MATCH_PARENT,
                                TableLayout.LayoutParams.WRAP_CONTENT));
            }
        } else {
            findViewById(R.id.store_features_layout).setVisibility(View.GONE);
        }

    }

    /**
     * On a non-null location, this handler displays the store and starts the sale request if none
     * has loaded. It also stores the location in DatasetStores and caches it under
     * "web_api_store", so the next resume reads it from the cache. Null results and failures
     * change nothing.
     */
    private final WebServiceHandler<Location> locationHandler = new WebServiceHandler<Location>() {

        @Override
        public void onResult(AsyncResult<Location> result) {
            if (result.getResult() != null) {
                Location location = result.getResult();
                GeLog.logDebug("Response", result.getResult().toString());
                displayStoreDetails(UtilsStore.buildFullStoreBundle(location));
                if (!salesLoaded && storeId != null) {
                    fetchWeeklySales(storeId);
                }
                DatasetStores.getInstance().setGeWebAPIPrimaryStore(location);
                UtilsDB.saveObject(location, "web_api_store");
            }
        }

        @Override
        public void onFailure(AsyncResult<Location> result) {

        }

    };

    // Shows the weekly sale entry only when the store has sale items
    private final WebServiceHandler<WeeklySale> weeklySaleHandler = new WebServiceHandler<WeeklySale>() {

        @Override
        public void onResult(AsyncResult<WeeklySale> result) {
            // Set on any reply, even one without sale blocks, so fetchStoreDetails does not
            // request again. A failure leaves it false, so the next resume retries.
            salesLoaded = true;
            if (result.getResult() != null && result.getResult().getCircular() != null &&
                    result.getResult().getCircular().getBlocks() != null && result.getResult().getCircular().getBlocks().size() > 0) {

                // Showing the sale entry also re-centres the directions button and indents its
                // divider by 20 dp. At a density of 2.0 that is 40 px. The else branch undoes all
                // four changes.
                findViewById(R.id.layout_weekly_sale).setVisibility(View.VISIBLE);
                findViewById(R.id.weekly_sale_separator).setVisibility(View.VISIBLE);
                ((LinearLayout) findViewById(R.id.button_get_directions)).setGravity(Gravity.CENTER_VERTICAL);
                ((LinearLayout.LayoutParams) findViewById(R.id.directions_divider_wrapper).getLayoutParams()).leftMargin = (int) (getResources().getDisplayMetrics().density * 20);
            } else {
                findViewById(R.id.layout_weekly_sale).setVisibility(View.GONE);
                findViewById(R.id.weekly_sale_separator).setVisibility(View.GONE);
                ((LinearLayout) findViewById(R.id.button_get_directions)).setGravity(Gravity.CENTER);
                ((LinearLayout.LayoutParams) findViewById(R.id.directions_divider_wrapper).getLayoutParams()).leftMargin = 0;
            }
        }

        @Override
        public void onFailure(AsyncResult<WeeklySale> result) {
        }
    };

    // Uses the intent extras, else the cached primary store, else requests it from the server
    private void fetchStoreDetails() {
        // Sources are tried in order: intent extras, then the cached store, then a network
        // request.
        Bundle extras = getIntent().getBundleExtra("storeDetails");
        if (extras != null) {
            displayStoreDetails(extras);
        } else {
            if (UtilsDB.getObject("web_api_store") != null) {
                Location location = null;
                location = (Location) UtilsDB.getObject("web_api_store");
                if (location != null) {
                    displayStoreDetails(UtilsStore.buildFullStoreBundle(location));
                }
            } else if(firstResume){
                firstResume = false;
                if (NetworkUtils.isNetworkAvailable(this) && (GeConstants.geFavouriteSet)
                    && UtilsDB.getObject("web_api_store") == null) {
                    fetchStoreLocation();
                }
            } else {
                if(NetworkUtils.isNetworkAvailable(this) && (GeConstants.geFavouriteSet)
                        && UtilsDB.getObject("web_api_store") == null){
                    fetchStoreLocation();
                }
            }
        }

        // storeId is set only after a display. When the store comes from the network instead,
        // locationHandler starts the sale request.
        if (!salesLoaded && storeId != null) {
            fetchWeeklySales(storeId);
        }
    }

    private void fetchWeeklySales(String storeId) {
        // The circular URL is the base URL with the store id appended, for example a base ending
        // in "/" plus "1234". A progress message is shown while the request runs.
        AsyncParams params = new AsyncParams(UrlConstants.circularUrl + storeId, this);
        params.setProgressMessage(R.string.loading_weekly_sales);
        params.setClazz(WeeklySale.class);

        new RequestFromWebService<>(weeklySaleHandler, params).execute();
    }

    private void fetchStoreLocation() {
        // geFavouriteStoreId holds the id saved by usersHandler for the GE favourite.
        AsyncParams params = new AsyncParams(UrlConstants.locationUrl + "?id=" + GeConstants.geFavouriteStoreId + "&document=extended", this);
        params.setServiceType(3);
        params.setClazz(Location.class);
        params.setResponseType(3);
        new RequestFromWebService<>(locationHandler, params).execute();
    }

    private final WebServiceHandler<Users> usersHandler = new WebServiceHandler<Users>() {

        @Override
        public void onResult(AsyncResult<Users> result) {
            // Rebuilds the profile's primary stores from the server's primaryLocations instead of
            // trusting the locally edited list, unwrapping each number with getValue.
            user.getProfile().getPrimaryStores().clear();
            for (PrimaryStore primaryStore : result.getResult().getPrimaryLocations()) {
                PrimaryStores primaryStores = new PrimaryStores();
                primaryStores.setName(primaryStore.getName());
                primaryStores.setBanner(new Banner());
                primaryStores.getBanner().setName(primaryStore.getBanner().getName());
                primaryStores.getBanner().setCode(primaryStore.getBanner().getCode());
                primaryStores.setNumber(primaryStore.getNumber().getValue());
                primaryStores.setId(primaryStore.getId());
                user.getProfile().getPrimaryStores().add(primaryStores);
            }
            // The user is saved before the view changes and the dialog.
            GEApplication.saveUser(user);
            // Outside the loop, primaryStores refers to the field, not the loop variable, so this
            // banner code is the code of the store just chosen. The dialog text joins storeName, a
            // message, bannerName and a suffix.
            UtilsStore.addPrimaryStore(primaryStores.getBanner().getCode());
            favouriteStoreTv.setText(R.string.txt_my_gianteagle);
            favouriteLayout.setContentDescription(GEApplication.getInstance().getString(R.string.description_in_favourite));
            favoriteImage.setVisibility(View.VISIBLE);
            imageTextView.setText(R.string.favorite);
            UtilsDialog.showTitledDialog(GEApplication.getInstance().getResources().getString(R.string.fav_store),
                    storeName + GEApplication.getInstance().getResources().getString(R.string.is_now_your_favorite_store) + bannerName + GEApplication.getInstance().getResources().getString(R.string.store), GEMyStoreDetailsActivity.this, false);
            // A GE favourite records the number, name and id, and caches the store under
            // "web_api_store". An MD favourite records only the number and name. Any other code
            // updates no GeConstants field.
            if (primaryStores.getBanner().getCode().equals("GE")) {
                AppTagging.trackFavoriteStore(storeId);
                GeConstants.geFavouriteSet = true;
                GeConstants.geFavouriteStoreNumber = storeId;
                GeConstants.geFavouriteStoreName = storeName;
                GeConstants.geFavouriteStoreId = primaryStores.getId();
                UtilsDB.saveObject(store, "web_api_store");
            } else if (primaryStores.getBanner().getCode()
                    .equals("MD")) {
                GeConstants.mdFavouriteSet = true;
                GeConstants.mdFavouriteStoreNumber = storeId;
                GeConstants.mdFavouriteStoreName = storeName;
            }
        }

        @Override
        public void onFailure(AsyncResult<Users> result) {
            // A failed save only shows a message and changes no favourite labels or GeConstants
            // flags.
            UtilsDialog.showMessage(GEMyStoreDetailsActivity.this, getResources().getString(R.string.store_not_set_fav));
        }
    };

    @Override
    protected void onStop() {
        // Set before super.onStop and never cleared in this class, so later resumes redisplay the
        // store without tracking another view event.
        stopped = true;
        super.onStop();
    }
}

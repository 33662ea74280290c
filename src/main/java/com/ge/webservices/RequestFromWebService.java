/*
 * Runs one HTTPS call described by AsyncParams as an AsyncTask and reports the outcome to an
 * optional WebServiceHandler. onPreExecute records whether the network is up and may show a
 * progress dialog. doInBackground calls runInBackground, which can first fetch an offers access
 * token and validate or renew the login session, then opens the connection, reads the body
 * according to the request method and lets handleResult reshape it and deserialize it with Gson
 * into the AsyncResult. The fields responseCode, responseBody, connection and success carry state
 * between these steps, and every helper request overwrites responseCode, so whichever call ran
 * last decides what the later checks see. onPostExecute then dismisses the dialog, records request
 * timestamps on success and calls onResult, onFailure or UtilsDialog.startSessionExpired.
 */
package com.ge.webservices;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.eOffer.EoffersUtility;
import com.ge.gianteagle.loader.AdvantageCardTask;
import com.ge.gianteagle.loader.ClippedEOffersTask;
import com.ge.gianteagle.loader.ConfigurationTask;
import com.ge.gianteagle.loader.PerksTask;
import com.ge.gianteagle.loader.StoresTask;
import com.ge.gianteagle.loader.WeeklySalesTask;
import com.ge.gianteagle.pojos.webapi.Eoffers;
import com.ge.gianteagle.pojos.webapi.QuotientResultToken;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.utils.UtilsDB;
import com.ge.gianteagle.utils.UtilsDialog;
import com.ge.gianteagle.webapi.users.Token;
import com.ge.gianteagle.webapi.users.UserInfo;
import com.ge.gianteagle.webapi.users.Users;
import com.ge.webservices.pojo.AsyncParams;
import com.ge.webservices.pojo.AsyncResult;
import com.ge.webservices.sslfactory.SSLFactoryUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asynchronous task to send http request
 * onPreExecute - checks the network and shows the progress dialog
 * doInBackground - validates the session, creates the connection, writes input in case of POST/PUT and reads response
 * onPostExecute - based on result decides whether to call appropriate methods in handler
 */
public class RequestFromWebService<T> extends AsyncTask {

    /**
     * Receives onResult or onFailure from finishRequest on the UI thread; it is null when built
     * without a handler, and then no callback runs.
     */
    private final WebServiceHandler handler;
    private final AsyncParams params;

    /**
     * Set by showSuccess, showError or showFailure during the background work and read in
     * finishRequest to pick a path; it starts false, so a run that calls none of them (for example
     * with no network) is treated as a failure.
     */
    private boolean success;
    /**
     * Captured on the UI thread in onPreExecute; when false, runInBackground skips all network
     * work and returns an empty result.
     */
    private boolean networkAvailable;

    /**
     * Created lazily, and only when a context exists and showProgress is on; finishRequest
     * dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Connection for the main request, built by prepareConnection and read by the read methods;
     * the helper requests in executeRequest use their own local connection instead.
     */
    private HttpsURLConnection connection;
    /**
     * Last HTTP status seen by any request this task made, including token, session and user-info
     * calls; for request methods 5 and 6 no main request is made, so the value left by session
     * validation, or 0, decides success in handleResult.
     */
    private int responseCode;

    /**
     * Raw body of the main request; handleResult rewrites it in place before deserializing, and it
     * stays null when loadResponse reads nothing.
     */
    private String responseBody;
    /**
     * Target class for model type 1 results, read once from params in the constructor.
     */
    private Class<T> responseClass;
    private final Gson gson = GEApplication.getGson();
    /**
     * When false the dialog is never shown and the result is marked silent.
     */
    private boolean showProgress=true;

    /**
     * Becomes true once the register-url POST has been attempted, which stops fetchAccessToken's
     * fallback recursion after at most one register call.
     */
    private boolean tokenRequested;

    /**
     * constructor to initialize AsyncParams and result handler
     */
    public RequestFromWebService(WebServiceHandler asyncResponseHandler, AsyncParams params) {
        this.handler = asyncResponseHandler;
        this.params = params;
        this.responseClass =  params.getResponseClass();
    }

    /**
     * Same as the two-argument constructor, but lets the caller turn off the progress dialog,
     * which also marks the result silent.
     */
    public RequestFromWebService(WebServiceHandler asyncResponseHandler, AsyncParams params, boolean showProgress) {
        this(asyncResponseHandler, params);
        this.showProgress=showProgress;
    }
    /**
     * constructor to initialize AsyncParams without a result handler
     */
    public RequestFromWebService(AsyncParams params) {
        // Without a handler, finishRequest still records timestamps and may open the
        // session-expired screen, but no callback runs.
        this.handler = null;
        this.params = params;
        this.responseClass = params.getResponseClass();
    }

    /**
     * create connection and read response assuming result to a json
     */
    private String executeRequest(AsyncParams asyncParams) {
        HttpsURLConnection connection = null;
        String response = null;
        // A null connection skips all the work and returns null; this local connection leaves the
        // connection field of the main request untouched.
        connection = SSLFactoryUtil.createConnection(asyncParams);
        try {
            if (connection != null) {
                // Only request method 2 writes a body here, as the UTF-8 bytes of getBody; a
                // failed write is logged and the status is still read.
                if (asyncParams.getRequestMethod() == 2) {
                    connection.setDoOutput(true);
                    try {

                        DataOutputStream printout = new DataOutputStream(connection.getOutputStream());
                        printout.write(asyncParams.getBody().getBytes("UTF-8"));

                        printout.flush();
                        printout.close();
                    } catch (IOException e) {
                        GeLog.logException(e);
                    }
                }
                GeLog.logDebug("Content Length", "$$$" + connection.getContentLength());
                GeLog.logError("Response Message", "$$$" + connection.getResponseMessage());
                GeLog.logError("Status Code", "$$$" + connection.getResponseCode());
                // The status goes into the shared field, so callers test responseCode right after
                // this call; the body is read only for 200, otherwise null is returned.
                responseCode = connection.getResponseCode();
                    if(responseCode == 200) {
                        response = Utils.readStream(connection.getInputStream());
                    }
            }
        } catch (IOException e) {
            GeLog.logException(e);
        } finally {
            if (connection != null) {
                // Disconnecting in finally releases each helper connection even when reading
                // throws.
                connection.disconnect();
            }
        }
        return response;

    }

    /**
     * Requests a quotient access token from the given url and stores it in preferences,
     * falling back once to the fallback token url.
     * @param url
     */
    private void fetchAccessToken(String url) {
        // limit to certain loop count
        if (!tokenRequested) {
            AsyncParams eOffersTokenParams = new AsyncParams(url);
            eOffersTokenParams.setHeaderType(3);
            eOffersTokenParams.setResponseClass(QuotientResultToken.class);
            eOffersTokenParams.setModelType(3);
            // Only the register url is sent as a POST carrying the token request body, and only it
            // sets tokenRequested; any other url is fetched with request method 1 and no body.
            if (url.equals(UrlConstants.eOfferRegisterUrl)) {
                tokenRequested = true;
                eOffersTokenParams.setRequestMethod(2);
                eOffersTokenParams.setBody(Utils.toRequestBody(GEApplication.getQuotientTokenRequest()));
            } else {
                eOffersTokenParams.setRequestMethod(1);
            }
            // Runs synchronously on the background thread and overwrites responseCode.
            String tokenOfferJSON = executeRequest(eOffersTokenParams);

            // A valid 200 body is parsed; a missing token or any failed call falls back to the
            // register url, and because that call sets tokenRequested, a further fallback returns
            // at once.
            if (responseCode == 200 && Utils.isValidResponse(tokenOfferJSON)) {
                QuotientResultToken quotientResultToken =
                        GEApplication.getGson().fromJson(tokenOfferJSON, QuotientResultToken.class);

                    if (quotientResultToken.getResult().getAccessToken() != null) {
                        // Stored under quotient_access_token, which runInBackground reads right
                        // after refreshEoffers to decide whether to send the main request.
                        Utils.saveSharedPref("quotient_access_token", quotientResultToken.getResult().getAccessToken());
                    } else {
                        // update with new tokens
                        fetchAccessToken(UrlConstants.eOfferRegisterUrl);
                    }

            } else {
                fetchAccessToken(UrlConstants.eOfferRegisterUrl);
            }

        }
    }

    /**
     * Judges the main request from responseCode, responseBody and params, reshapes the body by
     * model type and fills result. It rewrites the model type on params, so an AsyncParams reused
     * for another request skips the reshaping. A 401, or a 400 outside the request-id-3 case,
     * calls neither showSuccess nor showError.
     */
    private void handleResult(AsyncResult<T> result) {

        // The deserializing path needs status 200 (or 400 when the request id is 3), a body
        // accepted by Utils.isValidResponse and request method 1, 2 or 4; methods 3, 5 and 6 never
        // deserialize a body.
        if ((responseCode == HttpsURLConnection.HTTP_OK ||
                (params.getRequestId() == 3 && responseCode == HttpsURLConnection.HTTP_BAD_REQUEST)) && Utils.isValidResponse(responseBody)
                && (params.getRequestMethod() == 1 || params.getRequestMethod() == 2
                || params.getRequestMethod() == 4)) {

                // The first switch normalizes the body and changes the model type so the second
                // switch can deserialize it: type 0 wraps the text, type 3 unwraps the results
                // object and type 4 unwraps the results array.
                switch (params.getModelType()) {
                    case 0:
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // Example: a body of "OK" with its quotes becomes OK and then
                            // {"result":"OK"}, which is parsed into responseClass as model type 1.
                            responseBody = responseBody.replaceAll("\"", "");
                            jsonObject.put("result", responseBody);
                            responseBody = jsonObject.toString();
                        } catch (JSONException e) {
                            // On a JSON error the body stays as it was and the model type is still
                            // switched, so Gson receives the original text.
                            GeLog.logError("Exception",
                                    "JSONException in " + getClass().getSimpleName());
                        }
                        params.setModelType(1);
                        break;
                    case 3:

                        try {
                            // That exact quoted message has no results key, so it is wrapped as
                            // {"error": ...} instead, with its quotes kept inside the value.
                            if(!responseBody.equals("\"Failed to update user information\"")){
                                JSONObject jsonObject = new JSONObject(responseBody);
                                responseBody = jsonObject.getJSONObject("results").toString();
                            }else{
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("error", responseBody);
                                responseBody = jsonObject.toString();
                            }
                        } catch (JSONException e) {
                            GeLog.logError("Exception", "JSONException in " + getClass().getSimpleName());
                        }
                        params.setModelType(1);
                        break;
                    case 4:
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody);
                            responseBody = jsonObject.getJSONArray("results").toString();
                        } catch (JSONException e) {
                            GeLog.logError("Exception",
                                    "JSONException in " + getClass().getSimpleName());
                        }
                        params.setModelType(2);
                }



                // Model type 1 fills the single result through responseClass and type 2 fills the
                // list using getEofferListType; any other type leaves both empty but still reaches
                // showSuccess.
                switch (params.getModelType()) {
                    case 1:
                        // Deserialize it
                        result.setResult(this.gson.fromJson(responseBody, responseClass));
                        break;
                    case 2:
                        //Type to be passed to the converter
                        final Type type = getEofferListType();


                        result.setResultList((List) this.gson.fromJson(responseBody, type));
                        break;
                }

                // The caller's extra value is copied to the result on the success path here and on
                // the other path below.
                if (params.getExtra() != null) {
                    result.setExtra(params.getExtra());
                }

                showSuccess(result);

        } else {
            if(params.getExtra() != null){
                result.setExtra(params.getExtra());
            }
            // A 200 that missed the first branch still succeeds for the customer service and
            // feedback urls or for methods 3, 5 and 6; any other 200, such as method 1 with a body
            // that failed validation, falls through to showError.
            if ((params.getUrl().equals(UrlConstants.customerServiceUrl) || params.getUrl().equals(UrlConstants.appFeedbackUrl)
                    || params.getRequestMethod() == 3 || params.getRequestMethod() == 5
                    || params.getRequestMethod() == 6) && responseCode == HttpsURLConnection.HTTP_OK) {
                showSuccess(result);
            } else if(responseCode == HttpsURLConnection.HTTP_UNAUTHORIZED || responseCode == HttpsURLConnection.HTTP_BAD_REQUEST) {
                if (params.getContext() != null && responseBody != null &&
                        (responseBody.contains("InvalidToken") ||
                                responseBody.contains("Given token id was not found or expired"))) {
                    result.setErrorCode(111);
                }
            } else {
                showError(result);
            }
        }
    }

    /**
     * Returns false with error code 112 when validateSession gives 400 or 401, or 113 for any
     * other status that is not 200; the login-token url and requests that need no session pass
     * unchecked.
     */
    private boolean checkSession(AsyncResult<T> result) {
        if (!params.getUrl().equals(UrlConstants.loginTokenUrl)) {
            if(params.isSessionRequired()) {
                Utils.appendLogFile("RequestFromWebService#handleSession");
                int responseCode = validateSession();
                if (responseCode == HttpsURLConnection.HTTP_BAD_REQUEST || responseCode == HttpsURLConnection.HTTP_UNAUTHORIZED) {
                    result.setErrorCode(112);
                    return false;
                } else if (responseCode != HttpsURLConnection.HTTP_OK) {
                    result.setErrorCode(113);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * These three methods set the success flag that finishRequest reads and put a localized
     * message on the result; failure and error differ only in the string.
     */
    private void showFailure(final AsyncResult<T> result) {
        success = false;
        result.setMessage(GEApplication.getInstance().getResources().getString(R.string.failed_message));
    }

    private void showError(final AsyncResult<T> result) {
        success = false;
        result.setMessage(GEApplication.getInstance().getResources().getString(R.string.error_message));
    }

    private void showSuccess(final AsyncResult<T> result) {
        success = true;
        result.setMessage(GEApplication.getInstance().getResources().getString(R.string.success_message));
    }

    /**
     * Writes the params body as UTF-8 on the main connection for methods 2 and 4; it must run
     * before getResponseCode, which sends the request. A write error is logged and reading
     * continues.
     */
    private void sendRequestBody() {

        if(params.getRequestMethod() == 2 || params.getRequestMethod() == 4) {
            connection.setDoOutput(true);
            GeLog.logDebug("Request", "$$$" + params.getBody());
            try {
                DataOutputStream printout = new DataOutputStream(connection.getOutputStream());
                printout.write(params.getBody().getBytes("UTF-8"));
                printout.flush();
                printout.close();
            } catch (IOException e) {
                GeLog.logException(e);
            }
        }

    }



    /**
     * Only the user offers url maps to a List of Eoffers; any other url returns null.
     */
    private Type getEofferListType() {

        String url = params.getUrl();
        Type type = null;
        if (UrlConstants.userOffersUrl.equals(url)) {
            type = new TypeToken<List<Eoffers>>() {
            }.getType();
        }
        return type;
    }

    /**
     * Picks how the main response is read: method 1 reads plainly, 2 and 4 send the body first and
     * turn a 500 into 200 for one url each, 3 downloads an image; 5, 6 and any other value read
     * nothing and leave responseBody null.
     */
    private void loadResponse() {
        switch (params.getRequestMethod()) {
            case 1:
                responseBody = readResponse();
                break;
            case 2:
                if(params.getUrl().equals(UrlConstants.evantageStatusUrl)){

                }
                responseBody = readResponseWithFallback();
                break;
            case 3:
                authenticateImage();
                break;
            case 4:
                responseBody = readResponseWithEoffersFallback();
                break;
        }
    }

    /**
     * Reloads the signed-in user after the session is checked or renewed. It reads the results
     * object, clears the local login state, saves the user, marks the configuration loaded and
     * calls the follow-up loaders' run methods directly on this thread. It returns the status of
     * the user call, which also stays in responseCode.
     */
    private int fetchUserInfo() {
        AsyncParams userInfoParams = new AsyncParams(UrlConstants.mobileUserUrl);
        userInfoParams.authenticate();
        userInfoParams.setHeaderType(3);
        userInfoParams.setModelType(3);
        userInfoParams.setResponseClass(Users.class);

        String userInfoJSON = executeRequest(userInfoParams);

        if (responseCode == HttpsURLConnection.HTTP_OK && userInfoJSON != null) {


            try {
                JSONObject jsonObject = new JSONObject(userInfoJSON);
                userInfoJSON = jsonObject.getJSONObject("results").toString();
            } catch (JSONException e) {
                GeLog.logException(e);
            }

            // The remember flag is read before Utils.logout and written back after it, so it
            // survives the logout.
            boolean isRemember = GEApplication.getRememberChecked();
            Utils.logout();
            GEApplication.setRememberChecked(isRemember);


            Users userInfo =
                    GEApplication.getGson().fromJson(userInfoJSON, Users.class);
            // The cached weekly sale entry is removed each time a new user is saved.
            UtilsDB.deleteObject("weekly_sale_object");
            GeLog.logDebug("userInfo", userInfo.getUserGUID());
            GEApplication.saveWebApiUser(userInfo);

            Utils.saveSharedPref(GeConstants.CONFIG_LOADED, "true");
            new ConfigurationTask().run();
            // Card, clipped offer and perk loaders run only when the app state is 2; store and
            // weekly sale loaders run only when the favourite flag is set.
            if (GEApplication.getInstance().getCurrentState() == 2) {
                new AdvantageCardTask().run();
                new ClippedEOffersTask().run();
                new PerksTask().run();
            }
            if (GeConstants.geFavouriteSet) {
                new StoresTask().run();
                new WeeklySalesTask().run();
            }

        }
        return responseCode;
    }

    /**
     * The order matters: the offers token comes first when required, then the session check, then
     * the main request. A failed step ends the work with success false.
     */
    protected AsyncResult<T> runInBackground(final Void... args) {



        final AsyncResult<T> result = new AsyncResult<T>();
        // Silent is the inverse of showProgress.
        result.setSilent(true ^ showProgress);
        if (networkAvailable) {
            if(params.needsQuotientToken()){
                refreshEoffers();
                // An empty stored token after refreshEoffers means none could be obtained, so the
                // main request is never sent.
                if(Utils.getSharedPref("quotient_access_token","").equals("")){
                    showError(result);
                    return result;
                }
            }
            // Grouped as (checkSession and sessionRequired and (state > 0 or mobile user url)) or
            // not sessionRequired: requests without a session always go through, and session
            // requests also need a nonzero app state unless they fetch the mobile user.
            // checkSession runs first and can renew tokens even when the state test then fails.
            if (checkSession(result) && params.isSessionRequired() && (GEApplication.getInstance().getCurrentState() > 0
                    || params.getUrl().equals(UrlConstants.mobileUserUrl)) || !params.isSessionRequired()) {
                prepareConnection();
                loadResponse();
                handleResult(result);
            } else {
                showFailure(result);
            }
        }
        return result;


    }

    /**
     * Methods 5 and 6 get no connection, so loadResponse reads nothing for them and handleResult
     * works with the status left by earlier calls.
     */
    public void prepareConnection() {
        if( params.getRequestMethod() != 6 &&  params.getRequestMethod() != 5) {
            if(params.getUrl().equals(UrlConstants.evantageStatusUrl)  ){
            }
            connection = SSLFactoryUtil.createConnection(params);
        }
    }

    /**
     * Runs on the UI thread from onPostExecute; any exception from dismiss is logged so the
     * callbacks below still run.
     */
    protected void finishRequest(final AsyncResult<T> result) {
        super.onPostExecute(result);
        if (progressDialog != null && progressDialog.isShowing()) {

            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                GeLog.logError("Exception", "Exception :" + e.getMessage());
            }
        }
        if (success) {
            // On success, session requests with id 1 or 4 record the time under
            // lastRequestTimeKey, and login-token calls record it under webApiLastRequestTimeKey;
            // validateSession measures elapsed time from these two values.
            if (params.isSessionRequired() && (params.getRequestId() == 1 ||
                    params.getRequestId() == 4)) {
                Utils.saveSharedPref(GeConstants.lastRequestTimeKey, "" + System
                        .currentTimeMillis());
            } else if (params.getUrl().equals(UrlConstants.loginTokenUrl)) {
                Utils.saveSharedPref(GeConstants.webApiLastRequestTimeKey, "" + System
                        .currentTimeMillis());
            }
            if (handler != null) {
                handler.onResult(result);
            }
        } else {

            // A nonzero error code is a session problem: 111, 112 and 113 each open the
            // session-expired screen with different arguments when a context exists, and the
            // handler is not called at all.
            if (result.getErrorCode() != 0 ) {
                if (params.getContext() != null) {
                    switch (result.getErrorCode()) {
                        case 111:
                            UtilsDialog.startSessionExpired(params.getContext(), true,
                                    1);
                            break;
                        case 112:
                            UtilsDialog.startSessionExpired(params.getContext(), true, 4);
                            break;
                        case 113:
                            UtilsDialog.startSessionExpired(params.getContext(), false,
                                    2);
                            break;
                        default:
                            break;
                    }
                }
            } else {

                // Failures without an error code always carry the generic error message, replacing
                // the message set by showFailure.
                result.setMessage(GEApplication.getInstance().getResources().getString(R.string.error_message));
                if (handler != null) {
                    handler.onFailure(result);
                }
            }
        }

    }

    /**
     * Fetches a token only when EoffersUtility reports none; the url is accessTokenUrl followed by
     * geac= and GEApplication.getGeac().
     */
    public void refreshEoffers() {
        if (!EoffersUtility.hasAccessToken()) {
            String eOfferTokenURL =
                    UrlConstants.accessTokenUrl + "geac=" + GEApplication.getGeac();
            fetchAccessToken(eOfferTokenURL);
        }
    }

    /**
     * Takes one of two routes. If the configuration is loaded and a user name and password are
     * stored, it logs in again with them, stores the tokens and reloads the user. Otherwise it
     * compares the time elapsed since the last web-api and feed requests with fixed limits. It
     * returns the last status seen, or 401 when the login reply carries an error.
     */
    public int validateSession() {
        long webApiTimeSpan = 0;
        long feedTimeSpan = 0;

        if(!Utils.getSharedPref(GeConstants.CONFIG_LOADED,"").equals("") &&
                !Utils.getSharedPref("user_name","").equals("") &&
                !Utils.getSharedPref("password","").equals("")) {
            AsyncParams expireTokenParams = new AsyncParams(UrlConstants.loginTokenUrl);
            expireTokenParams.setRequestMethod(2);
            expireTokenParams.setHeaderType(3);
            expireTokenParams.setModelType(1);
            expireTokenParams.setResponseClass(Token.class);
            expireTokenParams.setBody(Utils.loginJson(Utils.getSharedPref("user_name",""),Utils.getSharedPref("password","")));
            String tokenJSON = executeRequest(expireTokenParams);
            // The stored credentials are blanked only after a 200 login reply, with or without an
            // error in it; on any other status they are kept and that status is returned.
            if (responseCode == HttpsURLConnection.HTTP_OK && tokenJSON != null) {

                Token eOffersToken =
                        GEApplication.getGson().fromJson(tokenJSON, Token.class);

                if(eOffersToken.getError() == null) {
                    Utils.saveSharedPref(GeConstants.webApiLastRequestTimeKey, "" + System
                            .currentTimeMillis());
                    Utils.saveSharedPref("access_token", eOffersToken.getAccessToken());
                    Utils.saveSharedPref("refresh_token",
                            eOffersToken.getRefreshToken());
                    // save user in local
                    responseCode = fetchUserInfo();

                } else {
                    responseCode = HttpsURLConnection.HTTP_UNAUTHORIZED;
                }
                Utils.saveSharedPref("user_name", "");
                Utils.saveSharedPref("password", "");
            }

        }else {

            // A missing timestamp defaults to "0", and a value of 0 or one that cannot be parsed
            // becomes the current time, so a time never recorded gives a span of 0; a timestamp in
            // the future is clamped to now in the same way.
            String lastWebApiTimestamp = Utils.getSharedPref(GeConstants.webApiLastRequestTimeKey, "0");
            String lastDownloadTimestamp =
                    Utils.getSharedPref(GeConstants.lastRequestTimeKey, "0");
            if (!lastWebApiTimestamp.equals("")) {
                long downloadTimestamp = 0;
                try {
                    downloadTimestamp = Long.parseLong(lastWebApiTimestamp);
                } catch (NumberFormatException e) {

                }
                if (downloadTimestamp == 0) {
                    downloadTimestamp = System.currentTimeMillis();
                }
                if ((System.currentTimeMillis() - downloadTimestamp) < 0) {
                    downloadTimestamp = System.currentTimeMillis();
                }
                webApiTimeSpan = System.currentTimeMillis() - downloadTimestamp;
            }

            if (!lastDownloadTimestamp.equals("")) {
                long downloadTimestamp = 0;
                try {
                    downloadTimestamp = Long.parseLong(lastDownloadTimestamp);
                } catch (NumberFormatException e) {

                }
                if (downloadTimestamp == 0) {
                    downloadTimestamp = System.currentTimeMillis();
                }
                if ((System.currentTimeMillis() - downloadTimestamp) < 0) {
                    downloadTimestamp = System.currentTimeMillis();
                }
                feedTimeSpan = System.currentTimeMillis() - downloadTimestamp;
            }


            // When both spans are under 3,540,000 ms (59 minutes), a feed span of at least
            // 1,020,000 ms (17 minutes) reloads the user; otherwise the session counts as valid
            // with 200. Example: a web-api call 10 minutes ago and a feed call 20 minutes ago
            // reloads the user, while either one 60 minutes ago takes the refresh-token route.
            if ((webApiTimeSpan < 3540000L) && (feedTimeSpan <
                    3540000L)) {

                    if (feedTimeSpan >= 1020000L) {
                        Utils.appendLogFile("RequestFromWebService#handleSession#getUserInformation");
                        responseCode = fetchUserInfo();
                    } else {
                        responseCode = HttpsURLConnection.HTTP_OK;
                    }
            } else {
                Utils.appendLogFile("RequestFromWebService#handleSession#refreshToken");
                // The stored refresh token is appended to refreshTokenUrl and posted with an empty
                // body; a failed refresh call leaves its own status in responseCode, and that
                // status is returned.
                AsyncParams expireTokenParams = new AsyncParams(UrlConstants.refreshTokenUrl + Utils
                        .getSharedPref("refresh_token",""));
                expireTokenParams.setRequestMethod(2);
                expireTokenParams.setHeaderType(3);
                expireTokenParams.setModelType(1);
                expireTokenParams.setResponseClass(Token.class);
                expireTokenParams.setBody("");
                String tokenJSON = executeRequest(expireTokenParams);
                if (responseCode == HttpsURLConnection.HTTP_OK && tokenJSON != null) {

                    Token eOffersToken =
                            GEApplication.getGson().fromJson(tokenJSON, Token.class);

                    if(eOffersToken != null && eOffersToken.getError() == null) {
                        Utils.saveSharedPref(GeConstants.webApiLastRequestTimeKey, "" + System
                                .currentTimeMillis());
                        Utils.saveSharedPref("access_token", eOffersToken.getAccessToken());
                        Utils.saveSharedPref("refresh_token",
                                eOffersToken.getRefreshToken());
                        // save user in local
                        responseCode = fetchUserInfo();
                    }
                }
            }
        }
        return responseCode;
    }

    /**
     * Reads the main connection from the normal stream on 200 and from the error stream otherwise,
     * so error bodies also reach handleResult; an exception is logged and gives an empty string.
     */
    public String readResponse() {
        InputStream inputStream;
        String response = "";
        try {
            GeLog.logDebug("Content Length", "$$$" + connection.getContentLength());
            GeLog.logError("Response Message", "$$$" + connection.getResponseMessage());
            GeLog.logError("Status Code", "$$$" + connection.getResponseCode());
            responseCode = connection.getResponseCode();
            inputStream = (responseCode == HttpsURLConnection.HTTP_OK) ?
                    connection.getInputStream() :
                    connection.getErrorStream();
            response = Utils.readStream(inputStream);
        } catch (Exception e) {
            GeLog.logError("Exception", "Exception :" + e.getMessage());
        }

        return response;
    }

    /**
     * The AsyncTask entry point on a worker thread; the execute arguments are ignored and all
     * input comes from the constructor's params.
     */
    @Override
    protected Object doInBackground(final Object[] params) {
        return runInBackground();
    }

    /**
     * Sends the body, then reads like readResponse, except that a 500 from the mobile user url is
     * reported as 200 while the body still comes from the error stream.
     */
    public String readResponseWithEoffersFallback() {
        InputStream inputStream;
        String response = "";
        try {
            sendRequestBody();
            GeLog.logDebug("Content Length", "$$$" + connection.getContentLength());
            GeLog.logError("Response Message", "$$$" + connection.getResponseMessage());
            GeLog.logError("Status Code", "$$$" + connection.getResponseCode());
            responseCode = connection.getResponseCode();
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
            } else {
                inputStream = connection.getErrorStream();
                if (responseCode == HttpsURLConnection.HTTP_INTERNAL_ERROR) {
                    if (params.getUrl().equals(UrlConstants.mobileUserUrl)) {
                        responseCode = HttpsURLConnection.HTTP_OK;
                    }
                }
            }

            response = Utils.readStream(inputStream);
        } catch (Exception e) {
            GeLog.logError("Error", "Exception" + e.getMessage());
        }
        return response;
    }

    /**
     * The same as the offers variant, but the 500-to-200 rule applies to the register user url.
     */
    public String readResponseWithFallback() {
        InputStream inputStream;
        String response = "";
        try {
            sendRequestBody();
            GeLog.logDebug("Content Length", "$$$" + connection.getContentLength());
            GeLog.logError("Response Message", "$$$" + connection.getResponseMessage());
            GeLog.logError("Status Code", "$$$" + connection.getResponseCode());
            responseCode = connection.getResponseCode();
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
            } else {
                if (responseCode == HttpsURLConnection.HTTP_INTERNAL_ERROR) {
                    if (params.getUrl().equals(UrlConstants.registerUserUrl)) {
                        responseCode = HttpsURLConnection.HTTP_OK;
                    }
                }
                inputStream = connection.getErrorStream();
            }
            response = Utils.readStream(inputStream);
        } catch (Exception e) {
            GeLog.logError("Error", "Exception" + e.getMessage());
        }
        return response;
    }

    /**
     * Decodes the body as an image whatever the status; for statuses of 400 and above
     * getInputStream throws, so the error is logged and null is returned, as it is when decoding
     * fails.
     */
    public Bitmap downloadBitmap() {
        InputStream input;
        Bitmap bitmap = null;
        try {
            GeLog.logDebug("Content Length", "$$$" + connection.getContentLength());
            GeLog.logError("Response Message", "$$$" + connection.getResponseMessage());
            GeLog.logError("Status Code", "$$$" + connection.getResponseCode());
            responseCode = connection.getResponseCode();
            input = connection.getInputStream();
            BufferedInputStream bufferedInputStream = new BufferedInputStream(input);
            bitmap = BitmapFactory.decodeStream(bufferedInputStream);
            GeLog.logInfo("bitmap", "Bitmap value is ---------- " + bitmap);

            // Close input stream
            input.close();
            bufferedInputStream.close();
        } catch (final Exception e) {
            GeLog.logError("Error", "Exception" + e.getMessage());
        }
        return bitmap;
    }

    /**
     * On 200 with a decoded image, keeps the bitmap in UserInfo and stores it, re-encoded as a
     * Base64 PNG, under authenticatedImage; the quality of 100 has no effect on the lossless PNG
     * format. responseBody stays null, so handleResult judges method 3 by status alone.
     */
    public void authenticateImage() {
        Bitmap image = downloadBitmap();
        GeLog.logInfo("Status Code", "Response Code Authenticate Image " + responseCode);
        if (responseCode == HttpsURLConnection.HTTP_OK && image != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            UserInfo.getInstance().setBitmap(image);
            Utils.saveSharedPref("authenticatedImage",
                    Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
        }
    }

    /**
     * The last status seen, which may come from a helper call rather than the main request.
     */
    public int getResponseCode() {
        return responseCode;
    }


    /**
     * Casts back to the AsyncResult built by runInBackground.
     */
    @Override
    protected void onPostExecute(final Object result) {

        finishRequest((AsyncResult<T>) result);
    }

    /**
     * Runs on the UI thread before doInBackground; the network check here decides whether any
     * request is attempted, and the dialog shows only when the network is up, a context exists and
     * showProgress is on.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        networkAvailable = NetworkUtils.isNetworkAvailable();
        if (params.getContext() != null && showProgress) {
            responseCode = 0;

            if (progressDialog == null) {
                progressDialog = new ProgressDialog(params.getContext());
            }
            progressDialog.setMessage(GEApplication.getInstance().getString(params.getProgressMessageId()));
            progressDialog.setCancelable(false);
            if ((networkAvailable && !progressDialog.isShowing()) && showProgress == true) {
                progressDialog.show();
            }

        }


    }


}

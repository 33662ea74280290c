/*
 * Static helpers for the e-offer screens. They build and launch web requests for clipping,
 * enrollment status, EAdvantage data and clipped-offer lists; convert EAdvantage results into
 * Eoffers; build the sort menu options; and manage the stored sort choice. Request builders fill a
 * caller-supplied AsyncParams in place, and each response goes to the WebServiceHandler passed in.
 */
package com.ge.gianteagle.eOffer;

import android.content.Context;
import android.os.AsyncTask;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.pojos.webapi.CanonicalHierarchy;
import com.ge.gianteagle.pojos.webapi.ClipUnclipResponse;
import com.ge.gianteagle.pojos.webapi.ClippedOfferFilter;
import com.ge.gianteagle.pojos.webapi.ClippedOfferFilters;
import com.ge.gianteagle.pojos.webapi.EnrollmentUpdate;
import com.ge.gianteagle.pojos.webapi.EofferImage;
import com.ge.gianteagle.pojos.webapi.EofferResults;
import com.ge.gianteagle.pojos.webapi.EofferRewards;
import com.ge.gianteagle.pojos.webapi.Eoffers;
import com.ge.gianteagle.pojos.webapi.eadvantage.EAdvantage;
import com.ge.gianteagle.pojos.webapi.eadvantage.Result;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.Utils;
import com.ge.webservices.RequestFromWebService;
import com.ge.webservices.WebServiceHandler;
import com.ge.webservices.pojo.AsyncParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EoffersUtility {

	/**
	 * An offer counts when either flag is set: for offers that are clipped, visible and neither,
	 * the count is 2.
	 */
	public static int countClippedOffers(List<Eoffers> offers) {
		int clippedCount = 0;

		for (Eoffers offer : offers) {
			if (offer.isClipped() || offer.isVisible()) {
				clippedCount++;
			}
		}

		return clippedCount;
	}

	/**
	 * Mutates and returns the same params. The body is {"geac": ..., "offers": [code]} with
	 * exactly one offer code, and the offer itself is attached to params for use when the response
	 * comes back.
	 */
	public static AsyncParams buildClipRequest(AsyncParams params, Eoffers offer) {
		params.authenticateQuotient();

		JSONObject json = new JSONObject();
		JSONArray arr = new JSONArray();
		try {
			arr.put(offer.getEofferCode());

			json.put("geac", GEApplication.getGeac());
			json.put("offers", arr);
		} catch (JSONException e) {
			GeLog.logException(e);
		}

		params.setRequest(json.toString());
		params.setServiceType(3);
		params.setResponseType(1);
		params.setClazz(ClipUnclipResponse.class);
		params.setMethod(2);
		params.setEOffers(offer);

		return params;
	}

	/**
	 * Adds one Eoffers per result to the given list and returns that same list. Each new offer
	 * gets empty image, hierarchy and rewards objects, so later getters on them do not return
	 * null. The campaign argument is only a default, replaced by the result's own campaign
	 * whenever its offer part is present.
	 */
	public static ArrayList<Eoffers> appendOffers(ArrayList<Eoffers> offersList, List<Result> listOffers, int campaign) {
		for (Result offer : listOffers) {
			Eoffers eoffers = new Eoffers();
			eoffers.setEofferImage(new EofferImage());
			eoffers.setCanonicalHierarchy(new CanonicalHierarchy());
			eoffers.setEofferRewards(new EofferRewards());
			eoffers.setCampaign(campaign);

			if (offer.getOffer() != null) {
				eoffers.setEofferDescription(offer.getOffer().getDescription());
				eoffers.getEofferRewards().setOfferValue(offer.getOffer().getValue());
				eoffers.getCanonicalHierarchy().setCategoryLevel1(offer.getOffer().getCategory());
				eoffers.setCampaign(offer.getOffer().getCampaign());
			}

			if (offer.getImage() != null) {
				eoffers.getEofferImage().setOfferImage1(offer.getImage().getUrl());
			}

			if (offer.getDates() != null) {
				eoffers.setEofferActiveDate(offer.getDates().getStartDate());
				eoffers.setEofferExpiryDate(offer.getDates().getEndDate());
			}

			offersList.add(eoffers);
		}

		return offersList;
	}

	/**
	 * The menu order is fixed: popularity (only in the unclipped list), A–Z, expiry date, active
	 * date, savings, clear filters, then reset. Type values do not follow this order.
	 */
	public static ArrayList<EofferSort> createSortOptions(boolean clipped) {
		ArrayList<EofferSort> sorts = new ArrayList<EofferSort>();

		EofferSort popularity = new EofferSort();
		popularity.setName(GEApplication.getInstance().getString(
				R.string.sort_by_popularity));
		popularity.setType(5);

		EofferSort aToZ = new EofferSort();
		aToZ.setName(GEApplication.getInstance()
				.getString(R.string.sort_by_a_to_z));
		aToZ.setType(1);

		if (clipped) {
			aToZ.setLabelResId(R.string.clipped_status_A);
		} else {
			aToZ.setLabelResId(R.string.status_A);
		}

		EofferSort dateSort = new EofferSort();
		dateSort.setName(GEApplication.getInstance().getString(
				R.string.sort_by_exp_date));
		dateSort.setType(3);

		if (clipped) {
			dateSort.setLabelResId(R.string.clipped_status_CD);
		} else {
			dateSort.setLabelResId(R.string.status_CD);
		}

		EofferSort activeDateSort = new EofferSort();
		activeDateSort.setName(GEApplication.getInstance().getString(
				R.string.sort_by_active_date));
		activeDateSort.setType(2);

		if (clipped) {
			activeDateSort.setLabelResId(R.string.clipped_status_RD);
		} else {
			activeDateSort.setLabelResId(R.string.status_RD);
		}

		EofferSort extraSort = new EofferSort();
		extraSort.setName(GEApplication.getInstance().getString(
				2131231043));
		extraSort.setType(0);

		if (clipped) {
			extraSort.setLabelResId(2131231067);
		} else {
			extraSort.setLabelResId(2131231063);
		}

		EofferSort clearFilters = new EofferSort();
		clearFilters.setName(GEApplication.getInstance().getString(
				R.string.clear_filters_sort));
		clearFilters.setType(6);

		EofferSort reset = new EofferSort();
		reset.setName(GEApplication.getInstance().getString(R.string.reset));
		reset.setType(4);

		// Popularity is added only to the unclipped list, so the unclipped menu has 7 options and
		// the clipped menu has 6.
		if (!clipped) {
			sorts.add(popularity);
		}

		sorts.add(aToZ);
		sorts.add(dateSort);
		sorts.add(activeDateSort);
		sorts.add(extraSort);
		sorts.add(clearFilters);
		sorts.add(reset);

		return sorts;
	}

	/**
	 * Stores type 5, the popularity option. Since the clipped menu has no type 5, no row is
	 * checked there after a reset.
	 */
	public static void resetSortPersistence() {
		Utils.saveSharedPref("EOFFER_SORT_PERSISTENCE", "5");
	}

	/**
	 * Sends nothing unless the network is up, a card is linked and a user with a profile is
	 * loaded. The body is {"Geac": ...}, and the request runs through execute() rather than the
	 * thread pool used by the other fetches.
	 */
	public static void fetchEnrollmentUpdate(Context context, WebServiceHandler handler) {
		if (NetworkUtils.isNetworkAvailable() && GEApplication.isCardLinked() && GEApplication.getCurrentUser() != null  && GEApplication.getCurrentUser().getProfile() != null) {
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("Geac", GEApplication.getGeac());

				AsyncParams asyncParams = new AsyncParams(UrlConstants.evantageStatusUrl, context);
				asyncParams.setRequest(jsonObject.toString());
				asyncParams.setMethod(2);
				asyncParams.authenticate();
				asyncParams.setClazz(EnrollmentUpdate.class);
				asyncParams.authenticate();

				RequestFromWebService<EnrollmentUpdate> requestFromWebService =
						new RequestFromWebService<EnrollmentUpdate>(handler, asyncParams);
				requestFromWebService.execute();
			} catch (JSONException e) {
				GeLog.logException(e);
			}
		}
	}

	/**
	 * Does nothing when the network is unavailable; otherwise the request goes to the thread-pool
	 * executor.
	 */
	public static void fetchEAdvantage(WebServiceHandler handler, Context context) {
		if (NetworkUtils.isNetworkAvailable()) {
			AsyncParams eadvantage = new AsyncParams(UrlConstants.eAdvantageUrl, context);
			eadvantage.setServiceType(3);
			eadvantage.setClazz(EAdvantage.class);

			RequestFromWebService<EAdvantage> service = new RequestFromWebService<EAdvantage>(handler, eadvantage);
			service.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * The body is the Gson form of a filter container holding one filter reset to its default
	 * values, and the response is parsed as EofferResults.
	 */
	public static void configureClippedFilters(AsyncParams params) {
		params.setClazz(EofferResults.class);
		final ClippedOfferFilters filters = new ClippedOfferFilters();
		final ClippedOfferFilter filter = new ClippedOfferFilter();
		filter.resetFilterValues();
		filters.addFilter(filter);

		params.setMethod(2);
		params.setRequest(GEApplication.getGson().toJson(filters));
		params.setServiceType(3);
		params.authenticateQuotient();
	}

	/**
	 * params is changed in place before the request starts, so callers should not reuse it for
	 * another request type.
	 */
	public static void fetchClippedOffers(AsyncParams params, WebServiceHandler<EofferResults> handler) {
		EoffersUtility.configureClippedFilters(params);
		RequestFromWebService<EofferResults> service = new RequestFromWebService<EofferResults>(handler, params);
		service.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Like appendOffers, but null results are skipped and a result is added only when its type id
	 * fits the campaign argument. Results without an offer part are never added.
	 */
	public static ArrayList<Eoffers> appendFilteredOffers(ArrayList<Eoffers> offersList, List<Result> listOffers, int campaign) {
		for (Result offer : listOffers) {
			Eoffers eoffers = new Eoffers();
			eoffers.setEofferImage(new EofferImage());
			eoffers.setCanonicalHierarchy(new CanonicalHierarchy());
			eoffers.setEofferRewards(new EofferRewards());
			eoffers.setCampaign(campaign);

			if (offer != null) {
				if (offer.getImage() != null) {
					eoffers.getEofferImage().setOfferImage1(offer.getImage().getUrl());
				}

				if (offer.getDates() != null) {
					eoffers.setEofferActiveDate(offer.getDates().getStartDate());
					eoffers.setEofferExpiryDate(offer.getDates().getEndDate());
				}

				if (offer.getOffer() != null) {
					eoffers.setEofferDescription(offer.getOffer().getDescription());
					eoffers.getEofferRewards().setOfferValue(offer.getOffer().getValue());
					eoffers.getCanonicalHierarchy().setCategoryLevel1(offer.getOffer().getCategory());
					eoffers.setCampaign(offer.getOffer().getCampaign());

					// The test uses the campaign argument, not the campaign just copied from the
					// result. Campaign 30 keeps type ids 6 and 7, and campaign 20 keeps 1, 2, 4
					// and 5. For example, campaign 20 with type id 3 is dropped, and any other
					// campaign adds nothing.
					if (campaign == 30 && (offer.getOffer().getTypeId() == 6 || offer.getOffer().getTypeId() == 7)) {
						offersList.add(eoffers);
					} else if (campaign == 20 && (offer.getOffer().getTypeId() == 1
							|| offer.getOffer().getTypeId() == 2 || offer.getOffer().getTypeId() == 4 || offer.getOffer().getTypeId() == 5)) {
						offersList.add(eoffers);
					}
				}
			}
		}

		return offersList;
	}

	/**
	 * Returns true only when a non-empty token is stored; a missing preference counts as no token.
	 */
	public static boolean hasAccessToken() {
		return !Utils.getSharedPref("quotient_access_token", "").isEmpty();
	}
}

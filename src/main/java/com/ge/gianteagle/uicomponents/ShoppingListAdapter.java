/*
 * Shows each shopping list item as a row with its name, quantity, promotion date text, and check
 * and delete buttons, and sends cart toggles and deletions to the server. A click on a row's check
 * or delete button stores that row in selectedPosition. Then updateItemInCart or deleteItem starts
 * a SecuredRequestAsyncTask with this adapter as its GenericResponseHandler. onSuccess and
 * onFailure pass the outcome on to the responseHandler given at construction, with
 * selectedPosition or a request code. The context is cast to Activity for network checks and
 * requests, so it must be an Activity.
 */
package com.ge.gianteagle.uicomponents;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.pojos.Offer;
import com.ge.gianteagle.pojos.Promotion;
import com.ge.gianteagle.pojos.ShoppingListItem;
import com.ge.gianteagle.utils.DateUtility;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.webservices.GenericResponseHandler;
import com.ge.gianteagle.webservices.SecuredRequestAsyncTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class ShoppingListAdapter.
 */
public class ShoppingListAdapter extends ArrayAdapter<ShoppingListItem> implements
		GenericResponseHandler {
	
	/** The inflater. */
	private LayoutInflater inflater;

	/** The items. */
	private List<ShoppingListItem> items;

	/** The context. */
	private Context context;

	/** The shopping list id. */
	private String shoppingListId;

	/** The response handler. */
	private GenericResponseHandler responseHandler;

	/** The selected position. */
	private int selectedPosition = 0;

	/**
	 * The Class ViewHolder.
	 */
	static class ViewHolder {

		/** The name text. */
		TextView nameText;

		/** The promo text. */
		TextView promoText;

		/** The delete button. */
		ImageView deleteButton;

		/** The check button. */
		ImageButton checkButton;

		/** The promo container. */
		View promoContainer;

		/** The quantity text. */
		TextView quantityText;
	}

	/**
	 * Instantiates a new shopping list adapter.
	 *
	 * @param context
	 *            the context
	 * @param resource
	 *            the resource
	 * @param textViewResourceId
	 *            the text view resource id
	 * @param items
	 *            the items
	 * @param shoppingListId
	 *            the shopping list id
	 * @param responseHandler
	 *            the response handler
	 */
	public ShoppingListAdapter(Context context, int resource,
			int textViewResourceId, List<ShoppingListItem> items,
			String shoppingListId, GenericResponseHandler responseHandler) {

		// ArrayAdapter keeps this same list object, so super.getCount and the items lookups in
		// getView read one list, and changes to it show after notifyDataSetChanged.
		super(context, resource, textViewResourceId, items);
		this.items = items;
		this.context = context;
		// The inflater is looked up once and reused for every new row view.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Every request body built by updateItemInCart carries this id; setShoppingListId can
		// replace it for later requests.
		this.shoppingListId = shoppingListId;
		// Results are relayed here without a null check, so this must be set before any request is
		// answered.
		this.responseHandler = responseHandler;
	}

	/**
	 * Checks if is not past date.
	 *
	 * @param promoTime
	 *            the promo time
	 * @return true, if is not past date
	 */
	private boolean isNotPastDate(String promoTime) {
		// Compares the start of today with midnight at the start of the given day. An end date
		// equal to today therefore still counts as not past.
		Date todaysDate = new Date();
		GeLog.logInfo("Todays date", todaysDate.toString());
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy",
				Locale.getDefault());
		try {

			// compareTo is above zero only when today is a later day than promoTime, and only then
			// is the date past.
			if (dateFormat.parse(dateFormat.format(todaysDate)).compareTo(dateFormat.parse(promoTime)) > 0) {
				return false;
			}
		} catch (ParseException pe) {
			// A string that does not parse as MM/dd/yyyy ends here and the method falls through to
			// true, so an unreadable end date keeps the promotion shown.
			GeLog.logException(pe);
		}
		return true;
	}

	/**
	 * Builds the add item json object and sends it.
	 *
	 * @param slItem
	 *            the sl item
	 * @param inCart
	 *            the in cart
	 */
	public void updateItemInCart(ShoppingListItem slItem, boolean inCart) {
		try {
			// A null item sends no request and reports nothing to the handler.
			if (slItem != null) {
				JSONObject parent = new JSONObject();
				JSONObject slItemJson = new JSONObject();
				slItemJson.put("name", slItem.getName());
				slItemJson.put("inCart", inCart);
				// Missing notes go out as an empty string rather than being left out of the body.
				if (slItem.getNotes() != null) {
					slItemJson.put("notes", slItem.getNotes());
				} else {
					slItemJson.put("notes", "");
				}
				slItemJson.put("ordinal", slItem.getOrdinal());
				slItemJson.put("productCode", slItem.getProductCode());
				JSONObject quantityObject = new JSONObject();

				// A missing quantity or numerator is sent as 1. The denominator is always 1 and
				// the unit empty, so numerator 3 gives {"numerator":3,"denominator":1,"unit":""}.
				if (slItem.getQuantity() != null && slItem.getQuantity().getNumerator() != null) {
					quantityObject.put("numerator", slItem.getQuantity().getNumerator());
				} else {
					quantityObject.put("numerator", 1);
				}
				quantityObject.put("denominator", 1);
				quantityObject.put("unit", "");
				slItemJson.put("quantity", quantityObject);

				slItemJson.put("id", slItem.getId());
				// The body has the form {"shoppingListItem":{...},"shoppingListId":...}.
				parent.put("shoppingListItem", slItemJson);
				parent.put("shoppingListId", shoppingListId);

				GeLog.logInfo("Add Items Json String", parent.toString());

				// Without a network nothing is sent and no callback fires, so the row keeps its
				// old state.
				if (NetworkUtils.isNetworkAvailable((Activity) context)) {
					// 131: add item request
					new SecuredRequestAsyncTask(this, (Activity) context,
							131).execute(parent
							.toString());
				}
			}

		} catch (JSONException e) {
			// A JSON error is only logged; no request is sent and the handler is not told.
			GeLog.logError("Exception","Exception :" + e.getMessage());
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.ge.gianteagle.webservices.GenericResponseHandler#onSuccess(java.lang
	 * .Object, java.lang.String)
	 */
	@Override
	public void onSuccess(Object responseObject, String requestType) {
		// A delete result is passed on only while selectedPosition still indexes the list. With 3
		// items and selectedPosition 3 it is dropped.
		if (requestType.equals("successfromdeleteitem")) {
			GeLog.logInfo("The item deleted", "" + selectedPosition);
			if (items != null && items.size() > selectedPosition) {
				responseHandler.onSuccess(selectedPosition,"successfromdeleteitem");
			}

		} else {
			GeLog.logInfo("Size ", "Post " + selectedPosition);
			// Every other request type, including a cart toggle, is reported under the
			// add_item_tag string together with selectedPosition.
			responseHandler.onSuccess(selectedPosition, GEApplication.getInstance().getResources().getString(R.string.add_item_tag));

		}

	}

	/**
	 * Delete item.
	 *
	 * @param shoppingListItemId
	 *            the shopping list item id
	 */
	public void deleteItem(String shoppingListItemId) {

		// The item id alone is the request payload; offline, nothing is sent.
		if (NetworkUtils.isNetworkAvailable((Activity) context)) {
			// 132: delete item request
			new SecuredRequestAsyncTask(this, (Activity) context,
					132).execute(shoppingListItemId);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.ge.gianteagle.webservices.GenericResponseHandler#onFailure(java.lang
	 * .String, int)
	 */
	@Override
	public void onFailure(String responseObject, int requesttype) {
		// Only the exact text "failure" is kept and tagged 132. Any other text is replaced by "Add
		// Item" with 131, whatever requesttype holds.
		if (responseObject.equals("failure")) {
			responseHandler.onFailure(responseObject,
					132);
		} else {
			responseHandler.onFailure("Add Item",
					131);
		}

	}

	/**
	 * Sets the shopping list id.
	 *
	 * @param shoppingListId
	 *            the new shopping list id
	 */
	public void setShoppingListId(String shoppingListId) {
		this.shoppingListId = shoppingListId;

	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is not asked for any.
		return items != null ? super.getCount() : 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A new row is inflated against parent for layout params but not attached. Its holder is
		// stored in the tag so recycled rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shopping_list_item, parent,
					false);
			holder = new ViewHolder();
			holder.nameText = (TextView) convertView
					.findViewById(R.id.sl_item_name);
			holder.promoText = (TextView) convertView
					.findViewById(R.id.promo_datetxt);
			holder.deleteButton = (ImageView) convertView
					.findViewById(R.id.sl_item_delete);
			holder.checkButton = (ImageButton) convertView
					.findViewById(R.id.sl_item_check);
			holder.promoContainer = convertView
					.findViewById(R.id.row_promocontainer);

			holder.quantityText = (TextView) convertView.findViewById(R.id.sl_item_qty);
			GeLog.logInfo("Postion inside if", position + "");
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GeLog.logInfo("Postion outside if", position + "");
		// A recycled row may still show another item's promo text, so the text is cleared before
		// binding.
		holder.promoText.setText("");
		// Binding runs only when position indexes the list.
		if (items != null && items.size() > position) {

			if (items.get(position).getName() != null) {
				// The name is decoded twice so names escaped twice still render. For example,
				// "&amp;amp;" becomes "&amp;" and then "&".
				holder.nameText.setText(Html.fromHtml(Html.fromHtml(items.get(position).getName()).toString()));
			}
			if (items.get(position).getQuantity() != null) {
				if (items.get(position).getQuantity().getNumerator() != null) {
					// The text is qty_tag followed directly by the numerator, so numerator 2 shows
					// the tag then "2". The content description uses quantity_description the same
					// way.
					holder.quantityText.setText(String.format("%s%d", GEApplication.getInstance().getResources().getString(R.string.qty_tag), items.get(position).getQuantity().getNumerator()));
					holder.quantityText.setContentDescription(GEApplication.getInstance().getResources().getString(R.string.quantity_description)+items.get(position).getQuantity().getNumerator());

				}else if (items.get(position).getQuantity().getNumerator()==null) {
					// A null numerator shows as 1, matching the default that updateItemInCart
					// sends.
					holder.quantityText.setText(String.format("%s1", GEApplication.getInstance().getResources().getString(R.string.qty_tag)));
					holder.quantityText.setContentDescription(String.format("%s1", GEApplication.getInstance().getResources().getString(R.string.quantity_description)));

				}

			}
			if (items.get(position).getPromotion() != null) {
				Promotion pItem = items.get(position).getPromotion();
				// For type 2, the first offer's end date is used if it is present and not past.
				// Otherwise the promotion's own end date is used if not past; if neither applies,
				// the container is hidden.
				if (pItem.getPromotionType() == 2) {
					ArrayList<Offer> offers = items.get(position).getOffers();
					if (offers != null && !offers.isEmpty()
							&& offers.get(0).getFormattedEndOn() != null
							&& isNotPastDate(offers.get(0).getFormattedEndOn())) {
						holder.promoText.setText(String.format(
								"%s%s", GEApplication.getInstance().getResources()
										.getString(R.string.through_tag),
										offers.get(0).getFormattedEndOn()));
						holder.promoText.setContentDescription(String.format(
								"%s %s", GEApplication.getInstance().getResources()
										.getString(R.string.through),
										offers.get(0).getFormattedEndOn()));
						holder.promoContainer.setVisibility(View.VISIBLE);
					} else if (isNotPastDate(DateUtility.jsonDateToString(pItem
							.getEndDate()))) {
						holder.promoText.setText(String.format(
								"%s%s", GEApplication.getInstance().getResources()
										.getString(R.string.through_tag),
										DateUtility.jsonDateToString(pItem
												.getEndDate())));
						holder.promoText.setContentDescription(String.format(
								"%s %s", GEApplication.getInstance().getResources()
										.getString(R.string.through),
										DateUtility.jsonDateToString(pItem
												.getEndDate())));
						holder.promoContainer.setVisibility(View.VISIBLE);
					} else {
						holder.promoText
						.setText(R.string.empty);
						holder.promoContainer.setVisibility(View.GONE);
					}

				} else if (pItem.getPromotionType() == 4 && isNotPastDate(DateUtility.jsonDateToString(pItem
						.getEndDate()))) {
					// For type 4 with an end date not yet past, the text drops the year at the
					// last slash, so MM/dd/yyyy start and end become MM/dd-MM/dd. The content
					// description keeps the full dates.
					String startDate = DateUtility.jsonDateToString(pItem
							.getStartDate());
					String endDate = DateUtility.jsonDateToString(pItem
							.getEndDate());
					// If either date string is empty, the container is hidden instead.
					if (!startDate.isEmpty() && !endDate.isEmpty()) {
						holder.promoText.setText(String.format(
								"%s%s", GEApplication.getInstance().getResources()
										.getString(R.string.deal),
										(startDate.substring(0,
												startDate.lastIndexOf("/"))
												+ "-" + endDate.substring(0,
														endDate.lastIndexOf("/")))));
						holder.promoText.setContentDescription(String.format(
								"%s from %s to %s", GEApplication.getInstance().getResources()
										.getString(R.string.deal),
										startDate, endDate));
						holder.promoContainer.setVisibility(View.VISIBLE);
					} else {
						holder.promoContainer.setVisibility(View.GONE);
					}

				}
			} else {
				// Rows with no promotion hide the promo area entirely.
				holder.promoContainer.setVisibility(View.GONE);
			}
			// The strike-through flag is OR'd in here and masked out in the else branch, because a
			// recycled view may carry it from another row. In-cart rows also turn grey and show
			// the checked drawable.
			if (items.get(position).isInCart()) {
				holder.nameText.setPaintFlags(holder.nameText.getPaintFlags()
						| Paint.STRIKE_THRU_TEXT_FLAG);
				holder.nameText.setTextColor(getContext().getResources()
						.getColor(R.color.ge_grey_2));
				holder.quantityText.setPaintFlags(holder.quantityText.getPaintFlags()
						| Paint.STRIKE_THRU_TEXT_FLAG);
				holder.quantityText.setTextColor(getContext().getResources()
						.getColor(R.color.ge_grey_2));
				holder.checkButton.setImageDrawable(getContext()
						.getResources().getDrawable(R.drawable.checked));
				holder.checkButton
						.setContentDescription(GEApplication.getInstance().getString(
								R.string.intemplus_add_item_checked));

			} else {
				holder.nameText.setPaintFlags(holder.nameText.getPaintFlags()
						& (~Paint.STRIKE_THRU_TEXT_FLAG));
				holder.nameText.setTextColor(getContext().getResources()
						.getColor(R.color.ge_cdt1_b_text));
				holder.quantityText.setPaintFlags(holder.quantityText.getPaintFlags()
						& (~Paint.STRIKE_THRU_TEXT_FLAG));
				holder.quantityText.setTextColor(getContext().getResources()
						.getColor(R.color.ge_cdt1_b_text));
				holder.checkButton.setImageDrawable(getContext()
						.getResources().getDrawable(R.drawable.unchecked));
				holder.checkButton
						.setContentDescription(GEApplication.getInstance().getString(
								R.string.intemplus_add_item_unchecked));
			}
		}

		// Both buttons carry this row's position in their tags, so click handlers act on the row
		// as last bound.
		holder.checkButton.setTag(position);
		holder.checkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View checkButton) {

				// selectedPosition is set before the request and read in onSuccess when the
				// response arrives, so a second click before then overwrites it. The request asks
				// for the opposite of the current inCart value.
				selectedPosition = Integer.parseInt(checkButton.getTag()
						.toString());
				if (items != null) {
					updateItemInCart(items.get(selectedPosition),
							!items.get(selectedPosition).isInCart());
				}

			}
		});
		holder.deleteButton.setTag(position);
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View deleteButton) {

				selectedPosition = Integer.parseInt(deleteButton.getTag()
						.toString());
				if (items != null) {
					// The id comes from the captured position, which equals the tag set in this
					// same getView call.
					deleteItem(items.get(position).getId());
				}

			}
		});

		// Returns the new or recycled row, now bound to this position.
		return convertView;
	}

}

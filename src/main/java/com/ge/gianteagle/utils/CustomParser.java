/*
 * Turns the JSON text of a shopping-list response into ShoppingList objects, each holding
 * ShoppingListItem objects with optional size, quantity, offers, promotion and notes. Results go
 * into the instance's shoppingLists field, which is only ever added to, so a second call on the
 * same parser returns the earlier lists plus the new ones. A JSONException outside the offers
 * block ends the parse and returns the lists completed so far. A bad offers array only costs that
 * item its offers. Each value read is also logged through GeLog.
 */
package com.ge.gianteagle.utils;

import com.ge.gianteagle.pojos.Offer;
import com.ge.gianteagle.pojos.Promotion;
import com.ge.gianteagle.pojos.Quantity;
import com.ge.gianteagle.pojos.ShoppingList;
import com.ge.gianteagle.pojos.ShoppingListItem;
import com.ge.gianteagle.pojos.Size;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomParser {
    /**
     * The accumulator: every call adds to and returns this same list object.
     */
    private ArrayList<ShoppingList> shoppingLists = new ArrayList<ShoppingList>();

    public ArrayList<ShoppingList> parseShoppingLists(String shopping) {
        // Null input returns the accumulator unchanged, which is empty for a new parser.
        if (null != shopping) {
            try {
                JSONObject jsonObject = new JSONObject(shopping);
                GeLog.logInfo("", "Shopping list Object Created");

                // The top-level "shoppingLists" key is required. If it is missing, the exception
                // is caught below and nothing is added.
                JSONArray shoppingListArray = jsonObject.getJSONArray("shoppingLists");
                GeLog.logInfo("", "Shopping list Array Exists");
                for (int i = 0; i < shoppingListArray.length(); i++) {
                    ShoppingList sl = new ShoppingList();
                    JSONObject json = shoppingListArray.getJSONObject(i);
                    GeLog.logInfo("", "Shopping list id :" + json.getString("id"));
                    GeLog.logInfo("", "Shopping list label :" + json.getString("label"));
                    // Each list must have "id", "label" and an "items" array. If any is missing,
                    // getString or getJSONArray throws, ending the whole parse.
                    sl.setId(json.getString("id"));
                    sl.setLabel(json.getString("label"));

                    JSONArray items = json.getJSONArray("items"); //list of items of individual shoppinglists
                    ArrayList<ShoppingListItem>
                            shoppingListItems =
                            new ArrayList<ShoppingListItem>();
                    for (int j = 0; j < items.length(); j++) {
                        ShoppingListItem shoppinglistitem = new ShoppingListItem();
                        JSONObject jsonItems = items.getJSONObject(j);
                        GeLog.logInfo("", "Shopping list Item Count :" + items.length());
                        // Item fields are optional and checked with has(), so a missing key leaves
                        // that setter uncalled and the item keeps its default.
                        if (jsonItems.has("productCode")) {
                            GeLog.logInfo("",
                                    "Shopping list Item productCode :" + jsonItems
                                            .getString("productCode"));
                            shoppinglistitem.setProductCode(jsonItems.getString("productCode"));
                        }
                        if (jsonItems.has("name")) {
                            GeLog.logInfo("",
                                    "Shopping list Item name :" + jsonItems.getString("name"));
                            shoppinglistitem.setName(jsonItems.getString("name"));
                        }
                        if (jsonItems.has("description")) {
                            GeLog.logInfo("",
                                    "Shopping list Item description :" + jsonItems
                                            .getString("description"));
                            shoppinglistitem
                                    .setDescription(jsonItems.getString("description"));
                        }
                        if (jsonItems.has("size")) {
                            Size s = new Size();
                            // When "size" is present, it must be an object. Otherwise the
                            // exception escapes to the outer catch and stops all parsing, not just
                            // this item.
                            JSONObject jsonSize = jsonItems.getJSONObject("size");
                            if (jsonSize.has("numerator")) {
                                GeLog.logInfo("",
                                        "Shopping list Item size numerator :" + jsonSize
                                                .getInt("numerator"));
                                // getInt throws when a present numerator is not numeric, which
                                // also ends the whole parse.
                                s.setNumerator(Integer.valueOf(jsonSize.getInt("numerator")));
                            }
                            if (jsonSize.has("denominator")) {
                                GeLog.logInfo("",
                                        "Shopping list Item size denominator :" + jsonSize
                                                .getInt("denominator"));
                                s.setDenominator(jsonSize.getInt("denominator"));
                            }
                            if (jsonSize.has("unit")) {
                                GeLog.logInfo("",
                                        "Shopping list Item size unit :" + jsonSize
                                                .getString("unit"));
                                s.setUnit(jsonSize.getString("unit"));
                            }
                            shoppinglistitem.setSize(s);
                        }
                        if (jsonItems.has("offers")) {
                            // This inner catch is the only local recovery: a malformed offers
                            // array or entry is logged, setOffers is skipped, and the rest of the
                            // item is still parsed.
                            try {
                                JSONArray jsonOffers = jsonItems.getJSONArray("offers");
                                ArrayList<Offer> offers = new ArrayList<Offer>();
                                GeLog.logInfo("",
                                        "Shopping list Item Offer count :" + jsonOffers.length());
                                for (int k = 0; k < jsonOffers.length(); k++) {
                                    JSONObject jsonOff = jsonOffers.getJSONObject(k);
                                    Offer offer = new Offer();
                                    if (jsonOff.has("id")) {
                                        GeLog.logInfo("",
                                                "Shopping list Item Offer id :" + jsonOff
                                                        .getString("id"));
                                        offer.setId(jsonOff.getString("id"));
                                    }
                                    if (jsonOff.has("name")) {
                                        GeLog.logInfo("",
                                                "Shopping list Item Offer name :" + jsonOff
                                                        .getString("name"));
                                        offer.setName(jsonOff.getString("name"));
                                    }
                                    if (jsonOff.has("startOn")) {
                                        GeLog.logInfo("",
                                                "Shopping list Item Offer startOn :" + jsonOff
                                                        .getString("startOn"));
                                        offer.setStartOn(jsonOff.getString("startOn"));
                                    }
                                    if (jsonOff.has("endOn")) {
                                        GeLog.logInfo("",
                                                "Shopping list Item Offer endOn :" + jsonOff
                                                        .getString("endOn"));
                                        offer.setEndOn(jsonOff.getString("endOn"));
                                    }
                                    if (jsonOff.has("amount")) {
                                        GeLog.logInfo("",
                                                "Shopping list Item Offer amount :" + jsonOff
                                                        .getString("amount"));
                                        // getString also accepts a JSON number and returns it as
                                        // text, so an amount of 1.5 is stored as "1.5".
                                        offer.setAmount(jsonOff.getString("amount"));
                                    }


                                    offers.add(offer);
                                }
                                shoppinglistitem.setOffers(offers);
                            } catch (JSONException ex) {
                                GeLog.logError("Exception", ex.getMessage());
                            }
                        }
                        if (jsonItems.has("brand")) {
                            GeLog.logInfo("",
                                    "Shopping list Item brand:" + jsonItems.getString("brand"));
                            shoppinglistitem.setBrand(jsonItems.getString("brand"));
                        }
                        if (jsonItems.has("id")) {
                            GeLog.logInfo("",
                                    "Shopping list Item brand:" + jsonItems.getString("id"));
                            shoppinglistitem.setId(jsonItems.getString("id"));
                        }
                        if (jsonItems.has("quantity")) {
                            Quantity q = new Quantity();
                            GeLog.logInfo("", "==================================");
                            // Quantity uses the same numerator, denominator and unit keys as size,
                            // with the same rule that a present value must be an object.
                            JSONObject jsonQt = jsonItems.getJSONObject("quantity");
                            if (jsonQt.has("numerator")) {
                                GeLog.logInfo("",
                                        "Shopping list Item Quantity numerator :" + jsonQt
                                                .getInt("numerator"));
                                q.setNumerator(Integer.valueOf(jsonQt.getInt("numerator")));
                            }
                            if (jsonQt.has("denominator")) {
                                GeLog.logInfo("",
                                        "Shopping list Item denominator:" + jsonQt
                                                .getInt("denominator"));
                                q.setDenominator(jsonQt.getInt("denominator"));
                            }
                            if (jsonQt.has("unit")) {
                                GeLog.logInfo("",
                                        "Shopping list Item unit:" + jsonQt.getString("unit"));
                                q.setUnit(jsonQt.getString("unit"));
                            }
                            shoppinglistitem.setQuantity(q);
                        }
                        if (jsonItems.has("inCart")) {
                            shoppinglistitem.setInCart(jsonItems.getBoolean("inCart"));
                        }

                        if (jsonItems.has("ordinal")) {
                            shoppinglistitem.setOrdinal(jsonItems.getInt("ordinal"));
                        }
                        if (jsonItems.has("promotion")) {
                            Promotion p = new Promotion();
                            GeLog.logInfo("", "==================================");
                            JSONObject jsonPt = jsonItems.getJSONObject("promotion");
                            // The key is matched exactly, capital P included, and its value must
                            // be an integer.
                            if (jsonPt.has("PromotionType")) {
                                GeLog.logInfo("",
                                        "Shopping list Item PromotionType :" + jsonPt
                                                .getInt("PromotionType"));
                                p.setPromotionType(jsonPt.getInt("PromotionType"));
                            }
                            if (jsonPt.has("promotionStartDate")) {
                                GeLog.logInfo("",
                                        "Shopping list Item promotionStartDate:" + jsonPt
                                                .getString("promotionStartDate"));
                                p.setStartDate(jsonPt.getString("promotionStartDate"));
                            }
                            if (jsonPt.has("promotionEndDate")) {
                                GeLog.logInfo("",
                                        "Shopping list Item promotionEndDate:" + jsonPt
                                                .getString("promotionEndDate"));
                                p.setEndDate(jsonPt.getString("promotionEndDate"));
                            }

                            if (jsonPt.has("promotionValue")) {
                                GeLog.logInfo("",
                                        "Shopping list Item promotionValue:" + jsonPt
                                                .getString("promotionValue"));
                                p.setPromotionValue(jsonPt.getString("promotionValue"));
                            }

                            shoppinglistitem.setPromotion(p);
                        }
                        // has() also accepts a key whose value is JSON null. The isNull check
                        // skips such notes instead of storing them.
                        if(jsonItems.has("notes") && !jsonItems.isNull("notes")){
                            shoppinglistitem.setNotes(jsonItems.getString("notes"));
                            GeLog.logInfo("", "Shopping list Item notes:" + jsonItems.getString("notes"));
                        }

                        shoppingListItems.add(shoppinglistitem);
                    }
                    // The item list is handed over only after every item has parsed, so an
                    // exception mid-list leaves this list without items.
                    sl.replaceShoppingListItems(shoppingListItems);
                    if (json.has("notes") && !json.isNull("notes")) {
                        sl.setNotes(json.getString("notes"));
                    }
                    GeLog.logInfo("", "==========================================================");
                    // A list is added only after all its items and notes are read, so a list that
                    // fails partway is dropped entirely.
                    shoppingLists.add(sl);
                }
            } catch (JSONException e) {
                GeLog.logError("GiantEagle",
                        "Exception in CustomParser : " + e.getLocalizedMessage());
            }

        }
        // Returns the accumulated lists, including those from earlier calls on this parser.
        return shoppingLists;
    }
}

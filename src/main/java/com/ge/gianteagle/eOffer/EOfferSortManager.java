/*
 * Reorders a caller's list of offers in place: each public method hands the list to
 * Collections.sort with its own comparator and returns nothing. The orders key on canonical id, on
 * the buy-X-get-Y flag and then reward value, on an active or expiry date parsed from an ISO
 * string, on brand name, or on the recommended flag and then brand name. Two of the orders share
 * compareBrandNames, which puts offers with no brand name last. Collections.sort is stable, so
 * offers the comparator treats as equal keep their input order.
 */
package com.ge.gianteagle.eOffer;

import com.ge.gianteagle.pojos.webapi.Eoffers;
import com.ge.gianteagle.utils.DateUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class EOfferSortManager {

    /**
     * Ascending by canonical id, which places offers with the same id next to each other.
     */
    public static void sortByTitle(ArrayList<Eoffers> offers) {
        Collections.sort(offers, new Comparator<Eoffers>() {
            @Override
            public int compare(Eoffers eofferLhs, Eoffers eofferRhs) {
                return eofferLhs.getCanonicalId().compareTo(eofferRhs.getCanonicalId());
            }
        });
    }

    /**
     * Buy-X-get-Y-free offers come first, and within each group rewards run from highest to
     * lowest. Example: two unflagged offers with rewards 1.5 and 3.0 come out as 3.0, then 1.5.
     */
    public static void sortByPriceSelectedFirst(ArrayList<Eoffers> offers) {
        Collections.sort(offers, new Comparator<Eoffers>() {
            @Override
            public int compare(Eoffers eofferLhs, Eoffers eofferRhs) {
                final boolean rhsIsSelected = eofferRhs.isBuyXGetYFree();
                final boolean lhsIsSelect = eofferLhs.isBuyXGetYFree();
                if (rhsIsSelected && !lhsIsSelect) {
                    return +1;
                }
                if (!rhsIsSelected && lhsIsSelect) {
                    return -1;
                }
                Double leftPrice = eofferLhs.getRewardValue();
                // Comparing the right value against the left one reverses the natural order, which
                // gives the descending price order.
                return Double.valueOf(eofferRhs.getRewardValue()).compareTo(leftPrice);
            }
        });
    }

    /**
     * Newest active date first, because the right date is compared against the left one.
     */
    public static void sortByDateDescending(ArrayList<Eoffers> offers) {
        Collections.sort(offers, new Comparator<Eoffers>() {
            @Override
            public int compare(Eoffers eofferLhs, Eoffers eofferRhs) {
                Date leftDate = DateUtility.parseIsoDate(eofferLhs.getEofferActiveDate());
                return DateUtility.parseIsoDate(eofferRhs.getEofferActiveDate()).compareTo(leftDate);
            }
        });
    }

    public static void sortByDateAscending(ArrayList<Eoffers> offers) {
        Collections.sort(offers, new Comparator<Eoffers>() {
            @Override
            public int compare(Eoffers eofferLhs, Eoffers eofferRhs) {
                // Soonest expiry first; both date strings are parsed again on every comparison the
                // sort makes.
                return DateUtility.parseIsoDate(eofferLhs.getEofferExpiryDate()).compareTo(DateUtility.parseIsoDate(eofferRhs.getEofferExpiryDate()));
            }
        });
    }

    public static void sortByBrand(ArrayList<Eoffers> offers) {
        Collections.sort(offers, new Comparator<Eoffers>() {
            @Override
            public int compare(Eoffers eofferLhs, Eoffers eofferRhs) {
                // Offers lacking conditions or a brand sort after the rest and keep their input
                // order among themselves.
                final boolean lhsIncomplete = eofferLhs.getEofferConditions() == null || eofferLhs.getBrandName() == null;
                final boolean rhsIncomplete = eofferRhs.getEofferConditions() == null || eofferRhs.getBrandName() == null;
                if (lhsIncomplete || rhsIncomplete) {
                    // Boolean.compare(false, true) is negative, so a complete offer sorts before
                    // an incomplete one, and two incomplete offers compare as 0.
                    return Boolean.compare(lhsIncomplete, rhsIncomplete);
                }
                return eofferLhs.getBrandName().compareTo(eofferRhs.getBrandName());
            }
        });
    }

    /**
     * Recommended offers first, then brand name order within each group, with missing brands last
     * in each group.
     */
    public static void sortByFlagThenDescription(ArrayList<Eoffers> offers) {
        Collections.sort(offers, new Comparator<Eoffers>() {
            @Override
            public int compare(Eoffers eofferLhs, Eoffers eofferRhs) {
                final boolean rhsIsRecommended = eofferRhs.isRecommendedEOffer();
                final boolean lhsIsRecommended = eofferLhs.isRecommendedEOffer();
                if (rhsIsRecommended && !lhsIsRecommended) {
                    return +1;
                }
                if (!rhsIsRecommended && lhsIsRecommended) {
                    return -1;
                }
                return compareBrandNames(eofferLhs, eofferRhs);
            }
        });
    }

    public static void sortByDescription(ArrayList<Eoffers> offers) {
        Collections.sort(offers, new Comparator<Eoffers>() {
            @Override
            public int compare(Eoffers eofferLhs, Eoffers eofferRhs) {
                return compareBrandNames(eofferLhs, eofferRhs);
            }
        });
    }

    /**
     * Null brand names sort after all others, and two nulls compare as equal. Example: "Zest",
     * null, "Acme" sorts to "Acme", "Zest", null.
     */
    private static int compareBrandNames(Eoffers lhs, Eoffers rhs) {
        if (lhs.getBrandName() == null) {
            return rhs.getBrandName() == null ? 0 : 1;
        }
        if (rhs.getBrandName() == null) {
            return -1;
        }
        return lhs.getBrandName().compareTo(rhs.getBrandName());
    }

}

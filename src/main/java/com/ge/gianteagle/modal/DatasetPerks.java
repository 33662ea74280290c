/*
 * Process-wide store for a member's perks data. setPerks stores the raw Perks object, saves it to
 * the local database under "perks_object", and then analysePerks splits its results into balances,
 * expiry amounts and dates, store ids and savings totals. Some setters also copy their value into
 * shared preferences. resetPerks sets everything back to zero or empty strings and deletes the
 * saved object. Only setPerks takes the lock, so calls to it are serialised; the plain setters and
 * getters are not.
 */
package com.ge.gianteagle.modal;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.pojos.FuelPerkDetails;
import com.ge.gianteagle.pojos.JsonGetAllPerksResult;
import com.ge.gianteagle.pojos.Perks;
import com.ge.gianteagle.utils.DateUtility;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.utils.UtilsDB;

import java.util.List;

public class DatasetPerks {

    /**
     * Guards setPerks, so that storing, saving and analysing a Perks object happen as one step.
     */
    private static final Object lock = new Object();

    private final static DatasetPerks instance = new DatasetPerks();

    private Perks perks;

    private float perksBalance = 0.00f;
    private float perksMonthExpiry = 0.00f;
    private float perksNextDiscount = 0.00f;
    private float twelveMonthPerks;

    private float ggDiscount = 0.00f;

    private float rxBalance = 0.00f;
    private float rxMonthExpiry = 0.00f;
    private float rxNextDiscount = 0.00f;
    private float rxTwelveMonths;
    private int beverageCount;

    private int primaryStore;
    private int primaryFuelStore;

    private float totalTwelveMonthSavings;

    private float totalPerks;
    private float perksExpiry;
    private String perksExpiryDate;
    private String rxExpiryDate;

    private float teamMemberSavings;
    private float weeklySaleSavings;
    private float eoffersSavings;
    private String perksExpirationWithWeekDay;

    public float getPerksNextDiscount() {
        return perksNextDiscount;
    }

    public void setPerksNextDiscount(float perksNextDiscount) {
        this.perksNextDiscount = perksNextDiscount;
    }

    public void setPrimaryStore(int primaryStore) {
        this.primaryStore = primaryStore;
    }

    /**
     * Week 0, or any value outside 1 to 4, gives "end of ". For example, week 2 with month "Mar"
     * gives "2nd Tuesday of Mar,". An empty month gives an empty string, and a null month throws
     * NullPointerException at length().
     */
    public void setExpirationWithWeekDay(int week, String month) {
        if (month.length() > 0) {
            String suffix = "end of ";
            if (week == 0) {
                suffix = "end of ";
            } else if (week == 1) {
                suffix = "1st Tuesday of ";
            } else if (week == 2) {
                suffix = "2nd Tuesday of ";
            } else if (week == 3) {
                suffix = "3rd Tuesday of ";
            } else if (week == 4) {
                suffix = "4th Tuesday of ";
            }
            this.perksExpirationWithWeekDay = suffix + month + ",";
        } else {
            this.perksExpirationWithWeekDay = "";
        }
    }

    private DatasetPerks() {

    }

    /**
     * The object is saved before it is analysed. A null argument saves null and skips the
     * analysis, so clearPerks leaves the derived fields as they were; resetPerks is the call that
     * zeroes them.
     */
    public void setPerks(Perks perks) {
        synchronized (lock) {
            this.perks = perks;
            UtilsDB.saveObject(perks, "perks_object");
            analysePerks();
        }
    }

    public void setPerksExpiryDate(String perksExpiryDate) {
        this.perksExpiryDate = perksExpiryDate;
    }

    public Perks getPerks() {
        return perks;
    }

    public void setPerksBalance(float perksBalance) {
        this.perksBalance = perksBalance;
        // The balance is also kept in shared preferences as text, using String.valueOf(float), for
        // example "12.5".
        Utils.saveSharedPref("fuel_preference_disc", String.valueOf(perksBalance));
    }

    public void setBeverageCount(int beverageCount) {
        this.beverageCount = beverageCount;
    }

    public void setRxExpiryDate(String rxExpiryDate) {
        this.rxExpiryDate = rxExpiryDate;
    }

    public void clearPerks(){
        setPerks(null);
    }

    public void setPerksMonthExpiry(float perksMonthExpiry) {
        this.perksMonthExpiry = perksMonthExpiry;
        Utils.saveSharedPref("fuel_preference_expiry", String.valueOf(perksMonthExpiry));
    }

    public void setPrimaryFuelStore(int primaryFuelStore) {
        this.primaryFuelStore = primaryFuelStore;
    }

    public float getPerksBalance() {
        return perksBalance;
    }

    public void setRxBalance(float rxBalance) {
        this.rxBalance = rxBalance;
    }

    public float getPerksMonthExpiry() {
        return perksMonthExpiry;
    }

    public void setRxMonthExpiry(float rxMonthExpiry) {
        this.rxMonthExpiry = rxMonthExpiry;
    }

    public float getRxBalance() {
        return rxBalance;
    }

    public void setRxNextDiscount(float rxNextDiscount) {
        this.rxNextDiscount = rxNextDiscount;
    }

    public float getRxMonthExpiry() {
        return rxMonthExpiry;
    }

    public void setGgDiscount(float ggDiscount) {
        this.ggDiscount = ggDiscount;
        Utils.saveSharedPref("gg_discount_disc", String.valueOf(ggDiscount));
    }

    public float getRxNextDiscount() {
        return rxNextDiscount;
    }

    public void setTotalPerks(float totalPerks) {
        this.totalPerks = totalPerks;
    }

    public int getPrimaryStore() {
        return primaryStore;
    }

    public void setPerksExpiry(float perksExpiry) {
        this.perksExpiry = perksExpiry;
    }

    public float getGgDiscount() {
        return ggDiscount;
    }

    public void setTwelveMonthPerks(float twelveMonthPerks) {
        this.twelveMonthPerks = twelveMonthPerks;
    }

    public float getTotalTwelveMonthSavings() {
        return totalTwelveMonthSavings;
    }

    public void setRxTwelveMonths(float rxTwelveMonths) {
        this.rxTwelveMonths = rxTwelveMonths;
    }

    public float getTotalPerks() {
        return totalPerks;
    }

    public float getPerksExpiry() {
        return perksExpiry;
    }

    public static DatasetPerks getInstance() {
        return instance;
    }

    /**
     * Does not take the lock, and does not clear GEApplication.perksLoaded. Returns whatever
     * UtilsDB.deleteObject reports for the "perks_object" key.
     */
    public long resetPerks() {
        perks = null;
        perksBalance = 0.00f;
        perksMonthExpiry = 0.00f;
        perksNextDiscount = 0.00f;
        twelveMonthPerks = 0.00f;
        rxBalance = 0.00f;
        rxMonthExpiry = 0.00f;
        rxNextDiscount = 0.00f;
        rxTwelveMonths = 0.00f;
        ggDiscount = 0.00f;
        beverageCount = 0;
        primaryStore = 0;
        primaryFuelStore = 0;
        teamMemberSavings = 0.00f;
        weeklySaleSavings = 0.00f;
        eoffersSavings = 0.00f;
        totalTwelveMonthSavings = 0.00f;
        perksExpiryDate = "";
        perksExpirationWithWeekDay = "";
        rxExpiryDate = "";
        totalPerks = 0.00f;
        perksExpiry = 0.00f;
        return UtilsDB.deleteObject("perks_object");
    }

    public float getTwelveMonthPerks() {
        return twelveMonthPerks;
    }

    public float getRxTwelveMonths() {
        return rxTwelveMonths;
    }

    public String getPerksExpiryDate() {
        return perksExpiryDate;
    }

    public String getPerksExpirationWithWeekDay() {
        return perksExpirationWithWeekDay;
    }

    public String getRxExpiryDate() {
        return rxExpiryDate;
    }

    public int getPrimaryFuelStore() {
        return primaryFuelStore;
    }

    /**
     * Derived fields are not cleared first: a result id missing from this Perks object keeps its
     * value from an earlier analysis, and that value still counts in the totals computed at the
     * end.
     */
    private void analysePerks() {

        Perks perks = getPerks();

        if (perks != null) {
            List<JsonGetAllPerksResult> results = perks.getResults();

            for (JsonGetAllPerksResult result : results) {

                // Negative values are set to 0 in place, which changes the stored Perks objects as
                // well as the fields set below.
                if (result.getValue() < 0) {
                    result.setValue(0.00f);
                }

                // Ids are matched exactly and with case; unknown ids are skipped.
                if (result.getId().equals("DefaultGGDiscount")) {
                    setGgDiscount(result.getValue());
                } else if (result.getId().equals("FuelPerks")) {
                    setPerksBalance(result.getValue());

                    List<FuelPerkDetails> details = result.getDetails();

                    for (FuelPerkDetails fuelPerkDetails : details) {

                        if (fuelPerkDetails.getValue() < 0) {
                            fuelPerkDetails.setValue(0.00f);
                        }

                        if (fuelPerkDetails.getName().equals("ExpirationAmount")) {
                            setPerksMonthExpiry(fuelPerkDetails.getValue());
                            // Takes the text before the first "T" of an ISO date-time, such as
                            // "yyyy-MM-ddThh:mm:ss", so only the date part is converted.
                            setPerksExpiryDate(DateUtility.jsonDateValueToUsDate(fuelPerkDetails.getDateTime().split("T")[0]));
                            setExpirationWithWeekDay(fuelPerkDetails.getWeek(), DateUtility.isoToMonthAbbreviation(fuelPerkDetails.getDateTime()));
                        } else if (fuelPerkDetails.getName().equals("AmountTowardsNextDiscount")) {
                            setPerksNextDiscount(fuelPerkDetails.getValue());
                        } else if (fuelPerkDetails.getName().equals("YearToDateFuelPerkSavings")) {
                            setTwelveMonthPerks(fuelPerkDetails.getValue());
                        }
                    }

                } else if (result.getId().equals("HealthPerks")) {
                    setRxBalance(result.getValue());

                    List<FuelPerkDetails> details = result.getDetails();

                    for (FuelPerkDetails fuelPerkDetails : details) {

                        if (fuelPerkDetails.getValue() < 0) {
                            fuelPerkDetails.setValue(0.00f);
                        }

                        if (fuelPerkDetails.getName().equals("HealthperksAndFoodperksExpiringThisMonth")) {
                            setRxMonthExpiry(fuelPerkDetails.getValue());
                            setRxExpiryDate(DateUtility.jsonDateValueToUsDate(fuelPerkDetails.getDateTime().split("T")[0]));
                        } else if (fuelPerkDetails.getName().equals("HealthperksCountTowardsNext")) {
                            setRxNextDiscount(fuelPerkDetails.getValue());
                        } else if (fuelPerkDetails.getName().equals("YearToDateFoodPerkSavings")) {
                            setRxTwelveMonths(fuelPerkDetails.getValue());
                        }
                    }

                } else if (result.getId().equals("Primary Store")) {
                    // The float is cast to int, which drops the fraction toward zero; for example,
                    // 12.9 becomes 12.
                    setPrimaryStore((int) result.getValue());
                } else if (result.getId().equals("Primary Fuel Store")) {
                    setPrimaryFuelStore((int) result.getValue());
                } else if (result.getId().equals("Evo")) {

                    List<FuelPerkDetails> details = result.getDetails();

                    for (FuelPerkDetails fuelPerkDetails : details) {

                        if (fuelPerkDetails.getValue() < 0) {
                            fuelPerkDetails.setValue(0.00f);
                        }

                        if (fuelPerkDetails.getName().equals("Perks")) {
                            setTotalPerks(fuelPerkDetails.getValue());
                        } else if (fuelPerkDetails.getName().equals("Perks Expiring")) {
                            setPerksExpiry(fuelPerkDetails.getValue());
                        }
                    }
                } else if (result.getId().equals("BeverageClub")) {
                    // The count left is 5 minus the value. For example, a value of 3 stores 2.
                    // Negative values were clamped, so the result is at most 5, and values above 5
                    // make it negative.
                    setBeverageCount(5 - (int) result.getValue());
                } else if (result.getId().equals("TeamMemberSaving")) {
                    teamMemberSavings = result.getValue();
                } else if (result.getId().equals("WeeklySale")) {
                    weeklySaleSavings = result.getValue();
                } else if (result.getId().equals("CouponSaving")) {
                    eoffersSavings = result.getValue();
                }
            }

            // Sums three savings from this pass with the year-to-date fuel and food perks. For
            // example, 1 + 2 + 3 + 4 + 5 gives 15.
            totalTwelveMonthSavings = eoffersSavings + weeklySaleSavings + teamMemberSavings + twelveMonthPerks + rxTwelveMonths;

            // Every analysis of a non-null Perks sets the application-wide perks-loaded flag to
            // true.
            GEApplication.perksLoaded = true;

        }

    }
}

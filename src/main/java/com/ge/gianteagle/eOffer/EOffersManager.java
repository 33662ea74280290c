/*
 * Holds the offer lists for one screen mode and turns them into named sections plus one flat
 * displayedOffers list. Callers set the incoming lists, choose a sort type and optional filters,
 * then call buildSections. buildSections fills the sections in this order: getgo, exclusive, the
 * filtered and sorted additional offers, and in mode 11 the recently removed offers; it then
 * indexes the positions. The campaign and state values written onto offers are read back later;
 * for example, updateRecentlyRemoved collects unclipped offers whose campaign is 10.
 */
package com.ge.gianteagle.eOffer;

import com.ge.gianteagle.pojos.FiltersObject;
import com.ge.gianteagle.pojos.webapi.Eoffers;
import com.ge.gianteagle.utility.ServiceUtility;
import com.ge.gianteagle.utils.GeConstants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class EOffersManager {
    // 11: activated offers, 12: recently removed offers
    private int mode;
    private List <Eoffers> allOffers = new ArrayList<>();
    private List <Eoffers> activatedOffers = new ArrayList<>();
    private ArrayList <Eoffers> recentlyRemovedOffers = new ArrayList<>();
    private ArrayList <Eoffers> getgoOffers = new ArrayList<>();
    private ArrayList <Eoffers> exclusiveOffers = new ArrayList<>();
    private ArrayList <Eoffers> displayedOffers = new ArrayList<>();
    private ArrayList <String> sectionNames = new ArrayList<>();
    /**
     * Insertion-ordered, so sections come back in the order buildSections adds them.
     */
    private LinkedHashMap<String, ArrayList<Eoffers>> sections = new LinkedHashMap<>();
    private EOffersFilterManager filterManager;
    /**
     * Displayed position to row index, filled by buildPositionIndex.
     */
    private LinkedHashMap<Integer, Integer> positionToSection = new LinkedHashMap<>();
    /**
     * The default of 0 selects the price-and-flag sort in sortOffers.
     */
    private int sortType;

    public EOffersManager(int mode) {
        this.mode = mode;
    }

    /**
     * Called only in mode 12. An offer already in activatedOffers gets campaign 50 or 40 depending
     * on its clipped flag and is dropped from the recently removed list and allOffers. An
     * unclipped offer with campaign 10 is left alone. Any other offer joins activatedOffers and
     * leaves the other two lists. Membership is decided by Eoffers.equals.
     */
    private void toggleOffer(Eoffers offer) {
        if(activatedOffers.contains(offer)) {
            if(!offer.isClipped())
                offer.setCampaign(50);
            else
                offer.setCampaign(40);
            if(recentlyRemovedOffers.contains(offer))
                recentlyRemovedOffers.remove(offer);
            if(allOffers.contains(offer))
                allOffers.remove(offer);
        }
        else if(!offer.isClipped() && offer.getCampaign() == 10){
            return;
        }
        else {
            activatedOffers.add(offer);
            if(recentlyRemovedOffers.contains(offer))
                recentlyRemovedOffers.remove(offer);
            if(allOffers.contains(offer))
                allOffers.remove(offer);
        }
    }

    /**
     * Sets each offer's campaign to type. Type 30 gets GeConstants.defaultTitle as its category
     * and any other type gets "Exclusive Savings"; getgo offers use 30 and exclusive offers use
     * 20.
     */
    private void applySectionStatus(ArrayList<Eoffers> offers, int type) {
        for(Eoffers offer : offers) {
            offer.setCampaign(type);
            if(type == 30)
                offer.setCanonicalCategory(GeConstants.defaultTitle);
            else
                offer.setCanonicalCategory("Exclusive Savings");
        }
    }

    /**
     * Counts offers that are clipped or visible, the same test sumPrices uses. Example: rewards
     * 1.0, 2.0 and 0.5, where only the 2.0 offer is neither clipped nor visible, give a count of 2
     * and a sum of 1.5.
     */
    public static int countClipped(List<Eoffers> offers) {
        int count = 0;
        for(Eoffers offer : offers) {
            if(offer.isClipped() || offer.isVisible())
                count++;
        }
        return count;
    }

    public static double sumPrices(List<Eoffers> offers) {
        double sum = 0.0d;
        for(Eoffers offer : offers) {
            if(offer.isClipped() || offer.isVisible())
                sum += offer.getRewardValue();
        }
        return sum;
    }

    /**
     * Sorts in place according to sortType; any value outside 0 to 6 leaves the order unchanged.
     */
    private void sortOffers(ArrayList<Eoffers> offers) {
        switch (sortType){
            case 3:
                EOfferSortManager.sortByDateAscending(offers);
                break;
            case 2:
                EOfferSortManager.sortByDateDescending(offers);
                break;
            case 1:
                EOfferSortManager.sortByTitle(offers);
                break;
            case 5:
                EOfferSortManager.sortByFlagThenDescription(offers);
                break;
            case 0:
                EOfferSortManager.sortByPriceSelectedFirst(offers);
                break;
            case 4:
                EOfferSortManager.sortByDescription(offers);
                break;
            case 6:
                EOfferSortManager.sortByBrand(offers);
                break;
            default:
                break;
        }
    }

    /**
     * Used for activated offers. Each offer gets a title-cased category and state 0, then campaign
     * 40 if visible or 50 otherwise; its clipped flag is set to match visibility.
     */
    private void prepareOffers(List <Eoffers> allOffers) {
        for(Eoffers offer : allOffers) {
            String defaultTitle = ServiceUtility.toTitleCase(offer.getCanonicalId());
            offer.setCanonicalCategory(defaultTitle);
            offer.setState(0);
            if(offer.isVisible())
                offer.setCampaign(40);
            else
                offer.setCampaign(50);
            offer.setClipped(offer.isVisible());
        }
    }

    /**
     * Every offer gets campaign 10 and state 0, which the mode-specific step that setAllOffers
     * runs next relies on.
     */
    private void prepareUnclippedOffers(List<Eoffers> allOffers) {
        for (Eoffers offer : allOffers) {
            String defaultTitle = ServiceUtility.toTitleCase(offer.getCanonicalId());
            offer.setCanonicalCategory(defaultTitle);
            offer.setState(0);
            offer.setCampaign(10);
        }
    }

    private void updateRecentlyRemoved() {
        recentlyRemovedOffers.clear();
        for(Eoffers offer : allOffers) {
            if(!offer.isClipped() && offer.getCampaign() == 10)
                recentlyRemovedOffers.add(offer);
        }
    }

    public int getMode() {
        return mode;
    }

    public Object findPositionForSection(Object section) {
        for(Integer key : positionToSection.keySet()) {
            if(positionToSection.get(key).equals(section)){
                return key;
            }
        }
        return null;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    /**
     * clipAll forces state 0. An offer found in allOffers updates the stored equal instance with
     * that state and the passed clipped flag. An offer not found there, in state 2 and unclipped,
     * is added to the recently removed list once. In mode 12 toggleOffer then moves it between
     * lists.
     */
    public void updateOffer(Eoffers offer, boolean clipAll) {
        int state = clipAll ? 0 : offer.getState();
        if(allOffers.contains(offer)) {
            int index = allOffers.indexOf(offer);
            Eoffers updatedOffer = allOffers.get(index);
            updatedOffer.setState(state);
            updatedOffer.setClipped(offer.isClipped());
        }
        else if(offer.getState() == 2 && !offer.isClipped()) {
            offer.setState(state);
            if(!recentlyRemovedOffers.contains(offer))
                recentlyRemovedOffers.add(offer);
        }
        if(mode == 12) {
            toggleOffer(offer);
        }
    }

    public void setGetgoOffers(ArrayList<Eoffers> getgoOffers) {
        this.getgoOffers.clear();
        if(getgoOffers != null && !getgoOffers.isEmpty()) {
            for(Eoffers offer : getgoOffers) {
                // Offers whose description contains "getgo locations", in any letter case, are
                // left out of the getgo list.
                if (!offer.getEofferDescription().toLowerCase().contains("getgo locations"))
                    this.getgoOffers.add(offer);
            }
            applySectionStatus(this.getgoOffers, 30);
        }

    }

    /**
     * A null list keeps the previous offers. The list is stored by reference and its offers are
     * changed in place.
     */
    public void setAllOffers(List<Eoffers> offers) {
        if(offers != null) {
            allOffers = offers;
            prepareUnclippedOffers(allOffers);
            if (mode == 11) {
                splitOffersByClip();
            }
            else if (mode == 12) {
                updateRecentlyRemoved();
            }
        }
    }

    public List<Eoffers> getAllOffers() {
        return allOffers;
    }

    public void setExclusiveOffers(ArrayList<Eoffers> exclusiveOffers) {
        if(exclusiveOffers != null) {
            // Stored by reference, so the campaign and category changes land on the caller's
            // objects.
            this.exclusiveOffers = exclusiveOffers;
            applySectionStatus(this.exclusiveOffers, 20);
        }
    }

    public void setActivatedOffers(List <Eoffers> offers) {
        activatedOffers = offers;
        prepareOffers(activatedOffers);
    }

    public List <Eoffers> getActivatedOffers() {
        return activatedOffers;
    }

    public void setFilters(ArrayList<FiltersObject> filterObjects) {
        // Creating the filter manager first lets filters be applied before getFilters has ever
        // been called.
        if(filterManager == null) refreshFilters();
        if(filterObjects !=  null)
            filterManager.setFilters(filterObjects);
    }

    /**
     * Used in mode 11. Clipped offers go to activatedOffers with campaign 40; all other offers go
     * to the recently removed list with campaign 50. Every offer gets state 0.
     */
    public void splitOffersByClip() {
        activatedOffers.clear();
        recentlyRemovedOffers.clear();
        for(Eoffers offer : allOffers) {
            if(offer.isClipped()){
                offer.setCampaign(40);
                offer.setState(0);
                this.activatedOffers.add(offer);
            }
            else {
                offer.setCampaign(50);
                offer.setState(0);
                recentlyRemovedOffers.add(offer);
            }
        }
    }

    public void unclipAll(ArrayList<Eoffers> offers) {
        if(offers != null) {
            for(Eoffers offer : offers) {
                updateOffer(offer, true);
            }
        }
        // In mode 12 the recently removed list is rebuilt after all the offers have been updated.
        if(mode == 12) {
            updateRecentlyRemoved();
        }
    }

    public ArrayList<String> getSectionNames() {
        return sectionNames;
    }

    public LinkedHashMap <String, ArrayList<Eoffers>> getSections() {
        return sections;
    }

    /**
     * Every output is cleared first, and the call order sets both the section order and the
     * displayedOffers order; the position index comes last because it reads displayedOffers.
     */
    public void buildSections() {
        displayedOffers.clear();
        sections.clear();
        sectionNames.clear();
        positionToSection.clear();
        addSections();
        addAdditionalSection();
        if (mode == 11) {
            addRecentlyRemovedSection();
        }
        sectionNames.addAll(sections.keySet());
        buildPositionIndex();
    }

    public int getRecentlyRemovedCount() {
        return recentlyRemovedOffers.size();
    }

    public ArrayList<Eoffers> getDisplayedOffers() {
        return displayedOffers;
    }

    public int getDisplayedOfferCount() {
        return displayedOffers.size();
    }

    public int getCategoryCount() {
        return sections.size();
    }

    public ArrayList<FiltersObject> getFilters() {
        // Rebuilds the filter manager on every call, carrying over the selected names so that
        // checks survive; in mode 11 this also splits the offers again.
        refreshFilters();
        return filterManager.getFilters();
    }

    public ArrayList<String> getSelectedFilterNames() {
        // filterManager exists only after getFilters or setFilters has run.
        return filterManager.getSelectedNames();
    }

    public int getClippedCount() {
        return countClipped(activatedOffers);
    }

    public double getTotalPrice() {
        // Mode 11 totals everything displayed, including getgo and exclusive offers; other modes
        // total the activated list.
        List <Eoffers> offers =  mode == 11 ? displayedOffers : activatedOffers;
        return sumPrices(offers);
    }

    public int countNewOffers() {
        int count = 0;
        if(!displayedOffers.isEmpty()) {
            for(Eoffers offer : displayedOffers) {
                if(!offer.isClipped() && offer.getCampaign() == 10)
                    count++;
            }
        }
        return count;
    }

    public int countVisibleOffers() {
        int count = 0;
        if(!displayedOffers.isEmpty()) {
            int total = 0;
            for (Eoffers offer : displayedOffers) {
                if (offer.isClipped() || offer.isVisible())
                    total++;
            }
            // Adds the getgo and exclusive list sizes to the number of clipped or visible
            // displayed offers; an empty displayedOffers gives 0 even when those lists are not
            // empty.
            count = exclusiveOffers.size() + total + getgoOffers.size();
        }
        return count;
    }

    public int countAdditionalOffers() {
        // Example: 10 displayed, 2 getgo and 3 exclusive give 5.
        return displayedOffers.isEmpty() ? 0 : displayedOffers.size() - getgoOffers.size() - exclusiveOffers.size();
    }

    public int getGetgoCount() {
        return getgoOffers.size();
    }

    public int getExclusiveCount() {
        return exclusiveOffers.size();
    }

    public int getSortType() {
        return sortType;
    }

    private void addRecentlyRemovedSection() {
        sections.put("Recently Removed eCoupons", recentlyRemovedOffers);
        displayedOffers.addAll(recentlyRemovedOffers);
    }

    private void addSections() {
        if(!getgoOffers.isEmpty()) {
            displayedOffers.addAll(getgoOffers);
            sections.put(GeConstants.defaultTitle, getgoOffers);
        }
        if(!exclusiveOffers.isEmpty()) {
            // Exclusive offers are sorted only for the two date sorts, 2 and 3; getgo offers are
            // never sorted.
            if(sortType == 3 || sortType == 2)
                sortOffers(exclusiveOffers);
            displayedOffers.addAll(exclusiveOffers);
            sections.put("Exclusive Savings", exclusiveOffers);
        }
    }

    private void addAdditionalSection() {
        ArrayList <Eoffers> offers = new ArrayList<>();
        // With a filter manager the selection narrows the list; without one, the mode picks the
        // source list. Either way the result is copied, so sorting leaves the source order
        // untouched.
        if(filterManager != null) {
            offers = new ArrayList<>(filterManager.getFilteredOffers());
        }
        else {
            switch (mode) {
                case 11:
                    offers = new ArrayList<>(activatedOffers);
                    break;
                case 12:
                    offers = new ArrayList<>(recentlyRemovedOffers);
                    break;
                default:
                    break;
            }
        }
        sortOffers(offers);
        // Sorting by title (1) groups the offers into one section per category.
        if(sortType != 1) sections.put("Additional eCoupons", offers);
        else {
            // Each offer joins the section named by its canonical id, and the section is created
            // the first time that id appears; because title sort orders by id, the sections come
            // out in id order.
            for(Eoffers offer : offers) {
                if(sections.containsKey(offer.getCanonicalId())) {
                    sections.get(offer.getCanonicalId()).add(offer);
                }
                else {
                    ArrayList <Eoffers> categoryOffers = new ArrayList<>();
                    categoryOffers.add(offer);
                    sections.put(offer.getCanonicalId(), categoryOffers);
                }
            }
        }
        displayedOffers.addAll(offers);
    }

    /**
     * Rebuilds the filter manager from the current mode's list and keeps the previous selection.
     * In modes other than 11 and 12 the manager stays as it was, which may be null.
     */
    private void refreshFilters() {
        ArrayList <String> selectedNames = null;
        if(filterManager != null) selectedNames = filterManager.getSelectedNames();
        switch (mode) {
            case 11:
                splitOffersByClip();
                filterManager = new EOffersFilterManager(activatedOffers, selectedNames);
                break;
            case 12:
                updateRecentlyRemoved();
                filterManager = new EOffersFilterManager(recentlyRemovedOffers, selectedNames);
                break;
            default:
                break;
        }
    }

    // Maps each displayed position to a row index; consecutive offers of one category share a row in pairs.
    private void buildPositionIndex() {
        int count = 0;
        String lastCategory = "";
        int sectionIndex = 0;
        for(int i=0;i<displayedOffers.size();++i) {
            if(i == 0) {
                lastCategory = displayedOffers.get(i).getCanonicalId();
                count = 0;
                sectionIndex = 0;
            }
            else {
                // A new row starts when the id changes (ignoring case) or when the previous id
                // equals GeConstants.defaultTitle; otherwise every second offer with the same id
                // starts a new row. Example: ids A, A, A, B give rows 0, 0, 1, 2.
                if(!lastCategory.equalsIgnoreCase(displayedOffers.get(i).getCanonicalId())
                        || lastCategory.equals(GeConstants.defaultTitle)) {
                    sectionIndex++;
                    count = 0;
                }
                else {
                    count++;
                    if(count % 2 == 0) sectionIndex++;
                }
                lastCategory = displayedOffers.get(i).getCanonicalId();
            }
            positionToSection.put(i, sectionIndex);
        }
    }
}

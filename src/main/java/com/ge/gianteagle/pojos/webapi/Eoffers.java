/*
 * A shopping offer as parsed from web API JSON, which can also be passed between Android
 * components as a Parcelable. Gson fills the fields that carry @Expose and @SerializedName. The
 * fields state, clipped, visibility and campaign have no annotations and are set locally. The
 * visible string is serialized and stays in step with the visibility boolean through
 * setVisibility, which setClipped also calls. writeToParcel and the Parcel constructor must handle
 * fields in the same order, and equals and hashCode compare offers by eofferId alone.
 */
package com.ge.gianteagle.pojos.webapi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Eoffers implements Parcelable {

	@Expose
	@SerializedName(value = "eofferId")
	private String eofferId;

	@Expose
	@SerializedName(value = "eofferCode")
	private String eofferCode;

	@Expose
	@SerializedName(value = "eofferDescription")
	private String eofferDescription;

	@Expose
	@SerializedName(value = "brandName")
	private String brandName;

	@Expose
	@SerializedName(value = "eofferSummary")
	private String eofferSummary;

	@Expose
	@SerializedName(value = "eofferExpiryDate")
	private String eofferExpiryDate;

	@Expose
	@SerializedName(value = "eofferActiveDate")
	private String eofferActiveDate;

	@Expose
	@SerializedName(value = "eofferImage")
	private EofferImage eofferImage;

	@Expose
	@SerializedName(value = "eofferItems")
	private EofferItems eofferItems;

	@Expose
	@SerializedName(value = "eofferRewards")
	private EofferRewards eofferRewards;

	@Expose
	@SerializedName(value = "hierarchy")
	private Hierarchy hierarchy;

	@Expose
	@SerializedName(value = "canonicalHierarchy")
    private CanonicalHierarchy canonicalHierarchy;

    @Expose
    @SerializedName(value = "eofferConditions")
    private EofferConditions eofferConditions;

    @Expose
	@SerializedName(value = "isRecommendedEOffer")
	private boolean isRecommendedEOffer;

	@Expose
	@SerializedName(value = "isTargettedEOffer")
	private boolean isTargettedEOffer;

	// Util fields
	private int state;
	private boolean clipped;
	private boolean visibility;
	/**
	 * Holds "yes" or "no" when set through setVisibility, and isVisible reads this string rather
	 * than the boolean.
	 */
	@Expose
	@SerializedName(value = "visible")
	private String visible;
	/**
	 * Not serialized: it gets its start value from the no-arg constructor and is otherwise carried
	 * only through the parcel.
	 */
	private int campaign;

	public Eoffers() {
		// Gson uses an available no-arg constructor, so offers parsed from JSON also start with
		// campaign 10.
		campaign = 10;
	}

	/**
	 * Reads in exactly the order writeToParcel writes: ints, clipped, seven strings, six nested
	 * objects, three flags, then visible. Changing one side alone shifts every later field.
	 */
	protected Eoffers(final Parcel in) {
		state = in.readInt();
		campaign = in.readInt();
		// Booleans travel as one byte, and any nonzero value counts as true.
		clipped = in.readByte() != 0;
		eofferId = in.readString();
		eofferCode = in.readString();
		eofferDescription = in.readString();
		brandName = in.readString();
		eofferSummary = in.readString();
		eofferExpiryDate = in.readString();
		eofferActiveDate = in.readString();
		// Each nested object is read with its own class's loader, and a null that was written
		// comes back as null.
		eofferImage = in.readParcelable(EofferImage.class.getClassLoader());
		eofferItems = in.readParcelable(EofferItems.class.getClassLoader());
		eofferRewards = in.readParcelable(EofferRewards.class.getClassLoader());
		hierarchy = in.readParcelable(Hierarchy.class.getClassLoader());
		canonicalHierarchy = in.readParcelable(CanonicalHierarchy.class.getClassLoader());
		eofferConditions = in.readParcelable(EofferConditions.class.getClassLoader());
		isRecommendedEOffer = in.readByte() != 0;
		isTargettedEOffer = in.readByte() != 0;
		visibility = in.readByte() != 0;
		visible = in.readString();
	}

	public String getEofferId() {
		return eofferId;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setCanonicalHierarchy(CanonicalHierarchy canonicalHierarchy) {
		this.canonicalHierarchy = canonicalHierarchy;
	}

	public void setEofferImage(EofferImage eofferImage) {
		this.eofferImage = eofferImage;
	}

	public void setEofferRewards(EofferRewards eofferRewards) {
		this.eofferRewards = eofferRewards;
	}

	public void setEofferDescription(String eofferDescription) {
		this.eofferDescription = eofferDescription;
	}

	public void setClipped(final boolean clipped) {
		this.clipped = clipped;
		// Clipping an offer also marks it visible ("yes"), and unclipping marks it "no".
		setVisibility(clipped);
	}

	public String getEofferCode() {
		return eofferCode;
	}

	public void setCampaign(final int campaign) {
		this.campaign = campaign;
	}

	public void setEofferSummary(final String eofferSummary) {
		this.eofferSummary = eofferSummary;
	}

	public void setVisibility(final boolean visibility) {
		this.visibility = visibility;
		// For example, setVisibility(false) stores false and "no", so isVisible then returns
		// false.
		this.visible = visibility ? "yes" : "no";
	}

	public String getEofferDescription() {
		return eofferDescription;
	}

	public void setEofferExpiryDate(final String eofferExpiryDate) {
		this.eofferExpiryDate = eofferExpiryDate;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setEofferActiveDate(final String eofferActiveDate) {
		this.eofferActiveDate = eofferActiveDate;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getEofferSummary() {
		return eofferSummary;
	}

	public void setCanonicalCategory(final String canonicalCategory) {
		// Creates the hierarchy when the JSON had none, so a category can still be set; an
		// existing hierarchy is reused.
		canonicalHierarchy = canonicalHierarchy != null ? canonicalHierarchy : new CanonicalHierarchy();
		canonicalHierarchy.setCategoryLevel1(canonicalCategory);
	}

	@Override
	public boolean equals(final Object otherObj) {

		boolean isEqual = false;

		// The classes must match exactly, so a subclass instance never equals an Eoffers. Only
		// eofferId is compared, so the same offer with a different clip state still counts as
		// equal.
		if (otherObj.getClass() == getClass()) {
			final Eoffers otherEoffer = (Eoffers) otherObj;
			isEqual = eofferId.equals(otherEoffer.eofferId);
		}

		return isEqual;
	}

	@Override
	public int hashCode() {
		// Agrees with equals, since the same id gives the same hash; a null id hashes to 0.
		return eofferId != null ? eofferId.hashCode() : 0;
	}

	public String getEofferExpiryDate() {
		return eofferExpiryDate;
	}

	public String getEofferActiveDate() {
		return eofferActiveDate;
	}

	public EofferImage getEofferImage() {
		return eofferImage;
	}

	public EofferItems getEofferItems() {
		return eofferItems;
	}

	public EofferRewards getEofferRewards() {
		return eofferRewards;
	}

	public CanonicalHierarchy getCanonicalHierarchy() {
		return canonicalHierarchy;
	}

	public EofferConditions getEofferConditions() {
		return eofferConditions;
	}

	public boolean isRecommendedEOffer() {
		return isRecommendedEOffer;
	}

	public String getCanonicalId() {
		// Returns "" when there is no canonical hierarchy instead of dereferencing it.
		return canonicalHierarchy != null ? canonicalHierarchy.getCategoryLevel1() : "";
	}

	public int getState() {
		return state;
	}

	public boolean isClipped() {
		return clipped;
	}

	public double getRewardValue() {
		// Delegates to the rewards object, so eofferRewards must be set first.
		return eofferRewards.getOfferValue();
	}

	public int getCampaign() {
		return campaign;
	}

	public boolean isVisible() {
		// Putting the literal first makes a null visible give false, so both a missing field and
		// "no" give false.
		return "yes".equals(visible);
	}

    public boolean isBuyXGetYFree() {
        // The check is an exact, case-sensitive match on "BuyXGetYFree"; missing conditions or a
        // missing offer type give false.
        return eofferConditions != null && eofferConditions.getOfferType() != null ? "BuyXGetYFree".equals(eofferConditions.getOfferType()) : false;
    }

	@Override
	public String toString() {
		// For example, summary "Save 1" on a clipped offer gives "Save 1-true".
		return eofferSummary + "-" + isClipped();
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// The write order must match the Parcel constructor's read order field for field.
		dest.writeInt(state);
		dest.writeInt(campaign);
		dest.writeByte((byte) (clipped ? 1 : 0));
		dest.writeString(eofferId);
		dest.writeString(eofferCode);
		dest.writeString(eofferDescription);
		dest.writeString(brandName);
		dest.writeString(eofferSummary);
		dest.writeString(eofferExpiryDate);
		dest.writeString(eofferActiveDate);
		dest.writeParcelable(eofferImage, flags);
		dest.writeParcelable(eofferItems, flags);
		dest.writeParcelable(eofferRewards, flags);
		dest.writeParcelable(hierarchy, flags);
		dest.writeParcelable(canonicalHierarchy, flags);
		dest.writeParcelable(eofferConditions, flags);
		dest.writeByte((byte) (isRecommendedEOffer ? 1 : 0));
		dest.writeByte((byte) (isTargettedEOffer ? 1 : 0));
		dest.writeByte((byte) (visibility ? 1 : 0));
		dest.writeString(visible);
	}

	/**
	 * Android looks up this static CREATOR to rebuild offers from a Parcel; it delegates to the
	 * Parcel constructor.
	 */
	public static final Parcelable.Creator<Eoffers> CREATOR =
			new Parcelable.Creator<Eoffers>() {
		@Override
		public Eoffers createFromParcel(final Parcel source) {
			return parseEoffers(source);
		}

		private Eoffers parseEoffers(final Parcel source) {
			return new Eoffers(source);
		}

		@Override
		public Eoffers[] newArray(final int size) {
			// Returns an array of the requested size in which every slot is null.
			return newEoffersArray(size);
		}

		private Eoffers[] newEoffersArray(final int size) {
			return new Eoffers[size];
		}

	};
}

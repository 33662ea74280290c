/*
 * Gson model of a loyalty account: a number string plus flags for offer clipping, business and
 * team-member status. Users.fillPojoUser copies each into the pojo loyalty object.
 */
package com.ge.gianteagle.webapi.users;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoyaltyInformation {

    @Expose
    @SerializedName("canClipeOffers")
    private boolean canClipeOffers;

    /**
     * Users.fillPojoUser treats "" as no loyalty card and calls equals on this value, so it must
     * not be null there.
     */
    @Expose
    @SerializedName("geacNumber")
    private String geacNumber;

    @Expose
    @SerializedName("isBusiness")
    private boolean isBusiness;



    @Expose
    @SerializedName("isTeamMember")
    private boolean isTeamMember;

    public String getGeacNumber() {
        return geacNumber;
    }

    public void setGeacNumber(String geacNumber) {
        this.geacNumber = geacNumber;
    }

    public boolean isBusiness() {
        return isBusiness;
    }

    public boolean isCanClipeOffers() {
        return canClipeOffers;
    }



    public boolean isTeamMember() {
        return isTeamMember;
    }

}

/*
 * The request body for a password reset, with fixed default banner and page values and an email
 * the caller sets.
 */
package com.ge.gianteagle.pojos.webapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResetPassword {
    @SerializedName(value = "BannerCode")
    private String banner = "GE";

    @Expose
    @SerializedName(value = "EmailAddress")
    private String email;

    @SerializedName(value = "ResetPasswordPageURL")
    private String resetUrl = "https://account.grocer.example/resetpassword";

    public void setEmail(String email) {
        this.email = email;
    }
}

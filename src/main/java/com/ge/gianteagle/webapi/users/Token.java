/*
 * Gson model of an access token and a refresh token read from "access_token" and "refresh_token".
 * It extends ErrorInfo, so the same object also carries the inherited members.
 */
package com.ge.gianteagle.webapi.users;

import com.ge.webservices.pojo.ErrorInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Token extends ErrorInfo {
    @Expose
    @SerializedName("access_token")
    private String accessToken;

    @Expose
    @SerializedName("refresh_token")
    private String refreshToken;


    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}

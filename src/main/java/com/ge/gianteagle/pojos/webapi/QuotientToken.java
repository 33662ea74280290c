/*
 * Holds the access_token value from a token response, along with whatever members it inherits from
 * ErrorInfo.
 */
package com.ge.gianteagle.pojos.webapi;

import com.ge.webservices.pojo.ErrorInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuotientToken extends ErrorInfo {

	@Expose
	@SerializedName(value = "access_token")
	private String accessToken;

	public String getAccessToken() {
		return accessToken;
	}

}

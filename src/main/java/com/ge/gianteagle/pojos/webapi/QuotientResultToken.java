/*
 * A Gson wrapper whose "results" JSON key holds the QuotientToken.
 */
package com.ge.gianteagle.pojos.webapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuotientResultToken {

	@Expose
	@SerializedName(value = "results")
	private QuotientToken result;

	public QuotientToken getResult() {
		return result;
	}

}

/*
 * Wraps a list of Result entries; the list starts empty, so getResults returns an empty list
 * rather than null unless something assigns the field.
 */
package com.ge.gianteagle.activity.stores.googleapi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultModel {

	private List<Result> results = new ArrayList<Result>();
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	/**
	 * 
	 * @return
	 *         The results
	 */
	public List<Result> getResults() {
		return results;
	}

}

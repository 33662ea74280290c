/*
 * Holds one result's formatted address and Geometry, both readable through getters;
 * addressComponents, types and additionalProperties start as empty collections and have no
 * accessors, so callers of this class reach only the address and location.
 */
package com.ge.gianteagle.activity.stores.googleapi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Result {

	private List<Object> addressComponents = new ArrayList<Object>();
	private String formatted_address;
	private Geometry geometry;
	private List<String> types = new ArrayList<String>();
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	/**
	 * 
	 * @return
	 *         The formattedAddress
	 */
	public String getFormattedAddress() {
		return formatted_address;
	}

	/**
	 * 
	 * @return
	 *         The geometry
	 */
	public Geometry getGeometry() {
		return geometry;
	}

}

package com.ge.gianteagle.pojos;

import com.ge.gianteagle.utils.GeLog;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonAddShoppingListRequest {
	
	private String label;
	private String notes;
	private String source;
	private JSONObject result;
	/**
	 * Builds a new object on each call. A null label, notes or source leaves that key out of the
	 * JSON.
	 */
	public JSONObject toJson() {
		result = new JSONObject();
		try {
			result.put("label", label);
			result.put("notes", notes);
			result.put("source", source);
		} catch (JSONException e) {
			GeLog.logException(e);
		}
		return result;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public void setSource(String source) {
		this.source = source;
	}
}

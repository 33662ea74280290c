/*
 * Holds an app store path and two message flags, each passed straight through its setter and
 * getter. Both flags start false and the path starts null until their setters run.
 */
package com.ge.gianteagle.pojos;

public class NewAppMessage {

	private String androidAppStorePath;
	private boolean allTimeAppMessageFlag;
	private boolean newAppMessageFlag;

	public void setAndroidAppStorePath(String androidAppStorePath) {
		this.androidAppStorePath = androidAppStorePath;
	}

	public void setAllTimeAppMessageFlag(boolean allTimeAppMessageFlag) {
		this.allTimeAppMessageFlag = allTimeAppMessageFlag;
	}

	public void setNewAppMessageFlag(boolean newAppMessageFlag) {
		this.newAppMessageFlag = newAppMessageFlag;
	}

	public boolean isNewAppMessageFlag() {
		return newAppMessageFlag;
	}

	public boolean isAllTimeAppMessageFlag() {
		return allTimeAppMessageFlag;
	}

	public String getAndroidAppStorePath() {
		return androidAppStorePath;
	}
}

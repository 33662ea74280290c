/*
 * Holds a pop-up message with its id, a latest-version string and two flags for forceable update
 * and one-time display. The setters store values as given, and nothing here compares latestVersion
 * with any other version. Both flags start false and the strings start null.
 */
package com.ge.gianteagle.pojos;

public class PopUpMessage {
    private String message;

    private boolean isForceableUpdate;

    private boolean isOneTimeDisplay;

    private String latestVersion;

    private String messageId;



    public void setForceableUpdate(boolean isForceableUpdate) {
        this.isForceableUpdate = isForceableUpdate;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOneTimeDisplay(boolean isOneTimeDisplay) {
        this.isOneTimeDisplay = isOneTimeDisplay;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public boolean isForceableUpdate() {
        return isForceableUpdate;
    }

    public boolean isOneTimeDisplay() {
        return isOneTimeDisplay;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}

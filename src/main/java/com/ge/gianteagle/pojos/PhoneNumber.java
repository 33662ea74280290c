/*
 * Each part has a getter and setter that store and return the String exactly as passed. Null or
 * blank parts stay that way, and any formatting is left to the caller.
 */
package com.ge.gianteagle.pojos;

/**
 * A phone number kept as separate string parts: label, area code, prefix, number, extension and
 * country code. Nothing here joins or checks them.
 */
public class PhoneNumber {
    private String label;
    /**
     * Kept as a String, so a code such as "012" keeps its leading zero, which an int would drop.
     */
    private String areaCode;
    private String prefix;
    private String number;
    private String extension;
    /**
     * Also a String, so a value with a leading plus sign or zero is kept exactly as given.
     */
    private String countryCode;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}

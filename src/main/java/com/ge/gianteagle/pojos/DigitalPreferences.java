/*
 * Holds an untyped preference list that starts empty and has no accessors.
 */
package com.ge.gianteagle.pojos;

import java.util.ArrayList;

public class DigitalPreferences {

    private ArrayList<Object> preferences = new ArrayList<Object>();
}

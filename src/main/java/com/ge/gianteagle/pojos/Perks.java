/*
 * Holds a final list of JsonGetAllPerksResult that starts empty. getResults returns that same
 * list, so callers add results to it.
 */
package com.ge.gianteagle.pojos;

import java.util.ArrayList;
import java.util.List;

public class Perks {

    private final List<JsonGetAllPerksResult> results = new ArrayList<JsonGetAllPerksResult>();

    /**
     * 
     * @return The results
     */
    public List<JsonGetAllPerksResult> getResults() {
        return results;
    }

    @Override
    public String toString() {
        // Delegates to the list, giving "[]" when it is empty.
        return results.toString();
    }
}

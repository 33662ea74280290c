/*
 * Three independent boolean preferences, each false until set. Nothing keeps them exclusive, so
 * any combination can be stored, including all true or all false.
 */
package com.ge.gianteagle.pojos;

public class DRPreference {


    private boolean alwaysAsk, alwaysEmail,alwaysPrinted;


    public void setAlwaysAsk(boolean alwaysAsk) {
        this.alwaysAsk = alwaysAsk;
    }

    public boolean isAlwaysAsk() {
        return this.alwaysAsk;
    }


    public void setAlwaysEmail(boolean alwaysEmail) {
        this.alwaysEmail = alwaysEmail;
    }

    public boolean isAlwaysEmail() {
        return this.alwaysEmail;
    }

    public void setAlwaysPrinted(boolean alwaysPrinted) {
        this.alwaysPrinted = alwaysPrinted;
    }

    public boolean isAlwaysPrinted() {
        return this.alwaysPrinted;
    }

}

package com.ge.gianteagle.activity.register;

/**
 * Implemented by the registration screen; its step fragments call it to move to another step.
 */
public interface TabChangeListener {
    void switchTab(int tab);
}

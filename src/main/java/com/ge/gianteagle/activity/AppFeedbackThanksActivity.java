/*
 * Thanks screen opened after feedback submits, reusing CustomerServiceThanksActivity's behavior
 * unchanged.
 */
package com.ge.gianteagle.activity;

public class AppFeedbackThanksActivity extends CustomerServiceThanksActivity {
}

package com.ge.gianteagle.tagging;

/**
 * Link names and list types sent with the analytics calls.
 */
public class TaggingConstants {

    public static final String ADVANTAGE_CARD_REGISTER = "advantage card:register";
    public static final String MY_ACCOUNT_REGISTER = "my account:register";
    public static final String ADVANTAGE_CARD_FORGOT_PASSWORD = "advantage card:forgot password";
    public static final String MY_ACCOUNT_FORGOT_PASSWORD = "my account:forgot password";

    /**
     * Sent lowercased as the shopping list type.
     */
    public enum TYPE {
        DEFAULT, MULTIPLE, ALTERNATE
    }
}

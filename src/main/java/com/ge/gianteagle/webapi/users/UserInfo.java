package com.ge.gianteagle.webapi.users;

import android.graphics.Bitmap;

/**
 * Whenever the user is logged in, it should be saved in this object, this way, we can access it from everywhere.
 */
public class UserInfo {
    private String token;
    private com.ge.gianteagle.pojos.User user;
    private int userType = 0;
    private int prevUserType = 0;
    private Bitmap bitmap;

    /**
     * Eagerly created single instance; the private constructor keeps it the only one.
     */
    private static final UserInfo instance = new UserInfo();

    /**
     * Avoid singleton to be instantiated
     */
    private UserInfo() {
    }

    public static UserInfo getInstance() {
        return instance;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * user must be non-null or this throws NullPointerException; the output includes the token.
     */
    @Override
    public String toString() {
        return user.toString() + "==>" + token;
    }
}

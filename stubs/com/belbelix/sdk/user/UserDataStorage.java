/* Part of the belbelix ad SDK's stand-in: keeps the user data for ad requests. */
package com.belbelix.sdk.user;

public class UserDataStorage {

    private static final UserDataStorage INSTANCE = new UserDataStorage();
    private final UserData userData = new UserData();

    public static UserDataStorage getInstance() {
        return INSTANCE;
    }

    public UserData getUserData() {
        return userData;
    }
}

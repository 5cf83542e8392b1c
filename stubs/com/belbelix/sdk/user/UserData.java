/* Part of the belbelix ad SDK's stand-in: what the host app told about its user (nothing is set here). */
package com.belbelix.sdk.user;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserData {

    private Date birthday;
    private String gender;
    private final List<String> interests = new ArrayList<String>();

    public boolean isEmpty() {
        return birthday == null && gender == null && interests.isEmpty();
    }

    public boolean hasBirthday() {
        return birthday != null;
    }

    public Date getBirthday() {
        return birthday;
    }

    public boolean hasGender() {
        return gender != null;
    }

    public String getGender() {
        return gender;
    }

    public boolean hasInterests() {
        return !interests.isEmpty();
    }

    public Iterable<String> getInterests() {
        return interests;
    }
}

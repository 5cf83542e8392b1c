/*
 * Plain user record with five public string fields, each starting empty.
 */
package mobi.caldarel.models;

public class User {

    public String mEmail = "";

    public String mIMEI = "";

    public String mDeviceId = "";

    public String mCountry = "";

    public String mReferredBy = "";
}

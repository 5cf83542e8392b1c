/*
 * Holds three unlock-method labels as public static string fields.
 */
package mobi.caldarel.models;

public class UnlockMethods {
    public static String slide = "slide";
    public static String quicklaunch = "quicklaunch";
    public static String homebutton = "homebutton";
}

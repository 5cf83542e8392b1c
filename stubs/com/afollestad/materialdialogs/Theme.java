/* Stand-in for the material dialogs library's Theme. */
package com.afollestad.materialdialogs;

public enum Theme {
    LIGHT, DARK
}

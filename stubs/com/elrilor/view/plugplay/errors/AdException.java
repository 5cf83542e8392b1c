/* Stand-in for the elrilor ad SDK: an ad error, with its kind. */
package com.elrilor.view.plugplay.errors;

public class AdException extends Exception {
    public final String type;

    public AdException(String type, String message) {
        super(type + ": " + message);
        this.type = type;
    }
}

/* Stand-in for the elrilor ad SDK: what the host tells of its user, sent with ad requests. */
package com.elrilor.view.plugplay.networking.parameters;

import java.util.Hashtable;

public class UserParameters {
    public final Hashtable<String, String> values = new Hashtable<>();
}

/* Stand-in for the elrilor ad SDK: what the host is told of a loaded ad. */
package com.elrilor.view.plugplay.models;

public class AdDetails {
    public String transactionId;
}

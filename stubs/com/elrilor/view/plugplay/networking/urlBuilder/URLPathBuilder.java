/* Stand-in for the elrilor ad SDK: the path of an ad request on a domain. */
package com.elrilor.view.plugplay.networking.urlBuilder;

public abstract class URLPathBuilder {
    public abstract String buildURLPath(String domain);
}

/* Stand-in for the Pollfish survey SDK's listener interface. */
package com.pollfish.interfaces;

public interface PollfishClosedListener {
    void onPollfishClosed();
}

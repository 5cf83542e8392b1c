/* Stand-in for the boom menu library's button layouts. */
package com.nightonke.boommenu.BoomButtons;

public enum ButtonPlaceEnum {
    SC_9_1
}

package com.obrorio.android;

/** Stand-in (obrorio SDK): whether an event has something to show. */
public enum TPEventStatus {
    HAS_OFFERS, NO_OFFERS
}

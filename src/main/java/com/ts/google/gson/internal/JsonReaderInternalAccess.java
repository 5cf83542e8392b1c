/*
 * Holds a static INSTANCE slot, null until assigned, through which promoteNameToValue is called on
 * a JsonReader.
 */
package com.ts.google.gson.internal;

import java.io.IOException;

import unnamed.JsonReader;

public abstract class JsonReaderInternalAccess {
    public static JsonReaderInternalAccess INSTANCE;

    public abstract void promoteNameToValue(JsonReader jsonReader) throws IOException;
}

/*
 * Two ways to turn a Long into JSON: DEFAULT keeps it as a numeric primitive, while STRING emits
 * decimal text, so 42L becomes "42".
 */
package com.ts.google.gson;

import unnamed.JsonElement;
import unnamed.JsonPrimitive;

public enum LongSerializationPolicy {
    DEFAULT {
        public JsonElement serialize(Long value) {
            return new JsonPrimitive(value);
        }
    },
    STRING {
        public JsonElement serialize(Long value) {
            return new JsonPrimitive(String.valueOf(value));
        }
    };

    public abstract JsonElement serialize(Long l);
}

/* Part of the belbelix ad SDK's stand-in: the SDK's reflective call builder, which the tree holds as unnamed.ReflectiveInvoker. */
package com.belbelix.sdk.utils;

import unnamed.ReflectiveInvoker;

public class Reflection {

    public static class MethodBuilder extends ReflectiveInvoker.ReflectiveCallBuilder {

        public MethodBuilder(Object target, String methodName) {
            super(target, methodName);
        }
    }
}

/*
 * Creates Reflection.MethodBuilder objects for a target object and method name, and routes the
 * static method() call through a replaceable shared instance.
 */
package unnamed;

import com.belbelix.sdk.utils.Reflection;

public class ReflectionFactory {

    protected static ReflectionFactory defaultInstance = new ReflectionFactory();

    public static Reflection.MethodBuilder method(Object object, String methodName) {
        return defaultInstance.newMethodBuilder(object, methodName);
    }


    public Reflection.MethodBuilder newMethodBuilder(Object object, String methodName) {
        return new Reflection.MethodBuilder(object, methodName);
    }
}

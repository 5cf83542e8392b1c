/*
 * Builds and runs reflective method calls: an Invocation gathers a receiver or class, a method
 * name and typed arguments, then invoke resolves the method and calls it. Arguments are appended
 * in call order, and the types given to withArgument must match the declared signature exactly,
 * since lookup uses getDeclaredMethod.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MethodInvoker {


    private static Method findMethod(
            Class<?> targetClass,
            String methodName,
            Class<?>... methodParamTypes) throws NoSuchMethodException {

        // Walks from the given class up through its superclasses, so a method declared privately
        // on an ancestor is still found; a null start class, as with a null target and no static
        // class, ends straight in NoSuchMethodException.
        Class<?> clazz = targetClass;
        while (clazz != null) {
            try {
                return clazz.getDeclaredMethod(methodName, methodParamTypes);
            } catch (NoSuchMethodException ignored) {
                clazz = clazz.getSuperclass();
            }
        }

        throw new NoSuchMethodException();
    }

    public static class Invocation {

        private final Object target;
        private final String methodName;
        private final List<Class<?>> paramTypes;
        private final List<Object> paramValues;

        private Class<?> targetClass;
        private boolean accessible;
        private boolean staticCall;

        public Invocation(@Nullable Object target,
                          @NonNull String methodName) {
            this.target = target;
            this.methodName = methodName;
            this.paramTypes = new ArrayList<>();
            this.paramValues = new ArrayList<>();
            // A null target leaves the class unset until useStaticClass supplies one.
            this.targetClass = target != null ? target.getClass() : null;
        }

        public Object invoke() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Method method = findMethod(
                    targetClass,
                    methodName,
                    paramTypes.toArray(new Class<?>[paramTypes.size()]));

            if (accessible) {
                method.setAccessible(true);
            }

            Object[] paramValuesArray = paramValues.toArray();
            // Static calls pass a null receiver, so the target given at construction is ignored.
            return staticCall ? method.invoke(null, paramValuesArray) : method.invoke(target, paramValuesArray);
        }

        public Invocation useStaticClass(@NonNull Class<?> clazz) {
            staticCall = true;
            targetClass = clazz;
            return this;
        }

        public <T> Invocation withArgument(@NonNull Class<T> paramType, @Nullable T paramValue) {
            paramTypes.add(paramType);
            paramValues.add(paramValue);
            return this;
        }
    }
}

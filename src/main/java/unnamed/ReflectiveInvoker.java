/*
 * Builds and performs reflective method calls. A ReflectiveCallBuilder collects a target, a method
 * name and typed arguments, and can mark the method accessible or switch to a static call on a
 * given class. invoke() resolves the method by walking up the class hierarchy through declared
 * methods, so private and inherited methods are found.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ReflectiveInvoker {

    /**
     * Similar to {@link Class#getMethod(String, Class[])}, with the difference that will retrieve non-public methods
     */
    private static Method findMethod(Class<?> clazz, String name, Class<?>... parameterTypes)
            throws NoSuchMethodException {
        // Starts at the given class and moves through each superclass; interfaces are not
        // searched.
        Class<?> searchType = clazz;
        while (searchType != null) {
            try {
                return searchType.getDeclaredMethod(name, parameterTypes);
            } catch (NoSuchMethodException s) {
                searchType = searchType.getSuperclass();
            }
        }
        throw new NoSuchMethodException();
    }

    public static class ReflectiveCallBuilder {

        private final List<Class<?>> parameterTypes;
        private final List<Object> parameters;

        private final Object target;
        private final String methodName;

        private Class<?> targetClass;
        private boolean accessible;
        private boolean staticCall;

        public ReflectiveCallBuilder(Object target, String methodName) {
            this.target = target;
            this.methodName = methodName;

            parameterTypes = new ArrayList<>();
            parameters = new ArrayList<>();

            // A null target leaves no class, so such a call needs withStaticClass before invoke;
            // otherwise the walk finds nothing and NoSuchMethodException is thrown.
            targetClass = target != null ? target.getClass() : null;
        }

        /**
         * Types and values are kept in parallel lists in call order; the type given here, not the
         * value's runtime class, selects the overload.
         */
        public <T> ReflectiveCallBuilder withParameter(Class<T> type, T value) {
            parameterTypes.add(type);
            parameters.add(value);
            return this;
        }

        public ReflectiveCallBuilder makeAccessible() {
            accessible = true;
            return this;
        }

        public ReflectiveCallBuilder withStaticClass(Class<?> staticClass) {
            staticCall = true;
            targetClass = staticClass;
            return this;
        }

        public Object invoke() throws Exception {
            Class<?>[] parameterTypeArray = new Class[parameterTypes.size()];
            parameterTypeArray = parameterTypes.toArray(parameterTypeArray);

            final Method method = findMethod(targetClass, methodName, parameterTypeArray);

            if (accessible) {
                // Needed for non-public methods; without it invoke throws IllegalAccessException.
                method.setAccessible(true);
            }
            final Object[] parametersArray = parameters.toArray();

            // Static calls pass null as the receiver; instance calls use the target given to the
            // constructor.
            return staticCall ? method.invoke(null, parametersArray) :
                    method.invoke(target, parametersArray);
        }
    }

}

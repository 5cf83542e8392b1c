/*
 * Calls a method by name through reflection, including non-public and inherited ones. MethodCaller
 * collects the name, the receiver and ordered parameter types with matching arguments; invoke then
 * finds the method with findDeclaredMethod and calls it on the receiver, or with no receiver after
 * forStaticClass.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ReflectionHelper {
    /**
     * Walks up the superclass chain and returns the first exact match, so a private superclass
     * method is found; parameter types must match exactly. A null class, or running out of
     * superclasses, ends in NoSuchMethodException.
     */
    public static Method findDeclaredMethod(Class targetClass, String methodName, Class... parameterTypes) throws NoSuchMethodException {
        Class deepCopy = targetClass;
        while (deepCopy != null) {
            try {
                return deepCopy.getDeclaredMethod(methodName, parameterTypes);
            } catch (NoSuchMethodException e) {
                deepCopy = deepCopy.getSuperclass();
            }
        }

        throw new NoSuchMethodException();
    }

    public static class MethodCaller {
        private final String methodName;
        private final Object target;
        private Class targetClass;
        private boolean accessible = true;
        private List paramTypes;
        private List args;
        private boolean invokeStatic;

        public MethodCaller(Object target, String methodName) {
            this.target = target;
            this.methodName = methodName;
            this.paramTypes = new ArrayList();
            this.args = new ArrayList();
            // With a null target the class stays null, so invoke fails unless forStaticClass
            // supplies one.
            this.targetClass = target != null ? target.getClass() : null;
        }

        public MethodCaller addParameter(Class type, Object value) {
            this.paramTypes.add(type);
            this.args.add(value);
            return this;
        }

        public MethodCaller forStaticClass(Class clazz) {
            this.invokeStatic = true;
            this.targetClass = clazz;
            return this;
        }

        public Object invoke() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Class[] toArray = new Class[paramTypes.size()];
            Class[] methodTypes = (Class[]) paramTypes.toArray(toArray);
            Method method = findDeclaredMethod(targetClass, methodName, methodTypes);
            // Nothing here changes accessible from true, so the method is always made accessible.
            if (this.accessible) {
                method.setAccessible(true);
            }

            Object[] arguments = args.toArray();
            return this.invokeStatic ? method.invoke(null, arguments) : method.invoke(target, arguments);
        }
    }
}

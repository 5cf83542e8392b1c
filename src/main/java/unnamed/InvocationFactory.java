/*
 * Creates reflective MethodInvoker.Invocation objects; the static entry point forwards to one
 * shared instance, whose instance method subclasses may override.
 */
package unnamed;

public class InvocationFactory {

    private static InvocationFactory shared = new InvocationFactory();

    public static MethodInvoker.Invocation invocation(Object target, String methodName) {
        return shared.newInvocation(target, methodName);
    }

    public MethodInvoker.Invocation newInvocation(Object target, String methodName) {
        return new MethodInvoker.Invocation(target, methodName);
    }
}

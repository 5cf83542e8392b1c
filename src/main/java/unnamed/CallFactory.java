/*
 * Builds reflective method calls by handing the target and method name to one shared static
 * factory instance, which returns a new ReflectiveCall.
 */
package unnamed;

public class CallFactory {
	
	private static CallFactory instance = new CallFactory();
	  
	public static Reflection2.ReflectiveCall create(Object target, String methodName) {
	    return instance.newCall(target, methodName);
	}

	public Reflection2.ReflectiveCall newCall(Object target, String methodName) {
	    return new Reflection2.ReflectiveCall(target, methodName);
	}
}

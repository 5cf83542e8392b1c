/*
 * Finds a declared method by name and exact parameter types, searching up the class hierarchy, and
 * invokes it through a chainable ReflectiveCall.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Reflection2 {

	/**
	 * Walks from clazz up through its superclasses and returns the first class that declares a
	 * matching method, which may be non-public. If clazz is null or no class matches, it throws
	 * NoSuchMethodException.
	 */
	private static Method findDeclaredMethod(Class<?> clazz, String name, Class<?>... paramTypes)
      throws NoSuchMethodException {
    while(clazz != null) {
      try {
        return clazz.getDeclaredMethod(name, paramTypes);
      } catch (NoSuchMethodException e) {
        clazz = clazz.getSuperclass();
      }
    }
    throw new NoSuchMethodException();
  }
	
	/**
	 * Parameter types and arguments are held in two parallel lists, so the nth type describes the
	 * nth argument.
	 */
	public static class ReflectiveCall {
	  
	  private final Object target;
	  private final String methodName;
	  private final List<Class<?>> paramTypes;
	  private final List<Object> args;
	  private boolean makeAccessible = true;
	  private Class<?> targetClass;
	  private boolean useStaticTarget;

	  public ReflectiveCall(Object target, String methodName) {
	    this.target = target;
	    this.methodName = methodName;
	    this.paramTypes = new ArrayList<Class<?>>();
	    this.args = new ArrayList<Object>();
	    // With a null target, targetClass stays null and invoke() fails with NoSuchMethodException
	    // unless setTargetClass was called first.
	    this.targetClass = target != null? target.getClass() : null;
	  }

	  public Object invoke()
	      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
	  {
	    // Parameter types keep their addArgument order and must match the declared signature
	    // exactly, because getDeclaredMethod does not widen types or box primitives.
	    Class<?>[] argTypes = new Class<?>[paramTypes.size()];
	    argTypes = paramTypes.toArray(argTypes);
	    Method method = findDeclaredMethod(targetClass, methodName, argTypes);
	    // Makes private or protected methods callable, which is needed because the lookup also
	    // returns non-public methods.
	    if(makeAccessible) {
	      method.setAccessible(true);
	    }
	    Object[] argsArray = args.toArray();
	    return this.useStaticTarget ? method.invoke(null, argsArray) : method.invoke(target, argsArray);
	  }

	  /**
	   * Switches the call to static mode, so invoke() passes null as the receiver and looks up the
	   * method on the given class.
	   */
	  public ReflectiveCall setTargetClass(Class<?> targetClass) {
      this.useStaticTarget = true;
	    this.targetClass = targetClass;
      return this;
    }

	  /**
	   * The generic type ties each argument to its declared parameter class at compile time. A
	   * null arg is still allowed.
	   */
	  public <T> ReflectiveCall addArgument(Class<T> paramType, T arg) {
	    paramTypes.add(paramType);
	    args.add(arg);
	    return this;
	  }
  }
}

/*
 * Builds listeners that call a target's method by name: a java.lang.reflect.Proxy of the listener
 * interface whose every event reaches target.method(event, extraArgs...). Among overloads of the
 * method the one whose first parameter fits the event's type best is called.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.helper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.EventObject;

/**
 * Invocation handler of the listener proxies.
 */
public class ProxyListener implements InvocationHandler {

	private final Object target;
	private final String method;
	private final Object[] extraArgs;

	private ProxyListener(Object target, String method, Object[] extraArgs) {
		this.target = target;
		this.method = method;
		this.extraArgs = extraArgs == null ? new Object[0] : extraArgs;
	}

	/**
	 * Returns a listenerType whose events call target.method(event, extraArgs...).
	 */
	public static Object makeProxy(Object target, String method, Class listenerType, Object[] extraArgs) {
		ClassLoader loader = listenerType.getClassLoader() != null ? listenerType.getClassLoader()
				: ProxyListener.class.getClassLoader();
		return Proxy.newProxyInstance(loader, new Class[] { listenerType }, new ProxyListener(target, method, extraArgs));
	}

	/**
	 * Returns a listenerType whose events call target.method(event).
	 */
	public static Object makeProxy(Object target, String method, Class listenerType) {
		return makeProxy(target, method, listenerType, null);
	}

	public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
		if (m.getDeclaringClass() == Object.class) {
			if ("equals".equals(m.getName())) {
				return Boolean.valueOf(proxy == args[0]);
			}
			if ("hashCode".equals(m.getName())) {
				return Integer.valueOf(System.identityHashCode(proxy));
			}
			return "ProxyListener[" + target.getClass().getName() + "." + method + "]";
		}
		if (args == null || args.length != 1 || !(args[0] instanceof EventObject)) {
			return null;
		}
		Method targetMethod = findMethod(args[0].getClass());
		if (targetMethod == null) {
			throw new IllegalArgumentException("No public method " + method + "(" + args[0].getClass().getName()
					+ ", ...) in " + target.getClass().getName() + " for " + extraArgs.length + " extra argument(s)");
		}
		Object[] callArgs = new Object[extraArgs.length + 1];
		callArgs[0] = args[0];
		System.arraycopy(extraArgs, 0, callArgs, 1, extraArgs.length);
		try {
			targetMethod.invoke(target, callArgs);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		return null;
	}

	/** Finds the overload that takes the event (the most specific) and then the extra arguments. */
	private Method findMethod(Class eventType) {
		Method best = null;
		Method[] methods = target.getClass().getMethods();
		for (int i = 0; i < methods.length; i++) {
			Class[] params = methods[i].getParameterTypes();
			if (!methods[i].getName().equals(method) || params.length != extraArgs.length + 1
					|| !params[0].isAssignableFrom(eventType) || !acceptsExtraArgs(params)) {
				continue;
			}
			if (best == null || best.getParameterTypes()[0].isAssignableFrom(params[0])) {
				best = methods[i];
			}
		}
		if (best != null && !Modifier.isPublic(best.getDeclaringClass().getModifiers())) {
			best.setAccessible(true);
		}
		return best;
	}

	private boolean acceptsExtraArgs(Class[] params) {
		for (int i = 0; i < extraArgs.length; i++) {
			Class type = params[i + 1];
			if (extraArgs[i] == null ? type.isPrimitive() : !type.isInstance(extraArgs[i])) {
				return false;
			}
		}
		return true;
	}
}

package esac.archive.absi.interfaces.cl.uiskeleton.helper;

import java.lang.reflect.Method;

public abstract class AbstractVisitor {

	/**
	 * Calls the method 'visit' from the current class using dynamic dispatch
	 * using the argument's class.
	 * This implementation allows to dispatch on the method visit of the object
	 * argument.
	 * @param e Any object.
	 */
	public Object visit(Object e) throws Exception {
		return this.visit(e, "visit");
	}
        
	public Object visit(Object e, String methodName) throws Exception {
		Method m = getClass().getMethod(methodName, new Class[] {e.getClass()});
		return m.invoke(this, new Object[]{e});
	}
        
        public void voidVisit(Object e) throws Exception {
		Method m = getClass().getMethod("visit", new Class[] {e.getClass()});
		m.invoke(this, new Object[]{e});
	}
}

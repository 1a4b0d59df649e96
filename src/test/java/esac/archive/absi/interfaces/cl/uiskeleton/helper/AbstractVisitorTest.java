/*
 * Checks that a visitor subclass's overloaded visit methods are chosen by the argument's runtime
 * class rather than its static type, for a plain call, a call naming the method and a call whose
 * result is dropped.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.helper;

import static org.junit.Assert.*;

import org.junit.Test;

public class AbstractVisitorTest {

	/**
	 * Stores each visit result in last, so the effect of voidVisit can still be checked.
	 */
	public static class Printer extends AbstractVisitor {
		public String last;

		public Object visit(String s) {
			return last = "text " + s;
		}

		public Object visit(Integer i) {
			return last = "number " + i;
		}

		public Object shout(String s) {
			return s.toUpperCase();
		}
	}

	/** Job 29: visit, a named method and voidVisit dispatch on the argument's own class. */
	@Test
	public void dispatchesOnTheArgumentsClass() throws Exception {
		Printer p = new Printer();
		assertEquals("text a", p.visit((Object) "a"));
		assertEquals("number 7", p.visit((Object) Integer.valueOf(7)));
		assertEquals("HI", p.visit("hi", "shout"));
		p.voidVisit(Integer.valueOf(3));
		assertEquals("number 3", p.last);
		try {
			// Double has no visit overload, so the lookup fails with NoSuchMethodException.
			p.visit(Double.valueOf(1));
			fail();
		} catch (NoSuchMethodException expected) {
		}
	}
}

/*
 * Checks how unit names and symbols become AngleUnit values and Angle objects. show reads Angle's
 * private value and unit by reflection, so results can be compared as text.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.helper;

import static esac.archive.absi.interfaces.cl.uiskeleton.helper.AbstractQueryBeanGeometryFactory.*;
import static esac.archive.absi.modules.common.querybean.geometry.AngleUnit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Field;

import org.junit.Test;

import esac.archive.absi.modules.common.querybean.geometry.Angle;
import esac.archive.absi.modules.common.querybean.geometry.AngleUnit;

public class AbstractQueryBeanGeometryFactoryTest {

	/**
	 * For example 2.5 in arcseconds gives "2.5 ARCSECONDS".
	 */
	static String show(Angle a) throws Exception {
		Field v = Angle.class.getDeclaredField("value"), u = Angle.class.getDeclaredField("unit");
		v.setAccessible(true);
		u.setAccessible(true);
		return v.get(a) + " " + u.get(a);
	}

	/** Unit names to units, degrees by default, and no angle without a unit. */
	@Test
	public void createsAnglesInNamedUnits() throws Exception {
		// Names match whatever their case; an unknown name such as "furlongs" gives degrees.
		assertEquals(ARCMINUTES, createRadiusUnit("ArcMinutes"));
		assertEquals(ARCSECONDS, createRadiusUnit("arcseconds"));
		assertEquals(DEGREES, createRadiusUnit("degrees"));
		assertEquals(DEGREES, createRadiusUnit("furlongs"));
		assertEquals("2.5 ARCSECONDS", show(createAngleObject(2.5, "arcseconds")));
		// A blank name or a null unit gives no angle.
		assertNull(createAngleObject(2.5, " "));
		assertNull(createAngleObject(2.5, (AngleUnit) null));
		// The int 3 is kept as 3.0.
		assertEquals("3.0 ARCMINUTES", show(createAngleObject(3, ARCMINUTES)));
	}

	/** Default angles: the given default when no value, unit symbols, arcminutes otherwise. */
	@Test
	public void createsDefaultAngles() throws Exception {
		Angle def = new Angle(1, DEGREES);
		// With no value, or a blank one, the default angle itself is returned.
		assertSame(def, createDefaultAngleObject(null, "d", def));
		assertSame(def, createDefaultAngleObject(" ", "d", def));
		assertEquals("5.0 DEGREES", show(createDefaultAngleObject("5", "d", def)));
		// "m" or "'" means arcminutes, "s" or "''" arcseconds, "d" degrees; a null or unknown
		// symbol such as "dd" falls back to arcminutes.
		assertEquals("5.0 ARCMINUTES", show(createDefaultAngleObject("5", "m", def)));
		assertEquals("5.0 ARCMINUTES", show(createDefaultAngleObject("5", "'", def)));
		assertEquals("5.0 ARCSECONDS", show(createDefaultAngleObject("5", "s", def)));
		assertEquals("0.5 ARCSECONDS", show(createDefaultAngleObject("0.5", "''", def)));
		assertEquals("5.0 ARCMINUTES", show(createDefaultAngleObject("5", null, def)));
		assertEquals("5.0 ARCMINUTES", show(createDefaultAngleObject("5", "dd", def)));
	}
}

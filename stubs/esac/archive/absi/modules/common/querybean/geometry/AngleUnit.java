/*
 * Stand-in for the archive's common query bean geometry module, which is not available here: the
 * units an angle is given in, each named by its lower-case name ("degrees", "arcminutes",
 * "arcseconds").
 */
package esac.archive.absi.modules.common.querybean.geometry;

import java.util.Locale;

public enum AngleUnit {
	DEGREES, ARCMINUTES, ARCSECONDS;

	/** @return the unit's name, e.g. "arcminutes" */
	public String getName() {
		return name().toLowerCase(Locale.ROOT);
	}
}

/*
 * Stand-in for the archive's common query bean geometry module, which is not available here: an
 * angle, as a value in a unit.
 */
package esac.archive.absi.modules.common.querybean.geometry;

public class Angle {

	private final double value;
	private final AngleUnit unit;

	/**
	 * @param value the size of the angle in unit
	 * @param unit the unit of value
	 */
	public Angle(double value, AngleUnit unit) {
		this.value = value;
		this.unit = unit;
	}
}

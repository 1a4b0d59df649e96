/*
 * Builds Angle values from a numeric radius and a unit given either as an AngleUnit or as text.
 * The first two methods return null when the unit is empty, and createDefaultAngleObject returns
 * the supplied default when no angle value is present. Unit names are matched ignoring case and
 * fall back to degrees, while the short unit symbols fall back to arcminutes.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.helper;

import esac.archive.absi.modules.common.querybean.geometry.Angle;
import esac.archive.absi.modules.common.querybean.geometry.AngleUnit;

/**
 * Contains convenience methods to create Angle instances.
 */
public class AbstractQueryBeanGeometryFactory {

    /**
     * Returns null instead of an Angle whenever Utils.isEmpty reports the unit as empty.
     */
    public static Angle createAngleObject(double radiusDouble, AngleUnit radiusUnit) {
        if (Utils.isEmpty(radiusUnit)) {
            return null;
        } else {
            return new Angle(radiusDouble, radiusUnit);
        }
    }

    public static Angle createAngleObject(double radiusDouble, String radiusUnit) {
        if (Utils.isEmpty(radiusUnit)) {
            return null;
        } else {
            return new Angle(radiusDouble,createRadiusUnit(radiusUnit));
        }
    }

    /**
     * Text matching neither unit name, including null, which equalsIgnoreCase never matches,
     * yields DEGREES.
     */
    public static AngleUnit createRadiusUnit(String radiusUnit) {
        if (AngleUnit.ARCMINUTES.getName().equalsIgnoreCase(radiusUnit))
            return AngleUnit.ARCMINUTES;
        if (AngleUnit.ARCSECONDS.getName().equalsIgnoreCase(radiusUnit))
            return AngleUnit.ARCSECONDS;
        return AngleUnit.DEGREES;
    }

    public static Angle createDefaultAngleObject(Object defaultAngleS, Object defaultUnitS, Angle def) {
        if (Utils.isEmpty(defaultAngleS)) {
            return def;
        }

        // Unit symbols: "m" or "'" for arcminutes, "s" or "''" for arcseconds, "d" for degrees;
        // anything else falls back to arcminutes.
        AngleUnit finalUnit = AngleUnit.ARCMINUTES;

        if (defaultUnitS != null) {
            if (Utils.fitsPattern("^(m|\\')$", defaultUnitS.toString())) {
                finalUnit = AngleUnit.ARCMINUTES;
            } else if (Utils.fitsPattern("^(s|\\'{2})$", defaultUnitS.toString())) {
                finalUnit = AngleUnit.ARCSECONDS;
            } else if (Utils.fitsPattern("^d$", defaultUnitS.toString())) {
                finalUnit = AngleUnit.DEGREES;
            }
        }
        
        // The angle must be a String holding a number: another type throws ClassCastException, and
        // unparsable text throws NumberFormatException.
        return new Angle(new Double((String) defaultAngleS), finalUnit);
    }
}

/*
 * Static helpers that each build a FormField from an Attribute and a LiteralType, optionally with
 * a ComparisonType and a redundancy flag, and store it in a caller-supplied raw HashMap under the
 * given name.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.model;

import esac.archive.absi.interfaces.common.umlmodel.Attribute;
import esac.archive.absi.modules.common.querybean.ComparisonType;
import esac.archive.absi.modules.common.querybean.LiteralType;

import java.util.HashMap;

/**
 * Puts FormFields wrapping umlmodel Attributes into a map keyed by attribute name.
 */
public class ModelUtils {

	/**
	 * HashMap.put replaces any entry already stored under the same name.
	 */
	public static void addAttr(String name, Attribute attr, LiteralType type, ComparisonType comp, HashMap map) {
		map.put(name, new FormField(type, attr, comp));
	}
	public static void addAttr(String name, Attribute attr, LiteralType type, HashMap map) {
		map.put(name, new FormField(type, attr));
	}

	/**
	 * The redundancy flag is boxed into a Boolean before it reaches the FormField constructor.
	 */
	public static void addAttr(String name, Attribute attr, LiteralType type, boolean redundant, HashMap map) {
		map.put(name, new FormField(type, attr, new Boolean(redundant)));
	}

	public static void addAttr(String name, Attribute attr, LiteralType type, ComparisonType comp, boolean redundant, HashMap map) {
		map.put(name, new FormField(type, attr, comp, new Boolean(redundant)));
	}
}

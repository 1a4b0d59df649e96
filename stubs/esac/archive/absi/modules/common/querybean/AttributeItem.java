/*
 * Stand-in for the archive's common query bean module, which is not available here: an entity
 * attribute used in a query, both as a selected item and as a scalar to group or order by. Two
 * items are equal when their attributes are; the item renders as the attribute's complete name.
 */
package esac.archive.absi.modules.common.querybean;

import esac.archive.absi.interfaces.common.entitymodel.Attribute;
import esac.archive.absi.interfaces.common.entitymodel.LiteralType;

import java.util.Objects;

public class AttributeItem implements SelectionItem, ScalarItem {

	private final Attribute attribute;

	/** @param attribute the attribute the item stands for */
	public AttributeItem(Attribute attribute) {
		this.attribute = attribute;
	}

	/** @return the attribute */
	public Attribute getAttribute() {
		return attribute;
	}

	/** @return the literal type of the attribute, or null without an attribute */
	public LiteralType getLiteralType() {
		return attribute == null ? null : attribute.getLiteralType();
	}

	@Override public boolean equals(Object o) {
		return o instanceof AttributeItem && Objects.equals(attribute, ((AttributeItem) o).attribute);
	}

	@Override public int hashCode() {
		return Objects.hashCode(attribute);
	}

	@Override public String toString() {
		return attribute == null ? "null" : attribute.getCompleteName();
	}
}

/*
 * Stand-in for the archive's common entity model module, which is not available here: an
 * attribute of an entity, named by its entity's name and its own, with the literal type of its
 * values. Two attributes are equal when their complete names ("entity.name") are.
 */
package esac.archive.absi.interfaces.common.entitymodel;

import java.util.Objects;

public class Attribute {

	private final String entityName;
	private final String name;
	private final LiteralType literalType;

	/**
	 * @param entityName the name of the entity the attribute belongs to
	 * @param name the attribute's own name
	 * @param literalType the kind of literal its values are
	 */
	public Attribute(String entityName, String name, LiteralType literalType) {
		this.entityName = entityName;
		this.name = name;
		this.literalType = literalType;
	}

	/** @return the kind of literal the attribute's values are */
	public LiteralType getLiteralType() {
		return literalType;
	}

	/** @return "entity.name", or the bare name when there is no entity */
	public String getCompleteName() {
		return entityName == null ? name : entityName + "." + name;
	}

	@Override public boolean equals(Object o) {
		return o instanceof Attribute && Objects.equals(getCompleteName(), ((Attribute) o).getCompleteName());
	}

	@Override public int hashCode() {
		return Objects.hashCode(getCompleteName());
	}
}

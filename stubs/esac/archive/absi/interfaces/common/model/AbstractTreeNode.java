/*
 * Stand-in for the archive's common model module, which is not available here: a serializable
 * tree node holding named attributes, an optional tag name and values map, and its children in
 * the order they were added.
 */
package esac.archive.absi.interfaces.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractTreeNode implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Map<String, Object> attributes = new HashMap<String, Object>();
	private final List<AbstractTreeNode> children = new ArrayList<AbstractTreeNode>();
	private String tagName;
	private Map values;

	/** Creates a node with no parent. */
	public AbstractTreeNode() {
	}

	/**
	 * Creates a node and adds it to the children of parent, when there is one.
	 * @param parent the parent node, or null
	 */
	public AbstractTreeNode(AbstractTreeNode parent) {
		if (parent != null)
			parent.addChild(this);
	}

	/** Sets (or, with a null value, removes) the named attribute. */
	public void setAttribute(String name, Object value) {
		if (value == null)
			attributes.remove(name);
		else
			attributes.put(name, value);
	}

	/** @return the named attribute, or null */
	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	/** Appends child to this node's children. */
	public void addChild(AbstractTreeNode child) {
		children.add(child);
	}

	/** @return the children, an empty list when there are none */
	public List<AbstractTreeNode> getChildren() {
		return children;
	}

	/** @return whether the node has any child */
	public boolean hasChildren() {
		return !children.isEmpty();
	}

	/** @return the node's tag name */
	public String getTagName() {
		return tagName;
	}

	/** Sets the node's tag name. */
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	/** @return the node's values */
	public Map getValues() {
		return values;
	}

	/** Sets the node's values. */
	public void setValues(Map values) {
		this.values = values;
	}
}

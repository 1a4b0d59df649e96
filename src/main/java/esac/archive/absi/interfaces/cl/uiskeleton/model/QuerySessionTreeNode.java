package esac.archive.absi.interfaces.cl.uiskeleton.model;

import esac.archive.absi.interfaces.common.model.AbstractTreeNode;

import java.util.Map;

/**
 * Tree node holding a tag name and a map of query session values.
 */
public class QuerySessionTreeNode
    extends AbstractTreeNode {

    private static final long serialVersionUID = -6627132635793719394L;

    /**
     * Constructor with tag name and values.
     *
     * @param tagName
     * @param sessionQueryMap
     */
    public QuerySessionTreeNode (final String tagName, final Map sessionQueryMap) {
        super();
        this.setTagName(tagName);
        this.setValues(sessionQueryMap);
    }

    /**
     * Default constructor
     */
    public QuerySessionTreeNode () {
        super();
    }


    /*
     * (non-Javadoc)
     *
     * @see esac.archive.absi.interfaces.common.model.AbstractTreeNode#getTagName()
     */
    @Override public String getTagName () {
        return getAttribute("tagName") == null ? null : getAttribute("tagName").toString();
    }


    /*
     * (non-Javadoc)
     *
     * @see esac.archive.absi.interfaces.common.model.AbstractTreeNode#setTagName(java.lang.String)
     */
    @Override public void setTagName (final String tagName) {
        setAttribute("tagName", tagName);
    }


    /*
     * (non-Javadoc)
     *
     * @see esac.archive.absi.interfaces.common.model.AbstractTreeNode#getValues()
     */
    @Override public Map getValues () {
        return (Map) (getAttribute("valuesMap") == null ? null : getAttribute("valuesMap"));
    }


    /*
     * (non-Javadoc)
     *
     * @see esac.archive.absi.interfaces.common.model.AbstractTreeNode#setValues(java.util.Map)
     */
    @Override public void setValues (final Map newValues) {
        setAttribute("valuesMap", newValues);
    }
    
}

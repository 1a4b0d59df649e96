/*
 * Base for search-form models that map attribute names to FormField descriptors and read or write
 * their values through the presentation view. Subclasses fill the map in createFilterMap, which
 * the constructor calls, so subclass field initialisers run only after it. A model and its
 * children serialize into a QuerySessionTreeNode tree, one node per model tagged with its class
 * name, and updateFromSession walks that tree back, finding each model's node by tag. Fields
 * flagged for conversion pass through LiteralItem, so they are saved as strings and parsed back on
 * restore.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.model;

import com.jgoodies.binding.beans.PropertyNotFoundException;

import esac.archive.absi.interfaces.cl.uiskeleton.helper.AbstractQueryBeanFactory;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.Utils;
import esac.archive.absi.modules.common.querybean.Condition;
import esac.archive.absi.modules.common.querybean.LiteralItem;
import esac.archive.absi.modules.common.querybean.exceptions.InvalidLiteralItemException;

import java.text.ParseException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public abstract class AbstractSearchModel extends AbstractModel {

    private static final long serialVersionUID = -6093753920065238481L;
    public static final String FILTER_MAP = "filterMap";
    public static final String CHILDREN = "children";
    private Map<String, FormField> filterMap;//maps each attribute name to its FormField
    /**
     * Child models keyed by name; each one serializes under this model's session node and is
     * restored from inside that node.
     */
    private Map<String, AbstractSearchModel> children;
	protected AbstractSearchModel()
	{
		createFilterMap();
	}
	
	public abstract void createFilterMap();
    
    public abstract void reset();
    
	/**
	 * The factory builds the condition from the filter map and the values currently held by the
	 * view.
	 */
	public Condition createAssociatedCondition() throws InvalidLiteralItemException, ParseException
	{
	    return AbstractQueryBeanFactory.createConditionAssociatedToFilterMap(getPmView(), getFilterMap());
	}
	
	public boolean isInstrumentRedundant()
	{
	    return AbstractQueryBeanFactory.isInstrumentRedundant(getPmView(), getFilterMap());
	}

	public Map<String, FormField> getFilterMap()
	{
		return filterMap;
	}

	public void setFilterMap(Map<String, FormField> filterMap)
	{
        Map<String, FormField> old = getFilterMap();
		this.filterMap = filterMap;
        firePropertyChange(FILTER_MAP, old, filterMap);
	}
	
	
	public Map<String, AbstractSearchModel> getChildren() {
		return children;
	}
	public void setChildren(Map<String, AbstractSearchModel> children) {
        Map<String, AbstractSearchModel> old = getChildren();
		this.children = children;
		firePropertyChange(CHILDREN, old, children);
	}

	/**
	 * Tag that identifies this model's node in the session tree; two models of the same class get
	 * the same tag, so a search returns whichever node it reaches first.
	 */
	protected String getSessionTagName(){
		return getClass().getName();
	}
    
	/**
	 * Appends a node holding this model's values under sessionNode, creating a fresh root when it
	 * is null, then recurses so each child appends beneath that new node; e.g. model A with child
	 * B gives root -> A -> B, and the root is returned.
	 */
	public QuerySessionTreeNode createAssociatedSessionQuery(QuerySessionTreeNode sessionNode) throws Exception {
		
		if(sessionNode==null)
			sessionNode = new QuerySessionTreeNode();
		
		QuerySessionTreeNode childNode = new QuerySessionTreeNode(this.getSessionTagName(), createValuesMap());
		sessionNode.addChild(childNode);
		
		Map<String, AbstractSearchModel> child = null;
		if( (child = getChildren())!=null && !child.isEmpty() ){
			for (Iterator<Map.Entry<String, AbstractSearchModel>> iterator = child.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry<String, AbstractSearchModel> entry = iterator.next();
				entry.getValue().createAssociatedSessionQuery(childNode);
			}
		}
		
		
		return sessionNode;
	}
	
	

	/**
	 * Loads values from the first node tagged for this model anywhere under treeNode, then hands
	 * that node to each child so children search only inside it; if no node is found, children are
	 * skipped as well.
	 */
	public void updateFromSession(QuerySessionTreeNode treeNode) throws Exception{
		
		QuerySessionTreeNode associatedSessionNode = null;
		if( (associatedSessionNode = getSessionNode(treeNode))!=null ){
			updateModel(associatedSessionNode.getValues());
		}
		
		Map<String, AbstractSearchModel> child = null;
		if( associatedSessionNode!=null && (child = getChildren())!=null && !child.isEmpty() ){
			for (Iterator<Map.Entry<String, AbstractSearchModel>> iterator = child.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry<String, AbstractSearchModel> entry = iterator.next();
				entry.getValue().updateFromSession(associatedSessionNode);
			}
		}
	}

	/**
	 * Restores one field only; it returns quietly unless the session node exists, its values
	 * contain fieldName and the filter map knows fieldName.
	 */
	protected void updateFieldFromSession(QuerySessionTreeNode treeNode, String fieldName) throws Exception {
		
		QuerySessionTreeNode associatedSessionNode = getSessionNode(treeNode);
		
		if (associatedSessionNode == null ||
			this.filterMap == null ||
			this.filterMap.isEmpty() ||
			associatedSessionNode.getValues() == null ||
			!associatedSessionNode.getValues().containsKey(fieldName) ||
			!(this.filterMap.containsKey(fieldName))) return;
		
		this.updateAttribute(this.filterMap.get(fieldName), fieldName, associatedSessionNode.getValues().get(fieldName));

	}
	
	/**
	 * Depth-first search: treeNode itself if its tag matches, otherwise the first match among
	 * descendants in child order, or null.
	 */
	private QuerySessionTreeNode getSessionNode(QuerySessionTreeNode treeNode){
		if( getSessionTagName().equals(treeNode.getTagName()) )
			return treeNode;

		if( treeNode.getChildren()!=null && !treeNode.getChildren().isEmpty() ){
			for (Iterator iterator = treeNode.getChildren().iterator(); iterator.hasNext();) {
				QuerySessionTreeNode childNode = (QuerySessionTreeNode) iterator.next();
				childNode = getSessionNode(childNode);
				if(childNode!=null){
					return childNode;
				}
			}
		}
		return null;
	}
	
    /**
     * Snapshot of the view values keyed by attribute name, sorted by the TreeMap; values that are
     * null, the string All, or text Utils.isEmpty reports as empty are left out, so restoring that
     * map leaves those fields untouched.
     */
    protected Map createValuesMap() throws Exception{
    	
    	Map valuesMap = new TreeMap();
    	if(filterMap == null || filterMap.isEmpty())
    		return valuesMap;
    	
    	for (Iterator iterator = filterMap.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry   entry = (Map.Entry) iterator.next();
			FormField formField = (FormField) entry.getValue();
			
			String attributeName = (String) entry.getKey();
			Object value = getPmView().getValue(attributeName);
			
			if (value == null || "All".equals(value) || Utils.isEmpty(value.toString())) continue;
			
			// Converted fields are stored as LiteralItem's string form, which updateAttribute
			// later parses back using the same field type.
			if (formField != null && formField.convertBeforeSerializing()) { 
				LiteralItem literalItem = new LiteralItem(value, formField.getFieldType());
				valuesMap.put(attributeName, literalItem.getValueAsString());
			} else {
				valuesMap.put(attributeName, value);
			}
		}
		
		return valuesMap;
    }

	/**
	 * Writes each entry whose key the filter map knows into the view; unknown keys are skipped,
	 * and a PropertyNotFoundException on one entry is caught so the remaining entries still load.
	 */
	public void updateModel(Map newModelMap) throws Exception{
		
		if (filterMap == null || filterMap.isEmpty() || 
			newModelMap == null || newModelMap.isEmpty()
			) return;

		for (Iterator iterator = newModelMap.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry  entry = (Map.Entry) iterator.next();
			
			try {
			
                if (!filterMap.containsKey(entry.getKey()) )
                    continue;
                
                updateAttribute(filterMap.get((String)entry.getKey()), (String)entry.getKey(), entry.getValue());
			
			} catch (PropertyNotFoundException e) {
			}
		}
	}
	
	/**
	 * For conversion fields the saved value is turned to a string and rebuilt as a LiteralItem of
	 * the field type, giving back the typed value; any other value goes to the view unchanged.
	 */
	private void updateAttribute(Object inputFormField, String fieldName, Object newFieldValue) throws Exception {
        FormField formField = null;
        
        if (inputFormField != null && inputFormField instanceof FormField &&
            (formField = (FormField)inputFormField).convertBeforeSerializing() ){
            
            
            Object convertedValue = new LiteralItem(newFieldValue==null?null:newFieldValue.toString(), formField.getFieldType()).getValue();
            getPmView().setValue(fieldName, convertedValue);
        
        } else {
            
            getPmView().setValue(fieldName, newFieldValue);
        }
	}
}

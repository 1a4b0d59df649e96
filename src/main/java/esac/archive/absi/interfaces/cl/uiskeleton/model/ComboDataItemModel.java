/*
 * Describes where one combo box gets its data: the item to select, an optional condition and
 * ordering, how each value is rendered and a comparator. getQueryBeanAssociated hands the
 * selection, constraint and order to the factory to build the query; within this class the key and
 * comparator are only stored.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.model;

import esac.archive.absi.interfaces.cl.uiskeleton.helper.AbstractQueryBeanFactory;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.Utils;
import esac.archive.absi.interfaces.common.entitymodel.Attribute;
import esac.archive.absi.modules.common.querybean.AttributeItem;
import esac.archive.absi.modules.common.querybean.Condition;
import esac.archive.absi.modules.common.querybean.OrderBy;
import esac.archive.absi.modules.common.querybean.QueryBean;
import esac.archive.absi.modules.common.querybean.SelectionItem;

import java.util.Comparator;
import java.util.Date;

public class ComboDataItemModel {

    private String key;
    private SelectionItem selectionItem;
    private Condition constraint;
    private OrderBy orderBy;
    private IComboRenderer renderer;
    private Comparator comparator;
    
    

    public ComboDataItemModel(String key,
                              SelectionItem selectionItem,
                              Condition constraint,
                              OrderBy orderBy,
                              IComboRenderer renderer,
                              Comparator comparator) {
        setKey(key);
        setSelectionItem(selectionItem);
        setConstraint(constraint);
        setOrderBy(orderBy);
        // A null renderer is replaced by the default one, so getRenderer returns non-null unless
        // setRenderer(null) is called later.
        setRenderer(renderer==null?new DefaultComboRenderer():renderer);
        setComparator(comparator);
    }

    /**
     * Keyed by the attribute's complete name, with no constraint, ordering or comparator, and the
     * default renderer.
     */
    public ComboDataItemModel(Attribute attribute) {
        this(attribute.getCompleteName(), new AttributeItem(attribute), null, null, null, null);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Condition getConstraint() {
        return constraint;
    }

    public void setConstraint(Condition constraint) {
        this.constraint = constraint;
    }

    public SelectionItem getSelectionItem() {
        return selectionItem;
    }

    public void setSelectionItem(SelectionItem selectionItem) {
        this.selectionItem = selectionItem;
    }

    public OrderBy getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(OrderBy orderBy) {
        this.orderBy = orderBy;
    }

    public IComboRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(IComboRenderer renderer) {
        this.renderer = renderer;
    }

    public Comparator getComparator() {
        return comparator;
    }

    public void setComparator(Comparator comparator) {
        this.comparator = comparator;
    }
    
    public QueryBean getQueryBeanAssociated () {
        
        return AbstractQueryBeanFactory.createQueryBeanToGetDataCombo(selectionItem, constraint, orderBy);
    }
    
    public interface IComboRenderer{
        
        String getRenderedValue(Object value);
    }
    
    /**
     * Inner, non-static class, so each instance belongs to an enclosing ComboDataItemModel.
     */
    public class DefaultComboRenderer implements IComboRenderer 
    {
        /**
         * Dates are formatted through Utils.formatDate and everything else through toString; a
         * null value fails the instanceof test and then throws NullPointerException on toString.
         */
        public String getRenderedValue(Object value) 
        {
            if (value instanceof Date) 
                return Utils.formatDate((Date)value);
            
            return value.toString();
        }
    }
}

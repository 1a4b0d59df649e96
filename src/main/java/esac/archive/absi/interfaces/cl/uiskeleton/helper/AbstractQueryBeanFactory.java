/*
 * Turns form field values into query-bean conditions, and builds the small queries that fill value
 * combos. createAssociatedFieldFormCondition parses one field's value into one subcondition per
 * "||"-separated part and ORs them together. createConditionAssociatedToFilterMap reads each
 * mapped field's value from the view and ANDs the per-field results. Both combine their parts
 * through convertConditionListToCondition, which drops nulls and collapses a single operand. The
 * class keeps no state apart from the LIKE pattern constant.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.helper;

import esac.archive.absi.interfaces.cl.uiskeleton.model.FormField;
import esac.archive.absi.interfaces.cl.uiskeleton.model.PresentationModelView;
import esac.archive.absi.interfaces.common.entitymodel.Attribute;
import esac.archive.absi.interfaces.common.entitymodel.LiteralType;
import esac.archive.absi.modules.common.querybean.AttributeItem;
import esac.archive.absi.modules.common.querybean.Between;
import esac.archive.absi.modules.common.querybean.Comparison;
import esac.archive.absi.modules.common.querybean.Condition;
import esac.archive.absi.modules.common.querybean.Conjunction;
import esac.archive.absi.modules.common.querybean.Disjunction;
import esac.archive.absi.modules.common.querybean.Like;
import esac.archive.absi.modules.common.querybean.LiteralItem;
import esac.archive.absi.modules.common.querybean.OrderBy;
import esac.archive.absi.modules.common.querybean.QueryBean;
import esac.archive.absi.modules.common.querybean.ScalarItem;
import esac.archive.absi.modules.common.querybean.SelectionItem;
import esac.archive.absi.modules.common.querybean.exceptions.InvalidLiteralItemException;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Provide some helper functions.
 */
public class AbstractQueryBeanFactory {
    
    /**
     * MessageFormat puts the value between wildcard markers, so "abc" becomes "%abc%" and matches
     * anywhere in the column.
     */
    private static final String PATTERN_LIKE = "%{0}%";
    
    public static Condition createAssociatedFieldFormCondition(Object value, FormField formField)
        throws InvalidLiteralItemException, ParseException {

        // A null result means the field sets no constraint, and the combining methods skip nulls.
        // This covers no value, the "All" choice, text that Utils.isEmpty treats as empty, and a
        // field with no associated item.
        if (value == null || "All".equals(value) || Utils.isEmpty(value.toString()) || !formField.hasAssociatedItem())
            return null;

        List<Condition> subconditions = new ArrayList<Condition>();
        Attribute attribute = formField.getAssociatedItem().getAttribute();

        // Values that are not strings are used as they are, with no parsing. They give one
        // comparison that uses the field's implicit operator, or EQ when the field has none.
        if (!(value instanceof String)) {

            Comparison.Type operator = (formField.getImplicitOperator() == null) ? Comparison.Type.EQ: formField.getImplicitOperator();
            subconditions.add(new Comparison(operator, new AttributeItem(attribute), new LiteralItem(value, formField.getFieldType())));

        } else {

            final String fieldValue = value.toString();
            Boolean doLike = new Boolean(LiteralType.STRING.equals(formField.getFieldType()));

            // Each "||" marks one alternative, so "a || 3..5" gives the parts "a " and " 3..5".
            // Each part is trimmed and becomes one subcondition.
            final String[] unitFilterValues = fieldValue.split("\\|\\|");

            for (int i=0; i < unitFilterValues.length; i++) {

                // Empty parts are skipped, so "a||||b" still gives only two subconditions.
                if (!Utils.isEmpty(unitFilterValues[i])) {

                    final String unit = unitFilterValues[i].trim();
                    String[] fieldSubComponents = null;
                    String[] range = null;
                    Condition subCondition = null;
                
                    // The assignment always runs because it is the left operand of the &&. The
                    // plain-text branch is taken only when no operator was parsed and the field
                    // has no implicit operator.
                    if (
                        (fieldSubComponents = Utils.parseComparatorField(unit)) == null
                        && formField.getImplicitOperator() == null
                       ) {

                        // "3..5" splits into ["3", "5"] and gives Between(3, 5). Only the first
                        // two pieces are used, so "1..2..3" becomes Between(1, 2).
                        if ((range = unit.split("\\.\\.")).length > 1) { // BETWEEN CASE
                            subCondition = new Between(new AttributeItem(attribute), new LiteralItem(range[0].trim(), formField.getFieldType()), new LiteralItem(range[1].trim(), formField.getFieldType()));
                        } else {
                            // STRING fields match by substring, so "abc" becomes LIKE "%abc%".
                            // Other types need an exact EQ match on the literal parsed with the
                            // field's type.
                            if (Boolean.TRUE.equals(doLike)) {
                                subCondition = new Like(new AttributeItem(attribute), new LiteralItem(MessageFormat.format(AbstractQueryBeanFactory.PATTERN_LIKE, unit), LiteralType.STRING));
                            } else {
                                subCondition = new Comparison(Comparison.Type.EQ, new AttributeItem(attribute) , new LiteralItem(unit , formField.getFieldType()));
                            }
                        }
                    
                    } else {

                        // An operator typed in the text overrides the implicit one. If the parser
                        // yields [">=", "10"], the result is GE with the literal "10". Otherwise
                        // the whole part is compared using the implicit operator.
                        Comparison.Type operator = (fieldSubComponents == null) ? formField.getImplicitOperator(): getComparisonTypeForString(fieldSubComponents[0].toString());
                        String rightOperand = (fieldSubComponents == null) ? unit : fieldSubComponents[1].toString();
                        subCondition = new Comparison(operator, new AttributeItem(attribute), new LiteralItem(rightOperand, formField.getFieldType()));
                    }

                    subconditions.add(subCondition);
                }
            }
        }

        // The subconditions created for each '||' separated part of the field are OR-ed.
        return convertConditionListToCondition(subconditions, false);
    }

    /**
     * Any text other than these six operators throws IllegalArgumentException. The field parser
     * must therefore only return these forms.
     */
    private static Comparison.Type getComparisonTypeForString(String inputComparison) {

        if (inputComparison.equalsIgnoreCase("="))
            return Comparison.Type.EQ;

        if (inputComparison.equalsIgnoreCase(">"))
            return Comparison.Type.GT;

        if (inputComparison.equalsIgnoreCase(">="))
            return Comparison.Type.GE;

        if (inputComparison.equalsIgnoreCase("<="))
            return Comparison.Type.LE;

        if (inputComparison.equalsIgnoreCase("<"))
            return Comparison.Type.LT;

        if (inputComparison.equalsIgnoreCase("<>"))
            return Comparison.Type.NE;

        throw new IllegalArgumentException("AbstractQueryBeanFactory.getComparisonTypeForString(" + inputComparison + ")");
    }

    /**
     * Nulls are removed first. An empty result gives null, and a single remaining condition is
     * returned without wrapping. Otherwise the conditions are ANDed or ORed, so [c1, null] gives
     * c1 and [c1, c2] gives Conjunction(c1, c2) when doConjunction is true.
     */
    public static Condition convertConditionListToCondition(List conditions, boolean doConjunction) {

        if (conditions == null || conditions.size() == 0)
            return null;

        List operands = new ArrayList();
        for (int i = 0; i < conditions.size(); i++) {
            if (conditions.get(i) != null)
                operands.add((Condition) conditions.get(i));
        }

        if (operands.size() == 0)
            return null;

        if (operands.size() == 1)
            return (Condition) operands.get(0);

        if (doConjunction)
            return new Conjunction(operands);

        return new Disjunction(operands);
    }

    /**
     * Either argument may be null. With both null the result is null, and with one null the other
     * is returned on its own.
     */
    public static Condition convertConditionListToCondition(Condition condition1, Condition condition2, boolean doConjunction) {

        List conditions = new ArrayList();
        conditions.add(condition1);
        conditions.add(condition2);
        return convertConditionListToCondition(conditions, doConjunction);
    }

    /**
     * Selecting and grouping by the same attribute yields each of its values once.
     */
    public static QueryBean createQueryBeanToGetDataCombo(AttributeItem attributeItem) {

        QueryBean query = new QueryBean();
        query.setSelectionItems(Arrays.asList(new SelectionItem[] {attributeItem}));
        query.setGroupByList(Arrays.asList(new ScalarItem[] {attributeItem}));
        return query;
    }

    public static QueryBean createQueryBeanToGetDataCombo(AttributeItem attributeItem, Condition constraint) {

        QueryBean query = createQueryBeanToGetDataCombo(attributeItem);
        if (constraint != null)
            query.setSearchFilter(constraint);
        return query;
    }   

    /**
     * An attribute gets the grouped query and is ordered by itself unless an explicit orderBy is
     * given. Any other selection item is only selected, with no grouping. A non-null orderBy
     * always replaces the ordering.
     */
    public static QueryBean createQueryBeanToGetDataCombo(SelectionItem selectionItem, Condition constraint, OrderBy orderBy) {

        QueryBean query;

        if (selectionItem instanceof AttributeItem) { // Attribute?
            
            query = createQueryBeanToGetDataCombo((AttributeItem ) selectionItem);
            if (orderBy == null)
                query.setOrderByList(Arrays.asList(new OrderBy[] {new OrderBy((ScalarItem) selectionItem)}));
            
        } else { 
            
            query = new QueryBean();
            query.setSelectionItems(Arrays.asList(new SelectionItem[] {selectionItem}));

        }

        if (constraint != null)
            query.setSearchFilter(constraint);
        if (orderBy != null)
            query.setOrderByList(Arrays.asList(new OrderBy[] {orderBy}));

        return query;
    }

    /**
     * Map keys are attribute names looked up in the view, and map values are the FormFields that
     * interpret them. Fields with no effective value add nothing, and the rest are ANDed.
     */
    public static Condition createConditionAssociatedToFilterMap(PresentationModelView pmView, Map filterMap)
        throws InvalidLiteralItemException, ParseException {

        if(filterMap == null || filterMap.isEmpty())
            return null;

        List operands = new ArrayList();
        for (Iterator it = filterMap.entrySet().iterator(); it.hasNext();) {

            Map.Entry entry = (Map.Entry) it.next();
            final String attributeName = (String) entry.getKey();

            Object attributeValue = pmView.getValue(attributeName);
            Condition associatedCondition = createAssociatedFieldFormCondition(attributeValue, (FormField) entry.getValue());
            if (associatedCondition != null)
                operands.add(associatedCondition);
        }

        return convertConditionListToCondition(operands, true);
    }

    /**
     * Returns true at the first field that has an effective value (not null, not "All", not empty)
     * and is flagged isInstrumentNameRedundant. Fields with no value are ignored even when
     * flagged.
     */
    public static boolean isInstrumentRedundant(PresentationModelView pmView, Map filterMap) {

        if(filterMap == null || filterMap.isEmpty())
                return false;

        for (Iterator it = filterMap.entrySet().iterator(); it.hasNext();) {

            Map.Entry entry = (Map.Entry) it.next();
            final String attributeName = (String) entry.getKey();
            Object attributeValue = pmView.getValue(attributeName);

            if (attributeValue != null  && !"All".equals(attributeValue) && !Utils.isEmpty(attributeValue.toString())) {

                if (((FormField) entry.getValue()).isInstrumentNameRedundant())
                    return true;
            }
        }

        return false;
    }
}

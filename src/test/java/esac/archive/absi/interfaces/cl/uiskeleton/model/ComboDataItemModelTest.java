/*
 * Checks the query a combo item model builds to fetch its values, and its default renderer. For an
 * attribute, the query selects it, groups by it and orders by it ascending. A constraint becomes
 * WHERE and a given OrderBy replaces the default one. A selection that is not an AttributeItem
 * gets neither GROUP BY nor ORDER BY.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.model;

import static org.junit.Assert.*;

import esac.archive.absi.interfaces.common.entitymodel.Attribute;
import esac.archive.absi.interfaces.common.entitymodel.LiteralType;
import esac.archive.absi.modules.common.querybean.AttributeItem;
import esac.archive.absi.modules.common.querybean.Comparison;
import esac.archive.absi.modules.common.querybean.LiteralItem;
import esac.archive.absi.modules.common.querybean.OrderBy;
import esac.archive.absi.modules.common.querybean.SelectionItem;

import java.util.GregorianCalendar;

import org.junit.Test;

public class ComboDataItemModelTest {

    /**
     * Shared by both tests; the query text prints it as entity.name.
     */
    private static final Attribute INSTRUMENT = new Attribute("obs", "instrument", LiteralType.STRING);

    /** Job 22: an attribute's combo query groups and orders by it; the default renderer formats dates. */
    @Test
    public void attributeComboQueryAndRenderer() throws Exception {
        ComboDataItemModel item = new ComboDataItemModel(INSTRUMENT);
        assertEquals("SELECT obs.instrument GROUP BY obs.instrument ORDER BY obs.instrument ASC", item.getQueryBeanAssociated().toString());
        ComboDataItemModel.IComboRenderer renderer = item.getRenderer();
        // GregorianCalendar months are 0-based, so 2 is March, rendered day first with a 24-hour
        // clock.
        assertEquals("04/03/2021 05:06:07", renderer.getRenderedValue(new GregorianCalendar(2021, 2, 4, 5, 6, 7).getTime()));
        // Values that are not dates are rendered as their plain string form.
        assertEquals("42", renderer.getRenderedValue(Long.valueOf(42)));
    }

    /** A constraint filters; a given order replaces the default one; other selections are neither grouped nor ordered. */
    @Test
    public void constraintOrderAndOtherSelections() throws Exception {
        Comparison constraint = new Comparison(Comparison.Type.GE, new AttributeItem(new Attribute("obs", "rev", LiteralType.LONG)), new LiteralItem("5", LiteralType.LONG));
        AttributeItem attribute = new AttributeItem(INSTRUMENT);
        // Boolean.FALSE in OrderBy gives DESC instead of the default ASC.
        assertEquals("SELECT obs.instrument WHERE obs.rev >= 5 GROUP BY obs.instrument ORDER BY obs.instrument DESC",
                new ComboDataItemModel("k", attribute, constraint, new OrderBy(attribute, Boolean.FALSE), null, null).getQueryBeanAssociated().toString());
        // An anonymous SelectionItem stands for any selection that is not an attribute.
        SelectionItem count = new SelectionItem() {
            public String toString() { return "COUNT(*)"; }
        };
        // With a null order and a non-attribute selection, no GROUP BY or ORDER BY is added at
        // all.
        assertEquals("SELECT COUNT(*) WHERE obs.rev >= 5", new ComboDataItemModel("k", count, constraint, null, null, null).getQueryBeanAssociated().toString());
    }
}

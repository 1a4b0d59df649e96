/*
 * Checks how search input becomes query conditions: createAssociatedFieldFormCondition turns one
 * value into a condition for one FormField, and a search model joins the conditions of its filled
 * fields with AND. Expected results are compared as the conditions' text.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.helper;

import static org.junit.Assert.*;

import com.jgoodies.validation.ValidationResult;

import esac.archive.absi.interfaces.cl.uiskeleton.model.AbstractSearchModel;
import esac.archive.absi.interfaces.cl.uiskeleton.model.FormField;
import esac.archive.absi.interfaces.cl.uiskeleton.model.PresentationModelView;
import esac.archive.absi.interfaces.common.entitymodel.Attribute;
import esac.archive.absi.interfaces.common.entitymodel.LiteralType;
import esac.archive.absi.modules.common.querybean.Comparison;
import esac.archive.absi.modules.common.querybean.Condition;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class AbstractQueryBeanFactoryTest {

    /**
     * A search model whose four properties match the filter map keys; instrument is marked with
     * Boolean.TRUE and revolution compares with GE by default.
     */
    public static class Form extends AbstractSearchModel {
        private Object target, exposure, instrument, revolution;
        public Object getTarget() { return target; }
        public void setTarget(Object v) { target = v; }
        public Object getExposure() { return exposure; }
        public void setExposure(Object v) { exposure = v; }
        public Object getInstrument() { return instrument; }
        public void setInstrument(Object v) { instrument = v; }
        public Object getRevolution() { return revolution; }
        public void setRevolution(Object v) { revolution = v; }

        public void createFilterMap() {
            // A LinkedHashMap keeps the field order, which the AND-ed strings follow.
            Map<String, FormField> map = new LinkedHashMap<String, FormField>();
            map.put("target", new FormField(new Attribute("obs", "target", LiteralType.STRING)));
            map.put("exposure", new FormField(new Attribute("obs", "exposure", LiteralType.DOUBLE)));
            map.put("instrument", new FormField(new Attribute("obs", "instrument", LiteralType.STRING), Boolean.TRUE));
            map.put("revolution", new FormField(new Attribute("obs", "revolution", LiteralType.LONG), Comparison.Type.GE));
            setFilterMap(map);
        }

        public void reset() { }
    }

    private static final FormField EXPOSURE = new FormField(new Attribute("obs", "exposure", LiteralType.DOUBLE));
    private static final FormField TARGET = new FormField(new Attribute("obs", "target", LiteralType.STRING));

    /**
     * The condition's text, or null when the value gives no condition.
     */
    private static String c(Object value, FormField field) throws Exception {
        Condition condition = AbstractQueryBeanFactory.createAssociatedFieldFormCondition(value, field);
        return condition == null ? null : condition.toString();
    }

    /** Job 20: a search form's fields become one AND-ed condition, skipped fields left out; instrument redundancy. */
    @Test
    public void searchFormToCondition() throws Exception {
        Form form = new Form();
        // The validator always returns an empty result, so validation never blocks the search.
        form.setPmView(new PresentationModelView(form, model -> new ValidationResult()));
        form.setTarget("M31");
        form.setExposure("10..20");
        form.setInstrument("All");
        // "All" leaves instrument out; text on a string field becomes LIKE with wildcards, and
        // "10..20" a BETWEEN on doubles.
        assertEquals("(obs.target LIKE '%M31%' AND obs.exposure BETWEEN 10.0 AND 20.0)", form.createAssociatedCondition().toString());
        assertFalse(form.isInstrumentRedundant());
        form.setTarget("");
        form.setExposure(null);
        form.setRevolution(Long.valueOf(100));
        // Empty and null fields are left out; a single condition has no parentheses, and the Long
        // is compared with the field's GE.
        assertEquals("obs.revolution >= 100", form.createAssociatedCondition().toString());
        assertFalse(form.isInstrumentRedundant());
        form.setInstrument("EPIC");
        assertEquals("(obs.instrument LIKE '%EPIC%' AND obs.revolution >= 100)", form.createAssociatedCondition().toString());
        // The instrument counts as redundant only once it holds a real value.
        assertTrue(form.isInstrumentRedundant());
    }

    /** Operators, ranges, LIKE, "||" alternatives, implicit operator, non-text values and skipped values. */
    @Test
    public void fieldConditions() throws Exception {
        assertEquals("obs.exposure >= 5.0", c(" >= 5", EXPOSURE));
        // "||" splits alternatives joined by OR; the empty one between bars is skipped and a value
        // with no operator means equal.
        assertEquals("(obs.exposure <> 3.0 OR obs.exposure BETWEEN 7.0 AND 9.0 OR obs.exposure = 12.0)", c("<>3 || 7 .. 9 ||  || 12", EXPOSURE));
        // Plain text on a string field becomes LIKE, a leading "=" makes an exact match, and
        // ranges work on text too.
        assertEquals("(obs.target LIKE '%M31%' OR obs.target = 'NGC 224' OR obs.target BETWEEN 'A' AND 'C')", c("M31||= NGC 224||A..C", TARGET));
        FormField below = new FormField(new Attribute("obs", "exposure", LiteralType.DOUBLE), Comparison.Type.LT);
        // The field's LT is used when no operator is typed; a typed ">" overrides it.
        assertEquals("obs.exposure < 5.0", c("5", below));
        assertEquals("obs.exposure > 5.0", c(">5", below));
        // A value that is not text is compared equal.
        assertEquals("obs.exposure = 2.5", c(Double.valueOf(2.5), EXPOSURE));
        assertNull(c("All", TARGET));
        assertNull(c(" ", TARGET));
        assertNull(c(null, TARGET));
        // A FormField with no attribute gives no condition.
        assertNull(c("M31", new FormField()));
    }
}

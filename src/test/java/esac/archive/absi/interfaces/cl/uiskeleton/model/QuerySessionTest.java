/*
 * Checks that a search model and its child models are saved into a query session tree and restored
 * from it. Each model becomes a node tagged with its class name. Its values map holds each filter
 * field by name, with a date written as yyyy-MM-dd HH:mm:ss text. Restoring finds a model's node
 * by that tag and sets only the names in its filter map.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.model;

import static org.junit.Assert.*;

import com.jgoodies.validation.ValidationResult;

import esac.archive.absi.interfaces.common.entitymodel.Attribute;
import esac.archive.absi.interfaces.common.entitymodel.LiteralType;

import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class QuerySessionTest {

    /**
     * A minimal search model with two properties. createFilterMap ties one name to an entity
     * attribute and the other to a bare date type, and these fields decide how each value is saved
     * and parsed.
     */
    public static class Form extends AbstractSearchModel {
        private Object target, date;
        public Object getTarget() { return target; }
        public void setTarget(Object v) { target = v; }
        public Object getDate() { return date; }
        public void setDate(Object v) { date = v; }

        public void createFilterMap() {
            Map<String, FormField> map = new TreeMap<String, FormField>();
            map.put("target", new FormField(new Attribute("obs", "target", LiteralType.STRING)));
            map.put("date", new FormField(LiteralType.DATE));
            setFilterMap(map);
        }

        public void reset() { }
    }

    /**
     * A subclass, so the child's node gets a different tag from its parent's.
     */
    public static class Child extends Form { }

    private static final Date DATE = new GregorianCalendar(2021, 2, 4, 5, 6, 7).getTime();

    /**
     * Attaches a presentation model view whose validator returns an empty ValidationResult, then
     * sets both values.
     */
    private static <T extends Form> T form(T form, Object target, Object date) {
        form.setPmView(new PresentationModelView(form, model -> new ValidationResult()));
        form.setTarget(target);
        form.setDate(date);
        return form;
    }

    /** Job 21: a search model and its child saved into a session tree and restored, the date converted. */
    @Test
    public void saveAndRestoreSession() throws Exception {
        Form parent = form(new Form(), "M31", DATE);
        parent.setChildren(Collections.<String, AbstractSearchModel>singletonMap("c", form(new Child(), "NGC 224", "All")));
        // The returned root holds the parent's node as its first child, and the child model's node
        // is the first child of that one.
        QuerySessionTreeNode root = parent.createAssociatedSessionQuery(null);
        QuerySessionTreeNode saved = (QuerySessionTreeNode) root.getChildren().get(0);
        assertEquals(Form.class.getName(), saved.getTagName());
        // The Date is written as 2021-03-04 05:06:07. The child's date value All is not a Date and
        // is left out of its values.
        assertEquals("{date=2021-03-04 05:06:07, target=M31}", saved.getValues().toString());
        QuerySessionTreeNode savedChild = (QuerySessionTreeNode) saved.getChildren().get(0);
        assertEquals(Child.class.getName(), savedChild.getTagName());
        assertEquals("{target=NGC 224}", savedChild.getValues().toString());

        Form restored = form(new Form(), null, null);
        // restoredChild starts as M33, so the later assertion shows that the session value
        // replaced it.
        Child restoredChild = form(new Child(), "M33", null);
        restored.setChildren(Collections.<String, AbstractSearchModel>singletonMap("c", restoredChild));
        restored.updateFromSession(root);
        assertEquals("M31", restored.getTarget());
        // The saved text parses back to the same Date, which has whole seconds.
        assertEquals(DATE, restored.getDate());
        assertEquals("NGC 224", restoredChild.getTarget());
        // An empty tree leaves current values as they are instead of clearing them.
        restored.updateFromSession(new QuerySessionTreeNode());
        assertEquals("NGC 224", restoredChild.getTarget());
    }

    /** One field restored alone; values of names outside the filter map ignored. */
    @Test
    public void restoreSingleFieldAndIgnoreUnknown() throws Exception {
        Map<String, String> values = new TreeMap<String, String>();
        values.put("target", "M31");
        values.put("date", "2021-03-04 05:06:07");
        values.put("other", "x");
        QuerySessionTreeNode root = new QuerySessionTreeNode();
        // Tagged with Form's class name so the node matches the model being restored.
        root.addChild(new QuerySessionTreeNode(Form.class.getName(), values));
        Form form = form(new Form(), null, null);
        // Restoring only date leaves target null. other is not in the filter map and is ignored
        // without error.
        form.updateFieldFromSession(root, "date");
        form.updateFieldFromSession(root, "other");
        assertEquals(DATE, form.getDate());
        assertNull(form.getTarget());
        form.updateFromSession(root);
        assertEquals("M31", form.getTarget());
    }
}

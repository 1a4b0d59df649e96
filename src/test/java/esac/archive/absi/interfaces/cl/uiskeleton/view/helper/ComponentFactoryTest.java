/*
 * Checks ComponentFactory's bound text, password and date fields, its combo boxes and its
 * reflectively wired buttons, all on the EDT via LoginViewTest.onEdt. The test object is itself
 * the action target: the public go overloads are chosen by their parameters and record "go", "go
 * <arg>" or "key" in calls. items renders each combo entry, so a test can check both the keys and
 * their labels.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view.helper;

import static esac.archive.absi.interfaces.cl.uiskeleton.view.helper.ComponentFactory.*;
import static esac.archive.absi.interfaces.cl.uiskeleton.view.LoginViewTest.onEdt;
import static org.junit.Assert.*;

import com.jgoodies.binding.value.ValueHolder;

import esac.archive.absi.interfaces.cl.uiskeleton.model.ComboDataModel;
import esac.archive.absi.interfaces.cl.uiskeleton.model.TableHeaderModel;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.Test;

public class ComponentFactoryTest {

	/**
	 * Public and ordered, so the sequence shows which overload ran for each button or key.
	 */
	public final List<String> calls = new ArrayList<String>();

	public void go(ActionEvent e) {
		calls.add("go");
	}

	/**
	 * Chosen when a button is created with an argument array; here it records "go x".
	 */
	public void go(ActionEvent e, String arg) {
		calls.add("go " + arg);
	}

	public void go(KeyEvent e) {
		calls.add("key");
	}

	/**
	 * Builds space-separated "key=label" pairs from the renderer's JLabel text, for example "b=Bee
	 * a=Ay".
	 */
	private static String items(JComboBox box) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < box.getItemCount(); i++) {
			Object item = box.getItemAt(i);
			JLabel shown = (JLabel) box.getRenderer().getListCellRendererComponent(new JList(), item, i, false, false);
			s.append(item).append('=').append(shown.getText()).append(' ');
		}
		return s.toString().trim();
	}

	/** Job 28: bound fields, combo boxes with "All" on top, at the bottom, by comparator, rendered. */
	@Test
	public void bindsFieldsAndPlacesAllInCombos() throws Throwable {
		onEdt(() -> {
			ValueHolder text = new ValueHolder("a");
			JTextField field = createTextField(text);
			assertEquals("a", field.getText());
			// Binding works both ways: typing updates the holder, and setting the holder shows in
			// newly created fields.
			field.setText("typed");
			assertEquals("typed", text.getValue());
			text.setValue("set");
			assertEquals("set", createPasswordField(text).getText());
			ValueHolder date = new ValueHolder();
			JFormattedTextField dateField = JGoodiesComponentFactory.createDateField(date);
			// 31 February does not exist, so the value stays null. 2024 is a leap year, so 29/02
			// parses, and in GregorianCalendar month 1 is February.
			dateField.setText("31/02/2024 10:00:00");
			assertNull(date.getValue());
			dateField.setText("29/02/2024 10:00:00");
			assertEquals(new GregorianCalendar(2024, 1, 29, 10, 0).getTime(), date.getValue());

			Map<Object, Object> map = new LinkedHashMap<Object, Object>();
			map.put("b", "Bee");
			map.put("a", "Ay");
			ValueHolder chosen = new ValueHolder();
			// ALL_VALUE_TOP puts "All" first and selects it, then keeps the map's insertion order
			// b, a.
			JComboBox top = createComboBox(new ComboDataModel(map), chosen, ALL_VALUE_TOP);
			assertEquals("All=All b=Bee a=Ay", items(top));
			assertEquals("All", chosen.getValue());
			// Index 2 is "a" because "All" takes index 0.
			top.setSelectedIndex(2);
			assertEquals("a", chosen.getValue());
			assertEquals("b=Bee a=Ay All=All", items(createComboBox(new ComboDataModel(map), new ValueHolder(), ALL_VALUE_BOTTOM)));
			assertEquals("b=Bee a=Ay", items(createComboBox(new ComboDataModel(map), new ValueHolder())));
			// The key and label arrays pair up by index.
			assertEquals("1=one 2=two", items(createComboBox(new Object[] { 1, 2 }, new Object[] { "one", "two" }, new ValueHolder())));
			// In reverse natural order "b" > "a" > "All" > "A", so with ALL_VALUE_COMPARATOR "All"
			// lands between a and A.
			TreeMap<Object, Object> sorted = new TreeMap<Object, Object>(Collections.reverseOrder());
			sorted.putAll(map);
			sorted.put("A", "Big");
			assertEquals("b=Bee a=Ay All=All A=Big",
					items(createComboBox(new ComboDataModel(sorted), new ValueHolder(), ALL_VALUE_COMPARATOR)));
		});
	}

	/** Buttons call their method (with arguments, by Enter alone too); the button header clicks its button. */
	@Test
	public void buttonsCallTheirMethod() throws Throwable {
		onEdt(() -> {
			createBorderButton("Go", null, this, "go").doClick();
			createIconButton(null, "tip", this, "go", new Object[] { "x" }).doClick();
			JButton both = createBorderIconButtonWithKeyAndActionListeners(null, "Go", "tip", this, "go");
			both.doClick();
			// Escape and Space add nothing; only Enter calls go(KeyEvent), giving the one "key".
			for (int key : new int[] { KeyEvent.VK_ESCAPE, KeyEvent.VK_SPACE, KeyEvent.VK_ENTER })
				for (KeyListener l : both.getKeyListeners())
					l.keyPressed(new KeyEvent(both, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
			assertEquals("[go, go x, go, key]", calls.toString());

			JButton header = createBorderButton("Sort", null, this, "go");
			// A header model built from a button renders that same button.
			TableHeaderModel.AbstractCellHeaderRender renderer = new TableHeaderModel(header).getRenderer();
			assertSame(header, renderer.getTableCellRendererComponent(null, null, false, false, -1, 0));
			// Column -1 is ignored, and column 0 clicks the header button, adding one "go".
			renderer.dispatchAction(-1, null);
			renderer.dispatchAction(0, null);
			assertEquals("[go, go x, go, key, go]", calls.toString());
			// A header given only text has no renderer.
			assertNull(new TableHeaderModel("Title").getRenderer());
		});
	}
}

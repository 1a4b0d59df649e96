/*
 * Checks the login form: validation messages, when Sign In is enabled, the UserTO built from the
 * typed values, reset, the Enter key and the hidden Sign Up area. Its static helpers are reused by
 * other view tests. They find components by type, buttons by text and the red error label, and
 * they run code on the event dispatch thread with its failures passed on.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view;

import static org.junit.Assert.*;

import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class LoginViewTest {

	/**
	 * Counts doLoginUser calls made through the anonymous subclass.
	 */
	private int logins;
	private AbstractLoginView view;

	/**
	 * Depth-first search of the whole component tree in child order. A match is still searched
	 * inside, since every Swing component is a Container.
	 */
	static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component k : c.getComponents()) {
			if (type.isInstance(k))
				found.add(type.cast(k));
			if (k instanceof Container)
				found.addAll(find((Container) k, type));
		}
		return found;
	}

	static JButton button(Container c, String text) {
		for (JButton b : find(c, JButton.class))
			if (text.equals(b.getText()))
				return b;
		// Failing with AssertionError turns a missing component into a test failure that names it.
		throw new AssertionError("no button " + text);
	}

	/**
	 * The error label is told apart only by its red foreground.
	 */
	static String error(Container c) {
		for (JLabel l : find(c, JLabel.class))
			if (Color.RED.equals(l.getForeground()))
				return l.getText();
		throw new AssertionError("no error label");
	}

	/**
	 * invokeAndWait wraps anything thrown by the runnable in InvocationTargetException, so
	 * rethrowing the cause lets assertion failures reach JUnit as themselves.
	 */
	public static void onEdt(Runnable r) throws Throwable {
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	private void create(boolean signUp) {
		view = new AbstractLoginView(null, signUp) {
			protected void doLoginUser() {
				logins++;
			}
		};
	}

	private void type(String user, String pwd) {
		// The first text field found is the user name and the second the password, in component
		// order.
		find(view, JTextField.class).get(0).setText(user);
		find(view, JTextField.class).get(1).setText(pwd);
	}

	/** Job 3: messages, Sign In only when valid, the filled UserTO, reset. */
	@Test
	public void signsInTheTypedUser() throws Throwable {
		onEdt(() -> {
			create(true);
			JButton signIn = button(view, "Sign In");
			assertFalse(signIn.isEnabled());
			assertNull(view.getStringAttributeValue("username"));
			// While both fields are empty, the label shows the user name rule.
			assertEquals("Login.Username must have between 1 and 20 characters", error(view));
			type("bob", "secret");
			assertTrue(signIn.isEnabled());
			// A valid form shows a single space, not an empty string.
			assertEquals(" ", error(view));
			signIn.doClick();
			assertEquals(1, logins);
			UserTO user = (UserTO) view.getPopulatedObject();
			assertEquals("bob", user.getUserName());
			assertEquals("secret", user.getPassword());
			view.reset();
			assertEquals("", find(view, JTextField.class).get(0).getText());
			assertFalse(signIn.isEnabled());
		});
	}

	/** Password and username lengths, Enter only on the key path, the hidden Sign Up. */
	@Test
	public void checksLengthsKeysAndSignUp() throws Throwable {
		onEdt(() -> {
			create(false);
			JButton signIn = button(view, "Sign In");
			type("bob", "abc");
			// The password must have 4 to 20 characters, so 3 is rejected and 4 accepted.
			assertEquals("Login.Pwd must have between 4 and 20 characters", error(view));
			assertFalse(signIn.isEnabled());
			type("bob", "abcd");
			assertTrue(signIn.isEnabled());
			// 21 characters is one over the user name limit; the 20-character values on the next
			// line are accepted.
			type("123456789012345678901", "abcd");
			assertEquals("Login.Username must have between 1 and 20 characters", error(view));
			type("12345678901234567890", "12345678901234567890");
			assertTrue(signIn.isEnabled());
			// VK_A must not sign in while VK_ENTER must, so the two presses give exactly one
			// login.
			for (int key : new int[] { KeyEvent.VK_A, KeyEvent.VK_ENTER })
				for (KeyListener l : signIn.getKeyListeners())
					l.keyPressed(new KeyEvent(signIn, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
			assertEquals(1, logins);
			// Built with false, the Sign Up button's grandparent panel is not visible.
			assertFalse(button(view, "Sign Up").getParent().getParent().isVisible());
		});
	}
}

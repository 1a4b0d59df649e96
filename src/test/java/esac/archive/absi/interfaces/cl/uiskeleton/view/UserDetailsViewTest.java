/*
 * Tests AbstractUserDetailsView in register mode, built with a null user, and edit mode, built
 * with an existing one, using the static helpers from LoginViewTest. create builds a view whose
 * doExecute counts its calls, and type fills text fields by their index in component order. digest
 * produces the form UserTO stores when setPassword's flag is true, so expected passwords are
 * compared in that same form. Every step runs through onEdt.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view;

import static esac.archive.absi.interfaces.cl.uiskeleton.view.LoginViewTest.*;
import static org.junit.Assert.*;

import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

public class UserDetailsViewTest {

	/**
	 * Number of doExecute calls made by the current view.
	 */
	private int executed;
	private AbstractUserDetailsView view;

	private static String digest(String pwd) {
		UserTO u = new UserTO();
		u.setPassword(pwd, true);
		return u.getPassword();
	}

	/**
	 * Fixture user whose stored password is already the digest of "oldpass", as in edit mode.
	 */
	private static UserTO alice() {
		UserTO u = new UserTO();
		u.setUserName("alice");
		u.setPassword(digest("oldpass"));
		u.setEmail("alice@esa.int");
		u.setName("Alice");
		u.setSurname("Liddell");
		u.setInstitute("ESAC");
		u.setAddress1("Camino 1");
		u.setTown("Madrid");
		u.setZipCode("28692");
		u.setCountry("Spain");
		return u;
	}

	private void create(UserTO user) {
		view = new AbstractUserDetailsView(null, user) {
			protected void doCancel() {
			}

			protected void doExecute() {
				executed++;
			}
		};
	}

	/**
	 * Text fields in component order; the indices differ by mode, for example index 3 is the user
	 * name when registering and the old password when editing.
	 */
	private List<JTextField> fields() {
		return find(view, JTextField.class);
	}

	/**
	 * Arguments come in pairs of a field index and its text; an odd count throws
	 * ArrayIndexOutOfBoundsException on the last pair.
	 */
	private void type(String... pairs) {
		for (int i = 0; i < pairs.length; i += 2)
			fields().get(Integer.parseInt(pairs[i])).setText(pairs[i + 1]);
	}

	private boolean hasLabel(String text) {
		for (JLabel l : find(view, JLabel.class))
			if (text.equals(l.getText()))
				return true;
		return false;
	}

	/** Job 5: register a new user, then edit one; the UserTO carries the digested password. */
	@Test
	public void registersAndEdits() throws Throwable {
		onEdt(() -> {
			create(null);
			assertEquals("Register", view.getTitle());
			assertTrue(hasLabel("User Name") && !hasLabel("Old Password"));
			// Register stays disabled until the required fields hold valid values.
			assertFalse(button(view, "Register").isEnabled());
			type("0", "secret1", "1", "bob@esa.int", "2", "secret1", "3", "bob", "4", "Bob", "5", "Smith", "6", "ESAC",
					"7", "Camino 1", "8", "28692", "9", "Madrid", "11", "Spain");
			assertEquals("", error(view));
			button(view, "Register").doClick();
			assertEquals(1, executed);
			UserTO u = (UserTO) view.getPopulatedObject();
			assertEquals("bob", u.getUserName());
			assertEquals(digest("secret1"), u.getPassword());

			// updateUser switches to edit mode and fills the fields from the user; the old
			// password field starts empty, so an error shows at once.
			view.updateUser(alice());
			assertEquals("Edit User Details", view.getTitle());
			assertTrue(hasLabel("Old Password") && !hasLabel("User Name"));
			assertEquals("Alice", fields().get(4).getText());
			assertEquals("Register.Old Password must have between 4 and 20 characters", error(view));
			assertFalse(button(view, "Save").isEnabled());
			type("3", "oldpass", "4", "Alicia");
			assertTrue(button(view, "Save").isEnabled());
			// The populated user keeps the original user name and the stored digest while the new
			// password fields are empty.
			u = (UserTO) view.getPopulatedObject();
			assertEquals("alice|Alicia|" + digest("oldpass"), u.getUserName() + "|" + u.getName() + "|" + u.getPassword());
			assertEquals(digest("oldpass"), view.getAuthenticatedCurrentUser().getPassword());
			// With new passwords typed, getPopulatedObject() returns their digest and
			// getPopulatedObject(false) the raw text.
			type("0", "newpass", "2", "newpass");
			assertEquals(digest("newpass"), ((UserTO) view.getPopulatedObject()).getPassword());
			assertEquals("newpass", ((UserTO) view.getPopulatedObject(false)).getPassword());

			// Passing null returns the view to register mode and clears the fields.
			view.updateUser(null);
			assertTrue(hasLabel("User Name") && !hasLabel("Old Password"));
			assertEquals("", fields().get(4).getText());
		});
	}

	/** The password rules of each mode. */
	@Test
	public void validatesPasswordsPerMode() throws Throwable {
		onEdt(() -> {
			create(alice());
			type("3", "oldpass");
			assertEquals("", error(view));
			type("0", "abc");
			assertEquals("Register.Password must have between 4 and 20 characters", error(view));
			type("0", "newpass");
			assertEquals("Register.Passwords must be equals", error(view));
			type("2", "newpass");
			assertEquals("", error(view));
			type("0", "oldpass", "2", "oldpass");
			assertEquals("Register.Old and new pwds must be different", error(view));
			// Clearing both new password fields makes them valid again in edit mode, so the next
			// rule checked, the email format, reports instead.
			type("0", "", "2", "", "1", "alice@esa");
			assertEquals("Register.Email is invalid", error(view));

			create(null);
			type("0", "secret1", "1", "bob@esa.int", "2", "secret2", "3", "bob", "4", "Bob", "5", "Smith", "6", "ESAC",
					"7", "Camino 1", "8", "28692", "9", "Madrid", "11", "Spain");
			assertEquals("Register.Passwords must be equals", error(view));
			// Only one error is reported at a time: once the passwords match, the empty user name
			// is the error shown.
			type("2", "secret1", "3", "");
			assertEquals("Register.Username must have between 1 and 20 characters", error(view));
			assertFalse(button(view, "Register").isEnabled());
		});
	}
}

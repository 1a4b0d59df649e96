/*
 * Checks the registration form. A fully valid entry enables Register and fills the UserTO, and
 * Clear empties the fields and disables Register. Each broken rule shows its own message. Fields
 * are filled in component order from VALID. Each rule is tried by changing one field and then
 * putting its valid value back.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view;

import static esac.archive.absi.interfaces.cl.uiskeleton.view.LoginViewTest.*;
import static org.junit.Assert.*;

import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.Test;

public class RegisterViewTest {

	/**
	 * In text-field order: user name, password, e-mail, repeated password, name, surname,
	 * institute, address, zip code, town, field 10, country, phone, fax. The two blank entries are
	 * accepted as valid.
	 */
	private static final String[] VALID = { "bob", "secret1", "bob@esa.int", "secret1", "Bob", "Smith", "ESAC",
			"Camino 1", "28692", "Madrid", "", "Spain", "+34 912345678", "" };

	private int registered;
	private AbstractRegisterView view;
	private List<JTextField> fields;

	private void create() {
		view = new AbstractRegisterView(null) {
			protected void doCancel() {
			}

			protected void doRegisterUser() {
				registered++;
			}
		};
		fields = find(view, JTextField.class);
		for (int i = 0; i < VALID.length; i++)
			fields.get(i).setText(VALID[i]);
	}

	/**
	 * Returns the message shown for one bad value, then restores the valid value so the checks do
	 * not affect each other.
	 */
	private String errorWith(int field, String text) {
		fields.get(field).setText(text);
		String error = error(view);
		fields.get(field).setText(VALID[field]);
		return error;
	}

	/** Job 4: a valid form enables Register and fills the UserTO. */
	@Test
	public void registersTheFilledUser() throws Throwable {
		onEdt(() -> {
			create();
			assertEquals("", error(view));
			JButton register = button(view, "Register");
			register.doClick();
			assertEquals(1, registered);
			UserTO u = (UserTO) view.getPopulatedObject();
			assertEquals("bob|secret1|bob@esa.int|Bob|Smith|ESAC|Camino 1|Madrid|28692|Spain|+34 912345678",
					String.join("|", u.getUserName(), u.getPassword(), u.getEmail(), u.getName(), u.getSurname(),
							u.getInstitute(), u.getAddress1(), u.getTown(), u.getZipCode(), u.getCountry(),
							u.getPhoneNumber()));
			button(view, "Clear").doClick();
			assertEquals("", fields.get(0).getText());
			assertFalse(register.isEnabled());
		});
	}

	/** Lengths, e-mail, phone and fax, equal passwords: each shown and disabling Register. */
	@Test
	public void validatesEachRule() throws Throwable {
		onEdt(() -> {
			create();
			// 81 zeros: the last 21 are one over the user name limit, and the whole string is one
			// over the name limit.
			String x81 = String.format("%081d", 0);
			assertEquals("Register.Username must have between 4 and 20 characters", errorWith(0, x81.substring(60)));
			assertEquals("Register.Password must have between 4 and 20 characters", errorWith(1, "abc"));
			assertEquals("Register.Email is invalid", errorWith(2, "bob@esa"));
			assertEquals("Register.Name must have between 1 and 80 characters", errorWith(4, x81));
			assertEquals("Register.Zipcode must have between 1 and 10 characters", errorWith(8, "12345678901"));
			assertEquals("Register.Country must have between 1 and 20 characters", errorWith(11, ""));
			assertEquals("Register.phone is invalid", errorWith(12, "12345"));
			assertEquals("Register.fax is invalid", errorWith(13, "+34 91abc5678"));
			assertEquals("Register.Passwords must be equals", errorWith(3, "secret2"));
			fields.get(3).setText("secret2");
			assertFalse(button(view, "Register").isEnabled());
			// With the passwords still unequal Register stays off. Matching them again enables it
			// even with the phone empty, so the phone is optional.
			fields.get(12).setText("");
			fields.get(3).setText("secret1");
			assertTrue(button(view, "Register").isEnabled());
		});
	}
}

package esac.archive.absi.interfaces.cl.uiskeleton.view.helper;

import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.validation.formatter.RelativeDateFormatter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;

/**
 * Factory class offering some utility views and some basic swing components based
 * on JGoodies. This class is meant to centralize all changes on JGoodies related
 * frameworks in order to avoid affecting the bussiness code.
 *
 */

public final class JGoodiesComponentFactory extends BasicComponentFactory {

	private JGoodiesComponentFactory() {
		// nothing to do on the constructor
	}

	/**
	 * Same as {@link #createDateField(ValueModel, boolean)} with shortcuts enabled.
	 * 
	 * @param valueModel represents the Date model to bind.
	 *
	 */
	public static JFormattedTextField createDateField(ValueModel valueModel) {
		return createDateField(valueModel, true);
	}
	
	/**
	 * Same as {@link #createDateField(ValueModel, boolean, boolean)} committing
	 * changes on valid edits.
	 * 
	 * @param valueModel represents the Date model to bind.
	 *
	 */
	public static JFormattedTextField createDateField(ValueModel valueModel, boolean enableShortcuts) {
		return createDateField(valueModel, enableShortcuts, true);
	}

	/**
	 * 
	 * Creates a {@link JFormattedTextField} and binds it to the <code>valueModel</code> as a {@link java.util.Date}.
	 * 
	 * @param valueModel represents the Date model to bind.
	 * @param commitsOnValidEdit whether the committing changes is performed on every valid edit.
	 * @return A {@link JFormattedTextField} representing a Date model, formatted as dd/MM/yyyy HH:mm:ss.
	 *
	 */
	public static JFormattedTextField createDateField(ValueModel valueModel, boolean enableShortcuts, boolean commitsOnValidEdit) {
		DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss"); 
		dateFormat.setLenient(false);
		DefaultFormatter defaultFormatter = new RelativeDateFormatter(dateFormat, false, enableShortcuts);
		defaultFormatter.setCommitsOnValidEdit(commitsOnValidEdit);
		DefaultFormatterFactory formatterFactory = new DefaultFormatterFactory(defaultFormatter, defaultFormatter);

		JFormattedTextField field = new JFormattedTextField(formatterFactory);
		Bindings.bind(field, valueModel);

		return field;
	}
	
	/**
	 * Same as {@link #createTextField(ValueModel, boolean)} using standard format
	 * and enabling "ENTER" key as a substitute of "TAB" javax.swing.KeyStroke.
	 * 
	 * @param valueModel represents the String model to bind
	 * @return A JTextField representing a String model, formatted as standard.
	 *
	 */
	public static JTextField createTextField(ValueModel valueModel){
		JTextField textfield = createTextField(valueModel, false);
		ViewUtils.enableEnter(textfield);
		return textfield;
	}
	
	/**
	 * Same as {@link #createTextField(ValueModel)} but including a PasswordEntryMode
	 * for the text characters.
	 * 
	 * @param valueModel represents the String model to bind
	 * @return A JPasswordField representing a String model, formatted as standard.
	 *
	 */
	public static JPasswordField createPasswordField(ValueModel valueModel){
		JPasswordField textfield = createPasswordField(valueModel, false);
		ViewUtils.enableEnter(textfield);
		return textfield;
	}

	/**
	 * Same as {@link #createIntegerField(ValueModel)} but enabling "ENTER"
	 * key as a substitute of "TAB" javax.swing.KeyStroke.
	 * 
	 * @param valueModel represents the Integer model to bind.
	 * @return A {@link JFormattedTextField} representing a Integer model.
	 */
	public static JFormattedTextField createLocalIntegerField(ValueModel valueModel) {
		JFormattedTextField field = createIntegerField(valueModel);
		ViewUtils.enableEnter(field);
		return field;
	}

	/**
	 * Creates a combo box without a specific cell renderer, setting a lower
	 * font size and selecting the first element.
	 * @param selectionInList where to get the list contents.
	 * @return a JComboBox holding the list items and selecting the first one, if any.
	 */
	public static JComboBox createComboBox(SelectionInList selectionInList) {
		JComboBox comboBox = createComboBox(selectionInList, null);
		if(comboBox.getModel() != null && comboBox.getModel().getSize() > 0){
			comboBox.setSelectedIndex(0);
		}
		comboBox.setFont(comboBox.getFont().deriveFont(comboBox.getFont().getSize()-1.0F));

		return comboBox;
	}

	/**
	 * Creates a radio button using <code>value</code> both as the choice
	 * and as the label text.
	 * @param model model to bind
	 * @param value contained in the model.
	 * @return a JRadioButton representing a model, labelled with <code>value</code>.
	 */
	public static JRadioButton createRadioButton(ValueModel model, String value) {
		return createRadioButton(model, value, value);
	}

}

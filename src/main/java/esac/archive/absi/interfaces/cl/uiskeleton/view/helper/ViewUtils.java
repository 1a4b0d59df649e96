/*
 * Static helpers of the views: the borders that UIConfig and the form panels use, mandatory
 * fields for validation, error dialogs, the alternating colours of result rows, lookups in a
 * component tree, the calendar date field, Enter as a focus key in text fields, and the setup of
 * the combo boxes.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view.helper;

import com.jgoodies.validation.view.ValidationComponentUtils;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.UIConfig;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.UnauthorizedAccessException;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.Constants;
import esac.archive.absi.modules.cl.widgets.calendar.components.DateField;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.BorderUIResource;

/**
 * Static helpers of the views.
 */
public final class ViewUtils {

	private ViewUtils() {
	}

	/**
	 * A new thin line border in the palette's dark colour, with a little padding.
	 */
	public static Border createDefaultBorder() {
		Color dark = UIConfig.INSTANCE.getColorsArchive() != null ? UIConfig.INSTANCE.getColorsArchive().getDark() : null;
		return new BorderUIResource.CompoundBorderUIResource(
				new LineBorder(dark != null ? dark : Constants.DARK_GREY_COLOR, 1), new EmptyBorder(1, 2, 1, 2));
	}

	/**
	 * The titled border of the form panels: a matte line, thicker on top, in the title colour.
	 */
	public static Border createDefaultPanelBorder(String title) {
		return new TitledBorder(new MatteBorder(4, 1, 1, 1, UIManager.getColor("TitledBorder.titleColor")), title,
				TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION, null);
	}

	/**
	 * A plain titled line border.
	 */
	public static Border createPanelBorder(String title) {
		Color color = UIManager.getColor("TitledBorder.titleColor");
		return new TitledBorder(new LineBorder(color != null ? color : Color.GRAY), title);
	}

	/**
	 * Marks the component mandatory and gives it the message key of its validation messages.
	 */
	public static void setMandatoryComponent(JComponent component, String messageKey) {
		ValidationComponentUtils.setMandatory(component, true);
		ValidationComponentUtils.setMessageKey(component, messageKey);
	}

	/**
	 * Shows a modal error dialog.
	 */
	public static void showErrorMessage(String message, String title, Component parent) {
		JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Shows the error of a data download from the URL; an UnauthorizedAccessException says the user
	 * is not authorized to get it.
	 */
	public static void showDataDownloadErrorMessage(Exception e, String url, Component parent) {
		String message;
		if (e instanceof UnauthorizedAccessException) {
			message = "You are not authorized to get the data at\n" + url;
		} else {
			message = "Error downloading the data at\n" + url + (e != null && e.getMessage() != null ? "\n" + e.getMessage() : "");
		}
		showErrorMessage(message, "Data Download", parent);
	}

	/**
	 * The background of the item at the index: Table.backgroundeven or Table.backgroundodd.
	 */
	public static Color getColorBackgroundItemPanel(int index) {
		return UIManager.getColor(index % 2 == 0 ? "Table.backgroundeven" : "Table.backgroundodd");
	}

	/**
	 * The first component of that name in the container's tree (depth first), or null.
	 */
	public static Component getComponentByName(Container container, String name) {
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (name.equals(children[i].getName())) {
				return children[i];
			}
			if (children[i] instanceof Container) {
				Component found = getComponentByName((Container) children[i], name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Whether the component is one of the container's children.
	 */
	public static boolean containsComponent(Container container, Component component) {
		return component != null && component.getParent() == container;
	}

	/**
	 * A calendar date field that tells the listener of its changes.
	 */
	public static DateField createDateField(ChangeListener listener) {
		DateField field = new DateField();
		field.addChangeListener(listener);
		return field;
	}

	/**
	 * Makes Enter move the focus on, as Tab does, from the field's action, so that the field's
	 * key listeners still receive Enter.
	 */
	public static void enableEnter(final JTextField field) {
		field.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				field.transferFocus();
			}
		});
	}

	/**
	 * Selects the first item, if any, and makes the font one point smaller.
	 */
	public static JComboBox setupComboBox(JComboBox comboBox) {
		if (comboBox.getModel() != null && comboBox.getModel().getSize() > 0) {
			comboBox.setSelectedIndex(0);
		}
		comboBox.setFont(comboBox.getFont().deriveFont(comboBox.getFont().getSize() - 1.0F));
		return comboBox;
	}
}

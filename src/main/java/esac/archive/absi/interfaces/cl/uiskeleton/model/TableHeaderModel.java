package esac.archive.absi.interfaces.cl.uiskeleton.model;

import esac.archive.absi.modules.common.querybean.AttributeItem;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Is an object that has the required fields to modify the title bar of a table.
 * 
 */
public class TableHeaderModel {

	/**
	 * The title that has @TableHeaderModel
	 */
	private String title;

	// column renderer render
	private AbstractCellHeaderRender renderer;

	// item attributive with have a relation to the title
	private AttributeItem item;

	// for the case the user want to insert any another component in the TitleBar
	private Component component;

	// the column width in dlu units
	private int width;

	@SuppressWarnings("unchecked")
	public TableHeaderModel(final String title,
			final AbstractCellHeaderRender renderer,
			final AttributeItem pItem, final Component component,
			final int width) {
		this.title = title;
		this.item = pItem;
		this.component = component;
		this.renderer = renderer;
		this.width = width;
	}

	public TableHeaderModel(final Component component) {
		this(null, null, null, component, -1);
	}

	public TableHeaderModel(final Component component, final int width) {
		this(null, null, null, component, width);
	}

	public TableHeaderModel(final AbstractCellHeaderRender renderer) {
		this(null, renderer, null, null, -1);
	}

	public TableHeaderModel(final String title, final AttributeItem item) {
		this(title, null, item, null, -1);
	}

	public TableHeaderModel(final String title, final AttributeItem item,
			final int width) {
		this(title, null, item, null, width);
	}

	public TableHeaderModel(final String title) {
		this(title, null, null, null, -1);
	}

	public TableHeaderModel(final String title, final int width) {
		this(title, null, null, null, width);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public AbstractCellHeaderRender getRenderer() {
		if (renderer == null) {
			renderer = ((component != null) && (component instanceof JButton)) ? new DefaultButtonHeaderRenderer(
					(JButton) component)
					: renderer;
		}
		return renderer;
	}

	public void setRenderer(AbstractCellHeaderRender renderer) {
		this.renderer = renderer;
	}

	public AttributeItem getItem() {
		return item;
	}

	public void setItem(AttributeItem item) {
		this.item = item;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public Component getComponent() {
		return component;
	}

	public void setComponent(final Component component) {
		this.component = component;
	}

	/**
	 * interface to dispatch an action in the AbstractCellHeaderRender
	 */
	public interface AbstractCellHeaderRender extends TableCellRenderer {
		/**
		 * @param column
		 * @param event
		 */
		public void dispatchAction(final int column, final AWTEvent event);
	}

	/**
	 * Is a class that encapsulates the Jbutton functionallity.
	 * 
	 * 
	 */
	@SuppressWarnings("unchecked")
	private class DefaultButtonHeaderRenderer implements
			AbstractCellHeaderRender {

		private static final long serialVersionUID = 2042857625186787511L;

		boolean isPressed = false;

		JButton button;

		public DefaultButtonHeaderRenderer(JButton button) {
			this.button = button;
		}

		public Component getTableCellRendererComponent(final JTable table,
				final Object value, final boolean isSelected,
				final boolean hasFocus, final int row, final int column) {
			button.getModel().setPressed(isPressed);
			button.getModel().setArmed(isPressed);
			return button;
		}

		public void dispatchAction(final int col, final AWTEvent e) {
			// selecting should not be used since it doesn't have sense for a
			// button
			if (col < 0) {
				return;
			}
			isPressed = true;

			// at least, a custom listener should be added so fire the button
			// event
			if (button.getListeners(ActionListener.class).length > 0) {
				button.doClick();
			} else {
				button.dispatchEvent(e);
			}

			isPressed = false;

		}
	}
}

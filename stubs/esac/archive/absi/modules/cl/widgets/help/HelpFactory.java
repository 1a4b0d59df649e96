/*
 * Stand-in for a module of the maker that is not available (its help widgets).
 * Makes the small help icons put next to labels. There is no help system behind them: an icon
 * only names its help target in its tooltip.
 */
package esac.archive.absi.modules.cl.widgets.help;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class HelpFactory {

	/** Side of the default icon, in pixels. */
	private static final int SIZE = 10;

	/** The default icon: a small blue disc with a question mark. */
	private static final Icon DEFAULT_ICON = new Icon() {
		public void paintIcon(Component c, Graphics g, int x, int y) {
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor(new Color(0x3366CC));
			g2.fillOval(x, y, SIZE, SIZE);
			g2.setColor(Color.WHITE);
			g2.setFont(new Font(Font.SANS_SERIF, Font.BOLD, SIZE - 2));
			int w = g2.getFontMetrics().stringWidth("?");
			g2.drawString("?", x + (SIZE - w) / 2, y + SIZE - 2);
			g2.dispose();
		}

		public int getIconWidth() {
			return SIZE;
		}

		public int getIconHeight() {
			return SIZE;
		}
	};

	/**
	 * Creates a help icon for a help target.
	 * @param helpTarget the help target the icon's tooltip names
	 * @param icon the icon to show; null for the default one
	 */
	public JComponent createHelpIcon(String helpTarget, Icon icon) {
		JLabel label = new JLabel(icon != null ? icon : DEFAULT_ICON);
		label.setToolTipText("Help: " + helpTarget);
		return label;
	}
}

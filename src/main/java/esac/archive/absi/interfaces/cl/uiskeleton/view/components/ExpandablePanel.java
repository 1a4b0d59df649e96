package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

import esac.archive.absi.interfaces.cl.uiskeleton.helper.Utils;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * <p>
 * Extension of JPanel that allows to show and hide the panel contents
 * </p>
 */
public class ExpandablePanel extends JPanel {
    private static final long serialVersionUID = 2837723223147849481L;
    private Rectangle loc = null;
    private boolean collapse = true;
    private String title = null;
    private boolean expandable = true;
    private ImageIcon imagePlus = null, imageMinus = null;

    /**
     * Constructor, the panel starts collapsed
     * @param title
     *            Title of the panel, it will be displayed at the top
     */
    public ExpandablePanel(String title) {
        this(title, true);
    }

    /**
     * Full constructor
     * @param title
     *            Title of the panel, it will be displayed at the top
     * @param collapse
     *            True if the panel starts collapsed
     */
    public ExpandablePanel(String title, boolean collapse) {
        super();
        this.title = title;
        this.collapse = collapse;
        imagePlus = Utils.readAbsiImageIcon("plus.png");
        imageMinus = Utils.readAbsiImageIcon("minus.png");
        // Create border and adds it
        setBorder(new TitleBorderWithIcon(title, getFont()));
        // Listeners for updating size feature
        // to change the collapse of the panel
        addMouseListener(new CollapseListener());
        // to change the tool tip text of the panel
        addMouseMotionListener(new ShowToolTipListener());
    }

    /**
     * When shown, the contents added since the panel was built take its collapse state
     */
    @Override
    public void addNotify() {
        super.addNotify();
        updatePanel();
    }

    /**
     * Changes the panel when the image is clicked
     */
    private class CollapseListener extends MouseAdapter {
        @Override
        public void mouseClicked(MouseEvent e) {
            if (expandable && loc != null && loc.contains(e.getPoint())) {
                collapse = !collapse;
                updatePanel();
                return;
            }
        }
    }

    /**
     * Set the tool tip text when the mouse is over the image
     */
    private class ShowToolTipListener extends MouseMotionAdapter {
        @Override
        public void mouseMoved(MouseEvent e) {
            if (expandable && loc != null && loc.contains(e.getPoint())) {
                setToolTipText(collapse ? "Click to show panel contents"
                        : "Click to hide panel contents");
                return;
            }
        }
    }

    /**
     * Title border with image left to it
     */
    private class TitleBorderWithIcon extends TitledBorder {
        private static final long serialVersionUID = 496497169696057137L;
        /** Room left before the title for the image */
        private static final String PRE_TITLE = "       ";
        /** Horizontal offset of the image */
        private static final int OFF_SET_X = 10;
        /** Vertical offset of the image */
        private static final int OFF_SET_Y = 0;

        /**
         * Full constructor
         * @param title
         *            The title
         * @param font
         *            The font to draw the title
         */
        public TitleBorderWithIcon(String title, Font font) {
            super(new LineBorder(UIManager.getColor("TitledBorder.titleColor")),
                    (expandable ? PRE_TITLE : "") + title);
            super.setTitleFont(font.deriveFont(font.getStyle() | Font.PLAIN,
                    font.getSize() - 0f));
        }

        /**
         * In addition to paint border, paints the image in selected state
         */
        @Override
        public void paintBorder(Component c, Graphics g, int x, int y,
                int width, int height) {
            // first, we paint the border
            super.paintBorder(c, g, x, y, width, height);
            // if expandable is set to false, ready to go
            if (!expandable) {
                return;
            }
            // now the image
            ImageIcon image = collapse ? imagePlus : imageMinus;
            // use the offset to draw on the left top
            loc = new Rectangle(OFF_SET_X, OFF_SET_Y, image.getImage()
                    .getWidth(null), image.getImage().getHeight(null));
            g.drawImage(image.getImage(), x + OFF_SET_X, y + OFF_SET_Y, null);
        }
    }

    /**
     * Updates the content panel visibility
     */
    private void updatePanel() {
        // removes the border and re-creates it
        setBorder(new TitleBorderWithIcon(title, getFont()));
        Component[] components = getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof JComponent && components[i].isEnabled()) {
                components[i].setVisible(! collapse);
            }
        }
        validate();
    }

    /**
     * Collapse the panel
     */
    public void collapse() {
        this.collapse = true;
        this.expandable = true;
        updatePanel();
    }

    /**
     * Expands the panel
     */
    public void expand() {
        this.collapse = false;
        this.expandable = true;
        updatePanel();
    }

    /**
     * Removes the expandable feature from the component, it UPDATES the
     * component
     */
    public void removeExpandableFeature() {
        this.expandable = false;
        this.collapse = false;
        updatePanel();
    }

    /**
     * Sets the panel title
     * @param title
     *            The new panel title, it UPDATES the component
     */
    public void setTitle(String title) {
        this.title = title;
        updatePanel();
    }
}

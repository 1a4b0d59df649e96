/*
 * Shows one postcard image under a title taken from its location. updatePanel downloads the image
 * bytes with the given login and password and decodes them with ImageIO. A thumbnail is scaled
 * once into a bordered label; otherwise the image is kept in currentPostcard, and the inner
 * PostCardContainer scales and centres it on each repaint. The thumbnail flag and the dimension
 * must be set before initViewComponent builds the layout.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.UnauthorizedAccessException;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.DataDownloadHandler;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.Utils;
import esac.archive.absi.interfaces.cl.uiskeleton.view.helper.ComponentFactory;
import esac.archive.absi.interfaces.cl.uiskeleton.view.helper.ViewUtils;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class PostCardItem extends JPanel {

    private static final long serialVersionUID = 6047188436558629613L;

    private static Logger logger = Utils.getLogger(PostCardItem.class);

    private JLabel labelImage;
    private boolean thumbnail;
    private JPanel panelImage;
    private JLabel labelTitle;
    private Dimension dimension;
    private BufferedImage currentPostcard;

    /**
     * Padding in pixels added to the target size: a 200x150 dimension gives a 230x180 preferred
     * size. The container takes it away again when it scales the image.
     */
    private static final int OFFSET = 30;
    private static CellConstraints cc = new CellConstraints();

    public PostCardItem(String postCard, Dimension dimension, MouseListener listener, boolean thumbnail, String login,
            String pwd)
            throws UnauthorizedAccessException, Exception {
        // Both values must be set first, since initViewComponent chooses and sizes the image panel
        // from them.
        setDimension(dimension);
        setThumbnail(thumbnail);
        initViewComponent();
        updatePanel(postCard, listener, login, pwd);
    }

    public PostCardItem(Dimension dimension)
            throws UnauthorizedAccessException, Exception {
        // With no postcard, updatePanel returns at once and leaves an empty, non-thumbnail card.
        this(null, dimension, null, false, null, null);
    }

    public void initViewComponent() {

        // Rows: the title, an image area that takes the spare height, and a 4dlu bottom gap.
        setLayout(new FormLayout("fill:pref:grow", "pref, fill:pref:grow, 4dlu"));

        panelImage = new JPanel(new FormLayout("pref:grow", "pref:grow"));

        if (isThumbnail()) {
            labelImage = ComponentFactory.createLabel("");
            panelImage.add(labelImage, cc.xy(1, 1, "center, center"));
            panelImage.setBorder(ViewUtils.createPanelBorder(""));
            panelImage.setPreferredSize(new Dimension(new Double(getDimension().getWidth()).intValue() + OFFSET,
                    new Double(getDimension().getHeight()).intValue() + OFFSET));
            add(panelImage, cc.xy(1, 2));
        } else {
            add(new PostCardContainer(new Dimension(new Double(getDimension().getWidth()).intValue() + OFFSET,
                    new Double(getDimension().getHeight()).intValue() + OFFSET)), cc.xy(1, 2));
        }

        labelTitle = ComponentFactory.createColouredLabelS("", false);
        add(labelTitle, cc.xy(1, 1));

    }

    public void updatePanel(String postCard, MouseListener listener, String login, String pwd)
            throws UnauthorizedAccessException, Exception {

        // A null postcard means nothing to load, so the current image and title are kept.
        if (postCard == null) {
            return;
        }

        byte[] postcardInBytes = DataDownloadHandler.getInstance().downloadDataIntoBytes(postCard, login, pwd);

        // ImageIO.read returns null when no reader recognises the bytes; the check below turns
        // that into an exception.
        currentPostcard = ImageIO.read(new ByteArrayInputStream(postcardInBytes));
        
        if (currentPostcard == null) {
            throw new Exception("");
        }

        if (isThumbnail()) {
            // Thumbnails are scaled once here; full-size cards are scaled at paint time instead.
            ImageIcon scaledImage = new ImageIcon(Utils.getScaledImage(currentPostcard, getDimension()));
            labelImage.setIcon(scaledImage);
        }

        labelTitle.setText(getPostcardTitle(postCard));

        if (listener != null) {
            panelImage.addMouseListener(listener);
        }

        // Repaints so that the container draws the new currentPostcard.
        repaint();
    }
    
    public Dimension getDimension() {
        return dimension;
    }

    public void setDimension(Dimension dimension) {
        this.dimension = dimension;
    }

    public boolean isThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(boolean thumbnail) {
        this.thumbnail = thumbnail;
    }
    
    /**
     * Returns the postcard title: the last path segment of the URL-decoded postcard location.
     */
    private static String getPostcardTitle(String postcard) {

        if (postcard == null) {
            return "";
        }

        try {
            String decodedPostcard = URLDecoder.decode(postcard, "UTF-8");
            // Example: "dir/my%20card.png" decodes to "dir/my card.png" and gives "my card.png";
            // with no "/", lastIndexOf returns -1, the start index becomes 0 and the whole string
            // is kept.
            return decodedPostcard.substring(decodedPostcard.lastIndexOf("/") + 1);
        } catch (UnsupportedEncodingException e) {
            logger.info("[PostCardItem.getPostcardTitle] UnsupportedEncodingException", e);
            // Falls back to the undecoded string.
            return postcard;
        }
    }

    class PostCardContainer extends JPanel {

        private static final long serialVersionUID = -8409439087593810292L;

        PostCardContainer(Dimension dimension) {

            this.setPreferredSize(dimension);
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);

            if (isThumbnail()) {
                return;
            }
            
            int width = this.getWidth();
            int height = this.getHeight();

            // Clears the whole area, so an earlier image of another size does not show through.
            g.setColor(getBackground());
            g.fillRect(0, 0, width, height);

            if (currentPostcard == null) {
                return;
            }

            // Fits the image into the panel's size minus OFFSET, leaving room for the padding.
            Dimension dimensionNew = Utils
                    .calculateImgDimension(currentPostcard, new Dimension(width - OFFSET, height - OFFSET));

            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);

            // Centres the image: in a 230x180 panel, an image drawn at 200x100 starts at (15, 40).
            g2.drawImage(currentPostcard, (width - dimensionNew.width) / 2, (height - dimensionNew.height) / 2,
                    dimensionNew.width, dimensionNew.height, null);
            g2.dispose();
        }
    }
}

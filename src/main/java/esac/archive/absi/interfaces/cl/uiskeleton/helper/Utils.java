/*
 * Static helpers of the library: loggers, the archive's settings (archive.properties, read once
 * from the classpath), images from the classpath, emptiness and pattern checks, the validators'
 * messages, dates, the comparison operators typed in search fields, image scaling, and listeners
 * that call a target's method by name (see ProxyListener).
 */
package esac.archive.absi.interfaces.cl.uiskeleton.helper;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import org.apache.log4j.Logger;

/**
 * Static helpers of the library.
 */
public final class Utils {

	/** The settings file, at the root of the classpath. */
	private static final String SETTINGS_FILE = "archive.properties";

	/** Classpath folder of the library's own images. */
	private static final String LIBRARY_IMAGES_PATH = "/images/";

	/** Operators that a search field may start with; the two-character ones first. */
	private static final String[] OPERATORS = { "<>", "<=", ">=", "=", "<", ">" };

	private static final Logger logger = Logger.getLogger(Utils.class);

	/** The settings, loaded on first use. */
	private static Properties settings;

	private Utils() {
	}

	/**
	 * Returns the log4j logger of the class.
	 */
	public static Logger getLogger(Class clazz) {
		return Logger.getLogger(clazz);
	}

	/**
	 * Returns the value of the key in archive.properties.
	 * 
	 * @throws MissingResourceException when the file or the key is missing
	 */
	public static Object getProperty(String key) {
		Object value = getSettings().get(key);
		if (value == null) {
			throw new MissingResourceException("Missing setting '" + key + "' in " + SETTINGS_FILE, SETTINGS_FILE, key);
		}
		return value;
	}

	private static synchronized Properties getSettings() {
		if (settings == null) {
			InputStream in = Utils.class.getResourceAsStream("/" + SETTINGS_FILE);
			if (in == null) {
				throw new MissingResourceException(SETTINGS_FILE + " is not on the classpath", SETTINGS_FILE, "");
			}
			Properties props = new Properties();
			try {
				props.load(in);
				in.close();
			} catch (Exception e) {
				throw new MissingResourceException("Cannot read " + SETTINGS_FILE + ": " + e, SETTINGS_FILE, "");
			}
			settings = props;
		}
		return settings;
	}

	/**
	 * Returns the width that keeps the screen's proportions for the height given by the key.
	 */
	public static int getWidth(String heightKey) {
		int height = Integer.parseInt(getProperty(heightKey).toString().trim());
		Dimension screen = GraphicsEnvironment.isHeadless() ? new Dimension(4, 3) : Toolkit.getDefaultToolkit().getScreenSize();
		return (int) ((long) height * screen.width / screen.height);
	}

	/**
	 * Returns the icon of the classpath image at the path, null when there is none.
	 * The icon's description is the image's URL.
	 */
	public static ImageIcon readImageIcon(String path) {
		URL url = Utils.class.getResource(path.startsWith("/") ? path : "/" + path);
		if (url == null) {
			logger.warn("Image not found: " + path);
			return null;
		}
		return new ImageIcon(url);
	}

	/**
	 * Returns the icon of the image named name in the folder path.
	 */
	public static ImageIcon readImageIcon(String name, String path) {
		return readImageIcon(path + name);
	}

	/**
	 * Returns the path of the archive's image of that name (path.images followed by the name).
	 */
	public static String getPathImage(String name) {
		return getProperty("path.images").toString() + name;
	}

	/**
	 * Returns the library's own image of that name.
	 */
	public static ImageIcon readAbsiImageIcon(String name) {
		return readImageIcon(LIBRARY_IMAGES_PATH + name);
	}

	/**
	 * True for null, a blank String, an empty Collection or an empty Map.
	 */
	public static boolean isEmpty(Object o) {
		if (o == null) {
			return true;
		}
		if (o instanceof String) {
			return ((String) o).trim().length() == 0;
		}
		if (o instanceof Collection) {
			return ((Collection) o).isEmpty();
		}
		if (o instanceof Map) {
			return ((Map) o).isEmpty();
		}
		return false;
	}

	/**
	 * Whether the whole value matches the regular expression.
	 */
	public static boolean fitsPattern(String regex, String value) {
		return value != null && Pattern.matches(regex, value);
	}

	/**
	 * Message of a length check, e.g. "must have between 4 and 20 characters".
	 */
	public static String createStringLengthErrorMsg(int min, int max) {
		return "must have between " + min + " and " + max + " characters";
	}

	/**
	 * Message of a length check counting from 1.
	 */
	public static String createStringLengthErrorMsg(int max) {
		return createStringLengthErrorMsg(1, max);
	}

	/**
	 * Formats the date as dd/MM/yyyy HH:mm:ss; null gives "".
	 */
	public static String formatDate(Date date) {
		return date == null ? "" : new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(date);
	}

	/**
	 * Splits a text that starts with a comparison operator into {operator, operand trimmed}, e.g.
	 * ">= 5" gives {">=", "5"}; null when it starts with none.
	 */
	public static String[] parseComparatorField(String text) {
		if (text == null) {
			return null;
		}
		String trimmed = text.trim();
		for (int i = 0; i < OPERATORS.length; i++) {
			if (trimmed.startsWith(OPERATORS[i])) {
				return new String[] { OPERATORS[i], trimmed.substring(OPERATORS[i].length()).trim() };
			}
		}
		return null;
	}

	/**
	 * Copies source into target from offset and returns target.
	 */
	public static Object[] copyArray(Object[] source, Object[] target, int offset) {
		System.arraycopy(source, 0, target, offset, source.length);
		return target;
	}

	/**
	 * Returns the largest size with the image's proportions that fits the box (at least 1x1).
	 */
	public static Dimension calculateImgDimension(BufferedImage image, Dimension box) {
		double scale = Math.min((double) box.width / image.getWidth(), (double) box.height / image.getHeight());
		int width = Math.min(box.width, (int) Math.round(image.getWidth() * scale));
		int height = Math.min(box.height, (int) Math.round(image.getHeight() * scale));
		return new Dimension(Math.max(1, width), Math.max(1, height));
	}

	/**
	 * Returns the image scaled to the largest size of its proportions that fits the box.
	 */
	public static BufferedImage getScaledImage(BufferedImage image, Dimension box) {
		Dimension size = calculateImgDimension(image, box);
		BufferedImage scaled = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = scaled.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, size.width, size.height, null);
		g.dispose();
		return scaled;
	}

	/**
	 * Returns an ActionListener that calls target.method(ActionEvent, params...).
	 */
	public static ActionListener createActionListener(Object target, String method, Object[] params) {
		return (ActionListener) ProxyListener.makeProxy(target, method, ActionListener.class, params);
	}

	/**
	 * Makes the button call target.method(ActionEvent, params...) on its action and
	 * target.method(KeyEvent, params...) when Enter is pressed on it.
	 */
	public static void addKeyAndActionListeners(JButton button, Object target, String method, Object[] params) {
		if (target == null || isEmpty(method)) {
			return;
		}
		button.addActionListener(createActionListener(target, method, params));
		final KeyListener keyProxy = (KeyListener) ProxyListener.makeProxy(target, method, KeyListener.class, params);
		button.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) keyProxy.keyPressed(e);
			}
		});
	}
}

/*
 * Constants shared by the library: the file where UIConfig saves the user's palette, a fixed dark
 * grey for button shades, the number format of the Julian date strings and the patterns that the
 * login and password fields must fit.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.helper;

import java.awt.Color;
import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.plaf.ColorUIResource;

/**
 * Constants of the library.
 */
public final class Constants {

	/**
	 * MessageFormat pattern of the palette file saved by UIConfig, in the user's home directory;
	 * {0} is the lowercased archive.name. The home path is quoted so that MessageFormat keeps it as is.
	 */
	public static final String UI_CONFIG_FILE = "'"
			+ (System.getProperty("user.home") + File.separator).replace("'", "''") + "'.{0}-ui.properties";

	/** A dark grey, for the shades of the buttons. */
	public static final Color DARK_GREY_COLOR = new ColorUIResource(64, 64, 64);

	/** Plain decimal with five decimals, '.' as separator whatever the locale and no grouping. */
	public static final NumberFormat FLOAT_NUMBER_FORMAT = new DecimalFormat("0.00000",
			DecimalFormatSymbols.getInstance(Locale.US));

	/** A login has from 1 to 20 characters. */
	public static final String LOGIN_PATTERN = "^.{1,20}$";

	/** A password has from 4 to 20 characters. */
	public static final String PWD_PATTERN = "^.{4,20}$";

	private Constants() {
	}
}

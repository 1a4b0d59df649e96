/*
 * Stand-in for a module of the maker that is not available (its date widgets).
 * Makes date fields that share one date pattern. The pattern is read from the "dateFormat" key of
 * a properties file given by URL (or file path); without a file, or when the file can't be read
 * or has no such key, the default pattern is used. One factory is kept per properties file.
 */
package esac.archive.absi.modules.cl.widgets.date;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Observer;
import java.util.Properties;

import org.apache.log4j.Logger;

public class DateFactory {

	/** Pattern used when no properties file gives one. */
	public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** Key of the pattern in the properties file. */
	public static final String DATE_FORMAT_KEY = "dateFormat";

	private static final Map<String, DateFactory> INSTANCES = new HashMap<String, DateFactory>();

	private final String dateFormat;

	private DateFactory(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	/**
	 * Returns the factory for a properties file.
	 * @param propertiesFileUrl URL or path of the properties file; null for the default pattern
	 */
	public static synchronized DateFactory getInstance(String propertiesFileUrl) {
		DateFactory factory = INSTANCES.get(propertiesFileUrl);
		if (factory == null) {
			factory = new DateFactory(readDateFormat(propertiesFileUrl));
			INSTANCES.put(propertiesFileUrl, factory);
		}
		return factory;
	}

	private static String readDateFormat(String propertiesFileUrl) {
		if (propertiesFileUrl == null) {
			return DEFAULT_DATE_FORMAT;
		}
		Properties properties = new Properties();
		try {
			URL url;
			try {
				url = new URL(propertiesFileUrl);
			} catch (MalformedURLException e) {
				url = new File(propertiesFileUrl).toURI().toURL();
			}
			InputStream in = url.openStream();
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Logger.getLogger(DateFactory.class).warn(
					"Cannot read date properties " + propertiesFileUrl + ": " + e);
		}
		return properties.getProperty(DATE_FORMAT_KEY, DEFAULT_DATE_FORMAT).trim();
	}

	/** @return the date pattern of the fields this factory makes */
	public String getDateFormat() {
		return dateFormat;
	}

	/**
	 * Creates a date field in this factory's pattern.
	 * @param observer told of each change of the field's date (may be null)
	 */
	public DateField createDateField(Observer observer) {
		DateField field = new DateField(dateFormat);
		if (observer != null) {
			field.addObserver(observer);
		}
		return field;
	}
}

/*
 * Dockable view titled Log Console that shows a LogConsolePane inside a scroll pane, filtering by
 * a log4j level and a logger name. The base constructor first builds an empty scroll pane through
 * initViewComponent; the console pane is placed in it only after the level and logger fields are
 * set, and rePaint repeats that placement on the new scroll pane.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view;

import esac.archive.absi.modules.cl.widgets.console.LogConsolePane;

import java.awt.Component;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import org.apache.log4j.Level;

/**
 * ConsoleView
 * 
 */
public class ConsoleView extends AbstractView {

	private static final long serialVersionUID = -2027932736048981369L;

	/** Constant for the default log level. */
	private static final Level DEF_LOG_LEVEL = Level.ALL;
	
	/** The log level. */
	private Level logLevel;

	/** The logger whose output will be redirected to the console. */
	private String logger;

  
	/**
	 * Constructor, creates the console view without icon and adds the
	 * log console pane.
	 * 
	 * @param logLevel
	 *            the logging level.
	 * @param logger
	 *            the logger whose output will be redirected to the console.
	 */
	public ConsoleView(final Level logLevel, final String logger) {
		this(null, logLevel, logger);
	}

  
	/**
	 * Constructor, creates the console view titled "Log Console" and adds
	 * the log console pane.
	 * 
	 * @param frameIcon
	 *            the frame icon (may be <code>null</code>).
	 * @param logLevel
	 *            the logging level.
	 * @param logger
	 *            The logger whose output will be redirected to the console.
	 */
	public ConsoleView(final Icon frameIcon, final Level logLevel,
			final String logger) {
		// Builds the empty scroll pane before logLevel and logger are assigned, which is why the
		// console pane is added separately afterwards.
		super("Log Console", frameIcon);
		this.logLevel = logLevel;
		this.logger = logger;
		this.addLogConsolePane();
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see esac.archive.absi.interfaces.cl.uiskeleton.view.AbstractView#initViewComponent()
	 */
	public Component initViewComponent() {
		// Make the content pane.
		JScrollPane logScrollPane = new JScrollPane();
		return(logScrollPane);		
	}
	
	/**
	 * Adds the log console within the console view
	 */
	private void addLogConsolePane() {
		// A null level falls back to Level.ALL.
		JTextPane logConsolePane = new LogConsolePane(
				(this.logLevel != null ? this.logLevel : DEF_LOG_LEVEL),
				this.logger);
		logConsolePane.setToolTipText("Log Console");
		// The pane is registered as its own mouse listener, which requires LogConsolePane to
		// implement MouseListener or the cast fails.
		logConsolePane.addMouseListener((MouseListener) logConsolePane);
		((JScrollPane) this.getComponent()).setViewportView(logConsolePane);
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see esac.archive.absi.interfaces.cl.uiskeleton.view.AbstractView#rePaint()
	 */
	@Override
	public void rePaint() {
		super.rePaint();
		// The base rebuild leaves an empty scroll pane, so a new console pane is created and
		// inserted.
		this.addLogConsolePane();
	}

	
}

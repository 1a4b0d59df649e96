/*
 * Stand-in for a module of the maker that is not available (its console widget).
 * A read-only text pane that shows, as they happen, the log4j events of one logger (and its
 * children) at or above a level. A log4j appender attached to the logger formats each event and
 * appends it on the Swing event thread. The pane is its own mouse listener, which does nothing.
 * The appender holds the pane weakly and detaches itself once
 * the pane has been discarded.
 */
package esac.archive.absi.modules.cl.widgets.console;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.ref.WeakReference;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;

public class LogConsolePane extends JTextPane implements MouseListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates the pane and attaches its appender to the logger.
	 * @param level the lowest level shown
	 * @param loggerName the logger whose events are shown; null or empty for the root logger
	 */
	public LogConsolePane(Level level, String loggerName) {
		setEditable(false);
		Logger logger = (loggerName == null || loggerName.length() == 0) ? Logger
				.getRootLogger() : Logger.getLogger(loggerName);
		PaneAppender appender = new PaneAppender(this, logger);
		appender.setThreshold(level != null ? level : Level.ALL);
		appender.setLayout(new PatternLayout("%d{HH:mm:ss} %-5p [%c{1}] %m%n"));
		logger.addAppender(appender);
	}

	/** Appends a formatted event at the end of the pane. */
	private void appendText(String text) {
		Document doc = getDocument();
		try {
			doc.insertString(doc.getLength(), text, null);
		} catch (BadLocationException e) {
			// Offsets come from the document itself.
		}
		setCaretPosition(doc.getLength());
	}

	/** Not used. */
	public void mousePressed(MouseEvent e) {
	}

	/** Not used. */
	public void mouseReleased(MouseEvent e) {
	}

	/** Not used. */
	public void mouseClicked(MouseEvent e) {
	}

	/** Not used. */
	public void mouseEntered(MouseEvent e) {
	}

	/** Not used. */
	public void mouseExited(MouseEvent e) {
	}

	/** The log4j appender that writes the events of its logger into a pane. */
	private static class PaneAppender extends AppenderSkeleton {

		private final WeakReference<LogConsolePane> pane;
		private final Logger logger;

		PaneAppender(LogConsolePane pane, Logger logger) {
			this.pane = new WeakReference<LogConsolePane>(pane);
			this.logger = logger;
		}

		protected void append(LoggingEvent event) {
			final StringBuilder text = new StringBuilder(layout.format(event));
			String[] stack = event.getThrowableStrRep();
			if (stack != null) {
				for (String line : stack) {
					text.append(line).append('\n');
				}
			}
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					LogConsolePane target = pane.get();
					if (target != null) {
						target.appendText(text.toString());
					} else {
						// Removed here rather than in append, where log4j is looping over them.
						logger.removeAppender(PaneAppender.this);
					}
				}
			});
		}

		public boolean requiresLayout() {
			return true;
		}

		public void close() {
			closed = true;
		}
	}
}

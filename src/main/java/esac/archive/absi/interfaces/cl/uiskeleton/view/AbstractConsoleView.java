package esac.archive.absi.interfaces.cl.uiskeleton.view;

import esac.archive.absi.modules.cl.widgets.console.LogConsolePane;

import java.awt.Component;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import org.apache.log4j.Level;

public abstract class AbstractConsoleView extends AbstractView{	
	
	private static final long serialVersionUID = -2027932736048981369L;

	/**
	 * Defaults to ALL, so every event is shown unless a level is supplied.
	 */
	private Level level = Level.ALL;

	public AbstractConsoleView(Level logLevel){
		this(null,logLevel);
	}
	
	public AbstractConsoleView(Icon icon, Level lev) {
		super("Log Console",icon);
		// A null level keeps the ALL default instead of overwriting it.
		if (lev != null)
			level = lev;
		// super(...) ran before the level was set, so the pane is built now with it.
		rePaint();
	}

	public Component initViewComponent() {
		JScrollPane logScrollPane = new JScrollPane();
		// Called by super(...) before the fields are set: the console pane comes with rePaint.
		if (level == null)
			return logScrollPane;
		JTextPane logConsolePane = new LogConsolePane(level,getLoggerCategory());
		logConsolePane.setToolTipText("Log Console");
		// The cast requires the console pane to implement MouseListener; otherwise a
		// ClassCastException is thrown here.
		logConsolePane.addMouseListener((MouseListener) logConsolePane);
		logScrollPane.setViewportView(logConsolePane);
		return logScrollPane;
	}
	
	/**
	 * Names the logger category whose events the console displays.
	 */
	public abstract String getLoggerCategory();
}

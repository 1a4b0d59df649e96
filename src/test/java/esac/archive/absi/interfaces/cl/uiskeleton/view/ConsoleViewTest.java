/*
 * Checks that both console views show the events of their own log4j category at their level and
 * above, and that a null level shows every event. Views are built and read on the event dispatch
 * thread, while logging runs on the test thread.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view;

import static esac.archive.absi.interfaces.cl.uiskeleton.view.LoginViewTest.onEdt;
import static org.junit.Assert.*;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.Test;

public class ConsoleViewTest {

	/**
	 * Assigned inside onEdt lambdas, which cannot assign local variables, and read back in a later
	 * one.
	 */
	private AbstractView[] views = new AbstractView[2];

	/**
	 * The view's component is a scroll pane whose viewport holds the text pane.
	 */
	private static String text(AbstractView view) {
		Component c = ((JScrollPane) view.getComponent()).getViewport().getView();
		return ((JTextPane) c).getText();
	}

	private static AbstractConsoleView abstractConsole(Level level, final String category) {
		return new AbstractConsoleView(level) {
			public String getLoggerCategory() {
				return category;
			}
		};
	}

	private static void logAll(String category) {
		Logger log = Logger.getLogger(category);
		// The logger itself passes every level, so the filtering seen is done by the views.
		log.setLevel(Level.ALL);
		log.debug("debug event");
		log.info("info event");
		log.warn("warn event");
		log.error("error event");
	}

	/** Job 16: both consoles show their logger's events at their level and above only. */
	@Test
	public void showsEventsFromTheirLevel() throws Throwable {
		onEdt(() -> {
			views[0] = new ConsoleView(Level.WARN, "console.plain");
			views[1] = abstractConsole(Level.INFO, "console.sub");
		});
		logAll("console.plain");
		logAll("console.sub");
		// Reading in a second invokeAndWait lets any text updates already queued on the event
		// dispatch thread run first.
		onEdt(() -> {
			String plain = text(views[0]), sub = text(views[1]);
			assertTrue(plain.contains("warn event") && plain.contains("error event"));
			assertFalse(plain.contains("info event") || plain.contains("debug event"));
			assertTrue(sub.contains("info event") && sub.contains("warn event") && sub.contains("error event"));
			assertFalse(sub.contains("debug event"));
			assertFalse(plain.contains("[sub]") || sub.contains("[plain]"));
		});
	}

	/** A null level shows everything, and a repainted ConsoleView still shows new events. */
	@Test
	public void nullLevelShowsAllAndRepaintKeepsTheConsole() throws Throwable {
		onEdt(() -> {
			views[0] = new ConsoleView(null, "console.all");
			views[1] = abstractConsole(null, "console.suball");
			// rePaint runs before any logging, so events logged afterwards must still reach the
			// text pane that is read.
			views[0].rePaint();
		});
		logAll("console.all");
		logAll("console.suball");
		onEdt(() -> {
			assertTrue(text(views[0]).contains("debug event"));
			assertTrue(text(views[1]).contains("debug event"));
		});
	}
}

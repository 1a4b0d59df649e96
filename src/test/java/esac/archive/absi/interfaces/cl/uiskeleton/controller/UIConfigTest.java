/*
 * Checks UIConfig.INSTANCE: without a user file, configureUI installs the shipped look and feel,
 * palette and sizes; a changed palette is saved to a properties file in the user's home, read back
 * by the next configureUI, and dropped again by reset and by deleting the file. The tests share
 * the singleton, so each begins by deleting the file.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.controller;

import static org.junit.Assert.*;

import com.jgoodies.looks.Options;
import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.jgoodies.looks.plastic.PlasticXPLookAndFeel;
import com.jgoodies.looks.plastic.theme.SkyGreen;

import esac.archive.absi.interfaces.cl.uiskeleton.helper.Utils;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;

import javax.swing.UIManager;

import org.junit.Test;

public class UIConfigTest {

	/**
	 * A singleton, so state left by one test is seen by the next.
	 */
	private final UIConfig ui = UIConfig.INSTANCE;

	/** configureUI installs the shipped look and feel, palette and sizes. */
	@Test
	public void configureUIWithShippedSettings() throws Exception {
		// Deleting first makes configureUI use the shipped settings even if an earlier run left a
		// saved file.
		ui.deleteUIConfigFile();
		ui.configureUI();
		assertTrue(UIManager.getLookAndFeel() instanceof PlasticXPLookAndFeel);
		assertTrue(PlasticLookAndFeel.getPlasticTheme() instanceof SkyGreen);
		assertTrue(Options.isPopupDropShadowEnabled());
		assertEquals(ui.getIconSize(), Options.getDefaultIconSize());
		assertEquals(Color.decode("#EEF2F7"), UIManager.getColor("Panel.background"));
		assertEquals(Color.decode("#1F3A5F"), UIManager.getColor("TitledBorder.titleColor"));
		assertEquals(Color.decode("#FFC8C8"), UIManager.getColor("TitledBorder.errorTitleColor"));
		assertEquals("Archive", ui.getTitle());
		assertEquals(16, ui.getIconSize().height);
		assertEquals(new Dimension(400, 400), ui.getBigPostcardDimension());
		assertNotNull(ui.getFrameCornerIcon());
		Dimension screen = ui.getScreenSize();
		assertTrue(screen.height == 600 || screen.height == 768);
		// The details size is the screen widened by 300 at the same height, for example 1024 by
		// 768 giving 1324 by 768.
		assertEquals(new Dimension(screen.width + 300, screen.height), ui.getScreenWidthDetailsSize());
	}

	/** The palette is saved, loaded by configureUI, deleted and reset to the shipped one. */
	@Test
	public void paletteSavedLoadedDeletedAndReset() throws Exception {
		// The file that saveUIConfigFile writes and deleteUIConfigFile removes.
		File file = new File(System.getProperty("user.home"), ".archive-ui.properties");
		Color blue = new Color(0x336699);
		file.getParentFile().mkdirs();
		ui.deleteUIConfigFile();
		ui.configureUI();
		// The shipped dark colour, kept to check later that it comes back.
		Color dark = ui.getDefaultColorsArchive().getDark();
		try {
			ui.getColorsArchive().setDark(blue);
			// Changing the current palette leaves the default palette untouched, so the two are
			// separate objects.
			assertEquals(dark, ui.getDefaultColorsArchive().getDark());
			ui.saveUIConfigFile();
			assertTrue(file.exists());
			// reset reinstalls the shipped colours even though a saved file exists;
			// TextField.foreground follows the dark colour.
			ui.reset();
			assertEquals(dark, UIManager.getColor("TextField.foreground"));
			// configureUI reads the saved file, so the dark colour and TextField.foreground become
			// blue while the other shipped colours stay.
			ui.configureUI();
			assertEquals(blue, ui.getColorsArchive().getDark());
			assertEquals(blue, UIManager.getColor("TextField.foreground"));
			assertEquals(Color.decode("#FFC8C8"), UIManager.getColor("TitledBorder.errorTitleColor"));
			assertEquals(Color.decode("#EEF2F7"), UIManager.getColor("Panel.background"));
			ui.reset();
			assertEquals(dark, UIManager.getColor("TextField.foreground"));
			ui.deleteUIConfigFile();
			assertFalse(file.exists());
			// With the file gone, configureUI is back to the shipped palette.
			ui.configureUI();
			assertEquals(dark, UIManager.getColor("TextField.foreground"));
		} finally {
			// Done in finally, so later tests never see the blue palette or the file.
			ui.deleteUIConfigFile();
			ui.reset();
		}
	}

	/** Result page sizes come from result.panel.page.size and are read once. */
	@Test
	public void resultPageSizes() {
		String[] sizes = ui.getResultPanelPageSizes();
		assertArrayEquals(Utils.getProperty("result.panel.page.size").toString().split(","), sizes);
		// The same array instance comes back, so the property is read once.
		assertSame(sizes, ui.getResultPanelPageSizes());
	}
}

/*
 * Defines a Metal-based look and feel that swaps in this package's button, tabbed pane, scroll bar
 * and popup menu delegates and sets colors and a font for buttons, menu items, lists and combo box
 * lists. Each init method lets Metal fill the table first, then puts its own entries so they win.
 */
package com.ixvodex.laf;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class QDILookAndFeel extends MetalLookAndFeel {
	private static final long serialVersionUID = 1L;

	/**
	 * Colors are wrapped as ColorUIResource so that delegates treat them as defaults and replace
	 * them on a look and feel change, as QDIButtonUI.installUI does.
	 */
	ColorUIResource pr1 = new ColorUIResource(new Color(0, 127, 255));

	ColorUIResource pr2 = new ColorUIResource(new Color(0, 0, 127));

	ColorUIResource pr3 = new ColorUIResource(new Color(63, 63, 191));

	ColorUIResource pr4 = new ColorUIResource(new Color(0, 0, 255));

	ColorUIResource blk = new ColorUIResource(Color.BLACK);

	ColorUIResource wht = new ColorUIResource(Color.WHITE);

	ColorUIResource gry = new ColorUIResource(Color.GRAY);

	public static final Color qdiColor = new ColorUIResource(new Color(253,
			184, 35));

	/**
	 * This has the same hue as qdiColorDarkOpaque but alpha 60, so whatever lies beneath shows
	 * through; the selected tab gradient ends in it.
	 */
	public static final Color qdiColorDark = new ColorUIResource(new Color(190,
			137, 26, 60));

	public static final Color qdiColorDarkOpaque = new ColorUIResource(
			new Color(190, 137, 26));

	public static final Color gr = new ColorUIResource(new Color(232, 232, 232));

	public static final Color wh = new ColorUIResource(new Color(252, 252, 252));

	public String getName() {
		return "Quantum";
	}

	public String getDescription() {
		return "The Quantum Data Look and Feel";
	}

	protected void initComponentDefaults(UIDefaults table) {
		super.initComponentDefaults(table);
		Object[] uiDefaults = { "Button.background", pr4, "Button.foreground",
				blk, "Button.font", new Font("Times", Font.PLAIN, 12),
				"MenuItem.background", gr, "MenuItem.foreground", blk,
				"MenuItem.selectionBackground", qdiColor,
				"MenuItem.selectionForeground", wht, "List.background", gr,
				"List.foreground", blk, "List.selectionBackground", qdiColor,
				"List.selectionForeground", wht, "ComboBox.listBackground", gr,
				"ComboBox.listForeground", blk,
				"ComboBox.selectionBackground", qdiColor,
				"ComboBox.selectionForeground", wht

		};

		table.putDefaults(uiDefaults);

	}

	protected void initClassDefaults(UIDefaults table) {
		super.initClassDefaults(table);
		final String packageName = "com.ixvodex.laf.";
		// Each key is a UI class ID and each value a fully qualified class name; Swing loads the
		// class and calls its static createUI, so each named class needs one.
		Object[] uiDefaults = { "ButtonUI", packageName + "QDIButtonUI",
				"TabbedPaneUI", packageName + "QDITabbedPaneUI", "ScrollBarUI",
				packageName + "QDIScrollBarUI", "PopupMenuUI",
				packageName + "QDIPopupMenuUI" };

		table.putDefaults(uiDefaults);

	}

}

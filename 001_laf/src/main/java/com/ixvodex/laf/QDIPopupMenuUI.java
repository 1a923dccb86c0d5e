/*
 * Gives each popup menu its own delegate that replaces the default border with a plain gray line
 * border once the standard defaults are installed.
 */
package com.ixvodex.laf;

import javax.swing.JComponent;
import javax.swing.border.LineBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPopupMenuUI;

public class QDIPopupMenuUI extends BasicPopupMenuUI {
	public void installDefaults() {
		super.installDefaults();

		popupMenu.setBorder(LineBorder.createGrayLineBorder());

	}

	public static ComponentUI createUI(JComponent x) {
		return new QDIPopupMenuUI();
	}
}

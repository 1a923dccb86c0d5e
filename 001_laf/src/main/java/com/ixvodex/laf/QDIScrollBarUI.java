/*
 * Paints scroll bar thumbs and tracks as two-color gradients while keeping Metal's arrows and
 * sizing. Each scroll bar gets its own delegate because the inherited code keeps the scroll bar in
 * a field.
 */
package com.ixvodex.laf;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalScrollBarUI;

public class QDIScrollBarUI extends MetalScrollBarUI {
	public static ComponentUI createUI(JComponent c) {
		return new QDIScrollBarUI();
	}

	protected void paintThumb(Graphics g, JComponent c, Rectangle b) {
		Graphics2D g2 = (Graphics2D) g;
		GradientPaint pn = null;
		// The gradient runs across the bar's short side: top to bottom for a horizontal bar and
		// left to right for a vertical one, from qdiColor to white.
		if (scrollbar.getOrientation() == JScrollBar.HORIZONTAL) {
			pn = new GradientPaint(b.x, b.y, QDILookAndFeel.qdiColor, b.x,
					b.y + b.height, Color.white);
		} else {
			pn = new GradientPaint(b.x, b.y, QDILookAndFeel.qdiColor, b.x + b.width,
					b.y, Color.white);
		}

		g2.setPaint(pn);
		g2.fill(b);

	}

	protected void paintTrack(Graphics g, JComponent c, Rectangle b) {
		Graphics2D g2 = (Graphics2D) g;
		GradientPaint pn = null;
		if (scrollbar.getOrientation() == JScrollBar.HORIZONTAL) {
			pn = new GradientPaint(b.x, b.y, Color.gray, b.x, b.y + b.height,
					Color.white);
		} else {
			pn = new GradientPaint(b.x, b.y, Color.gray, b.x + b.width, b.y,
					Color.white);
		}

		g2.setPaint(pn);
		g2.fill(b);

	}

}

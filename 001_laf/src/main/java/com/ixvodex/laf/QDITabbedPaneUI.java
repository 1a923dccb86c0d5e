/*
 * Draws tabs as gradient-filled polygons with a slanted right edge, and paints no tab borders,
 * focus marks or content border. The edge width lives in one field: installDefaults reserves it at
 * the right of the tab area, calculateTabWidth adds it to each tab, and layoutLabel takes it back
 * before placing the label, so text stays clear of the slant.
 */
package com.ixvodex.laf;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

public class QDITabbedPaneUI extends BasicTabbedPaneUI {
	private int tabEdgeLength = 8;

	public static ComponentUI createUI(JComponent c) {
		return new QDITabbedPaneUI();
	}

	/* (non-Javadoc)
	 * @see javax.swing.plaf.basic.BasicTabbedPaneUI#installDefaults()
	 */
	protected void installDefaults() {
		super.installDefaults();
		tabAreaInsets.right = tabEdgeLength;
	}

	protected void layoutLabel(int tabPlacement, FontMetrics metrics,
			int tabIndex, String title, Icon icon, Rectangle tabRect,
			Rectangle iconRect, Rectangle textRect, boolean isSelected) {
		// shrink the label area by the tab edge
		Rectangle textRectX = new Rectangle(tabRect);
		// Only a copy is narrowed, so the tab rectangle the caller owns keeps its full width.
		textRectX.width -= this.tabEdgeLength;

		super.layoutLabel(tabPlacement, metrics, tabIndex, title, icon,
				textRectX, iconRect, textRect, isSelected);
	}

	protected void paintTabArea(Graphics g, int tabPlacement, int selectedIndex) {
		super.paintTabArea(g, tabPlacement, selectedIndex);

	}

	private Polygon shape;

	protected void paintTabBackground(Graphics g, int tabPlacement,
			int tabIndex, int x, int y, int w, int h, boolean isSelected) {
		Graphics2D g2 = (Graphics2D) g;
		GradientPaint selectedGradient = new GradientPaint(x, y,
				QDILookAndFeel.qdiColor, x, y + h, QDILookAndFeel.qdiColorDark);
		GradientPaint notSelectedGradient = new GradientPaint(x, y,
				QDILookAndFeel.gr, x, y + h, QDILookAndFeel.gr.darker());
		int[] xBack;
		int[] yBack;
		switch (tabPlacement) {
		case LEFT:

			xBack = new int[] { x, x, x + w, x + w, x };
			yBack = new int[] { y, y + h - 3, y + h - 3, y, y };
			break;

		case BOTTOM:
			// For a bottom tab at x=0, y=0, w=100, h=20, the points are
			// (0,0),(0,17),(3,20),(86,20),(90,19),(92,17),(97,0).
			xBack = new int[] { x, x, x + 3, x + w - tabEdgeLength - 6,
					x + w - tabEdgeLength - 2, x + w - tabEdgeLength, x + w - 3,
					x };
			yBack = new int[] { y, y + h - 3, y + h, y + h, y + h - 1, y + h - 3,
					y, y };
			break;

		case RIGHT:
			xBack = new int[] { x, x, x + w - 2, x + w - 2, x };
			yBack = new int[] { y, y + h - 3, y + h - 3, y, y };

			break;
		default:// case TOP:
			// For a top tab at x=0, y=0, w=100, h=20, the points are
			// (0,20),(0,3),(3,0),(86,0),(90,1),(92,3),(100,20). This gives a clipped top-left
			// corner, a small step near the right and a slope down to the lower right corner.
			xBack = new int[] { x, x, x + 3, x + w - tabEdgeLength - 6,
					x + w - tabEdgeLength - 2, x + w - tabEdgeLength, x + w, x };
			yBack = new int[] { y + h, y + 3, y, y, y + 1, y + 3, y + h, y + h };

		}
		shape = new Polygon(xBack, yBack, xBack.length);

		if (runCount > 1) {
			// With more than one run of tabs, a translucent black fill goes down first, and its
			// alpha grows by 10 per run: run 0 gets 40 and run 2 gets 60.
			g2.setColor(new Color(0, 0, 0,
					50 + 10 * (getRunForTab(tabPane.getTabCount(), tabIndex) - 1)));
			g2.fill(shape);
		}

		if (isSelected) {
			g2.setPaint(selectedGradient);
			g2.fill(shape);
		} else {
			g2.setPaint(notSelectedGradient);
			g2.fill(shape);
		}

	}

	/* 
	 * calculate width for new tabEdge
	 * 
	 * @see javax.swing.plaf.basic.BasicTabbedPaneUI#calculateTabWidth(int, int,
	 *      java.awt.FontMetrics)
	 */
	protected int calculateTabWidth(int tabPlacement, int tabIndex,
			FontMetrics metrics) {
		// Adds 16 pixels to the inherited width: 8 of padding plus the 8-pixel edge that
		// layoutLabel later takes back.
		int width = 8 + tabEdgeLength + super.calculateTabWidth(tabPlacement,
				tabIndex, metrics);
		return width;
	}

	protected int calculateTabHeight(int tabPlacement, int tabIndex,
			int fontHeight) {
		if (tabPlacement == TOP || tabPlacement == BOTTOM) {
			return 2 + super.calculateTabHeight(tabPlacement, tabIndex,
					fontHeight);
		} else
			return super.calculateTabHeight(tabPlacement, tabIndex, fontHeight);
	}

	protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex,
			int x, int y, int w, int h, boolean isSelected) {

	}

	protected void paintFocusIndicator(Graphics g, int tabPlacement,
			Rectangle[] rects, int tabIndex, Rectangle iconRect,
			Rectangle textRect, boolean isSelected) {
		return;
	}

	public void paintContentBorder(Graphics g, int tabPlacement,
			int selectedIndex) {
		return;
	}
}

/*
 * Gives a tabbed pane a close box on every tab. Each tab is widened by 20 pixels, and a blue
 * square with an X is drawn 5 pixels in from its top-left corner. A click inside that square
 * removes the tab from the pane straight away, with no save prompt.
 */
package com.ixvodex.quantumdatasdk;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * @file SDKOutputUI.java
 * @brief Tabbed pane UI that draws a close box on each tab and removes
 * the tab when the box is clicked
 */
class SDKOutputUI extends BasicTabbedPaneUI {

    // Default constructor
    public SDKOutputUI() {
    }

    protected void paintTab(Graphics g, int tabPlacement, Rectangle[] rects,
            int tabIndex, Rectangle iconRect, Rectangle textRect) {

        // The base tab is painted first, so the box is drawn on top of it.
        super.paintTab(g, tabPlacement, rects, tabIndex, iconRect, textRect);
        Rectangle tabRect = rects[tabIndex];

        g.setColor(Color.BLUE);
        // A width of 10 spans offsets 5 to 15, the same range the click test accepts.
        g.drawRect(tabRect.x + 5, tabRect.y + 5, 10, 10);
        g.drawLine(tabRect.x + 5, tabRect.y + 5,
                tabRect.x + 15, tabRect.y + 15);
        g.drawLine(tabRect.x + 15, tabRect.y + 5,
                tabRect.x + 5, tabRect.y + 15);
    }

    protected int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics) {
        return super.calculateTabWidth(tabPlacement, tabIndex, metrics) + 20;
    }

    protected MouseListener createMouseListener() {
        return new CloseBoxMouseHandler();
    }

    class CloseBoxMouseHandler extends MouseHandler {

        public void mouseClicked(MouseEvent e) {
            int tabIndex = -1;
            int x = e.getX();
            int y = e.getY();
            int count = tabPane.getTabCount();
            // Finds the tab that holds the click, if any; a click outside every tab leaves
            // tabIndex at -1, and nothing happens.
            for (int i = 0; i < count; i++) {
                if (rects[i].contains(x, y)) {
                    tabIndex = i;
                    break;
                }
            }

            if (tabIndex >= 0) {
                Rectangle tabRect = rects[tabIndex];
                int x2 = x - tabRect.x;
                int y2 = y - tabRect.y;
                // Offsets are measured from the tab's corner: for a tab at (40, 2), a click at
                // (47, 12) gives (7, 10), which is inside the box, so the tab is removed.
                if ((x2 >= 5 && x2 <= 15) && (y2 >= 5 && y2 <= 15)) {
                    tabPane.remove(tabIndex);
                }
            }
        }
    }
}

package com.ixvodex.quantumdatasdk;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * @file SDKFileEditorUI.java
 * @brief Tabbed pane UI that draws a close box on each tab and closes
 * the tab when the box is clicked
 */



public class SDKFileEditorUI extends BasicTabbedPaneUI {

    /**
     * Draws the default tab first, then a 10x10 blue box with an X in its top-left corner, inset 5
     * pixels from the tab's origin.
     */
    protected void paintTab(Graphics g, int tabPlacement, Rectangle[] rects,
            int tabIndex, Rectangle iconRect, Rectangle textRect) {

        super.paintTab(g, tabPlacement, rects, tabIndex, iconRect, textRect);

        Rectangle tabRect = rects[tabIndex];

        g.setColor(Color.BLUE);

        g.drawRect(tabRect.x+5, tabRect.y+5, 10, 10);
        g.drawLine(tabRect.x + 5, tabRect.y + 5,
                tabRect.x + 15, tabRect.y + 15);

        g.drawLine(tabRect.x + 15, tabRect.y + 5,
                tabRect.x + 5, tabRect.y + 15);
    }

    /**
     * Adds 20 pixels to each tab's width to make room for the close box, so the box does not cover
     * the title.
     */
    protected int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics) {
        return super.calculateTabWidth(tabPlacement, tabIndex, metrics) + 20;
    }

    protected MouseListener createMouseListener() {
        return new CloseBoxMouseHandler();
    }

    class CloseBoxMouseHandler extends MouseHandler {
        /**
         * Finds the first tab whose bounds contain the click, using the tab rectangles kept by
         * BasicTabbedPaneUI.
         */
        public void mouseClicked(MouseEvent e) {
            int tabIndex = -1;
            int x = e.getX();
            int y = e.getY();

            int count = tabPane.getTabCount();

            for (int i = 0; i < count; i++)
            {
                if (rects[i].contains(x, y))
                {
                    tabIndex = i;
                    break;
                }
            }

            if (tabIndex >= 0)
            {
                Rectangle tabRect = rects[tabIndex];
                int x2 = x - tabRect.x;
                int y2 = y - tabRect.y;

                // The hit test uses the same range as the drawn box, with both edges inclusive.
                // For example, a tab at (100, 0) clicked at (108, 7) gives offsets (8, 7), so the
                // tab is closed.
                // In the file editor, the manager asks first whether unsaved changes are to be saved.
                if ((x2 >= 5 && x2 <= 15) && (y2 >= 5 && y2 <= 15))
                {
                    if (tabPane.getParent() instanceof SDKFileEditorManager)
                        ((SDKFileEditorManager) tabPane.getParent()).closeTabAt(tabIndex);
                    else
                        tabPane.remove(tabIndex);
                }
            }
        }
    }
}

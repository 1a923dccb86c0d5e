package com.ixvodex.quantumdatasdk;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * @file SDKOutputManager
 * @brief This class manages two tabs: Compile Output Tab and Connection Output Tab.
 * It provides access to the text area of each tab, re-creating a tab if it was closed.
 */

public class SDKOutputManager extends JPanel {

    /**
     * The tab pane is static, so every instance shares it. The constructor clears it so that a new
     * manager starts with exactly the two default tabs.
     */
    private static final JTabbedPane pane = new JTabbedPane();
    private static String[] outputTitles = {"  Compile Output", "  Connection Output"};

    /** Creates a new instance of SDKOutputManager */
    public SDKOutputManager() {
        setLayout(new BorderLayout());

        // Without this, each new instance would add a second copy of both tabs to the shared pane.
        pane.removeAll();
        addAll();
        pane.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);

        this.add(pane);
    }

    /* adds all the Tabbed Panels when the SDKOutputManager is initialized */

    private void addAll() {
        addCompileOutputTab();
        addConnectOutputTab();
    }

    private void addCompileOutputTab() {
        SDKOutputTab outputTab = new SDKOutputTab();
        pane.addTab(outputTitles[0], null, outputTab, "Compile Output");
        // The close-box UI is installed again after every addTab call, so every code path that
        // adds a tab ends with this UI in place.
        pane.setUI(new SDKFileEditorUI());
    }

    private void addConnectOutputTab() {
        SDKOutputTab outputTab = new SDKOutputTab();
        pane.addTab(outputTitles[1], null, outputTab, "Connection Output");
        pane.setUI(new SDKFileEditorUI());
    }

    /**
     * Matches by substring, so a short name such as the bare tab name finds the padded title. It
     * selects the matching tab before returning its text area.
     */
    public JTextArea getTabTextArea(String tabTitle) {
        for (int i = 0; i < pane.getComponentCount(); i++) {
            if (pane.getTitleAt(i).contains(tabTitle) && pane.getComponentAt(i) instanceof SDKOutputTab) {
                SDKOutputTab outputTab = (SDKOutputTab) pane.getComponentAt(i);
                pane.setSelectedIndex(i);
                return outputTab.getTextArea();
            }
        }
        // If the user closed the tab with its close box, it is re-created here.
        return addTabAndGetTextArea(tabTitle);
    }

    /**
     * Returns null, without adding a tab, when the title matches neither entry of
     * ConfigData.sOutputTabs. The comparison ignores case.
     */
    private JTextArea addTabAndGetTextArea(String title) {
        SDKOutputTab outputTab = new SDKOutputTab();
        if (title.compareToIgnoreCase(ConfigData.sOutputTabs[0]) == 0)
            pane.addTab(outputTitles[0], null, outputTab, "Compile Output");
        else if (title.compareToIgnoreCase(ConfigData.sOutputTabs[1]) == 0)
            pane.addTab(outputTitles[1], null, outputTab, "Connection Output");
        else
            return null;
        pane.setUI(new SDKFileEditorUI());
        pane.setSelectedComponent(outputTab);
        return outputTab.getTextArea();
    }

}

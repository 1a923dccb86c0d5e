/*
 * Abstract base frame for setup screens that sizes itself, clears its content pane and exits the
 * application when closed. It also holds shared input helpers: a regex date verifier, an action
 * wrapper that records the last command, an Enter-key listener that fires an action, and focus
 * handling that selects a text field's contents on entry and clears the selection on exit.
 * Subclasses must supply validateData.
 */
package com.ixvodex.quantumdatasdk;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public abstract class DefaultWindow extends JFrame implements FocusListener
{
  private static final long serialVersionUID = -5222080706505425996L;
  
  /**
   * Uses ConfigData.sWindowWidth and sWindowHeight, which are 800 by 600 unless
   * ConfigData.LoadConfig has read other values first.
   */
  public DefaultWindow() throws HeadlessException
  {
    init_vars(ConfigData.sWindowWidth, ConfigData.sWindowHeight);
  }
  
  public DefaultWindow(int width, int height) throws HeadlessException
  {
    init_vars(width, height);
  }
  
  public abstract boolean validateData();

  class DateVerifier extends InputVerifier
  {
    private String aDateFormat;
    
    public DateVerifier(String dateFormat)
    {
      aDateFormat = dateFormat;
    }
    
    @Override
    public boolean verify(JComponent field)
    {
      boolean result = false;
      // The cast means this verifier only works on a JTextField or one of its subclasses.
      String text = ((JTextField)field).getText();
        
      // The whole text must match the pattern: "20070102" passes "\\d{8}", but "2007012" fails.
      if (text.matches(aDateFormat))
      {
        result = true;
      }
      else
      {
        // Any pattern other than the two below gives an error dialog with an empty message.
        String message = "";
        if (aDateFormat.equals("\\d{8}"))
        {
          message = "Date format must be yyyyMMdd (e.g. 20070102)";
        }
        else if (aDateFormat.equals("^\\d{2}[/]\\d{2}[/]\\d{4}"))
        {
          message = "Date format must be MM/dd/yyyy (e.g. 01/02/2007)";
        }

        JOptionPane.showMessageDialog(null, message, "Invalid Date Entered", JOptionPane.ERROR_MESSAGE);
      }

      return result;
    }
  }
  
  public class AutomaticActionEvent extends AbstractAction
  {
	  private static final long serialVersionUID = 1L;
    private ActionListener aListener;
    
    public AutomaticActionEvent(ActionListener listener)
    {
      aListener = listener;
    }
    
    public void actionPerformed(ActionEvent event)
    {
      // Copies the event's command onto this action before forwarding, so code that reads the
      // action's ACTION_COMMAND_KEY sees the last command.
      this.putValue(Action.ACTION_COMMAND_KEY, event.getActionCommand());
      aListener.actionPerformed(event);
    }
  }
  
  class TextKeyListener implements KeyListener
  {
    private Action    aAction;
    private String    aCommand;
    
    public TextKeyListener(Action action, String command)
    {
      aAction  = action;
      aCommand = command;
    }
    
    public void keyPressed(KeyEvent e)
    {
      if (e.getKeyCode() == KeyEvent.VK_ENTER)
      {
        // The event's source is this key listener, not the text field that was typed in.
        ActionEvent actionEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, aCommand);
        aAction.setEnabled(true);
        aAction.actionPerformed(actionEvent);
      }
    }

    public void keyReleased(KeyEvent e)
    {
      // not needed
    }

    public void keyTyped(KeyEvent e)
    {
      // not needed
    }
  }
  
  public void focusGained(FocusEvent e)
  {
    // Compares exact class names, so subclasses of JTextField other than JPasswordField are
    // ignored.
    String className = e.getSource().getClass().getName();
    if (className.equalsIgnoreCase("javax.swing.JTextField") || className.equalsIgnoreCase("javax.swing.JPasswordField"))
    {
      ((JTextField)e.getSource()).selectAll();
    }
  }

  public void focusLost(FocusEvent e)
  {
    String className = e.getSource().getClass().getName();
    if (className.equalsIgnoreCase("javax.swing.JTextField") || className.equalsIgnoreCase("javax.swing.JPasswordField"))
    {
      ((JTextField)e.getSource()).select(0,0);
    }
  }
  /**
   *  Function to restore the window to its default location - centered 
   */
  public void centerScreen()
  {
    // Passing null centers the frame on the screen.
    this.setLocationRelativeTo(null);
  }

  private void init_vars(int width, int height)
  {
    Dimension windowSize = new Dimension(width, height);
    
    this.getContentPane().invalidate();
    // Starts from an empty content pane, so subclass constructors add all their components to a
    // blank frame.
    this.getContentPane().removeAll();
    this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    this.setResizable(true);
    this.setSize(windowSize);
    // The preferred size is also set, so a later pack() keeps the same size.
    this.setPreferredSize(windowSize);
  }
}

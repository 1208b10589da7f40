package com.sap.sldserv.vaclient;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class ClientDialog extends JDialog implements ActionListener {

  private static final String TITLE =
    "System Landscape Directory"; /* used for all popups */

  private static final String OK_COMMAND = "Ok";
  private static final String YES_ANSWER = "Yes";
  private static final String NO_ANSWER = "No";
  

  /**
   * Inserts line breaks in a given text anywhere 
   * a space character is found and the segment size
   * reaches or exceeds a given maximum.<br><br>
   * 
   * <small>
   * <b>Overview of available constructors:</b><br>
   * </small>
   *
   * <ul><li><b><code>{@link
   * #TextFormatMessage(String)
   * TextFormatMessage}(String)</code></b><br>
   * Sets the default value for the maximum segment size.</li>
   *
   * <li><b><code>{@link
   * #TextFormatMessage(String,int)
   * TextFormatMessage}(String,int)</code></b><br>
   * Sets the maximum segment size.</li>
   * </ul>
   */
  public static class TextFormatMessage {

    private StringBuffer buf;
    private int lineSize = 40; /* default maximum segment size */
    private boolean alreadyDone = false; /* set once the text is formatted */


    /**
     * The default constructor, which initializes the content
     * of the message and sets the default value for the maximum segment size.
     *<br><br> 
     * <small>
     * <b>Note:</b><br>
     * The default size is 40 characters.
     * </small>
     * 
     * @param message The text inside the message
     */
    public TextFormatMessage(String message) {
      
      this.buf = new StringBuffer(message);
    }


    /**
     * Constructor, which initializes the content
     * of the message and sets a maximum segment size.
     * 
     * @param message The text inside the message
     * @param lineSize The maximum segment size
     */
    public TextFormatMessage(String message, int lineSize) {
      
      this.buf = new StringBuffer(message);
      this.lineSize = lineSize;
    }



    public String toString() {

      // Formatting happens once, on the first toString, and changes buf in place.
      if (! this.alreadyDone) this.formatText();

      return this.buf.toString();
    }


    private void formatText() {

      if (this.alreadyDone) return;
      
      this.alreadyDone = true;

      if (this.buf.length() > this.lineSize) {

        // Each search starts lineSize characters after the last break, so a line runs until the
        // next space at or beyond that point. With lineSize 10, "aaaa bbbb cccc dddd" becomes
        // "aaaa bbbb cccc" and "dddd". Text no longer than lineSize, or without such a space, is
        // left as is.
        for (int idx = getNextSpace(this.lineSize);idx != -1;idx = getNextSpace(idx+this.lineSize))
          this.buf.replace(idx,idx+1,"\n");
      }

      return;
    }


    private int getNextSpace(int startIdx) {

      int idx = -1;

      for (int i = startIdx;i < buf.length();i++)
        if (buf.charAt(i) == ' ') {
          idx = i;
          break;
        }

      return idx;
    }
  }


  /**
   * This stays false until a Yes command arrives.
   */
  private boolean answer = false;

  /**
   * Unknown commands neither close the dialog nor change the answer.
   */
  public void actionPerformed(ActionEvent event) {
    
    if (event.getActionCommand().equals(OK_COMMAND)) {
      
      this.dispose();
    }
    else if (event.getActionCommand().equals(YES_ANSWER)) {
      
      this.answer = true;
 
      this.dispose();
    }
    else if (event.getActionCommand().equals(NO_ANSWER)) {
      
      this.answer = false;
 
      this.dispose();
    }
    
    return;
  }


  public boolean getLastAnswer() {

    return answer;
  }


  /**
   * Closing the dialog without choosing counts as No and returns false.
   */
  public static boolean showQuestion(Frame frame, String question) {

    boolean answer = false;
    
    switch (JOptionPane.showConfirmDialog(frame,
                                 question,
                                 TITLE,
                                 JOptionPane.YES_NO_OPTION)) { 
    
      case JOptionPane.YES_OPTION:
        answer = true;
        break;
      case JOptionPane.NO_OPTION:
        answer = false;
        break;
    }
    
    return answer;    
  }


  public static void showPopup(Frame frame, String message) {
    
     // JOptionPane shows the message's toString, so the text appears wrapped at 40 characters.
     JOptionPane.showConfirmDialog(frame,
                                   new TextFormatMessage(message),
                                   TITLE,
                                   JOptionPane.DEFAULT_OPTION,
                                   JOptionPane.INFORMATION_MESSAGE);
  }
  
  
  /**
   * Unlike the two-argument form, this shows the message unwrapped. Any popupType outside the five
   * JOptionPane message types falls back to PLAIN_MESSAGE.
   */
  public static void showPopup(Frame frame, String message, int popupType) {

    if ( (popupType != JOptionPane.ERROR_MESSAGE)       &&
         (popupType != JOptionPane.INFORMATION_MESSAGE) &&
         (popupType != JOptionPane.WARNING_MESSAGE)     &&
         (popupType != JOptionPane.QUESTION_MESSAGE)    &&
         (popupType != JOptionPane.PLAIN_MESSAGE) )
    
      popupType = JOptionPane.PLAIN_MESSAGE;

    JOptionPane.showConfirmDialog(frame,
                                  message,
                                  TITLE,
                                  JOptionPane.DEFAULT_OPTION,
                                  popupType);

  }
}

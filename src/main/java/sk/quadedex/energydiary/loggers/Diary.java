/*
 * Shows and edits the diary text for the date selected in the main frame, in one text area. When
 * the date changes, fillData loads that date's record from the diary log. After that, every change
 * to the text and every loss of focus calls saveData, which writes the text back to the log.
 * saveData also marks the main frame changed, but only when the text differs from what the log
 * already holds. The other interface methods do nothing here.
 */
package sk.quadedex.energydiary.loggers;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import sk.quadedex.common.objects.DBObject;
import sk.quadedex.energydiary.MainFrame;

public class Diary extends JPanel implements IDiaryLogger
  {
  public Diary()
    {
    initComponents();
    init();
    }

// note: initialization, setting controls

  private void init()
    {

    }

  private void setControls()
    {

    }

// note: save and background diary functions and listeners
  class MyDocumentListener implements DocumentListener
    {
    /**
     * Attribute changes, removals and insertions all go to saveData, so each keystroke is written
     * to the log as it happens.
     */
    public void  changedUpdate(DocumentEvent event)
      {
      saveData();
      }

    public void  removeUpdate(DocumentEvent event)
      {
      saveData();
      }

    public void  insertUpdate(DocumentEvent event)
      {
      saveData();
      }
    }

  private void saveData()
    {
    // The text is compared with the stored record first, so the focus-loss save after typing finds
    // nothing new and does not call markChanged again.
    if (!MainFrame.getDiaryLog().getDateRecord(MainFrame.getInstance().getSelectedDate()).equals(_edtDiary.getText()))
      {
      MainFrame.getDiaryLog().writeRecord(MainFrame.getInstance().getSelectedDate(), _edtDiary.getText());
      MainFrame.getInstance().markChanged();
      }
    }

  private void fillData()
    {
    // setText removes the old text and then inserts the new text. While attached, the listener
    // would write an empty record for the new date and mark the frame changed, so it is detached
    // during the load.
    _edtDiary.getDocument().removeDocumentListener(_docListener);
    _edtDiary.setText(MainFrame.getDiaryLog().getDateRecord(MainFrame.getInstance().getSelectedDate()));
    _edtDiary.getDocument().addDocumentListener(_docListener);
    }

// note: interface implementation
  public void changedDate()
    {
    fillData();
    }

  public void changedUnits()
    {

    }

  public void userSaved()
    {
    }

  public void addRecord()
    {
    }

  public void changeRecord()
    {
    }

  public void deleteRecord()
    {
    }

  public void undoRecord()
    {
    }

  public void print()
    {
    }

  /**
   * The diary keeps no per-record status, so the main frame always receives null here.
   */
  public DBObject getStatus()
    {
    DBObject ret = null;

    return ret;
    }

  public boolean hasTableToolsSupport()
    {
    return false;
    }

  private boolean _enabled = true;
  /**
   * A single instance is kept because removeDocumentListener must be given the same object that
   * was added.
   */
  private final DocumentListener _docListener = new MyDocumentListener();

  // region Swing controls definitions
  private JTextArea _edtDiary;
  private JScrollPane _pnlDiaryScroll;
  // end region Swing controls definitions

  private void initComponents() {//GEN-BEGIN:initComponents
        // create components
        _pnlDiaryScroll = new JScrollPane();
        _edtDiary = new JTextArea();

        // set layout
        setLayout(new GridBagLayout());

        // Style 0 is Font.PLAIN.
        _edtDiary.setFont(new Font("Courier", 0, 12));
        _edtDiary.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                _edtDiaryFocusLost(evt);
            }
        });
        _pnlDiaryScroll.setViewportView(_edtDiary);

        GridBagConstraints constraints;

        // this panel constraints 
        constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        this.add(_pnlDiaryScroll, constraints);

    }//GEN-END:initComponents

  /**
   * Saves on focus loss too, which covers the case where the text was not changed through the
   * document.
   */
  private void _edtDiaryFocusLost(FocusEvent evt) {//GEN-FIRST:event__edtDiaryFocusLost
        saveData();
    }//GEN-LAST:event__edtDiaryFocusLost
}

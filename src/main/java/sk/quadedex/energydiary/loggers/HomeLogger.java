/*
 * Shows a scrollable start page for the diary: a centred title, an intro line and nine step texts.
 * Steps two to nine each have a bold icon label beside them. Every text comes from the HomeLogger
 * resource bundle and every icon from the images folder on the classpath. The constructor builds
 * the whole form in initComponents and only then calls init. The IDiaryLogger callbacks leave the
 * page as built. getStatus gives null and hasTableToolsSupport gives false, so a caller that
 * drives loggers through the interface gets no status and no table tools from this panel.
 */
package sk.quadedex.energydiary.loggers;

import java.util.ResourceBundle;

import sk.quadedex.common.objects.DBObject;

/**
 * As a JPanel its own layout is a BorderLayout, and the scroll pane built in initComponents fills
 * its centre; as an IDiaryLogger it can be handled like the other diary panels.
 */
public class HomeLogger extends javax.swing.JPanel implements IDiaryLogger {

    private boolean _enabled = true;

    /** Creates new form HomeLogger */
    public HomeLogger() {
        // initComponents must run first, because it creates every label and the scroll pane; init
        // and any later call that touches these fields can then rely on them being non-null.
        initComponents();
        init();
    }

    private void init() {
    }

    private void setControls() {
    }

    /**
     * The callbacks from here down to print act on nothing, so date, unit, user or record changes
     * and print requests leave the page exactly as initComponents built it.
     */
    public void changedDate() {
    }

    public void changedUnits() {
    }

    public void userSaved() {
    }

    public void addRecord() {
    }

    public void changeRecord() {
    }

    public void deleteRecord() {
    }

    public void undoRecord() {
    }

    public void print() {
    }

    /**
     * Always returns null, so any caller that reads this logger's status must handle a null
     * DBObject rather than read fields from it.
     */
    public DBObject getStatus() {
        DBObject status = null;
        return status;
    }

    /**
     * Reports no table-tool support; the page is made only of labels, with no table for such tools
     * to act on.
     */
    public boolean hasTableToolsSupport() {
        return false;
    }

    /** Builds the form: a title, an intro line and one icon label with its description per step. */
    private void initComponents() {
        // Every component is created before any is configured or added, so the blocks below only
        // set fonts, texts and icons and place each one in a grid cell.
        _pnlMainScrollable = new javax.swing.JScrollPane();
        _pnlMain = new javax.swing.JPanel();
        _txtTitle = new javax.swing.JLabel();
        _txtBegin = new javax.swing.JLabel();
        _txtStep1 = new javax.swing.JLabel();
        _txtLabel2 = new javax.swing.JLabel();
        _txtStep2 = new javax.swing.JLabel();
        _txtLabel3 = new javax.swing.JLabel();
        _txtStep3 = new javax.swing.JLabel();
        _txtLabel4 = new javax.swing.JLabel();
        _txtStep4 = new javax.swing.JLabel();
        _txtLabel5 = new javax.swing.JLabel();
        _txtStep5 = new javax.swing.JLabel();
        _txtLabel6 = new javax.swing.JLabel();
        _txtStep6 = new javax.swing.JLabel();
        _txtLabel7 = new javax.swing.JLabel();
        _txtStep7 = new javax.swing.JLabel();
        _txtLabel8 = new javax.swing.JLabel();
        _txtStep8 = new javax.swing.JLabel();
        _txtLabel9 = new javax.swing.JLabel();
        _txtStep9 = new javax.swing.JLabel();

        // The BorderLayout lets the scroll pane added at the end take the centre and so fill the
        // whole panel.
        setLayout(new java.awt.BorderLayout());

        // The grid has two columns. Column 0 holds the bold icon labels and column 1 the plain
        // step texts, while rows 0 and 1 span both columns.
        _pnlMain.setLayout(new java.awt.GridBagLayout());

        // In the Font constructor, style 1 is Font.BOLD and 0 is Font.PLAIN, so titles and icon
        // labels are bold and step texts plain throughout.
        _txtTitle.setFont(new java.awt.Font("Arial", 1, 18));
        _txtTitle.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Each text is looked up in the HomeLogger bundle for the default locale under a key equal
        // to the field name. A missing bundle or key throws MissingResourceException here, so the
        // constructor fails instead of showing a blank label.
        _txtTitle.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/HomeLogger").getString("_txtTitle"));
        // No gridx or gridy is set, so the title is placed at row 0, column 0 as the first
        // component added, and gridwidth 2 stretches it across both columns.
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlMain.add(_txtTitle, gridBagConstraints1);

        _txtBegin.setFont(new java.awt.Font("Tahoma", 0, 14));
        _txtBegin.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        _txtBegin.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/HomeLogger").getString("_txtBegin"));
        // A fresh constraints object for each cell resets gridwidth to 1 and clears the other
        // fields; reusing the previous one unchanged would carry the title's two-column span into
        // the next cell.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        // Top and bottom insets of 5 instead of 2 give the intro line more space from the title
        // above and the step rows below.
        gridBagConstraints1.insets = new java.awt.Insets(5, 2, 5, 2);
        _pnlMain.add(_txtBegin, gridBagConstraints1);

        _txtStep1.setFont(new java.awt.Font("Tahoma", 0, 14));
        _txtStep1.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/HomeLogger").getString("_txtStep1"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        // Step 1 sits alone in column 1 of row 2, with nothing in column 0, so it has no icon
        // label; the icon and text pairs begin at row 3.
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlMain.add(_txtStep1, gridBagConstraints1);

        _txtLabel2.setFont(new java.awt.Font("Tahoma", 1, 14));
        // The icon is loaded from the classpath. If the file is absent, getResource returns null
        // and the ImageIcon constructor throws, so building the form fails.
        _txtLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/energydiary/images/BodyLogger.gif")));
        _txtLabel2.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/HomeLogger").getString("_txtLabel2"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlMain.add(_txtLabel2, gridBagConstraints1);

        _txtStep2.setFont(new java.awt.Font("Tahoma", 0, 14));
        _txtStep2.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/HomeLogger").getString("_txtStep2"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlMain.add(_txtStep2, gridBagConstraints1);

        _txtLabel3.setFont(new java.awt.Font("Tahoma", 1, 14));
        _txtLabel3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/energydiary/images/Goals.gif")));
        _txtLabel3.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/HomeLogger").getString("_txtLabel3"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlMain.add(_txtLabel3, gridBagConstraints1);

        _txtStep3.setFont(new java.awt.Font("Tahoma", 0, 14));
        _txtStep3.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/HomeLogger").getString("_txtStep3"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlMain.add(_txtStep3, gridBagConstraints1);

        _txtLabel4.setFont(new java.awt.Font("Tahoma", 1, 14));
        _txtLabel4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/energydiary/images/FoodLogger.gif")));
        _txtLabel4.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/HomeLogger").getString("_txtLabel4"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlMain.add(_txtLabel4, gridBagConstraints1);

        _txtStep4.setFont(new java.awt.Font("Tahoma", 0, 14));
        _txtStep4.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/HomeLogger").getString("_txtStep4"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlMain.add(_txtStep4, gridBagConstraints1);

        _txtLabel5.setFont(new java.awt.Font("Tahoma", 1, 14));
        _txtLabel5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/energydiary/images/ActivityLogger.gif")));
        _txtLabel5.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/HomeLogger").getString("_txtLabel5"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlMain.add(_txtLabel5, gridBagConstraints1);

        _txtStep5.setFont(new java.awt.Font("Tahoma", 0, 14));
        _txtStep5.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/HomeLogger").getString("_txtStep5"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlMain.add(_txtStep5, gridBagConstraints1);

        _txtLabel6.setFont(new java.awt.Font("Tahoma", 1, 14));
        _txtLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/energydiary/images/FoodCreator.gif")));
        _txtLabel6.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/HomeLogger").getString("_txtLabel6"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlMain.add(_txtLabel6, gridBagConstraints1);

        _txtStep6.setFont(new java.awt.Font("Tahoma", 0, 14));
        _txtStep6.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/HomeLogger").getString("_txtStep6"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlMain.add(_txtStep6, gridBagConstraints1);

        _txtLabel7.setFont(new java.awt.Font("Tahoma", 1, 14));
        _txtLabel7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/energydiary/images/Calendar.gif")));
        _txtLabel7.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/HomeLogger").getString("_txtLabel7"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlMain.add(_txtLabel7, gridBagConstraints1);

        _txtStep7.setFont(new java.awt.Font("Tahoma", 0, 14));
        _txtStep7.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/HomeLogger").getString("_txtStep7"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlMain.add(_txtStep7, gridBagConstraints1);

        _txtLabel8.setFont(new java.awt.Font("Tahoma", 1, 14));
        _txtLabel8.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/energydiary/images/Diary.gif")));
        _txtLabel8.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/HomeLogger").getString("_txtLabel8"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 9;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlMain.add(_txtLabel8, gridBagConstraints1);

        _txtStep8.setFont(new java.awt.Font("Tahoma", 0, 14));
        _txtStep8.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/HomeLogger").getString("_txtStep8"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 9;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlMain.add(_txtStep8, gridBagConstraints1);

        _txtLabel9.setFont(new java.awt.Font("Tahoma", 1, 14));
        _txtLabel9.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/energydiary/images/Graph.gif")));
        _txtLabel9.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/HomeLogger").getString("_txtLabel9"));
        // Only this icon label is pinned to 69 by 30 pixels for its minimum, preferred and maximum
        // sizes; every other label takes its size from its icon, text and font.
        _txtLabel9.setMaximumSize(new java.awt.Dimension(69, 30));
        _txtLabel9.setMinimumSize(new java.awt.Dimension(69, 30));
        _txtLabel9.setPreferredSize(new java.awt.Dimension(69, 30));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        // Row 10 is the last row. From row 3 to here, each row pairs _txtLabelN at gridx 0 with
        // _txtStepN at gridx 1 on the same gridy, for N from 2 to 9.
        gridBagConstraints1.gridy = 10;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlMain.add(_txtLabel9, gridBagConstraints1);

        _txtStep9.setFont(new java.awt.Font("Tahoma", 0, 14));
        _txtStep9.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/HomeLogger").getString("_txtStep9"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 10;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlMain.add(_txtStep9, gridBagConstraints1);

        // The grid panel becomes the scroll pane's view, so when this panel is smaller than the
        // rows need, scroll bars appear instead of the rows being squeezed.
        _pnlMainScrollable.setViewportView(_pnlMain);

        // The string "Center" is the value of BorderLayout.CENTER, so the scroll pane takes all
        // the space of this panel.
        add(_pnlMainScrollable, "Center");

    }


    /**
     * These components are created and laid out only in initComponents; each _txtLabelN shares a
     * grid row with _txtStepN, and _txtStep1 has no label.
     */
    private javax.swing.JPanel _pnlMain;
    private javax.swing.JScrollPane _pnlMainScrollable;
    private javax.swing.JLabel _txtBegin;
    private javax.swing.JLabel _txtLabel2;
    private javax.swing.JLabel _txtLabel3;
    private javax.swing.JLabel _txtLabel4;
    private javax.swing.JLabel _txtLabel5;
    private javax.swing.JLabel _txtLabel6;
    private javax.swing.JLabel _txtLabel7;
    private javax.swing.JLabel _txtLabel8;
    private javax.swing.JLabel _txtLabel9;
    private javax.swing.JLabel _txtStep1;
    private javax.swing.JLabel _txtStep2;
    private javax.swing.JLabel _txtStep3;
    private javax.swing.JLabel _txtStep4;
    private javax.swing.JLabel _txtStep5;
    private javax.swing.JLabel _txtStep6;
    private javax.swing.JLabel _txtStep7;
    private javax.swing.JLabel _txtStep8;
    private javax.swing.JLabel _txtStep9;
    private javax.swing.JLabel _txtTitle;

}

/*
 * Modal dialog that edits the logged-in user's full name and the units for energy, weight and
 * height. init copies the current values of MainFrame.getSelectedUser into the widgets. OK runs
 * saveSettings, which writes them back into that same user object, closes the dialog and stores
 * the users through User.saveToFile. Cancel or the close button only dispose, so the user object
 * is left as it was.
 */
package sk.quadedex.energydiary;

import java.io.IOException;

import javax.swing.JDialog;

import sk.quadedex.energydiary.dataobject.Units;
import sk.quadedex.energydiary.dataobject.User;

public class DlgSettings extends JDialog {

	/** Creates new form DlgSettings */
	public DlgSettings() {
		// Owner is the main frame and the dialog is modal, so the caller waits until it is
		// disposed.
		super(MainFrame.getInstance(), true);
		initComponents();
		// Order matters: init reads from widgets created in initComponents, and its fixed size
		// replaces the size pack chose.
		init();
	}

	/**
	 * Needs a selected user in MainFrame, since every field is read from it.
	 */
	private void init() {
		setSize(400, 300);
		// Computed from the 400 by 300 size just set, so these two calls must keep this order.
		setLocation(sk.quadedex.common.utils.Utils.centerWindow(getSize()));
		// Shown only: the field is made read-only in initComponents, and saveSettings never reads
		// it back.
		_edtUser.setText(MainFrame.getSelectedUser().getUserId());
		_edtFullName.setText(MainFrame.getSelectedUser().getFullName());
		// Each combo gets exactly two Units constants, and the first one added becomes the
		// selection.
		_cmbEnergyUnit.addItem(Units.ENERGY_KJ);
		_cmbEnergyUnit.addItem(Units.ENERGY_KCAL);
		// On a non-editable combo, Swing selects only an item already in the list, so a unit other
		// than these two leaves the first one selected.
		_cmbEnergyUnit.setSelectedItem(MainFrame.getSelectedUser().getEnergyUnit());
		_cmbWeightUnit.addItem(Units.WEIGHT_KG);
		_cmbWeightUnit.addItem(Units.WEIGHT_POUND);
		_cmbWeightUnit.setSelectedItem(MainFrame.getSelectedUser().getWeightUnit());
		_cmbHeightUnit.addItem(Units.HEIGHT_CM);
		_cmbHeightUnit.addItem(Units.HEIGHT_INCH);
		_cmbHeightUnit.setSelectedItem(MainFrame.getSelectedUser().getHeightUnit());
	}

	/**
	 * Copies the widget values into the shared selected user in place, so other code holding that
	 * object sees the new values at once.
	 */
	private void saveSettings() {
		MainFrame.getSelectedUser().setFullName(_edtFullName.getText());
		// The casts hold because the combos contain only the Units constants added in init.
		MainFrame.getSelectedUser().setEnergyUnit((Units) _cmbEnergyUnit.getSelectedItem());
		MainFrame.getSelectedUser().setWeightUnit((Units) _cmbWeightUnit.getSelectedItem());
		MainFrame.getSelectedUser().setHeightUnit((Units) _cmbHeightUnit.getSelectedItem());
		// The dialog closes before saving; a save error is then shown through Utils.error.
		dispose();
		try {
			// Static call that writes the user data; the in-memory changes above remain even if it
			// throws.
			User.saveToFile();
		} catch (IOException exc) {
			Utils.error(exc, this);
		}
	}
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton _btnCancel;
	private javax.swing.JButton _btnOK;
	private javax.swing.JComboBox _cmbEnergyUnit;
	private javax.swing.JComboBox _cmbHeightUnit;
	private javax.swing.JComboBox _cmbWeightUnit;
	private javax.swing.JTextField _edtFullName;
	private javax.swing.JTextField _edtUser;
	private javax.swing.JPanel _pnlButtons;
	private javax.swing.JPanel _pnlMain;
	private javax.swing.JPanel _pnlUnits;
	private javax.swing.JPanel _pnlUserInfo;
	private javax.swing.JLabel _txtEnergyUnit;
	private javax.swing.JLabel _txtFullName;
	private javax.swing.JLabel _txtHeightUnit;
	private javax.swing.JLabel _txtUser;
	private javax.swing.JLabel _txtWeightUnit;

	// End of variables declaration//GEN-END:variables

	private void initComponents() {//GEN-BEGIN:initComponents
		_pnlMain = new javax.swing.JPanel();
		_pnlUserInfo = new javax.swing.JPanel();
		_txtUser = new javax.swing.JLabel();
		_edtUser = new javax.swing.JTextField();
		_txtFullName = new javax.swing.JLabel();
		_edtFullName = new javax.swing.JTextField();
		_pnlUnits = new javax.swing.JPanel();
		_txtEnergyUnit = new javax.swing.JLabel();
		_cmbEnergyUnit = new javax.swing.JComboBox<Units>();
		_txtWeightUnit = new javax.swing.JLabel();
		_cmbWeightUnit = new javax.swing.JComboBox<Units>();
		_txtHeightUnit = new javax.swing.JLabel();
		_cmbHeightUnit = new javax.swing.JComboBox<Units>();
		_pnlButtons = new javax.swing.JPanel();
		_btnOK = new javax.swing.JButton();
		_btnCancel = new javax.swing.JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/DlgSettings").getString("TITLE"));
		// The main panel stacks two titled panels: user info on top and units below.
		_pnlMain.setLayout(new java.awt.GridBagLayout());

		_pnlMain.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
		_pnlUserInfo.setLayout(new java.awt.GridBagLayout());

		_pnlUserInfo.setBorder(new javax.swing.border.TitledBorder(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/DlgSettings").getString("_pnlUserInfo")));
		_txtUser.setText(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/DlgSettings").getString("_txtUser"));
		java.awt.GridBagConstraints gridBagConstraints1;
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		_pnlUserInfo.add(_txtUser, gridBagConstraints1);

		_edtUser.setEditable(false);
		// Style 1 is Font.BOLD, at size 11.
		_edtUser.setFont(new java.awt.Font("Tahoma", 1, 11));
		// A preferred width of 200 gives the field a base width before weightx spreads extra
		// space.
		_edtUser.setPreferredSize(new java.awt.Dimension(200, 20));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		// Spans columns 1 and 2 of the grid, next to the label in column 0.
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		// Only the field column takes extra width; the label column keeps its preferred size.
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		_pnlUserInfo.add(_edtUser, gridBagConstraints1);

		_txtFullName.setText(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/DlgSettings").getString("_txtFullName"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		_pnlUserInfo.add(_txtFullName, gridBagConstraints1);

		_edtFullName.setFont(new java.awt.Font("Tahoma", 1, 11));
		_edtFullName.setPreferredSize(new java.awt.Dimension(200, 20));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		_pnlUserInfo.add(_edtFullName, gridBagConstraints1);

		// Default constraints put the user-info panel in the first cell of the main grid.
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new java.awt.Insets(1, 1, 1, 1);
		_pnlMain.add(_pnlUserInfo, gridBagConstraints1);

		_pnlUnits.setLayout(new java.awt.GridBagLayout());

		_pnlUnits.setBorder(new javax.swing.border.TitledBorder(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/DlgSettings").getString("_pnlUnits")));
		_txtEnergyUnit.setText(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/DlgSettings").getString("_txtEnergyUnit"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		// No gridx or gridy is set, so RELATIVE placement puts this label at row 0, column 0, and
		// the energy combo after it.
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		_pnlUnits.add(_txtEnergyUnit, gridBagConstraints1);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		_pnlUnits.add(_cmbEnergyUnit, gridBagConstraints1);

		_txtWeightUnit.setText(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/DlgSettings").getString("_txtWeightUnit"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		_pnlUnits.add(_txtWeightUnit, gridBagConstraints1);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		_pnlUnits.add(_cmbWeightUnit, gridBagConstraints1);

		_txtHeightUnit.setText(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/DlgSettings").getString("_txtHeightUnit"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		_pnlUnits.add(_txtHeightUnit, gridBagConstraints1);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		_pnlUnits.add(_cmbHeightUnit, gridBagConstraints1);

		// The units panel goes to row 1 and takes all spare width and height, so it absorbs
		// resizing while the user-info panel keeps its size.
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(1, 1, 1, 1);
		_pnlMain.add(_pnlUnits, gridBagConstraints1);

		getContentPane().add(_pnlMain, java.awt.BorderLayout.CENTER);

		_btnOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/bok.gif")));
		_btnOK.setText(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/DlgSettings").getString("_btnOK"));
		_btnOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				_btnOKActionPerformed(evt);
			}
		});
		_pnlButtons.add(_btnOK);
		_btnCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/bcancel.gif")));
		_btnCancel.setText(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/DlgSettings").getString("_btnCancel"));
		_btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				_btnCancelActionPerformed(evt);
			}
		});
		_pnlButtons.add(_btnCancel);
		getContentPane().add(_pnlButtons, java.awt.BorderLayout.SOUTH);
		pack();
	}

	/**
	 * Cancel discards the edits simply by never writing them back.
	 */
	private void _btnCancelActionPerformed(java.awt.event.ActionEvent evt) {
		dispose();
	}

	private void _btnOKActionPerformed(java.awt.event.ActionEvent evt) {
		// OK delegates to saveSettings, which also disposes the dialog.
		saveSettings();
	}
}

/*
 * Shows the user selected in MainFrame as a read-only form: login id, full name, weight and height
 * with their unit labels, and BMI for the frame's selected date. The constructor only builds the
 * layout and fills nothing. fillData reads the user, the date and the body log from MainFrame on
 * every call rather than keeping them in fields. It either fills every field and hands weight,
 * height and units to changeUnits, or clears the form when there is no user, frame or date.
 * changeUnits is public, so it can also be called on its own to refresh only the unit labels and
 * the weight and height values.
 */
package sk.quadedex.energydiary.tools;

import javax.swing.JPanel;

import sk.quadedex.common.utils.Convertor;
import sk.quadedex.energydiary.MainFrame;
import sk.quadedex.energydiary.dataobject.BodyDefinition;
import sk.quadedex.energydiary.dataobject.Units;
import sk.quadedex.energydiary.dataobject.User;

public class UserPanel extends JPanel {

	/**
	* Creates new form UserPanel
	*/
	public UserPanel() {
		// Only lays out components; the fields stay empty until fillData is called.
		initComponents();
	}

	/**
	* This method is called from within the constructor to
	* initialize the form.
	*/
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
	private void initComponents() {
		// Labels sit in column 0, value fields in column 1 and unit labels in column 2, one row
		// per item from gridy 0 to 4.
		_txtUser = new javax.swing.JLabel();
		_edtUser = new javax.swing.JTextField();
		_txtFullName = new javax.swing.JLabel();
		_edtFullName = new javax.swing.JTextField();
		_txtWeight = new javax.swing.JLabel();
		// The three numeric fields share Convertor.decFormat, so a Double passed to setValue is
		// shown through that format.
		_edtWeight = new javax.swing.JFormattedTextField(Convertor.decFormat);
		_txtWeightUnit = new javax.swing.JLabel();
		_txtHeight = new javax.swing.JLabel();
		_edtHeight = new javax.swing.JFormattedTextField(Convertor.decFormat);
		_txtHeightUnit = new javax.swing.JLabel();
		_txtBMI = new javax.swing.JLabel();
		_edtBMI = new javax.swing.JFormattedTextField(Convertor.decFormat);
	
		setLayout(new java.awt.GridBagLayout());
	
		// Each label text is looked up in the UserPanel resource bundle under a key equal to the
		// component's field name. A missing key throws MissingResourceException while the panel is
		// being built.
		_txtUser.setText(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/tools/UserPanel").getString("_txtUser"));	// NOI18N
		java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		add(_txtUser, gridBagConstraints1);
	
		// The id field is made non-editable but stays enabled, unlike the full-name field below,
		// which also starts disabled.
		_edtUser.setEditable(false);
		_edtUser.setFont(new java.awt.Font("Tahoma", 1, 11));
		_edtUser.setPreferredSize(new java.awt.Dimension(200, 20));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		// gridwidth 2 lets the id and full-name fields span the value and unit columns, since
		// these rows have no unit label.
		gridBagConstraints1.gridwidth = 2;
		// fill is only VERTICAL, so the field keeps its 200-pixel preferred width and anchor WEST
		// pins it to the left of its cell, while weightx gives extra horizontal space to these
		// columns.
		gridBagConstraints1.fill = java.awt.GridBagConstraints.VERTICAL;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		add(_edtUser, gridBagConstraints1);
	
		_txtFullName.setText(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/tools/UserPanel").getString("_txtFullName"));	// NOI18N
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		add(_txtFullName, gridBagConstraints1);
	
		_edtFullName.setEditable(false);
		_edtFullName.setFont(new java.awt.Font("Tahoma", 1, 11));
		// Starts disabled; fillData enables it only when a user and a date are available and
		// disables it again when clearing.
		_edtFullName.setEnabled(false);
		_edtFullName.setPreferredSize(new java.awt.Dimension(200, 20));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.VERTICAL;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		add(_edtFullName, gridBagConstraints1);
	
		_txtWeight.setText(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/tools/UserPanel").getString("_txtWeight"));	// NOI18N
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		add(_txtWeight, gridBagConstraints1);
	
		_edtWeight.setBackground(new java.awt.Color(212, 208, 200));
		_edtWeight.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		_edtWeight.setFont(new java.awt.Font("Tahoma", 1, 11));
		// Minimum and preferred size are both 100 x 20, so the numeric fields keep that size when
		// the panel is narrower than it prefers.
		_edtWeight.setMinimumSize(new java.awt.Dimension(100, 20));
		_edtWeight.setPreferredSize(new java.awt.Dimension(100, 20));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		// Weight has no gridwidth, which leaves column 2 free for the unit label added next.
		gridBagConstraints1.fill = java.awt.GridBagConstraints.VERTICAL;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		add(_edtWeight, gridBagConstraints1);
	
		_txtWeightUnit.setText(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/tools/UserPanel").getString("_txtWeightUnit"));	// NOI18N
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.VERTICAL;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		add(_txtWeightUnit, gridBagConstraints1);
	
		_txtHeight.setText(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/tools/UserPanel").getString("_txtHeight"));	// NOI18N
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		add(_txtHeight, gridBagConstraints1);
	
		_edtHeight.setBackground(new java.awt.Color(212, 208, 200));
		_edtHeight.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		_edtHeight.setFont(new java.awt.Font("Tahoma", 1, 11));
		_edtHeight.setMinimumSize(new java.awt.Dimension(100, 20));
		_edtHeight.setPreferredSize(new java.awt.Dimension(100, 20));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.VERTICAL;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		add(_edtHeight, gridBagConstraints1);
	
		_txtHeightUnit.setText(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/tools/UserPanel").getString("_txtHeightUnit"));	// NOI18N
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.VERTICAL;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		add(_txtHeightUnit, gridBagConstraints1);
	
		_txtBMI.setText(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/tools/UserPanel").getString("_txtBMI"));	// NOI18N
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		add(_txtBMI, gridBagConstraints1);
	
		_edtBMI.setBackground(new java.awt.Color(212, 208, 200));
		_edtBMI.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		_edtBMI.setFont(new java.awt.Font("Tahoma", 1, 11));
		_edtBMI.setMinimumSize(new java.awt.Dimension(100, 20));
		_edtBMI.setPreferredSize(new java.awt.Dimension(100, 20));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.VERTICAL;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		add(_edtBMI, gridBagConstraints1);
	
	}// </editor-fold>//GEN-END:initComponents

	/**
	* Method shows units, weight and height of selected user in his units.
	*/	
	public void changeUnits() {
		// There are no null checks here: the selected user, the frame instance and its selected
		// date must all exist, which fillData ensures before it calls this method.
		User user = MainFrame.getSelectedUser();
		// Unit labels take their text from the user's own weight and height unit objects.
		_txtWeightUnit.setText(user.getWeightUnit().getValue());
		_txtHeightUnit.setText(user.getHeightUnit().getValue());
		// Fetches the body record for the selected date and the weight code, then lets Units turn
		// it into the number shown. Height follows the same path with the height code.
		_edtWeight.setValue(Units.getWeightValue(user, user.getBodyLog().getBodyRecord(MainFrame.getInstance().getSelectedDate(),BodyDefinition.WEIGHT_CODE)));
		_edtHeight.setValue(Units.getHeightValue(user, user.getBodyLog().getBodyRecord(MainFrame.getInstance().getSelectedDate(),BodyDefinition.HEIGHT_CODE)));
	}

	/**
	* Method fills data on panel.
	*/
	public void fillData() {
		User user = MainFrame.getSelectedUser();
		// All three must be non-null before any body data is read. The order matters, because
		// getSelectedDate is called on the instance checked just before it.
		if ((user != null) && (MainFrame.getInstance() != null) && (MainFrame.getInstance().getSelectedDate() != null)) {
			_edtFullName.setEnabled(true);
			_edtUser.setText(user.getUserId());
			_edtFullName.setText(user.getFullName());
			// BMI comes straight from the body log for the selected date and is not passed through
			// Units, unlike weight and height.
			_edtBMI.setValue(user.getBodyLog().getBMI(MainFrame.getInstance().getSelectedDate()));
			// Called last, after the identity fields are set; it reads the same user and date
			// again from MainFrame.
			changeUnits();
		} else {
			// Reset branch: identity fields are emptied and the numeric fields get 0.0, so no
			// values from the previous user remain. The unit labels keep whatever text they had.
			_edtFullName.setEnabled(false);
			_edtUser.setText("");
			_edtFullName.setText("");
			_edtWeight.setValue(0.00D);
			_edtHeight.setValue(0.00D);
			_edtBMI.setValue(0.00D);
		}
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JFormattedTextField _edtBMI;
	private javax.swing.JTextField _edtFullName;
	private javax.swing.JFormattedTextField _edtHeight;
	private javax.swing.JTextField _edtUser;
	private javax.swing.JFormattedTextField _edtWeight;
	private javax.swing.JLabel _txtBMI;
	private javax.swing.JLabel _txtFullName;
	private javax.swing.JLabel _txtHeight;
	private javax.swing.JLabel _txtHeightUnit;
	private javax.swing.JLabel _txtUser;
	private javax.swing.JLabel _txtWeight;
	private javax.swing.JLabel _txtWeightUnit;
	// End of variables declaration//GEN-END:variables

}

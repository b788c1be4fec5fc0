/*
 * Form of one user-defined food: its description, group, manufacturer and nutrient values. The
 * form is shown filled from the food given, its energy in the user's unit; fillFood writes the edited fields back into it.
 */
package sk.quadedex.energydiary.tools;

import java.text.ParseException;

import javax.swing.JPanel;

import sk.quadedex.common.utils.Convertor;
import sk.quadedex.energydiary.MainFrame;
import sk.quadedex.energydiary.dataobject.Food;
import sk.quadedex.energydiary.dataobject.FoodGroup;
import sk.quadedex.energydiary.dataobject.Units;

public class UserFoodPanel extends JPanel {

	/** Creates new form UserFoodPanel */
	public UserFoodPanel(Food food) {
		_food = food;
		initComponents();
		FoodGroup group = FoodGroup.getGroups() == null ? null : FoodGroup.getGroups().get(food.getGroup());
		_edtGroup.setText(group == null ? food.getGroup() : group.getDescription());
		_edtDescription.setText(food.getDescription());
		_edtManufacturer.setText(food.getManufacturer());
		Double[] values = {Units.getEnergyValue(MainFrame.getSelectedUser(), food.getEnergy()), food.getFat(), food.getSugar(), food.getProtein(), food.getCholesterol()};
		for (int i = 0; i < values.length; i++) {
			_edtValues[i].setText(Convertor.formatDoubleToString(values[i] == null ? 0D : values[i]));
		}
	}

	private void initComponents() {
		setLayout(new java.awt.GridBagLayout());
		_edtDescription = addRow("_txtDescription", 0, 300);
		_edtGroup = addRow("_txtGroup", 1, 300);
		_edtGroup.setEditable(false);
		_edtManufacturer = addRow("_txtManufacturer", 2, 300);
		String[] keys = {"_txtEnergy", "_txtFat", "_txtSugar", "_txtProtein", "_txtCholesterol"};
		_edtValues = new javax.swing.JTextField[keys.length];
		for (int i = 0; i < keys.length; i++) {
			_edtValues[i] = addRow(keys[i], 3 + i, 100);
			_edtValues[i].setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		}
	}

	/**
	 * Adds one row of label and field and returns the field.
	 */
	private javax.swing.JTextField addRow(String key, int row, int width) {
		javax.swing.JTextField field = new javax.swing.JTextField();
		field.setPreferredSize(new java.awt.Dimension(width, 20));
		field.setMinimumSize(new java.awt.Dimension(width, 20));
		javax.swing.JComponent[] rowComponents = {
				new javax.swing.JLabel(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/tools/UserFoodPanel").getString(key)
						.replaceAll("%EU%", MainFrame.getSelectedUser().getEnergyUnit().getValue())),
				field};
		for (int column = 0; column < rowComponents.length; column++) {
			java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
			gridBagConstraints.gridx = column;
			gridBagConstraints.gridy = row;
			gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
			gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
			add(rowComponents[column], gridBagConstraints);
		}
		return field;
	}

	/**
	 * Writes the edited fields back into the food; a value that is no number keeps the food's one.
	 */
	public void fillFood() {
		_food.setDescription(_edtDescription.getText());
		_food.setManufacturer(_edtManufacturer.getText());
		Double[] values = {Units.getEnergyValue(MainFrame.getSelectedUser(), _food.getEnergy()), _food.getFat(), _food.getSugar(), _food.getProtein(), _food.getCholesterol()};
		for (int i = 0; i < values.length; i++) {
			try {
				values[i] = Convertor.stringToDouble(_edtValues[i].getText());
			} catch (ParseException exc) {
			} // keeps the old value
		}
		_food.setEnergy(Units.setEnergyValue(MainFrame.getSelectedUser(), values[0]));
		_food.setFat(values[1]);
		_food.setSugar(values[2]);
		_food.setProtein(values[3]);
		_food.setCholesterol(values[4]);
	}

	private Food _food = null;
	private javax.swing.JTextField _edtDescription;
	private javax.swing.JTextField _edtGroup;
	private javax.swing.JTextField _edtManufacturer;
	private javax.swing.JTextField[] _edtValues;
}

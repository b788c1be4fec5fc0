/*
 * Editable Swing table model for body measurement rows, where each row's body id selects a
 * definition from BodyDefinition. Weight and height amounts are shown in the selected user's units
 * and converted back when edited; other measures use the definition's own unit. setValueAt calls
 * updateState before it changes a field, so the row's status icon and MainFrame's changed flag
 * follow the edit. fillTable takes the caller's list as the rows, and changedUnits only triggers a
 * repaint.
 */
package sk.quadedex.energydiary.table;

import java.awt.Font;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;

import sk.quadedex.common.objects.IconData;
import sk.quadedex.common.table.ColumnData;
import sk.quadedex.common.table.FormattedCellEditor;
import sk.quadedex.common.table.TableUtils;
import sk.quadedex.common.utils.Convertor;
import sk.quadedex.energydiary.MainFrame;
import sk.quadedex.energydiary.dataobject.BodyDefinition;
import sk.quadedex.energydiary.dataobject.Units;

public class BodyLoggerTM extends AbstractTableModel
{
    private   List<BodyLogRecordTO>  _bodies = new LinkedList<BodyLogRecordTO>();
    
    // zoznam stlpcov
    public static ColumnData columns[];
    
    public static final int COL_STATUS       = 0;
    public static final int COL_BODY         = 1;
    public static final int COL_AMOUNT       = 2;
    public static final int COL_BODY_UNIT    = 3;
    public static final int COL_DESCRIPTION  = 4;
    
    // konstruktory
    public BodyLoggerTM()
    {
        super();
        ResourceBundle res = ResourceBundle.getBundle(getClass().getCanonicalName());
        // The combo box holds the definition objects themselves, so an edit in the body column
        // reaches setValueAt as a BodyDefinition.
        JComboBox cmbDefinitions = new JComboBox(BodyDefinition.getDefs().values().toArray());
        // Amount edits go through a field using Convertor's decimal format, and setValueAt expects
        // the edited amount as a String.
        JFormattedTextField edtAmount = new JFormattedTextField(Convertor.decFormatter);
		edtAmount.setFont(new Font("Tahoma", Font.PLAIN, 11)); // NOI18N
        // Replaces the static array that all instances share; its order must follow the COL_
        // constants.
        columns = new ColumnData[]
                {
                    new ColumnData(res.getString("COL_STATUS"), 50, JLabel.CENTER, null, TableUtils.createDefaultRenderer(IconData.class, false, JLabel.CENTER, null)),
                    new ColumnData(res.getString("COL_BODY"), 300, JLabel.LEFT, new DefaultCellEditor(cmbDefinitions), TableUtils.createDefaultRenderer(String.class, true, JLabel.LEFT, null)),
                    new ColumnData(res.getString("COL_AMOUNT"), 100, JLabel.RIGHT, new FormattedCellEditor(edtAmount), TableUtils.createDefaultRenderer(Double.class, false, JLabel.RIGHT, null)),
                    new ColumnData(res.getString("COL_BODY_UNIT"), 150, JLabel.LEFT, null, TableUtils.createDefaultRenderer(String.class, false, JLabel.LEFT, null)),
                    new ColumnData(res.getString("COL_DESCRIPTION"), 350, JLabel.LEFT, null, TableUtils.createDefaultRenderer(String.class, false, JLabel.LEFT, null))
                };
    }
      
 // metody
    public void fillTable(List<BodyLogRecordTO> bodies) throws IOException
    {
        // Keeps the caller's list rather than a copy, so getRows returns that same object.
        _bodies = bodies;
        fireTableDataChanged();
    }
       
    public void changedUnits()
    {
        // The titles carry no unit, and amounts and units are read from the selected user on every
        // getValueAt, so a repaint is enough.
        fireTableDataChanged();
    }
    
    @SuppressWarnings("unchecked")
    public Class getColumnClass(int column) 
    {
        return (column == COL_AMOUNT ? Double.class : column == COL_STATUS ? IconData.class : String.class); 
    }

    public int getColumnCount() 
    { 
        return columns.length; 
    }

    public String getColumnName(int column) 
    { 
        return columns[column].title != null ? columns[column].title : ""; 
    }
    
    public BodyLogRecordTO getObject(int row)
    {
        return row == -1 || _bodies.size() <= 0 || _bodies.size() <= row ? null : _bodies.get(row);  
    }
    
    public int getRowCount() 
    { 
        return _bodies.size(); 
    }
    
    public List<BodyLogRecordTO> getRows() 
    { 
        return _bodies; 
    }

    public Object getValueAt(int row, int column) 
    {
        if (row == -1 || _bodies.size() <= row)
            return null;
           
        BodyLogRecordTO record = _bodies.get(row);       
        switch (column)
        {
           case COL_STATUS:        return record.getStatus();
           // The definition itself, shown by its description, so the measure's editor opens on it.
           case COL_BODY:          return BodyDefinition.getDefs().get(record.getBodyId());
           case COL_AMOUNT:
               // Weight and height pass through Units for the selected user; any other measure is
               // shown as stored.
               if (record.getBodyId() == BodyDefinition.WEIGHT_CODE)
                   return Units.getWeightValue(MainFrame.getSelectedUser(), record.getAmount());
               if (record.getBodyId() == BodyDefinition.HEIGHT_CODE)
                   return Units.getHeightValue(MainFrame.getSelectedUser(), record.getAmount());
               return record.getAmount();
           case COL_BODY_UNIT:
               if (record.getBodyId() == BodyDefinition.WEIGHT_CODE)
                   return MainFrame.getSelectedUser().getWeightUnit();
               if (record.getBodyId() == BodyDefinition.HEIGHT_CODE)
                   return MainFrame.getSelectedUser().getHeightUnit();
               // Other measures take their unit text from their own definition.
               return BodyDefinition.getDefs().get(record.getBodyId()).getBodyUnit();
           case COL_DESCRIPTION:   return record.getDescription();
        }        
        return "";
    }

    public boolean isCellEditable(int row, int col) 
    {
        // Status and unit are derived values, so only body, amount and description can be edited.
        return (col != COL_STATUS && col != COL_BODY_UNIT);
    }

    @SuppressWarnings("unchecked")
    public void setValueAt(Object value, int row, int col) 
    {
        BodyLogRecordTO object = _bodies.get(row);
        switch (col)
        {
            case COL_BODY:
                // Only a different definition counts as a change. A missing amount is set to 0.00,
                // so a newly chosen measure has a number to show.
                if (object.getBodyId() == null || !object.getBodyId().equals(((BodyDefinition)value).getBodyCode()))
                {
                    updateState(object);
                    object.setBodyId(((BodyDefinition)value).getBodyCode());
                    if (object.getAmount() == null)
                        object.setAmount(0.00);
                }
                break;
            case COL_AMOUNT:
                // Compares the text with the shown amount's toString, in the user's unit, so the same
                // value typed differently, for example 70 against 70.0, still counts as an edit.
                if (object.getAmount() == null || !getValueAt(row, COL_AMOUNT).toString().equals((String)value))
                {
                    updateState(object);
                    try
                    {
                        // Weight and height are converted from the user's unit before they are
                        // stored. If parsing throws, the stack trace is printed and the amount
                        // keeps its old value, although updateState has already run.
                        if (object.getBodyId() == BodyDefinition.WEIGHT_CODE)
                           object.setAmount(Units.setWeightValue(MainFrame.getSelectedUser(), Convertor.stringToDouble((String)value)));
                        else if (object.getBodyId() == BodyDefinition.HEIGHT_CODE)
                           object.setAmount(Units.setHeightValue(MainFrame.getSelectedUser(), Convertor.stringToDouble((String)value)));
                        else
                           object.setAmount(Convertor.stringToDouble((String)value));
                    }
                    catch (Exception exc)
                    {
                    	exc.printStackTrace();
                    }
                }
                break;
            case COL_DESCRIPTION:
                // A null description always counts as a change, even when the new text is empty.
                if (object.getDescription() == null || !object.getDescription().equals((String)value))
                {
                    updateState(object);
                    object.setDescription((String)value);
                }
                break;
        }
    }
    
    private void updateState(BodyLogRecordTO object)
    {
        // Only a row in the current state becomes modified and raises MainFrame's changed flag; a
        // row in any other state keeps that state. The table is refreshed in every case, so the
        // status icon repaints.
        if (object._dbStatus.hasCurrentState())
        {
            object.markModifiedState();
            MainFrame.getInstance().markChanged();
        }
        fireTableDataChanged();
        return;
    }
}

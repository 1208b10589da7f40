package com.sap.sldserv.vaclient;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

public class DomainTableModel extends AbstractTableModel {
  
  static final long serialVersionUID = -1528470864076046196L;
  
  private ArrayList data = new ArrayList();
  private String[] headerNames = null;
  
  
  /**
   * Only the list is copied; the String[] rows stay shared with the caller, so edits reach the
   * caller's arrays. A null list keeps the empty default.
   */
  public DomainTableModel(ArrayList data, String[] headers) {
    if (data != null) this.data = (ArrayList)data.clone();
    this.headerNames = headers;
  }
  
  
  /**
   * A null list leaves the current rows in place. The tables showing this model are told either way.
   */
  public void setData(ArrayList data) {
  	if (data != null) this.data = (ArrayList)data.clone();
    fireTableDataChanged();
    return;
  }
  
  
  /** Returns the number of rows in this TableModel. */
  public int getRowCount() {
    return (this.data == null) ? 0 : this.data.size();
  }
  
  
  /** Returns the number of columns in this TableModel */
  public int getColumnCount() {
    return (this.headerNames == null) ? 0 : this.headerNames.length;
  }
  
  
  /** Returns the value for the specified row and column */
  public Object getValueAt(int rowIndex, int columnIndex) {
    
    // Only column 0 is Boolean, so row[0] is the cell read here. Its text counts as true when it
    // equals "true", ignoring case.
    String[] row = (String[])this.data.get(rowIndex);
    
    if (this.getColumnClass(columnIndex) == Boolean.class)
      
      return (row[0].equalsIgnoreCase(Boolean.TRUE.toString())) ? 
        Boolean.TRUE : Boolean.FALSE;
    
    else
      
      return row[columnIndex];
  }
  
  
  /** Whether the cell in the specified row and column is editable */
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    
    // Only column 1 is read-only; the checkbox column 0 is editable.
    return (columnIndex != 1);
  }
  
  
  /** Sets a new value to the specified row and column */
  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    
    String[] row = (String[])this.data.get(rowIndex);
    
    switch (columnIndex) {
      case 0:
        // Column 0 is stored as the text "true" or "false". Anything but a case-insensitive "true"
        // becomes "false".
        row[0] = (Boolean.valueOf(aValue.toString())).toString();
        break;
      default:
        // Other columns expect a String, so any other type fails the cast.
        row[columnIndex] = (String)aValue;
        break;
    }
  }
  
  
  /** Returns the name of a column at specified columnIndex */
  public String getColumnName(int columnIndex) {
    
    return (this.headerNames == null) ? "" : this.headerNames[columnIndex];
  }

  /**
   * This needs headerNames to be set, unlike indexOfField, which returns -1 when headers are null.
   */
  public int getColumnIndex(String columnName) {
    
    for (int i = 0;i < this.headerNames.length;i++)
      if (columnName.equalsIgnoreCase(this.headerNames[i])) return i;
    
    return -1;
  }
  
  
  /** Returns the class type of the column with the specified columnIndex. */
  public Class getColumnClass(int columnIndex) {
    
    return (columnIndex == 0) ? Boolean.class : String.class;
  }
  
  
  /** Returns an array of strings, defining the data of a especial row. */
  public String[] getRow(int idx) throws IndexOutOfBoundsException {
    
    // The stored array is returned itself, so changing it changes the model.
    return (String[])this.data.get(idx);
  }
  
  
  /**
   * Returns an Iterator which includes all rows of data of this model.
   * The index used to access an item is the row index.
   */
  public Iterator getRowIterator() {
    
    return this.data.iterator();
  }
  
  
  /**
   * Returns the column index of the given header name, or -1 if
   * no such column exists.
   */
  public int indexOfField(String fieldName) {
    
    int rvalue = -1;
    
    if (this.headerNames != null) {
      
      for (int i = 0;i < this.headerNames.length;i++) {
        
        if (this.headerNames[i].equalsIgnoreCase(fieldName)) {
          
          rvalue = i;
          break;
        }
      }
    }
    
    return rvalue;
  }
}

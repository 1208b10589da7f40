/*
 * Serves a Swing table whose rows are InfoLine objects, each an ordered list of string cells.
 * Column count and names come only from the header array, whatever the row lengths. Rows are
 * loaded from a two-dimensional array at construction or appended with add, and cells are read and
 * written through InfoLine.
 */
package com.sap.sldserv.vaclient;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Table model holding rows of string cells.
 */
public class InfoTableModel extends AbstractTableModel {
  
  public static class InfoLine {
    
    private ArrayList line = new ArrayList();
    
    public InfoLine(String[] l) {
      
      // A null array gives a line with no cells, on which any get throws.
      if (l != null)
        
        for (int i = 0;i < l.length;i++) this.line.add(l[i]);
    }
    
    public String get(int idx) {
      
      return (String)this.line.get(idx);
    }
    
    public InfoLine set(int idx, String value) {
      
      // set cannot lengthen a line; an index at or past the copied length makes the list throw
      // IndexOutOfBoundsException.
      this.line.set(idx,value);
      
      return this;
    }
  }
  
  private ArrayList data = new ArrayList();
  private String[] headerNames = null;
  
  
  public InfoTableModel(String[] headers) {
    
    this.headerNames = headers;
  }
  
  
  public InfoTableModel(String[][] data, String[] headers) {
    
    if (data != null)
      
      for (int i = 0;i < data.length;i++) this.data.add(new InfoLine(data[i]));
    
    this.headerNames = headers;
  }
  
  
  /** Returns the name of a column at specified columnIndex */
  public String getColumnName(int columnIndex) {
    
    return (this.headerNames == null) ? "" : this.headerNames[columnIndex];
  }
  
  
  /**
   * Case is ignored; -1 comes back when there are no headers or no name matches.
   */
  public int getColumnIndex(String columnName) {
    
    int rvalue = -1;
    
    if (this.headerNames != null) {
      
      for (int i = 0;i < this.headerNames.length;i++) {
        
        if (columnName.equalsIgnoreCase(this.headerNames[i])) {
          
          rvalue = i;
          break;
        }
      }
    }
    
    return rvalue;
  }
  
  
  public void add(InfoLine l) {
    
    this.data.add(l);
  }
  
  
  public InfoLine get(int idx) {
    
    return (InfoLine)this.data.get(idx);
  }
  
  
  public void setValueAt(Object value, int rowIdx, int colIdx) {
    
    InfoLine line = (InfoLine) this.data.get(rowIdx);
    // line.set returns the same line, so the list stores the object already there and the change
    // is made in place.
    this.data.set(rowIdx, line.set(colIdx, (String)value));
  }
  
  
  public Object getValueAt(int rowIdx, int colIdx) {
    
    Object rvalue = null;
    
    try {
      
      rvalue = ((InfoLine)this.data.get(rowIdx)).get(colIdx);
    }
    catch (Exception e) { /* missing cells read as null */ }
    
    return rvalue;
  }
  
  
  /**
   * With more headers than cells in a row, the extra columns read as null through getValueAt.
   */
  public int getColumnCount() {
    
    return (this.headerNames == null) ? 0 : this.headerNames.length;
  }
  
  
  public int getRowCount() {
    
    return (this.data == null) ? 0 : this.data.size();
  }
}

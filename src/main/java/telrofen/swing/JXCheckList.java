/*
 * A table of Vector rows that acts as a check list. One column holds "true" or "false" strings,
 * and key columns, plus optional value columns, identify each row. setValue first unchecks every
 * row and then checks rows whose keys match the given value rows, copying their extra values in.
 * getValue reads the checked rows back in the same key-then-value layout. In string mode it
 * instead works with key values joined by commas. Clicking the check column's header flips every
 * row.
 */
package telrofen.swing;

import java.util.Vector;

public class JXCheckList extends VectorTable
{

  /**
   * Model index of the check column; defaults to column 0.
   */
  private int miCheckColumn = 0;
  /**
   * Key column indices; the default is a single entry, column 0. Position i of a value row is
   * compared with column miKeyColumn[i].
   */
  private int[] miKeyColumn = new int[1];
  /**
   * Columns copied after the keys in value rows; none by default.
   */
  private int[] miValueColumn = new int[0];
  private boolean mbCheckListString = false;

  public JXCheckList()
  {
    this(1);
  }

  public JXCheckList(int iRowSize)
  {
    super(iRowSize);
  }
  
  public boolean isCheckListString() {
    return mbCheckListString;
  }
  
  public void setCheckListString(boolean value) {
    mbCheckListString = value;
  }
  
  protected void onHeaderClicked(java.awt.event.MouseEvent evt)
  {
    if (isEnabled())
    {
      // Converts the click's x position to a view column and then to a model index, so the header
      // check still works after columns are moved.
      final int iColumnIndex = getColumnModel().getColumnIndexAtX(evt.getX());
      final VectorTableColumn col = getColumn(iColumnIndex);
      final int iModelIndex = col.getModelIndex();
      if (iModelIndex == getCheckColumn())
      {
        // The new state is the inverse of row 0's check cell; for example, if row 0 holds "false",
        // every row is set to "true".
        final boolean bValue = Boolean.valueOf((String)getRow(0).elementAt(iModelIndex)).booleanValue();
        setAllValueEx(iModelIndex, Boolean.valueOf(!bValue).toString());
        return;
      }
    }
    // Reached when the table is disabled or a different header was clicked.
    super.onHeaderClicked(evt);
  }
/**
 *CheckColumn must be an positive number
 */
  public void setCheckColumn(int iCheckColumn)
  {
    // Zero is accepted.
    if (iCheckColumn < 0) throw new IllegalArgumentException("CheckColumn must be an positive number");
    miCheckColumn = iCheckColumn;
  }

  public int getCheckColumn()
  {
    return miCheckColumn;
  }
/**
 *KeyColumn can not be empty
 */
  public void setKeyColumn(int[] iKeyColumn)
  {
    if (iKeyColumn.length == 0) throw new IllegalArgumentException("KeyColumn can not be empty");
    miKeyColumn = iKeyColumn;
  }

  public int[] getKeyColumn()
  {
    return miKeyColumn;
  }

  public void setValueColumn(int[] iValueColumn)
  {
    miValueColumn = iValueColumn;
  }

  public int[] getValueColumn()
  {
    return miValueColumn;
  }

  public void setValue(Object objValue)
  {
    // Unchecks every row first, so only rows matched below end up checked.
    setAllValueEx(getCheckColumn(), Boolean.FALSE.toString());
    if (isCheckListString() && objValue != null && objValue instanceof String) {
       // In string mode, each element from StringUtil.toStringVector with the "," separator is
       // wrapped into a one-element row, so it lines up with the first key column.
       Vector vt = telrofen.util.StringUtil.toStringVector((String) objValue, ",");
       for (int i = 0; i < vt.size(); i++) {
          Vector vtRow = new Vector();
          vtRow.add(vt.get(i));
          vt.set(i, vtRow);
       }
       objValue = vt;
    }
    if (objValue != null && objValue instanceof Vector)
    {
      final String strSetValue = Boolean.TRUE.toString();
      final Vector vtValue = telrofen.util.CollectionUtil.cloneVector((Vector)objValue);
      final Vector vtData = getData();

      for (int iIndex = 0; iIndex < vtData.size(); iIndex++)
      {
        final Vector vtRow = (Vector)vtData.elementAt(iIndex);

        for (int iValueIndex = 0; iValueIndex < vtValue.size(); iValueIndex++)
        {
          final Vector vtValueRow = (Vector)vtValue.elementAt(iValueIndex);
          boolean bKeyDiffers = false;

          // Stops at the first key position that differs.
          for (int iColumnIndex = 0; iColumnIndex < miKeyColumn.length; iColumnIndex++)
          {
            final Object obj1 = vtValueRow.elementAt(iColumnIndex);
            final Object obj2 = vtRow.elementAt(miKeyColumn[iColumnIndex]);
            // Two nulls count as equal.
            if ((obj1 != null || obj2 != null) && (obj1 == null || obj2 == null || !obj1.equals(obj2)))
            {
              bKeyDiffers = true;
              break;
            }
          }

          if (!bKeyDiffers)
          {
            // Pads short rows with "" so that setElementAt has a slot to write into.
            while (vtRow.size() <= getCheckColumn())
            {
              vtRow.addElement("");
            }
            vtRow.setElementAt(strSetValue, getCheckColumn());

            for (int iColumnIndex = 0; iColumnIndex < miValueColumn.length; iColumnIndex++)
            {
              final int iSetIndex = miValueColumn[iColumnIndex];
              while (vtRow.size() <= iSetIndex)
              {
                vtRow.addElement("");
              }
              // Value rows list the keys first and then the values. For example, with keys {0} and
              // values {2,3}, the row [k, v1, v2] puts v1 into column 2 and v2 into column 3.
              vtRow.setElementAt(vtValueRow.elementAt(miKeyColumn.length + iColumnIndex), iSetIndex);
            }
            // Removing the matched value row, together with the break that follows, means each
            // value row checks at most one data row, the first one that matches.
            vtValue.removeElementAt(iValueIndex);
            break;
          }

        }
      }

    }

  }

  public Object getValue()
  {
    if (isCheckListString()) {
    StringBuffer buf = new StringBuffer();
    final Vector vtData = getData();
    
    for (int iIndex = 0; iIndex < vtData.size(); iIndex++)
      {
                final Vector vtRow = (Vector)vtData.elementAt(iIndex);
                // A cell other than "true" (case ignored), or null, counts as unchecked.
                if (Boolean.valueOf((String)vtRow.elementAt(getCheckColumn())).booleanValue()) {
                   for (int iColumnIndex = 0; iColumnIndex < miKeyColumn.length; iColumnIndex++) {
                       buf.append(vtRow.elementAt(miKeyColumn[iColumnIndex])).append(","); 
                   }
                }
      }
    // Drops the trailing comma; for example, checked keys "a" and "c" give "a,c", and no checked
    // rows give "".
    if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
    return buf.toString();
    }
    else {
    // Each returned row is [keys..., values...], the same layout that setValue accepts.
    final Vector vtReturn = new Vector();
    final Vector vtData = getData();

    for (int iIndex = 0; iIndex < vtData.size(); iIndex++)
      {
        final Vector vtRow = (Vector)vtData.elementAt(iIndex);
        if (Boolean.valueOf((String)vtRow.elementAt(getCheckColumn())).booleanValue())
        {
          final Vector vtReturnRow = new Vector();
          for (int iColumnIndex = 0; iColumnIndex < miKeyColumn.length; iColumnIndex++)
          {
              vtReturnRow.addElement(vtRow.elementAt(miKeyColumn[iColumnIndex]));
          }

          for (int iColumnIndex = 0; iColumnIndex < miValueColumn.length; iColumnIndex++)
          {
              vtReturnRow.addElement(vtRow.elementAt(miValueColumn[iColumnIndex]));
          }

          vtReturn.addElement(vtReturnRow);
        }
      }

    return vtReturn;
    }
  }

}

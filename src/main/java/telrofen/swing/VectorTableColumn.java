package telrofen.swing;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Format;
import java.util.Date;
import java.util.regex.Pattern;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.text.JTextComponent;

import telrofen.util.StringUtil;

/**
 * Column of a VectorTable: its definition name, editor control, filter, format, alignment and
 * whether a header click sorts by it.
 */
public class VectorTableColumn extends TableColumn
{
  private String mstrName;
  private JComponent mcmpEditor;
  private Pattern mptnFilter;
  private boolean mbEditable;
  private boolean mbHeaderSort = false;
  private Format mfmt;
  /**
   * Every cell is shown through getText, so the text on screen is the same text the filter is
   * matched against.
   */
  private DefaultTableCellRenderer mrndCell = new DefaultTableCellRenderer()
  {
    protected void setValue(Object objValue)
    {
      setText(VectorTableColumn.this.getText(objValue));
    }
  };

  public VectorTableColumn(int iModelIndex, boolean bEditable, Format fmt)
  {
    super(iModelIndex);
    mbEditable = bEditable;
    mfmt = fmt;
    setCellRenderer(mrndCell);
  }

  public String getName()
  {
    return mstrName;
  }

  public void setName(String strName)
  {
    mstrName = strName;
  }

  public boolean isEditable()
  {
    return mbEditable;
  }

  public boolean isHeaderSort()
  {
    return mbHeaderSort;
  }

  public void setHeaderSort(boolean bHeaderSort)
  {
    mbHeaderSort = bHeaderSort;
  }

  /**
   * One of VectorTable.ALIGN_LEFT, ALIGN_RIGHT or ALIGN_CENTER.
   */
  public void setAlignment(int iAlignment)
  {
    mrndCell.setHorizontalAlignment(iAlignment);
  }

  /**
   * The text shown for a cell: the column's format applies to Date and Number values.
   */
  public String getText(Object objValue)
  {
    if (mfmt != null && (objValue instanceof Date || objValue instanceof Number))
      return mfmt.format(objValue);
    return StringUtil.nvl(objValue, "");
  }

  /**
   * "" or null clears the filter; otherwise % matches any run of characters and _ one
   * character, case ignored, e.g. "%ab_" matches "XAbc".
   */
  public void setFilterValue(String strValue)
  {
    if (strValue == null || strValue.length() == 0)
    {
      mptnFilter = null;
      return;
    }
    final StringBuffer buf = new StringBuffer();
    for (int iIndex = 0; iIndex < strValue.length(); iIndex++)
    {
      final char c = strValue.charAt(iIndex);
      // Every other character is quoted so regex symbols match literally: the filter "a.b" matches
      // only "a.b", not "axb".
      buf.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
    }
    // DOTALL lets % span line breaks. matchFilter uses matches(), so the whole text must fit: "ab"
    // does not match "xab", but "%ab" does.
    mptnFilter = Pattern.compile(buf.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL);
  }

  public boolean isFiltered()
  {
    return mptnFilter != null;
  }

  /**
   * Call only when isFiltered() is true, because the pattern is null otherwise.
   */
  public boolean matchFilter(Object objValue)
  {
    return mptnFilter.matcher(getText(objValue)).matches();
  }

  public JComponent getEditorComponent()
  {
    return mcmpEditor;
  }

  /**
   * The control edits the column's cells: the value goes in and out through ControlableValue,
   * or as the text of a text component. Enter in a text field or a combo selection ends the edit.
   */
  public void setEditorComponent(final JComponent cmp)
  {
    mcmpEditor = cmp;
    final ControlEditor editor = new ControlEditor();
    // Only text fields and combo boxes end the edit by themselves; other controls rely on the
    // table stopping the edit.
    if (cmp instanceof JTextField)
      ((JTextField)cmp).addActionListener(editor);
    else if (cmp instanceof JComboBox)
      ((JComboBox)cmp).addActionListener(editor);
    setCellEditor(editor);
  }

  private class ControlEditor extends AbstractCellEditor implements TableCellEditor, ActionListener
  {
    private Object mobjValue;

    public Component getTableCellEditorComponent(JTable table, Object objValue, boolean bSelected, int iRow, int iColumn)
    {
      // Kept so that a control with no value channel gives back the value it was opened with.
      mobjValue = objValue;
      if (mcmpEditor instanceof ControlableValue)
        ((ControlableValue)mcmpEditor).setValue(objValue);
      else if (mcmpEditor instanceof JTextComponent)
        ((JTextComponent)mcmpEditor).setText(StringUtil.nvl(objValue, ""));
      return mcmpEditor;
    }

    public Object getCellEditorValue()
    {
      if (mcmpEditor instanceof ControlableValue)
        return ((ControlableValue)mcmpEditor).getValue();
      if (mcmpEditor instanceof JTextComponent)
        return ((JTextComponent)mcmpEditor).getText();
      // A control that is neither ControlableValue nor a text component cannot change the cell.
      return mobjValue;
    }

    public void actionPerformed(ActionEvent e)
    {
      stopCellEditing();
    }
  }
}

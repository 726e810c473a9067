/*
 * A combo box that tracks whether its selection has changed. backup stores the selected item and
 * sets a flag, isChanged compares the current selection with that item, and restore reselects it
 * and clears the backup. setValue and getValue act on the selection, and setEnabled also changes a
 * look-and-feel default.
 */
package telrofen.swing;

import java.awt.Color;

import javax.swing.UIManager;

public class JXCombobox extends javax.swing.JComboBox implements TrackChangeListener, ControlableValue
{
  /**
   * A stored null is told apart from having no backup by bStored.
   */
  public Object objCurrentValue = null;
  private boolean bStored = false;

  public void  backup()
  {
    objCurrentValue = this.getSelectedItem();
    bStored = true;
  }

  public Object getBackupData()
  {
    return objCurrentValue;
  }

  public void  restore()
  {
    // Does nothing unless backup was called after the last restore or clearBackup.
    if (!bStored) return;
    this.setSelectedItem(objCurrentValue);
    clearBackup();
  }

   public boolean isChanged()
   {
      if (!bStored) return false;
      Object obj = this.getSelectedItem();
      // Compares with equals, and a change between null and non-null counts as a change.
      if (obj != null && objCurrentValue != null)
       return !objCurrentValue.equals(obj);
      else if (obj == null && objCurrentValue == null)
      return false;
      else return true;
    }

 public void  clearBackup()
  {
    objCurrentValue = null;
    bStored = false;
  }

  public void  setValue(Object objValue)
  {
    if (objValue == null)
      objValue = "";
    setSelectedItem(objValue);
  }

  public Object getValue()
  {
    return this.getSelectedItem();
  }

  public Object getDisplayValue(Object obj)
  {
    return getValue();
  }

  public void setEnabled(boolean b)
  {
      super.setEnabled(b);
      // UIManager.put changes a shared default, not just this combo box.
      UIManager.put("ComboBox.disabledForeground", Color.BLACK); //禁止后颜色为黑色
  }
}

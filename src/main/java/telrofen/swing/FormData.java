package telrofen.swing;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import telrofen.dictionary.DictionaryNode;
import telrofen.util.CollectionUtil;
import telrofen.util.StringUtil;

/**
 * The controls and layout elements of a built form, by name, and the values of its fields. Fields
 * are the Field section in config order, so a row cell i belongs to field i.
 */
public class FormData implements TrackChangeListener
{
	public Vector mvtControlList = new Vector();
	/**
	 * The maps key by component name; the vectors keep config order.
	 */
	public Map mmapControlList = new HashMap();
	public Map mmapControlDefinition = new HashMap();
	public Vector mvtFieldList = new Vector();
	public Map mmapFieldList = new HashMap();
	public Map mmapFieldDefinition = new HashMap();
	public Vector mvtLayoutList = new Vector();
	public Map mmapLayoutList = new HashMap();
	public Map mmapLayoutDefinition = new HashMap();

	// Field name to the value it had at the last backup, null without a backup.
	private Map mmapBackup = null;

	public JComponent getControl(String strName)
	{
		return (JComponent)mmapControlList.get(strName);
	}

	public JComponent getLayout(String strName)
	{
		return (JComponent)mmapLayoutList.get(strName);
	}

	public DictionaryNode getControlDefinition(String strName)
	{
		return (DictionaryNode)mmapControlDefinition.get(strName);
	}

	public DictionaryNode getFieldDefinition(String strName)
	{
		return (DictionaryNode)mmapFieldDefinition.get(strName);
	}

	/**
	 * The field's value as text, "" when it is empty or there is no such field.
	 */
	public String getFieldString(String strName)
	{
		return StringUtil.nvl(getValue((Component)mmapFieldList.get(strName)), "");
	}

	public void setFieldValue(String strName, Object objValue)
	{
		// An unknown name writes nothing: a null component is neither kind of control.
		setValue((Component)mmapFieldList.get(strName), objValue);
	}

	/**
	 * Fills the fields from a row and backs the values up, so storeChangedFieldValue sends only
	 * what is edited afterwards.
	 */
	public void loadFieldValue(Vector vtRow)
	{
		for (int iIndex = 0; iIndex < mvtFieldList.size(); iIndex++)
			setValue((Component)mvtFieldList.elementAt(iIndex), iIndex < vtRow.size() ? vtRow.elementAt(iIndex) : null);
		// After filling, so the loaded values count as unchanged.
		backup();
	}

	/**
	 * Writes the field values into the row in place, cell i from field i.
	 */
	public void storeFieldValue(Vector vtRow)
	{
		for (int iIndex = 0; iIndex < mvtFieldList.size(); iIndex++)
		{
			Object objValue = getValue((Component)mvtFieldList.elementAt(iIndex));
			// The row grows to the field count; cells past it are kept.
			if (iIndex < vtRow.size())
				vtRow.setElementAt(objValue, iIndex);
			else
				vtRow.addElement(objValue);
		}
	}

	public void storeFieldValue(Map mapData)
	{
		for (int iIndex = 0; iIndex < mvtFieldList.size(); iIndex++)
		{
			Component cmp = (Component)mvtFieldList.elementAt(iIndex);
			// Keys are the components' names, the names backup and isChanged go by.
			mapData.put(cmp.getName(), getValue(cmp));
		}
	}

	public void storeFieldValue(Map mapData, String[] strFieldNames)
	{
		for (int iIndex = 0; iIndex < strFieldNames.length; iIndex++)
			mapData.put(strFieldNames[iIndex], getValue((Component)mmapFieldList.get(strFieldNames[iIndex])));
	}

	/**
	 * Only the fields whose value differs from the last backup.
	 */
	public void storeChangedFieldValue(Map mapData)
	{
		for (int iIndex = 0; iIndex < mvtFieldList.size(); iIndex++)
		{
			Component cmp = (Component)mvtFieldList.elementAt(iIndex);
			// Before any backup nothing counts as changed, so mapData gets nothing.
			if (isChanged(cmp))
				mapData.put(cmp.getName(), getValue(cmp));
		}
	}

	public void clearFieldValue()
	{
		// The backup is kept, so cleared fields count as changed against it.
		for (int iIndex = 0; iIndex < mvtFieldList.size(); iIndex++)
			setValue((Component)mvtFieldList.elementAt(iIndex), null);
	}

	/**
	 * Each field gets its definition's DefaultValue, or is cleared when it has none.
	 */
	public void loadFieldDefaultValue()
	{
		for (int iIndex = 0; iIndex < mvtFieldList.size(); iIndex++)
		{
			Component cmp = (Component)mvtFieldList.elementAt(iIndex);
			// Every field needs a definition here; a missing one throws.
			DictionaryNode ndDefault = getFieldDefinition(cmp.getName()).getChildIgnoreCase("DefaultValue");
			setValue(cmp, ndDefault == null ? null : ndDefault.getValue());
		}
	}

	public void setFieldEnabled(boolean bEnabled)
	{
		setFieldEnabledExclude(bEnabled, new String[0]);
	}

	/**
	 * The named fields get the opposite of bEnabled, the others bEnabled.
	 */
	public void setFieldEnabledExclude(boolean bEnabled, String[] strExcludeNames)
	{
		for (int iIndex = 0; iIndex < mvtFieldList.size(); iIndex++)
		{
			Component cmp = (Component)mvtFieldList.elementAt(iIndex);
			cmp.setEnabled(CollectionUtil.indexOf(strExcludeNames, cmp.getName()) < 0 ? bEnabled : !bEnabled);
		}
	}

	public void backup()
	{
		// A new map each time, replacing any earlier backup.
		mmapBackup = new HashMap();
		for (int iIndex = 0; iIndex < mvtFieldList.size(); iIndex++)
		{
			Component cmp = (Component)mvtFieldList.elementAt(iIndex);
			mmapBackup.put(cmp.getName(), getValue(cmp));
		}
	}

	public void restore()
	{
		if (mmapBackup == null)
			return;
		for (int iIndex = 0; iIndex < mvtFieldList.size(); iIndex++)
		{
			Component cmp = (Component)mvtFieldList.elementAt(iIndex);
			// A field missing from the backup gets null.
			setValue(cmp, mmapBackup.get(cmp.getName()));
		}
		// Dropped after use: isChanged is false and a second restore does nothing until the next
		// backup.
		clearBackup();
	}

	public boolean isChanged()
	{
		for (int iIndex = 0; iIndex < mvtFieldList.size(); iIndex++)
		{
			if (isChanged((Component)mvtFieldList.elementAt(iIndex)))
				return true;
		}
		return false;
	}

	public void clearBackup()
	{
		mmapBackup = null;
	}

	// Without a backup nothing counts as changed; values compare as text.
	private boolean isChanged(Component cmp)
	{
		return mmapBackup != null && !StringUtil.nvl(mmapBackup.get(cmp.getName()), "").equals(StringUtil.nvl(getValue(cmp), ""));
	}

	private static Object getValue(Component cmp)
	{
		// Checked before JTextComponent, since JXNumber is a text field whose value must go
		// through ControlableValue.
		if (cmp instanceof ControlableValue)
			return ((ControlableValue)cmp).getValue();
		if (cmp instanceof JTextComponent)
			return ((JTextComponent)cmp).getText();
		// Other components read as null and are never written.
		return null;
	}

	private static void setValue(Component cmp, Object objValue)
	{
		if (cmp instanceof ControlableValue)
			((ControlableValue)cmp).setValue(objValue);
		else if (cmp instanceof JTextComponent)
			((JTextComponent)cmp).setText(StringUtil.nvl(objValue, ""));
	}
}

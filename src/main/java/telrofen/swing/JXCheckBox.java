package telrofen.swing;

import javax.swing.JCheckBox;

/**
 * A check box whose value is "1" when checked and "0" when not.
 */
public class JXCheckBox extends JCheckBox implements ControlableValue
{
	public void setValue(Object objValue)
	{
		// Through String.valueOf, so null and any text but "1", e.g. "true", leave it unchecked.
		setSelected("1".equals(String.valueOf(objValue)));
	}

	public Object getValue()
	{
		return isSelected() ? "1" : "0";
	}

	public Object getDisplayValue(Object objValue)
	{
		return objValue;
	}
}

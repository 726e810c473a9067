package telrofen.swing;

/**
 * The date control: a JXDateTimePlus whose format is read and set as the date format.
 */
public class JXDatePlus extends JXDateTimePlus
{
	public String getFormat()
	{
		// Both ways go through the date format string, so what is set is what is read.
		return getDateFormatString();
	}

	public void setFormat(String strFormat)
	{
		setDateFormatString(strFormat);
	}
}

package telrofen.swing;

import java.awt.Component;

import javax.swing.JOptionPane;

public class MessageBox
{
	/**
	 * Shows the message in an option pane; an exception shows its message.
	 */
	public static void showMessageDialog(Component parent, Object objMessage, String strTitle, int iType)
	{
		if (objMessage instanceof Throwable)
		{
			Throwable e = (Throwable)objMessage;
			// An exception without a message shows its toString, never a blank or null text.
			objMessage = e.getMessage() != null ? e.getMessage() : e.toString();
		}
		JOptionPane.showMessageDialog(parent, objMessage, strTitle, iType);
	}
}

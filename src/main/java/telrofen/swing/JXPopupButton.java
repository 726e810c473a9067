package telrofen.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A button that shows its menu items in a popup menu under itself when it is clicked.
 */
public class JXPopupButton extends JButton
{
	private JPopupMenu mnuPopup = new JPopupMenu();

	public JXPopupButton()
	{
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				// Under the button: the menu's top left is the button's bottom left.
				mnuPopup.show(JXPopupButton.this, 0, getHeight());
			}
		});
	}

	public void addMenuItem(JMenuItem item)
	{
		// Items show in the order they are added.
		mnuPopup.add(item);
	}
}

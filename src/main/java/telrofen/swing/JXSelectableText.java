package telrofen.swing;

import java.awt.Insets;

import javax.swing.JButton;

/**
 * A constrained text field with a choose button at its right end; what the button does is left to
 * whoever listens to it (JXFile opens a file dialog).
 */
public class JXSelectableText extends JXText
{
	private JButton btnChoose = new JButton("...");

	public JXSelectableText()
	{
		btnChoose.setMargin(new Insets(0, 2, 0, 2));
		btnChoose.setFocusable(false);
		add(btnChoose);
		// The button sits in a right margin as wide as itself, so the text stays clear of it.
		setMargin(new Insets(0, 0, 0, btnChoose.getPreferredSize().width));
	}

	public void doLayout()
	{
		Insets ins = getInsets();
		btnChoose.setBounds(getWidth() - ins.right, ins.top, btnChoose.getPreferredSize().width, getHeight() - ins.top - ins.bottom);
	}

	public JButton getChooseButton()
	{
		return btnChoose;
	}

	public void setEnabled(boolean b)
	{
		super.setEnabled(b);
		btnChoose.setEnabled(b);
	}
}

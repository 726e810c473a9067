package telrofen.swing;

import javax.swing.JPasswordField;

/**
 * The password control; FormData reads and writes it as a text component.
 */
public class JXPassword extends JPasswordField
{
}

package telrofen.swing;

import javax.swing.JButton;

public class JXButton extends JButton
{
  private String mstrDisplayText;
  private String mstrText;

  // Prefixes the text with "(X) " when the mnemonic letter does not occur in it
  public String getDisplayText()
  {
    if (mstrText == null) mstrText = super.getText();
    if (mstrText == null) return null;
    int ch = getMnemonic();

    // Folds a lowercase ASCII mnemonic to uppercase so it can be found in the uppercased text,
    // e.g. 's' becomes 'S'.
    if (ch >= 'a' && ch <= 'z') ch -= 32;
    String strTextUpcase = mstrText.toUpperCase();

    if (ch > 0 && strTextUpcase.indexOf(ch) < 0)
    {
      mstrDisplayText = "(" + (char)ch + ") " + mstrText;
    }
    else mstrDisplayText = mstrText;
    return mstrDisplayText;
  }

  public void setText(String text)
  {
    mstrText = text;
    super.setText(getDisplayText());
  }

  /**
   * Returns the shown text, including any "(X) " prefix, not the plain text that was set.
   */
  public String getText()
  {
    return mstrDisplayText;
  }

  public void setMnemonic(int mnemonic)
  {
    super.setMnemonic(mnemonic);
    super.setText(getDisplayText());
  }
}

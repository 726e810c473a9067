/*
 * Checks that JXButton, JXMenu and JXMenuItem show their text unchanged when the mnemonic letter
 * occurs in it, matched without case. Otherwise the text is prefixed with the upper-cased letter
 * in parentheses, whether the mnemonic is set before or after the text.
 */
package telrofen.swing;

import static org.junit.Assert.*;

import org.junit.Test;

public class MnemonicTextTest
{
    @Test
    public void prefixShownOnlyWhenMnemonicNotInText()
    {
        JXButton btn = new JXButton();
        btn.setText("Save");
        btn.setMnemonic('s');
        assertEquals("Save", btn.getText());
        btn.setMnemonic('x');
        assertEquals("(X) Save", btn.getText());

        JXMenu mnu = new JXMenu();
        mnu.setMnemonic('f');
        mnu.setText("Edit");
        assertEquals("(F) Edit", mnu.getText());

        JXMenuItem item = new JXMenuItem();
        item.setText("Open");
        item.setMnemonic('o');
        assertEquals("Open", item.getText());
        item.setMnemonic('q');
        assertEquals("(Q) Open", item.getText());
    }
}

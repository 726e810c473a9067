/*
 * Menu that keeps its raw text apart from the label it shows, and prefixes the mnemonic letter in
 * parentheses when that letter is missing from the text. setText and setMnemonic both rebuild the
 * label, and getText returns the shown label.
 */
package telrofen.swing;

import javax.swing.JMenu;

public class JXMenu extends JMenu{
    private String  mstrDisplayText;
    private String  mstrText;

    public String getDisplayText() {
        if(this.mstrText == null) {
            this.mstrText = super.getText();
        }
        if(this.mstrText == null) {
            return null;
        }

        int ch = this.getMnemonic();
        if(ch >= 'a' && ch <= 'z') {
            // Shifts lowercase codes to uppercase, e.g. 'f' (102) to 'F' (70), to match the
            // uppercased text.
            ch -= 32;
        }

        // prefix the mnemonic when the text does not contain it
        String strTextUpcase = this.mstrText.toUpperCase();
        // Text "Edit" with mnemonic 'X' shows "(X) Edit"; mnemonic 'E' leaves "Edit".
        if(ch > 0 && strTextUpcase.indexOf(ch) < 0) {
            this.mstrDisplayText = "(" + (char)ch + ") " + this.mstrText;
        }
        else {
            this.mstrDisplayText = this.mstrText;
        }
        return this.mstrDisplayText;
    }

    public void setText(String text) {
        this.mstrText = text;
        super.setText(this.getDisplayText());
    }

    public String getText() {
        return this.mstrDisplayText;
    }

    public void setMnemonic(int mnemonic) {
        super.setMnemonic(mnemonic);
        super.setText(this.getDisplayText());
    }

}

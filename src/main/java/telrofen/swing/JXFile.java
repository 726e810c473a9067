/*
 * Text field whose choose button opens a file dialog and writes the chosen file's absolute path
 * into the text. The open dialog is used for MODE_OPEN and the save dialog for any other mode
 * value; the mode starts at 0, which equals MODE_OPEN.
 */
package telrofen.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

public class JXFile extends JXSelectableText implements ActionListener {
    public static int MODE_OPEN = 0;
    public static int MODE_SAVE = 1;
    private int selectionMode;

    public JXFile() {
        this.getChooseButton().addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        JFileChooser dlg = new JFileChooser();
        int iReturn = 0;
        if (this.getSelectionMode() == MODE_OPEN)
            iReturn =  dlg.showOpenDialog(this);
        else
            iReturn =  dlg.showSaveDialog(this);

        // Cancelling the dialog or an error in it leaves the current text unchanged.
        if (iReturn == JFileChooser.APPROVE_OPTION) {
            setText(dlg.getSelectedFile().getAbsolutePath());
        }
    }

    public void setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
    }

    public int getSelectionMode() {
        return selectionMode;
    }
}

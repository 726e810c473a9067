/*
 * Root-pane based form container that forwards dictionary lookup, form building, language updates,
 * form data, change tracking, transmitter access and the default action to a BuildHelper created
 * with the panel. validateInput accepts all input, isRestorable returns false and
 * getQueryComboDataRequest returns null unless a subclass overrides them.
 */
package telrofen.swing;

import javax.swing.Action;
import javax.swing.JRootPane;

import telrofen.dictionary.Dictionary;
import telrofen.transport.Packet;
import telrofen.transport.client.Transmitter;

public class JXPanel extends JRootPane implements LanguageUpdatable,UIConfigurable,TrackChangeListener {

    protected BuildHelper helper = new BuildHelper(this);

  public FormAssistant getFormAssistant() {
      return helper.getFormAssistant();
    }

    public Dictionary getDictionary() {
        return helper.getDictionary();
    }

    public Dictionary getConfig() {
        return helper.getConfig();
    }

    public void buildForm() throws Exception {
        helper.buildForm();
    }


    public void updateLanguage() throws Exception {
        helper.updateLanguage();
    }

    public FormData getFormData() {
        return helper.getFormData();
    }

    public void backup() {
        helper.backup();
    }

    public void restore() {
        helper.restore();
    }

    public void clearBackup() {
        helper.clearBackup();
    }

    public boolean isChanged() {
        // A restorable panel always counts as changed, without asking the helper.
        if (isRestorable()) {
            return true;
        }
        return helper.isChanged();
    }

    public boolean isRestorable() {
        return false;
    }

    public boolean print() {
        // Paints the panel with its current graphics and returns true in every case.
        this.print(getGraphics());
        return true;
    }

    public Transmitter getTransmitter() {
        return helper.getTransmitter();
    }

    public void setTransmitter(Transmitter transmitter) {
        helper.setTransmitter(transmitter);
    }

    public Packet getQueryComboDataRequest() {
        return null;
    }

    public boolean validateInput()
    {
        return true;
    }

    public Action getDefaultAction() {
        return helper.getDefaultAction();
    }
}

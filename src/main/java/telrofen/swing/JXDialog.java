/*
 * Dialog whose form operations, except the combo data request, go to one BuildHelper made with
 * this dialog. Config, dictionary, form data, backup state, transmitter and actions therefore all
 * live in that helper. getQueryComboDataRequest answers null.
 */
package telrofen.swing;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JDialog;

import telrofen.dictionary.Dictionary;
import telrofen.transport.Packet;
import telrofen.transport.client.Transmitter;

/**
 * Dialog built from its config and dictionary files through a BuildHelper, like JXFrame.
 */
public class JXDialog extends JDialog implements LanguageUpdatable,UIConfigurable,TrackChangeListener {
    /**
     * Made as the dialog is constructed, so the helper exists before any delegating method below
     * can be called.
     */
    protected BuildHelper helper = new BuildHelper(this);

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
        return helper.isChanged();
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

    /**
     * Gives the helper's action map, not one kept by the dialog itself.
     */
    public ActionMap getActionMap() {
        return helper.getActionMap();
    }

    public Action getDefaultAction() {
        return helper.getDefaultAction();
    }
}

/*
 * Builds Swing forms from dictionary configuration trees and keeps their labels and list data in
 * step with a language dictionary and a remote bean. buildForm drives the run: addControl creates
 * every Field and Control node, buildLayout, layoutPanel and buildMenu arrange the content pane
 * and nested containers, audit wires menus, popup menus and table column editors by name,
 * fillBeanData loads bean-backed lists, and a language pass sets titles and texts. Each created
 * component is recorded in the FormData vectors and name maps, and later steps find earlier
 * components through those maps, so the call order matters. Bean data is fetched at most once per
 * successful query and cached on the instance.
 */
package telrofen.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import telrofen.dictionary.Dictionary;
import telrofen.dictionary.DictionaryNode;
import telrofen.transport.Packet;
import telrofen.transport.client.Transmitter;
import telrofen.util.LogUtil;

/**
 * One instance serves one form. The form supplies the field data, the transmitter and the bean
 * query request, and the instance caches the single bean response that every bean-backed combo and
 * table reads from.
 */
public class FormAssistant {
    /**
     * The owning form, used by the validation listeners, by applyAction, and for the transmitter
     * and the bean query request. Both listeners do nothing when it is null.
     */
    private UIConfigurable form;
    /**
     * Cached bean response. It stays null until queryComboData succeeds, and every later
     * getComboData call reads from it.
     */
    private Packet responseComboData;

    /**
     * Only stores the form; no component exists until buildForm or one of the layout methods runs.
     */
    public FormAssistant(UIConfigurable form) {
        this.form = form;
    }

    /**
     * Shared listener for immediate validation on an action event, such as a button press, Enter
     * in a text field or a combo selection. The event source is validated against the form's
     * current data. Exceptions are logged and not rethrown, so they do not escape into Swing event
     * dispatch.
     */
    private final ActionListener mlsnAction = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            if (form != null) {
                JComponent cmp = (JComponent) e.getSource();
                try {
                    FormValidator.validateField(cmp, form.getFormData(), form);
                } catch (Exception ex) {
                    LogUtil.log.error("Error", ex);
                }
            }
        }
    };

    /**
     * Runs the same validation when a control loses focus. Temporary losses, such as focus moving
     * to another window or a popup, are ignored, so only a permanent move to another component
     * triggers validation.
     */
    private final FocusAdapter mlsnFocus = new FocusAdapter() {
        public void focusLost(FocusEvent e) {
            if (form != null && !e.isTemporary()) {
                JComponent cmp = (JComponent) e.getSource();
                try {
                    FormValidator.validateField(cmp, form.getFormData(), form);
                } catch (Exception ex) {
                    LogUtil.log.error("Error", ex);
                }
            }
        }
    };

    /**
     * Creates one control from its node. The node name selects the kind of control and the node
     * value becomes both the component name and the map key. The component goes into vtList,
     * mapList and mapDefinition, and also into the second set when vtAdditionList is given;
     * buildForm uses this to record Field nodes in both the control lists and the field lists. An
     * unknown kind or a duplicate non-empty name throws with the node trace. bCreateOnError is
     * passed unchanged to the creators.
     */
    public void addControl(Component wnd, JRootPane rootPane, DictionaryNode ndControl, Vector vtList, Map mapList, Map mapDefinition,
                           Vector vtAdditionList, Map mapAdditionList, Map mapAdditionDefinition, boolean bCreateOnError) throws Exception {
        String strName = ndControl.getValue();
        // Only non-empty names are checked. Several unnamed controls may coexist: each put
        // replaces the earlier "" entry in the maps, while all of them stay in the vector. Two
        // Text nodes both valued "code" make the second call throw.
        if (!strName.equals("") && mapList.get(strName) != null)
            throw new Exception("Control '" + strName + "' already defined, at " + ndControl.getTrace());

        // The kind is matched without regard to case, so "text" and "TEXT" both reach
        // createTextControl. Only Button and PopupButton also receive the root pane.
        String strType = ndControl.mstrName;
        JComponent cmp = null;
        if (strType.equalsIgnoreCase("Text"))
            cmp = FormAssistantUtil.createTextControl(wnd, ndControl, bCreateOnError);
        else if (strType.equalsIgnoreCase("SelectableText"))
            cmp = FormAssistantUtil.createSelectableTextControl(wnd, ndControl, bCreateOnError);
        else if (strType.equalsIgnoreCase("File"))
            cmp = FormAssistantUtil.createFileControl(wnd, ndControl, bCreateOnError);
        else if (strType.equalsIgnoreCase("Number"))
            cmp = FormAssistantUtil.createNumberControl(wnd, ndControl, bCreateOnError);
        else if (strType.equalsIgnoreCase("MenuBar"))
            cmp = FormAssistantUtil.createMenuBarControl(wnd, ndControl, bCreateOnError);
        else if (strType.equalsIgnoreCase("PopupMenu"))
            cmp = FormAssistantUtil.createPopupMenuControl(wnd, ndControl, bCreateOnError);
        else if (strType.equalsIgnoreCase("EditorPane"))
            cmp = FormAssistantUtil.createEditorPaneControl(wnd, ndControl, bCreateOnError);
        else if (strType.equalsIgnoreCase("TextArea"))
            cmp = FormAssistantUtil.createTextAreaControl(wnd, ndControl, bCreateOnError);
        else if (strType.equalsIgnoreCase("Password"))
            cmp = FormAssistantUtil.createPasswordControl(wnd, ndControl, bCreateOnError);
        else if (strType.equalsIgnoreCase("Tree"))
            cmp = FormAssistantUtil.createTreeControl(wnd, ndControl, bCreateOnError);
        else if (strType.equalsIgnoreCase("Date"))
            cmp = FormAssistantUtil.createDateControl(wnd, ndControl, bCreateOnError);
        else if (strType.equalsIgnoreCase("DateTime"))
            cmp = FormAssistantUtil.createDateTimeControl(wnd, ndControl, bCreateOnError);
        else if (strType.equalsIgnoreCase("Combo"))
            cmp = FormAssistantUtil.createComboControl(wnd, ndControl, bCreateOnError);
        else if (strType.equalsIgnoreCase("Table"))
            cmp = FormAssistantUtil.createTableControl(wnd, ndControl, bCreateOnError);
        else if (strType.equalsIgnoreCase("CheckList"))
            cmp = FormAssistantUtil.createCheckListControl(wnd, ndControl, bCreateOnError);
        else if (strType.equalsIgnoreCase("TreeTable"))
            cmp = FormAssistantUtil.createTreeTableControl(wnd, ndControl, bCreateOnError);
        else if (strType.equalsIgnoreCase("Check"))
            cmp = FormAssistantUtil.createCheckControl(wnd, ndControl, bCreateOnError);
        else if (strType.equalsIgnoreCase("Button"))
            cmp = FormAssistantUtil.createButtonControl(wnd, rootPane, ndControl, bCreateOnError);
        else if (strType.equalsIgnoreCase("PopupButton"))
            cmp = FormAssistantUtil.createPopupButtonControl(wnd, rootPane, ndControl, bCreateOnError);
        else if (strType.equalsIgnoreCase("UserDefined"))
            cmp = FormAssistantUtil.createUserDefinedControl(wnd, ndControl, bCreateOnError);
        else throw new Exception("Control '" + strName + "' with type '" + strType + "' has not been supported, at " + ndControl.getTrace());

        // Common attributes and the action are applied before the name is set and before the
        // control is registered.
        FormAssistantUtil.applyCommonAttribute(cmp, ndControl);
        FormAssistantUtil.applyAction(form, cmp, ndControl);

        cmp.setName(strName);
        vtList.addElement(cmp);
        mapList.put(strName, cmp);
        mapDefinition.put(strName, ndControl);
        // The three addition collections are used together, and only the vector is checked, so the
        // two addition maps must be non-null whenever vtAdditionList is.
        if (vtAdditionList != null) {
            vtAdditionList.addElement(cmp);
            mapAdditionList.put(strName, cmp);
            mapAdditionDefinition.put(strName, ndControl);
        }

        // Immediate validation needs a Validation child that contains an Immediately child. The
        // listener instances are shared by every control, so each one is removed before it is
        // added; a repeated call on the same component then leaves one registration instead of
        // validating twice per event.
        DictionaryNode ndValidation = ndControl.getChildIgnoreCase("Validation");
        if (ndValidation != null && ndValidation.getChildIgnoreCase("Immediately") != null) {
            cmp.removeFocusListener(mlsnFocus);
            cmp.addFocusListener(mlsnFocus);
            if (cmp instanceof AbstractButton) {
                ((AbstractButton) cmp).removeActionListener(mlsnAction);
                ((AbstractButton) cmp).addActionListener(mlsnAction);
            } else if (cmp instanceof JTextField) {
                ((JTextField) cmp).removeActionListener(mlsnAction);
                ((JTextField) cmp).addActionListener(mlsnAction);
            } else if (cmp instanceof JPasswordField) {
                ((JPasswordField) cmp).removeActionListener(mlsnAction);
                ((JPasswordField) cmp).addActionListener(mlsnAction);
            } else if (cmp instanceof JComboBox) {
                ((JComboBox) cmp).removeActionListener(mlsnAction);
                ((JComboBox) cmp).addActionListener(mlsnAction);
            }
        }

        // The skin is applied last, once the control is configured, named and registered.
        Skin.applySkin(cmp);
    }

    /**
     * Builds the container for a Panel element and adds it to contentPane. A component class
     * configured on the element may supply the container; otherwise a Layout value of Split or Tab
     * creates a JSplitPane or JTabbedPane, and any other case ends with a plain JPanel. The
     * container is added and skinned before its children exist, and the children are then built by
     * recursing into buildLayout.
     */
    public JComponent layoutPanel(Component wnd, Container contentPane, FormData data, DictionaryNode ndLayoutElement, boolean bCreateOnError) throws Exception {
        JComponent pnl = (JComponent) FormAssistantUtil.createControl(JComponent.class, wnd, ndLayoutElement, bCreateOnError, true, false);
        DictionaryNode ndLayout = ndLayoutElement.getChildIgnoreCase("Layout");
        if (ndLayout != null) {
            // Split or Tab only creates a pane when createControl returned null. A configured
            // component is kept, and it receives split or tab settings only if it already is one
            // of those panes.
            if (pnl == null) {
                if (ndLayout.getValue().equalsIgnoreCase("Split"))
                    pnl = new JSplitPane();
                else if (ndLayout.getValue().equalsIgnoreCase("Tab"))
                    pnl = new JTabbedPane();
            }

            // The no-argument JSplitPane constructor places two placeholder buttons. Both sides
            // are cleared at the end of this branch so the child elements built later can fill
            // them. Orientation values other than the two names keep the pane's current
            // orientation.
            if (pnl instanceof JSplitPane) {
                String strOrientation = ndLayoutElement.getStringIgnoreCase("Orientation");
                if (strOrientation.equalsIgnoreCase("HORIZONTAL_SPLIT"))
                    ((JSplitPane) pnl).setOrientation(JSplitPane.HORIZONTAL_SPLIT);
                else if (strOrientation.equalsIgnoreCase("VERTICAL_SPLIT"))
                    ((JSplitPane) pnl).setOrientation(JSplitPane.VERTICAL_SPLIT);

                // Values up to 1 are proportions of the pane size, and larger values are pixel
                // positions rounded to an int. 0.3 puts the divider at 30 percent, 250.6 puts it
                // at pixel 251, and the default 0.5 centres it.
                double dbl = FormAssistantUtil.getDoubleValue(ndLayoutElement, "DividerLocation", 0.5);
                if (dbl <= 1)
                    ((JSplitPane) pnl).setDividerLocation(dbl);
                else ((JSplitPane) pnl).setDividerLocation((int) Math.round(dbl));

                ((JSplitPane) pnl).setResizeWeight(FormAssistantUtil.getDoubleValue(ndLayoutElement, "ResizeWeight", 0.5));

                ((JSplitPane) pnl).setOneTouchExpandable(true);
                ((JSplitPane) pnl).setLeftComponent(null);
                ((JSplitPane) pnl).setRightComponent(null);
            } else if (pnl instanceof JTabbedPane) {
                // Placement names are matched without regard to case. Any other value keeps the
                // pane's current placement.
                String strPlacement = ndLayoutElement.getStringIgnoreCase("Placement");
                if (strPlacement.equalsIgnoreCase("TOP"))
                    ((JTabbedPane) pnl).setTabPlacement(JTabbedPane.TOP);
                else if (strPlacement.equalsIgnoreCase("LEFT"))
                    ((JTabbedPane) pnl).setTabPlacement(JTabbedPane.LEFT);
                else if (strPlacement.equalsIgnoreCase("BOTTOM"))
                    ((JTabbedPane) pnl).setTabPlacement(JTabbedPane.BOTTOM);
                else if (strPlacement.equalsIgnoreCase("RIGHT"))
                    ((JTabbedPane) pnl).setTabPlacement(JTabbedPane.RIGHT);

                // SCROLL keeps the tabs in one row with scrolling, and WRAP stacks the tabs in
                // several rows. Any other value keeps the current policy.
                String strLayoutPolicy = ndLayoutElement.getStringIgnoreCase("LayoutPolicy");
                if (strLayoutPolicy.equalsIgnoreCase("SCROLL"))
                    ((JTabbedPane) pnl).setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
                else if (strLayoutPolicy.equalsIgnoreCase("WRAP"))
                    ((JTabbedPane) pnl).setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
            }
        }

        // Reached when no component class was configured and Layout was missing or neither Split
        // nor Tab.
        if (pnl == null)
            pnl = new JPanel();

        // The panel joins its parent, with fixed fallback placement arguments and the element
        // node, before any child is built, so nested panels are attached from the top down.
        FormAssistantUtil.addComponentToPane(contentPane, pnl, ndLayoutElement, 0, 0, 1, 1, 0.0, 0.0, 0, 0, 2, 2, 2, 2, GridBagConstraints.CENTER, GridBagConstraints.NONE);
        Skin.applySkin(pnl);

        // Children are built only when a Layout child exists. A Panel element without one yields
        // an empty container.
        if (ndLayout != null) {
            JComponent childPane = pnl;
            // For a root-pane panel, the layout manager is set on its content pane.
            if (pnl instanceof JRootPane)
                childPane = (JComponent) ((JRootPane) pnl).getContentPane();

            // Only JPanel containers get a layout manager; split and tabbed panes keep their own.
            // Null means absolute positioning. Grid builds a GridLayout with Row and Col
            // defaulting to 0 and gaps defaulting to 4, and because GridLayout rejects Row and Col
            // both being 0, a Grid panel needs at least one of them. Any other value selects
            // GridBagLayout.
            if (childPane instanceof JPanel) {
                if (ndLayout.getValue().equalsIgnoreCase("Null"))
                    childPane.setLayout(null);
                else if (ndLayout.getValue().equalsIgnoreCase("Grid"))
                    childPane.setLayout(new GridLayout(FormAssistantUtil.getIntegerValue(ndLayoutElement, "Row", 0), FormAssistantUtil.getIntegerValue(ndLayoutElement, "Col", 0),
                            FormAssistantUtil.getIntegerValue(ndLayoutElement, "HGap", 4), FormAssistantUtil.getIntegerValue(ndLayoutElement, "VGap", 4)));
                else childPane.setLayout(new GridBagLayout());
            }

            // pnl itself is the parent for the children, so a nested Panel element repeats this
            // method one level deeper.
            buildLayout(wnd, pnl, data, ndLayout, bCreateOnError);
        }

        return pnl;
    }

    /**
     * Creates a menu for a Menu item and attaches it according to the parent's type: menu bars and
     * menus use add, popup buttons use addMenuItem, and any other container places it like a
     * layout component. The Item children are built afterwards through buildMenu, so submenus can
     * nest to any depth.
     */
    private JComponent layoutMenu(Component wnd, Container contentPane, FormData data, DictionaryNode ndLayoutElement, boolean bCreateOnError) throws Exception {
        JXMenu cmp = (JXMenu) FormAssistantUtil.createControl(JXMenu.class, wnd, ndLayoutElement, bCreateOnError);
        if (contentPane instanceof JMenuBar)
            ((JMenuBar) contentPane).add(cmp);
        else if (contentPane instanceof JMenu)
            ((JMenu) contentPane).add(cmp);
        else if (contentPane instanceof JXPopupButton)
            ((JXPopupButton) contentPane).addMenuItem(cmp);
        else
            FormAssistantUtil.addComponentToPane(contentPane, cmp, ndLayoutElement, 0, 0, 1, 1, 0.0, 0.0, 0, 0, 2, 2, 2, 2, GridBagConstraints.CENTER, GridBagConstraints.NONE);

        Skin.applySkin(cmp);
        // The icon is applied after the skin.
        FormAssistantUtil.applyIcon(ndLayoutElement, cmp);
        // Without an Item child the menu stays empty.
        DictionaryNode nd = ndLayoutElement.getChildIgnoreCase("Item");
        if (nd != null)
            buildMenu(wnd, cmp, data, nd, bCreateOnError);
        return cmp;
    }

    /**
     * Builds each child of an Item node into the container. A child with an empty node name counts
     * as a MenuItem, and a Separator is laid out but produces no component to register. Every
     * other named result is registered in data's control lists, so the audit and language passes
     * see menu items as well. Control children are placed but not registered again.
     */
    public void buildMenu(Component wnd, Container contentPane, FormData data, DictionaryNode ndItem, boolean bCreateOnError) throws Exception {
        Vector vtItem = ndItem.getChildList();
        for (int iIndex = 0; iIndex < vtItem.size(); iIndex++) {
            // The parameter ndItem is reused as the loop variable. The child vector was read
            // before the loop, so reassigning it does not change what is iterated.
            ndItem = (DictionaryNode) vtItem.elementAt(iIndex);
            JComponent cmp = null;
            if (ndItem.mstrName.equals("") || ndItem.mstrName.equalsIgnoreCase("MenuItem"))
                cmp = FormAssistantUtil.layoutMenuItem(wnd, contentPane, data, ndItem, bCreateOnError);
            else if (ndItem.mstrName.equalsIgnoreCase("Menu"))
                cmp = layoutMenu(wnd, contentPane, data, ndItem, bCreateOnError);
            else if (ndItem.mstrName.equalsIgnoreCase("Label"))
                cmp = FormAssistantUtil.layoutLabel(wnd, contentPane, data, ndItem, bCreateOnError);
            else if (ndItem.mstrName.equalsIgnoreCase("Control"))
                cmp = FormAssistantUtil.layoutControl(wnd, contentPane, data, ndItem);
            else if (ndItem.mstrName.equalsIgnoreCase("Panel"))
                cmp = layoutPanel(wnd, contentPane, data, ndItem, bCreateOnError);
            else if (ndItem.mstrName.equalsIgnoreCase("TableContainer"))
                cmp = FormAssistantUtil.layoutTableContainer(wnd, contentPane, data, ndItem, bCreateOnError);
            else if (ndItem.mstrName.equalsIgnoreCase("ScrollPane"))
                cmp = FormAssistantUtil.layoutScrollPane(wnd, contentPane, data, ndItem, bCreateOnError);
            else if (ndItem.mstrName.equalsIgnoreCase("ControlButton"))
                cmp = FormAssistantUtil.layoutControlButton(wnd, contentPane, data, ndItem, bCreateOnError);
            else if (ndItem.mstrName.equalsIgnoreCase("Separator"))
                FormAssistantUtil.layoutSeparator(wnd, contentPane, data, ndItem);
            else throw new Exception("Item with type '" + ndItem.mstrName + "' has not been supported, at " + ndItem.getTrace());

            // A Separator leaves cmp null, and the whole block is skipped.
            if (cmp != null) {
                FormAssistantUtil.applyCommonAttribute(cmp, ndItem);
                FormAssistantUtil.applyAction(form, cmp, ndItem);

                String strName = ndItem.getValue();
                if (!ndItem.mstrName.equalsIgnoreCase("Control")) {
                    // The duplicate check runs against every name already in the control map,
                    // including fields, plain controls and earlier menu items. Empty names may
                    // repeat.
                    if (!strName.equals("") && data.mmapControlList.get(strName) != null)
                        throw new Exception("Control '" + strName + "' already defined, at " + ndItem.getTrace());

                    cmp.setName(strName);
                    data.mvtControlList.addElement(cmp);
                    data.mmapControlList.put(strName, cmp);
                    data.mmapControlDefinition.put(strName, ndItem);
                }
            }
        }
    }

    /**
     * Builds each child of a Layout node into contentPane. The node name chooses the kind, and
     * unknown kinds throw with the node trace. Every element except Control is registered under
     * its node value in the layout lists, not in the control lists. Layout names have no duplicate
     * check: a repeated name replaces the map entry, while both components stay in the vector.
     */
    public void buildLayout(Component wnd, Container contentPane, FormData data, DictionaryNode ndLayout, boolean bCreateOnError) throws Exception {
        Vector vtLayoutElement = ndLayout.getChildList();
        for (int iIndex = 0; iIndex < vtLayoutElement.size(); iIndex++) {
            DictionaryNode ndLayoutElement = (DictionaryNode) vtLayoutElement.elementAt(iIndex);
            JComponent cmp = null;
            String strType = ndLayoutElement.mstrName;
            if (strType.equalsIgnoreCase("Label"))
                cmp = FormAssistantUtil.layoutLabel(wnd, contentPane, data, ndLayoutElement, bCreateOnError);
            else if (strType.equalsIgnoreCase("Control"))
                cmp = FormAssistantUtil.layoutControl(wnd, contentPane, data, ndLayoutElement);
            else if (strType.equalsIgnoreCase("Panel"))
                cmp = layoutPanel(wnd, contentPane, data, ndLayoutElement, bCreateOnError);
            else if (strType.equalsIgnoreCase("TableContainer"))
                cmp = FormAssistantUtil.layoutTableContainer(wnd, contentPane, data, ndLayoutElement, bCreateOnError);
            else if (strType.equalsIgnoreCase("ScrollPane"))
                cmp = FormAssistantUtil.layoutScrollPane(wnd, contentPane, data, ndLayoutElement, bCreateOnError);
            else if (strType.equalsIgnoreCase("ControlButton"))
                cmp = FormAssistantUtil.layoutControlButton(wnd, contentPane, data, ndLayoutElement, bCreateOnError);
            else
                throw new Exception("Layout with type '" + strType + "' has not been supported, at " + ndLayoutElement.getTrace());

            // Control elements skip this block: they are not added to the layout lists and their
            // common attributes are not applied again here.
            if (!strType.equalsIgnoreCase("Control")) {
                FormAssistantUtil.applyCommonAttribute(cmp, ndLayoutElement);
                String strName = ndLayoutElement.getValue();
                cmp.setName(strName);
                data.mvtLayoutList.addElement(cmp);
                data.mmapLayoutList.put(strName, cmp);
                data.mmapLayoutDefinition.put(strName, ndLayoutElement);
            }
        }
    }

    /**
     * Convenience overload that passes false for bCreateOnError.
     */
    public void buildForm(FormData data, Component wnd, JRootPane rootPane, Dictionary config, Dictionary dic) throws Exception {
        buildForm(data, wnd, rootPane, config, dic, false);
    }

    /**
     * Order of the build: controls are created first, then the layout is arranged, then audit
     * resolves references between named components, bean data is loaded, language texts are set,
     * and the window is packed and sized. Each stage reads components registered by the stages
     * before it, so reordering the calls can break name lookups.
     */
    public void buildForm(FormData data, Component wnd, JRootPane rootPane, Dictionary config, Dictionary dic, boolean bCreateOnError) throws Exception {
        Skin.applySkin(wnd);

        // Field nodes are registered in both the control lists and the field lists. They are
        // created before Control nodes, so a Control reusing a Field's name fails the duplicate
        // check.
        DictionaryNode ndField = config.getChildIgnoreCase("Field");
        if (ndField != null) {
            Vector vtField = ndField.getChildList();
            for (int iIndex = 0; iIndex < vtField.size(); iIndex++)
                addControl(wnd, rootPane, (DictionaryNode) vtField.elementAt(iIndex), data.mvtControlList, data.mmapControlList, data.mmapControlDefinition, data.mvtFieldList,
                        data.mmapFieldList, data.mmapFieldDefinition, bCreateOnError);
        }

        // Control nodes go only into the control lists; the three null arguments leave the field
        // lists untouched.
        DictionaryNode ndControl = config.getChildIgnoreCase("Control");
        if (ndControl != null) {
            Vector vtControl = ndControl.getChildList();
            for (int iIndex = 0; iIndex < vtControl.size(); iIndex++)
                addControl(wnd, rootPane, (DictionaryNode) vtControl.elementAt(iIndex), data.mvtControlList, data.mmapControlList, data.mmapControlDefinition, null, null, null,
                        bCreateOnError);
        }

        // The top-level Layout value chooses how the content pane is arranged. Sizing and pane
        // settings are read from the config root node, not from the Layout node. Grid gaps here
        // default to 0, while panels built in layoutPanel default to 4.
        DictionaryNode ndLayout = config.getChildIgnoreCase("Layout");
        if (ndLayout != null) {
            if (ndLayout.getValue().equalsIgnoreCase("Grid"))
                rootPane.getContentPane().setLayout(new GridLayout(FormAssistantUtil.getIntegerValue(config.mndRoot, "Row", 0), FormAssistantUtil.getIntegerValue(config.mndRoot, "Col", 0),
                        FormAssistantUtil.getIntegerValue(config.mndRoot, "HGap", 0), FormAssistantUtil.getIntegerValue(config.mndRoot, "VGap", 0)));
            else if (ndLayout.getValue().equalsIgnoreCase("Split")) {
                // Split and Tab replace the root's content pane with a new pane, and the layout
                // children are later built into that new pane.
                JSplitPane pnl = new JSplitPane();

                String strOrientation = config.getStringIgnoreCase("Orientation");
                if (strOrientation.equalsIgnoreCase("HORIZONTAL_SPLIT"))
                    pnl.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
                else if (strOrientation.equalsIgnoreCase("VERTICAL_SPLIT"))
                    pnl.setOrientation(JSplitPane.VERTICAL_SPLIT);

                // Same rule as for panels: up to 1 is a proportion, above 1 is a rounded pixel
                // position.
                double dbl = FormAssistantUtil.getDoubleValue(config.mndRoot, "DividerLocation", 0.5);
                if (dbl <= 1)
                    pnl.setDividerLocation(dbl);
                else pnl.setDividerLocation((int) Math.round(dbl));

                pnl.setResizeWeight(FormAssistantUtil.getDoubleValue(config.mndRoot, "ResizeWeight", 0.5));
                pnl.setOneTouchExpandable(true);
                // Clears the two placeholder buttons of the new split pane so the layout children
                // can fill both sides.
                pnl.setLeftComponent(null);
                pnl.setRightComponent(null);
                rootPane.setContentPane(pnl);
            } else if (ndLayout.getValue().equalsIgnoreCase("Tab")) {
                JTabbedPane pnl = new JTabbedPane();

                // The value is upper-cased and then compared exactly, which matches the
                // ignore-case comparison used in layoutPanel.
                String strPlacement = config.getStringIgnoreCase("Placement").toUpperCase();
                if (strPlacement.equals("TOP"))
                    pnl.setTabPlacement(JTabbedPane.TOP);
                else if (strPlacement.equals("LEFT"))
                    pnl.setTabPlacement(JTabbedPane.LEFT);
                else if (strPlacement.equals("BOTTOM"))
                    pnl.setTabPlacement(JTabbedPane.BOTTOM);
                else if (strPlacement.equals("RIGHT"))
                    pnl.setTabPlacement(JTabbedPane.RIGHT);

                String strLayoutPolicy = config.getStringIgnoreCase("LayoutPolicy");
                if (strLayoutPolicy.equalsIgnoreCase("SCROLL"))
                    pnl.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
                else if (strLayoutPolicy.equalsIgnoreCase("WRAP"))
                    pnl.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);

                rootPane.setContentPane(pnl);
            } else if (ndLayout.getValue().equalsIgnoreCase("Null"))
                rootPane.getContentPane().setLayout(null);
            else rootPane.getContentPane().setLayout(new GridBagLayout());

            // The content pane is read again here because the Split and Tab branches may just have
            // replaced it.
            buildLayout(wnd, rootPane.getContentPane(), data, ndLayout, bCreateOnError);
        }

        // The root node's common attributes are applied to the content pane after its children
        // exist.
        if (rootPane.getContentPane() instanceof JComponent)
            FormAssistantUtil.applyCommonAttribute((JComponent) rootPane.getContentPane(), config.mndRoot);
        // audit must come after every Field, Control and layout element, because popup menu and
        // column editor references are resolved by name in the control map.
        audit(wnd, data, bCreateOnError);
        // Bean-backed combos and tables are filled before the language pass. The bean is queried
        // only if at least one control asks for bean data.
        fillBeanData(config, data.mvtControlList, data.mmapControlList, data.mmapControlDefinition, dic);

        // A window that implements LanguageUpdatable sets its own texts, and this class's language
        // pass is then skipped.
        if (wnd instanceof LanguageUpdatable)
            ((LanguageUpdatable) wnd).updateLanguage();
        else updateLanguage(wnd, rootPane, data, config, dic);

        // Packing first gives the window its preferred size, which becomes the default for the
        // Width and Height keys.
        if (wnd instanceof JDialog)
            ((JDialog) wnd).pack();
        else if (wnd instanceof JFrame)
            ((JFrame) wnd).pack();

        // With Width 800 and no Height key, the window becomes 800 wide and keeps its packed
        // height.
        wnd.setSize(FormAssistantUtil.getIntegerValue(config.mndRoot, "Width", wnd.getWidth()), FormAssistantUtil.getIntegerValue(config.mndRoot, "Height", wnd.getHeight()));
    }

    /**
     * Applies the dictionary to each named component, using the component name as the dictionary
     * key. Labels and buttons get their text, tabbed panes get their titles, and control buttons
     * get their warning messages. Dictionary-backed combos and tables are reloaded while their
     * current selection is kept when possible.
     */
    public void updateLanguage(Vector vtList, Map mapList, Map mapDefinition, Dictionary dic) {
        for (int iIndex = 0; iIndex < vtList.size(); iIndex++) {
            JComponent cmp = (JComponent) vtList.elementAt(iIndex);
            if (cmp.getName() != null) {
                String strName = cmp.getName();

                Border bdr = cmp.getBorder();
                // A titled border takes the translated name as its title. Changing the border does
                // not repaint the component, so a repaint is requested.
                if (bdr != null && bdr instanceof TitledBorder) {
                    ((TitledBorder) bdr).setTitle(dic.getStringIgnoreCase(strName));
                    cmp.repaint();
                }

                // The component kinds below are exclusive, and only the border step above applies
                // to every component.
                if (cmp instanceof JLabel)
                    ((JLabel) cmp).setText(dic.getStringIgnoreCase(strName));
                else if (cmp instanceof JTabbedPane)
                    FormAssistantUtil.updateTabbedPaneTitle((JTabbedPane) cmp, dic);
                else if (cmp instanceof PanelControlButton) {
                    // Each warning message node's value is a dictionary key. When a node is
                    // absent, that message is left as it was.
                    DictionaryNode nd = (DictionaryNode) mapDefinition.get(strName);
                    if (nd != null) {
                        DictionaryNode ndMessage = nd.getChildIgnoreCase("AddWarningMessage");
                        if (ndMessage != null)
                            ((PanelControlButton) cmp).setAddWarningMessage(dic.getStringIgnoreCase(ndMessage.getValue()));

                        ndMessage = nd.getChildIgnoreCase("AddCopyWarningMessage");
                        if (ndMessage != null)
                            ((PanelControlButton) cmp).setAddCopyWarningMessage(dic.getStringIgnoreCase(ndMessage.getValue()));

                        ndMessage = nd.getChildIgnoreCase("ModifyWarningMessage");
                        if (ndMessage != null)
                            ((PanelControlButton) cmp).setModifyWarningMessage(dic.getStringIgnoreCase(ndMessage.getValue()));

                        ndMessage = nd.getChildIgnoreCase("RemoveWarningMessage");
                        if (ndMessage != null)
                            ((PanelControlButton) cmp).setRemoveWarningMessage(dic.getStringIgnoreCase(ndMessage.getValue()));

                        ndMessage = nd.getChildIgnoreCase("SearchWarningMessage");
                        if (ndMessage != null)
                            ((PanelControlButton) cmp).setSearchWarningMessage(dic.getStringIgnoreCase(ndMessage.getValue()));

                        ndMessage = nd.getChildIgnoreCase("PrintWarningMessage");
                        if (ndMessage != null)
                            ((PanelControlButton) cmp).setPrintWarningMessage(dic.getStringIgnoreCase(ndMessage.getValue()));
                    }
                } else if (cmp instanceof AbstractButton) {
                    ((AbstractButton) cmp).setText(dic.getStringIgnoreCase(strName));
                    // The mnemonic key is the name plus ".Mnemonic". For "save", the key
                    // "save.Mnemonic" with value "S" sets mnemonic S. An empty or null value keeps
                    // the current mnemonic.
                    String strMnemonic = dic.getStringIgnoreCase(cmp.getName() + ".Mnemonic");
                    if (strMnemonic != null && strMnemonic.length() > 0)
                        ((AbstractButton) cmp).setMnemonic(strMnemonic.charAt(0));
                } else if (cmp instanceof JXCombo) {
                    // The combo's definition node supplies its columns and its item source.
                    JXCombo cbo = (JXCombo) cmp;
                    DictionaryNode nd = (DictionaryNode) mapDefinition.get(strName);
                    if (nd != null) {
                        // For each Column child, the node name is the dictionary key for the
                        // header text and the node value is the column index, which defaults to 0.
                        DictionaryNode ndColumn = nd.getChildIgnoreCase("Column");
                        if (ndColumn != null) {
                            Vector vt = ndColumn.getChildList();
                            for (int iColumnIndex = 0; iColumnIndex < vt.size(); iColumnIndex++) {
                                ndColumn = (DictionaryNode) vt.elementAt(iColumnIndex);
                                cbo.getPopupTable().setColumnNameEx(dic.getStringIgnoreCase(ndColumn.mstrName), FormAssistantUtil.getIntegerValue(ndColumn.getValue(), 0));
                            }
                        }

                        DictionaryNode ndItem = nd.getChildIgnoreCase("Item");
                        if (ndItem != null) {
                            String strType = ndItem.getValue();
                            // Dictionary items take their rows from the dictionary node named by
                            // Value. After refilling, the previous selection is restored; if there
                            // was none, SelectedValue is used, and failing that SelectedIndex,
                            // which defaults to 0.
                            if (strType.equalsIgnoreCase("Dictionary")) {
                                DictionaryNode ndValue = dic.getChildIgnoreCase(ndItem.getStringIgnoreCase("Value"));
                                if (ndValue != null) {
                                    Object objSelected = cbo.getSelectedValue();
                                    cbo.fillValue(ndValue.getVector(), FormAssistantUtil.getIntegerValue(nd, "DisplayIndex", 0), FormAssistantUtil.getIntegerValue(nd, "ValueIndex", 0), ndItem
                                            .getChildIgnoreCase("AddNullValue") != null);
                                    if (objSelected != null)
                                        cbo.setSelectedValue(objSelected);
                                    else {
                                        DictionaryNode ndSelectedValue = ndItem.getChildIgnoreCase("SelectedValue");
                                        if (ndSelectedValue != null)
                                            cbo.setSelectedValue(ndSelectedValue.getValue());
                                        else {
                                            int iSelectedIndex = FormAssistantUtil.getIntegerValue(ndItem, "SelectedIndex", 0);
                                            // The index is applied only while it is below the row
                                            // count. With 3 rows, SelectedIndex 2 selects the last
                                            // row and 3 selects nothing.
                                            if (cbo.getPopupTable().getRowCount() > iSelectedIndex)
                                                cbo.getPopupTable().changeSelectedRow(iSelectedIndex);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (cmp instanceof VectorTable) {
                    // Every column header is retranslated from its column name. Changing header
                    // values does not repaint the header, so the repaint follows the loop.
                    VectorTable tbl = (VectorTable) cmp;
                    DictionaryNode nd = (DictionaryNode) mapDefinition.get(strName);
                    if (nd != null) {
                        for (int iColumnIndex = 0; iColumnIndex < tbl.getColumnCount(); iColumnIndex++) {
                            VectorTableColumn col = tbl.getColumn(iColumnIndex);
                            col.setHeaderValue(dic.getStringIgnoreCase(col.getName()));
                        }

                        tbl.getTableHeader().repaint();

                        DictionaryNode ndItem = nd.getChildIgnoreCase("Item");
                        if (ndItem != null) {
                            String strType = ndItem.getValue();
                            if (strType.equalsIgnoreCase("Dictionary")) {
                                DictionaryNode ndValue = dic.getChildIgnoreCase(ndItem.getStringIgnoreCase("Value"));
                                if (ndValue != null) {
                                    // The selected row is read before the data is replaced and
                                    // restored only if it is still in range. Otherwise
                                    // SelectedIndex, defaulting to 0, is used when it lies within
                                    // the new row count.
                                    int iSelected = tbl.getSelectedRow();
                                    tbl.setData(ndValue.getVector());
                                    if (iSelected >= 0 && iSelected < tbl.getRowCount())
                                        tbl.changeSelectedRow(iSelected);
                                    else {
                                        int iSelectedIndex = FormAssistantUtil.getIntegerValue(ndItem, "SelectedIndex", 0);
                                        if (iSelectedIndex >= 0 && iSelectedIndex < tbl.getRowCount())
                                            tbl.changeSelectedRow(iSelectedIndex);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads bean-backed list data into combos and tables. Only components whose definition has an
     * Item valued "Bean" with a non-empty Value are touched, and the bean is queried on the first
     * such component. The selection is restored in the same order as in the language pass.
     */
    public void fillBeanData(Dictionary config, Vector vtList, Map mapList, Map mapDefinition, Dictionary dic) throws Exception {
        for (int iIndex = 0; iIndex < vtList.size(); iIndex++) {
            JComponent cmp = (JComponent) vtList.elementAt(iIndex);
            if (cmp.getName() != null) {
                String strName = cmp.getName();
                if (cmp instanceof JXCombo) {
                    JXCombo cbo = (JXCombo) cmp;
                    DictionaryNode nd = (DictionaryNode) mapDefinition.get(strName);
                    if (nd != null) {
                        DictionaryNode ndItem = nd.getChildIgnoreCase("Item");
                        if (ndItem != null) {
                            String strType = ndItem.getValue();
                            if (strType.equalsIgnoreCase("Bean")) {
                                String strValue = ndItem.getStringIgnoreCase("Value");
                                if (strValue != null && !strValue.equals("")) {
                                    Object objSelected = cbo.getSelectedValue();
                                    // This is the first point where the bean may be queried; later
                                    // components reuse the cached response.
                                    ensureComboDataFilled(config);
                                    // The Item's Value is the key of the row vector in the bean
                                    // response.
                                    cbo.fillValue(getComboData(strValue), FormAssistantUtil.getIntegerValue(nd, "DisplayIndex", 0), FormAssistantUtil.getIntegerValue(nd, "ValueIndex", 0), ndItem
                                            .getChildIgnoreCase("AddNullValue") != null);
                                    if (objSelected != null)
                                        cbo.setSelectedValue(objSelected);
                                    else {
                                        DictionaryNode ndSelectedValue = ndItem.getChildIgnoreCase("SelectedValue");
                                        if (ndSelectedValue != null)
                                            cbo.setSelectedValue(ndSelectedValue.getValue());
                                        else {
                                            int iSelectedIndex = FormAssistantUtil.getIntegerValue(ndItem, "SelectedIndex", 0);
                                            if (cbo.getPopupTable().getRowCount() > iSelectedIndex)
                                                cbo.getPopupTable().changeSelectedRow(iSelectedIndex);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (cmp instanceof VectorTable) {
                    VectorTable tbl = (VectorTable) cmp;
                    DictionaryNode nd = (DictionaryNode) mapDefinition.get(strName);
                    if (nd != null) {
                        DictionaryNode ndItem = nd.getChildIgnoreCase("Item");
                        if (ndItem != null) {
                            String strType = ndItem.getValue();
                            if (strType.equalsIgnoreCase("Bean")) {
                                String strValue = ndItem.getStringIgnoreCase("Value");
                                if (strValue != null && !strValue.equals("")) {
                                    int iSelected = tbl.getSelectedRow();
                                    ensureComboDataFilled(config);
                                    // The table's rows are replaced from the same cached bean
                                    // response, using the Item's Value as the key.
                                    tbl.setData(getComboData(strValue));
                                    if (iSelected >= 0 && iSelected < tbl.getRowCount())
                                        tbl.changeSelectedRow(iSelected);
                                    else {
                                        int iSelectedIndex = FormAssistantUtil.getIntegerValue(ndItem, "SelectedIndex", 0);
                                        if (iSelectedIndex >= 0 && iSelectedIndex < tbl.getRowCount())
                                            tbl.changeSelectedRow(iSelectedIndex);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Queries only when nothing is cached. A failed query throws and leaves the cache null, so the
     * next call tries again.
     */
    public void ensureComboDataFilled(Dictionary config) throws Exception {
        if (responseComboData == null)
            queryComboData(config);
    }

    /**
     * Always sends a request and replaces the cache, so a direct call refreshes the bean data. The
     * config's Bean value names the remote bean, the operation is "queryComboData", and the form
     * builds the request. A missing bean name, a missing transmitter or a null response each
     * throw.
     */
    public void queryComboData(Dictionary config) throws Exception {
        String strBeanName = config.getStringIgnoreCase("Bean");
        if (strBeanName != null && !strBeanName.equals("")) {
            Transmitter trans = getTransmitter();
            if (trans == null)
                throw new Exception("Transmitter is not set, can not query data from bean");
            // If sendRequest throws, the assignment never happens and any earlier cached response
            // stays in place.
            responseComboData = trans.sendRequest(strBeanName, "queryComboData", form.getQueryComboDataRequest());
            if (responseComboData == null)
                throw new Exception("Query combo data failed");
        } else throw new Exception("Bean is not spcified, can not query data from bean");
    }

    /**
     * Needs a loaded response, so ensureComboDataFilled or queryComboData must run first. A key
     * that is absent from the response throws an exception naming it.
     */
    public Vector getComboData(String strName) throws Exception {
        Vector vt = responseComboData.getVector(strName);
        if (vt == null)
            throw new Exception("Combo data '" + strName + "' is not defined in bean");
        return vt;
    }

    /**
     * Sets the window title from the "Title" key. A tabbed root content pane is not in the layout
     * lists, so its tab titles are updated here. Controls are then updated before layout elements.
     */
    public void updateLanguage(Component wnd, JRootPane rootPane, FormData data, Dictionary config, Dictionary dic) {
        if (wnd instanceof JDialog)
            ((JDialog) wnd).setTitle(dic.getStringIgnoreCase("Title"));
        else if (wnd instanceof JFrame)
            ((JFrame) wnd).setTitle(dic.getStringIgnoreCase("Title"));

        if (rootPane.getContentPane() instanceof JTabbedPane)
            FormAssistantUtil.updateTabbedPaneTitle((JTabbedPane) rootPane.getContentPane(), dic);
        updateLanguage(data.mvtControlList, data.mmapControlList, data.mmapControlDefinition, dic);
        updateLanguage(data.mvtLayoutList, data.mmapLayoutList, data.mmapLayoutDefinition, dic);
    }

    /**
     * Wires the references between named controls once all of them exist. The loop re-reads the
     * vector size on every pass, so menu items that buildMenu appends to the control list during
     * this loop are audited in the same pass.
     */
    public void audit(Component wnd, FormData data, boolean bCreateOnError) throws Exception {
        for (int iIndex = 0; iIndex < data.mvtControlList.size(); iIndex++) {
            JComponent cmp = (JComponent) data.mvtControlList.elementAt(iIndex);
            String strName = cmp.getName();
            // Unnamed controls have no definition entry to read and are skipped.
            if (!strName.equals("")) {
                DictionaryNode nd = (DictionaryNode) data.mmapControlDefinition.get(strName);
                if (nd != null) {
                    // Tables, and the popup tables inside combos, get their column editors from
                    // their Column children.
                    if (cmp instanceof VectorTable) {
                        DictionaryNode ndColumn = nd.getChildIgnoreCase("Column");
                        if (ndColumn != null)
                            auditTableColumn(data, (VectorTable) cmp, ndColumn);
                    } else if (cmp instanceof JXCombo) {
                        DictionaryNode ndColumn = nd.getChildIgnoreCase("Column");
                        if (ndColumn != null)
                            auditTableColumn(data, ((JXCombo) cmp).getPopupTable(), ndColumn);
                    } else if (cmp instanceof JXPopupButton || cmp instanceof JMenuBar || cmp instanceof JPopupMenu) {
                        DictionaryNode ndItem = nd.getChildIgnoreCase("Item");
                        if (ndItem != null)
                            buildMenu(wnd, cmp, data, ndItem, bCreateOnError);
                    }

                    DictionaryNode ndPopupMenu = nd.getChildIgnoreCase("PopupMenu");
                    if (ndPopupMenu != null) {
                        String strPopupMenu = ndPopupMenu.getValue();
                        if (!strPopupMenu.equals("")) {
                            // The popup menu reference must exist and be a JPopupMenu, and is
                            // then attached. A missing or wrong reference stops the form build.
                            JComponent cmpPopupMenu = (JComponent) data.mmapControlList.get(strPopupMenu);
                            if (cmpPopupMenu == null)
                                throw new Exception("No component with name = '" + strPopupMenu + "' found, at " + ndPopupMenu.getTrace());
                            if (!(cmpPopupMenu instanceof JPopupMenu))
                                throw new Exception("Component '" + strPopupMenu + "' must be an PopupMenu to be set as popupmenu, at " + ndPopupMenu.getTrace());
                            cmp.setComponentPopupMenu((JPopupMenu) cmpPopupMenu);
                        }
                    }
                }
            }
        }
    }

    /**
     * For each Column child with a non-empty Editor, finds the control named there and installs it
     * as the editor of the model column given by the column node's value, which defaults to 0. A
     * Column valued "2" with Editor "cboUnit" makes cboUnit edit model column 2. An unknown editor
     * name throws with the node trace.
     */
    public void auditTableColumn(FormData data, VectorTable tbl, DictionaryNode nd) throws Exception {
        Vector vt = nd.getChildList();
        for (int iIndex = 0; iIndex < vt.size(); iIndex++) {
            nd = (DictionaryNode) vt.elementAt(iIndex);
            DictionaryNode ndEditor = nd.getChildIgnoreCase("Editor");
            if (ndEditor != null) {
                String strEditor = ndEditor.getValue();
                if (!strEditor.equals("")) {
                    JComponent cmp = data.getControl(strEditor);
                    if (cmp == null)
                        throw new Exception("No component with name = '" + strEditor + "' found, at " + ndEditor.getTrace());
                    int iModelIndex = FormAssistantUtil.getIntegerValue(nd.getValue(), 0);
                    tbl.setColumnEditorEx(cmp, iModelIndex);
                }
            }
        }
    }

    /**
     * Delegates to the form, so the form must be set before the bean is queried.
     */
    public Transmitter getTransmitter() {
        return form.getTransmitter();
    }

    /**
     * Passes all arguments to FormValidator.validateExclude and returns its result unchanged.
     */
    public boolean validateExclude(Component parent, FormData data, Dictionary config, Dictionary dic, Dictionary dicError, String[] strFieldList) throws Exception {
        return FormValidator.validateExclude(parent, data, config, dic, dicError, strFieldList);
    }

    /**
     * Passes all arguments, including the field list, to FormValidator.validate and returns its
     * result.
     */
    public boolean validate(Component parent, FormData data, Dictionary config, Dictionary dic, Dictionary dicError, String[] strFieldList) throws Exception {
        return FormValidator.validate(parent, data, config, dic, dicError, strFieldList);
    }

    /**
     * Static variant without a field list, so it can be used without an instance; it returns
     * FormValidator's result unchanged.
     */
    public static boolean validate(Component parent, FormData data, Dictionary config, Dictionary dic, Dictionary dicError) throws Exception {
        return FormValidator.validate(parent, data, config, dic, dicError);
    }
}

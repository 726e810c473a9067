/*
 * Turns form definitions held in DictionaryNode trees into configured Swing components and places
 * them into containers. createControl is the shared factory: it gets an instance from a named
 * public no-argument method on the form window, from a class name, or from the requested class's
 * own constructor, and the create*Control methods then apply options read from the node's
 * children. The layout* methods take components that already exist in FormData.mmapControlList, or
 * create them, and place them through addComponentToPane. That method builds GridBagConstraints
 * from the node when the container uses GridBagLayout, fills the two slots of a split pane, or
 * adds the component with no constraints. Most numeric options go through getIntegerValue or
 * getDoubleValue, which return the caller's default when a value is missing or cannot be parsed,
 * so a definition only needs the keys it wants to change.
 */
package telrofen.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.lang.reflect.Method;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import telrofen.dictionary.Dictionary;
import telrofen.dictionary.DictionaryNode;
import telrofen.swing.treetable.JTreeTable;
import telrofen.util.Global;
import telrofen.util.LogUtil;
import telrofen.util.NumberUtil;
import telrofen.util.StringUtil;
import telrofen.util.UrlUtil;

/**
 * This class contains convenient static functions to process information from form definition
 *
 */
public final class FormAssistantUtil {

	/**
	 * The private constructor means the class is never instantiated; every member is static.
	 */
	private FormAssistantUtil() {
	}

	/**
	 * Convert a String value to int array
	 */
	public static int[] getIntegerArrayValue(String strValue) throws Exception {
		// Each element from StringUtil.toStringVector is parsed with Integer.parseInt, so one
		// non-numeric element throws NumberFormatException to the caller. This differs from
		// getIntegerValue, which turns a bad value into a default; callers such as
		// createCheckListControl therefore abort on a malformed column list.
		Vector vt = StringUtil.toStringVector(strValue);
		int[] iReturn = new int[vt.size()];
		for (int iIndex = 0; iIndex < iReturn.length; iIndex++) {
			iReturn[iIndex] = Integer.parseInt((String) vt.elementAt(iIndex));
		}
		return iReturn;
	}

	/**
	 * Get an integer object from a dictionary value
	 */
	public static int getIntegerValue(DictionaryNode nd, String strKey, int iDefaultValue) {
		// Any exception is caught, including a missing key, an empty value or text that parseInt
		// rejects, and the default is returned. For example "12" gives 12, but "12.5" gives
		// iDefaultValue because parseInt does not accept decimals. Callers rely on this when they
		// test "!= 0" against a default of 1, so a flag that is present but left empty still
		// counts as on.
		try {
			return (Integer.parseInt(nd.getStringIgnoreCase(strKey)));
		} catch (Exception e) {
			return iDefaultValue;
		}
	}

	/**
	 * Get an integer object from a string value
	 */
	public static int getIntegerValue(String strValue, int iDefaultValue) {
		// Same fallback as the dictionary overload, but for a string already in hand: a null or
		// non-numeric strValue returns iDefaultValue instead of throwing.
		try {
			return (Integer.parseInt(strValue));
		} catch (Exception e) {
			return iDefaultValue;
		}
	}

	/**
	 * Get a double object from a dictionary value
	 */
	public static double getDoubleValue(DictionaryNode nd, String strKey, double dblDefaultValue) {
		// Works like getIntegerValue but uses parseDouble, so "0.5" gives 0.5 and an unparsable or
		// missing value gives dblDefaultValue. createGridBagConstraints uses it for the weights.
		try {
			return (Double.parseDouble(nd.getStringIgnoreCase(strKey)));
		} catch (Exception e) {
			return dblDefaultValue;
		}
	}

	/**
	 * Apply common attribut to a JComponent
	 */
	public static void applyCommonAttribute(JComponent cmp, DictionaryNode ndLayoutElement) throws Exception {
		DictionaryNode ndBorder;
		//Inner border of title border
		Border bdrInner;
		// A Border child is applied only when it exists and its value is not empty. The names are
		// matched without regard to case: RAISED, LOWRED and ETCHED pick a Skin border, NULL
		// removes the border, and any other name throws with the node's trace so that a typo in a
		// definition fails loudly.
		ndBorder = ndLayoutElement.getChildIgnoreCase("Border");
		if (ndBorder != null) {
			String strBorder = ndBorder.getValue();
			if (!strBorder.equals("")) {
				bdrInner = null;
				if (strBorder.equalsIgnoreCase("RAISED")) {
					bdrInner = Skin.BORDER_RAISED;
				} else if (strBorder.equalsIgnoreCase("LOWRED")) {
					bdrInner = Skin.BORDER_LOWRED;
				} else if (strBorder.equalsIgnoreCase("ETCHED")) {
					bdrInner = Skin.BORDER_ETCHED;
				} else if (strBorder.equalsIgnoreCase("NULL")) {
					bdrInner = null;
				} else {
					throw new Exception("Border with type " + strBorder + " is not supported, at " + ndBorder.getTrace());
				}
				// A recognised border becomes the inner border of a TitledBorder with an empty
				// title. TitleAlign LEFT or RIGHT is honoured and anything else centres the title.
				// TitlePosition accepts five names and falls back to TOP. Skin.applyBorderSkin
				// then styles the titled border before it is set on the component.
				if (bdrInner != null) {
					int iAlign;
					String strTitleAlign = ndLayoutElement.getStringIgnoreCase("TitleAlign");
					if (strTitleAlign.equalsIgnoreCase("LEFT")) {
						iAlign = TitledBorder.LEFT;
					} else if (strTitleAlign.equalsIgnoreCase("RIGHT")) {
						iAlign = TitledBorder.RIGHT;
					} else {
						iAlign = TitledBorder.CENTER;
					}
					int iPosition;
					String strTitlePosition = ndLayoutElement.getStringIgnoreCase("TitlePosition");
					if (strTitlePosition.equalsIgnoreCase("ABOVE_TOP")) {
						iPosition = TitledBorder.ABOVE_TOP;
					} else if (strTitlePosition.equalsIgnoreCase("ABOVE_BOTTOM")) {
						iPosition = TitledBorder.ABOVE_BOTTOM;
					} else if (strTitlePosition.equalsIgnoreCase("BELOW_TOP")) {
						iPosition = TitledBorder.BELOW_TOP;
					} else if (strTitlePosition.equalsIgnoreCase("BELOW_BOTTOM")) {
						iPosition = TitledBorder.BELOW_BOTTOM;
					} else if (strTitlePosition.equalsIgnoreCase("BOTTOM")) {
						iPosition = TitledBorder.BOTTOM;
					} else {
						iPosition = TitledBorder.TOP;
					}
					TitledBorder bdr = new TitledBorder(bdrInner, "", iAlign, iPosition);
					Skin.applyBorderSkin(bdr);
					cmp.setBorder(bdr);
				} else {
					// bdrInner is null here only when the value was NULL, so this clears any
					// border the component already had.
					cmp.setBorder(bdrInner);
				}

			}
		}

		DictionaryNode nd;
		Dimension dm;
		// Each size child reads w and h, and a missing one is 0. A MaximumSize with only w="300"
		// therefore gives a 300 by 0 Dimension, not a width-only limit.
		nd = ndLayoutElement.getChildIgnoreCase("MaximumSize");
		if (nd != null) {
			dm = new Dimension(getIntegerValue(nd, "w", 0), getIntegerValue(nd, "h", 0));
			cmp.setMaximumSize(dm);
		}
		nd = ndLayoutElement.getChildIgnoreCase("MinimumSize");
		if (nd != null) {
			dm = new Dimension(getIntegerValue(nd, "w", 0), getIntegerValue(nd, "h", 0));
			cmp.setMinimumSize(dm);
		}
		nd = ndLayoutElement.getChildIgnoreCase("PreferredSize");
		if (nd != null) {
			dm = new Dimension(getIntegerValue(nd, "w", 0), getIntegerValue(nd, "h", 0));
			cmp.setPreferredSize(dm);
		}
		// Each Bound attribute that is missing takes its own default: x and y 10, w and h 100.
		// Bound x="5" alone places the component at 5,10 with size 100 by 100.
		nd = ndLayoutElement.getChildIgnoreCase("Bound");
		if (nd != null) {
			cmp.setBounds(getIntegerValue(nd, "x", 10), getIntegerValue(nd, "y", 10), getIntegerValue(nd, "w", 100), getIntegerValue(nd, "h", 100));
		}
		// Enable, Focusable, Opaque and Autoscroll are changed only when their child exists, so
		// the component keeps its own default otherwise. When present, "0" turns the property off
		// and any other or unparsable value turns it on, because the default passed in is 1.
		if (ndLayoutElement.getChildIgnoreCase("Enable") != null) {
			cmp.setEnabled(FormAssistantUtil.getIntegerValue(ndLayoutElement, "Enable", 1) != 0);
		}
		if (ndLayoutElement.getChildIgnoreCase("Focusable") != null) {
			cmp.setFocusable(FormAssistantUtil.getIntegerValue(ndLayoutElement, "Focusable", 1) != 0);
		}
		if (ndLayoutElement.getChildIgnoreCase("Opaque") != null) {
			cmp.setOpaque(FormAssistantUtil.getIntegerValue(ndLayoutElement, "Opaque", 1) != 0);
		}
		if (ndLayoutElement.getChildIgnoreCase("Autoscroll") != null) {
			cmp.setAutoscrolls(FormAssistantUtil.getIntegerValue(ndLayoutElement, "Autoscroll", 1) != 0);
		}
		// Missing r, g or b components default to 0, so a Background with only r="255" gives pure
		// red. The Color constructor throws IllegalArgumentException for values outside 0 to 255,
		// and that exception leaves this method.
		nd = ndLayoutElement.getChildIgnoreCase("Background");
		if (nd != null) {
			Color c = new Color(getIntegerValue(nd, "r", 0), getIntegerValue(nd, "g", 0), getIntegerValue(nd, "b", 0));
			cmp.setBackground(c);
		}
		nd = ndLayoutElement.getChildIgnoreCase("Foreground");
		if (nd != null) {
			Color c = new Color(getIntegerValue(nd, "r", 0), getIntegerValue(nd, "g", 0), getIntegerValue(nd, "b", 0));
			cmp.setForeground(c);
		}

	}

	/**
	 * Create a new control from a definition
	 */
	public static Object createControl(Class cls, Component wnd, DictionaryNode ndControl, boolean bCreateOnError, boolean bDenyDefaultCreation, boolean bErrorWhenNull) throws Exception {
		// Sources are tried in a fixed order: a non-empty Method value wins, then a non-empty
		// Class value, then the constructor of cls unless bDenyDefaultCreation is set. Every
		// failure in these steps, including the exceptions raised on purpose, reaches the outer
		// catch. There bCreateOnError decides between rethrowing and building a fallback.
		try {
			DictionaryNode ndMethod, ndClass;
			ndMethod = ndControl.getChildIgnoreCase("Method");
			if (ndMethod != null) {
				String strMethod = ndMethod.getValue();
				if (!strMethod.equals("")) {
					try {
						// getMethod finds only public methods, inherited ones included, that take
						// no arguments. A private factory method on the form therefore reports "is
						// not defined in this form". An exception thrown inside the invoked method
						// arrives as InvocationTargetException and goes to the outer catch.
						Method method = wnd.getClass().getMethod(strMethod);
						Object obj = method.invoke(wnd);
						if (obj == null) {
							throw new Exception("Can not create control " + ndControl.mstrName + ", Method '" + strMethod + "' return null value, at " + ndMethod.getTrace());
						}
						// The returned object must be assignable to cls; a null result or a result
						// of the wrong type throws, so callers can cast the result without a
						// further check.
						if (!cls.isAssignableFrom(obj.getClass())) {
							throw new Exception("Can not create control " + ndControl.mstrName + ", Method '" + strMethod + "' does not return a " + cls.getName() + ", at " + ndMethod.getTrace());
						}
						return obj;
					} catch (NoSuchMethodException ex) {
						throw new Exception("Can not create control " + ndControl.mstrName + ", Method '" + strMethod + "' is not defined in this form, at " + ndMethod.getTrace());
					}
				}
			}
			ndClass = ndControl.getChildIgnoreCase("Class");
			if (ndClass != null) {
				String strClass = ndClass.getValue();
				if (!strClass.equals("")) {
					// Class.forName followed by newInstance needs a public no-argument
					// constructor. A class that is not found or cannot be instantiated throws into
					// the outer catch.
					Object obj = Class.forName(strClass).newInstance();
					if (!cls.isAssignableFrom(obj.getClass())) {
						throw new Exception("Can not create control " + ndControl.mstrName + ", class '" + strClass + "' is not a " + cls.getName() + ", at " + ndClass.getTrace());
					}
					return obj;
				}
			}
			// With neither Method nor Class given, bDenyDefaultCreation and bErrorWhenNull choose
			// among three results: build a default cls instance, return null, or throw. When
			// bCreateOnError is true, the thrown case is caught below and still produces a default
			// instance.
			if (bDenyDefaultCreation) {
				if (bErrorWhenNull) {
					throw new Exception("Class or method have to be supplied to create this control, at " + ndControl.getTrace());
				} else {
					return null;
				}
			} else {
				return cls.newInstance();
			}
		} catch (Exception e) {
			// The error is logged, and then the bare constructor of cls is tried. If that also
			// fails, for example because cls is abstract or has no public no-argument constructor,
			// a JButton labelled with the class name is returned so the form can still be shown.
			if (bCreateOnError) {
				LogUtil.log.error("Error", e);
				try {
					return cls.newInstance();
				} catch (Exception ex) {
					//Error when creating, fall back to a placeholder button
					return new JButton(cls.getName());
				}
			} else {
				throw e;
			}
		}
	}

	/**
	 * Create a new GridBagConstraints from an object definition
	 */
	public static GridBagConstraints createGridBagConstraints(DictionaryNode ndLayoutElement, int x, int y, int w, int h, double wx, double wy, int px, int py, int mt, int ml, int mb, int mr, int iAnchor, int iFill) throws Exception {
		// Every parameter is a fallback that a key of the same short name in the node overrides.
		// With layoutControl's defaults (0,0,1,1, wx 1, wy 0, padding 0, margins 2, CENTER,
		// HORIZONTAL) and a node holding x="1" and Fill="NONE", the result has gridx 1, gridy 0,
		// weightx 1.0, insets of 2 on each side, anchor CENTER and fill NONE.
		mt = FormAssistantUtil.getIntegerValue(ndLayoutElement, "mt", mt);
		ml = FormAssistantUtil.getIntegerValue(ndLayoutElement, "ml", ml);
		mb = FormAssistantUtil.getIntegerValue(ndLayoutElement, "mb", mb);
		mr = FormAssistantUtil.getIntegerValue(ndLayoutElement, "mr", mr);
		Insets ins = new Insets(mt, ml, mb, mr);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = getIntegerValue(ndLayoutElement, "x", x);
		constraints.gridy = getIntegerValue(ndLayoutElement, "y", y);
		constraints.gridwidth = getIntegerValue(ndLayoutElement, "w", w);
		constraints.gridheight = getIntegerValue(ndLayoutElement, "h", h);
		constraints.weightx = getDoubleValue(ndLayoutElement, "wx", wx);
		constraints.weighty = getDoubleValue(ndLayoutElement, "wy", wy);
		constraints.ipadx = getIntegerValue(ndLayoutElement, "px", px);
		constraints.ipady = getIntegerValue(ndLayoutElement, "py", py);
		constraints.insets = ins;
		// Nine anchor names are recognised without regard to case. Any other value, including one
		// that is absent, leaves the caller's iAnchor, so a definition can omit Anchor.
		String strAnchor = ndLayoutElement.getStringIgnoreCase("Anchor");
		if (strAnchor.equalsIgnoreCase("CENTER")) {
			constraints.anchor = GridBagConstraints.CENTER;
		} else if (strAnchor.equalsIgnoreCase("EAST")) {
			constraints.anchor = GridBagConstraints.EAST;
		} else if (strAnchor.equalsIgnoreCase("WEST")) {
			constraints.anchor = GridBagConstraints.WEST;
		} else if (strAnchor.equalsIgnoreCase("NORTH")) {
			constraints.anchor = GridBagConstraints.NORTH;
		} else if (strAnchor.equalsIgnoreCase("SOUTH")) {
			constraints.anchor = GridBagConstraints.SOUTH;
		} else if (strAnchor.equalsIgnoreCase("NORTHEAST")) {
			constraints.anchor = GridBagConstraints.NORTHEAST;
		} else if (strAnchor.equalsIgnoreCase("NORTHWEST")) {
			constraints.anchor = GridBagConstraints.NORTHWEST;
		} else if (strAnchor.equalsIgnoreCase("SOUTHEAST")) {
			constraints.anchor = GridBagConstraints.SOUTHEAST;
		} else if (strAnchor.equalsIgnoreCase("SOUTHWEST")) {
			constraints.anchor = GridBagConstraints.SOUTHWEST;
		} else {
			constraints.anchor = iAnchor;
		}

		// Fill works the same way: BOTH, HORIZONTAL, VERTICAL or NONE, and otherwise the caller's
		// iFill.
		String strFill = ndLayoutElement.getStringIgnoreCase("Fill");
		if (strFill.equalsIgnoreCase("BOTH")) {
			constraints.fill = GridBagConstraints.BOTH;
		} else if (strFill.equalsIgnoreCase("HORIZONTAL")) {
			constraints.fill = GridBagConstraints.HORIZONTAL;
		} else if (strFill.equalsIgnoreCase("VERTICAL")) {
			constraints.fill = GridBagConstraints.VERTICAL;
		} else if (strFill.equalsIgnoreCase("NONE")) {
			constraints.fill = GridBagConstraints.NONE;
		} else {
			constraints.fill = iFill;
		}
		return constraints;
	}

	/**
	 * Add a component to content pane
	 */
	public static void addComponentToPane(Container contentPane, JComponent cmp, DictionaryNode ndLayoutElement, int x, int y, int w, int h, double wx, double wy, int px, int py, int mt, int ml, int mb, int mr, int iAnchor, int iFill) throws Exception {
		// A JRootPane is replaced by its content pane so that components go where the frame lays
		// them out. The check for a GridBagLayout comes first, so a split pane is only reached
		// when its layout is not GridBagLayout.
		if (contentPane instanceof JRootPane) {
			contentPane = (JComponent) ((JRootPane) contentPane).getContentPane();
		}
		if (contentPane.getLayout() instanceof GridBagLayout) {
			GridBagConstraints constraints = FormAssistantUtil.createGridBagConstraints(ndLayoutElement, x, y, w, h, wx, wy, px, py, mt, ml, mb, mr, iAnchor, iFill);
			contentPane.add(cmp, constraints);
		} else if (contentPane instanceof JSplitPane) {
			// Preferred and minimum sizes of zero stop the child's own sizes from holding the
			// divider back. This overrides any PreferredSize or MinimumSize set on the component
			// before it was added.
			cmp.setPreferredSize(new Dimension(0, 0));
			cmp.setMinimumSize(new Dimension(0, 0));
			// Children take the first empty slot: top and then bottom for a vertical split, left
			// and then right otherwise. A third child throws with the node's trace.
			if (((JSplitPane) contentPane).getOrientation() == JSplitPane.VERTICAL_SPLIT) {
				if (((JSplitPane) contentPane).getTopComponent() == null) {
					((JSplitPane) contentPane).setTopComponent(cmp);
				} else if (((JSplitPane) contentPane).getBottomComponent() == null) {
					((JSplitPane) contentPane).setBottomComponent(cmp);
				} else {
					throw new Exception("Can not add more than 2 component into split layout, at " + ndLayoutElement.getTrace());
				}
			} else {
				if (((JSplitPane) contentPane).getLeftComponent() == null) {
					((JSplitPane) contentPane).setLeftComponent(cmp);
				} else if (((JSplitPane) contentPane).getRightComponent() == null) {
					((JSplitPane) contentPane).setRightComponent(cmp);
				} else {
					throw new Exception("Can not add more than 2 component into split layout, at " + ndLayoutElement.getTrace());
				}
			}
		} else {
			// Any other container gets the component with no constraints, so its layout manager
			// decides the placement and the node's grid keys are ignored.
			contentPane.add(cmp);
		}
	}

	/**
	 * Returns true when strCompareCode names a relation that holds between the two values; an
	 * unknown code returns false. Equals and HardEquals give the same result here. For example
	 * isValid(3, 5, "smallerthan") is true because the match ignores case, and isValid(3, 3,
	 * "GreaterThan") is false.
	 */
	public static boolean isValid(int iLeft, int iRight, String strCompareCode) {
		boolean bAllow = (iLeft >= iRight && strCompareCode.equalsIgnoreCase("GreaterOrEquals")) ||
					  (iLeft > iRight && strCompareCode.equalsIgnoreCase("GreaterThan")) ||
					  (iLeft <= iRight && strCompareCode.equalsIgnoreCase("SmallerOrEquals")) ||
					  (iLeft < iRight && strCompareCode.equalsIgnoreCase("SmallerThan")) ||
					  (iLeft == iRight && strCompareCode.equalsIgnoreCase("Equals")) ||
					  (iLeft == iRight && strCompareCode.equalsIgnoreCase("HardEquals")) ||
					  (iLeft != iRight && strCompareCode.equalsIgnoreCase("NotEquals"));
		return bAllow;
	}
	/**
	 * Same rules on doubles. If either value is NaN, every relation is false except NotEquals, so
	 * a NaN input passes only a NotEquals check.
	 */
	public static boolean isValid(double dblLeft, double dblRight, String strCompareCode) {
		boolean bAllow = (dblLeft >= dblRight && strCompareCode.equalsIgnoreCase("GreaterOrEquals")) ||
					  (dblLeft > dblRight && strCompareCode.equalsIgnoreCase("GreaterThan")) ||
					  (dblLeft <= dblRight && strCompareCode.equalsIgnoreCase("SmallerOrEquals")) ||
					  (dblLeft < dblRight && strCompareCode.equalsIgnoreCase("SmallerThan")) ||
					  (dblLeft == dblRight && strCompareCode.equalsIgnoreCase("Equals")) ||
					  (dblLeft == dblRight && strCompareCode.equalsIgnoreCase("HardEquals")) ||
					  (dblLeft != dblRight && strCompareCode.equalsIgnoreCase("NotEquals"));
		return bAllow;
	}

	/**
	 * Accepts the same seven codes as isValid. Since isValid returns false both for an unknown
	 * code and for a relation that fails, callers can use this to tell the two apart.
	 */
	public static boolean isCompareCode(String strCompareCode) {
		return 	(strCompareCode.equalsIgnoreCase("GreaterOrEquals")) ||
					  (strCompareCode.equalsIgnoreCase("GreaterThan")) ||
					  (strCompareCode.equalsIgnoreCase("SmallerOrEquals")) ||
					  (strCompareCode.equalsIgnoreCase("SmallerThan")) ||
					  (strCompareCode.equalsIgnoreCase("Equals")) ||
					  (strCompareCode.equalsIgnoreCase("HardEquals")) ||
					  (strCompareCode.equalsIgnoreCase("NotEquals"));
	}

	//Mapping between process type names and process codes
	private static final int[] PROCESS_CODE = {PanelControlButton.PROCESS_DIRECT, PanelControlButton.PROCESS_DIRECT_WITH_WARNING,
							PanelControlButton.PROCESS_INDIRECT, PanelControlButton.PROCESS_INDIRECT_WITH_WARNING};
	/**
	 * PROCESS_VALUE and PROCESS_CODE are parallel arrays: the name at index i maps to the code at
	 * index i, so their order must be kept the same.
	 */
	private static final String[] PROCESS_VALUE = {"PROCESS_DIRECT", "PROCESS_DIRECT_WITH_WARNING", "PROCESS_INDIRECT", "PROCESS_INDIRECT_WITH_WARNING"};
	/**
	 * Compares names without regard to case and returns -1 when none matches; layoutControlButton
	 * reads -1 as "leave the button's setting unchanged".
	 */
	public static int getProcessCode(String strValue) {
		for (int i = 0; i < PROCESS_VALUE.length; i++) {
			if (strValue.equalsIgnoreCase(PROCESS_VALUE[i])) {
				return PROCESS_CODE[i];
			}
		}
		return -1;
	}

	/**
	 * Create a new control from a definition, permit default creation
	 */
	public static Object createControl(Class cls, Component wnd, DictionaryNode ndControl, boolean bCreateOnError) throws Exception {
		// Passes false for bDenyDefaultCreation and bErrorWhenNull, so a definition with neither
		// Method nor Class gets a plain instance of cls.
		return createControl(cls, wnd, ndControl, bCreateOnError, false, false);
	}

	/**
	 * Create a new control
	 */
	public static JComponent createEditorPaneControl(Component wnd, DictionaryNode ndControl, boolean bCreateOnError) throws Exception {
		// Editable defaults to 1, so the pane is editable unless the definition sets 0.
		// ContentType is applied only when non-empty, which keeps the pane's own content type
		// otherwise.
		JEditorPane cmp = (JEditorPane) FormAssistantUtil.createControl(JEditorPane.class, wnd, ndControl, bCreateOnError);
		cmp.setEditable(FormAssistantUtil.getIntegerValue(ndControl, "Editable", 1) != 0);
		String strContentType = ndControl.getStringIgnoreCase("ContentType");
		if (!strContentType.equals("")) {
			cmp.setContentType(strContentType);
		}
		return cmp;
	}

	/**
	 * Create a new control
	 */
	public static JComponent createMenuBarControl(Component wnd, DictionaryNode ndControl, boolean bCreateOnError) throws Exception {
		// No options beyond creation apply; menu items are added later by layoutMenuItem.
		return (JMenuBar) FormAssistantUtil.createControl(JMenuBar.class, wnd, ndControl, bCreateOnError);
	}

	/**
	 * Create a new control
	 */
	public static JComponent createPopupMenuControl(Component wnd, DictionaryNode ndControl, boolean bCreateOnError) throws Exception {
		// As with the menu bar, the popup menu is only created here and filled by layoutMenuItem
		// and layoutSeparator.
		return (JPopupMenu) FormAssistantUtil.createControl(JPopupMenu.class, wnd, ndControl, bCreateOnError);
	}

	/**
	 * Apply text control definition
	 */
	public static void applyTextControl(ContraintableTextComponent cmp, DictionaryNode ndControl) throws Exception {
		// Shared by the text, selectable text, file and text area controls. Editable is on unless
		// set to 0, and Mask is applied only when non-empty.
		cmp.setEditable(getIntegerValue(ndControl, "Editable", 1) != 0);
		String strMask = ndControl.getStringIgnoreCase("Mask");
		if (!strMask.equals("")) {
			cmp.setMask(strMask);
		}
		// MaxLength is parsed directly with parseInt, so unlike most keys a non-numeric value
		// throws and stops building the form.
		String strMaxLength = ndControl.getStringIgnoreCase("MaxLength");
		if (!strMaxLength.equals("")) {
			cmp.setMaxLength(Integer.parseInt(strMaxLength));
		}
		// Only a value that is "1" after trimming turns history on; any other non-empty value
		// turns it off, and an empty value leaves the component's setting.
		String strHistory = ndControl.getStringIgnoreCase("History");
		if (!strHistory.equals("")) {
			cmp.setHistoryEnabled(strHistory.trim().equals("1"));
		}

		// The node's own value goes to setAllowance. Each child's name is parsed as a range split
		// on "-". Each bound is either a decimal character code or a single character in single
		// quotes, exactly three characters long. For example "'a'-'z'" adds 97 to 122, "49-99"
		// adds those codes, and "'_'" adds the single code 95. Any other form throws with the
		// child's trace.
		DictionaryNode ndAllow = ndControl.getChildIgnoreCase("Allow");
		if (ndAllow != null) {
			String strAllow = ndAllow.getValue();
			if (strAllow != null && !strAllow.equals("")) {
				cmp.setAllowance(strAllow);
			}
			Vector vtAllow = ndAllow.getChildList();
			for (int iIndex = 0; iIndex < vtAllow.size(); iIndex++) {
				ndAllow = (DictionaryNode) vtAllow.elementAt(iIndex);
				String[] strParts = StringUtil.toStringArray(ndAllow.mstrName, "-");
				if (strParts.length > 1) {
					int iLower = 0;
					if (NumberUtil.isNumber(strParts[0])) {
						iLower = Integer.parseInt(strParts[0]);
					} else {
						if ((strParts[0].length() != 3) || (!strParts[0].startsWith("'")) || (!strParts[0].endsWith("'"))) {
							throw new Exception("Format of char range boundary should be |[char]-[char]| or |[char]|. For example: 'a'-'z', 49-99, 'a'-99, 'a' ..., at " + ndAllow.getTrace());
						} else {
							iLower = strParts[0].charAt(1);
						}
					}
					int iUpper = 0;
					if (NumberUtil.isNumber(strParts[1])) {
						iUpper = Integer.parseInt(strParts[1]);
					} else {
						if ((strParts[1].length() != 3) || (!strParts[1].startsWith("'")) || (!strParts[1].endsWith("'"))) {
							throw new Exception("Format of char range boundary should be |[char]-[char]| or |[char]|. For example: 'a'-'z', 49-99, 'a'-99, 'a' ..., at " + ndAllow.getTrace());
						} else {
							iUpper = strParts[1].charAt(1);
						}
					}
					// Bounds are put in ascending order, so "'z'-'a'" adds the same range as
					// "'a'-'z'". Equal bounds take the else branch, which passes the same value
					// twice. The casts to char keep only the low 16 bits of a number above 65535.
					if (iUpper > iLower) {
						cmp.addAllowanceBoundary((char) iLower, (char) iUpper);
					} else {
						cmp.addAllowanceBoundary((char) iUpper, (char) iLower);
					}
				} else {
					int iValue = 0;
					if (NumberUtil.isNumber(strParts[0])) {
						iValue = Integer.parseInt(strParts[0]);
					} else {
						if ((strParts[0].length() != 3) || (!strParts[0].startsWith("'")) || (!strParts[0].endsWith("'"))) {
							throw new Exception("Format of char range boundary should be |[char]-[char]| or |[char]|. For example: 'a'-'z', 49-99, 'a'-99, 'a' ..., at " + ndAllow.getTrace());
						} else {
							iValue = strParts[0].charAt(1);
						}
					}
					// A single bound becomes a range of one character.
					cmp.addAllowanceBoundary((char) iValue, (char) iValue);
				}
			}
		}
		// Filter children use the same range grammar as Allow, with setFilter and
		// addFilterBoundary in place of the allowance calls.
		DictionaryNode ndFilter = ndControl.getChildIgnoreCase("Filter");
		if (ndFilter != null) {
			String strFilter = ndFilter.getValue();
			if (strFilter != null && !strFilter.equals("")) {
				cmp.setFilter(strFilter);
			}
			Vector vtFilter = ndFilter.getChildList();
			for (int iIndex = 0; iIndex < vtFilter.size(); iIndex++) {
				ndFilter = (DictionaryNode) vtFilter.elementAt(iIndex);
				String[] strParts = StringUtil.toStringArray(ndFilter.mstrName, "-");
				if (strParts.length > 1) {
					int iLower = 0;
					if (NumberUtil.isNumber(strParts[0])) {
						iLower = Integer.parseInt(strParts[0]);
					} else {
						if ((strParts[0].length() != 3) || (!strParts[0].startsWith("'")) || (!strParts[0].endsWith("'"))) {
							throw new Exception("Format of char range boundary should be |[char]-[char]| or |[char]|. For example: 'a'-'z', 49-99, 'a'-99, 'a' ..., at " + ndFilter.getTrace());
						} else {
							iLower = strParts[0].charAt(1);
						}
					}
					int iUpper = 0;
					if (NumberUtil.isNumber(strParts[1])) {
						iUpper = Integer.parseInt(strParts[1]);
					} else {
						if ((strParts[1].length() != 3) || (!strParts[1].startsWith("'")) || (!strParts[1].endsWith("'"))) {
							throw new Exception("Format of char range boundary should be |[char]-[char]| or |[char]|. For example: 'a'-'z', 49-99, 'a'-99, 'a' ..., at " + ndFilter.getTrace());
						} else {
							iUpper = strParts[1].charAt(1);
						}
					}
					// As for Allow, the smaller code is passed first whichever way the range was
					// written.
					if (iUpper > iLower) {
						cmp.addFilterBoundary((char) iLower, (char) iUpper);
					} else {
						cmp.addFilterBoundary((char) iUpper, (char) iLower);
					}
				} else {
					int iValue = 0;
					if (NumberUtil.isNumber(strParts[0])) {
						iValue = Integer.parseInt(strParts[0]);
					} else {
						if ((strParts[0].length() != 3) || (!strParts[0].startsWith("'")) || (!strParts[0].endsWith("'"))) {
							throw new Exception("Format of char range boundary should be |[char]-[char]| or |[char]|. For example: 'a'-'z', 49-99, 'a'-99, 'a' ..., at " + ndFilter.getTrace());
						} else {
							iValue = strParts[0].charAt(1);
						}
					}
					cmp.addFilterBoundary((char)iValue, (char)iValue);
				}
			}
		}
		// UPPER, LOWER and CAPITAL map to modes 1, 2 and 3. Any other value leaves the component's
		// mode as it was.
		DictionaryNode ndAutoCorrectMode = ndControl.getChildIgnoreCase("AutoCorrectMode");
		if (ndAutoCorrectMode != null) {
			String strAutoCorrectMode = ndAutoCorrectMode.getValue();
			if (strAutoCorrectMode.equalsIgnoreCase("UPPER")) {
				cmp.setAutoCorrectMode(1);
			} else if (strAutoCorrectMode.equalsIgnoreCase("LOWER")) {
				cmp.setAutoCorrectMode(2);
			} else if (strAutoCorrectMode.equalsIgnoreCase("CAPITAL")) {
				cmp.setAutoCorrectMode(3);
			}
		}
		// The parameter's declared type is ContraintableTextComponent, so the bold marker for
		// mandatory fields is applied only when the object is also an AWT Component.
		if (cmp instanceof Component) {
			applyDefault((Component) cmp, ndControl);
		}
	}

	/**
	 * Apply default behavior
	 */
	public static void applyDefault(Component cmp, DictionaryNode ndControl) {
		// A field counts as mandatory when its Validation child contains a Mandatory child; the
		// value of Mandatory is not read. The only visible effect is a bold font.
		DictionaryNode ndValidation = ndControl.getChildIgnoreCase("Validation");
		if (ndValidation != null) {
			if (ndValidation.getChildIgnoreCase("Mandatory") != null) {
				cmp.setFont(cmp.getFont().deriveFont(Font.BOLD));
			}
		}
	}

	/**
	 * Create a new text control
	 */
	public static JComponent createTextControl(Component wnd, DictionaryNode ndControl, boolean bCreateOnError) throws Exception {
		// Creation comes first, then the shared text rules from applyTextControl, including the
		// mandatory styling.
		JXText cmp = (JXText) FormAssistantUtil.createControl(JXText.class, wnd, ndControl, bCreateOnError);
		applyTextControl(cmp, ndControl);
		return cmp;
	}

	/**
	 * Create a new selectable text control
	 */
	public static JComponent createSelectableTextControl(Component wnd, DictionaryNode ndControl, boolean bCreateOnError) throws Exception {
		// Same steps as createTextControl, for the selectable variant.
		JXSelectableText cmp = (JXSelectableText) FormAssistantUtil.createControl(JXSelectableText.class, wnd, ndControl, bCreateOnError);
		applyTextControl(cmp, ndControl);
		return cmp;
	}

	/**
	 * Create a new file control
	 */
	public static JComponent createFileControl(Component wnd, DictionaryNode ndControl, boolean bCreateOnError) throws Exception {
		// applyTextControl runs before SelectionMode. OPEN or SAVE selects the dialog mode, and
		// any other value keeps the JXFile default.
		JXFile cmp = (JXFile) FormAssistantUtil.createControl(JXFile.class, wnd, ndControl, bCreateOnError);
		applyTextControl(cmp, ndControl);
		DictionaryNode ndSelectionMode = ndControl.getChildIgnoreCase("SelectionMode");
		if (ndSelectionMode != null) {
			String strSelectionMode = ndSelectionMode.getValue();
			if (strSelectionMode.equalsIgnoreCase("OPEN")) {
				cmp.setSelectionMode(JXFile.MODE_OPEN);
			} else if (strSelectionMode.equalsIgnoreCase("SAVE")) {
				cmp.setSelectionMode(JXFile.MODE_SAVE);
			}
		}
		return cmp;
	}

	/**
	 * Create a new number control
	 */
	public static JComponent createNumberControl(Component wnd, DictionaryNode ndControl, boolean bCreateOnError) throws Exception {
		// Editable, AllowNegative and ShowSeparator all default to on. The mask, allow and filter
		// rules of applyTextControl are not applied to number controls.
		JXNumber cmp = (JXNumber) FormAssistantUtil.createControl(JXNumber.class, wnd, ndControl, bCreateOnError);
		cmp.setEditable(getIntegerValue(ndControl, "Editable", 1) != 0);
		cmp.setNegative(getIntegerValue(ndControl, "AllowNegative", 1) != 0);
		cmp.show1000Separator(getIntegerValue(ndControl, "ShowSeparator", 1) != 0);
		// Length defaults to 10 and Scale to 0, so a DataLength with only Scale="2" calls
		// setDataLength(10, 2).
		DictionaryNode ndDataLength = ndControl.getChildIgnoreCase("DataLength");
		if (ndDataLength != null) {
			cmp.setDataLength(getIntegerValue(ndDataLength, "Length", 10), getIntegerValue(ndDataLength, "Scale", 0));
		}
		return cmp;
	}

	/**
	 * Create a new text area control
	 */
	public static JComponent createTextAreaControl(Component wnd, DictionaryNode ndControl, boolean bCreateOnError) throws Exception {
		// TabSize defaults to 4 and LineWrap to on. Both are set before applyTextControl, which
		// adds editability, masks and character rules.
		JXTextArea cmp = (JXTextArea) FormAssistantUtil.createControl(JXTextArea.class, wnd, ndControl, bCreateOnError);
		cmp.setTabSize(getIntegerValue(ndControl, "TabSize", 4));
		cmp.setLineWrap(getIntegerValue(ndControl, "LineWrap", 1) != 0);
		applyTextControl(cmp, ndControl);
		return cmp;
	}

	/**
	 * Create a new password control
	 */
	public static JComponent createPasswordControl(Component wnd, DictionaryNode ndControl, boolean bCreateOnError) throws Exception {
		// Password fields take only the Editable option; none of the text-control rules apply.
		JXPassword cmp = (JXPassword) FormAssistantUtil.createControl(JXPassword.class, wnd, ndControl, bCreateOnError);
		cmp.setEditable(getIntegerValue(ndControl, "Editable", 1) != 0);
		return cmp;
	}

	/**
	 * Create a new date control
	 */
	public static JComponent createDateControl(Component wnd, DictionaryNode ndControl, boolean bCreateOnError) throws Exception {
		// A non-empty Format is passed to setFormat; otherwise the control keeps its own pattern.
		JXDatePlus cmp = (JXDatePlus) FormAssistantUtil.createControl(JXDatePlus.class, wnd, ndControl, bCreateOnError);
		String strFormat = ndControl.getStringIgnoreCase("Format");
		if (!strFormat.equals("")) {
			cmp.setFormat(strFormat);
		}
		return cmp;
	}

	/**
	 * Create a new date time control
	 */
	public static JComponent createDateTimeControl(Component wnd, DictionaryNode ndControl, boolean bCreateOnError) throws Exception {
		// The date-time control takes its pattern through setDateFormatString instead of
		// setFormat.
		JXDateTimePlus cmp = (JXDateTimePlus) FormAssistantUtil.createControl(JXDateTimePlus.class, wnd, ndControl, bCreateOnError);
		String strFormat = ndControl.getStringIgnoreCase("Format");
		if (!strFormat.equals("")) {
			cmp.setDateFormatString(strFormat);
		}
		return cmp;
	}

	/**
	 * Create a new check control
	 */
	public static JComponent createCheckControl(Component wnd, DictionaryNode ndControl, boolean bCreateOnError) throws Exception {
		// applyIcon throws when the icon resource cannot be found, which stops creation of the
		// checkbox. applyDefault then bolds it if the definition marks it mandatory.
		JXCheckBox cmp = (JXCheckBox) FormAssistantUtil.createControl(JXCheckBox.class, wnd, ndControl, bCreateOnError);
		applyIcon(ndControl, cmp);
		applyDefault(cmp, ndControl);
		return cmp;
	}

	/**
	 * Create a new button control
	 */
	public static JComponent createButtonControl(Component wnd, JRootPane rootPane, DictionaryNode ndControl, boolean bCreateOnError) throws Exception {
		// The presence of a Default child, whatever its value, makes this the root pane's default
		// button and bolds its font. Nothing happens when rootPane is null, for example when the
		// caller has no root pane to pass.
		JXButton cmp = (JXButton) FormAssistantUtil.createControl(JXButton.class, wnd, ndControl, bCreateOnError);
		if (ndControl.getChildIgnoreCase("Default") != null) {
			if (rootPane != null) {
				rootPane.setDefaultButton(cmp);
				cmp.setFont(cmp.getFont().deriveFont(Font.BOLD));
			}
		}
		applyIcon(ndControl, cmp);
		return cmp;
	}

	/**
	 * Create a new popup button control
	 */
	public static JComponent createPopupButtonControl(Component wnd, JRootPane rootPane, DictionaryNode ndControl, boolean bCreateOnError) throws Exception {
		// Same default-button handling as createButtonControl, but without the bold font.
		JXPopupButton cmp = (JXPopupButton) FormAssistantUtil.createControl(JXPopupButton.class, wnd, ndControl, bCreateOnError);
		if (ndControl.getChildIgnoreCase("Default") != null) {
			if (rootPane != null) {
				rootPane.setDefaultButton(cmp);
			}
		}
		applyIcon(ndControl, cmp);
		return cmp;
	}

	/**
	 * Create a new combo
	 */
	public static JComponent createComboControl(Component wnd, DictionaryNode ndControl, boolean bCreateOnError) throws Exception {
		// Column definitions build the columns of the combo's popup table. DisplayIndex and
		// ValueIndex are always set and default to 0, so both use the first value unless the
		// definition says otherwise.
		JXCombo cmp = (JXCombo) FormAssistantUtil.createControl(JXCombo.class, wnd, ndControl, bCreateOnError);
		DictionaryNode ndColumn = ndControl.getChildIgnoreCase("Column");
		if (ndColumn != null) {
			constructTableColumn(cmp.getPopupTable(), ndColumn);
		}
		cmp.getPopupTable().setDisplayIndex(FormAssistantUtil.getIntegerValue(ndControl, "DisplayIndex", 0));
		cmp.getPopupTable().setValueIndex(FormAssistantUtil.getIntegerValue(ndControl, "ValueIndex", 0));
		applyDefault(cmp, ndControl);
		return cmp;
	}

	/**
	 * Apply table control definition
	 */
	public static void applyTableControl(VectorTable cmp, DictionaryNode ndControl) throws Exception {
		// RowSize is set before the columns because constructTableColumn may raise it to the
		// number of column definitions.
		cmp.setRowSize(getIntegerValue(ndControl, "RowSize", 1));
		DictionaryNode ndColumn = ndControl.getChildIgnoreCase("Column");
		if (ndColumn != null) {
			constructTableColumn(cmp, ndColumn);
		}
		// SelectionMode and AutoResizeMode names are matched without regard to case. Unknown names
		// leave the table's current setting.
		DictionaryNode ndSelectionMode = ndControl.getChildIgnoreCase("SelectionMode");
		if (ndSelectionMode != null) {
			String strSelectionMode = ndSelectionMode.getValue();
			if (strSelectionMode.equalsIgnoreCase("MULTIPLE_INTERVAL")) {
				cmp.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			} else if (strSelectionMode.equalsIgnoreCase("SINGLE_INTERVAL")) {
				cmp.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
			} else if (strSelectionMode.equalsIgnoreCase("SINGLE")) {
				cmp.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			}
		}

		DictionaryNode ndAutoResizeMode = ndControl.getChildIgnoreCase("AutoResizeMode");
		if (ndAutoResizeMode != null) {
			String strAutoResizeMode = ndAutoResizeMode.getValue();
			if (strAutoResizeMode.equalsIgnoreCase("ALL_COLUMNS")) {
				cmp.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			} else if (strAutoResizeMode.equalsIgnoreCase("LAST_COLUMN")) {
				cmp.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
			} else if (strAutoResizeMode.equalsIgnoreCase("NEXT_COLUMN")) {
				cmp.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
			} else if (strAutoResizeMode.equalsIgnoreCase("SUBSEQUENT_COLUMNS")) {
				cmp.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
			} else if (strAutoResizeMode.equalsIgnoreCase("OFF")) {
				cmp.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			}
		}
		// Each Allow flag and PopupSearch changes the table only when its child is present; a
		// present but empty or unparsable value counts as on.
		if (ndControl.getChildIgnoreCase("AllowSelectRow") != null) {
			cmp.setRowSelectionAllowed(FormAssistantUtil.getIntegerValue(ndControl, "AllowSelectRow", 1) != 0);
		}
		if (ndControl.getChildIgnoreCase("AllowSelectColumn") != null) {
			cmp.setColumnSelectionAllowed(FormAssistantUtil.getIntegerValue(ndControl, "AllowSelectColumn", 1) != 0);
		}
		if (ndControl.getChildIgnoreCase("AllowDelete") != null) {
			cmp.setAllowDelete(FormAssistantUtil.getIntegerValue(ndControl, "AllowDelete", 1) != 0);
		}
		if (ndControl.getChildIgnoreCase("AllowExport") != null) {
			cmp.setAllowExport(FormAssistantUtil.getIntegerValue(ndControl, "AllowExport", 1) != 0);
		}
		if (ndControl.getChildIgnoreCase("AllowFilter") != null) {
			cmp.setAllowFilter(FormAssistantUtil.getIntegerValue(ndControl, "AllowFilter", 1) != 0);
		}
		if (ndControl.getChildIgnoreCase("AllowHideColumn") != null) {
			cmp.setAllowHideColumn(FormAssistantUtil.getIntegerValue(ndControl, "AllowHideColumn", 1) != 0);
		}
		if (ndControl.getChildIgnoreCase("AllowInsert") != null) {
			cmp.setAllowInsert(FormAssistantUtil.getIntegerValue(ndControl, "AllowInsert", 1) != 0);
		}
		if (ndControl.getChildIgnoreCase("PopupSearch") != null) {
			cmp.setPopupSearch(FormAssistantUtil.getIntegerValue(ndControl, "PopupSearch", 1) != 0);
		}
	}

	/**
	 * Create a new table control
	 */
	public static JComponent createTableControl(Component wnd, DictionaryNode ndControl, boolean bCreateOnError) throws Exception {
		// Table options come entirely from applyTableControl.
		VectorTable cmp = (VectorTable) FormAssistantUtil.createControl(VectorTable.class, wnd, ndControl, bCreateOnError);
		applyTableControl(cmp, ndControl);
		return cmp;
	}

	/**
	 * Create a new check list control
	 */
	public static JComponent createCheckListControl(Component wnd, DictionaryNode ndControl, boolean bCreateOnError) throws Exception {
		// Table options are applied first, then the check-list options, each only when its child
		// is present.
		JXCheckList cmp = (JXCheckList) FormAssistantUtil.createControl(JXCheckList.class, wnd, ndControl, bCreateOnError);
		applyTableControl(cmp, ndControl);
		if (ndControl.getChildIgnoreCase("CheckColumn") != null) {
			cmp.setCheckColumn(FormAssistantUtil.getIntegerValue(ndControl, "CheckColumn", 0));
		}

		if (ndControl.getChildIgnoreCase("CheckListString") != null) {
			cmp.setCheckListString(FormAssistantUtil.getIntegerValue(ndControl, "CheckListString", 0) != 0);
		}

		// KeyColumn and ValueColumn accept lists of column indexes. A non-numeric entry throws
		// from getIntegerArrayValue instead of falling back to a default.
		if (ndControl.getChildIgnoreCase("KeyColumn") != null) {
			cmp.setKeyColumn(FormAssistantUtil.getIntegerArrayValue(ndControl.getStringIgnoreCase("KeyColumn")));
		}

		if (ndControl.getChildIgnoreCase("ValueColumn") != null) {
			cmp.setValueColumn(FormAssistantUtil.getIntegerArrayValue(ndControl.getStringIgnoreCase("ValueColumn")));
		}
		return cmp;
	}

	/**
	 * Create a new tree table control
	 */
	public static JComponent createTreeTableControl(Component wnd, DictionaryNode ndControl, boolean bCreateOnError) throws Exception {
		// Table options come first and then the tree options, each only when its child is present.
		JTreeTable cmp = (JTreeTable) FormAssistantUtil.createControl(JTreeTable.class, wnd, ndControl, bCreateOnError);
		applyTableControl(cmp, ndControl);
		if (ndControl.getChildIgnoreCase("TreeColumn") != null) {
			cmp.setTreeColumn(FormAssistantUtil.getIntegerValue(ndControl, "TreeColumn", 0));
		}
		if (ndControl.getChildIgnoreCase("ShowHandler") != null) {
			// ShowHandler and ShowRoot are parsed from the string with default 0 and compared with
			// 1. Only exactly "1" enables them, so "2" turns them off, unlike the "!= 0" rule used
			// elsewhere in this class.
			cmp.getTree().setShowsRootHandles(FormAssistantUtil.getIntegerValue(ndControl.getStringIgnoreCase("ShowHandler"), 0) == 1);
		}
		if (ndControl.getChildIgnoreCase("ShowRoot") != null) {
			cmp.getTree().setRootVisible(FormAssistantUtil.getIntegerValue(ndControl.getStringIgnoreCase("ShowRoot"), 0) == 1);
		}
		return cmp;
	}

	/**
	 * Construct table column
	 */
	public static void constructTableColumn(VectorTable tbl, DictionaryNode nd) throws Exception {
		// The row size is raised to the number of column definitions and never lowered: a table
		// with RowSize 1 and three column children ends with 3. All existing columns are removed
		// first, so calling this again rebuilds the columns instead of adding to them.
		Vector vt = nd.getChildList();
		if (vt.size() > tbl.getRowSize()) {
			tbl.setRowSize(vt.size());
		}
		tbl.removeAllColumn();
		for (int iIndex = 0; iIndex < vt.size(); iIndex++) {
			nd = (DictionaryNode) vt.elementAt(iIndex);
			Format fmt = null;
			// FormatType Date or Number picks a formatter, using the Format pattern when one is
			// given and the matching Global default otherwise. Any other non-empty type throws
			// with its trace; an absent or empty type leaves the column without a formatter.
			DictionaryNode ndFormatType = nd.getChildIgnoreCase("FormatType");
			if (ndFormatType != null) {
				String strFormatType = ndFormatType.getValue();
				if (!strFormatType.equals("")) {
					if (strFormatType.equalsIgnoreCase("Date")) {
						String strFormat = nd.getStringIgnoreCase("Format");
						if (strFormat.equals("")) {
							fmt = Global.FORMAT_DATE();
						} else {
							fmt = new SimpleDateFormat(strFormat);
						}
					} else if (strFormatType.equalsIgnoreCase("Number")) {
						String strFormat = nd.getStringIgnoreCase("Format");
						if (strFormat.equals("")) {
							fmt = Global.FORMAT_NUMBER();
						} else {
							fmt = new DecimalFormat(strFormat);
						}
					} else {
						throw new Exception("Format type '" + strFormatType + "' has not been supported, at " + ndFormatType.getTrace());
					}
				}
			}
			// The child's value is the model index and defaults to 0 when missing or non-numeric.
			// The new column is then looked up again by that index, so two definitions with the
			// same index both resolve to one column in getColumnEx.
			int iModelIndex = getIntegerValue(nd.getValue(), 0);
			tbl.addColumn("", iModelIndex, (nd.getChildIgnoreCase("Editable") != null), fmt);
			VectorTableColumn col = tbl.getColumnEx(iModelIndex);
			// Width defaults to the width the column already has. Alignment changes only for Left,
			// Right or Center.
			col.setPreferredWidth(getIntegerValue(nd, "Width", col.getPreferredWidth()));
			String strAlign = nd.getStringIgnoreCase("Align");
			if (strAlign.equalsIgnoreCase("Left")) {
				col.setAlignment(VectorTable.ALIGN_LEFT);
			} else if (strAlign.equalsIgnoreCase("Right")) {
				col.setAlignment(VectorTable.ALIGN_RIGHT);
			} else if (strAlign.equalsIgnoreCase("Center")) {
				col.setAlignment(VectorTable.ALIGN_CENTER);
			}

			if (nd.getChildIgnoreCase("HeaderSort") != null) {
				//Enable action on header
				col.setHeaderSort(FormAssistantUtil.getIntegerValue(nd, "HeaderSort", 1) != 0);
			}
			// The column takes its name from the child node's name.
			col.setName(nd.mstrName);
		}
	}

	/**
	 * Create a new tree control
	 */
	public static JComponent createTreeControl(Component wnd, DictionaryNode ndControl, boolean bCreateOnError) throws Exception {
		// Trees take no options here; only creation and the type check apply.
		return (JTree) FormAssistantUtil.createControl(JTree.class, wnd, ndControl, bCreateOnError);
	}

	/**
	 * Create a new user defined JComponent
	 */
	public static JComponent createUserDefinedControl(Component wnd, DictionaryNode ndControl, boolean bCreateOnError) throws Exception {
		// Both flags are true, so a definition must supply Method or Class. If bCreateOnError is
		// true, the missing-source exception is caught in createControl. Because JComponent is
		// abstract, its newInstance fails there, and a JButton labelled with the class name is
		// returned.
		return (JComponent) FormAssistantUtil.createControl(JComponent.class, wnd, ndControl, bCreateOnError, true, true);
	}

	/**
	 * Apply icon on a button
	 */
	public static void applyIcon(DictionaryNode ndControl, AbstractButton cmp) throws Exception {
		// The Icon value is resolved by UrlUtil.getFileUrl, and a null URL throws. A misspelt icon
		// path therefore stops the control from being created instead of leaving a button with no
		// icon.
		DictionaryNode ndIcon = ndControl.getChildIgnoreCase("Icon");
		if (ndIcon != null) {
			URL url = UrlUtil.getFileUrl(ndIcon.getValue());
			if (url == null) {
				throw new Exception("Resource " + ndIcon.getValue() + " not found");
			}
			cmp.setIcon(new ImageIcon(url));
		}
	}

	/**
	 * Layout a control
	 */
	public static JComponent layoutControl(Component wnd, Container contentPane, FormData data, DictionaryNode ndLayoutElement) throws Exception {
		// The node's value is the name of a control already created and stored in
		// data.mmapControlList; an unknown name throws with the node's trace.
		String strName = ndLayoutElement.getValue();
		JComponent cmp = (JComponent) data.mmapControlList.get(strName);
		if (cmp == null) {
			throw new Exception("No component with name = '" + strName + "' found, at " + ndLayoutElement.getTrace());
		}
		// Menu bars go into the window's menu bar slot for a JFrame, JDialog, JApplet or
		// JRootPane. For any other window type the bar is added like an ordinary component,
		// centred with no fill.
		if (cmp instanceof JMenuBar) {
			if (wnd instanceof JFrame) {
				((JFrame) wnd).setJMenuBar((JMenuBar) cmp);
			} else if (wnd instanceof JDialog) {
				((JDialog) wnd).setJMenuBar((JMenuBar) cmp);
			} else if (wnd instanceof JApplet) {
				((JApplet) wnd).setJMenuBar((JMenuBar) cmp);
			} else if (wnd instanceof JRootPane) {
				((JRootPane) wnd).setJMenuBar((JMenuBar) cmp);
			} else {
				addComponentToPane(contentPane, cmp, ndLayoutElement, 0, 0, 1, 1, 0, 0, 0, 0, 2, 2, 2, 2, GridBagConstraints.CENTER, GridBagConstraints.NONE);
			}
		} else {
			// Other controls get weightx 1 and horizontal fill by default, so they stretch across
			// their cell unless the node overrides w, wx or Fill.
			addComponentToPane(contentPane, cmp, ndLayoutElement, 0, 0, 1, 1, 1, 0, 0, 0, 2, 2, 2, 2, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
		}
		return cmp;
	}

	/**
	 * Layout a label
	 */
	public static JComponent layoutLabel(Component wnd, Container contentPane, FormData data, DictionaryNode ndLayoutElement, boolean bCreateOnError) throws Exception {
		// The label is created from the layout node itself and anchored WEST with no fill. It is
		// linked to its field only by name: the node's value is looked up first as a control
		// definition and then as a field definition, so the label turns bold when that field is
		// mandatory.
		JLabel cmp = (JLabel) createControl(JLabel.class, wnd, ndLayoutElement, bCreateOnError);
		addComponentToPane(contentPane, cmp, ndLayoutElement, 0, 0, 1, 1, 0, 0, 0, 0, 2, 2, 2, 2, GridBagConstraints.WEST, GridBagConstraints.NONE);
		Skin.applySkin(cmp);
		String strControl = ndLayoutElement.getValue();
		DictionaryNode ndControl = data.getControlDefinition(strControl);
		if (ndControl == null) {
			ndControl = data.getFieldDefinition(strControl);
		}
		if (ndControl != null) {
			applyDefault(cmp, ndControl);
		}

		// A missing icon resource throws with the trace of the layout node, not of the Icon child.
		DictionaryNode ndIcon = ndLayoutElement.getChildIgnoreCase("Icon");
		if (ndIcon != null) {
			URL url = UrlUtil.getFileUrl(ndIcon.getValue());
			if (url == null) {
				throw new Exception("Resource " + ndIcon.getValue() + " not found, at " + ndLayoutElement.getTrace());
			}
			cmp.setIcon(new ImageIcon(url));
		}
		return cmp;
	}

	/**
	 * Layout a control button
	 */
	public static JComponent layoutControlButton(Component wnd, Container contentPane, FormData data, DictionaryNode ndLayoutElement, boolean bCreateOnError) throws Exception {
		// The form window itself must implement ControlButtonListener, because it becomes the
		// listener passed to init.
		if (!(wnd instanceof ControlButtonListener)) {
			throw new Exception("To add ControlButton, this form must be an instance of ControlButtonListener, at " + ndLayoutElement.getTrace());
		} else {
			PanelControlButton cmp = (PanelControlButton) FormAssistantUtil.createControl(PanelControlButton.class, wnd, ndLayoutElement, bCreateOnError);
			// init runs only when the panel is not yet initialized, so an instance that a form
			// Method returns already set up is not initialized twice.
			if (!cmp.isInitialized()) {
				cmp.init((ControlButtonListener) wnd);
			}
			addComponentToPane(contentPane, cmp, ndLayoutElement, 0, 0, 1, 1, 0, 0, 0, 0, 2, 2, 2, 2, GridBagConstraints.CENTER, GridBagConstraints.NONE);
			Skin.applySkin(cmp);
			// Every Allow flag defaults to on except AllowPrint, which defaults to off and must be
			// enabled explicitly.
			cmp.setAllowAdd(FormAssistantUtil.getIntegerValue(ndLayoutElement, "AllowAdd", 1) != 0);
			cmp.setAllowAddCopy(FormAssistantUtil.getIntegerValue(ndLayoutElement, "AllowAddCopy", 1) != 0);
			cmp.setAllowModify(FormAssistantUtil.getIntegerValue(ndLayoutElement, "AllowModify", 1) != 0);
			cmp.setAllowRemove(FormAssistantUtil.getIntegerValue(ndLayoutElement, "AllowRemove", 1) != 0);
			cmp.setAllowSearch(FormAssistantUtil.getIntegerValue(ndLayoutElement, "AllowSearch", 1) != 0);
			cmp.setAllowPrint(FormAssistantUtil.getIntegerValue(ndLayoutElement, "AllowPrint", 0) != 0);
			cmp.setAllowExit(FormAssistantUtil.getIntegerValue(ndLayoutElement, "AllowExit", 1) != 0);
			int iCode;
			// Each process type is looked up with getProcessCode and applied only when recognised.
			// An unknown or empty value returns -1 and keeps the panel's current setting.
			String strAddProcessType = ndLayoutElement.getStringIgnoreCase("AddProcessType");
			iCode = getProcessCode(strAddProcessType);
			if (iCode != -1) {
				cmp.setAddProcessType(iCode);
			}
			String strAddCopyProcessType = ndLayoutElement.getStringIgnoreCase("AddCopyProcessType");
			iCode = getProcessCode(strAddCopyProcessType);
			if (iCode != -1) {
				cmp.setAddCopyProcessType(iCode);
			}
			String strModifyProcessType = ndLayoutElement.getStringIgnoreCase("ModifyProcessType");
			iCode = getProcessCode(strModifyProcessType);
			if (iCode != -1) {
				cmp.setModifyProcessType(iCode);
			}
			String strRemoveProcessType = ndLayoutElement.getStringIgnoreCase("RemoveProcessType");
			iCode = getProcessCode(strRemoveProcessType);
			if (iCode != -1) {
				cmp.setRemoveProcessType(iCode);
			}
			String strSearchProcessType = ndLayoutElement.getStringIgnoreCase("SearchProcessType");
			iCode = getProcessCode(strSearchProcessType);
			if (iCode != -1) {
				cmp.setSearchProcessType(iCode);
			}
			String strPrintProcessType = ndLayoutElement.getStringIgnoreCase("PrintProcessType");
			iCode = getProcessCode(strPrintProcessType);
			if (iCode != -1) {
				cmp.setPrintProcessType(iCode);
			}
			// Both continuous-adding flags default to on.
			cmp.setCountinuousAdding(FormAssistantUtil.getIntegerValue(ndLayoutElement, "CountinuousAdding", 1) != 0);
			cmp.setCountinuousAddingCopy(FormAssistantUtil.getIntegerValue(ndLayoutElement, "CountinuousAddingCopy", 1) != 0);
			return cmp;
		}
	}

	/**
	 * Layout a menu item
	 */
	public static JComponent layoutMenuItem(Component wnd, Container contentPane, FormData data, DictionaryNode ndLayoutElement, boolean bCreateOnError) throws Exception {
		// Where the item goes depends on the container type: JMenu, JPopupMenu, JXPopupButton, or
		// otherwise addComponentToPane with centred placement and no fill.
		JXMenuItem cmp = (JXMenuItem) FormAssistantUtil.createControl(JXMenuItem.class, wnd, ndLayoutElement, bCreateOnError);
		if (contentPane instanceof JMenu) {
			((JMenu) contentPane).add(cmp);
		} else if (contentPane instanceof JPopupMenu) {
			((JPopupMenu) contentPane).add(cmp);
		} else if (contentPane instanceof JXPopupButton) {
			((JXPopupButton) contentPane).addMenuItem(cmp);
		} else {
			addComponentToPane(contentPane, cmp, ndLayoutElement, 0, 0, 1, 1, 0, 0, 0, 0, 2, 2, 2, 2, GridBagConstraints.CENTER, GridBagConstraints.NONE);
		}
		// The skin and icon are applied after the item has been added, so a missing icon throws
		// after the item is already in its container.
		Skin.applySkin(cmp);
		applyIcon(ndLayoutElement, cmp);
		return cmp;
	}

	/**
	 * Layout a separator
	 */
	public static void layoutSeparator(Component wnd, Container contentPane, FormData data, DictionaryNode ndLayoutElement) throws Exception {
		// Separators are accepted only by JMenu and JPopupMenu; any other container throws with
		// the node's trace.
		if (contentPane instanceof JMenu) {
			((JMenu) contentPane).addSeparator();
		} else if (contentPane instanceof JPopupMenu) {
			((JPopupMenu) contentPane).addSeparator();
		} else {
			throw new Exception("Separator can only be added to menu, at " + ndLayoutElement.getTrace());
		}
	}

	/**
	 * Layout a table container
	 */
	public static JComponent layoutTableContainer(Component wnd, Container contentPane, FormData data, DictionaryNode ndLayoutElement, boolean bCreateOnError) throws Exception {
		// The table named by the node's value must already be in the control list. The container
		// is created separately and wraps it through init.
		String strName = ndLayoutElement.getValue();
		VectorTable inner = (VectorTable) data.mmapControlList.get(strName);
		if (inner == null) {
			throw new Exception("Table '" + strName + "' not found in control list, at " + ndLayoutElement.getTrace());
		}

		JTableContainer cmp = (JTableContainer) FormAssistantUtil.createControl(JTableContainer.class, wnd, ndLayoutElement, bCreateOnError);
		cmp.init(inner);
		// ShowStatus defaults to off. The container is given weights of 1 in both directions and
		// fill BOTH, so it takes up extra space in the grid both across and down.
		cmp.setShowStatus(FormAssistantUtil.getIntegerValue(ndLayoutElement, "ShowStatus", 0) != 0);
		addComponentToPane(contentPane, cmp, ndLayoutElement, 0, 0, 1, 1, 1, 1, 0, 0, 2, 2, 2, 2, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		Skin.applySkin(cmp);
		return cmp;
	}

	/**
	 * Layout a scroll pane
	 */
	public static JComponent layoutScrollPane(Component wnd, Container contentPane, FormData data, DictionaryNode ndLayoutElement, boolean bCreateOnError) throws Exception {
		// The component to wrap must already be in the control list; an unknown name throws before
		// the scroll pane is created.
		String strName = ndLayoutElement.getValue();
		JComponent inner = (JComponent) data.mmapControlList.get(strName);
		if (inner == null) {
			throw new Exception("Component '" + strName + "' not found in control list, at " + ndLayoutElement.getTrace());
		}

		JScrollPane cmp = (JScrollPane) FormAssistantUtil.createControl(JScrollPane.class, wnd, ndLayoutElement, bCreateOnError);
		cmp.setViewportView(inner);

		// Always, Never and AsNeeded set the horizontal policy. Any other value leaves the
		// JScrollPane default.
		String strPolicy = ndLayoutElement.getStringIgnoreCase("HScrollBarPolicy");
		if (strPolicy.equalsIgnoreCase("Always")) {
			cmp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		} else if (strPolicy.equalsIgnoreCase("Never")) {
			cmp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		} else if (strPolicy.equalsIgnoreCase("AsNeeded")) {
			cmp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		}
		// The vertical policy follows the same rules under the VScrollBarPolicy key.
		strPolicy = ndLayoutElement.getStringIgnoreCase("VScrollBarPolicy");
		if (strPolicy.equalsIgnoreCase("Always")) {
			cmp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		} else if (strPolicy.equalsIgnoreCase("Never")) {
			cmp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		} else if (strPolicy.equalsIgnoreCase("AsNeeded")) {
			cmp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		}

		// Like the table container, the scroll pane fills both directions with weight 1 by
		// default.
		addComponentToPane(contentPane, cmp, ndLayoutElement, 0, 0, 1, 1, 1, 1, 0, 0, 2, 2, 2, 2, GridBagConstraints.CENTER, GridBagConstraints.BOTH);

		Skin.applySkin(cmp);
		return cmp;
	}

	/**
	 * Update tab pane title when localizing
	 */
	public static void updateTabbedPaneTitle(JTabbedPane tab, Dictionary dic) {
		// Each tab whose component has a name gets a new title from dic, with that name as the
		// key. Tabs whose component has no name keep their current titles.
		int iCount = tab.getTabCount();
		for (int iIndex = 0; iIndex < iCount; iIndex++) {
			Component cmp = tab.getComponentAt(iIndex);
			if (cmp.getName() != null) {
				String strName = cmp.getName();
				tab.setTitleAt(iIndex, dic.getStringIgnoreCase(strName));
			}
		}
	}

	/**
	 * Apply action to a JComponent
	 */
	public static void applyAction(UIConfigurable form, JComponent cmp, DictionaryNode ndControl) {
		// The Action value picks an entry from the form's action map, and the form's default
		// action is used when none matches. setAction replaces the button's command with the
		// action's own, so setActionCommand then restores the key. This lets a shared default
		// action tell which button fired. Components that are not buttons are skipped.
		if (ndControl.getChildIgnoreCase("Action") != null) {
			String strAction = ndControl.getString("Action");
			if (strAction.length() > 0) {
				if (cmp instanceof AbstractButton) {
					Action action = form.getActionMap().get(strAction);
					if (action != null) {
						((AbstractButton) cmp).setAction(action);
					} else {
						((AbstractButton) cmp).setAction(form.getDefaultAction());
					}
					// After setAction, which resets the command from the action
					((AbstractButton) cmp).setActionCommand(strAction);
				}
			}
		}

		// The Shortcut text is parsed with KeyStroke.getKeyStroke(String), for example "control
		// S", and only JMenuItems receive it. Text that does not parse gives null, which leaves
		// the item with no accelerator.
		if (ndControl.getChildIgnoreCase("Shortcut") != null) {
			String strAccel = ndControl.getString("Shortcut");
			if (strAccel.length() > 0) {
				if (cmp instanceof JMenuItem) {
					((JMenuItem) cmp).setAccelerator(KeyStroke.getKeyStroke(strAccel));
				}
			}
		}
	}
}

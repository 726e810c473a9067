/*
 * Turns parameter definitions into property-sheet Property objects, and turns edited properties
 * back into name/value rows. convertDefinitionToProperty reads each definition either as a
 * positional Vector row or as a ThreadParameter and passes its fields to createProperty.
 * createProperty picks an editor type from a numeric type code, and for nested definitions it
 * calls back into convertDefinitionToProperty. getDataFromProperty walks the resulting tree and
 * joins parent names with dots, so nested properties come back as flat rows.
 */
package com.l2fprod.common.util;

import com.l2fprod.common.propertysheet.DefaultProperty;
import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.datatype.ListString;
import com.l2fprod.common.propertysheet.datatype.PasswordString;
import com.l2fprod.common.propertysheet.datatype.TextAreaString;

import java.util.ArrayList;
import java.util.Vector;

import telrofen.thread.ThreadParameter;
import telrofen.util.StringUtil;

public class PropertyUtil {

    /**
     * The returned array can be shorter than the input, because definitions whose type code
     * createProperty rejects are dropped. An element that is neither a Vector nor a
     * ThreadParameter throws ClassCastException.
     */
    public static Property[] convertDefinitionToProperty(Vector vtDefinition) {
        ArrayList<Property> propArray = new ArrayList<Property>();
        for (int i = 0; i < vtDefinition.size(); i++) {
            Object objDefine = vtDefinition.elementAt(i);
            String strName;
            Object objValue;
            String strType;
            String strDescription;
            Object objDefinition;
            //Normalize parameter
            String strCategory = "General";
            // These defaults only matter for Vector rows with fewer than seven or eight elements;
            // the ThreadParameter branch overwrites both.
            boolean mandatory = false;

            if (objDefine instanceof Vector) {
                Vector vtRow = (Vector) objDefine;

                // Vector row layout: 0 name, 1 value, 2 type code as a string, 3 definition, 4
                // description, 5 index, then optional 6 category and 7 mandatory flag. A row needs
                // at least six elements.
                strName = (String) vtRow.elementAt(0);
                objValue = vtRow.elementAt(1);
                strType = (String) vtRow.elementAt(2);
                strDescription = (String) vtRow.elementAt(4);
                objDefinition = vtRow.elementAt(3);
                String strIndex = (String) vtRow.elementAt(5);

                if (vtRow.size() >= 7) {
                    strCategory = (String) vtRow.elementAt(6);
                }                
                if (vtRow.size() >= 8) {
                    // The mandatory flag counts only when it compares equal to the string "1".
                    mandatory = StringUtil.nvl(vtRow.elementAt(7),"0").equals("1");
                }                
            } else {
                ThreadParameter tp = (ThreadParameter) objDefine;
                strName = tp.getName();
                objValue = tp.getDefValue();
                // The type is turned into a string here because createProperty parses it back with
                // Integer.parseInt.
                strType = String.valueOf(tp.getParamType());
                strDescription = tp.getDescription();
                objDefinition = tp.getDefinition();
                int iIndex = tp.getIndex();
                strCategory = tp.getCategory();
                mandatory = tp.isMandatory();
            }

            Property prop = createProperty(strName, objValue, strType,
                                           strDescription, objDefinition,strCategory,mandatory);
            if (prop != null) {
                propArray.add(prop);
            }
        }

        Property[] props = new Property[propArray.size()];
        propArray.toArray(props);
        return props;
    }

    public static Vector getDataFromProperty(Property[] props){
        return getDataFromProperty(null,props);
    }

    /**
     * A property with sub-properties adds no row of its own, only rows for its leaves, each named
     * by the dotted path of its ancestors. For example, parent "db" with child "host" yields the
     * two-element row ["db.host", value].
     */
    private static Vector getDataFromProperty(String prefix,Property[] props){
        Vector vtReturn = new Vector();
        for (Property prop : props) {
            Property[] propChilds = prop.getSubProperties();
            if (propChilds != null && propChilds.length>0){
                String nextPrefix;
                // A null prefix marks the top level, so top-level names get no leading dot.
                if (prefix == null){
                    nextPrefix = prop.getName()+".";
                }else{
                    nextPrefix = prefix+prop.getName()+".";
                }
                vtReturn.addAll(getDataFromProperty(nextPrefix,propChilds));
            } else {
                Vector vtRow = new Vector();
                if (prefix == null){
                    vtRow.add(prop.getName());
                }else{
                    vtRow.add(prefix+prop.getName());
                }
                vtRow.add(prop.getValue());
                vtReturn.add(vtRow);
            }
        }
        return vtReturn;
    }

    public static Property createProperty(String strName, Object objValue,
                                           String strType, String strDescription,
                                           Object objDefinition,
                                           String strCategory,
                                           boolean mandatory) {
        // A non-numeric type string throws NumberFormatException before any property is built.
        int iType = Integer.parseInt(strType);

        DefaultProperty prop = new DefaultProperty();
        prop.setName(strName);
        prop.setValue(objValue);
        prop.setDisplayName(strName);
        prop.setShortDescription(strDescription);
        // Every property returned carries the raw definition and the type string as user data,
        // whatever its code.
        prop.setUserdata("DEFINITION", objDefinition);
        prop.setUserdata("TYPE", strType);
        prop.setCategory(strCategory);
        prop.setMandatory(mandatory);

        // Map the numeric parameter type to an editor type
        if (iType == 1) {
            // Codes 1, 2 and 7 all edit as plain strings and differ only in the user-data key that
            // holds the definition: MASK, LENGTH or FILTER.
            prop.setType(String.class);
            prop.setUserdata("MASK",objDefinition);
        } else if (iType == 2) {
            prop.setType(String.class);
            prop.setUserdata("LENGTH",objDefinition);
        } else if (iType == 7) {
            prop.setType(String.class);
            prop.setUserdata("FILTER",objDefinition);
        }else if (iType == 8) {
            prop.setType(TextAreaString.class);
            prop.setUserdata("LENGTH",objDefinition);
        } else if (iType == 3) {
            prop.setType(PasswordString.class);
            prop.setUserdata("LENGTH",objDefinition);
        } else if (iType == 4) {
            prop.setUserdata("LIST", objDefinition);
            prop.setType(ListString.class);
        } else if (iType == 5) {
            prop.setType(Boolean.class);
        } else if (iType == 0) {
            // Code 0 shows a read-only string.
            prop.setType(String.class);
            prop.setEditable(false);
        }  else if (iType == 6) {
            prop.setType(Vector.class);
        }  else if (iType == 9) {
            // Code 9 treats the definition as a nested list of definitions, converted recursively
            // into sub-properties, and the parent becomes read-only. A definition that is not a
            // Vector leaves an editable string with no children.
            prop.setType(String.class);
            if (objDefinition instanceof Vector){
                Property[] propChilds = convertDefinitionToProperty((Vector)objDefinition);
                prop.clearSubProperties();
                prop.addSubProperties(propChilds);
                prop.setEditable(false);
            }
        } else {
            // Unrecognized codes return null, which convertDefinitionToProperty filters out.
            return null;
        }

        return prop;
    }
}

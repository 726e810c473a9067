// Stands in for l2fprod's property sheet DefaultProperty, with only the members PropertyUtil uses.
package com.l2fprod.common.propertysheet;

import java.util.HashMap;
import java.util.Vector;

public class DefaultProperty implements Property {
    private String mstrName;
    private Object mobjValue;
    private String mstrDisplayName;
    private String mstrShortDescription;
    private String mstrCategory;
    private Class mclsType;
    private boolean mbEditable = true;
    private boolean mbMandatory = false;
    private HashMap mmapUserdata = new HashMap();
    private Vector mvtSubProperty = new Vector();

    public String getName() {
        return mstrName;
    }

    public void setName(String strName) {
        mstrName = strName;
    }

    public Object getValue() {
        return mobjValue;
    }

    /**
     * Unlike l2fprod's DefaultProperty, this setValue notifies no PropertyChangeListener of the
     * change.
     */
    public void setValue(Object objValue) {
        mobjValue = objValue;
    }

    public void setDisplayName(String strDisplayName) {
        mstrDisplayName = strDisplayName;
    }

    public void setShortDescription(String strShortDescription) {
        mstrShortDescription = strShortDescription;
    }

    public void setCategory(String strCategory) {
        mstrCategory = strCategory;
    }

    public Class getType() {
        return mclsType;
    }

    public void setType(Class clsType) {
        mclsType = clsType;
    }

    public boolean isEditable() {
        return mbEditable;
    }

    public void setEditable(boolean bEditable) {
        mbEditable = bEditable;
    }

    public boolean isMandatory() {
        return mbMandatory;
    }

    public void setMandatory(boolean bMandatory) {
        mbMandatory = bMandatory;
    }

    public void setUserdata(String strKey, Object objValue) {
        mmapUserdata.put(strKey, objValue);
    }

    public Property[] getSubProperties() {
        Property[] props = new Property[mvtSubProperty.size()];
        mvtSubProperty.toArray(props);
        return props;
    }

    public void clearSubProperties() {
        mvtSubProperty.clear();
    }

    public void addSubProperties(Property[] props) {
        for (Property prop : props)
            mvtSubProperty.add(prop);
    }
}

// Stands in for l2fprod's property sheet Property, with only the members PropertyUtil uses.
package com.l2fprod.common.propertysheet;

public interface Property {
    public String getName();

    public Object getValue();

    public Property[] getSubProperties();
}

// Stands in for l2fprod's ListString datatype, the property type of a value chosen from a list.
package com.l2fprod.common.propertysheet.datatype;

public class ListString {
}

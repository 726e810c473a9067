// Stands in for l2fprod's TextAreaString datatype, the property type of a multi-line text.
package com.l2fprod.common.propertysheet.datatype;

public class TextAreaString {
}

// Stands in for l2fprod's PasswordString datatype, the property type of a password.
package com.l2fprod.common.propertysheet.datatype;

public class PasswordString {
}

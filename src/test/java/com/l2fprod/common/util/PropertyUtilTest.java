/*
 * Checks that PropertyUtil turns a Vector of parameter definitions into property-sheet properties
 * and flattens their values back into name and value rows. A definition can be a plain row or a
 * ThreadParameter. A definition whose value is itself a definition list becomes a group of
 * sub-properties. When the group is flattened, its children's names are prefixed with the group
 * name and a dot.
 */
package com.l2fprod.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

import com.l2fprod.common.propertysheet.DefaultProperty;
import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.datatype.ListString;
import com.l2fprod.common.propertysheet.datatype.PasswordString;

import telrofen.thread.ThreadParameter;

public class PropertyUtilTest {

    /**
     * Builds one definition row from the given cells, in the order given.
     */
    private static Vector row(Object... arrValue) {
        return new Vector(Arrays.asList(arrValue));
    }

    @Test
    public void convertsDefinitionsAndFlattensThemBack() {
        Vector vtDatabase = new Vector();
        vtDatabase.add(row("host", "localhost", "2", "30", "Host", "0"));
        vtDatabase.add(new ThreadParameter("port", "1521", 2, "Port", "5", 1, "Database", false));

        Vector vtDefinition = new Vector();
        vtDefinition.add(row("user", "sa", "2", "20", "User name", "0"));
        vtDefinition.add(row("password", "x", "3", "20", "Password", "1", "Login", "1"));
        vtDefinition.add(new ThreadParameter("mode", "fast", 4, "Mode", "fast,slow", 2, "Run", true));
        // This row's type 12 is not turned into a property, so five definitions give four
        // properties.
        vtDefinition.add(row("junk", "", "12", null, "Unknown type", "3"));
        vtDefinition.add(row("db", "", "9", vtDatabase, "Database", "4"));

        Property[] props = PropertyUtil.convertDefinitionToProperty(vtDefinition);

        assertEquals(4, props.length);
        DefaultProperty propPassword = (DefaultProperty) props[1];
        // The password row becomes a PasswordString property and the mode parameter a ListString
        // one; both are mandatory, while the user row is not.
        assertEquals(PasswordString.class, propPassword.getType());
        assertTrue(propPassword.isMandatory());
        assertFalse(((DefaultProperty) props[0]).isMandatory());
        DefaultProperty propMode = (DefaultProperty) props[2];
        assertEquals(ListString.class, propMode.getType());
        assertTrue(propMode.isMandatory());
        // The nested db definition becomes a group that cannot be edited. It holds two
        // sub-properties, one built from a row and one from a ThreadParameter.
        assertFalse(((DefaultProperty) props[3]).isEditable());
        assertEquals(2, props[3].getSubProperties().length);

        Vector vtExpected = new Vector();
        vtExpected.add(row("user", "sa"));
        vtExpected.add(row("password", "x"));
        vtExpected.add(row("mode", "fast"));
        vtExpected.add(row("db.host", "localhost"));
        vtExpected.add(row("db.port", "1521"));
        // Flattening keeps only the name and value, in definition order. It replaces the group by
        // its children, named "db.host" and "db.port".
        assertEquals(vtExpected, PropertyUtil.getDataFromProperty(props));
    }
}

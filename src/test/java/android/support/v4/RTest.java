/*
 * Checks the generated R class by reflection. One test requires each nested id type except
 * styleable to use package byte 0x7f, a type byte shared by all its fields and used by no other
 * type, and no repeated id. The other matches each styleable index to its array by name prefix and
 * checks the attribute it selects. It then reloads R in an isolated loader to see when styleable
 * arrays read attr values.
 */
package android.support.v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.junit.Test;

public class RTest {

    @Test
    public void eachTypeHoldsDistinctIdsUnderItsOwnTypeByte() throws Exception {
        Set<Integer> typeBytes = new HashSet<>();
        for (Class<?> type : R.class.getDeclaredClasses()) {
            // Styleable holds int arrays and array indexes rather than resource ids, so the byte
            // checks would not fit it.
            if (type == R.styleable.class) {
                continue;
            }
            Set<Integer> ids = new HashSet<>();
            int typeByte = -1;
            for (Field field : type.getDeclaredFields()) {
                String name = type.getSimpleName() + "." + field.getName();
                int id = field.getInt(null);
                assertEquals(name, 0x7f, id >>> 24);
                // The first field fixes the type byte, and every later field must match it; for
                // example, 0x7f0b0003 gives 0x0b.
                if (typeByte < 0) {
                    typeByte = (id >>> 16) & 0xff;
                }
                assertEquals(name, typeByte, (id >>> 16) & 0xff);
                assertTrue(name + " shares its id", ids.add(id));
            }
            assertTrue(type.getSimpleName() + " shares its type byte", typeBytes.add(typeByte));
        }
        // Twelve types must have been seen, each with a distinct type byte.
        assertEquals(12, typeBytes.size());
    }

    @Test
    public void eachStyleableIndexPicksItsAttribute() throws Exception {
        Map<String, int[]> arrays = new HashMap<>();
        for (Field field : R.styleable.class.getDeclaredFields()) {
            if (field.getType() == int[].class) {
                arrays.put(field.getName(), (int[]) field.get(null));
            }
        }
        int indexes = 0;
        for (Field field : R.styleable.class.getDeclaredFields()) {
            if (field.getType() != int.class) {
                continue;
            }
            String name = field.getName();
            String array = null;
            for (String candidate : arrays.keySet()) {
                // Keeps the longest matching array name, since one array name can itself begin
                // with another followed by an underscore.
                if (name.startsWith(candidate + "_") && (array == null || candidate.length() > array.length())) {
                    array = candidate;
                }
            }
            assertNotNull(name + " has no array", array);
            int[] attrs = arrays.get(array);
            int index = field.getInt(null);
            assertTrue(name + " lies outside " + array, index >= 0 && index < attrs.length);
            String attr = name.substring(array.length() + 1);
            // Framework attributes are checked only for package byte 0x01 instead of against
            // R.attr.
            if (attr.startsWith("android_")) {
                assertEquals(name, 0x01, attrs[index] >>> 24);
            } else {
                assertEquals(name, R.attr.class.getField(attr).getInt(null), attrs[index]);
            }
            indexes++;
        }
        assertEquals(246, indexes);

        URL classes = R.class.getProtectionDomain().getCodeSource().getLocation();
        // A null parent makes this loader define its own R classes, uninitialized and separate
        // from those this test already used.
        try (URLClassLoader fresh = new URLClassLoader(new URL[] {classes}, null)) {
            // Initializing attr and changing height before styleable loads checks that the
            // ActionMode array takes attr values when styleable initializes.
            Class.forName("android.support.v4.R$attr", true, fresh).getField("height").setInt(null, 0x7f0100ff);
            Class<?> styleable = Class.forName("android.support.v4.R$styleable", true, fresh);
            int[] actionMode = (int[]) styleable.getField("ActionMode").get(null);
            assertEquals(0x7f0100ff, actionMode[styleable.getField("ActionMode_height").getInt(null)]);
        }
    }
}

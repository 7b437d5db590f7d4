/*
 * Checks by reflection that the hand-kept int constants in ViewIds, LayoutIds, Resources,
 * DrawableIds and ColorResources equal the generated R fields of the same names. A renamed or
 * renumbered resource therefore fails here instead of in a screen.
 */
package rpl.skillsafe.coreui;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;

/** Every numeric id the code holds is the id aapt gives the resource of that name. */
public class ResourcePinsTest {

    static void assertPinned(Class<?> constants, Class<?> r) throws Exception {
        for (Field f : constants.getDeclaredFields()) {
            // Only static int fields are compared. A constant with no R field of that name makes
            // getField throw, which fails the test.
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == int.class) {
                assertEquals(constants.getSimpleName() + "." + f.getName(),
                        r.getField(f.getName()).getInt(null), f.getInt(null));
            }
        }
    }

    @Test
    public void numericIdsInTheCodeMatchTheResourceTable() throws Exception {
        assertPinned(ViewIds.class, rpl.skillsafe.R.id.class);
        assertPinned(LayoutIds.class, rpl.skillsafe.R.layout.class);
        assertPinned(Resources.class, rpl.skillsafe.R.string.class);
        assertPinned(rpl.skillsafe.card.DrawableIds.class, rpl.skillsafe.R.drawable.class);
        assertPinned(rpl.skillsafe.fragments.ColorResources.class, rpl.skillsafe.R.color.class);
    }
}

package app.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NumberUtilsTest {

    @Test
    public void numericAndIntegerChecks() {
        assertTrue(NumberUtils.isNumeric("12.5"));
        assertFalse(NumberUtils.isNumeric("12a"));
        assertFalse(NumberUtils.isNumeric(null));
        assertTrue(NumberUtils.isInteger("42"));
        assertFalse(NumberUtils.isInteger("4.2"));
    }

    @Test
    public void phoneZipAndPathCleanUps() {
        assertEquals("5551234567", NumberUtils.normalizeNumber("(555) 123-4567"));
        assertEquals("555-123-4567", NumberUtils.formatNumber("1 555 123 4567"));
        assertEquals("12345", NumberUtils.normalize(" 12345-6789"));
        assertEquals("42", NumberUtils.getIdFromPath("/document/image:42"));
        assertTrue(NumberUtils.isValid("vos_47"));
        assertFalse(NumberUtils.isValid("vos 47"));
    }
}

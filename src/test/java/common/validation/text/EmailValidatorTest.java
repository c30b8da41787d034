package common.validation.text;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmailValidatorTest {
    @Test
    public void acceptsWellFormedAddressesOnly() {
        EmailValidator validator = new EmailValidator();
        assertTrue(validator.isValid("jane.doe@example.com"));
        assertFalse(validator.isValid(null));
        assertFalse(validator.isValid(""));
        assertFalse(validator.isValid("jane.doe@"));
        assertFalse(validator.isValid("jane doe@example.com"));
    }
}

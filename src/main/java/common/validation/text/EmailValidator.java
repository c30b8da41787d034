package common.validation.text;

import android.util.Patterns;

/**
 * Checks that a text is a well-formed email address.
 */
public class EmailValidator {

    /**
     * A null text is not valid; anything else must match the platform's email address pattern as a
     * whole.
     */
    public boolean isValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}

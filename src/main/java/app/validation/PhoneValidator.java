package app.validation;

/**
 * Checks answer text for a ten-digit phone number (ddd-ddd-dddd, or the ten digits alone).
 */
public class PhoneValidator {

    public boolean isPhoneNumber(String text) {
        return text != null && text.trim().matches("\\d{3}-\\d{3}-\\d{4}|\\d{10}");
    }
}

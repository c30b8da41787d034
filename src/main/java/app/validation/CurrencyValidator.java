package app.validation;

/**
 * Checks answer text for an amount of money: digits with at most two decimals.
 */
public class CurrencyValidator {

    public boolean isCurrency(String text) {
        return text != null && text.trim().matches("\\d+(\\.\\d{1,2})?");
    }
}

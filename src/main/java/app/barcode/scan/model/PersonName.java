/*
 * Copies a vision-library person name into seven strings for logging, replacing a null source or
 * any null part with an empty string. ContactInfo builds one for every contact, even a null one.
 */
package app.barcode.scan.model;

import com.google.android.gms.vision.barcode.Barcode;

public class PersonName {
    //***************************** variables
    private String formattedName;
    private String pronunciation;
    private String prefix;
    private String first;
    private String middle;
    private String last;
    private String suffix;

    //***************************** setup and instantiation

    public PersonName(Barcode.PersonName personName) {
        this.formattedName = (personName != null && personName.formattedName != null ? personName.formattedName : "");
        this.pronunciation = (personName != null && personName.pronunciation != null ? personName.pronunciation : "");
        this.prefix = (personName != null && personName.prefix != null ? personName.prefix : "");
        this.first = (personName != null && personName.first != null ? personName.first : "");
        this.middle = (personName != null && personName.middle != null ? personName.middle : "");
        this.last = (personName != null && personName.last != null ? personName.last : "");
        this.suffix = (personName != null && personName.suffix != null ? personName.suffix : "");
    }

    //***************************** overrides
    @Override
    public String toString() {
        // The output order differs from the field order: first, last and middle come before
        // prefix, pronunciation and suffix, and every label carries a str prefix.
        return PersonName.class.getName() + "[strFormattedName=" + formattedName + ",strFirst=" + first + ",strLast=" + last + ",strMiddle=" + middle + ",strPrefix=" + prefix + ",strPronunciation=" + pronunciation + ",strSuffix=" + suffix + "]";
    }
}

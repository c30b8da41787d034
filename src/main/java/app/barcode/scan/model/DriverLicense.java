/*
 * Copies a vision-library driver's licence record into thirteen string fields and prints them all
 * on one toString line for logging. No value is parsed or validated; dates stay as the library
 * gives them.
 */
package app.barcode.scan.model;

import com.google.android.gms.vision.barcode.Barcode;

public class DriverLicense {
    //***************************** variables
    private String addressCity;
    private String addressStreet;
    private String addressState;
    private String addressZip;
    private String birthDate;
    private String documentType;
    private String firstName;
    private String gender;
    private String issueDate;
    private String issuingCountry;
    private String lastName;
    private String licenseNumber;
    private String middleName;

    //***************************** setup and instantiation

    public DriverLicense(Barcode.DriverLicense driverLicense) {
        this.addressCity = (driverLicense != null ? driverLicense.addressCity : "");
        this.addressStreet = (driverLicense != null ? driverLicense.addressStreet : "");
        this.addressState = (driverLicense != null ? driverLicense.addressState : "");
        this.addressZip = (driverLicense != null ? driverLicense.addressZip : "");
        this.birthDate = (driverLicense != null ? driverLicense.birthDate : "");
        this.documentType = (driverLicense != null ? driverLicense.documentType : "");
        this.firstName = (driverLicense != null ? driverLicense.firstName : "");
        this.gender = (driverLicense != null ? driverLicense.gender : "");
        this.issueDate = (driverLicense != null ? driverLicense.issueDate : "");
        this.issuingCountry = (driverLicense != null ? driverLicense.issuingCountry : "");
        this.lastName = (driverLicense != null ? driverLicense.lastName : "");
        this.licenseNumber = (driverLicense != null ? driverLicense.licenseNumber : "");
        this.middleName = (driverLicense != null ? driverLicense.middleName : "");
    }

    //***************************** overrides
    @Override
    public String toString() {
        // Labels come out in alphabetical order, so state is printed before street even though
        // street is declared first; every label adds a str prefix.
        return DriverLicense.class.getName() + "[strAddressCity=" + addressCity + ",strAddressState=" + addressState + ",strAddressStreet=" + addressStreet + ",strAddressZip=" + addressZip + ",strBirthDate=" + birthDate + ",strDocumentType=" + documentType + ",strFirstName=" + firstName + ",strGender=" + gender + ",strIssueDate=" + issueDate + ",strIssuingCountry=" + issuingCountry + ",strLastName=" + lastName + ",strLicenseNumber=" + licenseNumber + ",strMiddleName=" + middleName + "]";
    }
}

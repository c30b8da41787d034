/*
 * Holds an input string and a description together with the view id they belong to and an input
 * type. The shorter constructors chain into the full one, defaulting the description to empty and
 * the input type to -1. toString lists all four fields for logging.
 */
package app.form.item;

public class InputSpec {

    private String strInput;
    private String strInputDescription;
    private int viewId;
    private int inputType;
    
    public InputSpec(String strInput, int viewId) {
        this(strInput, viewId, -1);
    }
    
    public InputSpec(String strInput, int viewId, int inputType) {
        this(strInput, "", viewId, inputType);
    }

    /**
     * No argument is checked, so null strings are stored as given.
     */
    public InputSpec(String strInput, String strInputDescription, int viewId, int inputType) {
        this.strInput = strInput;
        this.strInputDescription = strInputDescription;
        this.viewId = viewId;
        this.inputType = inputType;
    }

    public String getInput() {
        return strInput;
    }

    public String getInputDescription() {
        return strInputDescription;
    }
    
    public int getInputType() {
        return inputType;
    }
    
    public int getViewId() {
        return viewId;
    }

    @Override
    public String toString() {
        return InputSpec.class.getName() + "[strInput=" + strInput + ",strInputDescription=" + strInputDescription + ",viewId="
                + viewId + ",inputType=" + inputType +"]";
    }
}

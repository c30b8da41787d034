package app.message;

/**
 * Data object to represent the quantity of the number of messages
 * that a User has newly received.
 *
 */
public class NewMessageCount {

    /**
     * 0 until set. The setter does no range check, so a negative value is stored as given.
     */
    private int count = 0;


    /**
     * Constructor
     */
    public NewMessageCount() {
        super();
    }


    /**
     * Gets number of new messages that a User
     * has newly received.
     *
     * @return 	int value
     */
    public int getCount() {
        return count;
    }


    /**
     * Sets the number of new messages that a User
     * has newly received.
     *
     * @param   newMessagesCount    int value
     */
    public void setCount(int newMessagesCount) {
        this.count = newMessagesCount;
    }



    /**
     * Display contents of object.
     *
     * @return	class name, field names and current values in one String.
     */
    public String toString() {
        // Shows only the count, under the name newMessagesCount.
        return NewMessageCount.class.getName() + "["
                + "newMessagesCount=" + this.count
                + "]";
    }


}

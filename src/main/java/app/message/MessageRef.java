package app.message;

/**
 * Simple object to store position index and key references to a Message object.
 *
 */
public class MessageRef {

    /**
     * position starts at -1 until setPosition is called. key and message start null until they are
     * set.
     */
    private String key = null;
    private int position = -1;
    private Message message = null;


    /**
     * Constructor
     */
    public MessageRef() {
        super();
    }


    /**
     * Gets the unique identifier of the message.
     *
     * @return 	String object
     */
    public String getKey() {
        return key;
    }


    /**
     * Gets the message object.
     *
     * @return 	Message object
     */
    public Message getMessage() {
        return message;
    }


    /**
     * Sets the index position within the list that the message is stored.
     *
     * @param position  int value index
     */
    public void setPosition(int position) {
        this.position = position;
    }


    /**
     * Sets the unique identifier of the message.
     *
     * @param key  String object
     */
    public void setKey(String key) {
        this.key = key;
    }


    /**
     * Sets the message object.
     *
     * @param message   Message object
     */
    public void setMessage(Message message) {
        // Stores the given reference. Later changes to that Message show through this ref.
        this.message = message;
    }


}

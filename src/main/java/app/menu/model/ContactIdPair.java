package app.menu.model;

import java.io.Serializable;

/**
 * Pairs the id of one contact data row (an e-mail row, for example) with the id of the contact
 * it belongs to.
 */
public class ContactIdPair implements Serializable {

	private final long id;
	private final long contactId;

	public ContactIdPair(long id, long contactId) {
		this.id = id;
		this.contactId = contactId;
	}

	public long getId() {
		return id;
	}

	public long getContactId() {
		return contactId;
	}

	@Override
	public String toString() {
		return ContactIdPair.class.getName() + "[id=" + id + ", contactId=" + contactId + "]";
	}
}

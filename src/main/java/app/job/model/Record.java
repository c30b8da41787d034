/*
 * Serializable base record carrying an int level and an arbitrary payload object, both set at
 * construction and replaceable through the setters.
 */
package app.job.model;

import java.io.Serializable;

public class Record implements Serializable {

	protected int level;
	protected Object payload;

	public Record(int level, Object payload) {
		this.level = level;
		this.payload = payload;
	}

	public int getLevel() {
		return level;
	}

	public Object getPayload() {
		return payload;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setPayload(Object payload) {
		this.payload = payload;
	}

}

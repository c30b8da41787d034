package app.menu.item;

import app.job.model.Office;

/**
 * Extension to {@link MenuItem2} that holds Service Center details.
 */
public class ServiceCenterMenuItem extends MenuItem2 {

	private Office serviceCenter;

	/**
	 * Create a service center menu item associated with a type
	 * @param type of the menu item
	 */
	public ServiceCenterMenuItem(int type) {
		super();
		// Overwrites the type 0 set by the no-arg super constructor. Name and description stay
		// empty.
		this.type = type;
		// Null until setServiceCenter is called.
		serviceCenter = null;
	}
	
	/**
	 * Get the service center associated with this menu item
	 * @return  the service center
	 */
	public Office getServiceCenter() {
		return serviceCenter;
	}
	
	/**
	 * Set the specified service center to be associated with this menu item
	 * @param center  the service center to set
	 */
	public void setServiceCenter(Office center) {
		serviceCenter = center;
	}
}

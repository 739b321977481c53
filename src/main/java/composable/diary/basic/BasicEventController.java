/*
 * Controller of the basic diary module. Each command builds an Event from a raw date, description
 * and tag string and hands it to the EventModel. An invalid argument is reported through the
 * parent's warning dialog, and every command ends by refreshing the table, whether it succeeded or
 * not.
 */
package composable.diary.basic;

import composable.diary.basic.view.swing.BasicEventPanel;

import org.joda.time.DateTime;

/**
 * Controller of a diary
 * 
 *
 */
public class BasicEventController extends EventController<IEvent> implements IBasicEventController {

	/**
	 * Constructor
	 * @param parent Parent controller
	 */
	public BasicEventController(final IDiaryController parent) {
		super(parent);
		this.setModel(new EventModel<>());
		this.setView(new BasicEventPanel(this));
	}

	@Override
	public void commandAddEvent(DateTime date, String description, String tags) {
		try {
			// The new event has the default id, so the model numbers it from its counter before
			// storing it.
			this.getModel().addEvent(new Event(date, description, tags));
		} catch (IllegalArgumentException e) {
			super.showWarning("Error adding an event!", e.getMessage());
			// Asks the panel to reopen its editor after a rejected event.
			this.getView().showEditTransaction();
		}
		super.reloadGUI();
	}

	@Override
	public void commandEditEvent(int oldId, DateTime date, String description, String tags) {
		try {
			// The event keeps the old id, so addEvent first removes the stored event that is equal
			// by that id, then inserts this one in its place.
			this.getModel().addEvent(new Event(oldId, date, description, tags));
		} catch (IllegalArgumentException e) {
			super.showWarning("Error editing an event!", e.getMessage());
		}
		super.reloadGUI();
	}
	
	/**
	* Remove an Event
	* If it's already in.
	* @param date
	* @param description
	* @param tags
	*/
	@Override
	public void commandRemoveEvent(final DateTime date, final String description, final String tags) {
		try {
			// A fresh event has the default id, so removal matches on calendar day, description
			// and tags only, and the time of day is ignored.
			this.getModel().removeEvent(new Event(date, description, tags));
		} catch (IllegalArgumentException e) {
			super.showWarning("Wrong argument!", e.getMessage());
		}
		super.reloadGUI();
	}
	
	/**
	* Remove event with Id = {@code id};
	* @param id
	*/
	@Override
	public void commandRemoveEvent(final int id) {
		try {
			this.getModel().removeEvent(id);
		} catch (IllegalArgumentException e) {
			super.showWarning("Wrong argument!", e.getMessage());
		}
		super.reloadGUI();
	}
}

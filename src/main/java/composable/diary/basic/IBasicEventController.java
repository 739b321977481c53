package composable.diary.basic;

import org.joda.time.DateTime;

/**
 * Interface of controller 
 * for the basic module
 * 
 *
 */
public interface IBasicEventController extends IEventController<IEvent> {
	
	/**
	* Replace an Event
	* If it's already in.
	* @param date
	* @param description
	* @param tags
	*/
	void commandAddEvent(final DateTime date, final String description, final String tags);
	/**
	 * Replace an existing event with the same id. 
	 * @param oldId
	 * @param date
	 * @param description
	 * @param tags
	 */
	void commandEditEvent(final int oldId, final DateTime date, final String description, final String tags);
	/**
	* Remove an Event
	* If it's already in.
	* @param date
	* @param description
	* @param tags
	*/
	void commandRemoveEvent(final DateTime date, final String description, final String tags);
	/**
	* Remove event with Id = {@code id}.
	* @param id, id of the event
	*/
	void commandRemoveEvent(final int id);
}

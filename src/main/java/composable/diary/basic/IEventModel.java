package composable.diary.basic;

import java.util.Comparator;
import java.util.Optional;
import java.util.Set;

/**
 * This interface represents the model
 * holding the events of a module.
 *
 */
public interface IEventModel<E extends IEvent> {
	
	/**
	 * Add a new event to the diary.
	 * @param event
	 * @return 
	 */
	boolean addEvent(final E event);
	
	/**
	 * Remove an event in the diary.
	 * @param event
	 */
	void removeEvent(final E event);
	
	/**
	 * Remove event with specific {@code id}.
	 * @param id
	 */
	void removeEvent(final int id);
	
	/**
	 * Remove all element of the diary.
	 */
	void removeAll();
	
	/**
	 * Export the diary to a path.
	 * @param path
	 */
	void exportFile(final String path);
	
	/**
	 * Load the diary file located by this path.
	 * @param path
	 */
	void importFile(final String path);
	
	/**
	 * Return the set of all events in the diary.
	 * @return
	 */
	Set<E> events();
	
	/**
	 * Return the set of all events in the diary
	 * ordered by a {@code comparator}.
	 * @param comparator
	 * @return
	 */
	Set<E> events(final Comparator<E> comparator);
	
	/**
	 * Return the event of this diary with this id.
	 * @param id
	 * @return
	 */
	Optional<E> get(final int id);
}

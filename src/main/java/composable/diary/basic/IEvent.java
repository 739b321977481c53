package composable.diary.basic;

import java.io.Serializable;
import java.util.Set;

import org.joda.time.DateTime;

/**
 * This interface represents a base event in the
 * diary.
 * This event uses Joda-Time to handle
 * the date.
 *
 */
public interface IEvent extends Serializable, Comparable<IEvent> {
	
	/**
	 * The id of the event.
	 * @return
	 */
	int getId();
	
	/**
	 * Set the id of the event.
	 * @param id
	 * @return If is true id is set.
	 */
	boolean setId(final int id);
	
	/**
	 * Return the date of the event.
	 * @return
	 */
	DateTime getDate();
	
	/**
	 * Return the date of the event formatted
	 * with the given pattern.
	 * @param nameFormat
	 * @return The date with the format required
	 */
	String getDateString(String nameFormat);
	
	/**
	 * Return a description of the event.
	 * @return
	 */
	String getDescription();
	
	/**
	 * Return all tags in the event. 
	 * Tags are insensitive-case.
	 * @return
	 */
	Set<String> getTags();
	
	/**
	 * Return a String specialized of the tags with a separator.
	 * @param separator Used to delimiter the tags.
	 * @return
	 */
	String getTagsString(String separator);
	
	/**
	 * 
	 * @param tag
	 * @return If {@code tag} is in the tags list or not
	 */
	boolean hasTag(String tag);
	
	/**
	 * This method is used to return if the event 
	 * have a default Id or not. 
	 * @return
	 */
	boolean hasDefaultId();
}

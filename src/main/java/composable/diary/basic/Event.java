/*
 * An immutable diary entry, apart from its id. It holds a date that is not in the future, a
 * non-empty description and a set of normalised tags parsed from one comma-separated string. An
 * event keeps the default id until a model assigns one. Equality matches on a shared non-default
 * id, otherwise on calendar day, description and tags, while ordering uses the full date-time and
 * then the description.
 */
package composable.diary.basic;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * This class represents a base event in the
 * diary.
 * This event uses Joda-Time to handle
 * the date.
 *
 */
public class Event implements IEvent {

	private static final long serialVersionUID = 8433563162154477808L;
	/**
	 * Marks an event no model has numbered yet; setId rejects negative ids, so an event can never
	 * be set back to it.
	 */
	public static final int DEFAULT_ID = -1;
	private int id;
	private final DateTime date;
	private final String description;
	private final Set<String> tags;
	
	/**
	 * Constructor.
	 * @param id The id of the event, to identify it.
	 * @param date
	 * @param description
	 */
	public Event(final int id, final DateTime date, final String description, final String tags) {
		if(tags == null) throw new IllegalArgumentException("Tag null");
		if(description == null) throw new IllegalArgumentException("Description null");
		if(date == null) throw new IllegalArgumentException("Date null");
		// The date must be now or in the past, checked against the clock at the moment the event
		// is built.
		if(date.isAfterNow()) throw new IllegalArgumentException("Date after now");
		if(description.isEmpty()) throw new IllegalArgumentException("Description empty");
		if(tags.isEmpty()) throw new IllegalArgumentException("Tags empty");
		this.id = id;
		this.date = date;
		this.description = description;
		// Tags are lower-cased, trimmed, runs of spaces collapsed to one, then split on commas
		// with any spaces around them: " Test,  speriamO , bENE" gives {test, speriamo, bene}.
		this.tags = new HashSet<>(Arrays.asList(tags.toLowerCase(Locale.getDefault()).trim()
					.replaceAll("  *", " ")
					.split("\\s*,\\s*")));
	}
	
	/**
	 * Contructor.
	 * The id is default {@code DEFAULT_ID}
	 * @param date
	 * @param description
	 */
	public Event(final DateTime date, final String description, final String tags) {
		this(DEFAULT_ID, date, description, tags);
	}
	
	@Override
	public int getId() {
		return this.id;
	}

	@Override
	public boolean setId(final int id) {
		// Zero and above are accepted; a negative value, DEFAULT_ID included, leaves the id
		// unchanged and returns false.
		if(id < 0){
			return false;
		}
		this.id = id;
		return true;
	}
	
	@Override
	public DateTime getDate() {
		return this.date;
	}

	@Override
	public String getDateString(final String pattern) {
		return DateTimeFormat.forPattern(pattern).print(this.getDate());
	}
	
	@Override
	public String getDescription() {
		return this.description;
	}

	@Override
	public Set<String> getTags() {
		// Returns a sorted copy, so callers see the tags in alphabetical order and cannot change
		// this event's set.
		return new TreeSet<>(this.tags);
	}

	@Override
	public String getTagsString(String separator) {
		return this.getTags().stream().collect(Collectors.joining(separator));
	}

	@Override
	public boolean hasTag(final String tag) {
		if(tag == null) return false;
		// Null simply counts as absent, but an empty tag is an error; the lookup is
		// case-sensitive, so pass lower case to match the stored tags.
		if(tag.isEmpty()) throw new IllegalArgumentException("Tags empty");
		return this.tags.contains(tag);	
	}

	@Override
	public boolean hasDefaultId() {
		if(this.getId() == DEFAULT_ID) return true;
		return false;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The day alone, as equals compares it, so events of one day at different times match.
		result = prime * result + ((date == null) ? 0 : this.getDateString("dd/MM/yyyy").hashCode());
		result = prime * result + ((description == null) ? 0 : description.hashCode());
		result = prime * result + ((tags == null) ? 0 : tags.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final Event other = (Event) obj;
		// Two numbered events with the same id are equal whatever their other fields, which is how
		// an edit replaces the stored event with that id.
		if(this.getId() != DEFAULT_ID && other.getId() != DEFAULT_ID && this.getId() == other.getId()) {
			return true;
		}
		// Dates are compared as dd/MM/yyyy strings, so 10 Jan at 00:00 and 10 Jan at 00:08 count
		// as the same day.
		if (this.getDate() == null) {
			if (other.getDate() != null) {
				return false;
			}
		} else if (!this.getDateString("dd/MM/yyyy").equals(other.getDateString("dd/MM/yyyy"))) {
			return false;
		}
		if (this.getDescription() == null) {
			if (other.getDescription() != null) {
				return false;
			}
		} else if (!this.getDescription().equals(other.getDescription())) {
			return false;
		}
		if (this.getTags() == null) {
			if (other.getTags() != null) {
				return false;
			}
		} else if (!this.getTags().equals(other.getTags())) {
			return false;
		}
		return true;
	}

	@Override
	public int compareTo(final IEvent o) {
		if(o == null) return 1;
		// Unlike equals, this compares the full instant, then the description, and ignores id and
		// tags, so two events equal on the same day can still sort apart.
		int out = this.getDate().compareTo(o.getDate());
		if(out == 0){
			out = this.getDescription().compareTo(o.getDescription());
		}
		return out;
	}

	@Override
	public String toString() {
		// Unnumbered events show blanks in the id column; fields are tab-separated and tags are
		// listed alphabetically.
		return (this.getId() == DEFAULT_ID ? "  " : this.getId()) + "\t" + this.getDateString("dd/MM/yyyy")
			+ " [" + this.getTagsString(", ") + "]\t" + this.getDescription();
	}
}

/*
 * Event store for one module that is itself a sorted set, ordered by the events' compareTo, so it
 * serializes together with its id counter. Adding numbers unnumbered events from the counter and
 * first removes any stored event equal to the new one, so adding acts as insert-or-replace. Events
 * can be exported as a plain set and imported again with their ids kept.
 */
package composable.diary.basic;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Comparator;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

/**
 * Manager of the event in the diary.
 * This implementation uses as a support a TreeSet.
 *
 * @param <E> Types of the event
 */
public class EventModel<E extends IEvent> extends TreeSet<E> implements IEventModel<E> {
	
	private static final long serialVersionUID = -7318378223387977994L;
	/**
	 * Starts at 0, so the first numbered event gets id 1.
	 */
	private final AtomicInteger count = new AtomicInteger(Event.DEFAULT_ID + 1);

	@Override
	public boolean addEvent(final E event) {
		if(event.hasDefaultId()) {
			event.setId(this.count.incrementAndGet());
		}
		// Removal uses equals rather than the set's ordering, so a stored event with the same id,
		// or the same day, description and tags, is replaced.
		this.removeEvent(event);
		return this.add(event);
	}
	
	@Override
	public void removeEvent(final E event) {
		this.removeIf(e -> e.equals(event));
	}

	@Override
	public void removeEvent(final int id) {
		this.removeIf(e -> {
			if(e.getId() == id) {
				return true;
			}
			return false;
		});
	}
	
	@Override
	public void removeAll() {
		this.clear();
	}
	
	@Override
	public Set<E> events(){
		// Returns a copy, so callers cannot change the model through it.
		return new TreeSet<>(this);
	}

	@Override
	public Set<E> events(final Comparator<E> comparator) {
		final TreeSet<E> tmp = new TreeSet<>(comparator);
		tmp.addAll(this);
		return tmp;
	}
	
	@Override
	public Optional<E> get(final int id) {
		// A linear scan that returns the first event in set order whose id matches exactly.
		return this.stream().filter(e -> {
			if(e.getId() == id) {
				return true;
			}
			return false;
		}).findFirst();
	}

	@Override
	public void exportFile(String path) {
		try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(path)))) {
			// Writes a copy as a plain TreeSet, without the counter.
			out.writeObject(this.events());
		} catch (final IOException e) {
			LoggerDiary.get().log(Level.WARNING, "Problem exporting events", e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void importFile(String path) {
		try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(path)))) {
			// The ids are kept, and the counter moves past them so a new event replaces none.
			for (final E event : (Set<E>) in.readObject()) {
				// With the counter at 3 and an imported id of 7, the counter becomes 7 and the
				// next new event gets 8.
				this.count.accumulateAndGet(event.getId(), Math::max);
				this.addEvent(event);
			}
		} catch (final IOException | ClassNotFoundException e) {
			LoggerDiary.get().log(Level.WARNING, "Problem importing events", e);
		}
	}
}

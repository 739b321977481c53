package composable.diary.basic;

import java.util.Set;

/**
 * This interface represents the model of the
 * diary, which manages its modules.
 *
 */
public interface IDiary {
	/**
	 * Add a module to the diary.
	 * @param name Name of the module
	 * @param module The controller of the module. Implements {@code IEventController}
	 * @return If the module is added or not
	 */
	boolean addModule(final String name, final IEventController<? extends IEvent> module);

	/**
	 * Remove module from the Diary.
	 * @param name Name of the module.
	 */
	void removeModule(final String name);	

	/**
	 * The set of all events in the Diary.
	 * @return The set of all events
	 */
	Set<IEvent> events();
	
	/**
	 * Set the folder where the module can be saved and exported.
	 * @param path
	 */
	void setExportFolder(final String path);

	/**
	 * Save all modules.
	 */
	void saveAll();
	
	/**
	 * Load all modules
	 */
	void loadAll();
}

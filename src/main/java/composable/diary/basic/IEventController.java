package composable.diary.basic;

import composable.diary.basic.view.swing.IEventPanel;

import java.util.Optional;

/**
 * Interface controller of all modules;
 *
 * @param <E> Type of Events
 */
public interface IEventController<E extends IEvent> {
	
	/**
	 * Set the diary controller
	 * @param controller
	 */
	void setDiaryController(final IDiaryController controller);
	
	/**
	 * Return the diary controller
	 * @return
	 */
	IDiaryController getDiaryController();
	
	/**
	 * @return The view corresponding to the module
	 */
	IEventPanel<E> getView();
	
	/**
	 * @return The model corresponding to the module
	 */
	IEventModel<E> getModel();
	
	/**
	 * Set the view corresponding to module.
	 * @param view 
	 * @return 
	 */
	IEventPanel<E> setView(final IEventPanel<E> view);
	
	/**
	 * Set the model corresponding to module.
	 * @param model
	 * @return
	 */
	IEventModel<E> setModel(final IEventModel<E> model);

	/**
	 * Save the current module in the path located.
	 * @param path Path where save.
	 */
	void saveModule(final String path);
	
	/**
	 * Load the module in the current path.
	 * @param path Path to load from.
	 */
	void loadModule(final String path);
	
	/**
	 * Clear the module.
	 */
	void commandClear();
	
	/**
	 * Show error message
	 * @param title
	 * @param message
	 */
	void showError(final String title, final String message);
	
	/**
	 * Show warning message
	 * @param title
	 * @param message
	 */
	void showWarning(final String title, final String message);
	
	/**
	 * Show confirm dialog. Return {@code true} if is confirmed
	 * @param title
	 * @param message
	 * @return {@code true} if is confirmed
	 */
	boolean showConfirmDialog(final String title, final String message);
	
	/**
	 * Return the event associated to the id
	 * @param id
	 * @return 
	 */
	Optional<E> getEvent(final int id);
}

package composable.diary.basic;

import composable.diary.basic.view.swing.IDiaryView;

/**
 * Master controller of all programs.
 * 
 *
 */
public interface IDiaryController {
	/**
	 * Set view of diary.
	 * @param view 
	 * @return The old view
	 */
	IDiaryView setView(final IDiaryView view);
	
	/**
	 * Set model of diary.
	 * @param model
	 * @return The old model
	 */
	IDiary setModel(final IDiary model);

	/**
	 * Get view of diary.
	 * @return view
	 */
	IDiaryView getView();

	/**
	 * Get model of diary.
	 * @return model
	 */
	IDiary getModel();
	
	/**
	 * Utility method. Apply the startup properties
	 * (load all modules if required).
	 */
	void initProperties();
	
	/**
	 * Add a module to the diary.
	 * @param name Name of the module
	 * @param module The controller of the module. Implements {@code IEventController}
	 * @return If the module is added or not
	 */
	boolean addModule(final String name, final IEventController<? extends IEvent> module);
	
	/**
	 * Show an error message.
	 * @param title
	 * @param message
	 */
	void showError(final String title, final String message);
	
	/**
	 * Show a warning message.
	 * @param title
	 * @param message
	 */
	void showWarning(final String title, final String message);
	
	/**
	 * Confirm dialog.
	 * @param title
	 * @param message
	 * @return {@code true} if the dialog is confirmed
	 */
	boolean showConfirmDialog(final String title, final String message);

	/**
	 * Save all files in {@code workspace} folder.
	 */
	void commandSaveAll();
	
	/**
	 * Import all export files to the internal library.
	 */
	void commandLoadAll();
}

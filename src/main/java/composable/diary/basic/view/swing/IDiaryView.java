package composable.diary.basic.view.swing;

/**
 * A view of the diary.
 *
 */
public interface IDiaryView {

    /**
     * Show a shutdown Error dialog.
     *
     * @param title   the title of the message
     * @param message the message
     */
    void showError(String title, String message);

    /**
     * Show a warning dialog.
     *
     * @param title   the title of the message
     * @param message the message
     */
    void showWarning(String title, String message);

    /**
     * Show a confirm dialog.
     *
     * @param title   the title of the message
     * @param message the message
     * @return true or false for the confirmation
     */
    boolean showConfirmDialog(final String title, final String message);

    /**
     * Add a module.
     *
     * @param name the name of the panel
     * @param panel the panel
     * @return true if the module has been add
     */
    boolean addModule(String name, IEventPanel<?> panel);
}

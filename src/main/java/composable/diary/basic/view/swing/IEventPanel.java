package composable.diary.basic.view.swing;

import composable.diary.basic.IEvent;

/**
 * A panel showing events.
 *
 */
public interface IEventPanel<E extends IEvent> {

    /**
     * Add one row to the table.
     *
     * @param event the event
     * @return true if the row has been added
     */
    boolean addRow(E event);

    /**
     * Clear the data in the view.
     */
    void clearTable();

    /**
     * Show a edit transaction dialog. The edit transaction dialog is a dialog
     * for the transaction, useful for editing.
     */
    void showEditTransaction();
}

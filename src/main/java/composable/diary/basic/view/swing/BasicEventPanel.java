/*
 * Shows diary events as rows of ID, date, description and tags, and turns the Aggiungi, Modifica
 * and Rimuovi buttons into controller commands. The parent constructor builds the layout and the
 * edit dialog. buildStructure then fills in the columns and buttons, and buildEditEvent puts a
 * listener on the dialog. Aggiungi and Modifica fill the spinner and text fields and set editEvent
 * to record which command a later Ok sends. When the modal dialog hides after Ok, the listener
 * reads the fields and sends an add or an edit on a new thread. Rimuovi asks for confirmation and
 * sends the removal on its own thread.
 */
package composable.diary.basic.view.swing;

import composable.diary.basic.IBasicEventController;
import composable.diary.basic.IEvent;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SpinnerDateModel;
import javax.swing.table.TableRowSorter;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class BasicEventPanel extends EventPanel<IEvent> {
    private static final long serialVersionUID = 9177096086408281948L;

    private static final String STR_DATE = "Data";
    private static final String STR_DESCRIPTION = "Descrizione";
    private static final String STR_TAGS = "Tags";
    private static final String STR_ID = "ID";

    /**
     * The spinner starts at NOW and has no lower bound. Its upper bound is NOW, moved to the
     * present each time Aggiungi opens the dialog, so no later date can be picked. The arrows step
     * one day at a time.
     */
    private final JSpinner date = new JSpinner(new SpinnerDateModel(NOW, null, NOW, Calendar.DAY_OF_MONTH));
    private final JTextArea description = new JTextArea(2, 0);
    private final JTextField tags = new JTextField();

    /**
     * Chooses what the dialog's Ok sends: true after Modifica, which edits the event with oldRow's
     * ID, and false after Aggiungi, which adds a new event. Each button sets it before opening the
     * dialog.
     */
    private boolean editEvent;
    /**
     * The table row picked by the last Modifica, as column name to cell value; only its ID is read
     * when Ok sends the edit.
     */
    private Map<String, Object> oldRow;

    public BasicEventPanel(final IBasicEventController controller) {
        super(controller);
        buildStructure();
        buildEditEvent();
    }

    private void buildEditEvent() {
        getEditDialog().addComponentListener(new ComponentAdapter() {
            @Override
            public void componentHidden(final ComponentEvent e) {
                // Annulla sets okState false, and resetEventDialog clears it before each opening,
                // so nothing is sent unless Ok was pressed.
                if (getEditDialog().isOkState()) {
                    // The fields are read here on the event thread, so a dialog opened again at once
                    // can't change what the worker thread sends.
                    final Object dateObj = date.getValue();
                    final String descriptionText = description.getText();
                    final String tagsText = tags.getText();
                    if (editEvent) {
                        // Read here on the event thread, before the worker starts, because a later
                        // Modifica replaces oldRow.
                        final Integer id = (Integer) oldRow.get(STR_ID);
                        new Thread() {
                            @Override
                            public void run() {
                                ((IBasicEventController) getController()).commandEditEvent(id, new DateTime(dateObj),
                                        descriptionText, tagsText);
                            }
                        }.start();
                    } else {
                        new Thread() {
                            @Override
                            public void run() {
                                ((IBasicEventController) getController()).commandAddEvent(new DateTime(dateObj), descriptionText,
                                        tagsText);
                            }
                        }.start();
                    }
                }
            }
        });
    }

    @Override
    protected void setActions() {
        addAction("Aggiungi", e -> {
                    resetEventDialog();
                    editEvent = false;
                    getEditDialog().setVisible(true);
                }
        );

        addAction("Modifica", e -> {
                    // Does nothing when no row is selected, since getSelectedLine is then empty.
                    if (getTable().getSelectedLine().isPresent()) {
                        oldRow = getTable().getSelectedLine().get();
                        resetEventDialog(oldRow);
                        // The flag is set before setVisible, which blocks while the modal dialog
                        // is open, so the hide listener sees the value for this opening.
                        editEvent = true;
                        getEditDialog().setVisible(true);
                    }
                }
        );

        addAction("Rimuovi", e -> {
                    if (getTable().getSelectedLine().isPresent()) {
                        removeEvent(getTable().getSelectedLine().get());
                    }
                }
        );
    }

    @Override
    protected void setFilters() {
    }

    @Override
    protected void setFields() {
        // Added first and with no editor, so ID is column 0 of the table and never appears in the
        // dialog. The order of these calls fixes the column indices 0 to 3 used by the sort keys
        // below and by getLine.
        addField(STR_ID);
        // The spinner shows a two-digit year, while the table text and the parsing in
        // resetEventDialog use four digits.
        date.setEditor(new JSpinner.DateEditor(date, "dd/MM/yy"));
        addField(STR_DATE, date, true);
        description.setLineWrap(true);
        description.setWrapStyleWord(true);
        addField(STR_DESCRIPTION, description, true);
        addField(STR_TAGS, tags, true);

        final List<RowSorter.SortKey> sortKeys = new ArrayList<>();
        // Newest dates first on column 1 (Data); rows of the same day fall back to ascending ID on
        // column 0.
        sortKeys.add(new RowSorter.SortKey(1, SortOrder.DESCENDING));
        sortKeys.add(new RowSorter.SortKey(0, SortOrder.ASCENDING));
        // This replaces the table's auto-created sorter, so the date comparator has to be set
        // after this call or it would be lost.
        getTable().setRowSorter(sortKeys);
        // The Data text is compared as the date it reads, not letter by letter.
        ((TableRowSorter<?>) getTable().getRowSorter()).setComparator(1,
                Comparator.comparing((final String day) -> DateTimeFormat.forPattern("dd/MM/yyyy").parseDateTime(day)));

        // Each time the dialog window is activated, the description area takes the focus.
        getEditDialog().setDefaultFocus(description);
    }

    @Override
    protected Object[] getLine(final IEvent event) {
        // The order must match the addField calls: ID, Data, Descrizione, Tags. Tags are joined
        // with a bare comma, and the dd/MM/yyyy text is what the sort comparator and
        // resetEventDialog parse back.
        return new Object[]{event.getId(), event.getDateString("dd/MM/yyyy"), event.getDescription(), event.getTagsString(",")};
    }

    private void removeEvent(final Map<String, Object> event) {
        // If the user declines, no command is sent.
        if (showConfirmDialog("Remove", "Are you sure you want to remove this event?")) {
            new Thread() {
                @Override
                public void run() {
                    ((IBasicEventController) getController()).commandRemoveEvent((int) event.get(STR_ID));
                }
            }.start();
        }
    }

    private void resetEventDialog(final Map<String, Object> event) {
        getEditDialog().reset();
        try {
            // Turns the row's Data text back into the spinner value; for example, day text in
            // dd/MM/yyyy becomes that day at midnight, local time.
            date.setValue(new SimpleDateFormat("dd/MM/yyyy").parse((String) event.get(STR_DATE)));
        } catch (final ParseException e) {
            // On a parse failure the spinner keeps its previous value, and the text fields below
            // are still filled from the row.
            getController().showWarning("Error parsing date",
                    "Problem with the date format, correct it.");
        }
        description.setText((String) event.get(STR_DESCRIPTION));
        tags.setText((String) event.get(STR_TAGS));
    }

    private void resetEventDialog() {
        // A new event starts at the present, which is also the latest date, with empty text fields.
        getEditDialog().reset();
        resetToNow(date);
        description.setText("");
        tags.setText("");
    }

}

/*
 * Swing panel for the activity table: it declares the columns and edit fields, and the Aggiungi,
 * Modifica and Rimuovi actions. A double click on a row opens the products or places dialog.
 * Aggiungi and Modifica fill the shared edit dialog and set editEvent. When that dialog is hidden
 * in its OK state, a listener reads the fields and calls the controller's add or edit command on a
 * new thread. Rows come from getLine and Modifica reads a row back by column name, so column
 * names, row values and the date pattern have to stay in step.
 */
package composable.diary.component.activity;

import composable.diary.basic.view.swing.EventPanel;
import composable.diary.component.transaction.products.IProductsController;
import composable.diary.component.transaction.products.ProductsDialog;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.table.DefaultTableCellRenderer;

import org.joda.time.DateTime;

public class ActivityPanel extends EventPanel<IActivity> {
    private static final long serialVersionUID = -6547274657883635521L;
    /**
     * These strings serve both as column names and as the keys of the row maps that the listeners
     * and resetEventDialog read back.
     */
    private static final String STR_ID = "ID";
    private static final String STR_DATE = "Data";
    private static final String STR_DESCRIPTION = "Descrizione";
    private static final String STR_TAGS = "Tags";
    private static final String STR_OPERATION = "Operazione";
    private static final String STR_TARGET = "Scopo";
    private static final String STR_PRODUCT = "Prodotti";
    private static final String STR_PLACE = "Terreni";

    private JSpinner date;
    private JTextArea description;
    private JTextField tags;
    private JTextField operation;
    private JTextField target;
    private ProductsDialog productsDialog;
    private PlacesDialog placesDialog;

    /**
     * Decides between edit and add when the dialog closes. It is set by whichever action opened
     * the dialog.
     */
    private boolean editEvent;

    /**
     * Row of the activity being edited, kept from Modifica until the dialog closes so its ID can
     * be passed on.
     */
    private Map<String, Object> old;

    public ActivityPanel(final IActivityController controller) {
        super(controller);

        // Both dialogs need the controller in its products and places roles. A controller lacking
        // either interface fails here with ClassCastException, before any structure is built.
        if (getController() instanceof IProductsController) {
            productsDialog = new ProductsDialog((IProductsController) getController(),
                    (JFrame) controller.getDiaryController().getView());

            if (getController() instanceof IPlacesController) {
                placesDialog = new PlacesDialog((IPlacesController) getController(),
                        (JFrame) controller.getDiaryController().getView());

                buildStructure();
                setDialogHandlers();

                // Setting the preferred size to its current value keeps it from being recomputed
                // as the dialog content changes later.
                productsDialog.setPreferredSize(productsDialog.getPreferredSize());
                placesDialog.setPreferredSize(placesDialog.getPreferredSize());
            } else {
                throw new ClassCastException("Products dialog not implemented correctly");
            }
        } else {
            throw new ClassCastException("Products dialog not implemented correctly");
        }
    }

    private void setDialogHandlers() {
        getEditDialog().addComponentListener(new ComponentAdapter() {
            @Override
            public void componentHidden(final ComponentEvent e) {
                // This runs on every hide of the edit dialog, so the isOkState check keeps a
                // cancelled dialog from adding or editing.
                if (getEditDialog().isOkState()) {
                    // The field values are read here, on the event thread, so a dialog opened again
                    // at once can't change them; the controller command runs off the Swing event
                    // thread.
                    final DateTime dateVal = new DateTime(date.getValue());
                    final String descriptionVal = description.getText();
                    final String tagsVal = tags.getText();
                    final String operationVal = operation.getText();
                    final String targetVal = target.getText();
                    final boolean editVal = editEvent;
                    // The id is read only when editing, because old is set only by Modifica and
                    // stays null until then.
                    final Integer oldId = editVal ? (Integer) old.get(STR_ID) : null;
                    new Thread() {
                        @Override
                        public void run() {
                            if(editVal) {
                                ((IActivityController) getController()).commandEditActivity(oldId,
                                        dateVal, descriptionVal, tagsVal, operationVal, targetVal);
                            } else {
                                ((IActivityController) getController()).commandAddActivity(dateVal,
                                        descriptionVal, tagsVal, operationVal, targetVal);
                            }
                        }
                    }.start();
                }
            }
        });

        getTable().addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(final MouseEvent me) {
                // A double click inside the table opens the dialog matching the clicked column,
                // and clicks on other columns do nothing. getSelectedLine is unwrapped without a
                // check, so this relies on a row being selected.
                if(me.getClickCount() == 2 && getTable().contains(me.getPoint())) {
                    final int col = getTable().columnAtPoint(me.getPoint());
                    final int lineId = (Integer) getTable().getSelectedLine().get().get(STR_ID);
                    if (getTable().getColumnName(col).equals(STR_PRODUCT)) {
                        productsDialog.reinit(lineId);
                        productsDialog.setVisible(true);
                    }
                    if (getTable().getColumnName(col).equals(STR_PLACE)) {
                        placesDialog.reinit(lineId);
                        placesDialog.setVisible(true);
                    }
                }
            }
        });
    }

    @Override
    protected void setFields() {
        // The eight addField calls set the column order, which must match the eight values getLine
        // returns. ID, Prodotti and Terreni are added without an editing component.
        addField(STR_ID);

        // No lower bound, upper bound at class-load time until Aggiungi moves it, one-day step.
        date = new JSpinner(new SpinnerDateModel(NOW, null, NOW, Calendar.DAY_OF_MONTH));
        // The editor shows two-digit years, while table rows use dd/MM/yyyy, which is the pattern
        // resetEventDialog parses.
        date.setEditor(new JSpinner.DateEditor(date, "dd/MM/yy"));
        addField(STR_DATE, date, true);

        description = new JTextArea(2, 0);
        description.setLineWrap(true);
        description.setWrapStyleWord(true);
        addField(STR_DESCRIPTION, description, true);

        tags = new JTextField();
        addField(STR_TAGS, tags, true);

        operation = new JTextField();
        addField(STR_OPERATION, operation, true);

        target = new JTextField();
        addField(STR_TARGET, target, true);

        addField(STR_PRODUCT);
        addField(STR_PLACE);

        getEditDialog().setDefaultFocus(description);

        // Both renderers only add a tooltip pointing to the double click handled by the mouse
        // listener. The text itself comes from the default renderer, whose component is cast to
        // JLabel.
        getTable().getColumn(STR_PRODUCT).setCellRenderer(
                new DefaultTableCellRenderer() {
                    private static final long serialVersionUID = -6865617977549652148L;

                    @Override
                    public Component getTableCellRendererComponent(final JTable table, final Object value,
                            final boolean isSelected, final boolean hasFocus, final int row, final int column) {

                        final JLabel c = (JLabel) super.getTableCellRendererComponent(table, value, isSelected,
                                hasFocus, row, column);
                        c.setToolTipText("Clicca 2 volte per editare i prodotti");
                        return c;
                    }
                });

        getTable().getColumn(STR_PLACE).setCellRenderer(
                new DefaultTableCellRenderer() {
                    private static final long serialVersionUID = -6865617977549652148L;

                    @Override
                    public Component getTableCellRendererComponent(final JTable table, final Object value,
                                                                   final boolean isSelected, final boolean hasFocus, final int row, final int column) {

                        final JLabel c = (JLabel) super.getTableCellRendererComponent(table, value, isSelected,
                                hasFocus, row, column);
                        c.setToolTipText("Clicca 2 volte per editare i terreni");
                        return c;
                    }
                });
    }

    @Override
    protected void setActions() {
        // The fields are cleared and editEvent is set to false before showing, so a later OK hide
        // makes the listener add a new activity.
        addAction("Aggiungi", e -> {
            resetEventDialog();
            editEvent = false;
            getEditDialog().setVisible(true);
        });

        addAction("Modifica", e -> {
            if(getTable().getSelectedLine().isPresent()) {
                // The selected row is kept in old so the hide listener can pass its ID to the edit
                // command. Without a selection nothing happens.
                old = getTable().getSelectedLine().get();
                resetEventDialog(old);
                editEvent = true;
                getEditDialog().setVisible(true);
            }
        });

        addAction("Rimuovi", e -> {
            if(getTable().getSelectedLine().isPresent()) {
                removeEvent(getTable().getSelectedLine().get());
            }
        });
    }

    @Override
    protected void setFilters() { }

    @Override
    protected Object[] getLine(IActivity event) {
        // Row values in column order: the date as dd/MM/yyyy, tags joined by commas, and products
        // and places as their one-line summaries.
        return new Object[]{event.getId(), event.getDateString("dd/MM/yyyy"),
                event.getDescription(), event.getTagsString(","), event.getOperation(), event.getTarget(),
                event.getProductsEssenctial(), event.getPlacesEssenctial()};
    }

    private void removeEvent(final Map<String, Object> event) {
        // The confirmation is asked on the event thread, and only the controller command moves to
        // a new thread.
        if (showConfirmDialog("Remove", "Are you sure you want to remove this activity?")) {
            new Thread() {
                @Override
                public void run() {
                    ((IActivityController) getController()).commandRemoveActivity((Integer) event.get(STR_ID));
                }
            }.start();
        }
    }

    private void resetEventDialog() {
        getEditDialog().reset();
        resetToNow(this.date);
        this.description.setText("");
        this.tags.setText("");
        this.operation.setText("");
        this.target.setText("");
    }

    private void resetEventDialog(final Map<String, Object> eventLine) {
        getEditDialog().reset();
        try {
            // The row's date string is parsed with the same pattern getLine wrote it with. On a
            // parse failure a warning is shown and the spinner keeps its previous value, but the
            // text fields below are still filled.
            this.date.setValue(new SimpleDateFormat("dd/MM/yyyy")
                    .parse((String) eventLine.get(STR_DATE)));
        } catch (ParseException e) {
            getController().showWarning("Error parsing date", "Problem with the date format, correct it.");
        }
        this.description.setText((String) eventLine.get(STR_DESCRIPTION));
        this.tags.setText((String) eventLine.get(STR_TAGS));
        this.operation.setText((String) eventLine.get(STR_OPERATION));
        this.target.setText((String) eventLine.get(STR_TARGET));
    }
}

/*
 * Shows the places of one activity in a table above a form, and turns the form's Aggiungi,
 * Modifica, Rimuovi and Reset buttons into controller commands. reinit must be called with the
 * activity's id before the buttons are used, because every command and every reload reads the
 * eventId it stores. Commands run on a background thread through runAndReload, which then queues
 * reinit on the event thread, so the table and form are rebuilt from the controller's current
 * places. The five labels name both the form fields and the table columns, and they are the keys
 * of the selected row's map.
 */
package composable.diary.component.activity;

import composable.diary.basic.view.swing.EditPanel;
import composable.diary.basic.view.swing.EditableTableComponent;
import composable.diary.component.transaction.JTextFieldFilter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;
import java.util.Optional;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

/**
 * Lists the places of an activity and adds, edits and removes them, as ProductsDialog does for the
 * products. Selecting a row fills the form below the table.
 */
public class PlacesDialog extends JDialog {
    private static final long serialVersionUID = 5062173298761432975L;
    private static final String STR_KIND = "Tipo";
    private static final String STR_VARIETY = "Varietà";
    private static final String STR_HECTARES = "Ettari";
    private static final String STR_ARES = "Are";
    private static final String STR_ANNOTATION = "Note";

    /**
     * Its columns are named by the STR_ labels, and the selected row comes back as a map keyed by
     * those same strings, which removePlace and fillFields read.
     */
    private final EditableTableComponent table = new EditableTableComponent();
    private final JTextField kind = new JTextField();
    private final JTextField variety = new JTextField();
    /**
     * JTextFieldFilter lets only the digits 0 to 9 into hectares and ares, and drops a whole text
     * that holds anything else, so "2." leaves the field empty.
     */
    private final JTextField hectares = new JTextField(new JTextFieldFilter("0123456789"), "", 0);
    private final JTextField ares = new JTextField(new JTextFieldFilter("0123456789"), "", 0);
    private final JTextArea annotation = new JTextArea();
    private final IPlacesController controller;
    /**
     * Id of the activity last passed to reinit, and zero until then; addPlace, removePlace and the
     * reload after each command all read it.
     */
    private int eventId;

    public PlacesDialog(final IPlacesController controller, final Frame parent) {
        super(parent);
        this.controller = controller;
        // Column order must match the values added in reinit.
        table.addField(STR_KIND);
        table.addField(STR_VARIETY);
        table.addField(STR_HECTARES);
        table.addField(STR_ARES);
        table.addField(STR_ANNOTATION);

        final EditPanel fields = new EditPanel();
        fields.addField(STR_KIND, kind, true);
        fields.addField(STR_VARIETY, variety, true);
        fields.addField(STR_HECTARES, hectares, true);
        fields.addField(STR_ARES, ares, true);
        // Wrapping on word boundaries keeps a long note inside the area's width instead of cutting
        // words in half.
        annotation.setLineWrap(true);
        annotation.setWrapStyleWord(true);
        fields.addField(STR_ANNOTATION, annotation, false);

        final JPanel form = new JPanel(new BorderLayout());
        form.add(fields, BorderLayout.CENTER);
        form.add(buildActions(), BorderLayout.EAST);

        final JScrollPane scroll = new JScrollPane(table);
        scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        setLayout(new BorderLayout());
        add(scroll, BorderLayout.CENTER);
        add(form, BorderLayout.SOUTH);
        final Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // A third of the screen's width and a quarter of its height, so a 1920 by 1080 screen
        // gives a 640 by 270 dialog.
        setSize(screen.width / 3, screen.height / 4);
        setLocationByPlatform(true);

        // The form is filled when the mouse is released; if getSelectedLine gives no row, the form
        // keeps what it holds.
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(final MouseEvent event) {
                table.getSelectedLine().ifPresent(PlacesDialog.this::fillFields);
            }
        });
    }

    /**
     * GridLayout(0, 1) stacks the four buttons in one column of equal cells, on the right side of
     * the form.
     */
    private JPanel buildActions() {
        final JButton add = new JButton("Aggiungi");
        // The check runs on the event thread before anything is read or run, so empty hectares or
        // ares show a warning and send no command.
        add.addActionListener(e -> {
            if (isInputValid()) {
                runAndReload(addPlace());
            }
        });
        final JButton edit = new JButton("Modifica");
        edit.addActionListener(e -> {
            final Optional<Map<String, Object>> row = table.getSelectedLine();
            if (isInputValid() && row.isPresent()) {
                // The new values are captured here, on the event thread, before the background
                // thread starts; the old row is removed first and the new place added after,
                // inside one command, so a single reload follows both.
                final Runnable addCommand = addPlace();
                runAndReload(() -> {
                    removePlace(row.get());
                    addCommand.run();
                });
            }
        });
        final JButton remove = new JButton("Rimuovi");
        // No confirmation is asked, and with no row selected the click does nothing.
        remove.addActionListener(e -> table.getSelectedLine().ifPresent(row -> runAndReload(() -> removePlace(row))));
        final JButton reset = new JButton("Reset");
        // Reset clears only the form; the table and the controller are left as they are.
        reset.addActionListener(e -> resetFields());

        final JPanel actions = new JPanel(new GridLayout(0, 1));
        actions.add(add);
        actions.add(edit);
        actions.add(remove);
        actions.add(reset);
        return actions;
    }

    /**
     * Reloads the places of the given activity into the table and clears the form.
     */
    public void reinit(final int eventId) {
        // The table is emptied and refilled on every call, so rows never pile up across reloads.
        table.clear();
        controller.getPlaces(eventId).forEach(p -> table.addRow(p.getKind(), p.getVariety(), p.getHectares(),
                p.getAres(), p.getAnnotation()));
        this.eventId = eventId;
        // Every add, edit and remove ends with this reload, so the form is empty again after each
        // command.
        resetFields();
    }

    /**
     * Hectares and ares can't be empty; the other fields are checked by Place.
     */
    private boolean isInputValid() {
        // Only emptiness is checked here, because the digit filter on these fields already keeps
        // out signs, dots and letters.
        if (hectares.getText().isEmpty() || ares.getText().isEmpty()) {
            controller.showWarning("Wrong input", "hectares and ares can't be empty");
            return false;
        }
        return true;
    }

    /**
     * The command runs on a new thread, off the event dispatch thread, and the reload goes back to it.
     */
    private void runAndReload(final Runnable command) {
        // The reload is queued with invokeLater only after the command returns, so the table shows
        // the controller's places as they are after the change.
        new Thread() {
            @Override
            public void run() {
                command.run();
                SwingUtilities.invokeLater(() -> reinit(eventId));
            }
        }.start();
    }

    /**
     * Reads the form, on the event thread, into the command that adds its place. A place holds no
     * name, so the kind is passed as the name.
     */
    private Runnable addPlace() {
        // Each value is copied into a local first, so the returned command does not read the Swing
        // fields when it runs on the background thread.
        final int id = eventId;
        final String kindText = kind.getText();
        final String annotationText = annotation.getText();
        final String varietyText = variety.getText();
        final int hectaresValue = Integer.parseInt(hectares.getText());
        final int aresValue = Integer.parseInt(ares.getText());
        // The arguments are id, name, annotation, kind, variety, hectares and ares, with kindText
        // passed twice, as the name and as the kind.
        return () -> controller.commandAddPlace(id, kindText, annotationText, kindText, varietyText, hectaresValue,
                aresValue);
    }

    private void removePlace(final Map<String, Object> row) {
        // The row's cells are passed in the same order that addPlace uses, with the kind again in
        // the name position; hectares and ares come back from the table as Integer.
        controller.commandRemovePlace(eventId, (String) row.get(STR_KIND), (String) row.get(STR_ANNOTATION),
                (String) row.get(STR_KIND), (String) row.get(STR_VARIETY), (Integer) row.get(STR_HECTARES),
                (Integer) row.get(STR_ARES));
    }

    private void fillFields(final Map<String, Object> row) {
        kind.setText((String) row.get(STR_KIND));
        variety.setText((String) row.get(STR_VARIETY));
        // Hectares and ares go through toString because the table holds them as numbers, while the
        // other cells are cast to String.
        hectares.setText(row.get(STR_HECTARES).toString());
        ares.setText(row.get(STR_ARES).toString());
        annotation.setText((String) row.get(STR_ANNOTATION));
    }

    private void resetFields() {
        kind.setText("");
        variety.setText("");
        hectares.setText("");
        ares.setText("");
        annotation.setText("");
    }
}

/*
 * Tests the Attività module through its panel and through the products and places dialogs that
 * open from its cells. The module is registered once in the shared diary and cleared before each
 * test. addOne adds one activity straight through the controller and returns its id, which the
 * tests use to attach products and places. The panel's Prodotti and Terreni columns show these as
 * text such as "6.0€ Seme" and "2ha 50a seminativo mais".
 */
package composable.diary.component.activity;

import static composable.diary.GuiDriver.answer;
import static composable.diary.GuiDriver.button;
import static composable.diary.GuiDriver.cell;
import static composable.diary.GuiDriver.click;
import static composable.diary.GuiDriver.onEdt;
import static composable.diary.GuiDriver.optionPane;
import static composable.diary.GuiDriver.press;
import static composable.diary.GuiDriver.text;
import static composable.diary.GuiDriver.waitFor;
import static org.junit.Assert.assertEquals;

import composable.diary.GuiDriver;
import composable.diary.basic.DiaryController;
import composable.diary.basic.view.swing.EditDialog;
import composable.diary.basic.view.swing.EditableTableComponent;
import composable.diary.basic.view.swing.EventPanel;
import composable.diary.component.transaction.products.ProductsDialog;

import javax.swing.JOptionPane;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Attività jobs, driven through the module's panel and its dialogs.
 */
public class TestActivityPanel {

    private static ActivityController controller;
    private static EventPanel<?> panel;
    private static EditableTableComponent table;

    @BeforeClass
    public static void register() throws Exception {
        controller = new ActivityController(DiaryController.getController());
        panel = GuiDriver.register("Attività di prova", controller);
        table = GuiDriver.table(panel);
    }

    @Before
    public void clear() throws Exception {
        controller.commandClear();
        GuiDriver.flush();
    }

    /**
     * Fills the edit dialog, opened by Aggiungi or Modifica, and presses Ok.
     */
    private static void fill(final String description, final String operation) throws Exception {
        final EditDialog dialog = panel.getEditDialog();
        // The dialog can appear after click returns, so the helper waits until it is visible
        // before it fills the fields.
        waitFor(dialog::isVisible);
        onEdt(() -> {
            text(dialog, "Descrizione").setText(description);
            text(dialog, "Tags").setText("campo");
            text(dialog, "Operazione").setText(operation);
            text(dialog, "Scopo").setText("mais");
            button(dialog, "Ok").doClick();
        });
    }

    private static int addOne() throws Exception {
        // Going through the controller, not the dialog, gives the tests that are not about adding
        // a known row to start from.
        controller.commandAddActivity(new DateTime(2015, 1, 10, 0, 0), "Semina", "campo", "semina", "mais");
        waitFor(() -> table.getRowCount() == 1);
        // The model is cleared before each test, so the first event is the one just added.
        return controller.getModel().events().iterator().next().getId();
    }

    @Test
    public void testAddActivity() throws Exception {
        click(panel, "Aggiungi");
        fill("Semina", "");
        // An empty Operazione is refused with this message, and the test closes the message.
        answer(optionPane("Problem creating activity"), JOptionPane.OK_OPTION);
        // The dialog opens again for the operation.
        fill("Semina", "semina");
        waitFor(() -> table.getRowCount() == 1);
        assertEquals("semina", cell(table, 0, "Operazione"));
        assertEquals("mais", cell(table, 0, "Scopo"));
    }

    @Test
    public void testEditAndRemoveActivity() throws Exception {
        final int id = addOne();
        // With IVA 4, price 2 and quantity 3, the Prodotti cell reads "6.0€ Seme", that is 2 × 3
        // with no IVA added.
        controller.commandAddProduct(id, "Seme", "", "kg", 4f, 2f, 3f);
        // Two hectares and 50 ares of kind seminativo and variety mais; the kind is passed as the
        // name as well, as PlacesDialog does.
        controller.commandAddPlace(id, "seminativo", "", "seminativo", "mais", 2, 50);
        onEdt(() -> table.setRowSelectionInterval(0, 0));
        click(panel, "Modifica");
        fill("Semina mais", "semina");
        waitFor(() -> "Semina mais".equals(cell(table, 0, "Descrizione")));
        assertEquals(1, (int) onEdt(table::getRowCount));
        assertEquals(id, cell(table, 0, "ID"));
        // After the edit the activity still has its id, its product and its place.
        assertEquals("6.0€ Seme", cell(table, 0, "Prodotti"));
        assertEquals("2ha 50a seminativo mais", cell(table, 0, "Terreni"));

        onEdt(() -> table.setRowSelectionInterval(0, 0));
        click(panel, "Rimuovi");
        answer(optionPane("Are you sure you want to remove this activity?"), JOptionPane.YES_OPTION);
        waitFor(() -> table.getRowCount() == 0);
    }

    @Test
    public void testProducts() throws Exception {
        addOne();
        // A double click on the Prodotti cell opens the products dialog, and window then waits
        // until it is visible.
        press(table, 0, "Prodotti", 2);
        final ProductsDialog dialog = GuiDriver.window(ProductsDialog.class);
        onEdt(() -> {
            text(dialog, "Nome").setText("Seme");
            text(dialog, "Prezzo €").setText("2");
            text(dialog, "Quantità").setText("3");
            text(dialog, "IVA %").setText("4");
        });
        // click goes through invokeLater, so waitFor then polls the panel's cell until the reload
        // reaches it.
        click(dialog, "Aggiungi");
        waitFor(() -> "6.0€ Seme".equals(cell(table, 0, "Prodotti")));
        // The dialog's own table also holds the one product.
        assertEquals(1, (int) onEdt(GuiDriver.table(dialog)::getRowCount));
        // The dialog is hidden so that a later window lookup does not find it still visible.
        onEdt(() -> dialog.setVisible(false));
    }

    @Test
    public void testPlaces() throws Exception {
        addOne();
        press(table, 0, "Terreni", 2);
        final PlacesDialog dialog = GuiDriver.window(PlacesDialog.class);
        final EditableTableComponent places = GuiDriver.table(dialog);

        click(dialog, "Aggiungi");
        // With hectares and ares empty, Aggiungi shows the Wrong input warning from isInputValid.
        answer(optionPane("Wrong input"), JOptionPane.OK_OPTION);
        onEdt(() -> {
            text(dialog, "Tipo").setText("seminativo");
            text(dialog, "Varietà").setText("mais");
            // Letters are refused: hectares and ares take digits only.
            text(dialog, "Ettari").setText("2.");
            // Because of the dot, the whole "2." is dropped and the field stays empty instead of
            // keeping the 2.
            assertEquals("", text(dialog, "Ettari").getText());
            text(dialog, "Ettari").setText("2");
            text(dialog, "Are").setText("50");
        });
        click(dialog, "Aggiungi");
        waitFor(() -> "2ha 50a seminativo mais".equals(cell(table, 0, "Terreni")));
        // Both the panel's cell and the dialog's table show the new place.
        assertEquals("seminativo", cell(places, 0, "Tipo"));

        // Selecting the row fills the form.
        press(places, 0, "Tipo", 1);
        // Only the ares change, from 50 to 75; the rest of the form still holds the values that
        // the row press filled in.
        onEdt(() -> text(dialog, "Are").setText("75"));
        click(dialog, "Modifica");
        waitFor(() -> "2ha 75a seminativo mais".equals(cell(table, 0, "Terreni")));
        // Modifica removes the old place and adds the new one, so the count stays at one.
        assertEquals(1, (int) onEdt(places::getRowCount));

        press(places, 0, "Tipo", 1);
        click(dialog, "Rimuovi");
        // With no place left, the Terreni cell becomes an empty string.
        waitFor(() -> "".equals(cell(table, 0, "Terreni")));
        assertEquals(0, (int) onEdt(places::getRowCount));

        onEdt(() -> {
            text(dialog, "Tipo").setText("vigneto");
            // Reset clears only the form; the dialog is then hidden for the next test.
            button(dialog, "Reset").doClick();
            assertEquals("", text(dialog, "Tipo").getText());
            dialog.setVisible(false);
        });
    }
}

/*
 * Tests the Diario module through its Swing panel: adding, editing and removing events through the
 * edit dialog, the date order of the rows and the search box. The module is registered once for
 * the class in the shared diary and cleared before each test, so every test starts from an empty
 * table. The test code runs off the event thread and reaches the components through GuiDriver,
 * polling with waitFor wherever a change shows up later.
 */
package composable.diary.basic.view.swing;

import static composable.diary.GuiDriver.answer;
import static composable.diary.GuiDriver.cell;
import static composable.diary.GuiDriver.click;
import static composable.diary.GuiDriver.onEdt;
import static composable.diary.GuiDriver.optionPane;
import static composable.diary.GuiDriver.text;
import static composable.diary.GuiDriver.waitFor;
import static org.junit.Assert.assertEquals;

import composable.diary.GuiDriver;
import composable.diary.basic.BasicEventController;
import composable.diary.basic.DiaryController;

import java.util.Arrays;

import javax.swing.JOptionPane;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Diario jobs, driven through the module's panel and its edit dialog.
 */
public class TestBasicEventPanel {

	private static BasicEventController controller;
	private static EventPanel<?> panel;
	private static EditableTableComponent table;

	@BeforeClass
	public static void register() throws Exception {
		controller = new BasicEventController(DiaryController.getController());
		panel = GuiDriver.register("Diario di prova", controller);
		table = GuiDriver.table(panel);
	}

	@Before
	public void clear() throws Exception {
		controller.commandClear();
		// flush waits until whatever commandClear queued on the event thread has run, before the
		// test reads the table.
		GuiDriver.flush();
	}

	/**
	 * Fills the edit dialog, opened by Aggiungi or Modifica, and presses Ok.
	 */
	private static void fill(final String description, final String tags) throws Exception {
		final EditDialog dialog = panel.getEditDialog();
		// The dialog can appear after click returns, so the helper waits for it before touching
		// its fields.
		waitFor(dialog::isVisible);
		onEdt(() -> {
			text(dialog, "Descrizione").setText(description);
			text(dialog, "Tags").setText(tags);
			// The fields are set and Ok is pressed in one event-thread task, so nothing else can
			// run between them.
			GuiDriver.button(dialog, "Ok").doClick();
		});
	}

	@Test
	public void testAddEvent() throws Exception {
		click(panel, "Aggiungi");
		// An empty description is refused, and the test expects the error message that follows.
		fill("", "Semina, MAIS");
		answer(optionPane("Error adding an event!"), JOptionPane.OK_OPTION);
		// The dialog opens again for the description.
		fill("Semina del mais", "Semina, MAIS");
		waitFor(() -> table.getRowCount() == 1);
		assertEquals(controller.getModel().events().iterator().next().getId(), cell(table, 0, "ID"));
		assertEquals("Semina del mais", cell(table, 0, "Descrizione"));
		// The tags typed as "Semina, MAIS" come back lower-cased, without the space and in
		// alphabetical order.
		assertEquals("mais,semina", cell(table, 0, "Tags"));
	}

	@Test
	public void testEditEvent() throws Exception {
		controller.commandAddEvent(new DateTime(2015, 1, 10, 0, 0), "Semina", "mais");
		waitFor(() -> table.getRowCount() == 1);
		// The id is kept so the test can check that the edit changes the same row instead of
		// making a new one.
		final Object id = onEdt(() -> cell(table, 0, "ID"));
		onEdt(() -> table.setRowSelectionInterval(0, 0));
		click(panel, "Modifica");
		fill("Raccolta", "grano");
		// The probe returns a Boolean, and waitFor polls it until it is true.
		waitFor(() -> "Raccolta".equals(cell(table, 0, "Descrizione")));
		assertEquals(1, (int) onEdt(table::getRowCount));
		assertEquals(id, cell(table, 0, "ID"));
		assertEquals("grano", cell(table, 0, "Tags"));
	}

	@Test
	public void testRemoveEvent() throws Exception {
		controller.commandAddEvent(new DateTime(2015, 1, 10, 0, 0), "Semina", "mais");
		waitFor(() -> table.getRowCount() == 1);
		onEdt(() -> table.setRowSelectionInterval(0, 0));
		click(panel, "Rimuovi");
		// Rimuovi asks first, and the row goes only after YES_OPTION confirms it.
		answer(optionPane("Are you sure you want to remove this event?"), JOptionPane.YES_OPTION);
		waitFor(() -> table.getRowCount() == 0);
	}

	@Test
	public void testSearch() throws Exception {
		controller.commandAddEvent(new DateTime(2015, 1, 10, 0, 0), "Semina", "mais");
		controller.commandAddEvent(new DateTime(2015, 2, 5, 0, 0), "Raccolta", "grano");
		controller.commandAddEvent(new DateTime(2014, 12, 20, 0, 0), "Potatura", "vigna");
		waitFor(() -> table.getRowCount() == 3);
		// The newest date comes first, across months and years.
		assertEquals(Arrays.asList("05/02/2015", "10/01/2015", "20/12/2014"),
				onEdt(() -> Arrays.asList(cell(table, 0, "Data"), cell(table, 1, "Data"), cell(table, 2, "Data"))));
		// An unfinished expression keeps the rows.
		GuiDriver.search(panel, "Racc[");
		assertEquals(3, (int) onEdt(table::getRowCount));
		// With a pattern that compiles, only the rows that match it stay: "Racc.*" keeps just
		// Raccolta.
		GuiDriver.search(panel, "Racc.*");
		assertEquals(1, (int) onEdt(table::getRowCount));
		assertEquals("Raccolta", cell(table, 0, "Descrizione"));
		GuiDriver.search(panel, "");
		// Clearing the search brings every row back, with the newest date first as before.
		assertEquals("05/02/2015", cell(table, 0, "Data"));
	}
}

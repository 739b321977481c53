/*
 * Tests for the diary's Swing GUI and controllers, driven through the shared singleton
 * DiaryController and the static GuiDriver helpers. One basic event module is registered once
 * under the name "Diario salvato", and every test starts with that module holding a single event.
 * Most tests click items in the frame's first menu, then check the outcome on disk, in a stored
 * property or in the table rows. GUI work is done through onEdt or invokeLater, and checks on
 * tables that refresh later use waitFor to poll. The logger and export/import tests touch the
 * model and files directly, without the frame.
 */
package composable.diary.basic;

import static composable.diary.GuiDriver.answer;
import static composable.diary.GuiDriver.cell;
import static composable.diary.GuiDriver.onEdt;
import static composable.diary.GuiDriver.optionPane;
import static composable.diary.GuiDriver.waitFor;

import composable.diary.GuiDriver;
import composable.diary.basic.view.swing.EditableTableComponent;
import composable.diary.component.activity.ActivityController;
import composable.diary.properties.PropertiesDiary;
import composable.diary.properties.PropertiesFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.joda.time.DateTime;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestDiary {

	/**
	 * The controller is a singleton, so modules, view and properties carry over from one test to
	 * the next; clear() resets only this class's module.
	 */
	private static final DiaryController DIARY = DiaryController.getController();
	/**
	 * Set once in register() and reused by every test; table is the component that register()
	 * hands back for the module's view.
	 */
	private static BasicEventController module;
	private static EditableTableComponent table;

	@BeforeClass
	public static void register() throws Exception {
		module = new BasicEventController(DIARY);
		table = GuiDriver.table(GuiDriver.register("Diario salvato", module));
	}

	/**
	 * The module holds one event, Potatura.
	 */
	@Before
	public void clear() {
		// Clearing before adding means each test sees exactly one event, Potatura on 10 Jan 2015.
		// testLoad's check for one row depends on this.
		module.commandClear();
		module.commandAddEvent(new DateTime(2015, 1, 10, 0, 0), "Potatura", "vigna");
	}

	/**
	 * Looks only in the menu bar's first menu, which testStart expects to be "File", and returns
	 * the first item whose text matches exactly, or null if none does.
	 */
	private static JMenuItem menuItem(final String text) {
		final JMenu file = GuiDriver.find((JFrame) DIARY.getView(), JMenuBar.class, b -> true).getMenu(0);
		for (int i = 0; i < file.getItemCount(); i++) {
			// JMenu.getItem returns null at separator positions, so those entries are skipped.
			if (file.getItem(i) != null && text.equals(file.getItem(i).getText())) {
				return file.getItem(i);
			}
		}
		return null;
	}

	@Test
	public void testStart() throws Exception {
		Application.main();
		final JFrame frame = (JFrame) DIARY.getView();
		Assert.assertTrue(frame.isVisible());
		Assert.assertEquals("Composable diary", frame.getTitle());
		final JTabbedPane tabs = GuiDriver.find(frame, JTabbedPane.class, t -> true);
		final List<String> titles = new ArrayList<>();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			titles.add(tabs.getTitleAt(i));
		}
		// The all-events tab must come first, but containsAll puts no order on the other tabs.
		Assert.assertEquals("Tutti gli eventi", titles.get(0));
		Assert.assertTrue(titles.toString(), titles.containsAll(Arrays.asList("Diario", "Transazioni",
				"Attività (modulo in fase di completamento)")));
		Assert.assertEquals("File", GuiDriver.find(frame, JMenuBar.class, b -> true).getMenu(0).getText());
	}

	@Test
	public void testAllEvents() throws Exception {
		// A second module adds Semina, so the first tab passes only if it shows events from both
		// modules.
		final ActivityController activities = new ActivityController(DIARY);
		GuiDriver.register("Attività di tutti", activities);
		activities.commandAddActivity(new DateTime(2015, 1, 11, 0, 0), "Semina", "campo", "semina", "mais");
		final JTabbedPane tabs = GuiDriver.find((JFrame) DIARY.getView(), JTabbedPane.class, t -> true);
		// The tab is selected on the event thread, and rows are then polled because the table may
		// fill in later.
		onEdt(() -> tabs.setSelectedIndex(0));
		final EditableTableComponent all = GuiDriver.table((JScrollPane) tabs.getComponentAt(0));
		waitFor(() -> {
			final List<Object> descriptions = new ArrayList<>();
			for (int row = 0; row < all.getRowCount(); row++) {
				descriptions.add(cell(all, row, "Descrizione"));
			}
			return descriptions.contains("Potatura") && descriptions.contains("Semina");
		});
	}

	@Test
	public void testSave() throws Exception {
		final File file = new File(PropertiesDiary.get().getProperty("workspace"), "Diario salvato.bin");
		// Deleting first ensures the file read below can only come from this click; a false result
		// from delete, such as when no file exists, is ignored.
		file.delete();
		onEdt(() -> menuItem("Salva").doClick());
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			// Event lists are compared through their toString, not through model equality.
			Assert.assertEquals(module.getModel().events().toString(), ((IEventModel<?>) in.readObject()).events().toString());
		}
	}

	@Test
	public void testLoad() throws Exception {
		// Saves the one-event diary, then adds Vendemmia, so a load that works must drop the
		// second event.
		DIARY.commandSaveAll();
		module.commandAddEvent(new DateTime(2015, 1, 11, 0, 0), "Vendemmia", "vigna");
		// Queued with invokeLater so the test thread stays free to answer the confirmation dialog
		// that the click opens.
		SwingUtilities.invokeLater(menuItem("Carica i dati")::doClick);
		answer(optionPane("Stai per sostituire"), JOptionPane.YES_OPTION);
		waitFor(() -> table.getRowCount() == 1 && "Potatura".equals(cell(table, 0, "Descrizione")));
	}

	@Test
	public void testLoadAtStart() throws Exception {
		DIARY.commandSaveAll();
		module.commandAddEvent(new DateTime(2015, 1, 11, 0, 0), "Vendemmia", "vigna");
		final JMenuItem item = menuItem("Carica i dati all'avvio");
		// The first click must store "true" under startupLoad in the properties file, and the
		// second click must switch it back to "false".
		onEdt(() -> item.doClick());
		Assert.assertEquals("true", new PropertiesFile().getProperty("startupLoad"));
		DIARY.initProperties();
		onEdt(() -> item.doClick());
		Assert.assertEquals("false", new PropertiesFile().getProperty("startupLoad"));
		// The model held two events before initProperties, so a count of one shows the saved diary
		// took their place.
		Assert.assertEquals(1, module.getModel().events().size());
	}
	
	@Test
	public void testModuleAdd() {
		// Shared singleton, so registered modules persist across tests; adding "basicEvent" a
		// second time returns false.
		final DiaryController dc = DiaryController.getController();
		Assert.assertTrue(dc.addModule("basicEvent", new BasicEventController(dc)));
		Assert.assertFalse(dc.addModule("basicEvent", new BasicEventController(dc)));
	}
	
	@Test
	public void testLogger() throws IOException {
		// Both lines must reach the log file, so the logger has to let FINE messages through as
		// well as INFO.
		LoggerDiary.get().info("Test logger INFO");
		LoggerDiary.get().fine("Test logger FINE");
		final String log = new String(Files.readAllBytes(Paths.get(PropertiesDiary.get().getProperty("workspace"),
				"ComposableDiary.log")), StandardCharsets.UTF_8);
		Assert.assertTrue(log.contains("Test logger INFO"));
		Assert.assertTrue(log.contains("Test logger FINE"));
	}
	
	@Test
	public void testExport() throws IOException {
		final EventModel<IEvent> model = new EventModel<>();
		model.addEvent(new Event(new DateTime(2015, 1, 10, 0, 0), "Test 1", "semina"));
		model.addEvent(new Event(new DateTime(2015, 1, 11, 0, 0), "Test 2", "raccolta"));
		// A temporary file keeps the round trip away from the workspace, and deleteOnExit removes
		// it when the JVM ends.
		final File file = File.createTempFile("diary", ".bin");
		file.deleteOnExit();
		model.exportFile(file.getPath());

		final EventModel<IEvent> imported = new EventModel<>();
		imported.importFile(file.getPath());
		// toString holds the id, the date, the tags and the description.
		Assert.assertEquals(model.events().toString(), imported.events().toString());
		// A new event takes the next id and replaces no imported one.
		imported.addEvent(new Event(new DateTime(2015, 1, 12, 0, 0), "Test 3", "potatura"));
		Assert.assertEquals(3, imported.events().size());
		// An unreadable file leaves the model as it was.
		imported.importFile(file.getPath() + ".missing");
		Assert.assertEquals(3, imported.events().size());
	}


}

package composable.diary.basic;

import java.io.File;
import java.io.IOException;

import org.joda.time.DateTime;
import org.junit.Assert;
import org.junit.Test;

public class TestDiary {
	
	@Test
	public void testModuleAdd() {
		// Shared singleton, so registered modules persist across tests; adding "basicEvent" a
		// second time returns false.
		final DiaryController dc = DiaryController.getController();
		Assert.assertTrue(dc.addModule("basicEvent", new BasicEventController(dc)));
	}
	
	@Test
	public void testLogger() {
		LoggerDiary.get().info("Test logger INFO");
		LoggerDiary.get().fine("Test logger FINE");
	}
	
	@Test
	public void testExport() throws IOException {
		final EventModel<IEvent> model = new EventModel<>();
		model.addEvent(new Event(new DateTime(2015, 1, 10, 0, 0), "Test 1", "semina"));
		model.addEvent(new Event(new DateTime(2015, 1, 11, 0, 0), "Test 2", "raccolta"));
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

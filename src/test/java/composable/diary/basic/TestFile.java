/*
 * Tests adding and removing basic events through a BasicEventController tied to the shared diary
 * controller, checking the model's event count after each step. The controllers are built directly
 * and never registered as modules.
 */
package composable.diary.basic;

import java.util.Arrays;
import java.util.HashSet;

import org.joda.time.DateTime;
import org.junit.Assert;
import org.junit.Test;

public class TestFile {
	
	/**
	 * Shared with the rest of the program; obtaining it also builds the main window.
	 */
	private final DiaryController dc = DiaryController.getController();
	
	@Test
	public void testAdd() {
		final BasicEventController ec = new BasicEventController(this.dc);
		ec.commandAddEvent(new DateTime(2015, 1, 10, 0, 0), "Test 1",
				"test, speriamO, bENE");
		// Counted at once because the model is updated directly; only the table refresh is
		// deferred.
		Assert.assertEquals(ec.getModel().events().size(), 1);
		ec.commandAddEvent(new DateTime(2014, 1, 10, 0, 0), "Test 2", 
				"test, speriamO, bENE");
		ec.commandAddEvent(new DateTime(2014, 1, 11, 0, 0), "Test 3",
				"test, bEnE, speriamO");
		// Same day as Test 2 but with another description, so it is kept, giving four events.
		ec.commandAddEvent(new DateTime(2014, 1, 10, 0, 8), "Test 4", 
				"test, speriamO, bENE");
		Assert.assertEquals(ec.getModel().events().size(), 4);
	}
	
	@Test
	public void testRemove() {
		final BasicEventController ec = new BasicEventController(this.dc);
		ec.commandAddEvent(new DateTime(2015, 1, 10, 0, 0), "Test 1",
				"test, speriamO, bENE");
		Assert.assertEquals(ec.getModel().events().size(), 1);
		ec.commandAddEvent(new DateTime(2014, 1, 10, 0, 0), "Test 2", 
				"test, speriamO, bENE");
		ec.commandAddEvent(new DateTime(2014, 1, 11, 0, 0), "Test 3",
				"test, bEnE, speriamO");
		ec.commandAddEvent(new DateTime(2014, 1, 10, 0, 8), "Test 4", 
				"test, speriamO, bENE");
		Assert.assertEquals(ec.getModel().events().size(), 4);
		ec.getModel().events().forEach(event -> System.out.println(event));
		// Built without an id, this matches the stored Test 2 on day, description and tags.
		ec.commandRemoveEvent(new DateTime(2014, 1, 10, 0, 0), "Test 2", 
				"test, speriamO, bENE");
		ec.commandRemoveEvent(new DateTime(2014, 1, 10, 0, 8), "Test 4", 
				"test, speriamO, bENE");
		// Two of the four are removed, leaving Test 1 and Test 3.
		Assert.assertEquals(ec.getModel().events().size(), 2);
		// Equal events hash alike, so a set holds one of them.
		Assert.assertEquals(1, new HashSet<>(Arrays.asList(new Event(new DateTime(2014, 1, 10, 0, 0), "Test 2", "test"),
				new Event(new DateTime(2014, 1, 10, 0, 8), "Test 2", "test"))).size());
		try {
			// Empties the model; the table refresh is queued on the Swing event thread.
			ec.commandClear();
		} catch (Exception e) {
			Assert.fail();
			e.printStackTrace();
		}
		Assert.assertEquals(ec.getModel().events().size(), 0);
	}
	
}

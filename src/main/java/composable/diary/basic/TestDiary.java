package composable.diary.basic;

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
	public void testExport() {
		Assert.fail();
	}


}

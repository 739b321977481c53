package composable.diary.properties;

import java.io.File;
import java.util.HashMap;

import org.junit.Assert;
import org.junit.Test;

/**
 * Writes to the real properties file in the user home directory.
 */
public class TestProperties {
	private final IPropertiesDiary pc = PropertiesDiary.get();

	@Test
	public void test() {
		pc.addProperty("saluto", "ciao");

		HashMap<String, String> mp = new HashMap<>();

		mp.put("Soldato", "fucile");
		mp.put("cameriere", "vassoio");

		pc.addProperties(mp);

		System.out.println(pc.save());

		// A fresh PropertiesFile reads them back from ~/.composableDiary/properties.dat.
		final PropertiesFile saved = new PropertiesFile();
		Assert.assertEquals("ciao", saved.getProperty("saluto"));
		Assert.assertEquals("vassoio", saved.getProperty("cameriere"));
		Assert.assertEquals(new File(System.getProperty("user.home"), ".composableDiary/properties.dat")
				.getAbsolutePath(), pc.save());
	}

	@Test
	public void testUnwritable() {
		// A folder in the file's place can be neither written nor read, even by root.
		final File file = new File(System.getProperty("user.home"), ".composableDiary/properties.dat");
		file.delete();
		Assert.assertTrue(file.mkdir());
		try {
			pc.addProperty("startupLoad", true);
			// The defaults stand in memory.
			Assert.assertEquals(file.getParent(), pc.getProperty("workspace"));
			Assert.assertFalse(pc.isTrue("startupLoad"));
		} finally {
			file.delete();
			pc.save();
		}
	}
}

package composable.diary.properties;

import java.util.HashMap;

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
	}
}

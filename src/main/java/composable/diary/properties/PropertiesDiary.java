package composable.diary.properties;

import composable.diary.basic.LoggerDiary;

import java.io.IOException;
import java.util.Map;
import java.util.logging.Level;

/**
 * Class that contains all the application settings.
 */
public final class PropertiesDiary implements IPropertiesDiary{

	public static final String WORKSPACE = "workspace";
	public static final String STARTUP_LOAD = "startupLoad";

	private static final String SEPARATOR = System
			.getProperty("file.separator");
	private static final String HOME = System.getProperty("user.home");
	private static final String DEFAULT_WORKSPACE = HOME + SEPARATOR
			+ ".composableDiary";
	private static final String TRUE = "true";
	private static final String FALSE = "false";
	/**
	 * Declared after the path and value constants, so these are already set when the constructor
	 * runs init.
	 */
	private static final PropertiesDiary SINGLETON = new PropertiesDiary();

	private final PropertiesFile pd = new PropertiesFile();

	private PropertiesDiary() {
		init();
	}

	public static PropertiesDiary get() {
		return SINGLETON;
	}

	@Override
	public void init() {
		if (!pd.containsKey(WORKSPACE)) {
			// Without a workspace any other stored keys are dropped. Each default is written on
			// its own, then saved once more.
			pd.clear();
			addProperty(WORKSPACE, DEFAULT_WORKSPACE);
			addProperty(STARTUP_LOAD, false);
			save();
		}
	}
	
	/**
	 * Method that add a map to the properties of the application.
	 */
	@Override
	public boolean addProperties(Map<String, String> properties) {
		// If any key or value is null the whole map is rejected and nothing is stored. Unlike
		// addProperty, empty names pass and nothing is saved.
		if (properties.keySet().contains(null)
				|| properties.values().contains(null)) {
			return false;
		} else {
			pd.putAll(properties);
			return true;
		}
	}

	/**
	 * Add a single element as a property if both name and value are not null
	 * and name is not empty.
	 * 
	 * @param name
	 * @param value
	 * @return
	 */
	@Override
	public boolean addProperty(String name, String value) {
		if (name == null || value == null || name.isEmpty()) {
			return false;
		}
		pd.put(name, value);
		// Each single addition rewrites the whole file.
		save();
		return true;
	}

	/**
	 * Add a single element as a boolean property.
	 * 
	 * @param name
	 * @param value
	 * @return
	 */
	@Override
	public boolean addProperty(String name, boolean value) {
		return addProperty(name, value ? TRUE : FALSE);
	}

	/**
	 * If the property 'name' containse the value 'true', returf true.
	 * 
	 * @param name
	 * @return
	 */
	@Override
	public boolean isTrue(String name) {
		String prop = getProperty(name);
		// Exact, case-sensitive match: "TRUE" or "yes" give false.
		return prop == null ? false : prop.equals(TRUE);
	}

	/**
	 * To get the single property, return null if not exist.
	 * 
	 * @param property
	 * @return
	 */
	@Override
	public String getProperty(String property) {
		return pd.getProperty(property);
	}
	

	@Override
	public PropertiesFile getProperties() {
		return pd;
	}

	@Override
	public String save() {
		try {
			return pd.saveProperties("");
		} catch (IOException e) {
			LoggerDiary.get().log(Level.WARNING,
					"Problem saving files, ensure that you can write in the workspace.", e);
			// On a failed write the in-memory values are replaced by the file contents.
			cancel();
		}

		return null;
	}

	@Override
	public void cancel() {
		try {
			pd.loadProperties();
		} catch (IOException e) {
			LoggerDiary.get().log(Level.WARNING,
					"Problem loading files, ensure that the file exist.", e);
			// If the file cannot be read either, the defaults are rebuilt in memory only: saving
			// them would fail again and come back here.
			pd.clear();
			pd.put(WORKSPACE, DEFAULT_WORKSPACE);
			pd.put(STARTUP_LOAD, FALSE);
		}
	}
}

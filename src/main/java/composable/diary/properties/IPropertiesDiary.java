package composable.diary.properties;

import java.util.Map;

/**
 * Interface that contains all propertyes about the application.
 */
public interface IPropertiesDiary {
	/**
	 * Fills in the defaults only when no workspace is stored.
	 */
	public void init();
	/**
	 * Method that add a map to the properties of the application.
	 */
	public boolean addProperties(Map<String, String> properties);

	/**
	 * Add a single element as a property if both name and value are not null
	 * and name is not empty.
	 * 
	 * @param name
	 * @param value
	 * @return
	 */
	public boolean addProperty(String name, String value);

	/**
	 * Add a single element as a boolean property.
	 * 
	 * @param name
	 * @param value
	 * @return
	 */
	public boolean addProperty(String name, boolean value);

	/**
	 * If the property 'name' containse the value 'true', returf true.
	 * 
	 * @param name
	 * @return
	 */
	public boolean isTrue(String name);

	/**
	 * To get the single property, return null if not exist.
	 * 
	 * @param property
	 * @return
	 */
	public String getProperty(String property);

	/**
	 * Returns the live backing store; changes made through it are not saved automatically.
	 */
	public PropertiesFile getProperties();

	/**
	 * Returns the absolute path written, or null if saving failed.
	 */
	public String save();

	/**
	 * Reloads from the file, discarding unsaved changes.
	 */
	public void cancel();

}

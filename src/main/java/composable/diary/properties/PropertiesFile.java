/*
 * Keeps the application properties in memory and mirrors them to properties.dat inside
 * .composableDiary under the user's home folder. The constructor loads the file when it can.
 * saveProperties writes every entry and returns the file's absolute path.
 */
package composable.diary.properties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Class that contains all the properties.
 */
public class PropertiesFile extends Properties {

	private static final long serialVersionUID = -434348678920701746L;
	private static final String SEPARATOR = System
			.getProperty("file.separator");
	private static final String DEFAULT_PATH = System.getProperty("user.home")
			+ SEPARATOR + ".composableDiary";
	private final File file = new File(DEFAULT_PATH, "properties.dat");

	public PropertiesFile() {
		try {
			loadProperties();
		} catch (IOException e1) {
			createFile();
		}
	}

	/**
	 * Only the parent folder is made; the file itself appears on the first save.
	 */
	private void createFile() {
		file.getParentFile().mkdirs();
	}

	public final String saveProperties(final String comment) throws IOException {
		this.createFile();

		try (FileOutputStream fr = new FileOutputStream(this.file)) {
			this.store(fr, comment == null ? "" : comment);
		}
		return this.file.getAbsolutePath();
	}

	public final void loadProperties() throws IOException {
		/* Tries to load properties from properties file. */
		try (FileInputStream fi = new FileInputStream(this.file)) {
			// Clearing only after the stream opens means a missing or unopenable file leaves the
			// current entries untouched.
			this.clear();

			this.load(fi);
		}
	}

}

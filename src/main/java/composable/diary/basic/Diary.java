/*
 * Model of the whole diary. It keeps module controllers under unique names, merges their events
 * into one set, and saves or loads each module to a file named after its module inside an export
 * folder. The folder starts as the workspace property plus an exports subfolder and can be
 * replaced later.
 */
package composable.diary.basic;

import composable.diary.properties.PropertiesDiary;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Module manager's in the program.
 * 
 *
 */
public class Diary implements IDiary {
	
	private static final String SEPARATOR = System.getProperty("file.separator");
	private static final String FOLDER_NAME = "exports";
	private String exportFolder;
	
	private final Map<String, IEventController<? extends IEvent>> modules = new HashMap<>();
	
	/**
	 * Constructor.
	 */
	public Diary() {
		this.exportFolder = PropertiesDiary.get().getProperty("workspace") + SEPARATOR + FOLDER_NAME;
	}

	@Override
	public boolean addModule(final String name, final IEventController<? extends IEvent> module) {
		// Rejects a null or empty name, a null module and a name already taken, returning false so
		// the caller can undo related work.
		if(name != null && !name.isEmpty() && module != null && !this.modules.containsKey(name)){
			this.modules.put(name, module);
			return true;
		}
		return false;
	}

	@Override
	public void removeModule(String name) {
		if(name != null && !name.isEmpty()){
			this.modules.remove(name);
			return;
		}
	}

	@Override
	public Set<IEvent> events() {
		final Set<IEvent> tmp = new HashSet<>();
		// Events are merged in a HashSet, so events from different modules that are equal by
		// Event.equals collapse into one.
		for(final IEventController<? extends IEvent> m : this.modules.values()){
			tmp.addAll(m.getModel().events());
		}
		return tmp;
	}

	@Override
	public void setExportFolder(String path) {
		if(path == null || path.isEmpty()){
			throw new IllegalArgumentException("Path invalid");
		}
		this.exportFolder = path;
	}

	@Override
	public void saveAll() {
		// Each module gets its own file, derived from the name it was registered under.
		this.modules.forEach((n, m) -> m.saveModule(this.fileName(n)));
	}

	@Override
	public void loadAll() {
		this.modules.forEach((n, m) -> m.loadModule(this.fileName(n)));
	}
	
	private String fileName(final String moduleName) {
		if(moduleName == null || moduleName.isEmpty()){
			throw new IllegalArgumentException("Module name invalid");
		}
		// With export folder /w and module Diario, this gives /w/Diario.bin on systems that use /
		// as the separator.
		return this.exportFolder + SEPARATOR + moduleName + ".bin";
	}
}

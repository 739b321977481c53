/*
 * Shared base for module controllers. It holds the parent diary controller, a panel and a model,
 * and saves or loads the model as one Java-serialized object. Subclasses set the model and view in
 * their constructors before any command runs. Every change ends in reloadGUI, which rebuilds the
 * panel's table from the model on the Swing event thread, and dialogs go through the parent
 * controller.
 */
package composable.diary.basic;

import composable.diary.basic.view.swing.IEventPanel;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Optional;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

/**
 * Controller of all modules
 *
 * @param <E> Type of Events
 */
public class EventController<E extends IEvent> implements IEventController<E> {
	
	private IDiaryController diaryController;
	private IEventPanel<E> view;
	private IEventModel<E> model;

	/**
	 * Constructor of event controller
	 * @param parent of the controller 
	 */
	public EventController(final IDiaryController parent){
		this.setDiaryController(parent);
	}
	
	@Override
	public void setDiaryController(final IDiaryController controller) {
		this.diaryController = controller;	
	}

	@Override
	public IDiaryController getDiaryController() {
		return diaryController;
	}

	@Override
	public IEventPanel<E> getView() {
		return this.view;
	}
	
	@Override
	public IEventModel<E> getModel() {
		return this.model;
	}
	
	@Override
	public IEventPanel<E> setView(final IEventPanel<E> view) {
		if(view == null){
			return null;
		}
		final IEventPanel<E> old = this.view;
		this.view = view;
		return old;
	}
	
	@Override
	public IEventModel<E> setModel(final IEventModel<E> model) {
		if(model == null){
			return null;
		}
		final IEventModel<E> old = this.model;
		this.model = model;
		return old;
	}

	@Override
	public void saveModule(final String path) {
		final File fileOut = new File(path);
		// Creates any missing parent folders first, so the file can be opened for writing.
		fileOut.getParentFile().mkdirs();
		final String problemMessage = "Problem saving module";
		//FileOutputStream para crear un file en modo escritura
		try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(path)))) {
			// The whole model object is written, so every object it reaches, its events included,
			// must be serializable.
			out.writeObject(getModel());
		} catch (final NotSerializableException e){
			LoggerDiary.get().log(Level.WARNING, problemMessage, e);
			this.showWarning(problemMessage, "Problem saving "+path +" (this module is not serializable).");
		} catch (final IOException e) {
			LoggerDiary.get().log(Level.WARNING, problemMessage, e);
			this.showWarning(problemMessage, "Problem saving "+path +" (absent or corrupted).");
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void loadModule(final String path) {
		try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(path)))) {
			try {
				// Replaces the model wholesale; if reading fails, the current model is kept.
				model = (IEventModel<E>) in.readObject();
			} catch (ClassNotFoundException e) {
				this.showWarning("Problem loading module", "File " + path + " doesn't contain the correct data.");
			}
		} catch (IOException e) {
			// A missing or unreadable file is only logged, with no dialog.
			LoggerDiary.get().log(Level.WARNING, "Problem loading module", e);
		}
		// Runs whether or not loading succeeded, so the table shows whichever model is now held.
		reloadGUI();
	}

	@Override
	public void commandClear() {
		this.getModel().removeAll();
		reloadGUI();
	}
	
	/**
	 * Used for reload GUI for show data 
	 * in right state after a modify.
	 */
	protected void reloadGUI() {
		// Queued on the Swing event thread; the model is read when the task runs, so changes made
		// before then also appear.
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				// The table is cleared and then refilled in the order of the model's events set.
				getView().clearTable();
				getModel().events().forEach(e -> getView().addRow(e));
			}
		});
	}

	@Override
	public void showError(final String title, final String message) {
		// Uses the parent set by the constructor, which DiaryController.addModule sets again on
		// registration.
		diaryController.showError(title, message);
	}

	@Override
	public void showWarning(final String title, final String message) {
		diaryController.showWarning(title, message);
	}

	@Override
	public boolean showConfirmDialog(final String title, final String message) {
		return this.diaryController.showConfirmDialog(title, message);
	}

	@Override
	public Optional<E> getEvent(final int id) {
		return getModel().get(id);
	}
}

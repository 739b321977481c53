/*
 * Single top-level controller that owns the diary model and the main window. A module is
 * registered only if the model accepts its name and the window then accepts its panel; if the
 * window refuses, the model entry is undone. Warnings and errors are queued on the Swing event
 * thread, while confirm dialogs are shown directly and return the answer.
 */
package composable.diary.basic;

import composable.diary.basic.view.swing.DiaryView;
import composable.diary.basic.view.swing.IDiaryView;
import composable.diary.properties.PropertiesDiary;

import javax.swing.SwingUtilities;

/**
 * Diary Controller.
 * 
 *
 */
public final class DiaryController implements IDiaryController {
	
	/**
	 * Built when the class loads; every caller of getController shares this instance, tests
	 * included.
	 */
	private static final DiaryController SINGLETON = new DiaryController();
	
	private IDiaryView view;
	private IDiary model;
	
	private DiaryController(){
		this.model = new Diary();
		// The view is built here, so the modules added next find it.
		this.view = new DiaryView(this);
		// Replaces the folder the Diary constructor derived, so module files go straight into the
		// workspace folder, not its exports subfolder.
		this.model.setExportFolder(PropertiesDiary.get().getProperty("workspace"));
	}
	
	/**
	 * Controller instance.
	 * @return
	 */
	public static DiaryController getController(){
		return SINGLETON;
	}

	@Override
	public void initProperties() {
		// Loads only when the startupLoad property is true; call this after the modules are added.
		if(PropertiesDiary.get().isTrue("startupLoad")){
			this.commandLoadAll();
		}
	}
	
	@Override
	public IDiaryView setView(final IDiaryView view) {
		// A null view is ignored and null is returned, leaving the current view in place.
		if(view == null){
			return null;
		}
		final IDiaryView old = this.view;
		this.view = view;
		return old;
	}

	@Override
	public IDiary setModel(final IDiary model) {
		if(model == null){
			return null;
		}
		final IDiary old = this.model;
		this.model = model;
		return old;
	}

	@Override
	public IDiaryView getView() {
		return this.view;
	}

	@Override
	public IDiary getModel() {
		return this.model;
	}

	@Override
	public boolean addModule(String name, IEventController<? extends IEvent> module) {
		//If model add correctly a module...
		if(this.getModel().addModule(name, module)){
			//Add also the view of the module in the diaryView.
			if(this.getView().addModule(name, module.getView())){
				// Links the module back to this controller, so its dialogs are shown by this
				// window.
				module.setDiaryController(this);
				return true;
			}else{
				// Rolls back the model entry, so the model and the view keep the same module
				// names.
				this.getModel().removeModule(name);
				return false;
			}
		}
		return false;
	}

	@Override
	public void showError(final String title, final String message) {
		// Deferred to the event thread, so any thread may call it; the dialog appears after this
		// method returns.
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				DiaryController.this.getView().showError(title, message);
			}
		});
	}
	
	@Override
	public void showWarning(final String title, final String message) {
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				DiaryController.this.getView().showWarning(title, message);
			}
		});
	}
	
	@Override
	public boolean showConfirmDialog(final String title, final String message) {
		// Not deferred, because the caller needs the answer; call it on the event thread.
		return this.getView().showConfirmDialog(title, message);
	}

	@Override
	public void commandSaveAll() {
		this.getModel().saveAll();
	}

	@Override
	public void commandLoadAll() {
		this.getModel().loadAll();
	}
}

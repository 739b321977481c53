/*
 * Starts the program: it takes the single diary controller, registers three modules under display
 * names, applies the startup properties and then shows the main window.
 */
package composable.diary.basic;

import composable.diary.component.activity.ActivityController;
import composable.diary.component.transaction.TransactionController;

import javax.swing.JFrame;

/**
 * Start controller
 * 
 *
 */
public final class Application {
	
	private Application(){
		
	}

	/**
	 * Start Application
	 * @param args
	 */
	public static void main(String... args) {
		final IDiaryController diary = DiaryController.getController();
		diary.addModule("Diario", new BasicEventController(diary));
		diary.addModule("Transazioni", new TransactionController(diary));
		diary.addModule("Attività (modulo in fase di completamento)", new ActivityController(diary));
		// Runs after every module is registered, because a startup load reaches only the modules
		// already added.
		diary.initProperties();
		((JFrame) diary.getView()).setVisible(true);
	}

}

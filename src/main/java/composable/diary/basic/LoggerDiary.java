/*
 * Gives every class one shared java.util.logging logger. When the class first loads, its static
 * initializer attaches the logger to an appending log file in the workspace folder named by the
 * diary properties.
 */
package composable.diary.basic;

import composable.diary.properties.PropertiesDiary;

import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Logger in the code.
 * 
 *
 */
public final class LoggerDiary {
	
	private static final String FILE_NAME = "ComposableDiary.log";
	private static final Logger LOGGER = Logger.getLogger("ComposableDiaryLog");
	private static FileHandler fh;

	static{
		init();
	}

	private LoggerDiary(){
		
	}
	
	
	private static void init(){
		final String path = PropertiesDiary.get().getProperty("workspace") + "/" + FILE_NAME;
		
	    // This block configure the logger with handler and formatter  
	    try {
	        // The true flag appends to an existing log rather than overwriting it.
	        fh = new FileHandler(path, true);
	        LOGGER.addHandler(fh);
	        final SimpleFormatter formatter = new SimpleFormatter();  
	        fh.setFormatter(formatter);
	        LOGGER.setLevel(Level.ALL);
	    } catch (final IOException e) {  
	    	// If the file cannot be opened, the logger keeps no file handler, and the failure is
	    	// logged through the logger itself at FINE level.
	    	LoggerDiary.get().log(Level.FINE, 
	    			"Problem creating/reading file logger in " + path, e);
	    }  
	}
	
	
	/**
	 * Logger instance.
	 * @return
	 */
	public static Logger get(){
		return LOGGER;
	}
}

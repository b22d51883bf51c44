package fr.obtetix.dna.core;

import fr.obtetix.dna.utils.ImageLoader;

/**
 * provides access to the application's resources, imagesLoader...<br>
 * add this in the <code>AndroidManifest.xml</code>
 * <pre>{@code
 * <application 
 * 	...
 *  android:name="fr.obtetix.dna.core.Application" >
 * }<pre>
 *
 */
public class Application extends android.app.Application {

	private static Application app;
	
	public ImageLoader imagesLoader;
	
	public StateManager stateManager;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Set before init; getApplication throws until this line has run.
		app = this;
		
		init();
	}
	
	/**
	 * initializes the application
	 */
	private void init() {
		stateManager = new StateManager(this);
		imagesLoader = new ImageLoader(this);
	}

	/**
	 * provides access to the unique instance of the class
	 * @return the unique instance
	 */
	public static final Application getApplication() {
		// Fails fast when called before Application.onCreate, for example when the manifest does
		// not name this class.
		if (app == null) {
			throw new RuntimeException("the application is not yet created");
		}
		return app;
	}

	
	
	
}

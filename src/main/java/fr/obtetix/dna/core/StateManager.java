package fr.obtetix.dna.core;

import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import fr.obtetix.dna.R;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * This class provides an easy access to state navigation.<br>
 * A state is a set of fragments added, replaced or removed in containers
 * of the activity, or a dialog fragment. Each opened state is put on the
 * back stack, so going back restores the previous state.
 * <br>
 * The application must be declared in the manifest :<br><br>
 * <code>
 * &lt;application<br>
 * ...<br>
 *     android:name="fr.obtetix.dna.core.Application" &gt;<br>
 * </code><br>
 * the states are declared in the file <code>res/xml/config.xml</code> using
 * <code>transition</code> elements (name, in, out, backIn, backOut),
 * <code>fragments</code> elements (classpath, appended to the application package),
 * <code>fragment</code> elements (name, class) and
 * <code>state</code> elements (id, transition, fragments, containers, actions, dialog).
 * <br>
 * you can then change the state using :<br> 
 * <code>Application.getApplication().stateManager.setState("start");</code>
 *
 */
public class StateManager implements FragmentManager.OnBackStackChangedListener {
	
	public static final String ACTION_ADD = "add";
	public static final String ACTION_REMOVE = "remove";
	public static final String ACTION_REPLACE = "replace";

	/**
	 * listener interface implemented by the owner activity
	 */
	public interface StateManagerListener {
		public void onOpenState(String state);
	}
	private StateManagerListener listener;

	private final Application app;
	
	private FragmentActivity activity;

	private FragmentManager fragmentManager;
	
	private HashMap<String, FragmentDescriptor> fragments;
	private HashMap<String, TransitionDescriptor> transitions;
	private HashMap<String, State> states;

	private String openedState;

	/**
	 * Only stores the application; setContext must be called with an activity before any state can
	 * open.
	 */
	public StateManager(Application application) {
		app  = application;
	}
	
	/**
	 * sets the context in which the states will be opened
	 * @param activity
	 */
	public void setContext(FragmentActivity activity) {
		// Drops the previous activity's maps and references before binding to the new one.
		reset();
		if (activity instanceof StateManagerListener) {
			this.listener = (StateManagerListener) activity;
		}
		this.activity = activity;
		this.fragmentManager = activity.getSupportFragmentManager();
		// Back stack changes keep openedState in step with the top entry.
		this.fragmentManager.addOnBackStackChangedListener(this);
		// Empty, so any state id opens in this activity, even the last one opened in the previous
		// activity.
		openedState = "";
		
		// Parsed for each activity because animation names are resolved against its resources.
		parseConfig();
	}
	
	/**
	 * deletes all references about the context given by the {@link #setContext(FragmentActivity)} method
	 */
	public void reset() {
		// openedState is left as is; setContext resets it.
		if (states != null) {
			states.clear();
		}
		if (fragments != null) {
			fragments.clear();
		}
		if (transitions != null) {
			transitions.clear();
		}
		if (fragmentManager != null) {
			fragmentManager.removeOnBackStackChangedListener(this);
			fragmentManager = null;
		}
		if (activity != null) {
			activity = null;
		}
		if (listener != null) {
			listener = null;
		}
	}

	/**
	 * opens a state by id
	 * @param stateId id of the state to open
	 */
	public void setState(String stateId, Bundle... args) {
		if (stateId.equals(openedState)) {
			Log.w("StateManager.setState()", "state "  + stateId + " is already opened");
			return;
		}
		if (fragmentManager == null) {
			throw new RuntimeException("You need to call StateManager.setContext(FragmentActivity) first");
		}
		// Flag 0 pops down to the entry named stateId and keeps it, so returning to an earlier
		// state rewinds the stack instead of stacking a duplicate. The call returns false when no
		// entry has that name.
		if (fragmentManager.getBackStackEntryCount() > 0
				&& fragmentManager.popBackStackImmediate(stateId, 0)) {
			Log.d("StateManager.setState()", "back stack popped");
			openedState = stateId;
			if (listener != null) {
				listener.onOpenState(stateId);
			}
		} else {
			// state was not found in the back stack and must 
			// be created; it counts as opened once its transaction is committed

			if (states.containsKey(stateId)) {
				try {
					State state = states.get(stateId);
					FragmentTransaction trans = fragmentManager.beginTransaction();
					// The entry is named by the state id; popBackStackImmediate above and
					// onBackStackChanged rely on this.
					trans.addToBackStack(stateId);
					
					TransitionDescriptor transition = transitions.get(state.getTransition());
					if (!state.isDialog()) { 
						// An anim name that getIdentifier did not find is 0 here, which means no
						// animation for that step; a state with no known transition has none.
						if (transition != null) {
							trans.setCustomAnimations(transition.getIn(), 
									transition.getOut(), 
									transition.getBackIn(), 
									transition.getBackOut());
						}

						// fragments, actions and containers are parallel arrays of equal length,
						// as checkState enforces. args[i] goes to the i-th fragment, and missing
						// entries leave it without arguments.
						for (int i = 0; i < state.getFragments().length; i++) {
							
							FragmentDescriptor fragment = fragments.get(state.getFragments()[i]);
							String action = state.getActions()[i];
							// Container names are view id names in the activity's package; an
							// unknown name gives 0.
							int container = activity.getResources().getIdentifier(state.getContainers()[i], "id", activity.getPackageName());
							
							Bundle arg = null;
							if (args != null && i < args.length) {
								arg = args[i];
							}
							
							// Example: package a.b, fragments classpath ".ui." and class "Home"
							// give a.b.ui.Home. The class needs an accessible no-argument
							// constructor.
							Class<?> clazz = Class.forName(app.getPackageName() + fragment.getClassPath());
							Fragment frag = (Fragment) clazz.newInstance();
							if (arg != null) {
								frag.setArguments(arg);
							}
							
							// Any other action value is skipped without error.
							if (action.equals(ACTION_ADD)) {
								trans.add(container, frag, fragment.getId());
							} else if (action.equals(ACTION_REPLACE)) {
								trans.replace(container, frag, fragment.getId());
							} else if (action.equals(ACTION_REMOVE) 
									&& fragmentManager.findFragmentByTag(fragment.getId()) != null) {
								// check that the fragment exists else it crashes
								trans.remove(fragmentManager.findFragmentByTag(fragment.getId()));
							}
						}
						
						trans.commit();
					} else {
						// show a dialog of a fragment
						// the first fragment of the dialog is used
						FragmentDescriptor d = fragments.get(state.getFragments()[0]);
						Class<?> clazz = Class.forName(app.getPackageName() + d.getClassPath());
						DialogFragment dialog = (DialogFragment) clazz.newInstance();
						if (args != null && args.length > 0) {
							dialog.setArguments(args[0]);
						}
						// show() adds the dialog and commits the transaction that already carries
						// addToBackStack, so the dialog is a back stack entry named by the state
						// id.
						dialog.show(trans, null);
					}
					openedState = stateId;
					if (listener != null) {
						listener.onOpenState(stateId);
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			} else {
				Log.e(this.getClass().getSimpleName(), "the state " + stateId + " is not defined");
			}
		}
	}
	
	/**
	 * parse the config.xml file and sets up the states
	 */
	private void parseConfig() {
		String classPath = "";
		states = new HashMap<String, StateManager.State>();
		fragments = new HashMap<String, StateManager.FragmentDescriptor>();
		transitions = new HashMap<String, StateManager.TransitionDescriptor>();
		XmlResourceParser parser = activity.getResources().getXml(R.xml.config);
		try {
			// The first next() moves past START_DOCUMENT; the loop then reads one event per pass
			// until END_DOCUMENT.
			parser.next();
			int eventType = XmlPullParser.START_DOCUMENT;
		    while (eventType != XmlPullParser.END_DOCUMENT) {
		    	eventType = parser.next();
				if (parser.getEventType() == XmlPullParser.START_TAG) {
					// A fragments element sets the prefix for every fragment element after it in
					// document order, until the next fragments element.
					if (parser.getName().equals("fragments")) {
						// defines the main package's name where are stored the
						// fragments
						if (parser.getAttributeValue(null, "classpath") != null) {
							classPath =  parser.getAttributeValue(null, "classpath");
						} else {
							classPath = "";
						}
					} else if (parser.getName().equals("fragment")) {
						FragmentDescriptor fragment = new FragmentDescriptor();
						for (int i = 0; i < parser.getAttributeCount(); i++) {
							String attr = parser.getAttributeName(i);
							if (attr.equals("name")) {
								fragment.setId(parser.getAttributeValue(i));
							} else if (attr.equals("class")) {
								fragment.setClassPath(classPath + parser.getAttributeValue(i));
							}
						}
						// A repeated name replaces the earlier descriptor.
						fragments.put(fragment.getId(), fragment);
					} else if (parser.getName().equals("transition")) {
						TransitionDescriptor transition = new TransitionDescriptor();
						for (int i = 0; i < parser.getAttributeCount(); i++) {
							String attr = parser.getAttributeName(i);
							if (attr.equals("name")) {
								transition.setId(parser.getAttributeValue(i));
							} else if (attr.equals("in")) {
								transition.setIn(activity.getResources().getIdentifier(parser.getAttributeValue(i), "anim", activity.getPackageName()));
							} else if (attr.equals("out")) {
								transition.setOut(activity.getResources().getIdentifier(parser.getAttributeValue(i), "anim", activity.getPackageName()));
							} else if (attr.equals("backIn")) {
								transition.setBackIn(activity.getResources().getIdentifier(parser.getAttributeValue(i), "anim", activity.getPackageName()));
							} else if (attr.equals("backOut")) {
								transition.setBackOut(activity.getResources().getIdentifier(parser.getAttributeValue(i), "anim", activity.getPackageName()));
							}
						}
						transitions.put(transition.getId(), transition);
					} else if (parser.getName().equals("state")) {
						State state = new State();
						for (int i = 0; i < parser.getAttributeCount(); i++) {
							String attr = parser.getAttributeName(i);
							if (attr.equals("id")) {
								state.setId(parser.getAttributeValue(i));
							} else if (attr.equals("actions")) {
								String value = parser.getAttributeValue(i);
								// Comma-separated lists: "add,replace" gives two actions. No
								// whitespace is trimmed.
								state.setActions(value.contains(",") ? value.split(",") : new String[]{value});
							} else if (attr.equals("containers")) {
								String value = parser.getAttributeValue(i);
								state.setContainers(value.contains(",") ? value.split(",") : new String[]{value});
							} else if (attr.equals("transition")) {
								state.setTransition(parser.getAttributeValue(i));
							} else if (attr.equals("fragments")) {
								String value = parser.getAttributeValue(i);
								state.setFragments(value.contains(",") ? value.split(",") : new String[]{value});
							} else if (attr.equals("dialog")) {
								state.setDialog(parser.getAttributeBooleanValue(i, false));
							}
						}
						// An inconsistent state aborts setContext with an exception rather than
						// failing later in setState.
						if (!checkState(state)) {
							throw new RuntimeException("please check the parameters for state " + state.getId());
						}
						states.put(state.getId(), state);
					}
				}
		    }
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			parser.close();
		}
	}
	
	/**
	 * checks if the state is valid
	 * @param state
	 * @return whether the state can be added
	 */
	private boolean checkState(State state) {
		// Dialog states skip the length check; the others need one container and one action per
		// fragment.
		return state.isDialog()
				|| (state.getFragments() != null
					&& state.getContainers() != null
					&& state.getActions() != null
					&& state.getFragments().length == state.getContainers().length
					&& state.getContainers().length == state.getActions().length);
	}

	/**
	 * provides the current state
	 * @return the openedState
	 */
	public String getOpenedState() {
		return openedState;
	}

	/**
	 * sets the opened state
	 * @param openedState the openedState to set
	 */
	public void setOpenedState(String openedState) {
		// Opens nothing; setState then treats this id as already open.
		this.openedState = openedState;
	}
	
	@Override
	public void onBackStackChanged() {
		// The top entry's name is the state id given to addToBackStack, so this tracks the visible
		// state after any push or pop. An empty stack means the first state was popped, and the
		// activity finishes.
		if ( fragmentManager.getBackStackEntryCount() > 0 ) {
			int index = fragmentManager.getBackStackEntryCount() - 1;
			FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(index);
			String tag = entry.getName();
			openedState = tag;
			if (listener != null) {
				listener.onOpenState(tag);
			}
		} else {
			// finish the activity
			activity.finish();
		}
	}

	/**
	 * Maps a fragment name from config.xml to its class path relative to the application package.
	 */
	private class FragmentDescriptor {
		
		private String id;
		private String classPath;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getClassPath() {
			return classPath;
		}

		public void setClassPath(String classPath) {
			this.classPath = classPath;
		}
	}
	
	/**
	 * Animation resource ids for the four steps of setCustomAnimations, resolved from anim names.
	 */
	private class TransitionDescriptor  {
		private String id;
		private int in;
		private int out;
		private int backIn;
		private int backOut;
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public int getIn() {
			return in;
		}
		public void setIn(int in) {
			this.in = in;
		}
		public int getOut() {
			return out;
		}
		public void setOut(int out) {
			this.out = out;
		}
		public int getBackIn() {
			return backIn;
		}
		public void setBackIn(int backIn) {
			this.backIn = backIn;
		}
		public int getBackOut() {
			return backOut;
		}
		public void setBackOut(int backOut) {
			this.backOut = backOut;
		}
	}

	/**
	 * One state element, with fragments, containers and actions read as parallel arrays.
	 */
	private class State {

		private String id;
		
		private String[] fragments;
		private String[] containers;
		private String[] actions;
		private String transition;
		private boolean dialog = false;
		
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String[] getFragments() {
			return fragments;
		}
		public void setFragments(String[] fragments) {
			this.fragments = fragments;
		}
		public String[] getContainers() {
			return containers;
		}
		public void setContainers(String[] containers) {
			this.containers = containers;
		}
		public String getTransition() {
			return transition;
		}
		public void setTransition(String transition) {
			this.transition = transition;
		}
		public boolean isDialog() {
			return dialog;
		}
		public void setDialog(boolean isDialog) {
			this.dialog = isDialog;
		}
		public String[] getActions() {
			return actions;
		}
		public void setActions(String[] actions) {
			this.actions = actions;
		}
	}

}

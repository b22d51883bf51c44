package fr.obtetix.android.points.app.data.models;

/**
 * Modèle des données de la checklist, contient les réponses données lors du parcours
 * Implémente le Design Pattern Singleton
 */
public class ChecklistModel {
	/**
	 * Holds the checklist answers. All three start at 0 and stay until overwritten, since one
	 * instance is shared between screens.
	 */
	private static ChecklistModel instance;
	private int season = 0;
	private int destination = 0;
	private int duration = 0;

	public static ChecklistModel getInstance() {
		if (instance == null) {
			instance = new ChecklistModel();
		}
		return instance;
	}

	private ChecklistModel() {
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getDestination() {
		return destination;
	}

	public void setDestination(int destination) {
		this.destination = destination;
	}

	public int getSeason() {
		return season;
	}

	public void setSeason(int season) {
		this.season = season;
	}


}

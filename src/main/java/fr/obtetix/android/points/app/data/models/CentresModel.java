/*
 * Holds the single shared list of centres, filled by CentresLoader, together with the user's
 * location and the id of the last centre looked up. Around that list it offers the 20 nearest
 * centres, distances in kilometres, a text search on name and city, and a list of revision centres
 * grouped under département title rows. It also holds two picto arrays kept in the same order.
 */
package fr.obtetix.android.points.app.data.models;

import android.annotation.SuppressLint;
import android.location.Location;
import android.util.SparseArray;

import fr.obtetix.android.points.app.R;
import fr.obtetix.android.points.app.data.vo.CentreData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Modèle des données de la partie Centres ; gère les traitements sur les données géolocalisées
 * Implémente le Design Pattern Singleton
 */
@SuppressLint("DefaultLocale")
public class CentresModel {

	private static CentresModel instance;
	private ArrayList<CentreData> centres;
	private Location location;
	private int currentCentre = 0;
	
	/**
	 * Index i here and index i in availableSmallPictos name the same service, so the two arrays
	 * must keep the same order.
	 */
	private int[] availablePictos = {
			R.drawable.picto_amortisseur,
			R.drawable.picto_pneu,
			R.drawable.picto_frein,
			R.drawable.picto_vidange,
			R.drawable.picto_revision,
			R.drawable.picto_echappement,
			R.drawable.picto_clim
	};
	private int[] availableSmallPictos = {
			R.drawable.picto_amortisseur_small,
			R.drawable.picto_pneu_small,
			R.drawable.picto_frein_small,
			R.drawable.picto_vidange_small,
			R.drawable.picto_revision_small,
			R.drawable.picto_echappement_small,
			R.drawable.picto_clim_small
	};
	public static CentresModel getInstance() {
		if(instance==null) {
			instance = new CentresModel();
		}
		
		return instance;
	}

	private CentresModel() {
		centres = new ArrayList<CentreData>();
	}
	
	public boolean hasCentres() {
		return centres != null && centres.size()>0;
	}

	public void addCentre(CentreData data) {
		centres.add(data);
	}

	public CentreData getCentre(int id) {
		CentreData data = null;
		// The id is recorded as the current centre even when no centre matches and null is
		// returned.
		currentCentre = id;
		
		for(CentreData c : centres) {
			if(c.getId()==id) {
				data = c;
				break;
			}
		}
		
		return data;
	}

	public void setLocation(Location location) {
		this.location = location;
	}
	
	public Location getLocation() {
		return location;
	}
	
	/**
	 * Récupère une subliste de 20 centres par rapport à la location
	 */
	public List<CentreData> getCentresFromLocation() {
		// The sort works on a shallow copy, so the order of the shared list is left untouched.
		ArrayList<CentreData> copy = (ArrayList<CentreData>)centres.clone();
		Collections.sort(copy, new Comparator<CentreData>() {
			@Override
			public int compare(CentreData lhs, CentreData rhs) {
				int result = 0;
				try {
					float d1 = location.distanceTo(lhs.getLocation());
					float d2 = location.distanceTo(rhs.getLocation());
					
					// Any exception gives 0.
					result = Float.compare(d1, d2);
				} catch(Exception e) {}
				return result;
			}
		});
		
		// Returns at most 20 entries; with 7 centres, all 7 are returned.
		return copy.subList(0, Math.min(copy.size(), 20));
	}
	
	public float getDistanceFromLocation(CentreData centre) {
		// distanceTo gives metres, so 2500 m returns 2.5 km.
		return location.distanceTo(centre.getLocation())/1000; 
	}
	
	public int[] getAvailablePictos() {
		return availablePictos;
	}
	public int[] getAvailableSmallPictos() {
		return availableSmallPictos;
	}

	/**
	 * Recherche de centre via un nom ou une ville
	 */
	public List<CentreData> searchCentres(String s) {
		List<CentreData> result = new ArrayList<CentreData>();
				
		s=s.toLowerCase(Locale.getDefault());

		for(CentreData centre : centres) {
			String city = centre.getCity().toLowerCase(Locale.FRENCH);
			
			if(centre.getName().toLowerCase(Locale.FRENCH).contains(s) || city.contains(s)) {
				result.add(centre);
			}
		}
		
		return result;
	}

	/**
	 * Récupère la liste des centres certifiés triée par départements
	 */
	public ArrayList<CentreData> getCertifiedCentres(String[] depList)  {
		SparseArray<ArrayList<CentreData>> map = new SparseArray<ArrayList<CentreData>>(); 
		
		for(int i=0;i<depList.length;i++) {
			ArrayList<CentreData> temp = new ArrayList<CentreData>();
			temp.add(new CentreData(i, depList[i]));
			map.put(i, temp);
		}
		
		for(CentreData data : centres) {
			if(data.isRevision()) {
				try{
					// The first two zip digits pick the département list, so "75011" gives 75. A
					// zip shorter than two characters, or a number with no matching index, throws,
					// and the catch skips that centre.
					int zip = Integer.parseInt(data.getZip().substring(0,2));
					map.get(zip).add(data);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
		ArrayList<CentreData> checkupCentres = new ArrayList<CentreData>();
		// Keys run from 0 to depList.length - 1, so the result keeps département order, with each
		// title followed by its centres.
		for(int i=0; i<map.size(); i++) {
			if(map.get(i).size()>2) { // en plus du titre, il faut au moins 2 centres pour que l'entrée soit conservée
				checkupCentres.addAll(map.get(i));
			}
		}
		
		return checkupCentres;
	}

	public int getCurrentCentre() {
		return currentCentre;
	}

	public void setCurrentCentre(int currentCentre) {
		this.currentCentre = currentCentre;
	}

	/**
	 * Returns the live list, so changes made by callers change the model.
	 */
	public List<CentreData> getCentres() {
		return centres;
	}
}

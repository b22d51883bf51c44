/*
 * REST GET call that loads the list of centres. parseJSON walks the array under the "json" key,
 * builds one CentreData per element and appends it to the shared CentresModel.
 */
package fr.obtetix.android.points.app.commands;

import fr.obtetix.android.points.app.data.models.CentresModel;
import fr.obtetix.android.points.app.data.vo.CentreData;
import fr.obtetix.dna.commands.RESTCall;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * RESTCall de chargement des centres
 * Se contente d'ajouter chaque centre au CentresModel une fois le JSON reçu
 */
public class CentresLoader extends RESTCall {

	public CentresLoader(RESTCallListener listener) {
		super("http://centres.example/public/index.php/centre/getlist", GET, null, listener);
	}

	@Override
	protected void parseJSON(JSONObject json) {
		try {
			if(json.has("json")) {
				JSONArray data = json.getJSONArray("json");
				
				for(int i=0; i<data.length(); i++) {
					JSONObject item = data.getJSONObject(i);
					
					CentreData centre = new CentreData(item);
					
					CentresModel.getInstance().addCentre(centre);
				}
			}
		} catch(JSONException e) {
			// A malformed element stops the loop, but centres added before it stay in the model.
			e.printStackTrace();
		}
	}

}

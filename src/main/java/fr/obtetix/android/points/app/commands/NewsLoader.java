/*
 * Fetches the news list from the web service on the loader's background thread and turns each
 * element of the returned JSON array into a NewsData. Any failure is caught, whether in the
 * request, in reading the body or in parsing the JSON, so callers always receive a list, and it is
 * empty on error.
 */
package fr.obtetix.android.points.app.commands;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import fr.obtetix.android.points.app.data.vo.NewsData;

import java.util.ArrayList;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

/**
 * Chargement des actualités depuis le même web service que les centres
 * Livre une liste vide en cas d'erreur, jamais null
 */
public class NewsLoader extends AsyncTaskLoader<ArrayList<NewsData>> {

	public NewsLoader(Context context) {
		super(context);
	}

	@Override
	public ArrayList<NewsData> loadInBackground() {
		ArrayList<NewsData> news = new ArrayList<NewsData>();
		try {
			String json = EntityUtils.toString(new DefaultHttpClient().execute(
					new HttpGet("http://centres.example/public/index.php/news/getlist")).getEntity());
			JSONArray data = new JSONArray(json);
			for (int i = 0; i < data.length(); i++) {
				news.add(new NewsData(data.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Elements parsed before the failure are dropped, so a partial list is never
			// delivered; to the caller, an error and an empty array look the same.
			news.clear();
		}
		return news;
	}
}

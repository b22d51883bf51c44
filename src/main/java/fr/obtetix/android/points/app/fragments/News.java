/*
 * Loads a list of news items through a support LoaderManager and shows their images in a
 * ViewPager, with a row of dots marking the current page. The progress view stays up until
 * onLoadFinished stores the result in data, shows the pager and builds its adapter. Both the
 * adapter and the dot row read that shared field, so neither may run before the load has finished.
 * Page changes rebuild the dots so that only the selected one animates.
 */
package fr.obtetix.android.points.app.fragments;

import android.graphics.Color;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import fr.obtetix.android.points.app.R;
import fr.obtetix.android.points.app.commands.NewsLoader;
import fr.obtetix.android.points.app.data.vo.NewsData;
import fr.obtetix.dna.core.Application;

import java.util.ArrayList;

public class News extends Fragment implements LoaderManager.LoaderCallbacks<ArrayList<NewsData>>{
	
	/**
	 * Null until the loader delivers; onResume uses null to mean the pager is not ready yet.
	 */
	private ArrayList<NewsData> data;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loader id 1 is used, and forceLoad makes it run now; this happens on each
		// onActivityCreated, so a recreated fragment fetches again.
		getLoaderManager().initLoader(1, null, this).forceLoad();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_news, container, false);
		
		return v;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		if(data == null){
			getView().findViewById(R.id.news_pager).setVisibility(View.GONE);
			getView().findViewById(R.id.news_progress).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public Loader<ArrayList<NewsData>> onCreateLoader(int id, Bundle args) {
		return new NewsLoader(getActivity());
	}

	@Override
	public void onLoadFinished(Loader<ArrayList<NewsData>> loader,
			ArrayList<NewsData> result) {
		// This must be stored before the adapter and updatePagerDots run, because both read this
		// field.
		data = result;
		getView().findViewById(R.id.news_progress).setVisibility(View.GONE);
		getView().findViewById(R.id.news_pager).setVisibility(View.VISIBLE);
		ViewPager pager = (ViewPager) getView().findViewById(R.id.news_pager);
		pager.setAdapter(new NewsAdapter());
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updatePagerDots(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		// The listener only fires on later page changes, so the first page's dot is marked here.
		updatePagerDots(0);
	}
	
	/**
	 * Drops and rebuilds every dot on each call; with 3 items and position 1 it adds three
	 * ImageViews and starts the 500 ms transition only on the second.
	 */
	protected void updatePagerDots(int position) {
		LinearLayout holder = (LinearLayout) getView().findViewById(R.id.news_dots_container);
		holder.removeAllViews();
		for (int i = 0; i < data.size(); i++) {
			ImageView page = new ImageView(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.rightMargin = 5;
			params.leftMargin = 5;
			page.setLayoutParams(params);
			
			TransitionDrawable drawable = (TransitionDrawable) getResources().getDrawable(R.drawable.pager_transition);
			page.setImageDrawable(drawable);
			holder.addView(page);
			if(i == position){
				drawable.startTransition(500);
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<ArrayList<NewsData>> loader) {

	}
	
	private class NewsAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The page count comes from the loaded list, so it relies on data being set before the
			// adapter is attached.
			return data.size();
		}

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			// Each page's key object is the ImageView itself, as returned by instantiateItem.
			return v == obj;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(getActivity());		
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			image.setBackgroundColor(Color.TRANSPARENT);						
			// The image reference of the item is handed to the application's image loader together
			// with the view that should show it.
			Application.getApplication().imagesLoader.loadImage(data.get(position).getImage(), image);
			container.addView(image);

			return image;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object is the ImageView returned by instantiateItem, so removing it is the whole
			// cleanup.
			container.removeView((ImageView) object);
		}
		
	}

}

/*
 * Lists "name,code" strings with a flag image and a localized country name, and filters them by
 * text. fullList is the list being shown, and mOriginalValues is the unfiltered copy used as the
 * filter source. ArrayFilter builds a new list from that copy, and publishResults swaps it into
 * fullList, which getCount, getItem and getView all read.
 */
package com.calmetix.imgtec.apps.settings;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.core.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountriesListAdapter extends ArrayAdapter<String> implements Filterable {

	private final Context context;
	
	private ArrayList<String> fullList;
	private ArrayList<String> mOriginalValues;


	private ArrayFilter mFilter;

	/**
	 * Log tag
	 */
	private static final String TAG = "CountriesListAdapter";

	public CountriesListAdapter(Context context, int resource, int textViewId, List<String> objects) {
		super(context, resource, textViewId, objects);

		this.context = context;
		// The cast requires the caller to pass an ArrayList. Until the first filter runs, fullList
		// is the same list given to the superclass.
		fullList = (ArrayList<String>) objects;
		// A separate copy, so replacing fullList after a filter never loses items that the full
		// set needs.
		mOriginalValues = new ArrayList<String>(fullList);

	}

	@Override
	public int getCount() {
		return fullList.size();
	}

	@Override
	public String getItem(int position) {
		return fullList.get(position);
	}

	/** 
	 * getView 
	 * builds a row with the country name and its flag
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View countryListItem = null;

		countryListItem = inflater.inflate(R.layout.country_list_item, parent,
				false);

		TextView countryName = (TextView) countryListItem
				.findViewById(R.id.txtViewCountryName);
		ImageView flag = (ImageView) countryListItem
				.findViewById(R.id.imgViewFlag);

		// The part before the comma is lowercased and passed to AppUtils.getParenthesesContent.
		// The result serves as both the region code for the display name and the drawable name,
		// and the part after the comma is shown in parentheses.
		String[] country = fullList.get(position).split(",");
		String pngName = country[0].trim();
		try {
			pngName = AppUtils.getParenthesesContent(pngName.toLowerCase());
			countryName.setText(GetCountryZipCode(pngName).trim() + "("
					+ country[1].trim() + ")");
			int resID = context.getResources().getIdentifier(
					"drawable/" + pngName, null, context.getPackageName());
			// getIdentifier looks the image up by name at runtime, so a flag shows only if a
			// drawable with exactly that code as its name exists.
			flag.setImageResource(resID);
		} catch (StringIndexOutOfBoundsException e) {

		} catch (Resources.NotFoundException e) {

		}

		return countryListItem;
	}

	/**
	 * GetCountryZipCode
	 * returns the display name of the country with the given code
	 */
	private String GetCountryZipCode(String contryCode) {
		// Builds a Locale with an empty language and the given region, and returns its display
		// name in the default locale, trimmed.
		String country = "";
		String CountryID = "";

		CountryID = contryCode;
		Locale loc = new Locale("", CountryID);
		country = loc.getDisplayCountry().trim();

		return country;
	}

	/**
	 * @see android.widget.Filterable#getFilter()
	 */
	@Override
	public Filter getFilter() {
		// Created once and reused, so the lock and state inside the filter persist across filter
		// calls.
		if (mFilter == null) {
			mFilter = new ArrayFilter();
		}
		return mFilter;
	}

	/**
	 * Class responsible for filter option
	 */
	private class ArrayFilter extends Filter {
		private Object lock = new Object();

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			if (mOriginalValues == null) {
				synchronized (lock) {
					mOriginalValues = new ArrayList<String>(fullList);
				}
			}

			// An empty or null constraint restores a copy of the full original list.
			if (prefix == null || prefix.length() == 0) {
				ArrayList<String> list;
				synchronized (lock) {
					list = new ArrayList<String>(mOriginalValues);
				}

				results.values = list;
				results.count = list.size();
			} else {
				String prefixString = prefix.toString().toLowerCase();

				ArrayList<String> values = mOriginalValues;
				int count = values.size();

				ArrayList<String> newValues = new ArrayList<String>(count);

				for (int i = 0; i < count; i++) {
					String item = values.get(i);

					if (item.toLowerCase().contains(prefixString)) {
						newValues.add(item);
					}
				}

				results.values = newValues;
				results.count = newValues.size();
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {

			// A null result falls back to the original list. An empty result calls
			// notifyDataSetInvalidated instead of notifyDataSetChanged.
			if (results.values != null) {
				fullList = (ArrayList<String>) results.values;
			} else {
				fullList = mOriginalValues;
			}

			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
}

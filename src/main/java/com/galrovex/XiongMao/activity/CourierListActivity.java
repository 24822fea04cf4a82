/*
 * Lets the user pick a courier company from a list fetched from the server, with a search box, and
 * hands the choice back to the calling screen. onCreate starts a background request. Its text
 * response is turned into contactList by CourierData, bound to the fast-scroll list, and wired to
 * the click and search-box listeners. Each edit of the search box cancels any unfinished
 * SearchListTask and starts a new one. That task's result replaces filterList and inSearchMode,
 * which the click handler reads to know which list a tapped position belongs to.
 */
package com.galrovex.XiongMao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.galrovex.XiongMao.BaseActivity;
import com.galrovex.XiongMao.CourierList.adapter.CityAdapter;
import com.galrovex.XiongMao.CourierList.data.CourierData;
import com.galrovex.XiongMao.CourierList.model.CompanyItem;
import com.galrovex.XiongMao.CourierList.widget.ContactItemInterface;
import com.galrovex.XiongMao.CourierList.widget.ContactListViewImpl;
import com.galrovex.XiongMao.R;
import com.galrovex.XiongMao.api.HttpUrl;
import com.galrovex.XiongMao.entity.Courier;
import com.galrovex.XiongMao.utils.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourierListActivity extends BaseActivity implements TextWatcher {
	private final static String TAG = "CourierListActivity2";
	private ContactListViewImpl listview;
    private EditText searchBox;
    private Context context_ = this;
    private String searchString;
    /**
     * Held while SearchListTask.onPostExecute swaps filterList, inSearchMode and the adapter
     * together.
     */
    private Object searchLock = new Object();
    /**
     * Full list built from the server response; it stays null until the response has been
     * processed.
     */
    List<ContactItemInterface> contactList;
    /**
     * Current search matches; meaningful only while inSearchMode is true.
     */
    List<ContactItemInterface> filterList;
    boolean inSearchMode = false;
    /**
     * Most recently started search, kept so the next keystroke can cancel it.
     */
    private SearchListTask curSearchTask = null;

    private List<Courier> couriers = new ArrayList<Courier>();
    /**
     * Last server response; it stays the empty string if the first request throws before assigning
     * it.
     */
    String result = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courier_list);

        init();
    }

    /**
     * Fetches in doInBackground and builds the list in onPostExecute, which runs on the UI thread.
     * Views are looked up only there, so listview and searchBox stay null until the response
     * arrives.
     */
    private void init() {
    	 new AsyncTask<Void, Void, String>() {
             @Override
             protected String doInBackground(Void... params) {
                 return getCourierDatas();
             }

             @Override
             protected void onPostExecute(String result) {
                 dealwithCourierDatas(result);
                 super.onPostExecute(result);
             }
    	 }.execute();
    }
    /**
     * The parameter is the raw response text, not the couriers field.
     */
    private void dealwithCourierDatas(String couriers){
    	filterList = new ArrayList<ContactItemInterface>();
        contactList = CourierData.getSampleContactList(couriers);
        CityAdapter adapter = new CityAdapter(this,R.layout.city_item, contactList);
        listview = (ContactListViewImpl) findViewById(R.id.listview);
        listview.setFastScrollEnabled(true);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position,
					long id) {
				// position indexes whichever list the adapter currently shows, so the same flag
				// that chose the adapter chooses the list here.
				List<ContactItemInterface> listnow;
				if (inSearchMode) {
					listnow = filterList;
				}else {
					listnow = contactList;
				}
					Toast.makeText(context_, listnow.get(position).getDisplayInfo(),Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					// Returns the item's company code as companyname and its display text as
					// titles, under result code 101, then closes the screen.
					intent.putExtra("companyname", listnow.get(position).getCom());
					intent.putExtra("titles", listnow.get(position).getDisplayInfo());
					setResult(101, intent);
					finish();
			}
		});
        searchBox = (EditText) findViewById(R.id.input_search_query);
        searchBox.addTextChangedListener(this);
    }
    /**
     * Posts an empty parameter map to the courier endpoint. On any exception it prints the trace
     * and returns whatever result already held.
     */
    private String getCourierDatas() {
    	try{
    		Map<String, String> params = new HashMap<String,String>();
    		result = HttpUtils.newpost(params, HttpUrl.courierDatas);
            Log.i("couriers", result);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	
    	return result;
    }
    
    
    
    
	@Override
	public void afterTextChanged(Editable s) {
		// Trimmed and upper-cased so it matches upper-cased full names regardless of case and
		// stray spaces; e.g. " sf " becomes "SF".
		searchString = searchBox.getText().toString().trim().toUpperCase();
		// A task cancelled with cancel(true) does not run onPostExecute, so an older, slower
		// search cannot overwrite the results of a newer keyword.
		if (curSearchTask != null
                && curSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
            try {
                curSearchTask.cancel(true);
            } catch (Exception e) {
                Log.i(TAG,"Fail to cancel running search task");
            }
		}
		// A new task is created for each keystroke because an AsyncTask instance can only be
		// executed once.
		curSearchTask = new SearchListTask();
		curSearchTask.execute(searchString);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	/**
	 * Collects every item whose full name or titles contain the keyword; onPostExecute hands them
	 * and the search mode over on the UI thread, so the list shown is never changed behind it. An
	 * empty keyword gives an empty filterList and shows the full list again.
	 */
	private class SearchListTask extends AsyncTask<String, Void, String> {
        /**
         * Filled on the background thread and read only in onPostExecute, after doInBackground has
         * finished.
         */
        private List<ContactItemInterface> found = new ArrayList<ContactItemInterface>();
        /**
         * True when the keyword is non-empty; it decides which adapter onPostExecute installs.
         */
        private boolean searching;

        @Override
        protected String doInBackground(String... params) {
            String keyword = params[0];
            searching =  (keyword.length() > 0);

            if (searching) { 
                ContactItemInterface contactItem;
                for (int index = 0; index < contactList.size(); index++) {
                    contactItem = contactList.get(index);
                    // Each item is cast to CompanyItem, so contactList must hold only CompanyItem
                    // instances or this throws ClassCastException. The full name is upper-cased
                    // before the substring test; titles are tested as stored.
                    boolean isNameConsist = ((CompanyItem) contactItem).getFullName().toUpperCase().indexOf(keyword) > -1;
                    boolean isTitlesConsist = ((CompanyItem) contactItem).getTitles().indexOf(keyword) > -1;
                    if (isNameConsist || isTitlesConsist) {
                        found.add(contactItem);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            synchronized(searchLock) {
                filterList = found;
                inSearchMode = searching;
                if (inSearchMode) {
                    // A fresh adapter is built each time, and the list view's search mode is set
                    // alongside the adapter's so the two agree.
                    CityAdapter adapter = new CityAdapter(context_,R.layout.city_item, filterList);
                    adapter.setInSearchMode(true);
                    listview.setInSearchMode(true);
                    listview.setAdapter(adapter);
                } else {
                    // An empty keyword brings back the full contactList with search mode off.
                    CityAdapter adapter = new CityAdapter(context_,R.layout.city_item, contactList);
                    adapter.setInSearchMode(false);
                    listview.setInSearchMode(false);
                    listview.setAdapter(adapter);
                }
            }
        }
    }
}

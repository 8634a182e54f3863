package com.calmetix.imgtec.apps.animation;

import android.app.Activity;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.core.Log;

import java.util.ArrayList;

/**
 * Shows web pages and keeps a history of loaded urls, oldest first and current last. sMe exposes
 * the live instance to other classes.
 */
public class WebViewActivity extends Activity {
	private static final String TAG = "WebViewActivity";
	private WebView webView;
	private String url = null;
    /**
     * Static, recreated in onCreate and nulled in onDestroy, so it is only valid while an instance
     * exists.
     */
    private static ArrayList<String> urlList;
    private static WebViewActivity sMe;

    public static WebViewActivity getWebViewActvity() {
        return sMe;
    }

    public ArrayList<String> getUrlList() {
        return urlList;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        sMe = this;
		setContentView(R.layout.webview);
        urlList = new ArrayList<String>();
		url = getIntent().getStringExtra("FIRE_URL");
		// A missing, blank or non-http(s) url falls back to the EULA page.
		if (url == null || url.trim().length() == 0 || !isWebUrl(url)) {
			url = "https://eula.example/portal/html/eula.html";
		}
        webView = (WebView)findViewById(R.id.webView1);

		// Enable JavaScript and Zoom
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDomStorageEnabled(true);

		// Show the loading progress bar
		webView.setWebChromeClient(new WebChromeClient() {
		   @Override
		   public void onProgressChanged(WebView view, int progress)   {
			   WebViewActivity.this.setProgress(progress * 1000);  
		   }
		});

		//Display error toast if there is an error while loading the contents
		webView.setWebViewClient(new WebViewClient() {
		   @Override
		   public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			   Toast.makeText(getApplicationContext(), "Oh no! " + description, Toast.LENGTH_SHORT).show();
		   }
		});

		// load the html page and add it to url list 
		webView.loadUrl(url);       
        urlList.add(url);
	}

    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
        
        url = intent.getStringExtra("FIRE_URL");
		// Fall back to the EULA page when no http or https url is given
		if (url == null || url.trim().length() == 0 || !isWebUrl(url)) {
           url = "https://eula.example/portal/html/eula.html";
		}
		
        Log.d(TAG, "Url:" + url);
        // A new url is loaded and appended. A known url that is not last is moved to the end and
        // reloaded, so [A,B,C] with A becomes [B,C,A]. If it is already last, nothing is reloaded.
        if(!urlList.contains(url)){
        	webView.loadUrl(url);
            urlList.add(url);
        }else {
            int size = urlList.size();
            if(size > 0 && urlList.indexOf(url) != (size - 1)){
	        	int urlIndex = urlList.indexOf(url);
	        	urlList.remove(urlIndex);
	            urlList.add(url);
	        	webView.loadUrl(url);
            }
        }
    }

    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    protected void onPause() {
        overridePendingTransition(R.anim.slide_out_to_right , R.anim.slide_in_from_left);
        super.onPause();
    }
    
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_out_to_right , R.anim.slide_in_from_left);
		webView.destroy();
	}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		
		 // Respond to the action bar's Up/Home button
		 case android.R.id.home:          
		     Intent upIntent = NavUtils.getParentActivityIntent(this);
		     if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
		         // This activity is NOT part of this app's task, so create a new task
		         // when navigating up, with a synthesized back stack.
		         TaskStackBuilder.create(this)
		                 // Add all of this activity's parents to the back stack
		                 .addNextIntentWithParentStack(upIntent)
		                 // Navigate up to the closest parent
		                 .startActivities();
		     } else {
		         // This activity is part of this app's task, so simply
		         // navigate up to the logical parent activity.
		         NavUtils.navigateUpTo(this, upIntent);
		     }
		
		 //Animation for each screen when actionbar's Up/Home button is pressed
		 overridePendingTransition(R.anim.slide_out_to_right, R.anim.slide_in_from_left);
		 return true;		
		}
		return super.onOptionsItemSelected(item);
		
		}
	    @Override 
	    protected void onDestroy() { 
	    	super.onDestroy();
	    	urlList = null;
	        sMe = null;
	    }

	/**
	 * Drops the current url and loads the one before it on the UI thread, so [A,B,C] becomes [A,B]
	 * and B is loaded. With one entry the activity finishes instead.
	 */
	public void loadPreviousUrl() {
        if (urlList.size() == 1) {
            this.finish();
        }else {
            int size = urlList.size();
            // Remove current url
            urlList.remove(size-1);

            // get previous url
            size = urlList.size();
            final String url = urlList.get(size-1);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(url);
                }
            });
        }
    }
}

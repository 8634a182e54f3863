/*
 * Plays a GIF by loading the URL from the FILE_PATH extra into a WebView subclass that serves as
 * the whole content view. A static flag is set on create and cleared on destroy, and a new
 * instance that finds the flag already set calls finish.
 */
package com.calmetix.imgtec.apps.is;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

public class PlayGifAnimation extends Activity{
	
	private static boolean gifAnimationInstanceRunning = false;
	
	 @Override
	    public void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);
	        
	        Intent intent = getIntent();
	        String filePath = intent.getStringExtra("FILE_PATH");
	        
	        LoadGifFile loadGifFile = new LoadGifFile(this,filePath);
	        if(gifAnimationInstanceRunning)
	        {
	        	this.finish();
	        }
	        gifAnimationInstanceRunning = true;
	        setContentView(loadGifFile);
	    }
	    
	  @Override
	     protected void onDestroy()
	     {
	     	gifAnimationInstanceRunning = false;
	     	super.onDestroy();
	     }
	    
	    private class LoadGifFile extends WebView
	    {
	        public LoadGifFile(Context context,String filepath)
	        {
	            super(context);

	            loadUrl(filepath);
	        }
	    }
}

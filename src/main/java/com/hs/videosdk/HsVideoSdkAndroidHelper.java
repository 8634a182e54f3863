/*
 * A static helper loads the native video library for the CPU ABI when the class loads. It copies
 * the video library files from the APK into the app's files directory when the stored hash key
 * differs from the one in the assets, then tells native code where the libraries are. Static int
 * flags make installation run once and pair engine init with deinit. The expected order is
 * setApplicationContext, then InstallLibs or SetLibPath, then InitializeVideo, because
 * checkVlibsUpdate reads assets through the stored context and InitializeVideo reads the paths set
 * at install time. Instance methods answer data requests keyed by a code, filling caller arrays
 * with the connection mode and traffic counters.
 */
package com.hs.videosdk;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/* Proxy class with native methods that lets applications embed the video plug-in.
 * It contains the API and stubs to use the video functions from an application.
 */
public class HsVideoSdkAndroidHelper {
    /*
     * Load the native video library matching the device's CPU ABI.
     */
    static {
		// Build.CPU_ABI is the primary ABI, and each recognised value selects the library whose
		// name ends with it. For armeabi or any ABI not listed, no library is loaded, so the
		// native methods below cannot be linked.
		String arch = Build.CPU_ABI;
		if(arch.equals("x86"))
		{
			Log.d("VSERVICE", "########################## Loading x86 Library #########################");
			System.loadLibrary("hsvideosdk_x86");
		}
		else if(arch.equals("mips"))
		{
			Log.d("VSERVICE", "########################## Loading mips Library #########################");
			System.loadLibrary("hsvideosdk_mips");
		}
		else if(arch.equals("armeabi-v7a"))
		{
			Log.d("VSERVICE", "########################## Loading armeabi-v7a Library #########################");
			System.loadLibrary("hsvideosdk_armeabi-v7a");
		}
		else if(arch.equals("armeabi"))
		{
			Log.d("VSERVICE", "########### Loading armeabi Library : hsvideosdk not available ############# ");
		}
    }

    public static HsVideoSdkAndroidHelper mVideoSdk = null;
	/**
	 * The copy happens inside the ReadZipFileCopy constructor; this field only keeps the instance
	 * reachable.
	 */
	private static ReadZipFileCopy zipfiles;
	/**
	 * Set to 1 by InstallLibs or SetLibPath; once it is 1, later InstallLibs calls do nothing.
	 */
	private static int bLibsInstalled = 0;
	/**
	 * 1 between a successful InitializeVideo and the next DeInitializeVideo, so a second
	 * InitializeVideo does not start the engine twice.
	 */
	private static int bVideoInitialized = 0;
    static Context appcxt = null;
    /**
     * mDestPath is always mAppPath + "/bin/vlibs/vlibs"; for example, the files directory
     * "/data/data/com.a/files" gives "/data/data/com.a/files/bin/vlibs/vlibs".
     */
    public static String mAppPath, mDestPath, mApkPath;

    /**
     * The engine type comes from mAppPath, compared case-insensitively. A path containing
     * "com.hs.videosdk" gives 1, otherwise one containing "flowcam" gives 2, and any other path
     * gives 0. For example, "/data/data/com.hs.videosdk/files" selects 1. mAppPath must already
     * have been set by InstallLibs or SetLibPath.
     */
    public static void InitializeVideo() {
    	   boolean bLoopback = mAppPath.toLowerCase().contains("com.hs.videosdk".toLowerCase());
    	   boolean bFlowcam = mAppPath.toLowerCase().contains("flowcam".toLowerCase());
    		
    		Log.i("VSERVICE", "Helper: InitializeVideo : checking com.hs.videosdk :: "+bLoopback);
 	    	if(bLoopback) {
 	    				Log.d("VSERVICE","Helper: Inside Video Engine Loopback ");
 	    				if (bVideoInitialized==0) {
 	    					HsVideoSdkAndroidHelper.VideoEngineInit(mDestPath, 1);
 	    					bVideoInitialized = 1;
 	    				}
 	    	} else if(bFlowcam) {
		    				Log.d("VSERVICE","Helper: Inside Video Engine FlowCamm Client ");
					    	if (bVideoInitialized==0) {
		 	    					HsVideoSdkAndroidHelper.VideoEngineInit(mDestPath, 2);
		 	    					bVideoInitialized = 1;
					    	}
 	    	} else {
	    					Log.d("VSERVICE","Helper: Inside Full Client ");
	    					if (bVideoInitialized==0) {
	    						HsVideoSdkAndroidHelper.VideoEngineInit(mDestPath, 0);
	    						bVideoInitialized = 1;
	    					}
 	    	}
    }

    /**
     * Resetting the flag to 0 lets a later InitializeVideo start the engine again.
     */
    public static void DeInitializeVideo() {
    	if (bVideoInitialized==1) {
			HsVideoSdkAndroidHelper.VideoEngineDeinit();
			bVideoInitialized = 0;
    	}
	}

	/**
	 * On the first call the paths are stored and the copy runs only when the hash check fails.
	 * VideoSetLibPath is called whether or not a copy happened.
	 */
	public static void InstallLibs(String appPath, String apkPath)
	{
		if(bLibsInstalled==0)
		{
			mAppPath = appPath;
			mApkPath = apkPath;
			mDestPath = mAppPath+File.separator+"bin"+File.separator+"vlibs"+File.separator+"vlibs";
			// The check reads hash.key from mDestPath. The copier writes every "assets/vlibs"
			// entry flat into that directory by file name, so "assets/vlibs/hash.key" lands at
			// mDestPath/hash.key.
			if (checkVlibsUpdate(mDestPath)==false) {
				zipfiles = new ReadZipFileCopy(mAppPath, mApkPath);
			}
			VideoSetLibPath(mDestPath);
			bLibsInstalled = 1;
		}
	}

    // Compares the installed hash key with the one in the assets; true when the libraries are up to date
    public static boolean checkVlibsUpdate(String appPath) {
    	// Starts false, so any IOException, such as hash.key not yet existing on first install,
    	// reports the libraries as out of date and triggers a copy.
    	boolean bUptoDate = false;
    	try{
			// open the file for reading
			File fl = new File(appPath+"/hash.key");
			StringBuilder text1 = new StringBuilder();
			BufferedReader br1 = new BufferedReader(new FileReader(fl));
			String line1;
			// Both files are rebuilt line by line with '\n' after each line, so contents "k" and
			// "k\n" compare equal.
			while ((line1 = br1.readLine()) != null) {
			    text1.append(line1);
			    text1.append('\n');
			}
			br1.close();
	    	Log.d("VSERVICE", "Helper: checkVlibsUpdate :: filesHashText "+text1);

	        // Assets come from the context stored by setApplicationContext, not from the caller's
	        // context.
	        AssetManager assManager= getApplicationContext().getAssets();
        	InputStream inputStream = null;
        	inputStream = assManager.open("vlibs/hash.key");
	        InputStreamReader inputreader = new InputStreamReader(inputStream);
	        BufferedReader buffreader = new BufferedReader(inputreader);
	        StringBuilder text2 = new StringBuilder();
	        String line2;
			while ((line2 = buffreader.readLine()) != null) {
			    text2.append(line2);
			    text2.append('\n');
			}
			buffreader.close();
	    	Log.d("VSERVICE", "Helper: checkVlibsUpdate :: assetsHashText "+text2);

			if (text2.toString().compareTo(text1.toString())==0) {
				bUptoDate = true;
		    	Log.d("VSERVICE", "Helper: checkVlibsUpdate ::  Macthed Video libs Key - "+text2);
	    		System.out.println( "Helper: DVQM checkVlibsUpdate :: Macthed Video libs Key - " + text2);
			} else {
				bUptoDate = false;
		    	Log.d("VSERVICE", "Helper: checkVlibsUpdate ::  Updating video libs");
	    		System.out.println( "Helper: DVQM checkVlibsUpdate ::  Video Files Key  - " + text1);
	    		System.out.println( "Helper: DVQM checkVlibsUpdate ::  Video Assets Key - " + text2);
	    		System.out.println( "Helper: DVQM checkVlibsUpdate ::  Updating video libs");
			}
    	} catch (IOException e) {
	    	Log.d("VSERVICE", "Helper: DVQM checkVlibsUpdate :: Failed exception - "+ e.toString());
    		System.out.println( "Helper: DVQM checkVlibsUpdate :: Failed exception - " + e.toString());
		}
    	return bUptoDate;
    }

    /**
     * The constructor creates bin/vlibs and bin/vlibs/vlibs, then scans the APK. destPath is
     * static, so it is shared by every instance and holds the value from the latest construction.
     */
    public static class ReadZipFileCopy {
        public static  String destPath;
    	private final String LOG_TAG = "HsImsTest";
    	
    	public ReadZipFileCopy(String appPath, String apkPath) {
			destPath = appPath+File.separator+"bin"+File.separator+"vlibs";
			new File(apkPath);
			createDirs(new File(destPath));
			destPath = appPath+File.separator+"bin"+File.separator+"vlibs"+File.separator+"vlibs";
			createDirs(new File(destPath));
        	getZipFiles(apkPath);
    	}

        /**
         * Makes the whole tree according to the path provided
         *
         * @param actualPath
         * @return
         */
        private boolean createDirs(File actualPath) {
            // Returns true when the path already exists, even as a plain file, or when mkdirs
            // creates it with its parents; the callers here ignore the result.
            if (actualPath.exists()) {
                return true;
            } else {
                // Make the entire directory path including parents
                if (false == actualPath.mkdirs()) {
                    return false;
                }
            }
            return true;
        }

        // Copies the video library entries of the given archive into destPath
        public void getZipFiles(String fName)
        {
            // Reads the archive one entry at a time in stream order. Names containing
            // "assets/vlibs" are copied flat into destPath, and other names containing "vlibs" are
            // placed under the tracked path. buf and z are reused by every copy loop.
            int z = 0;
            String cpuAbi = Build.CPU_ABI;
            byte [] buf = new byte[8192];
            try {

                ZipInputStream in = new ZipInputStream(new FileInputStream(fName));

                ZipEntry thisEntry = in.getNextEntry();
                String path = null;
                while (thisEntry != null) {
                    String entryName = thisEntry.getName();
                    // For example, "assets/vlibs/hash.key" gives the fileName "hash.key" and the
                    // filePath destPath + "/hash.key", whatever subfolders the entry name has.
                    if (entryName.indexOf("assets/vlibs")!=-1) {
	                    File f = new File(entryName);
	                    String parentPath = f.getParent();
                    	Log.d("VSERVICE", "Helper: parentPath :: "+parentPath);
	                    if(parentPath.length()>"assets/".length())
	                    	parentPath=parentPath.substring("assets/".length());
	                    String fileName = entryName.substring(entryName.lastIndexOf('/')+1);
	                    String filePath = destPath+File.separator+fileName;
	                    if(true == f.isDirectory()) {

	                        //Path is a directory so create the directory
	                        createDirs(new File(filePath));
	                        getZipFiles(filePath);
	                    } else {
		                    try {
	                            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath), 8192);
	                            // ZipInputStream.read returns -1 at the end of the current entry,
	                            // so this loop copies exactly one entry.
	                            while ((z = in.read(buf, 0, 8192)) > -1) {
	                                bos.write(buf, 0, z);
	                            }
	                            bos.flush();
	                            bos.close();
	     	                Log.d("VSERVICE", "Helper: File copied from 9999" + filePath);

	                            // A copied file whose name contains the ABI string, for example
	                            // one containing "x86" on an x86 device, is then opened as an
	                            // archive itself and its vlibs entries are extracted by the same
	                            // method.
	                            if(fileName.indexOf(cpuAbi)!=-1) {
	                            	getZipFiles(filePath);
	                           	}

	                        }
	                        catch (Exception ex)
	                        {
	                            ex.printStackTrace();
	                        }

	                    }
	                } else if(entryName.indexOf("vlibs")!=-1) {
	                    File f = new File(entryName);
	                    String fileName = entryName.substring(entryName.lastIndexOf('/')+1);
	                    String parentPath1 = entryName.substring(0,entryName.indexOf('/')+1);
	                    String filePath;
	                    if (path==null) {
	                    	path = destPath;
	                        String parentPath = entryName.substring(entryName.indexOf('/')+1, entryName.lastIndexOf('/'));
	                        if (path.contains(parentPath)==false) {
		                        path = path+File.separator+parentPath;
		                        createDirs(new File(path));
	                        }
	                        filePath = path+File.separator+fileName;
	                    } else if (entryName.contains(path.substring(path.lastIndexOf('/')+1))) {
	                       	filePath = path+File.separator+fileName;
	                    } else {
	                        	filePath = path+File.separator+".."+File.separator+fileName;
	                    }
	                    // A target that already exists as a directory switches path to destPath
	                    // plus the entry name minus its first segment and last character. An entry
	                    // ending in '/' gives an empty file name and so a directory target.
	                    if(true == (new File(filePath)).isDirectory()) {
	                        //Path is a directory so create the directory
	                        parentPath1 = entryName.substring(entryName.indexOf('/')+1, entryName.length()-1);
	                        path = destPath+File.separator+parentPath1;
	                        createDirs(new File(path));
	                    } else {
		                    try {
	                            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath), 8192);
	                            while ((z = in.read(buf, 0, 8192)) > -1) {
	                                bos.write(buf, 0, z);
	                            }
	                            bos.flush();
	                            bos.close();
	                            Log.d("VSERVICE", "Helper: File copied from 66666" + filePath);
	                        }
	                        catch (Exception ex)
	                        {
	                            ex.printStackTrace();
	                        }
	                    }
	                }
	                // closeEntry skips whatever of the entry is still unread before the next entry
	                // is fetched.
	                in.closeEntry();
	                thisEntry = in.getNextEntry();
	            }
	            in.close();

	            }
	            catch (Exception ex)
	            {
	                // Any exception ends the whole scan; files copied before it stay on disk.
	                ex.printStackTrace();
	            }
		}
	}

    //this allows the API to populate the applications Context
    public static void setApplicationContext(Context context) {
    	// The stored context is later used by checkVlibsUpdate, haveNetworkConnectionMode and
    	// WifiLinkSpeed.
    	Log.d("VSERVICE", "Helper: setApplicationContext: "+context);
    	appcxt = context;
    }

    //this allows the API to populate the applications Context for native call
    public static Context getApplicationContext() {
    	Log.d("VSERVICE", "Helper: getApplicationContext: "+appcxt);
    	return appcxt;
    }

    // Sets the video library path and marks the libraries as installed
    public static void SetLibPath (String appPath)
    {
		// Skips the hash check and the copy entirely, but sets the install flag so that a later
		// InstallLibs does nothing.
		bLibsInstalled = 1;
		mAppPath = appPath;
		mDestPath = mAppPath+File.separator+"bin"+File.separator+"vlibs"+File.separator+"vlibs";
		VideoSetLibPath(mDestPath);
    }

    // For Video Library Native Callback
    public int NativeCallbackGetData(int nCode, int nData, int[] intArr, int[] objSize, int[] intArr1) {
		// nData picks the request. 1240001 fills intArr1 with traffic figures, 1244001 writes the
		// connection mode into intArr[0], and any other value changes nothing. The method returns
		// -1 in every case, so results travel only through the arrays.
		switch (nData) {
		case 1240001:
			haveNetworkTrafficStats(intArr, objSize, intArr1);
			break;
		case 1244001:
			intArr[0] = haveNetworkConnectionMode();
			break;
		}
		return -1;
    }

    /**
     * Ignores all its arguments and returns -1.
     */
    public int NativeCallbackSetData(int nCode, int nData, int objsize, int size, int[] addr){
    	return -1;
    }

    // Native methods
    public static native void VideoInitChannel(int line, int localId);
    /**
     * These are resolved against the library loaded in the static block.
     */
    public static native void VideoDeinitChannel(int line);
    public static native void VideoStartChannel(int line, int mediaType);
    public static native void VideoStopChannel(int line, int mediaType);
    public static native void VideoSetLibPath(String inAppPath);
    public static native void VideoEngineInit(String inAppPath, int type);
    public static native void VideoEngineDeinit();

	// Get network connection mode 0: None 1: Wifi 2: Mobile
    private int haveNetworkConnectionMode() {
    	// Returns 0 when no context is stored. Every NetworkInfo is checked in array order and
    	// each connected WIFI or MOBILE entry overwrites the result, so the last connected one
    	// decides.
    	int result = 0;
        if(appcxt!=null) {
	    	ConnectivityManager cm = (ConnectivityManager) appcxt.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
	        for (NetworkInfo ni : netInfo) {
	            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
	                if (ni.isConnected())
	                    result = 1;
	            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
	                if (ni.isConnected())
	                    result = 2;
	        }
        }
        return result;
     }

     // Get LinkSpeed in Mbps
     public static int WifiLinkSpeed(){
    	// Needs a stored context, since it is dereferenced without a check. Returns -1 when
    	// WifiManager gives no connection info.
    	Context context = appcxt;
    	WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    	WifiInfo wifiInfo = wifiManager.getConnectionInfo();
    	int linkSpeed = -1;
        if(wifiInfo != null) {
        	linkSpeed = wifiInfo.getLinkSpeed();
        }
    	return linkSpeed;
	}

	// Last sampled traffic counters
	private long mStartRX = 0;
	private long mStartTX = 0;

	private void haveNetworkTrafficStats(int[] intArr, int[] objSize, int[] intArr1) {
		int result = haveNetworkConnectionMode();

		// intArr1 needs at least four slots. Slot 0 echoes intArr[0], slots 1 and 2 hold the
		// transmit and receive counters, and slot 3 holds the Wi-Fi link speed. The (int) cast
		// keeps only the low 32 bits, so 3,000,000,000 reads as a negative number.
		if(result==1) {
			// for WIFI
			intArr1[0] = intArr[0];
			mStartTX = TrafficStats.getTotalTxBytes();
			intArr1[1] = (int) mStartTX;
			mStartRX = TrafficStats.getTotalRxBytes();
			intArr1[2] = (int) mStartRX;
			intArr1[3] = WifiLinkSpeed();
		} else if(result==2) {
			// for MOBILE
			intArr1[0] = intArr[0];
			// The mobile branch reports packet counts rather than bytes, and it still asks
			// WifiLinkSpeed for slot 3.
			mStartTX = TrafficStats.getMobileTxPackets();
			intArr1[1] = (int) mStartTX;
			mStartRX = TrafficStats.getMobileRxPackets();
			intArr1[2] = (int) mStartRX;
			intArr1[3] = WifiLinkSpeed();
		} else {
	    	// When no network is connected, intArr1 is left untouched.
	    	Log.d("VSERVICE", "Helper: Helper: NW Not Connected ");
		}
	}
}

package com.calmetix.imgtec.systemsdk.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ImgExtractApk {
	
	public Context mContext;
    private static final String DEFAULTSDIRECTORY = "factorydomain";
    
    
	private static final String HS_VOIP_DEFAULT_CONFIG_FILE = "hs_voip.default.cfg";
	private static final String HS_DNS_INFO_CONFIG_FILE = "hs_voip_dns_info_cfg.txt";
	private static final String HS_INDIA_TONES_CONFIG_FILE = "hs_voip_india_tones_cfg.txt";
	private static final String HS_REG_LIST_CONFIG_FILE = "hs_voip_reg_list_cfg.txt";
	private static final String HS_VIDEO_CONFIG_FILE = "hs_vvoip_cfg.txt";
	private static final String HS_VIDEO_DEFAULT_CONFIG_FILE = "hs_vvoip.default.cfg";
	private static final String HS_CONFIG_FILE = "hs_voip_cfg.txt";
	private static final String HS_IMPS_CONFIG_FILE = "hs_imps_cfg.xml";
	private static final String HS_PROV_SSL_CACERT = "cacert.pem";
	private static final String HS_PROV_SSL_CERT = "cert.pem";
	private static final String HS_PROV_SSL_KEY = "key.pem";
	private static final String HS_DEFAULT_IND = "#^default";
	private static final String HS_NCM_CONFIG_PATH = "hs_ncm_cfg.xml";
	private static final String HS_MSM_CONFIG_PATH = "hs_msm_cfg.xml";
	private static String APK_PATH;

	private static final String TAG = "ImgExtractApk";
	private final String LOG_TAG = "ImgExtractApk";

	public static final String NO_LAST_PROFILE = "";
	public static final String HANDOVER_BEEP_TAG = "handoverbeep";

	public String phoneconfigdirpath = null;
	
	private static final String SPREF_APP_VERSION_NAME = "appVerName";
	private static final String SPREF_PROFILE = "Profile";
	private static final String SPREF_DOMAIN = "Domain";
	private static final String RCVD_FILES_PATH_DIR = "ReceivedFilesPath";
	private static final String MSG_ARCH_DIR = "MsgArchive";
	private static final String FACTORY_DEFAULT_DIR = "factorydomain";
	public static final String PHONE_CONFIG_DIR = "config";

	private static final String PROFILES_DIR = "Profiles";
	private static final String VOICE_CALLS_DIR = "VoiceCalls";

	public static ImgExtractApk singleLogin = null;

	private String curDomain = null;
	private String curProfile = null;

	// List of temporary variables

	private String defaultdomain;
	private String defaultprofile;
	private String firstDomain;
	private String firstProfile;
	private String firstProfInDefDomain;
	private String defaultdirpath = null;
	private String appPrivateDataDirPath = null;
	
	public static ImgExtractApk getInstance() {
		return singleLogin;
	}

	/**
	 * Registers this object as the shared instance before anything else, so getInstance returns
	 * null until the first construction. Construction also runs a full extraction of the package.
	 */
	public ImgExtractApk(Context context) {
		
		singleLogin = this;
		mContext = context;
		
		APK_PATH= context.getApplicationInfo().sourceDir;

		appPrivateDataDirPath = mContext.getFilesDir().getAbsolutePath();
		
		defaultdirpath = mContext.getFilesDir() + File.separator + PHONE_CONFIG_DIR + File.separator + DEFAULTSDIRECTORY;
		Log.d("ImgExtractApk", "***************defaultdirpath: " + defaultdirpath);

		phoneconfigdirpath = mContext.getFilesDir() + File.separator + PHONE_CONFIG_DIR;
		
		try{
			createDirs(new File(appPrivateDataDirPath + File.separator + "bin"));
		}
		catch(Exception e)
		{
			
		}
		
		setFromApk(context);
		
	}

	/**
	 * To create the directories on the given file object
	 * 
	 * @param dtFile
	 *            object on which the directory structure has to be created.
	 * @return true if creating the directory structure on the given file object
	 *         is successfull else false.
	 */
	private boolean createDirs(File dtFile) {
		Log.v(LOG_TAG, "**************Inside createDirs");
		// Also returns true when the path already exists, even if it is a plain file rather than a
		// directory.
		boolean foCreateDirs = true;
		// If the directroy is not existing , then create it.
		if (!dtFile.exists()) {
			foCreateDirs = dtFile.mkdirs();
		}
		return foCreateDirs;
	}

	/**
	 * To delete the folder
	 * 
	 * @param p_fleDir
	 *            File which is to be deleted
	 * @return true if the file is deleted
	 */
	public boolean deleteDir(File p_fleDir) {
		// Deletion stops at the first child that fails and returns false, leaving the rest of the
		// tree in place. A missing path counts as success.
		if (p_fleDir.exists()) {
			if (p_fleDir.isDirectory()) {
				String[] str = p_fleDir.list();
				for (int i = 0; i < str.length; i++) {
					boolean flg = deleteDir(new File(p_fleDir, str[i]));
					if (!(flg))
						return flg;
				}
			}
			return p_fleDir.delete();
		}
		return true;
	}


	/**
	 * String Compare the packed file entries to check if the entry is any of
	 * the preset config file names.
	 * 
	 * @param name
	 *            Zip entry
	 * @return true if the name matches the preset value else false
	 */
	private boolean isConfigFile(String name) {
		// A null name returns false through the caught NullPointerException.
		try {
			return name.equals(HS_CONFIG_FILE)
					|| name.equals(HS_VOIP_DEFAULT_CONFIG_FILE)
					|| name.equals(HS_DNS_INFO_CONFIG_FILE)
					|| name.equals(HS_INDIA_TONES_CONFIG_FILE)
					|| name.equals(HS_REG_LIST_CONFIG_FILE)
					|| name.equals(HS_VIDEO_CONFIG_FILE)
					|| name.equals(HS_VIDEO_DEFAULT_CONFIG_FILE)
					|| name.equals(HS_PROV_SSL_CACERT)
					|| name.equals(HS_PROV_SSL_CERT)
					|| name.equals(HS_PROV_SSL_KEY)
					|| name.equals(HS_IMPS_CONFIG_FILE);
		} catch (java.lang.NullPointerException e) {
			return false;
		}
	}

	/**
	 * String Compare the packed file entries to check if the entry is any of
	 * the preset certificate file names.
	 * 
	 * @param name
	 *            Zip entry
	 * @return true if the name matches the preset value else false
	 */
	private boolean isConfigCertFile(String name) {
		try {
			return name.equals(HS_PROV_SSL_CACERT)
					|| name.equals(HS_PROV_SSL_CERT)
					|| name.equals(HS_PROV_SSL_KEY);
		} catch (java.lang.NullPointerException e) {
			return false;
		}
	}

	/**
	 * To get the domain name from a packed entry path
	 * 
	 * @param s
	 *            the zip entry which specifies the domain path
	 * 
	 * @return the domain name without the default marker, or null if the
	 *         entry has no domain.
	 */
	private String getDomain(String s) {
		String domain = null;
		int st = s.indexOf(PHONE_CONFIG_DIR + File.separator);

		if (st != -1) {
			st += (PHONE_CONFIG_DIR + File.separator).length();
			int en = s.indexOf('/', st);
			if (en != -1)
				domain = s.substring(st, en);
		}

		// To take care of the default domain tracking
		if (domain != null) {
			// The first "#^default" marker seen fixes the default domain for the whole pass, so
			// entry order in the archive decides which marker wins. For example,
			// "assets/config/dom1#^default/Profiles/p1/a.txt" sets defaultdomain to "dom1".
			if (defaultdomain == null) {
				if (domain.endsWith(HS_DEFAULT_IND)) {
					defaultdomain = domain.substring(0, 
							domain.indexOf(HS_DEFAULT_IND));
					domain = defaultdomain;
				} else if (firstDomain == null
						&& !domain.equals(FACTORY_DEFAULT_DIR)) {
					// Without a default domain the first domain
					// has to be tracked
					firstDomain = domain;
				}
			} else {
				// Once a default domain is known, later markers are stripped but ignored, so files
				// under "dom2#^default" land in plain "dom2".
				if (domain.endsWith(HS_DEFAULT_IND)) {
					domain = domain.substring(0, domain.indexOf(HS_DEFAULT_IND));
				}
			}
		}

		return domain;
	}

	/**
	 * To get the profile name from a packed entry path
	 * 
	 * @param s
	 *            the zip entry which specifies the profile path
	 * @param domain
	 *            the domain the entry belongs to
	 * @return the profile name without the default marker, or null if the
	 *         entry has no profile.
	 */
	private String getProfile(String s, String domain) {
		String profile = null;
		int st = s.indexOf(PROFILES_DIR + File.separator);

		if (st != -1) {
			st += (PROFILES_DIR + File.separator).length();
			int en = s.indexOf('/', st);
			if (en != -1)
				profile = s.substring(st, en);
		}

		// Default profile
		if (profile != null) {
			// The default profile is only taken from the default domain; a marked profile in any
			// other domain is stripped and otherwise ignored. When that domain equals
			// defaultdomain, firstProfile is also set to the default profile.
			if (defaultprofile == null) {
				// domain is non-null here because extractFromApk only calls this after getDomain
				// returned a value.
				if (domain.equals(defaultdomain)) {
					if (profile.endsWith(HS_DEFAULT_IND)) {
						defaultprofile = profile.substring(0, 
								profile.indexOf(HS_DEFAULT_IND));
						profile = defaultprofile;
						firstProfile = defaultprofile;
					} else if (firstProfInDefDomain == null) {
						// Track the first profile in defalt domain
						firstProfInDefDomain = profile;
					}
				} else if (firstProfile == null && domain.equals(firstDomain)) {
					// Track the first profile corresponding to the
					// first domain
					firstProfile = profile;
				}
			} else {
				if (profile.endsWith(HS_DEFAULT_IND)) {
					profile = profile.substring(0, profile.indexOf(HS_DEFAULT_IND));
				}
			}
		}

		return profile;
	}

	private void createDomainDirStructure(String domain) {
		String strDomain = phoneconfigdirpath + File.separator + domain
				+ File.separator;
		File d = new File(strDomain);
		// Subfolders are only created when the domain folder is absent. An existing domain folder
		// is left as it is.
		if (!d.exists()) {
			// creates only domain directory structure
			createDirs(new File(strDomain + File.separator + PHONE_CONFIG_DIR));
			createDirs(new File(strDomain + File.separator + PROFILES_DIR));
		}
	}

	private void createProfileDirStructure(String domain, String profile) {
		String strConf = phoneconfigdirpath + File.separator + domain
				+ File.separator + PROFILES_DIR + File.separator + profile;
		File d = new File(strConf);
		if (!d.exists()) {
			// Create only the profile directory structure
			createDirs(new File(strConf + File.separator + MSG_ARCH_DIR));
			createDirs(new File(strConf + File.separator + RCVD_FILES_PATH_DIR));
			createDirs(new File(strConf + File.separator + VOICE_CALLS_DIR));
		}
	}

	/**
	 * Walks every entry of the package archive and copies "assets/..." entries into the app's
	 * private files tree. It returns false if the base directories cannot be created or if any
	 * read or write throws, and true otherwise. Files written before a failure stay on disk.
	 */
	private boolean extractFromApk(Context context, String srBinKey) {
		FileInputStream fis = null;
		ZipInputStream zis = null;

		byte[] buffer = new byte[1024];

		// Reset the result variables
		defaultdomain = null;
		defaultprofile = null;
		curDomain = null;
		curProfile = null;

		firstDomain = null;
		firstProfile = null;
		firstProfInDefDomain = null;

		// Very first delete the old bin
		deleteDir(new File(appPrivateDataDirPath + File.separator + "bin"+ File.separator + PHONE_CONFIG_DIR));

		// Create the directories
		createDirs(new File(appPrivateDataDirPath + File.separator + "bin"));

		boolean configCreated = createDirs(new File(defaultdirpath + File.separator
				+ PHONE_CONFIG_DIR));
		boolean certsCreated = createDirs(new File(defaultdirpath + File.separator
				+ PHONE_CONFIG_DIR + File.separator + "certs"));

		if (!configCreated) {
			return false;
		}

		if (!certsCreated) {
			return false;
		}
		try {

			// Read the existing file

			fis = new FileInputStream(srBinKey);
			zis = new ZipInputStream(fis);

			ZipEntry entry = zis.getNextEntry();
			FileOutputStream dest = null;
			BufferedOutputStream dest1 = null;
			int count;
			while (entry != null) {
				
				String name = entry.getName();
				String[] dirs = name.split("/");
				File dtlFile = null;

				// Only entries under the top-level "assets" folder are copied; every other entry
				// in the package is skipped.
				if (dirs[0].equals("assets")) {

					/* Actual file processing logic */
					String file = name.substring(name.lastIndexOf('/') + 1);
					String domain = getDomain(name);
					

					// Entries with a domain are routed by substring. A profile entry goes to the
					// first matching subfolder, tested in the order message archive, received
					// files, then voice calls, and otherwise to the profile root. Domain entries
					// without a profile only land if they are an ncm or msm file or a preset
					// config name. Anything else stays null and is skipped.
					if (domain != null) {
						createDomainDirStructure(domain);

						String profile = getProfile(name, domain);
						if (profile != null) {
							createProfileDirStructure(domain, profile);

							if (name.indexOf(MSG_ARCH_DIR) != -1) {
								dtlFile = new File(phoneconfigdirpath
										+ File.separator 
										+ domain + File.separator 
										+ PROFILES_DIR + File.separator 
										+ profile + File.separator
										+ MSG_ARCH_DIR, file);
							} else if (name.indexOf(RCVD_FILES_PATH_DIR)
									!= -1) {
								dtlFile = new File(phoneconfigdirpath
										+ File.separator 
										+ domain + File.separator 
										+ PROFILES_DIR + File.separator 
										+ profile + File.separator
										+ RCVD_FILES_PATH_DIR, file);
							} else if (name.indexOf(VOICE_CALLS_DIR) != -1) {
								dtlFile = new File(phoneconfigdirpath
										+ File.separator 
										+ domain + File.separator 
										+ PROFILES_DIR + File.separator
										+ profile + File.separator
										+ VOICE_CALLS_DIR, file);
							} else {
								dtlFile = new File(phoneconfigdirpath
										+ File.separator 
										+ domain + File.separator 
										+ PROFILES_DIR + File.separator
										+ profile, file);
							}
						} else if (name.indexOf(HS_NCM_CONFIG_PATH) != -1
								|| name.indexOf(HS_MSM_CONFIG_PATH) != -1) {
							dtlFile = new File(phoneconfigdirpath + File.separator 
									+ domain, file);
						} else if (isConfigFile(file)) {
							// Handling of config file
							if (isConfigCertFile(file)) {
								// certificates are to be linked to
								// "certs" directory
								dtlFile = new File(phoneconfigdirpath 
										+ File.separator + domain + File.separator 
										+ PHONE_CONFIG_DIR + File.separator + "certs", file);
							} else {
								dtlFile = new File(phoneconfigdirpath 
										+ File.separator + domain + File.separator 
										+ PHONE_CONFIG_DIR + File.separator, file);
							}
						}

					} else if (name.indexOf(FACTORY_DEFAULT_DIR) != -1) {
						/* Check if the file is cert file */
						String path = defaultdirpath + File.separator + PHONE_CONFIG_DIR + File.separator + "certs";

						if (isConfigCertFile(file)) {
							dtlFile = new File(path, file);
						} else {
							dtlFile = new File(defaultdirpath + File.separator 
									+ PHONE_CONFIG_DIR, file);
						}

					} else if (name.indexOf("bin/sdcard_copy") != -1) {	
						dtlFile = new File(appPrivateDataDirPath  + File.separator
								+ "bin", file);
					}
					else if (name.indexOf(HS_MSM_CONFIG_PATH) != -1) {
						dtlFile = new File(phoneconfigdirpath, file);
					}
					else if (name.indexOf("bin/libfiles") != -1) {
						dtlFile = new File(appPrivateDataDirPath  + "/bin", file);

						if( name.indexOf("bin/libfiles/neon") != -1 )
						{
							dtlFile = new File(appPrivateDataDirPath  + "/bin/neon", file);

						}
						else if(name.indexOf("bin/libfiles/225930") != -1 )
						{
							dtlFile = new File(appPrivateDataDirPath  + "/bin/225930", file);
						}		
						else if(name.indexOf("bin/libfiles/225381") != -1 )
						{
							dtlFile = new File(appPrivateDataDirPath  + "/bin/225381", file);
						}
						else if(name.indexOf("bin/libfiles/238597") != -1 )
						{
							dtlFile = new File(appPrivateDataDirPath  + "/bin/238597", file);
						}		
					}

					// createNewFile needs the parent folder to exist, so it is created first when
					// missing.
					if (dtlFile != null) {
						createDirs(dtlFile.getParentFile());
						dtlFile.createNewFile();
						dest = new FileOutputStream(dtlFile);

						dest1 = new BufferedOutputStream(dest, 8192);
						// ZipInputStream reports end of stream at the end of the current entry, so
						// this copies exactly one entry.
						while ((count = zis.read(buffer, 0, buffer.length))
								!= -1) {
							dest1.write(buffer, 0, count);
						}
						dest1.flush();
						dest1.close();
					}
				}

				zis.closeEntry();
				entry = zis.getNextEntry();
			}
			fis.close();
			zis.close();
		} catch (Exception e2) {
			e2.printStackTrace();
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (zis != null) {
				try {
					zis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return false;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (zis != null) {
				try {
					zis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}

	public void updateLoginDetails(Context context, String domain,
			String profile) {
		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		spe.putString(SPREF_DOMAIN, domain);
		spe.putString(SPREF_PROFILE, profile);
		// commit writes synchronously, so the values are stored before the fields are updated.
		spe.commit();
		curDomain = domain;
		curProfile = profile;
	}

	private void updateAppVersionInfo(Context context, int ver, String verName) {
		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		spe.putInt("appVerCode", ver);
		spe.putString(SPREF_APP_VERSION_NAME, verName);
		spe.commit();

	}

	/**
	 * Returns -1 only when the package info cannot be read, and 0 otherwise. Extraction runs on
	 * every call, whatever version is stored.
	 */
	private int setFromApk(Context context) {
		int ver = 0;
		int verIpc = 0;
		String verName = null;
		String verNameIpc = null;
		SharedPreferences sp = null;

		// Read the new versionname and code from manifest

		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			ver = pInfo.versionCode;
			verName = pInfo.versionName;

		} catch (Exception e1) {
			return -1;
		}

		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);

		try {
			// getString and getInt throw ClassCastException when the stored value has another
			// type. The catch below then skips extraction and the login update.
			verNameIpc = sp.getString(SPREF_APP_VERSION_NAME, "notexist"); 
			verIpc = sp.getInt("appVerCode", -1);
			// The boolean result is not checked, so the version info below is stored whether or
			// not extraction succeeded.
			extractFromApk(context, APK_PATH);
			// Update the version details
			updateAppVersionInfo(context, ver, verName); 
			// Without a default domain, the first tracked domain and profile are used. If none
			// was tracked, the values stay null and are written to preferences as null.
			if (defaultdomain != null) {
				curDomain = defaultdomain;
				if (defaultprofile != null) {
					curProfile = defaultprofile;
				} else if (firstProfInDefDomain != null) {
					curProfile = firstProfInDefDomain;
				}

			} else {
				curDomain = firstDomain;
				curProfile = firstProfile;
			}
			updateLoginDetails(context, curDomain, curProfile);
		} catch (ClassCastException e) {
			// Existing SP is seems to be not valid one.
		}

		return 0;
	}

	public String getCurDomain(Context context) {

		// While no domain exists, curDomain stays null, so each call repeats the full
		// extraction.
		if (curDomain == null) {
			if (setFromApk(context) == 0) {
				return curDomain;
			} else {
				return null;
			}
		}
		return curDomain;
	}

	public String getCurProfile(Context context) {
		if (curProfile == null) {
			if (setFromApk(context) == 0) {
				return curProfile;
			} else {
				return null;
			}

		}
		return curProfile;
	}

	/**
	 * Always returns an empty string, whatever the current domain is.
	 */
	public String getCurDomain() {
		return "";
	}

	public String getCurProfile() {
		return "";
	}

}

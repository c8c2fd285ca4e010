package com.peldavia.core;

public class Constants {
	public static final String BRAND = "Peldavia";
	public static final String VERSION = "2.5.5";
	public static final String ID = "com.peldavia";
	
	//=========================================
	public static final String TAG = "PeldaviaMobile";
	public static final String deviceTempDownload = "Peldavia.temp.download";
	public static final String deviceSettings = "Peldavia.device.settings";
	public static final String devicePreference = "Peldavia.device.preference";
	public static final String deviceVerification = "Peldavia.device.verification";
	//=========================================
	public static final String PARAM_ID = "id";
	public static final String PARAM_USERNAME = "username";
	public static final String PARAM_PASSWORD = "password";
	public static final String PARAM_DEVICEID = "deviceid";
	public static final String PARAM_DEVICEDESCRIPTION = "devicedescription";
	public static final String PARAM_QUERY = "query";
	//=========================================
	public static final int CAPT_SEARCH_WF = 1;
	// Repository making connection with the repository server.
	public static final int REPO_CONNECT = 1;
	// Repository making a new search repository
	public static final int REPO_SEARCH_FOLDER = 2;
	//=========================================
	public static final int REPO_FILE_TYPE_TIFF = 0;
	/**
	 * Together with TIFF = 0 above, these seven codes are what
	 * Configuration.getRepoFileTypeFromNameFile returns for a recognised extension; it returns -1
	 * when none matches.
	 */
	public static final int REPO_FILE_TYPE_JPG = 1;
	public static final int REPO_FILE_TYPE_PNG = 2;
	public static final int REPO_FILE_TYPE_PDF = 3;
	public static final int REPO_FILE_TYPE_WORD = 4;
	public static final int REPO_FILE_TYPE_EXCEL = 5;
	public static final int REPO_FILE_TYPE_PPT = 6;
	//=========================================
	public static final String repositoryDownload = ":60440/Guest/Get?docId=";
	//=========================================
	// QUERY
	//==========================================
	public static final String PARAM_MESSAGE = "message";
	//==========================================
    // SUPPORTED LANGUAGES
    //==========================================
    public static final int LANGUAGE_ENGLISH = 0;
    /**
     * Together with ENGLISH = 0 above, these are the codes setLanguage stores as strings and
     * changeLanguage switches on; they differ from list positions, which getLanguageFromIndex
     * translates into them.
     */
    public static final int LANGUAGE_GERMAN = 1;
    public static final int LANGUAGE_ITALIAN = 2;
    public static final int LANGUAGE_SPANISH = 3;
    public static final int LANGUAGE_FRANCAIS = 4;
    public static final int LANGUAGE_NEDERLANDS = 5;
    public static final int LANGUAGE_HUNGARIAN = 6;
    public static final int LANGUAGE_RUSSIAN = 7;
    public static final int LANGUAGE_CHINESE = 8;
    public static final int LANGUAGE_PORTUGUESE = 9;
}

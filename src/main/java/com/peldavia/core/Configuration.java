/*
 * Acts as the app's single settings store: connection details, screen and thumbnail sizes, the
 * selected workflow and files, policy flags and the chosen language. getInstance creates the
 * shared object lazily, and releaseInstance nulls its string fields and the shared reference so
 * the next getInstance starts from defaults. Language is kept as a numeric code string:
 * setLanguage turns a language name into that code, changeLanguage turns the code into a Locale,
 * and getLanguageFromIndex maps a list position to the same codes. Helpers also derive a file type
 * from an extension, a file name from a path and readable byte sizes.
 */
package com.peldavia.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Configuration {
    /**
     * Public static fields belong to the class, not the instance, so releaseInstance leaves them
     * untouched.
     */
    public static String PARAM_DEVICENAME;
    public static String PARAM_DEVICEDESCRIPTION;
    public static String PARAM_DEVICEID;
    public static String SPARAM_DEFAULTFOLDER = "";
    /**
     * getCheckAllowFolderBrowse falls back to SPARAM_ALLOWFOLDERBROWSE while the instance field
     * allowFolderBrowse is still -1, and there only 1 counts as allowed.
     */
    public static int SPARAM_KEEPORIGINAL = 1;
    public static int SPARAM_ALLOWFOLDERBROWSE = 1;
    public static int SPARAM_ALLOWREPOSITORY = 1;
    public static int SPARAM_ALLOWVERIFICATION = 1;
    public static int SPARAM_ENFORCEPOLICY = 0;

    private static Configuration instance = null;

    private String user = "";
    private String password = "";
    private String server_address = "192.168.1.1";
    private int port = 1987;
    private boolean ssl = false;
    private int display_width;
    private int display_height;
    private String selectedFile = "";
    /**
     * Paths collected in order by setTakeFiles; popTakefile removes the newest, and
     * releaseInstance does not clear this list.
     */
    private List<String> takeFiles = new ArrayList<String>();
    private String selectedRepoFile = "";
    private String selectedUploadFile = "";
    /**
     * indexSelectedWF and selectedWF are set separately; neither setter updates the other.
     */
    private int indexSelectedWF;
    private int selectedWF;
    /**
     * -1 marks a value never set for this instance; for allowFolderBrowse it makes
     * getCheckAllowFolderBrowse use the static default.
     */
    private int deleteFileProcess = -1;
    private int allowFolderBrowse = -1;
    private int enforcePolicy = -1;
    private String defaultFolder = "";

    /**
     * Holds a numeric language code as a string, such as "2"; null and "-1" both make
     * changeLanguage use the device locale.
     */
    private String lang = null; // system language by default.




    /**
     * Two size pairs with their own getters and setters; nothing here links them to the display
     * size or scaleDisplay.
     */
    private int thumb_width = 400;
    private int thumb_height = 350;
    private int hthumb_width = 720;
    private int hthumb_height = 980;
    private int num_takePhoto = 0;
    private String title_upDoc = "";
    /**
     * Stays 0.0 until setScaleDisplay is called with a Context.
     */
    private float scaleDisplay;

    private Configuration() {
    }

    public static Configuration getInstance(){
        // Creates the object on first use and again after releaseInstance has reset instance to
        // null; fields then start from their declared defaults.
        if(instance==null) {
            Log.d(Constants.TAG, "Configuration >> New instance created.");
            instance = new Configuration();
        }
        return instance;
    }
    // Explicit destructor of the singleton
    public void releaseInstance(){
        // Clearing the static reference means the next getInstance builds a new object; callers
        // still holding this one see null strings, while numbers, flags and takeFiles keep their
        // values.
        instance = null;
        user = null;
        password = null;
        server_address = null;
        selectedFile = null;
        selectedRepoFile = null;
        selectedUploadFile = null;
        lang = null;
        try{
            this.finalize();
        }catch (Throwable t){
        }
    }
    //================================================
    // SELECTED WORKFLOW
    //================================================
    //--------------------------------------------
    public int getSelectedWF() {
        return selectedWF;
    }
    //--------------------------------------------
    public void setSelectedWF(int idWF) {
        this.selectedWF = idWF;
    }
    //--------------------------------------------
    public int getIndexSelectedWF() {
        return indexSelectedWF;
    }
    //--------------------------------------------
    public void setIndexSelectedWF(int indexWF) {
        this.indexSelectedWF = indexWF;
    }
    //================================================
    // SSL
    //================================================
    public void setSsl(boolean ssl) {
        this.ssl = ssl;
    }
    //-------------------------------
    public boolean getSsl() {
        return ssl;
    }
    //================================================
    // SERVER ADDRESS
    //================================================
    //--------------------------------------------
    public String getServer_address() {
        // Returns the address exactly as stored, with no scheme added.
        return server_address;
    }
    public String getServer_address(int details) {
        String ris;
        // split drops trailing empty parts, so an address ending in "://" with nothing after it
        // yields one part and is treated as having no scheme.
        String[] partsServer = server_address.split("://");
        if(partsServer.length > 1)
            ris = this.server_address;
        else
            ris = "http://" + this.server_address;
        return ris;
    }

    //-------------------------------
    public void setServer_address(String server_address) {
        this.server_address = server_address;
    }
    //================================================
    // PORT
    //================================================
    //-------------------------------
    public int getPort() {
        return port;
    }
    //-------------------------------
    public void setPort(int port) {
        this.port = port;
    }
    //================================================
    // USER
    //================================================
    //-------------------------------
    public String getUser() {
        return user;
    }
    //-------------------------------
    public void setUser(String user) {
        this.user = user;
    }
    //================================================
    // PASSWORD
    //================================================
    //-------------------------------
    public String getPassword() {
        return password;
    }
    //-------------------------------
    public void setPassword(String password) {
        this.password = password;
    }
    //================================================
    // DISPLAY
    //================================================
    //-------------------------------
    public int getDisplay_height() {
        return display_height;
    }
    //-------------------------------
    public void setDisplay_height(int display_height) {
        this.display_height = display_height;
    }
    //-------------------------------
    public int getDisplay_width() {
        return display_width;
    }
    //-------------------------------
    public void setDisplay_width(int display_width) {
        this.display_width = display_width;
    }
    //================================================
    // THUMB
    //================================================
    //------------------------------
    public int getThumb_width() {
        return thumb_width;
    }
    //------------------------------
    public int getThumb_height() {
        return thumb_height;
    }
    //------------------------------
    public void setThumb_width(int width) {
        this.thumb_width = width;
    }
    //------------------------------
    public void setThumb_height(int height) {
        this.thumb_height = height;
    }
    //------------------------------
    public int gethThumb_width() {
        return hthumb_width;
    }
    //------------------------------
    public int gethThumb_height() {
        return hthumb_height;
    }
    //------------------------------
    public void sethThumb_width(int width) {
        this.hthumb_width = width;
    }
    //------------------------------
    public void sethThumb_height(int height) {
        this.hthumb_height = height;
    }
    //================================================
    // LANGUAGE
    //================================================
    public String getLanguage() {
        // May be null until setLanguage runs; setLanguage itself never stores null.
        return lang;
    }

    public void setLanguage(String lang) {
        // Inputs longer than two characters are taken as language names, compared after
        // toLowerCase with the default locale and stored as the numeric code changeLanguage
        // understands, so "Italiano" becomes "2"; shorter inputs are taken as codes already, so
        // "7" stays "7".
        if(lang != null) {
            if(lang.length() > 2) { // set the name of the Language: string.
                if(lang.toLowerCase().equals("deutsch")){//(0)
                    // Codes follow Constants.LANGUAGE_*: German 1 matches LANGUAGE_GERMAN and
                    // English 0 below matches LANGUAGE_ENGLISH, while each //(n) mark is the
                    // name's list position, the same position getLanguageFromIndex maps back to
                    // this code.
                    this.lang = "1";

                }
                else if(lang.toLowerCase().equals("english")) {//(1)
                    this.lang = "0";

                }
                else if(lang.toLowerCase().equals("espa\u00f1ol") || lang.toLowerCase().equals("espanol")) {//(2)
                    this.lang = "3"; // PELDAVIA CODE FOR SPANISH IS 3

                }
                else if(lang.toLowerCase().equals("fran\u00e7ais") || lang.toLowerCase().equals("francais")) {//(3)
                    this.lang = "4"; // PELDAVIA CODE FOR FRENCH IS 4

                }
                else if(lang.toLowerCase().equals("italiano")) {//(4)
                    this.lang = "2"; // PELDAVIA CODE FOR ITALIAN IS 2

                }
                else if(lang.toLowerCase().equals("magyar")) {//(5)
                    this.lang = "6"; // PELDAVIA CODE FOR HUNGARIAN IS 6

                }
                else if(lang.toLowerCase().equals("nederlands")) {//(6)
                    this.lang = "5"; // PELDAVIA CODE FOR NEDERLANDS IS 5

                }
                else if(lang.toLowerCase().equals("portugu\u00eas") || lang.toLowerCase().equals("portugues")) {//(7)
                    this.lang = "9"; // PELDAVIA CODE FOR PORTUGUESE IS 9

                }
                else if(lang.toLowerCase().equals("p\u0443\u0441\u0441\u043a\u0438\u0439") || lang.toLowerCase().equals("p\u0443\u0441\u0441\u043a\u0438\u0438")) {//(8)
                    this.lang = "7"; // PELDAVIA CODE FOR RUSSIAN IS 7

                }
                else if(lang.toLowerCase().equals("\u6c49\u8bed")) {//(9)
                    this.lang = "8"; // PELDAVIA CODE FOR CHINESE IS 8

                }
                else
                    this.lang = "-1"; // setting the system language by default.

            }
            else{
                // One or two characters are kept as given, so "-1" or "10" pass through unchecked
                // and are parsed later by changeLanguage with Integer.parseInt.
                this.lang = lang;
            }

        }
        else {
            this.lang = "-1"; // setting the system language by default.
        }

    }
    /**
     * Get different language code from index of language
     * @param indexStrLang, index of language on string array.
     * @return index, index of language on peldavia server.
     */
    public int getLanguageFromIndex(String indexStrLang) {
        // Throws NumberFormatException for text that is not an integer; "4", the position of
        // italiano in the list, gives LANGUAGE_ITALIAN, which is 2.
        int index = Integer.parseInt(indexStrLang);
        // Position 1 and any position without a case, such as 10 or -1, fall through to English.
        int ris = Constants.LANGUAGE_ENGLISH;

        switch (index){
            case 0:
                ris = Constants.LANGUAGE_GERMAN;
                break;
            case 2:
                ris = Constants.LANGUAGE_SPANISH;
                break;
            case 3:
                ris = Constants.LANGUAGE_FRANCAIS;
                break;
            case 4:
                ris = Constants.LANGUAGE_ITALIAN;
                break;
            case 5:
                ris = Constants.LANGUAGE_HUNGARIAN;
                break;
            case 6:
                ris = Constants.LANGUAGE_NEDERLANDS;
                break;
            case 7:
                ris = Constants.LANGUAGE_PORTUGUESE;
                break;
            case 8:
                ris = Constants.LANGUAGE_RUSSIAN;
                break;
            case 9:
                ris = Constants.LANGUAGE_CHINESE;
                break;


        }



        return ris;
    }
    //======================================================================
	/*
	 * PELDAVIA REPOSITORY FUNCTIONS
	 */

    /**
     * Detecting the file type from file name.
     * @param nameFile
     * @return -1 => No type, 0 => tiff, 1 => jpg, 2 => png,
     * 3 => pdf, 4 => word, 5 => excel,
     * 6 => ppt
     */
    public int getRepoFileTypeFromNameFile(String nameFile) {
        // Stays -1 when the extension matches none of the listed ones.
        int ris = -1;
        //----------------------------
        String[] filenameArray = nameFile.split("\\.");
        // The text after the last dot, lowercased with Locale.ROOT so "SCAN.TIF" gives "tif" and
        // type 0 on any device locale; a name without a dot is taken whole, so a bare "pdf" counts
        // as PDF, and "a.tar.gz" gives "gz" and -1.
        String extension = filenameArray[filenameArray.length-1].toLowerCase(Locale.ROOT);
        //----------------------------
        if(extension.equals("tif") || extension.equals("tiff")) {
            ris = Constants.REPO_FILE_TYPE_TIFF;
        }
        else if(extension.equals("jpg") || extension.equals("jpeg")) {
            ris = Constants.REPO_FILE_TYPE_JPG;
        }
        else if (extension.equals("png")) {
            ris = Constants.REPO_FILE_TYPE_PNG;
        }
        else if(extension.equals("pdf")) {
            ris = Constants.REPO_FILE_TYPE_PDF;
        }
        else if(extension.equals("doc") || extension.equals("docx")) {
            ris = Constants.REPO_FILE_TYPE_WORD;
        }
        else if(extension.equals("xls") || extension.equals("xlsx")) {
            ris = Constants.REPO_FILE_TYPE_EXCEL;
        }
        else if(extension.equals("ppt") || extension.equals("pptx")) {
            ris = Constants.REPO_FILE_TYPE_PPT;
        }
        //-------------------------------
        return ris;
    }
    /**
     * Get filename of the selected file.
     * @param path
     * @return String representing the file name.
     */
    public String getFileNameFromPath(String path){
        // Takes the text after the last "/": "/sdcard/doc.pdf" gives "doc.pdf", a path without "/"
        // comes back whole, and because split drops trailing empty parts "dir/sub/" gives "sub".
        String[] pathArray = path.split("/");
        String fileName = pathArray[pathArray.length-1];
        //-------------------------------
        return fileName;
    }
    //-----------------------------
    public String getSelectedFile() {
        return selectedFile;
    }
    //-----------------------------
    public void setSelectedFile(String fileSelected) {
        this.selectedFile = fileSelected;
    }
    //-----------------------------
    public String getSelectedRepoFile() {
        return selectedRepoFile;
    }
    //-----------------------------
    public void setSelectedRepoFile(String fileSelected) {
        this.selectedRepoFile = fileSelected;
    }
    //-----------------------------
    public String getSelectedUploadFile() {
        return selectedUploadFile;
    }
    //-----------------------------
    public void setSelectedUploadFile(String fileSelected) {
        this.selectedUploadFile = fileSelected;
    }
    //====================================
    // CHANGE LANGUAGE
    //====================================
    public void changeLanguage(android.content.res.Configuration conf){
        Log.d(Constants.TAG, "ActivityConnect >> Start change language");
        // lang must be null or an integer string, otherwise Integer.parseInt throws
        // NumberFormatException; null is mapped to -1.
        int lang_code = -1;
        //==================
        if(lang == null)
            lang_code = -1;
        else
            lang_code = Integer.parseInt(lang);
        //==================
        switch (lang_code)
        {
            // Cases are the Constants.LANGUAGE_* codes stored by setLanguage; -1 and any other
            // unlisted code reach default and take Locale.getDefault().
            case Constants.LANGUAGE_ENGLISH:
                // Only the passed configuration object is changed; applying it to resources is
                // left to the caller.
                conf.setLocale(new Locale("en"));
                break;
            case Constants.LANGUAGE_GERMAN:
                conf.setLocale(new Locale("de"));
                break;
            case Constants.LANGUAGE_ITALIAN:
                conf.setLocale(new Locale("it"));
                break;
            case Constants.LANGUAGE_SPANISH:
                conf.setLocale(new Locale("es"));
                break;
            case Constants.LANGUAGE_FRANCAIS:
                conf.setLocale(new Locale("fr"));
                break;
            case Constants.LANGUAGE_NEDERLANDS:
                conf.setLocale(new Locale("nl"));
                break;
            case Constants.LANGUAGE_HUNGARIAN:
                conf.setLocale(new Locale("hu"));
                break;
            case Constants.LANGUAGE_RUSSIAN:
                conf.setLocale(new Locale("ru"));
                break;
            case Constants.LANGUAGE_CHINESE:
                conf.setLocale(new Locale("zh"));
                break;
            case Constants.LANGUAGE_PORTUGUESE:
                conf.setLocale(new Locale("pt"));
                break;
            default:
                conf.setLocale(Locale.getDefault());
                break;
        }
        Log.d(Constants.TAG, "ActivityConnect >> Change language, now it is:" + conf.toString());
    }
    //=================================
    @SuppressLint("DefaultLocale")
    public String humanByteCount(long bytes, boolean si) {
        // si selects powers of 1000 with the prefixes k, M, G and so on; otherwise powers of 1024
        // with Ki, Mi, Gi and so on.
        int unit = si ? 1000 : 1024;
        String ris = "";
        // Values below one unit, including zero and negative numbers, are printed as plain bytes,
        // e.g. "999 B".
        if (bytes < unit) {
            ris = bytes + " B";
        }
        else {
            // exp is the largest power of unit not above bytes: for 1536 with si false, ln 1536 /
            // ln 1024 is about 1.06, so exp is 1.
            int exp = (int) (Math.log(bytes) / Math.log(unit));
            // charAt(exp - 1) picks the prefix letter, and exp reaches at most 6, E, within the
            // long range; in the example this gives "K" plus "i", that is "Ki".
            String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
            // 1536 / 1024^1 = 1.5 gives "1.5 KiB"; String.format uses the default locale, so the
            // decimal mark can be a comma, which the DefaultLocale lint suppression accepts.
            ris = String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
        }
        return ris;
    }
    /**
     * Set scale display
     * @param current
     */
    public void setScaleDisplay(Context current) {
        // density is the display scale factor from DisplayMetrics, e.g. 2.0 on an xhdpi screen; it
        // is copied once and not refreshed on its own.
        this.scaleDisplay = current.getResources().getDisplayMetrics().density;
    }
    //--------------------------
    /**
     * Get the scale display
     */
    public float getScaleDisplay() {
        return this.scaleDisplay;
    }
    //--------------------------
    public void setDefaulFolder(String pathFolder) {
        // Only the instance field changes; SPARAM_DEFAULTFOLDER keeps its own value.
        this.defaultFolder = pathFolder;
    }
    //--------------------------
    public String getDefaultFolder() {
        return this.defaultFolder;
    }
    //--------------------------
    public void setDeleteFileProcess(int deleteFileProcess) {
        // Any int is accepted; -1 is the initial value.
        this.deleteFileProcess = deleteFileProcess;
    }
    //--------------------------
    public int getDeleteFileProcess() {
        return this.deleteFileProcess;
    }
    //--------------------------
    public void setAllowFolderBrowse(int allowFolderBrowse) {
        this.allowFolderBrowse = allowFolderBrowse;
    }
    //--------------------------
    public int getAllowFolderBrowse() {
        return this.allowFolderBrowse;
    }
    //--------------------------
    public void setEnforcePolicy(int enforcePolicy) {
        this.enforcePolicy = enforcePolicy;
    }
    //--------------------------
    public int getEnforcePolicy() {
        return this.enforcePolicy;
    }
    //================================
    public void setNum_takePhoto(int num_takePhoto) {
        this.num_takePhoto = num_takePhoto;
    }
    //--------------------------------
    public int getNum_takePhoto() {
        return this.num_takePhoto;
    }
    //==========================================
    public void setTakeFiles(String add_pathfile) {
        // Appends rather than replaces, despite the set name; duplicates are kept.
        this.takeFiles.add(add_pathfile);
    }
    //-----------------------------------
    public String getTakeFile(int index) {
        // Throws IndexOutOfBoundsException when index is outside 0 to size-1.
        return this.takeFiles.get(index);
    }
    //------------------------------------
    public void popTakefile() {
        // Removes the most recently added path; on an empty list size()-1 is -1 and remove throws
        // IndexOutOfBoundsException.
        this.takeFiles.remove(this.takeFiles.size()-1);
    }
    //------------------------------------
    public List<String> getTakesfile() {
        // Returns the live list, so changes the caller makes show up here and in getTakeFile.
        return this.takeFiles;
    }
    //==========================================
    public String getTitle_upDoc() {
        return title_upDoc;
    }
    //--------------------------------
    public void setTitle_upDoc(String title_upDoc) {
        this.title_upDoc = title_upDoc;
    }


    //===================================================
    public boolean getCheckAllowFolderBrowse()
    {
        // A set instance value wins: 1 gives true and any other value except -1 gives false; -1
        // defers to SPARAM_ALLOWFOLDERBROWSE, where again only 1 gives true. With the defaults, -1
        // and 1, the result is true.
        boolean ris = false;
        if(getAllowFolderBrowse() == -1)
        {
            if(SPARAM_ALLOWFOLDERBROWSE == 1)
            {
                ris = true;
            }
            else
            {
                ris = false;
            }

        }
        else
        {
            if(getAllowFolderBrowse() == 1)
                ris = true;
            else
                ris = false;
        }
        return ris;
    }

}

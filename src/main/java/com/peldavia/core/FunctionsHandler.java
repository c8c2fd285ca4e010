/*
 * Holds, as one shared object, the mobile client's session with three servers: a workflow server
 * for workflows, item lists and stored variables, a repository for browsing, searching,
 * downloading, uploading and deleting files, and a verification service for approving or rejecting
 * documents and editing their variables. Each connect method parses the server text into an
 * address and a port, opens its connection, then logs in or asks whether the client is allowed,
 * and on success sets the matching connected flag that several other methods check. Results
 * fetched from the servers are cached in fields and read back through getters, so a fetch method
 * has to run before its getter returns data. Selections made by the screens, such as the chosen
 * workflow, repository object or verification document, are also kept here. logout, clear and
 * releaseInstance drop this state to different depths.
 */
package com.peldavia.core;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.util.Log;

import com.peldavia.common.Properties;
import com.peldavia.exceptions.LoginException;
import com.peldavia.exceptions.UnknownClientException;
import com.peldavia.exceptions.UnknownRepositoryException;
import com.peldavia.exceptions.UnknownVerificationException;
import com.peldavia.exceptions.UploadRepositoryException;
import com.peldavia.objects.impl.DownloadFile;
import com.peldavia.objects.impl.User;
import com.peldavia.sdk.api.clients.ClientTypes;
import com.peldavia.sdk.api.clients.Connection;
import com.peldavia.sdk.api.clients.communication.GetWorkflowImage_Response;
import com.peldavia.sdk.api.clients.communication.ItemList;
import com.peldavia.sdk.api.clients.communication.QuestionSettings;
import com.peldavia.sdk.api.clients.communication.WorkflowSettings;
import com.peldavia.sdk.api.repository.ImageFormat;
import com.peldavia.sdk.api.repository.communication.GetFileThumbnail_Response;
import com.peldavia.sdk.api.repository.communication.RepositoryFile;
import com.peldavia.sdk.api.repository.communication.RepositoryFolder;
import com.peldavia.sdk.api.repository.communication.RepositoryObject;
import com.peldavia.sdk.api.verification.communication.VerificationDocument;
import com.peldavia.sdk.api.verification.communication.VerificationVariable;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FunctionsHandler {
	
	/**
	 * Workflow server connection made by connect; null until then and after clear or
	 * releaseInstance. Several workflow methods call it without a null check, so connect has to
	 * run first.
	 */
	private Connection networkConnection = null;
	/**
	 * Repository connection made by connectRepository; disconnectRepository logs out and disposes
	 * it but keeps the reference, so only clear and releaseInstance set it back to null.
	 */
	private com.peldavia.sdk.api.repository.Connection repositoryConnection = null;
	/**
	 * Verification connection made by either connectVerification; like the repository one,
	 * disconnecting keeps the reference and only clear and releaseInstance drop it.
	 */
	private com.peldavia.sdk.api.verification.Connection verificationConnection = null;
    /**
     * Raw list created by the constructor; logout clears it, and releaseInstance clears it and
     * then drops it.
     */
    private List timeoutListeners = null;
    /**
     * Workflows cached by retrieveTemplates or setWorkflows; null means not loaded yet, which
     * makes retrieveTemplates fetch even when refresh is false.
     */
    private List<WorkflowSettings> workflows = null;
    /**
     * Workflow whose id matched the last setSelectedWorkflow call, or the one passed to
     * setWorkflow.
     */
    private WorkflowSettings workflow = null;
    /**
     * Icons built by retrieveWorkflowsImage, in workflow order but with no entry for a workflow
     * that sent no icon.
     */
    private List<Drawable> workflowsImages = new ArrayList<Drawable>();
    private Drawable workflowsImage = new DrawableContainer();
    /**
     * Answers indexed by the id given to setAnswers; null until the first answer is set.
     */
    private List<String> answers;
    /**
     * Read from the server by connect only once the client is allowed; clear resets it to false,
     * and retrieveTemplates relies on it.
     */
    private boolean isLoginRequired = false;
    /**
     * Result of the last clientIsAllowed call in connect; it is not reset between calls, so a
     * connect that skips the check keeps the old value.
     */
    private boolean allowed;
    /**
     * Set by a successful login or by setLoggedUser; disconnect, logout and clear set it back to
     * null.
     */
    private User loggedUser = null;
    private boolean isConnected = false;
    /**
     * Id, not list index, of the selected workflow; setSelectedWorkflow matches it against
     * WorkflowSettings.getId.
     */
    private int selectedWorkflow = 0;
    private List<QuestionSettings> questionSettingsList = null;
    private List<ItemList> pickList = null;
    /**
     * The constructor and every connect method set this to SERVER_V4; loginSilent only sends its
     * request when it holds that value.
     */
    private String serverVersion = null;
    private int dimQuestionList = 0;
    /**
     * Last error text copied from a connection's getLastError so screens can show why an operation
     * failed; it may be null when the connection reported none.
     */
    private String errorServer = "";
    private String bottomMessage = "";
    /**
     * The one shared object handed out by getInstance; releaseInstance sets it to null so that the
     * next getInstance builds a new one.
     */
    private static FunctionsHandler instance = null;
    private List<RepositoryObject> objects = null;
    /**
     * Set only after a successful login in connectRepository, or in either connectVerification for
     * the flag below; the disconnect methods and clear reset them. The repository file methods
     * refuse to run while isRepoConnected is false, and the thumbnail methods log in again when
     * their flag is false.
     */
    private boolean isRepoConnected = false;
    private boolean isVeriConnected = false;
    private RepositoryObject object = null;
    /**
     * Id of the selected repository object, -1 before any selection; setSelectedRepoObject moves
     * the previous value into fatherSelectedObject.
     */
    private int selectedObject = -1;
    private int fatherSelectedObject = -1;
    private boolean repoAllowed;
    private boolean veriAllowed;
    /**
     * Listing of one repository folder built by searchRepositoryFromId: its subfolders first,
     * flagged as folders, then its files.
     */
    private List<RepositoryObject> selRepoObjects = null;
    /**
     * Results of the last searchRepository call; setSelectedRepoObject reads them when a search
     * selection is made.
     */
    private List<RepositoryObject> selRepoSearcObjects = null;
    private List<RepositoryFolder> selRepoFolders = null;
    private List<RepositoryFile> selRepoFiles = null;
    /**
     * Thumbnail of the last repository object asked for; null when the repository sent no response
     * for it.
     */
    private Drawable objectImage = new DrawableContainer();
    private Drawable documentImage = new DrawableContainer();
    /**
     * Page images of the last document loaded by retrieveDocumentImages.
     */
    private List<Drawable> documentImages = new ArrayList<Drawable>();
    /**
     * Value returned by getPrintDocument; tempDownloadFileFromPrint treats a non-null value as
     * error text.
     */
    private String tempDownload;
    /**
     * Share id from the last getDownloadUrl call; each one that is not null is also recorded in
     * SharedFiles.
     */
    private String idShareDownloadFile = null;
    /**
     * Every share opened by downloadFileFromRepository, kept with its object id so that a later
     * stop call can clean all of them at once.
     */
    private List<DownloadFile> SharedFiles = new ArrayList<DownloadFile>();
    /**
     * True while downloadFileFromRepository waits for getDownloadUrl, or when set through
     * setInDownload; a stop request is ignored while it is true.
     */
    private boolean inDownload = false;
    private String uploadFile;
    /**
     * Documents cached by retrieveDocumentsVerification; null means not loaded yet.
     */
    private List<VerificationDocument> verificationDocuments = null;
    /**
     * Documents added through setApproveDocuement and setRejectDocuement; each call appends,
     * duplicates included, and nothing in this class removes entries from either list.
     */
    private List<VerificationDocument> approveDocuement = new ArrayList<VerificationDocument>();
    private List<VerificationDocument> rejectDocuement = new ArrayList<VerificationDocument>();
    private VerificationDocument selVeriDocument = null;
    /**
     * All variables of the document given to retrieveVerificationVariable; the user and server
     * lists below hold the same objects split by getUser, so a value changed through one list is
     * seen in the others.
     */
    private List<com.peldavia.sdk.api.verification.communication.VerificationVariable> verificationVariables = null;
    private List<com.peldavia.sdk.api.verification.communication.VerificationVariable> verificationUserVariables = null;
    private List<com.peldavia.sdk.api.verification.communication.VerificationVariable> verificationServerVariables = null;

	/**
	 * Private so that instances come only from getInstance; serverVersion starts at SERVER_V4, the
	 * value loginSilent requires.
	 */
	private FunctionsHandler() {
		timeoutListeners = new ArrayList();
		serverVersion = Properties.SERVER_V4;
	}
	
    /**
     * The factory of instances of the FunctionHandler class.
     * @return the instance of Functionhandler singleton
     */
    public static FunctionsHandler getInstance() {
        // Created lazily on the first call; later calls return the same object until
        // releaseInstance clears the static reference.
        if (FunctionsHandler.instance == null) {
            Log.d("PeldaviaMobile","FunctionsHandler >> New instance created.");
            FunctionsHandler.instance = new FunctionsHandler();
        }
        return FunctionsHandler.instance;
    }
    
    /**
     * Drops the cached lists, the three connection references and the shared instance without
     * logging out or disposing the connections. Flags such as isConnected, the selections and
     * loggedUser stay on this object, and anyone still holding it sees many of its lists as null;
     * getInstance hands out a fresh object next time.
     */
    public void releaseInstance(){
    	objects=null;
		workflows = null;
		serverVersion =null;
		workflowsImages = null;
		pickList = null;
		questionSettingsList = null;
		answers =null;
		networkConnection= null;
		repositoryConnection = null;
		verificationConnection = null;
	    // A second call on the same object fails here with NullPointerException, since
	    // timeoutListeners is already null after the first.
	    timeoutListeners.clear();
		timeoutListeners = null;
		errorServer = null;
		bottomMessage = null;
		idShareDownloadFile = null;
		tempDownload = null;
		uploadFile = null;
		instance =null;
		selRepoFiles = null;
		selRepoFolders = null;
		selRepoObjects = null;
		selRepoSearcObjects = null;
		verificationDocuments = null;
		verificationVariables = null;
		verificationUserVariables = null;
		verificationServerVariables = null;
		selVeriDocument = null;
		SharedFiles = null;
        try {
                // finalize is called directly and anything it throws is ignored, so release does
                // not fail at this step.
                finalize();
        } catch (Throwable q)
        {
        }
    }
    
    public String getErrorServer(){
    	return errorServer;
    }

    public void setErrorServer(String errormessage){
    	errorServer = errormessage;
    }


    public String getBottomMessage(){
    	return bottomMessage;
    }

    public void setBottomMessage(String bottomMessage){
    	this.bottomMessage = bottomMessage;
    }
    public int getDimQuestionList() {
		return dimQuestionList;
	}

	public void setDimQuestionList(int dim) {
		dimQuestionList = dim;
	}

	/**
	 * Returns the list cached by retrieveItemList or setSelectedItemList, or null before either
	 * ran.
	 */
	public List<ItemList> getSelectedItemList(){
		return pickList;
	}
	
	/**
	 * Takes a raw List, so its elements are not checked to be ItemList.
	 */
	public void setSelectedItemList(List picklist){
		this.pickList=picklist;
	}

	/**
	 * Fetches the pick list for one question of a workflow and caches it in pickList. Any failure
	 * is only logged and the previous pickList, possibly null, is returned; a null list from the
	 * server fails when its size is logged, so null is returned as well.
	 */
	public List<ItemList> retrieveItemList(int workflowID,
			int questionID) {
		Log.d("PeldaviaMobile","FunctionsHandler >> retrieveItemList: " + workflowID +", "+questionID);
		try{
	        pickList = networkConnection.getItemList(workflowID, questionID);
            Log.d("PeldaviaMobile","FunctionsHandler >> retrieveItemList: successfull " + pickList.size());
		} catch (Exception e) {
                  Log.e("PeldaviaMobile", "FunctionsHandler >> retrieveItemList Catched Exception: " + e.getMessage());
                  e.printStackTrace();
		}
        return pickList;
	}

	public List<QuestionSettings> getQuestionSettingsList(){
		return questionSettingsList;
	}
	
	public void setQuestionSettingsList(List<QuestionSettings> questions){
		this.questionSettingsList = questions;
	}

	public List<String> getAnswers(){
		return answers;
	}
	
	public void setAnswers(int id,String value){
		// The answer at id is replaced; the list is created and grown as far as id when needed.
		if (answers == null) answers = new ArrayList<String>();
		while (answers.size() <= id) answers.add(null);
		answers.set(id, value);
	}
	
	public List<RepositoryObject> getObjects(){
		return objects;
	}
	
	public List<WorkflowSettings> getWorkflows(){
		return workflows;
	}

	public void setWorkflows(List<WorkflowSettings> workflows){
		this.workflows=workflows;
	}

	public void setWorkflowsImages(List<Drawable> workflowsImages){
		this.workflowsImages=workflowsImages;
	}

	public List<Drawable> getWorkflowImages(){
		return workflowsImages;
	}
	
    /*
     * New Connection For the Repository
     * connect + login (all in one)
     */
    public void connectRepository(final String server,
                                    final int port, final String clientID) throws LoginException, UnknownRepositoryException, Exception  {
    	
        // Runs in order: close any earlier repository connection, work out address and port, open
        // the connection, then log in with the credentials from Configuration. isRepoConnected
        // becomes true only when the login succeeds.
        Log.d("PeldaviaMobile","FunctionsHandler >> Repository Connect ");
        // A failure while closing the old connection is recorded and logged but does not stop the
        // new connect.
        if (repositoryConnection != null) {
            try {
                    disconnectRepository();
            } catch (Exception e) {
                    setErrorServer(repositoryConnection.getLastError());
                    Log.e("PeldaviaMobile", "FunctionsHandler >> Repository disconnect Catched Exception: ", e);
            }
        }
        int active_port = port+3;
        boolean ssl = false;
        String[] partsServer = server.split("://");
        String address;
        
        if (partsServer.length > 1) {

                if (partsServer[0].equals("http"))
                {
                        address = partsServer[1];
                } else if (partsServer[0].equals("https"))
                {
                        address = partsServer[1];
                        ssl = true;
                        active_port++;
                } else {
                        // An unknown scheme keeps the whole text, scheme included, as the address,
                        // and SSL stays off.
                        address = server;
                }
        } else{
                address = partsServer[0];
        }

        Log.d("PeldaviaMobile","FunctionsHandler >> Connecting to repository: " + address
                        + ":" + active_port + " from: " + clientID + "with SSL: " + ssl);

    	repositoryConnection = new com.peldavia.sdk.api.repository.Connection(address, active_port, clientID, ssl);
    	try {
            // Without a configured user the login is skipped and repoAllowed keeps the value it
            // had from an earlier call, which then decides the outcome below.
            if (Configuration.getInstance().getUser() != null)
            	repoAllowed = repositoryConnection.login(
                               Configuration.getInstance().getUser(),
                               Configuration.getInstance().getPassword());
            Log.d("PeldaviaMobile","FunctionsHandler >> Repository Client IsAllowed: " + repoAllowed);
            serverVersion = Properties.SERVER_V4;
            Log.d("PeldaviaMobile","FunctionsHandler >> Connected to server version: " + serverVersion);
            if (!repoAllowed) {
                // The text "null" is treated like a missing error: in that case a LoginException
                // with an empty message is thrown instead of UnknownRepositoryException.
                if (repositoryConnection.getLastError() != null && repositoryConnection.getLastError().compareTo("null") != 0)
                throw new UnknownRepositoryException(repositoryConnection.getLastError());
                else throw new LoginException("");
            }else{
            	isRepoConnected=true;
            }
           
    	}catch (final UnknownRepositoryException myEx) {
            // The catches rethrow UnknownRepositoryException with the same message and replace an
            // IOException by a new one without a message; other exceptions pass through unchanged.
            throw new UnknownRepositoryException(myEx.getMessage());
        } catch (IOException e) {
            throw new IOException();
        }
    }
    
    /*
     * New Connection For the Verification
     * connect + login (all in one)
     */
    public void connectVerification(final String server,
                                    final int port, final String clientID) throws LoginException, UnknownVerificationException, Exception  {
    	
        // Same steps as connectRepository against the verification service, logging in with the
        // credentials from Configuration and setting isVeriConnected only on success.
        Log.d("PeldaviaMobile","FunctionsHandler >> Verification Connect start... ");
        if (verificationConnection != null) {
            try {
                    disconnectVerification();
            } catch (Exception e) {
                    setErrorServer(verificationConnection.getLastError());
                    Log.e("PeldaviaMobile", "FunctionsHandler >> Verication disconnect Catched Exception: ", e);
            }
        }
        int active_port = port+3;
        boolean ssl = false;
        String[] partsServer = server.split("://");
        String address;
        
        if (partsServer.length > 1) {

                if (partsServer[0].equals("http"))
                {
                        address = partsServer[1];
                } else if (partsServer[0].equals("https"))
                {
                        address = partsServer[1];
                        ssl = true;
                        active_port++;
                } else {
                        address = server;
                }
        } else{
                address = partsServer[0];
        }

        Log.d("PeldaviaMobile","FunctionsHandler >> Connecting to verification: " + address
                        + ":" + active_port + " from: " + clientID + "with SSL: " + ssl);

    	verificationConnection = new com.peldavia.sdk.api.verification.Connection(address, active_port, clientID, ssl);
        Log.d("PeldaviaMobile","FunctionsHandler >> Verification Connect successful... ");
    	try {
            // Without a configured user the login is skipped and veriAllowed keeps its earlier
            // value.
            if (Configuration.getInstance().getUser() != null)
            	veriAllowed = verificationConnection.login(
                               Configuration.getInstance().getUser(),
                               Configuration.getInstance().getPassword());
            Log.d("PeldaviaMobile","FunctionsHandler >> Verification Client IsAllowed: " + veriAllowed);
            serverVersion = Properties.SERVER_V4;
            Log.d("PeldaviaMobile","FunctionsHandler >> Connected to server version: " + serverVersion);
            if (!veriAllowed) {
                if (verificationConnection.getLastError() != null && verificationConnection.getLastError().compareTo("null") != 0)
                throw new UnknownVerificationException(verificationConnection.getLastError());
                else throw new LoginException("");
            }else{
            	isVeriConnected=true;
            }
           
    	}catch (final UnknownVerificationException myEx) {
            throw new UnknownVerificationException(myEx.getMessage());
        } catch (IOException e) {
            throw new IOException();
        }
    }
    /*
     * New Connection For the Verification from service
     * in this case the username and password are passed in
     */
    public void connectVerification(final String server,
                                    final int port, final String user, final String password ,final String clientID) throws LoginException, UnknownVerificationException, Exception  {
    	
        // Variant for callers that supply their own credentials instead of reading them from
        // Configuration; address, port and error handling match the other connectVerification.
        Log.d("PeldaviaMobile","FunctionsHandler >> Verification for service connect start... ");
        if (verificationConnection != null) {
            try {
                    disconnectVerification();
            } catch (Exception e) {
                    setErrorServer(verificationConnection.getLastError());
                    Log.e("PeldaviaMobile", "FunctionsHandler >> Verication for service disconnect Catched Exception: ", e);
            }
        }
        int active_port = port+3;
        boolean ssl = false;
        String[] partsServer = server.split("://");
        String address;
        
        if (partsServer.length > 1) {

                if (partsServer[0].equals("http"))
                {
                        address = partsServer[1];
                } else if (partsServer[0].equals("https"))
                {
                        address = partsServer[1];
                        ssl = true;
                        active_port++;
                } else {
                        address = server;
                }
        } else{
                address = partsServer[0];
        }

        Log.d("PeldaviaMobile","FunctionsHandler >> Connecting to verification for service: " + address
                        + ":" + active_port + " from: " + clientID + "with SSL: " + ssl);

    	verificationConnection = new com.peldavia.sdk.api.verification.Connection(address, active_port, clientID, ssl);
        Log.d("PeldaviaMobile","FunctionsHandler >> Verification for service Connect successful... ");
    	try {
            // The service overload logs in with the passed user and password; without a user,
            // login is skipped.
            if (user != null)
            	veriAllowed = verificationConnection.login(user,password);
            Log.d("PeldaviaMobile","FunctionsHandler >> Verification for service Client IsAllowed: " + veriAllowed);
            serverVersion = Properties.SERVER_V4;
            Log.d("PeldaviaMobile","FunctionsHandler >> Connected to server version: " + serverVersion);
            if (!veriAllowed) {
                if (verificationConnection.getLastError() != null && verificationConnection.getLastError().compareTo("null") != 0)
                throw new UnknownVerificationException(verificationConnection.getLastError());
                else throw new LoginException("");
            }else{
            	isVeriConnected=true;
            }
           
    	}catch (final UnknownVerificationException myEx) {
            throw new UnknownVerificationException(myEx.getMessage());
        } catch (IOException e) {
            throw new IOException();
        }
    }
    /**
     * It taes in input the server, the port and the clientID of the phone and
     * create the connection to the server.
     * @param server the IP address of the server
     * @param port port port of the server
     * @param clientID the id of the smartphone
     * @throws UnknownClientException
     * @throws Exception
     */
    public void connect(final String server,
            final int port, final String clientID) throws UnknownClientException, Exception {
    	
        // Opens the workflow server connection in this order: close the earlier one, parse address
        // and port, create a mobile client connection, load the server's client settings into
        // Configuration, then ask whether this client is allowed. The settings step comes before
        // the allowed check, so Configuration is updated even when the client is refused.
        Log.d("PeldaviaMobile","FunctionsHandler >> Connect ");
        if (networkConnection != null) {
                try {
                        disconnect();
                } catch (Exception e) {
                        setErrorServer(networkConnection.getLastError());
                        Log.e("PeldaviaMobile", "FunctionsHandler >> Disconnect Catched Exception: ", e);
                }
        }
        // Same port rule as the other connects: port plus 3, plus 4 over https.
        int active_port = port+3;
        boolean ssl = false;
        String[] partsServer = server.split("://");
        String address;
        
        if (partsServer.length > 1) {

                if (partsServer[0].equals("http"))
                {
                        address = partsServer[1];
                } else if (partsServer[0].equals("https"))
                {
                        address = partsServer[1];
                        ssl = true;
                        // Only this connect stores SSL in the preferences, and only for https;
                        // nothing in this class sets it back to false.
                        CoreFactory.Prefs().setSsl(true);
                        active_port++;
                } else {
                        address = server;
                }
        } else{
                address = partsServer[0];
        }
        // I am a MOBILE CLIENT
        networkConnection = new Connection(address, active_port, clientID, ClientTypes.Mobile, ssl);
        try {
			Log.d("PeldaviaMobile","FunctionsHandler >> Get Configuration value from server");
        	// The configuration arrives as JSON text. DefaultFolder is read first, and each other
        	// key is parsed with Integer.parseInt, so "1" becomes 1. A missing key or a
        	// non-numeric value throws and ends parsing at that key: settings read before it keep
        	// their new values and later ones keep their old ones.
        	JSONObject obj = new JSONObject(networkConnection.getConfiguration(clientID, ""));
        	Configuration.SPARAM_DEFAULTFOLDER = obj.getString("DefaultFolder");
        	Log.d("PeldaviaMobile","FunctionsHandler >> Default folder: "+ Configuration.SPARAM_DEFAULTFOLDER);
        	if(obj.getString("KeepOriginal")!=null)
        		Configuration.SPARAM_KEEPORIGINAL = Integer.parseInt(obj.getString("KeepOriginal"));
        	Log.d("PeldaviaMobile","FunctionsHandler >> Keep original: "+ Configuration.SPARAM_KEEPORIGINAL);
        	if(obj.getString("AllowFolderBrowse")!=null)
        		Configuration.SPARAM_ALLOWFOLDERBROWSE = Integer.parseInt(obj.getString("AllowFolderBrowse"));
        	Log.d("PeldaviaMobile","FunctionsHandler >> AllowFolderBrowse: "+ Configuration.SPARAM_ALLOWFOLDERBROWSE);
        	if(obj.getString("AllowRepository")!=null)
        		Configuration.SPARAM_ALLOWREPOSITORY = Integer.parseInt(obj.getString("AllowRepository"));
        	Log.d("PeldaviaMobile","FunctionsHandler >> AllowRepository: "+ Configuration.SPARAM_ALLOWREPOSITORY);
        	if(obj.getString("AllowVerification")!=null)
        		Configuration.SPARAM_ALLOWVERIFICATION = Integer.parseInt(obj.getString("AllowVerification"));
        	Log.d("PeldaviaMobile","FunctionsHandler >> AllowVerification: "+ Configuration.SPARAM_ALLOWVERIFICATION);
        	if(obj.getString("EnforcePolicy")!=null)
        		Configuration.SPARAM_ENFORCEPOLICY = Integer.parseInt(obj.getString("EnforcePolicy"));
        	Log.d("PeldaviaMobile","FunctionsHandler >> Enforce policy: "+ Configuration.SPARAM_ENFORCEPOLICY);
        } catch (Throwable t) {
        	// The log line calls getConfiguration again to show the text that could not be parsed.
        	Log.e("PeldaviaMobile","FunctionsHandler >> Could not parse malformed JSON: \"" + networkConnection.getConfiguration(clientID, "") + "\"");
        }
		// The server's default folder fills the preference only when the stored preference is
		// empty.
		if (CoreFactory.Prefs().getDefaultFolder().isEmpty())
			CoreFactory.Prefs().setDefaulFolder(Configuration.SPARAM_DEFAULTFOLDER);
        
        Log.d("PeldaviaMobile","FunctionsHandler >> Connecting to: " + address
                        + ":" + active_port + " from: " + clientID + "with SSL: " + ssl);
        try {
        	// The result of checkConnection only decides whether a log line is written; a false
        	// result does not stop the connect.
        	boolean checkConnection = networkConnection.checkConnection();
        	if (checkConnection)
        		Log.d("PeldaviaMobile","FunctionsHandler >> CheckConnection: "+ checkConnection);
        	// Without a logged user only the device name is checked; with one whose name is not
        	// empty, the full credentials are sent. A logged user with an empty name sends no
        	// request, and allowed keeps its previous value.
        	if (CoreFactory.Funcs().getLoggedUser() == null)
        		allowed = networkConnection.clientIsAllowed(Configuration.PARAM_DEVICENAME);
            else if (!CoreFactory.Funcs().getLoggedUser().getName().equals("")){
            	allowed = networkConnection.clientIsAllowed(clientID,CoreFactory.Funcs().getLoggedUser().getName(), CoreFactory.Funcs().getLoggedUser().getPassword(), CoreFactory.Funcs().getLoggedUser().getEmail(), "", Configuration.PARAM_DEVICENAME);
            }
            Log.d("PeldaviaMobile","FunctionsHandler >> ClienIsAllowed: " + allowed);
            serverVersion = Properties.SERVER_V4;
            Log.d("PeldaviaMobile","FunctionsHandler >> Connected to server version: " + serverVersion);
            if (!allowed) {
                // A non-empty last error becomes an UnknownClientException that carries it.
                // Otherwise the method returns normally while isConnected stays false, so callers
                // must check isConnected().
                if (networkConnection.getLastError() != null && !networkConnection.getLastError().isEmpty())
                        throw new UnknownClientException(networkConnection.getLastError());
                else 
                        setErrorServer(networkConnection.getLastError());
            }else{
            	isLoginRequired = networkConnection.isLoginRequired();
            	Log.d("PeldaviaMobile","FunctionsHandler >> Connected to LoginRequired: " + isLoginRequired);
            	isConnected = true;
            }
           
    	}catch (final UnknownClientException myEx) {
                // Rethrows UnknownClientException with the same message; an IOException is
                // replaced by a new one with no message.
                throw new UnknownClientException(myEx.getMessage());
        } catch (IOException e) {
            throw new IOException();
        }
    }
    
    /**
     * Logs out and disposes only a connection that reports itself connected, but clears
     * isRepoConnected whenever a connection object exists. The reference itself is kept.
     */
    public void disconnectRepository() throws IOException, Exception {
        Log.d("PeldaviaMobile","FunctionsHandler >> Repository Disconnecting...");
        
        if (repositoryConnection != null) {
            if (repositoryConnection.isConnected()) {
            	repositoryConnection.logout();
            	repositoryConnection.dispose();
            }
            isRepoConnected = false;
        }
    }
    
    /**
     * Same rules as disconnectRepository for the verification connection and isVeriConnected.
     */
    public void disconnectVerification() throws IOException, Exception {
        Log.d("PeldaviaMobile","FunctionsHandler >> Verification Disconnecting...");
        
        if (verificationConnection != null) {
            if (verificationConnection.isConnected()) {
            	verificationConnection.logout();
            	verificationConnection.dispose();
            }
            isVeriConnected = false;
        }
    }
    
    /**
     * this method disconnect the connection from the server.
     * @throws IOException
     * @throws Exception
     */
    public void disconnect() throws IOException, Exception {
        // Unlike the repository and verification versions, no logout is sent before dispose. The
        // logged user and isConnected are cleared whenever a connection object exists, even one
        // that is no longer connected.
        Log.d("PeldaviaMobile","FunctionsHandler >> Disconnecting...");
        
        if (networkConnection != null) {
            if (networkConnection.isConnected()) {
                    networkConnection.dispose();
            }
            loggedUser = null;
            isConnected = false;
        }
    }
    
    /**
     * this method check if the login is required and the server.
     * @return true if is required
     * @return fase if it's not required
     */
    public boolean isLoginRequired(){
    	return isLoginRequired;
    }
    
    /**
     * It takes a user and try to do the login in back ground.
     * @param user
     * @throws Exception
     */
    public void loginSilent(User user) throws Exception{
    	// A null user is ignored, and a user with an empty name sends no request.
    	boolean log = false;
    	Log.d("PeldaviaMobile","FunctionsHandler >> Silent login");
    	if (user != null){
	    	Log.d("PeldaviaMobile","FunctionsHandler >> user: " + user.getName());
	    	// A silent login is only attempted when serverVersion is SERVER_V4, which every connect
	    	// sets. The result is only logged, and no failure is reported.
	    	if (serverVersion.equals(Properties.SERVER_V4)){
	    			if (!user.getName().isEmpty()){
	    				log = networkConnection.silentLogin(user.getName(),user.getPassword(),null);
	    			}
	    			Log.d("PeldaviaMobile","FunctionsHandler >> SilentLogin Done" + log);
	        }
    	}
    }

	/**
	 * It takes a user and try to do the login.
	 * @param user
	 * @return true if the login is correct
	 * @return false if the login is not correct
	 * @throws LoginException
	 * @throws Exception
	 * @throws IllegalArgumentException
	 */
    public boolean login(User user) throws LoginException,Exception,IllegalArgumentException{
    	// Only a required login sends credentials; a null password is sent as an empty string and
    	// stored that way in loggedUser. When no login is required, the result is true only if a
    	// user was already stored by an earlier login or by setLoggedUser. The user must not be
    	// null, since its name is logged before any check.
    	boolean result = false;
    	Log.d("PeldaviaMobile","FunctionsHandler >> Login");
    	Log.d("PeldaviaMobile","FunctionsHandler >> user: " + user.getName());
    	// Asks the connection directly rather than the cached isLoginRequired field.
    	if (networkConnection.isLoginRequired()){
    		if (user.getName() != null && !user.getName().isEmpty() ){
	        	if (!networkConnection.login(user.getName(),(user.getPassword() == null ? "" : user.getPassword()), null)){
	            		setErrorServer(networkConnection.getLastError());
	            		return false;
	            }
	            // A new User is stored, so later changes to the caller's object do not reach
	            // loggedUser.
	            loggedUser = new User(user.getName(),(user.getPassword() == null ? "" : user.getPassword()));
    		}else{
    			// A null or empty name fails without a request, using whatever last error the
    			// connection already holds.
    			setErrorServer(networkConnection.getLastError());
        		return false;
    		}
    	}
		if (loggedUser != null){
			Log.d("PeldaviaMobile","FunctionsHandler >> Logged user: " + loggedUser.getName());
            result = true;
		}
		
    	return result;
    }

    public void logout() {
    	
        // Clears the user and cached lists first, then disconnects the repository before the
        // workflow server; if disconnectRepository throws, disconnect is skipped and isConnected
        // stays as it was. The verification connection is left as it is.
        Log.d("PeldaviaMobile","FunctionsHandler >> Logging out");
        loggedUser = null;
    	// Clear the templates
        workflows = null;
        objects = null;
        try{
        	disconnectRepository();
        	disconnect();
        }  catch (Exception e) {
            // The error text comes from the workflow connection even when the repository step
            // failed.
            setErrorServer(networkConnection.getLastError());
            Log.e("PeldaviaMobile", "FunctionsHandler >> Logout Error: Catched Exception", e);
        }
        // Clear the timeout listeners
        timeoutListeners.clear();

        // Do a GC to clean the memory
        System.gc();
        Runtime.getRuntime().runFinalization();
    }
    
    /**
     * Rebuilds workflowsImages with one request per workflow, and only when both the connection
     * and the workflow list exist. A workflow without a response or icon adds nothing, so
     * positions stop matching: with three workflows where the second has no icon, the list holds
     * the first and third icons at positions 0 and 1. A failing workflow records the error and the
     * loop goes on.
     */
    public void retrieveWorkflowsImage() {
        Log.d("PeldaviaMobile","FunctionsHandler >> Retrieving workflow images");
        
        if (networkConnection != null && workflows != null) {
            workflowsImages.clear();
            for (int i = 0; i < workflows.size(); i++) {
                Log.d("PeldaviaMobile","FunctionsHandler >> Image for workflow: " + workflows.get(i).getName());
                try {
	                GetWorkflowImage_Response response = networkConnection.getWorkflowImage(workflows.get(i).getId());
	                if (response != null)
	                {
		                byte[] imgB = response.getIcon();
		
		                if (imgB != null) {
		                    Log.d("PeldaviaMobile","FunctionsHandler >> Received image, creating graphics");
		                    ByteArrayInputStream inputStream = new ByteArrayInputStream(imgB);
		                    Drawable drw = Drawable.createFromStream(inputStream, "workflowImage n." + i);
		                    workflowsImages.add(drw);
		                    inputStream.close();
		                }
	                }
                } catch (Exception e) {
                	setErrorServer(networkConnection.getLastError());
                	Log.d("Error", "FunctionHandler >> RetrieveWorkflowsImage Catched Exception: " + e.getMessage());
	                Log.d("Error", Log.getStackTraceString(e));
                }
            }
        }
    }
    
    /**
     * It render the templates in the right way
     * @param user the user to use to make the connection
     * @param refresh it defines if it have to connect to the server or do the
     * cache
     * @throws IOException
     * @throws Exception
     */
    public void retrieveTemplates(User user, boolean refresh) throws IOException, Exception {
        // Serves the cached workflows unless refresh is set or none are cached. A fetch needs an
        // existing, connected connection and, when the server requires a login, a non-null user;
        // the user is only checked for null and is not sent. The refresh flag is passed on to
        // getWorkflows.
        Log.d("PeldaviaMobile","FunctionsHandler >> Retrieving templates");
        
    	if(refresh || workflows==null){
            if (networkConnection == null) {
                throw new Exception("Template requested... the connection is null.");
            } else if (!networkConnection.isConnected()) {
                throw new Exception("Template requested... the connection is not in the active state.");
            } else if (isLoginRequired && user == null) {
                throw new Exception("Login required.");
            }
            workflows = networkConnection.getWorkflows(refresh);
    	}
    }
    
    
    /**
     * Prepare the ftp system for uploading
     * @param workflowID
     * @param ftpBasePath
     */
    public void prepareFtpStore(int workflowID, String ftpBasePath) {
        // Failures are only logged; the caller is not told whether the store was prepared.
        try {
            networkConnection.prepareFtpStore(workflowID, ftpBasePath);
        } catch (Exception e) {
            Log.e("PeldaviaMobile", "FunctionsHandler >> PrepareFtpStore Catched Exception: ", e);
        }
    }  
    
    
    /**
     * Passes an empty string as the second argument of the connection's storeVariables; as with
     * prepareFtpStore, a failure is only logged.
     */
    public void storeVariables(int workflowId, String filename, boolean ftpStore, boolean singlePages, String ftpBaseFile, String ftpExtension){
    	try {
			networkConnection.storeVariables(workflowId, "", filename, ftpStore, singlePages, ftpBaseFile, ftpExtension);
		} catch (Exception e) {
                    Log.e("PeldaviaMobile", "FunctionsHandler >> StoreVariables Catched Exception: ", e);
		}
    }
    
    /**
     * Failures are logged at debug level only and not reported to the caller.
     */
    public void saveVariables(WorkflowSettings workflow){
		try {
			networkConnection.saveVariables(workflow);
		} catch (Exception e) {
                    Log.d("PeldaviaMobile", "FunctionHandler >> SaveVariables Catched Exception: ", e);
		}
    }

    /**
     *	Clear some parameters
     */
    public void clear(){
    	// Drops the connection references and session flags without logout or dispose, so a
    	// connection still open is not closed here. Cached items such as question settings,
    	// answers, images and repository listings stay.
    	isLoginRequired = false;
    	if (networkConnection != null) networkConnection = null;
    	if (repositoryConnection != null) repositoryConnection = null;
    	if (verificationConnection != null) verificationConnection = null;
    	loggedUser = null;
    	workflows = null;
    	pickList = null;
    	isConnected = false;
    	isRepoConnected=false;
    	isVeriConnected=false;
    }

    public User getLoggedUser(){
    	return this.loggedUser;
    }
    
    /**
     * Stores the user without contacting the server; login then treats this user as logged in when
     * the server needs no login.
     */
    public void setLoggedUser(String user,String password){
    	this.loggedUser = new User(user,password);
    }

    public Drawable getWorkflowsImage(){
    	return this.workflowsImage;
    }

	/**
	 * @return the isConnected
	 */
	public boolean isConnected() {
		return isConnected;
	}
	
	public boolean isRepoConnected() {
		return isRepoConnected;
	}
	
	public boolean isVeriConnected() {
		return isVeriConnected;
	}

	/**
	 * @param isConnected the isConnected to set
	 */
	public void setConnected(boolean isConnected) {
		this.isConnected = isConnected;
	}

	/**
	 * @return the selectedWorkflow
	 */
	public int getSelectedWorkflow() {
		return selectedWorkflow;
	}

	/**
	 * @param selectedWorkflow the selectedWorkflow to set
	 */
	public void setSelectedWorkflow(int selectedWorkflow) {
		// The id is stored even when no workflow matches, and then workflow keeps its earlier
		// value; with duplicate ids the last match wins. Workflows must be loaded first, since the
		// loop reads the list size without a null check.
		Log.d("PeldaviaMobile","FunctionsHandler >> Set selected workflow: "+ selectedWorkflow);
		this.selectedWorkflow = selectedWorkflow;
		for (int i=0;i<workflows.size();i++){
			if (workflows.get(i).getId() == selectedWorkflow)
				this.workflow = workflows.get(i);
		}
	}
	public String getConnectedServer() {
		// Needs a connection made by connect; after clear or releaseInstance this throws
		// NullPointerException.
		return networkConnection.getServerAddress();
	}
	
	/**
	 * @return the serverVersion
	 */
	public String getServerVersion() {
		return serverVersion;
	}

	/**
	 * @param serverVersion the serverVersion to set
	 */
	public void setServerVersion(String serverVersion) {
		this.serverVersion = serverVersion;
	}

	/**
	 * @return the workflow
	 */
	public WorkflowSettings getWorkflow() {
		return workflow;
	}
	
	public void setWorkflow(WorkflowSettings workflow) {
		this.workflow =  workflow;
	}
	
	public void searchRepository(String query) throws IOException, Exception{
		// Only a missing connection is rejected; a connection that was disconnected is still used.
		if (repositoryConnection == null) {
            throw new Exception("Search requested... the Repository connection is null.");
        }
		// A copy: the next connect disposes this connection, which empties the list it returned,
		// while the search results are still read on screen.
		List<RepositoryObject> results = repositoryConnection.search(query);
		selRepoSearcObjects = results == null ? null : new ArrayList<RepositoryObject>(results);
	}
	
	public void retrieveDocumentsVerification(boolean refresh) throws UnknownVerificationException, Exception {
        // Fetches only when refresh is set or nothing is cached, and passes refresh on to
        // getDocuments. Only a null connection is rejected; isVeriConnected is not checked.
        if(refresh || verificationDocuments==null){
            if (verificationConnection == null) {
                throw new Exception("Documents verification requested... the Verification connection is null.");
            }
            verificationDocuments = verificationConnection.getDocuments(refresh);
    	}
	}
	
	public List<VerificationDocument> getVerificationDocuments(){
		return verificationDocuments;
	}
        
    public void retrieveVerificationVariable(VerificationDocument document) throws IOException, Exception {
        if (verificationConnection == null) {
            throw new Exception("Verification variable requested... the Verification connection is null.");
        }
       // The document's workflow id is text; a value that is not a number throws
       // NumberFormatException.
       // A copy: the next connect disposes this connection, which empties the list it returned,
       // while Approve still saves these variables after connecting again.
       verificationVariables = new ArrayList<com.peldavia.sdk.api.verification.communication.VerificationVariable>(
               verificationConnection.getVariables(document.getName(), document.getPath(), Integer.parseInt(document.getWorkflowId())));
       // The user and server lists are emptied in place and reused rather than replaced, so a
       // caller holding one sees it refilled. A list whose kind has never occurred stays null.
       if (verificationUserVariables != null)
       verificationUserVariables.clear();
       if (verificationServerVariables != null)
       verificationServerVariables.clear();
       // Each variable goes into exactly one list by getUser: with A (user), B (server) and C
       // (user), the user list is [A, C] and the server list is [B].
       for (com.peldavia.sdk.api.verification.communication.VerificationVariable tempVar : verificationVariables){
    	   if (tempVar.getUser()){
    		   if (verificationUserVariables == null){
    			   verificationUserVariables = new ArrayList<com.peldavia.sdk.api.verification.communication.VerificationVariable>();
    		   }
    		   verificationUserVariables.add(tempVar);
    	   }else{
    		   if (verificationServerVariables == null){
    			   verificationServerVariables = new ArrayList<com.peldavia.sdk.api.verification.communication.VerificationVariable>();
    		   }
    		   verificationServerVariables.add(tempVar);
    	   }
       }
    }
    
    public List<com.peldavia.sdk.api.verification.communication.VerificationVariable> getVerificationUserVariables(){
        return verificationUserVariables;
    }

    public List<com.peldavia.sdk.api.verification.communication.VerificationVariable> getVerificationServerVariables(){
        return verificationServerVariables;
    }
    
    public List<com.peldavia.sdk.api.verification.communication.VerificationVariable> getVerificationVariables(){
        return verificationVariables;
    }
    
    /**
     * Sets the value on every variable with the given key, not just the first; since the user and
     * server lists hold the same objects they show the new value, and saveVariable sends it. A key
     * with no match changes nothing.
     */
    public void updateServerVariable(String key, String value) {
        Log.d("PeldaviaMobile","FunctionsHandler >> Start Update List Variable");

    	if (verificationVariables != null){
			for (com.peldavia.sdk.api.verification.communication.VerificationVariable tmpVar: verificationVariables){
				if (tmpVar.getKey().equals(key)){
                    Log.d("PeldaviaMobile","FunctionsHandler >> Found Variable key: " + key);
					tmpVar.setValue(value);
				}
			}
    	}else{
    		Log.d("PeldaviaMobile","FunctionsHandler >> List Variable is empty or null");
    	}
        Log.d("PeldaviaMobile","FunctionsHandler >> Update List Variable DONE!");
    }
    
    /**
     * Sends every variable from the last retrieveVerificationVariable call, changed or not, as a
     * JSON array of name and value pairs: a variable with key "Total" and value "10" becomes
     * [{"name":"Total","value":"10"}], and one whose value is null is sent with its name only.
     * retrieveVerificationVariable must run first, since the loop reads verificationVariables
     * without a null check.
     */
    public boolean saveVariable(VerificationDocument document) throws IOException, Exception {
        if (verificationConnection == null) {
            throw new Exception("Save Variable... the Verification connection is null.");
        }
    	JSONArray jArrayVar = new JSONArray();
    	for (com.peldavia.sdk.api.verification.communication.VerificationVariable tempVar : verificationVariables){
    		JSONObject jVariable = new JSONObject();
    		jVariable.put("name", tempVar.getKey());
    		jVariable.put("value", tempVar.getValue());
    		jArrayVar.put(jVariable);
    	}
        return verificationConnection.updateVariables(document.getName(), document.getPath(), Integer.parseInt(document.getWorkflowId()), jArrayVar.toString());
    }
       
    /**
     * Returns the service's answer; the workflow id text must parse as an int, or
     * NumberFormatException is thrown before any request.
     */
    public boolean approveDocument(VerificationDocument document) throws IOException, Exception{
       if (verificationConnection == null) {
           throw new Exception("Approve Document... the Verification connection is null.");
       }
       return verificationConnection.approveDocument(document.getName(), document.getPath(), document.getFileName(), Integer.parseInt(document.getWorkflowId()));
   }
   
    /**
     * Same arguments and rules as approveDocument.
     */
    public boolean rejectDocument(VerificationDocument document) throws IOException, Exception {
       if (verificationConnection == null) {
           throw new Exception("Search requested... the Verification connection is null.");
       }
       return verificationConnection.rejectDocument(document.getName(), document.getPath(), document.getFileName(), Integer.parseInt(document.getWorkflowId()));
   }
	
	public List<RepositoryObject> getSelRepoSearcObjects(){
		return selRepoSearcObjects;
	}
	
	/**
	 * Lists one folder, with the filter applied, as subfolders followed by files. Only the folders
	 * are flagged, because setIsFolder runs before the files are appended: two folders and one
	 * file give [folder, folder, file] with the first two marked. The new list replaces
	 * selRepoObjects; selRepoFolders and selRepoFiles are not set here.
	 */
	public void searchRepositoryFromId(int idParent, String filter) throws IOException, Exception{
		if (repositoryConnection == null) {
            throw new Exception("Search requested... the Repository connection is null.");
        }
		List<RepositoryFolder> tempFolder = repositoryConnection.getFolders(idParent,filter,true);
		List<RepositoryFile> tempFiles = repositoryConnection.getFiles(idParent,filter,true);
		selRepoObjects = new ArrayList<RepositoryObject>(tempFolder);
		for (RepositoryObject tempObj: selRepoObjects){
			tempObj.setIsFolder(true);
		}
		selRepoObjects.addAll(tempFiles);
	}
	
	public List<RepositoryObject> getSelRepoObjects(){
		return selRepoObjects;
	}
	
	public List<RepositoryFolder> getSelRepoFolders(){
		return selRepoFolders;
	}
	
	public List<RepositoryFile> getSelRepoFiles(){
		return selRepoFiles;
	}
	
	public void setRepoObject(RepositoryObject object){
		this.object = object;
	}

	public RepositoryObject getRepoObject(){
		return object;
	}
	
	/**
	 * The previous selection becomes the father, so two calls with the same id make that id its
	 * own father. Only one list is searched: for a normal selection, objects when it exists,
	 * otherwise the folder listing; for a search selection, the search results. Without a match
	 * object keeps its earlier value; with duplicate ids the last match wins.
	 */
	public void setSelectedRepoObject(int idSelectedObject, boolean searching) {
		Log.d("PeldaviaMobile","FunctionsHandler >> Set selected Object id: "+ idSelectedObject);
		fatherSelectedObject = selectedObject;
		selectedObject = idSelectedObject;
		if (objects != null && !searching){
			for (int i=0;i<objects.size();i++){
				if (objects.get(i).getId() == idSelectedObject)
					this.object = objects.get(i);
			}
		}else if (selRepoObjects != null && searching == false){
			for (int i=0;i<selRepoObjects.size();i++){
				if (selRepoObjects.get(i).getId() == idSelectedObject)
					this.object = selRepoObjects.get(i);
			}
		}
		else if (selRepoSearcObjects != null && searching == true){
			for (int i=0;i<selRepoSearcObjects.size();i++){
				if (selRepoSearcObjects.get(i).getId() == idSelectedObject)
					this.object = selRepoSearcObjects.get(i);
			}
		}
	}
	
	public int getIdSelectedFolder(){
		return selectedObject;
	}
	
	public void setFatherSelectedObject(int fatherSelectedObject){
		this.fatherSelectedObject = fatherSelectedObject;
	}
	
	public int getFatherSelectedObject(){
		return fatherSelectedObject;
	}

	/**
	 * Fetches page 1 of the object's thumbnail as JPEG at the preference size. When the repository
	 * is not marked connected it logs in again with the Configuration credentials and fetches
	 * without checking the login result. A null response clears objectImage; a response without
	 * data, or a failure, leaves the previous image.
	 */
	public void retrieveObjectImage(int idObject, int revision) {
		Log.d("PeldaviaMobile","FunctionsHandler >> Retrieving object image");
		Log.d("PeldaviaMobile","FunctionsHandler >> Image for object: " + idObject);
        try {
        	GetFileThumbnail_Response im_response;
        	if(isRepoConnected) im_response = repositoryConnection.getThumbnail(idObject, -1,
        			ImageFormat.Jpg, CoreFactory.Prefs().getThumb_width(),CoreFactory.Prefs().getThumb_height(),1);
        	else {
        		repositoryConnection.login(
                               Configuration.getInstance().getUser(),
                               Configuration.getInstance().getPassword());
        		im_response = repositoryConnection.getThumbnail(idObject, -1,
            			ImageFormat.Jpg, CoreFactory.Prefs().getThumb_width(),CoreFactory.Prefs().getThumb_height(),1);
        	}
        	if (im_response != null){
        		byte[] imgB = im_response.getData();
        		if (imgB != null) {
        			Log.d("PeldaviaMobile","FunctionsHandler >> Received image object, creating graphics");
        			ByteArrayInputStream inputStream = new ByteArrayInputStream(imgB);
        			Drawable drw = Drawable.createFromStream(inputStream, "object image id:" + idObject);
        			objectImage = drw;
        			inputStream.close();
        		}
        	}else{
        		objectImage = null;
        	}
    	}catch (Exception e){
    		setErrorServer(repositoryConnection.getLastError());
    		Log.d("Error", "FunctionHandler >> RetrieveObjectImage Catched Exception: " + e.getMessage());
	    	Log.d("Error", Log.getStackTraceString(e));
    	}
	}
	
	/**
	 * Same steps as retrieveObjectImage for a verification document: page 1 as JPEG at the
	 * getThumb preference size, a new login when isVeriConnected is false, null for no response,
	 * and the previous image kept when there is no data or a failure.
	 */
	public void retrieveDocumentImage(VerificationDocument document) {
		Log.d("PeldaviaMobile","FunctionsHandler >> Retrieving Document image");
		Log.d("PeldaviaMobile","FunctionsHandler >> Image for document: " + document.getId());
        try {
        	com.peldavia.sdk.api.verification.communication.GetFileThumbnail_Response im_response;
        	if(isVeriConnected) im_response = verificationConnection.getThumbnail(document.getName(), document.getPath(), document.getFileName(),
        			com.peldavia.sdk.api.verification.ImageFormat.Jpg, CoreFactory.Prefs().getThumb_width(),CoreFactory.Prefs().getThumb_height(),1);
        	else {
        		verificationConnection.login(
                               Configuration.getInstance().getUser(),
                               Configuration.getInstance().getPassword());
        		im_response = verificationConnection.getThumbnail(document.getName(), document.getPath(), document.getFileName(),
        				com.peldavia.sdk.api.verification.ImageFormat.Jpg, CoreFactory.Prefs().getThumb_width(),CoreFactory.Prefs().getThumb_height(),1);
        	}
        	if (im_response != null){
        		byte[] imgB = im_response.getData();
        		if (imgB != null) {
        			Log.d("PeldaviaMobile","FunctionsHandler >> Received image document, creating graphics");
        			ByteArrayInputStream inputStream = new ByteArrayInputStream(imgB);
        			Drawable drw = Drawable.createFromStream(inputStream, "object image id:" + document.getId());
        			documentImage = drw;
        			inputStream.close();
        		}
        	}else{
        		documentImage = null;
        	}
    	}catch (Exception e){
    		setErrorServer(verificationConnection.getLastError());
    		Log.d("Error", "FunctionHandler >> RetrieveDocuementImage Catched Exception: " + e.getMessage());
	    	Log.d("Error", Log.getStackTraceString(e));
    	}
	}
	
	public void retrieveDocumentImages(VerificationDocument document, int numberPages) {
		Log.d("PeldaviaMobile","FunctionsHandler >> Retrieving Document images");
		Log.d("PeldaviaMobile","FunctionsHandler >> Image for document: " + document.getId());
        // Pages are numbered from 1 up to numberPages. The first failure stops the loop, so only
        // the pages before it are kept. Each call starts from an empty list, so the list holds
        // this document's pages only.
        documentImages = new ArrayList<Drawable>();
        for (int i=1;i<=numberPages;i++){
	        try {
	        	com.peldavia.sdk.api.verification.communication.GetFileThumbnail_Response im_response;
	        	// Page images use the gethThumb width and height preferences, not the getThumb
	        	// ones used for the single thumbnail.
	        	if(isVeriConnected) im_response = verificationConnection.getThumbnail(document.getName(), document.getPath(), document.getFileName(),
	        			com.peldavia.sdk.api.verification.ImageFormat.Jpg, CoreFactory.Prefs().gethThumb_width(),CoreFactory.Prefs().gethThumb_height(),i);
	        	else {
	        		// While isVeriConnected is false, the login is repeated for every page.
	        		verificationConnection.login(
	                               Configuration.getInstance().getUser(),
	                               Configuration.getInstance().getPassword());
	        		im_response = verificationConnection.getThumbnail(document.getName(), document.getPath(), document.getFileName(),
	        				com.peldavia.sdk.api.verification.ImageFormat.Jpg, CoreFactory.Prefs().gethThumb_width(),CoreFactory.Prefs().gethThumb_height(),i);
	        	}
	        	if (im_response != null){
	        		byte[] imgB = im_response.getData();
	        		// A page with a response but no data is skipped and the loop goes on, so list
	        		// positions can differ from page numbers: with 3 pages where page 2 has no
	        		// data, the list holds pages 1 and 3.
	        		if (imgB != null) {
	        			Log.d("PeldaviaMobile","FunctionsHandler >> Received image document, creating graphics");
	        			ByteArrayInputStream inputStream = new ByteArrayInputStream(imgB);
	        			Drawable drw = Drawable.createFromStream(inputStream, "object image id:" + document.getId());
	        			documentImages.add(drw);
	        			inputStream.close();
	        		}
	        	}else{
	        		// A page without a response stops the loop; the pages before it are kept.
	        		break;
	        	}
	    	}catch (Exception e){
	    		setErrorServer(verificationConnection.getLastError());
	    		Log.d("Error", "FunctionHandler >> RetrieveDocuementImage Catched Exception: " + e.getMessage());
		    	Log.d("Error", Log.getStackTraceString(e));
		    	break;
	    	}
        }
	}
	
	public List<Drawable> getDocumentImages(){
		return documentImages;
	}
	
	public Drawable getDocumentImage(){
		return documentImage;
	}
	
	public Drawable getObjectImage(){
		return objectImage;
	}
	
	/**
	 * Works as a start and stop pair. Start asks for a share of the object and records it; stop,
	 * allowed only while no start is running, cleans every recorded share and empties the list,
	 * and a stop while inDownload is true only logs. Both need isRepoConnected.
	 */
	public void downloadFileFromRepository(int idObject, boolean start) throws UnknownRepositoryException{
		if (!isRepoConnected){
			throw new UnknownRepositoryException("");
		}
		try{
			if (start){
				// If getDownloadUrl throws, the flag stays true, and later stop calls only log
				// until setInDownload(false) is called.
				inDownload=true;
				Log.d("PeldaviaMobile","FunctionsHandler >> Start Download url: "+ idObject);
				idShareDownloadFile = repositoryConnection.getDownloadUrl(idObject);
				if(idShareDownloadFile == null){
					inDownload=false;
					throw new UnknownRepositoryException(repositoryConnection.getLastError());
				}else {
					inDownload=false;
					SharedFiles.add(new DownloadFile(idObject, idShareDownloadFile));
				}
			}else if (!start && !inDownload){
				if (SharedFiles != null ){
					for (int i =0; i<SharedFiles.size();i++){
						// Every recorded share is cleaned with the id stored with it. The list is
						// cleared even when some cleanups fail.
						if(repositoryConnection.cleanDownloadUrl(SharedFiles.get(i).getIdObject(),SharedFiles.get(i).getIdShare())){
							Log.d("PeldaviaMobile","FunctionsHandler >> Stop Start Download url sucessfull id:"+idObject+" shares:"+SharedFiles.get(i).getIdShare());
						}else{
							Log.d("PeldaviaMobile","FunctionsHandler >> Stop Start Download url not successfull");
						}
					} 
					Log.d("PeldaviaMobile","FunctionsHandler >> Start Download Clear successfull");
					SharedFiles.clear();
				}
			}else{
				Log.d("PeldaviaMobile","FunctionsHandler >> Stop Download Combination Error");
			}
		}catch (UnknownRepositoryException ue){
			throw new UnknownRepositoryException(ue.getMessage());
		}catch (Exception e){
			setErrorServer(repositoryConnection.getLastError());
			Log.d("Error", "FunctionHandler >> downloadFileFromRepositoryCatched Exception: " + e.getMessage());
	    	Log.d("Error", Log.getStackTraceString(e));
		}
		
	}
	
	/**
	 * Returns false both when the repository refuses and when the call throws; only the latter
	 * sets errorServer here.
	 */
	public boolean deleteFileFromRepository(int idObject) throws UnknownRepositoryException{
		boolean deleteFile=false;
		if (!isRepoConnected){
			throw new UnknownRepositoryException("");
		}
		try {
			Log.d("PeldaviaMobile","FunctionsHandler >> Start delete file from repository: "+ idObject);
			deleteFile = repositoryConnection.deleteFile(idObject);
		}catch (Exception e){
			setErrorServer(repositoryConnection.getLastError());
			Log.d("Error", "FunctionHandler >> deleteFileFromRepositoryCatched Exception: " + e.getMessage());
	    	Log.d("Error", Log.getStackTraceString(e));
		}
		return deleteFile;
	}
	
	/**
	 * Only a start call does anything: it asks the repository to write the object as PDF to
	 * fullPath, then reads that file back through getStringFromFile. A stop call returns without
	 * action once the connection check passes.
	 */
	public void tempDownloadFileFromPrint(int idObject, String fullPath, boolean start) throws UnknownRepositoryException{
		if (!isRepoConnected){
			throw new UnknownRepositoryException("");
		}
		if (start){
			try{
				Log.d("PeldaviaMobile","FunctionsHandler >> Start DownloadFileFromPrint: "+ idObject);
				tempDownload = repositoryConnection.getPrintDocument(idObject, -1, fullPath, ImageFormat.Pdf);
				// A download that failed (its error text) is reported to the caller.
				if (tempDownload != null) throw new UnknownRepositoryException(tempDownload);
				// A file that cannot be read ends in the general catch, which records the
				// repository's last error rather than the read failure.
				FunctionsHandler.getStringFromFile(fullPath);
			}catch (UnknownRepositoryException ue){
				throw new UnknownRepositoryException(ue.getMessage());
			}catch (Exception e){
				setErrorServer(repositoryConnection.getLastError());
				Log.d("Error", "FunctionHandler >> downloadFileFromRepositoryCatched Exception: " + e.getMessage());
		    	Log.d("Error", Log.getStackTraceString(e));
			}
		}
	}
	
	/**
	 * Reads the whole file as text in the platform's default charset through
	 * convertStreamToString; the stream is already closed there, and closing a FileInputStream
	 * again has no effect.
	 */
	public static String getStringFromFile (String filePath) throws Exception {
	    File fl = new File(filePath);
	    FileInputStream fin = new FileInputStream(fl);
	    String ret = convertStreamToString(fin);
	    //Make sure you close all streams.
	    fin.close();        
	    return ret;
	}

	/**
	 * Every line, the last one included, ends with "\n" whatever line ending it had: "a\r\nb"
	 * becomes "a\nb\n", and an empty stream gives "". Closing the reader also closes the given
	 * stream.
	 */
	public static String convertStreamToString(InputStream is) throws Exception {
	    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	    StringBuilder sb = new StringBuilder();
	    String line = null;
	    while ((line = reader.readLine()) != null) {
	      sb.append(line).append("\n");
	    }
	    reader.close();
	    return sb.toString();
	}
	
	public String getTempDownload(){
		return tempDownload;
	}
	
	public String getIdShareDownloadFile(){
		return idShareDownloadFile;
	}

	public void setInDownload(boolean state){
		inDownload = state;
	}
	
	public boolean getInDownload(){
		return inDownload; 
	}
	
	/**
	 * uploadFile keeps the returned value, and null or the text "null" means the upload failed.
	 * Other exceptions are only logged, without setting errorServer, so the caller sees a normal
	 * return.
	 */
	public void uploadFileRepository(int idObject, String fullPath, String name,int parent) throws UploadRepositoryException, UnknownRepositoryException{
		if (!isRepoConnected){
			throw new UnknownRepositoryException("");
		}
		try{
			uploadFile = repositoryConnection.upload(fullPath, name, parent);
			if (uploadFile == null || uploadFile.compareTo("null")==0){
				// A missing error text (null or "null") gives UnknownRepositoryException; otherwise
				// the text is carried by UploadRepositoryException.
				if (repositoryConnection.getLastError() == null || repositoryConnection.getLastError().compareTo("null") == 0)
					throw new UnknownRepositoryException("");
				else throw new UploadRepositoryException(repositoryConnection.getLastError());
			}
		} catch (UploadRepositoryException upr) {
            throw new UploadRepositoryException(upr.getMessage());
        } catch (UnknownRepositoryException e){
        	// Rethrown with an empty message, whatever message it carried.
        	throw new UnknownRepositoryException("");
        } catch (Exception e){
        	Log.d("Error", "FunctionHandler >> uploadFileFromRepositoryCatched Exception: " + e.getMessage());
	    	Log.d("Error", Log.getStackTraceString(e));
        }
	}
	
	public String getUploadFile(){
		return uploadFile;
	}
	
	public void setApproveDocuement(VerificationDocument approveDocuement){
		this.approveDocuement.add(approveDocuement);
	}
	
	public void setRejectDocuement(VerificationDocument rejectDocuement){
		this.rejectDocuement.add(rejectDocuement);
	}
	
	public List<VerificationDocument> getApproveDocuements(){
		return approveDocuement;
	}
	
	public List<VerificationDocument> getRejectDocuements(){
		return rejectDocuement;
	}
	
	public VerificationDocument getSelVeriDocument(){
		return selVeriDocument;
	}
	
	public void setSelVeriDocument(VerificationDocument document){
		selVeriDocument = document;
	}
}

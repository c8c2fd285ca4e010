/*
 * Holds static references to the FunctionsHandler and Configuration singletons: create fetches any
 * not yet held, Funcs and Prefs return them, and destroy, which needs a prior create, releases
 * both.
 */
package com.peldavia.core;

public class CoreFactory {
	private static FunctionsHandler funcs = null;
	private static Configuration conf = null;

	public static void create() {
		if(funcs == null) funcs = FunctionsHandler.getInstance();
		if(conf == null) conf = Configuration.getInstance();
	}
	
	public static void destroy() {
		funcs.releaseInstance();
		conf.releaseInstance();

		funcs = null;
		conf = null;
	}
	
	public static FunctionsHandler Funcs() {
    	return funcs;
    }

	public static Configuration Prefs() {
		return conf;
	}
	
}

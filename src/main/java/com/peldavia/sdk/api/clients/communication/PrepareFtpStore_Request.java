/*
 * Groups an address, a workflow id and an FTP base file name into one mutable request object
 * filled through setters.
 */
package com.peldavia.sdk.api.clients.communication;

public class PrepareFtpStore_Request {
	 private String Address;
	 /**
	  * Stays 0 when it is not set.
	  */
	 private int Workflowid;
	 private String FtpBaseFile;
	 
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		this.Address = address;
	}
	public int getWorkflowid() {
		return Workflowid;
	}
	public void setWorkflowid(int workflowid) {
		this.Workflowid = workflowid;
	}
	public String getFtpBaseFile() {
		return FtpBaseFile;
	}
	public void setFtpBaseFile(String ftpBaseFile) {
		this.FtpBaseFile = ftpBaseFile;
	}
}

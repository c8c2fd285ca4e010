/*
 * Gathers the data a store request needs: a client address and a MAC address, a workflow id, a
 * file name, and FTP options made of a transfer flag, a single-pages flag, a base file name and an
 * image extension. Each field is mutable and set one at a time through its setter.
 */
package com.peldavia.sdk.api.clients.communication;

public class StoreVariable_Request {
	 private String Address;
	 private String MACAddress;
	 private int Workflowid;
	 private String Filename;
	 /**
	  * Both boolean flags stay false, and the workflow id stays 0, when their setters are not
	  * called.
	  */
	 private boolean FtpTransfer;
	 private boolean SinglePages;
	 private String FtpBaseFile;
	 private String FtpImageExtension;
	 
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		this.Address = address;
	}
	public String getMACAddress() {
		return MACAddress;
	}
	public void setMACAddress(String macAddress) {
		this.MACAddress = macAddress;
	}
	public int getWorkflowid() {
		return Workflowid;
	}
	public void setWorkflowid(int workflowid) {
		this.Workflowid = workflowid;
	}
	public String getFilename() {
		return Filename;
	} 
	public void setFilename(String filename) {
		this.Filename = filename;
	}
	public boolean isFtpTransfer() {
		return FtpTransfer;
	}
	public void setFtpTransfer(boolean ftpTransfer) {
		this.FtpTransfer = ftpTransfer;
	}
	public boolean isSinglePages() {
		return SinglePages;
	}
	public void setSinglePages(boolean singlePages) {
		this.SinglePages = singlePages;
	}
	public String getFtpBaseFile() {
		return FtpBaseFile;
	}
	public void setFtpBaseFile(String ftpBaseFile) {
		this.FtpBaseFile = ftpBaseFile;
	}
	public String getFtpImageExtension() {
		return FtpImageExtension;
	}
	public void setFtpImageExtension(String ftpImageExtension) {
		this.FtpImageExtension = ftpImageExtension;
	}
}

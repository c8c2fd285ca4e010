/*
 * Bundles a client address with a workflow id and a question id into a mutable request object
 * filled through setters.
 */
package com.peldavia.sdk.api.clients.communication;

public class GetItemList_Request {
	private String ClientAddress;
	/**
	 * Both ids stay 0 until they are set.
	 */
	private int Workflowid;
	private int Questionid;

	public String getClientAddress() {
		return ClientAddress;
	}

	public void setClientAddress(String address) {
		this.ClientAddress = address;
	}

	public int getWorkflowid() {
		return Workflowid;
	}

	public void setWorkflowid(int workflowid) {
		Workflowid = workflowid;
	}

	public int getQuestionid() {
		return Questionid;
	}

	public void setQuestionid(int questionid) {
		Questionid = questionid;
	}
}

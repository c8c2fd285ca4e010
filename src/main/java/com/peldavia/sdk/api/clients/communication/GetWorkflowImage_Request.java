/*
 * Pairs a client type string with a workflow id for an image request; the id stays 0 unless it is
 * set.
 */
package com.peldavia.sdk.api.clients.communication;

public class GetWorkflowImage_Request {
	private String ClientType;
	private int WorkflowId;
	
	public int getWorkflowId() {
		return WorkflowId;
	}
	public void setWorkflowId(int workflowId) {
		WorkflowId = workflowId;
	}
	public String getClientType() {
		return ClientType;
	}
	public void setClientType(String clientType) {
		ClientType = clientType;
	}
}

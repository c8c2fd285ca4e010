/*
 * Pairs an address with a workflow settings object; the setter keeps the object by reference and
 * does not copy it.
 */
package com.peldavia.sdk.api.clients.communication;

public class SaveVariableValues_Request {
	 private String Address;
	 private WorkflowSettings Workflow; 

	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		this.Address = address;
	}
	public WorkflowSettings getWorkflow() {
		return Workflow;
	}
	public void setWorkflow(WorkflowSettings workflow) {
		this.Workflow = workflow;
	}
}

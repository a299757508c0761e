/*
 * A directed dependency from fromTask to toTask, carrying the link weight as its communication
 * cost; unlike TaskLink, the cost can be changed after creation.
 */
package com.garredor.workflow.task;

public class TaskEdge {

	private DAGDependTask fromTask;

	private DAGDependTask toTask;

	private int communication;

	public TaskEdge(DAGDependTask fromTask, DAGDependTask toTask, int communication) {
		this.fromTask = fromTask;
		this.toTask = toTask;
		this.communication = communication;
	}

	public DAGDependTask getFromTask() {
		return fromTask;
	}

	public DAGDependTask getToTask() {
		return toTask;
	}

	public int getCommunication() {
		return communication;
	}

	public void setCommunication(int communication) {
		this.communication = communication;
	}
}

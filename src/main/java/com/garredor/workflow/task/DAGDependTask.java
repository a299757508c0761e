/*
 * A task of the workflow graph that also carries its scheduling results. Workflow sets the ranks,
 * and SimpleNode.addTask sets the node, start and finish that schedulers and the printout read
 * back. Links come in pairs: a child link on the parent and a parent link on the child, each with
 * the same weight.
 */
package com.garredor.workflow.task;

import java.util.ArrayList;
import java.util.List;

public class DAGDependTask implements IDepend {

	private int id;

	private int computationTime;

	private int numberOfProcessors = 1;

	// bottom rank
	private int rank;

	private int topRank;

	// the node it is placed on, or the one k-cut gives it
	private int resourceId;

	private long startTime;

	/**
	 * Start time plus computation time once the task is placed.
	 */
	private long finishTime;

	/**
	 * Each link's task is a parent.
	 */
	private List<TaskLink> parentTaskLink = new ArrayList<>();

	/**
	 * Each link's task is a child.
	 */
	private List<TaskLink> childTaskLink = new ArrayList<>();

	public DAGDependTask(int id, int computationTime) {
		this.id = id;
		this.computationTime = computationTime;
	}

	public int getId() {
		return id;
	}

	public int getComputationTime() {
		return computationTime;
	}

	public void setComputationTime(int computationTime) {
		this.computationTime = computationTime;
	}

	public int getNumberOfProcessors() {
		return numberOfProcessors;
	}

	public void setNumberOfProcessors(int numberOfProcessors) {
		this.numberOfProcessors = numberOfProcessors;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getTopRank() {
		return topRank;
	}

	public void setTopRank(int topRank) {
		this.topRank = topRank;
	}

	public int getResourceId() {
		return resourceId;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(long finishTime) {
		this.finishTime = finishTime;
	}

	public List<TaskLink> getParentTaskLink() {
		return parentTaskLink;
	}

	public List<TaskLink> getChildTaskLink() {
		return childTaskLink;
	}
}

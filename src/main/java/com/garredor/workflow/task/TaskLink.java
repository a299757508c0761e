/*
 * nextTask is the other end of the link: the parent in a parent-link list, the child in a
 * child-link list.
 */
package com.garredor.workflow.task;

/**
 * A link to a parent or a child task; the weight is the data-transfer time between different nodes.
 */
public class TaskLink {

	private IDepend nextTask;

	private int weight;

	public TaskLink(IDepend nextTask, int weight) {
		this.nextTask = nextTask;
		this.weight = weight;
	}

	public IDepend getNextTask() {
		return nextTask;
	}

	public int getWeight() {
		return weight;
	}
}

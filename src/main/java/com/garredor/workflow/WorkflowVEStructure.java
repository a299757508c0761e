/*
 * Pairs a task list with the edges between its tasks; it keeps the lists it is given, so the
 * result of Workflow.convertStructure shares the workflow's own task list.
 */
package com.garredor.workflow;

import com.garredor.workflow.task.IDepend;
import com.garredor.workflow.task.TaskEdge;

import java.util.List;

/**
 * A workflow as vertices (its tasks) and edges.
 */
public class WorkflowVEStructure {

	private List<IDepend> taskList;

	private List<TaskEdge> edgeList;

	public WorkflowVEStructure(List<IDepend> taskList, List<TaskEdge> edgeList) {
		this.taskList = taskList;
		this.edgeList = edgeList;
	}

	public List<IDepend> getTaskList() {
		return taskList;
	}

	public List<TaskEdge> getEdgeList() {
		return edgeList;
	}
}

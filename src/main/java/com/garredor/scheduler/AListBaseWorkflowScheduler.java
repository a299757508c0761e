/*
 * For each workflow, queues its tasks that have no parents, then repeatedly takes the head of the
 * queue. It scans every gap of every node that allocatedResourceList offers, and compareGap keeps
 * the best gap that holds the task from its earliest start there. Placing the task marks it in
 * isPreScheduled and offers each child to the queue; a task with parents passes only once its last
 * parent is placed. Queue order comes only from isAdd.
 */
package com.garredor.scheduler;

import com.garredor.resource.GapInfo;
import com.garredor.resource.IRes;
import com.garredor.resource.SimpleNode;
import com.garredor.workflow.Workflow;
import com.garredor.workflow.task.DAGDependTask;
import com.garredor.workflow.task.IAttribute;
import com.garredor.workflow.task.IDepend;
import com.garredor.workflow.task.TaskLink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * List scheduling: the head of the ready queue goes into the best gap of its nodes.
 */
public abstract class AListBaseWorkflowScheduler extends AWorkflowScheduler {

	public void schedule() throws Exception {
		for (IAttribute tmp : workflowSet) {
			Workflow workflow = (Workflow) tmp;
			// Created fresh for each workflow and sized by task count, because task ids index it.
			isPreScheduled = new boolean[workflow.getTaskList().size()];
			List<DAGDependTask> readyQ = new ArrayList<>();
			for (IDepend tmp2 : workflow.getTaskList()) {
				addReadyTask(readyQ, (DAGDependTask) tmp2);
			}
			while (!readyQ.isEmpty()) {
				DAGDependTask task = readyQ.remove(0);
				GapInfo bestGap = null;
				for (IRes res : allocatedResourceList(task)) {
					// Computed per node, because a parent on the same node adds no link weight.
					long readyTime = getDataReadyTime(task, res.getId());
					for (GapInfo gapInfo : ((SimpleNode) res).getGapList()) {
						gapInfo.setEST(Math.max(gapInfo.getGapStartTime(), readyTime));
						if (gapInfo.holds(gapInfo.getEST(), task.getComputationTime()))
							bestGap = compareGap(bestGap, gapInfo, task);
					}
				}
				((SimpleNode) platform.getResource(bestGap.getResId())).addTask(task, bestGap.getEST());
				isPreScheduled[task.getId()] = true;
				for (TaskLink link : task.getChildTaskLink()) {
					addReadyTask(readyQ, (DAGDependTask) link.getNextTask());
				}
			}
		}
	}

	// queues a ready task before the first queued task for which isAdd holds
	private void addReadyTask(List<DAGDependTask> readyQ, DAGDependTask addTask) {
		// Passes an empty group, so only placed parents count; at the start, only tasks with no
		// parents pass.
		if (!isReady(addTask, Collections.emptyList()))
			return;
		int i = 0;
		while (i < readyQ.size() && !isAdd(addTask, readyQ.get(i)))
			i++;
		readyQ.add(i, addTask);
	}

	// every node of the platform
	protected List<IRes> allocatedResourceList(DAGDependTask task) {
		return platform.getResourcelist();
	}

	protected abstract boolean isAdd(DAGDependTask addTask, DAGDependTask taskInQ);

	protected abstract GapInfo compareGap(GapInfo bestGapInfo, GapInfo gapInfo, IAttribute task);
}

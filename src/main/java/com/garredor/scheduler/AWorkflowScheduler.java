/*
 * Shared base of the schedulers; its fields are read from the simulator singleton when a scheduler
 * is constructed, so the cluster and waiting queue must be set before that. isPreScheduled links
 * the helpers, which count only parents that are already placed.
 */
package com.garredor.scheduler;

import com.garredor.resource.platform.WorkflowPlatform;
import com.garredor.simulator.StaticWorkflowSimulator;
import com.garredor.workflow.task.DAGDependTask;
import com.garredor.workflow.task.IAttribute;
import com.garredor.workflow.task.TaskLink;

import java.util.List;

public abstract class AWorkflowScheduler {

	protected StaticWorkflowSimulator instance = StaticWorkflowSimulator.getInstance();

	protected List<IAttribute> workflowSet = instance.getWaitingQ();

	protected WorkflowPlatform platform = instance.getCluster();

	// a flag a task id: placed already
	protected boolean[] isPreScheduled;

	public abstract void schedule() throws Exception;

	// the latest arrival of a placed parent's data on this node, with no transfer from the same node
	protected long getDataReadyTime(DAGDependTask task, int resId) {
		long readyTime = 0;
		for (TaskLink link : task.getParentTaskLink()) {
			DAGDependTask parent = (DAGDependTask) link.getNextTask();
			if (isPreScheduled[parent.getId()])
				readyTime = Math.max(readyTime, parent.getFinishTime() + (parent.getResourceId() == resId ? 0 : link.getWeight()));
		}
		return readyTime;
	}

	// every parent is placed or in the group
	protected boolean isReady(DAGDependTask task, List<IAttribute> group) {
		for (TaskLink link : task.getParentTaskLink()) {
			// On a parent link, getNextTask returns the parent itself.
			if (!isPreScheduled[link.getNextTask().getId()] && !group.contains(link.getNextTask()))
				return false;
		}
		return true;
	}
}

/*
 * Computes bottom ranks, then builds groups one at a time. A group starts at the highest-rank
 * ready task anywhere and grows by the highest-rank ready child of its last task, with group
 * members counting as placed parents. Every node offers its best gap for the whole group,
 * compareGap keeps the lowest value, and groupAllocation places the group. groupAllocation must
 * mark the tasks in isPreScheduled, or the loop keeps finding them. The loop ends when no unplaced
 * task is ready.
 */
package com.garredor.scheduler;

import com.garredor.resource.GapInfo;
import com.garredor.resource.IRes;
import com.garredor.resource.SimpleNode;
import com.garredor.resource.platform.WorkflowPlatform;
import com.garredor.set.ATaskSet;
import com.garredor.set.TaskGroup;
import com.garredor.workflow.Workflow;
import com.garredor.workflow.task.DAGDependTask;
import com.garredor.workflow.task.IAttribute;
import com.garredor.workflow.task.IDepend;
import com.garredor.workflow.task.TaskLink;

import java.util.ArrayList;
import java.util.List;

/**
 * Path clustering: each group is a path of ready tasks of highest rank, placed in the best gap.
 */
public abstract class PathClusteringHeuristic extends AWorkflowScheduler {

	public void schedule() throws Exception {
		for (IAttribute tmp : workflowSet) {
			Workflow workflow = (Workflow) tmp;
			// Must run first, because findHighestRankReadyTask compares these ranks.
			workflow.bottomRanking();
			isPreScheduled = new boolean[workflow.getTaskList().size()];
			for (int groupId = 0;; groupId++) {
				TaskGroup group = new TaskGroup(groupId);
				DAGDependTask task = findHighestRankReadyTask(workflow.getTaskList(), group);
				if (task == null)
					break;
				while (task != null) {
					group.addTask(task);
					List<IDepend> children = new ArrayList<>();
					for (TaskLink link : task.getChildTaskLink()) {
						children.add(link.getNextTask());
					}
					// A child that still has an unplaced parent outside the group is not ready, so
					// the path stops; a null result ends the group.
					task = findHighestRankReadyTask(children, group);
				}
				GapInfo bestGap = null;
				for (IRes res : platform.getResourcelist()) {
					// getBestGap never returns null here, because every node's open gap passes its
					// test.
					bestGap = compareGap(bestGap, getBestGap(group, (SimpleNode) res), group);
				}
				groupAllocation(platform, bestGap, group);
			}
		}
	}

	// the unplaced task of highest rank whose parents are all placed or in the group
	private DAGDependTask findHighestRankReadyTask(List<IDepend> taskList, TaskGroup group) {
		DAGDependTask highestTask = null;
		for (IDepend tmp : taskList) {
			DAGDependTask task = (DAGDependTask) tmp;
			if (!isPreScheduled[task.getId()] && isReady(task, group.getList())
					&& (highestTask == null || task.getRank() > highestTask.getRank()))
				highestTask = task;
		}
		return highestTask;
	}

	protected GapInfo getBestGap(TaskGroup group, SimpleNode resource) {
		GapInfo bestGap = null;
		// Only the first task's data ready time is used here; getFinishTimeOfList accounts for the
		// later tasks.
		long readyTime = getDataReadyTime((DAGDependTask) group.getList().get(0), resource.getId());
		for (GapInfo gapInfo : resource.getGapList()) {
			gapInfo.setEST(Math.max(gapInfo.getGapStartTime(), readyTime));
			if (gapInfo.getGapFinishTime() == 0 || isGapSelected(gapInfo.getEST(), gapInfo.getGapFinishTime(),
					getFinishTimeOfList(group.getList(), resource.getId(), gapInfo.getEST()), group))
				bestGap = compareGap(bestGap, gapInfo, group);
		}
		return bestGap;
	}

	// the lower best value wins
	protected GapInfo compareGap(GapInfo bestGap, GapInfo gapInfo, ATaskSet group) {
		gapInfo.setBestValue(computeBestValue(gapInfo, group));
		// Uses strict less-than, so on a tie the gap met first stays: the lower node id, or the
		// earlier gap on the same node.
		if (bestGap == null || gapInfo.getBestValue() < bestGap.getBestValue())
			return gapInfo;
		return bestGap;
	}

	// the list's tasks one after another on the node from startTime, each no earlier than its data
	protected long getFinishTimeOfList(List<IAttribute> list, int resId, long startTime) {
		long time = startTime;
		for (IAttribute tmp : list) {
			DAGDependTask task = (DAGDependTask) tmp;
			// For example, start 4 with tasks of time 3 and 1, the second's data ready at 9: 4+3 =
			// 7, then max(7,9)+1 = 10. A parent that is in the list but not yet placed adds
			// nothing, since the chain already puts it first.
			time = Math.max(time, getDataReadyTime(task, resId)) + task.getComputationTime();
		}
		return time;
	}

	// places the task in the gap, unless it would end past a bounded gap
	protected boolean taskAllocation(SimpleNode resource, DAGDependTask task, GapInfo gapInfo) {
		long startTime = Math.max(gapInfo.getEST(), getDataReadyTime(task, resource.getId()));
		if (!gapInfo.holds(startTime, task.getComputationTime()))
			return false;
		resource.addTask(task, startTime);
		isPreScheduled[task.getId()] = true;
		// Moves the gap's start to this finish so the group's next task goes after it; for
		// example, EST 4, data ready at 2 and time 3 give the run [4,7] and a new EST of 7.
		gapInfo.setEST(task.getFinishTime());
		return true;
	}

	protected abstract float computeBestValue(GapInfo gapInfo, ATaskSet group);

	protected abstract void groupAllocation(WorkflowPlatform platform, GapInfo bestGap, TaskGroup group);

	protected abstract boolean isGapSelected(long predictTaskStartTime, long finishTimeOfThisGap,
			long finishTimeOfThisGroup, TaskGroup group);
}

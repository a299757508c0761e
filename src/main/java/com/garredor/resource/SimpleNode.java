/*
 * Holds a node's schedule as the list of its placed tasks; getGapList works the gaps out afresh
 * from that list, so it returns new GapInfo objects on each call.
 */
package com.garredor.resource;

import com.garredor.workflow.task.DAGDependTask;

import java.util.ArrayList;
import java.util.List;

public class SimpleNode implements IRes {

	private int id;

	// in start order
	private List<DAGDependTask> taskList = new ArrayList<>();

	public SimpleNode(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	// each idle stretch before a task, then the open gap after the last task
	public List<GapInfo> getGapList() {
		List<GapInfo> gapList = new ArrayList<>();
		long time = 0;
		for (DAGDependTask task : taskList) {
			if (task.getStartTime() > time)
				gapList.add(new GapInfo(id, time, task.getStartTime()));
			// Taking the max keeps time at the latest finish so far, so a task that runs inside
			// another task's run opens no false gap.
			time = Math.max(time, task.getFinishTime());
		}
		gapList.add(new GapInfo(id, time, 0));
		return gapList;
	}

	public void addTask(DAGDependTask task, long startTime) {
		task.setResourceId(id);
		task.setStartTime(startTime);
		task.setFinishTime(startTime + task.getComputationTime());
		int i = 0;
		// Steps past tasks that start at or before startTime, so tasks with equal starts stay in
		// the order they were added.
		while (i < taskList.size() && taskList.get(i).getStartTime() <= startTime)
			i++;
		taskList.add(i, task);
	}
}

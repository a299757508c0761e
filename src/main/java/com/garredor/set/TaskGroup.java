/*
 * A numbered group of tasks kept in the order they were added, with the node id it may be given;
 * membership tests and removal go through List.contains and List.remove.
 */
package com.garredor.set;

import com.garredor.workflow.task.DAGDependTask;
import com.garredor.workflow.task.IAttribute;

public class TaskGroup extends ATaskSet {

	private int id;

	private int resId;

	public TaskGroup(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void addTask(IAttribute task) {
		list.add(task);
	}

	public void removeTask(IAttribute task) {
		list.remove(task);
	}

	public boolean contains(IAttribute task) {
		return list.contains(task);
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public long getGroupComputationTime() {
		long time = 0;
		for (IAttribute task : list) {
			// Sum of the members' computation times; 0 for an empty group.
			time += ((DAGDependTask) task).getComputationTime();
		}
		return time;
	}
}

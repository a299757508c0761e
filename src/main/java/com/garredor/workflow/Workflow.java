/*
 * Holds tasks in id order with links from lower to higher id, which lets each ranking run in a
 * single pass: bottom ranks from the last task back, top ranks from the first task forward.
 * getCriticalPathTasksList needs both rankings computed first.
 */
package com.garredor.workflow;

import com.garredor.workflow.task.DAGDependTask;
import com.garredor.workflow.task.IAttribute;
import com.garredor.workflow.task.IDepend;
import com.garredor.workflow.task.TaskEdge;
import com.garredor.workflow.task.TaskLink;

import java.util.ArrayList;
import java.util.List;

/**
 * A workflow: its tasks, index = id, every link going from a lower to a higher id.
 */
public class Workflow implements IAttribute {

	private List<IDepend> taskList = new ArrayList<>();

	// the number of processors in the workflow file
	private int numberOfProcessors;

	public Workflow(int numberOfProcessors) {
		this.numberOfProcessors = numberOfProcessors;
	}

	public List<IDepend> getTaskList() {
		return taskList;
	}

	public int getNumberOfProcessors() {
		return numberOfProcessors;
	}

	// rank = computation time + the largest (link weight + child rank)
	public void bottomRanking() {
		// Runs backwards, so each child's rank is set before its parents read it.
		for (int i = taskList.size() - 1; i >= 0; i--) {
			DAGDependTask task = (DAGDependTask) taskList.get(i);
			int maxRank = 0;
			for (TaskLink link : task.getChildTaskLink()) {
				// For example, a task of time 2 with children (weight 1, rank 8) and (weight 5,
				// rank 4) gets 2 + max(9, 9) = 11; a task with no children gets just its own time.
				maxRank = Math.max(maxRank, link.getWeight() + ((DAGDependTask) link.getNextTask()).getRank());
			}
			task.setRank(task.getComputationTime() + maxRank);
		}
	}

	// top rank = the largest (parent top rank + parent computation time + link weight)
	public void topRanking() {
		// Runs forwards, so parents are ranked first; entry tasks get 0.
		for (IDepend tmp : taskList) {
			DAGDependTask task = (DAGDependTask) tmp;
			int maxRank = 0;
			for (TaskLink link : task.getParentTaskLink()) {
				DAGDependTask parent = (DAGDependTask) link.getNextTask();
				maxRank = Math.max(maxRank, parent.getTopRank() + parent.getComputationTime() + link.getWeight());
			}
			task.setTopRank(maxRank);
		}
	}

	/**
	 * Returns the tasks whose top rank plus bottom rank equals the largest bottom rank, that is,
	 * the tasks on a longest path; both rankings must have been run first.
	 */
	public List<IDepend> getCriticalPathTasksList() {
		int maxRank = 0;
		for (IDepend tmp : taskList) {
			maxRank = Math.max(maxRank, ((DAGDependTask) tmp).getRank());
		}
		List<IDepend> cpList = new ArrayList<>();
		for (IDepend tmp : taskList) {
			DAGDependTask task = (DAGDependTask) tmp;
			if (task.getTopRank() + task.getRank() == maxRank)
				cpList.add(task);
		}
		return cpList;
	}

	// the same task objects, and a new edge for each parent-child link
	public WorkflowVEStructure convertStructure() {
		List<TaskEdge> edgeList = new ArrayList<>();
		for (IDepend tmp : taskList) {
			DAGDependTask task = (DAGDependTask) tmp;
			for (TaskLink link : task.getChildTaskLink()) {
				edgeList.add(new TaskEdge(task, (DAGDependTask) link.getNextTask(), link.getWeight()));
			}
		}
		return new WorkflowVEStructure(taskList, edgeList);
	}
}

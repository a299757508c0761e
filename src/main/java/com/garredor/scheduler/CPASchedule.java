/*
 * Collects the ready tasks of the first workflow in the waiting queue into readytasklist. Each
 * task it picks is marked in isPreScheduled, so its children can count as ready later in the same
 * pass.
 */
package com.garredor.scheduler;

import com.garredor.workflow.Workflow;
import com.garredor.workflow.task.DAGDependTask;
import com.garredor.workflow.task.IAttribute;
import com.garredor.workflow.task.IDepend;
import com.garredor.workflow.task.TaskLink;

import java.util.ArrayList;
import java.util.List;

public class CPASchedule extends AWorkflowScheduler{

	protected List<IAttribute> workflowSet = instance.getWaitingQ();

	protected List<IAttribute>  readytasklist = new ArrayList<IAttribute> ();
	// start time
	protected int time = 0 ;

	protected int freecpu = 5;

	public void schedule() throws Exception {

	}

	/**
	 * Makes one pass in task-list order. A task is ready only when every parent was already marked
	 * earlier in this pass, so a parent must come before its children in the list to be seen.
	 */
	private void findreadytask(){

		boolean isTaskready = true;
		Workflow workflow = (Workflow) workflowSet.get(0);
		// The marks are recreated on every call and indexed by task id, so ids must lie in
		// 0..size-1.
		isPreScheduled = new boolean[workflow.getTaskList().size()];

		for (IDepend tmp:workflow.getTaskList()) {

			DAGDependTask addTask = (DAGDependTask) tmp;
			isTaskready = true;

			for (TaskLink parentLink:addTask.getParentTaskLink()) {
				DAGDependTask parentTask = (DAGDependTask) parentLink.getNextTask();
				if (!isPreScheduled[parentTask.getId()]) {
					isTaskready = false;
					break;
				}			
			}

			if (isTaskready) {
				isPreScheduled[addTask.getId()] = true;
				readytasklist.add(addTask);
			}
			else if (addTask.getId() == 0) {
				isPreScheduled[0] = true;
				readytasklist.add(addTask);
			}
		}
	}

	private void CPA(){

	}
	
	
	
}

/*
 * main parses the workflow file into linked DAGDependTask objects and sets the singleton's cluster
 * and waiting queue. It then builds the scheduler by class name, so the scheduler's fields pick up
 * this state, and calls schedule. The results are read back from the tasks, which the scheduler
 * changes in place.
 */
package com.garredor.simulator;

import com.garredor.resource.platform.WorkflowPlatform;
import com.garredor.scheduler.AWorkflowScheduler;
import com.garredor.workflow.Workflow;
import com.garredor.workflow.task.DAGDependTask;
import com.garredor.workflow.task.IAttribute;
import com.garredor.workflow.task.IDepend;
import com.garredor.workflow.task.TaskLink;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Reads a workflow file, builds the cluster, runs the named scheduler and prints the schedule.
 */
public class StaticWorkflowSimulator {

	private static StaticWorkflowSimulator instance = new StaticWorkflowSimulator();

	private WorkflowPlatform cluster;

	// the workflows to schedule
	private List<IAttribute> waitingQ = new ArrayList<>();

	public static StaticWorkflowSimulator getInstance() {
		return instance;
	}

	public WorkflowPlatform getCluster() {
		return cluster;
	}

	public List<IAttribute> getWaitingQ() {
		return waitingQ;
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.out.println("usage: java com.garredor.simulator.StaticWorkflowSimulator <Scheduler> <workflow file>");
			return;
		}
		Workflow workflow;
		// n p, the n computation times, then edges: parent child weight
		try (Scanner in = new Scanner(new File(args[1]))) {
			int n = in.nextInt();
			workflow = new Workflow(in.nextInt());
			for (int i = 0; i < n; i++) {
				workflow.getTaskList().add(new DAGDependTask(i, in.nextInt()));
			}
			while (in.hasNextInt()) {
				DAGDependTask parent = (DAGDependTask) workflow.getTaskList().get(in.nextInt());
				DAGDependTask child = (DAGDependTask) workflow.getTaskList().get(in.nextInt());
				int weight = in.nextInt();
				parent.getChildTaskLink().add(new TaskLink(child, weight));
				// Each dependency is stored at both ends with the same weight.
				child.getParentTaskLink().add(new TaskLink(parent, weight));
			}
		}
		instance.cluster = new WorkflowPlatform(workflow.getNumberOfProcessors());
		// The singleton outlives one call, so without this a second run in the same process would
		// also schedule the earlier workflow.
		instance.waitingQ.clear();
		instance.waitingQ.add(workflow);

		// The name is looked up inside com.garredor.scheduler, and a nested class needs its binary
		// name with $. This must come after the lines above, because the scheduler copies the
		// cluster and queue when it is constructed.
		AWorkflowScheduler scheduler = (AWorkflowScheduler) Class.forName("com.garredor.scheduler." + args[0])
				.getDeclaredConstructor().newInstance();
		scheduler.schedule();

		long makespan = 0;
		for (IDepend tmp : workflow.getTaskList()) {
			DAGDependTask task = (DAGDependTask) tmp;
			System.out.println("task " + task.getId() + " resource " + task.getResourceId() + " start "
					+ task.getStartTime() + " finish " + task.getFinishTime());
			makespan = Math.max(makespan, task.getFinishTime());
		}
		System.out.println("makespan " + makespan);
	}
}

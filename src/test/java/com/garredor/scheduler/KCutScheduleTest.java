/*
 * Runs KCut schedulers through the simulator and compares the printed schedule, including the
 * lines printed before the task lines. It also checks that a subclass's deployment decides every
 * task's node.
 */
package com.garredor.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garredor.simulator.SimulatorRun;
import com.garredor.workflow.WorkflowVEStructure;
import com.garredor.workflow.task.DAGDependTask;
import com.garredor.workflow.task.IDepend;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class KCutScheduleTest {

	// 1 and 2 share a level; 1's window [2,10] overlaps 2's [2,4] and holds 3's [4,6]
	private static final String WORKFLOW = "4 2\n2 8 2 2\n0 1 1 0 2 5 2 3 2\n";

	private static final String CPA = "0*CPU*1****RT***2\n1*CPU*1****RT***8\n2*CPU*1****RT***2\n3*CPU*1****RT***2\n";

	@Test
	public void levelBasedGraphKeepsTheChainOfTwoWithItsParent() throws Exception {
		// Task 1 starts at 3 on node 1, because task 0 finishes at 2 on node 0 and the link adds
		// 1.
		assertEquals(CPA + """
				task 0 resource 0 start 0 finish 2
				task 1 resource 1 start 3 finish 11
				task 2 resource 0 start 2 finish 4
				task 3 resource 0 start 4 finish 6
				makespan 11
				""", SimulatorRun.run("KCutScheduleWithLB", WORKFLOW));
	}

	@Test
	public void overlapGraphCountsOnlyTheSharedTimeAndKeepsAllOnOneNode() throws Exception {
		assertEquals(CPA + """
				task 0 resource 0 start 0 finish 2
				task 1 resource 0 start 2 finish 10
				task 2 resource 0 start 10 finish 12
				task 3 resource 0 start 12 finish 14
				makespan 14
				""", SimulatorRun.run("KCutScheduleWithBESTAndBEFT", WORKFLOW));
	}

	public static class RecordingKCut extends KCutScheduleWithLB {

		/**
		 * Written after the parent deployment, so it holds each task's node before scheduling; it
		 * is static because the simulator builds its own instance by name.
		 */
		static int[] deployed;

		@Override
		protected void taskDeployment(WorkflowVEStructure workflowVE) {
			super.taskDeployment(workflowVE);
			deployed = new int[workflowVE.getTaskList().size()];
			for (IDepend task : workflowVE.getTaskList()) {
				deployed[task.getId()] = ((DAGDependTask) task).getResourceId();
			}
		}
	}

	@Test
	public void everyTaskRunsOnTheNodeThatTaskDeploymentGaveIt() throws Exception {
		String output = SimulatorRun.run("KCutScheduleTest$RecordingKCut", Files.readString(Path.of("workflows/sample.txt")));
		for (int id = 0; id < RecordingKCut.deployed.length; id++) {
			// The trailing space stops resource 1 from also matching resource 10.
			assertTrue(output.contains("task " + id + " resource " + RecordingKCut.deployed[id] + " "));
		}
	}
}

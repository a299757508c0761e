/*
 * Runs the simulator end to end, once with HEFT and once with a missing argument.
 */
package com.garredor.simulator;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StaticWorkflowSimulatorTest {

	// CPA gives task 1 a second processor (10 -> 6); task 5 takes node 1's idle stretch before task 2
	@Test
	public void heftAllocatesByCPAThenFillsTheEarliestFinishingGap() throws Exception {
		// Six tasks on two processors; task 0 links to 1, 2 and 3, those three link to 4, each
		// link has weight 1, and task 5 has no links.
		String output = SimulatorRun.run("HEFT", "6 2\n2 10 3 3 2 1\n0 1 1 0 2 1 0 3 1 1 4 1 2 4 1 3 4 1\n");
		// Task 4 starts at 9 on node 1: task 3 ends there at 9, and task 1's data arrives at 8
		// plus 1.
		assertEquals("""
				0*CPU*1****RT***2
				1*CPU*2****RT***6
				2*CPU*1****RT***3
				3*CPU*1****RT***3
				4*CPU*1****RT***2
				5*CPU*1****RT***1
				task 0 resource 0 start 0 finish 2
				task 1 resource 0 start 2 finish 8
				task 2 resource 1 start 3 finish 6
				task 3 resource 1 start 6 finish 9
				task 4 resource 1 start 9 finish 11
				task 5 resource 1 start 0 finish 1
				makespan 11
				""", output);
	}

	@Test
	public void printsUsageWhenAnArgumentIsMissing() throws Exception {
		// println adds the trailing newline.
		assertEquals("usage: java com.garredor.simulator.StaticWorkflowSimulator <Scheduler> <workflow file>\n",
				SimulatorRun.main("HEFT"));
	}
}

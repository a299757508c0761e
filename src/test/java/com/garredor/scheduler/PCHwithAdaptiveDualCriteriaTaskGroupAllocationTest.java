/*
 * Runs the adaptive dual-criteria path scheduler on small workflows and compares the whole printed
 * schedule, which has no lines before the task lines.
 */
package com.garredor.scheduler;

import static org.junit.Assert.assertEquals;

import com.garredor.simulator.SimulatorRun;

import org.junit.Test;

public class PCHwithAdaptiveDualCriteriaTaskGroupAllocationTest {

	// paths {0,2} then {1,3}; {1,3} goes where its last task finishes first
	@Test
	public void placesEachPathInTheBestOpenGap() throws Exception {
		// Task 3 starts at 7 on node 0: task 1 ends there at 7 with no transfer, and task 2's data
		// is ready at 4.
		assertEquals("""
				task 0 resource 0 start 0 finish 2
				task 1 resource 0 start 4 finish 7
				task 2 resource 0 start 2 finish 4
				task 3 resource 0 start 7 finish 8
				makespan 8
				""", SimulatorRun.run("PCHwithAdaptiveDualCriteriaTaskGroupAllocation",
				"4 2\n2 3 2 1\n0 1 1 0 2 1 1 3 1 2 3 4\n"));
	}

	// path {3,4} starts in node 1's gap [0,5], which can't hold 4, so 4 gets a new gap
	@Test
	public void movesTheRestOfAGroupThatOutgrowsItsBoundedGap() throws Exception {
		// Task 2 starts at 5 on node 1 (task 0's finish of 4 plus link weight 1), which bounds
		// node 1's first gap at 5; task 4 would end at 6 in that gap.
		assertEquals("""
				task 0 resource 0 start 0 finish 4
				task 1 resource 0 start 4 finish 12
				task 2 resource 1 start 5 finish 12
				task 3 resource 1 start 0 finish 1
				task 4 resource 0 start 12 finish 17
				makespan 17
				""", SimulatorRun.run("PCHwithAdaptiveDualCriteriaTaskGroupAllocation",
				"5 2\n4 8 7 1 5\n0 1 1 0 2 1 3 4 0\n"));
	}

	// 3 and 4 fit node 1's gap [0,2], each counted once, so path {3,4,5,6} takes it before empty node 2
	@Test
	public void judgesTheTasksThatFitABoundedGapFromItsStart() throws Exception {
		// Task 2 starts at 2 (task 0's finish of 1 plus weight 1), giving node 1 its gap [0,2];
		// task 5 starts at 2 on node 2 because the link from 4 to 5 has weight 0.
		assertEquals("""
				task 0 resource 0 start 0 finish 1
				task 1 resource 0 start 1 finish 10
				task 2 resource 1 start 2 finish 10
				task 3 resource 1 start 0 finish 1
				task 4 resource 1 start 1 finish 2
				task 5 resource 2 start 2 finish 3
				task 6 resource 2 start 3 finish 4
				makespan 10
				""", SimulatorRun.run("PCHwithAdaptiveDualCriteriaTaskGroupAllocation",
				"7 3\n1 9 8 1 1 1 1\n0 1 0 0 2 1 3 4 0 4 5 0 5 6 2\n"));
	}
}

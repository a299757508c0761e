package com.garredor.scheduler;

import static org.junit.Assert.assertEquals;

import com.garredor.simulator.SimulatorRun;

import org.junit.Test;

public class PCHwithAdaptiveDualCriteriaTaskGroupAllocationTest {

	// paths {0,2} then {1,3}; {1,3} goes where 1 finishes first
	@Test
	public void placesEachPathInTheBestOpenGap() throws Exception {
		assertEquals("""
				task 0 resource 0 start 0 finish 2
				task 1 resource 1 start 3 finish 6
				task 2 resource 0 start 2 finish 4
				task 3 resource 1 start 8 finish 9
				makespan 9
				""", SimulatorRun.run("PCHwithAdaptiveDualCriteriaTaskGroupAllocation",
				"4 2\n2 3 2 1\n0 1 1 0 2 1 1 3 1 2 3 4\n"));
	}

	// path {3,4} starts in node 1's gap [0,5], which can't hold 4, so 4 gets a new gap
	@Test
	public void movesTheRestOfAGroupThatOutgrowsItsBoundedGap() throws Exception {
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
}

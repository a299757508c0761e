/*
 * Checks SimpleNode's gap list on a node holding a task over [5,10] and a zero-time task at 5.
 */
package com.garredor.resource;

import static org.junit.Assert.assertEquals;

import com.garredor.workflow.task.DAGDependTask;

import java.util.List;

import org.junit.Test;

public class SimpleNodeTest {

	// a task of no computation time placed at another's start leaves the open gap after the longer one
	@Test
	public void gapsAreTheIdleStretchesThenTheOpenGap() {
		SimpleNode node = new SimpleNode(1);
		node.addTask(new DAGDependTask(0, 5), 5);
		// Goes behind task 0 because equal start times keep insertion order; its finish of 5 must
		// not pull the open gap back to 5.
		node.addTask(new DAGDependTask(1, 0), 5);
		List<GapInfo> gaps = node.getGapList();
		assertEquals(2, gaps.size());
		assertEquals(0, gaps.get(0).getGapStartTime());
		assertEquals(5, gaps.get(0).getGapFinishTime());
		assertEquals(10, gaps.get(1).getGapStartTime());
		assertEquals(0, gaps.get(1).getGapFinishTime());
	}
}

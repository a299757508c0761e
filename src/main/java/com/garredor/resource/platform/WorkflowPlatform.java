/*
 * Builds SimpleNode objects whose ids equal their list positions, so getResource can index the
 * list by id and schedulers can cast each entry to SimpleNode.
 */
package com.garredor.resource.platform;

import com.garredor.resource.IRes;
import com.garredor.resource.SimpleNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Identical nodes 0 to n-1.
 */
public class WorkflowPlatform {

	private List<IRes> resourcelist = new ArrayList<>();

	public WorkflowPlatform(int numberOfNodes) {
		for (int i = 0; i < numberOfNodes; i++) {
			resourcelist.add(new SimpleNode(i));
		}
	}

	public List<IRes> getResourcelist() {
		return resourcelist;
	}

	public IRes getResource(int id) {
		return resourcelist.get(id);
	}
}

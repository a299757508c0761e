/*
 * Holds tasks in insertion order; getList hands out the list itself, not a copy.
 */
package com.garredor.set;

import com.garredor.workflow.task.IAttribute;

import java.util.ArrayList;
import java.util.List;

public abstract class ATaskSet {

	protected List<IAttribute> list = new ArrayList<>();

	public List<IAttribute> getList() {
		return list;
	}
}

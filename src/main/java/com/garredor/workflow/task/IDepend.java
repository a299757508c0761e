/*
 * A task's id, which indexes task lists, and its processor count.
 */
package com.garredor.workflow.task;

public interface IDepend extends IAttribute {

	int getId();

	int getNumberOfProcessors();
}

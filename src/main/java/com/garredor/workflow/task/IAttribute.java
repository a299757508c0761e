package com.garredor.workflow.task;

/**
 * What is queued and grouped: workflows and tasks.
 */
public interface IAttribute {
}

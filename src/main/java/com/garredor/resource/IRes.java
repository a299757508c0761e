/*
 * The common view of a node that schedulers iterate over, keyed by id.
 */
package com.garredor.resource;

public interface IRes {

	int getId();
}

/*
 * Describes one idle stretch of a node; while scanning a node's gaps, the schedulers fill in EST
 * and bestValue and keep the best gap. A bounded gap always finishes above 0, because SimpleNode
 * only creates one when a task starts later than the time reached so far, so 0 can mark the open
 * gap.
 */
package com.garredor.resource;

/**
 * An idle stretch of a node; a finish time of 0 means the open gap after its last task.
 */
public class GapInfo {

	private int resId;

	private long gapStartTime;

	private long gapFinishTime;

	// the earliest start in this gap of the task or group at hand
	private long EST;

	private float bestValue;

	public GapInfo(int resId, long gapStartTime, long gapFinishTime) {
		this.resId = resId;
		this.gapStartTime = gapStartTime;
		this.gapFinishTime = gapFinishTime;
	}

	public int getResId() {
		return resId;
	}

	public long getGapStartTime() {
		return gapStartTime;
	}

	public long getGapFinishTime() {
		return gapFinishTime;
	}

	public long getEST() {
		return EST;
	}

	public void setEST(long EST) {
		this.EST = EST;
	}

	public float getBestValue() {
		return bestValue;
	}

	public void setBestValue(float bestValue) {
		this.bestValue = bestValue;
	}

	// an open gap holds any task, a bounded one a task that ends by its finish
	public boolean holds(long startTime, long computationTime) {
		// For example, in gap [3,10] a start of 4 and a time of 6 end at 10 and fit, while a time
		// of 7 would not.
		return gapFinishTime == 0 || startTime + computationTime <= gapFinishTime;
	}
}

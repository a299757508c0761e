/*
 * Swaps in adaptive gap scoring, task-by-task group placement and a looser gap test for the
 * path-clustering scheduler. A gap's score is a weighted sum of three terms: the idle slack left
 * by the part of the group that fits, the finish time of that part, and the dependent work of the
 * group that follows it. The weights come from DAGVariable. Placement falls back to choosing a new
 * best gap over all resources whenever a task cannot go into the current one.
 */
package com.garredor.scheduler;

import com.garredor.config.DAGVariable;
import com.garredor.resource.GapInfo;
import com.garredor.resource.IRes;
import com.garredor.resource.SimpleNode;
import com.garredor.resource.platform.WorkflowPlatform;
import com.garredor.set.ATaskSet;
import com.garredor.set.TaskGroup;
import com.garredor.workflow.task.DAGDependTask;
import com.garredor.workflow.task.TaskLink;

/**
 * This class contains method for HCP. Adaptive dual criteria gap (AD)
 *
 */
public class PCHwithAdaptiveDualCriteriaTaskGroupAllocation extends PathClusteringHeuristic {

	@Override
	protected float computeBestValue(GapInfo gapInfo,ATaskSet group) {
		float fitnessWeight = DAGVariable.getInstance().getFitnessWeight();
		float EFTWeight = DAGVariable.getInstance().getEFTWeight();
		float remainingTimeWeight = DAGVariable.getInstance().getRemainingTimeWeight();

		int finalAllocatedTaskIndex = findFinalAllocatedTask(gapInfo,group);

		
		// The slack is the gap length minus the times of tasks 0..index. For example, a gap
		// [10,30) holding tasks of 6 and 8 leaves 20-14 = 6.
		float fitness = gapInfo.getGapFinishTime() - gapInfo.getGapStartTime();

		for (int i = 0; i <= finalAllocatedTaskIndex; i++) {
			fitness -= ((DAGDependTask) group.getList().get(i)).getComputationTime();
		}
		float EFT = getFinishTimeOfList(group.getList().subList(0, finalAllocatedTaskIndex + 1),gapInfo.getResId(),gapInfo.getEST());
		float remainingTime = 0;
		// Adds each in-group child's link weight and computation time, for tasks from the fit
		// index up to the second-to-last task.
		for (int i = finalAllocatedTaskIndex; i < group.getList().size()-1; i++) {
			DAGDependTask task = (DAGDependTask) group.getList().get(i);
			for (TaskLink link : task.getChildTaskLink()) {
				if (group.getList().contains(link.getNextTask()))
					remainingTime += link.getWeight()+((DAGDependTask)link.getNextTask()).getComputationTime();
			}

		}

		// When the gap finish time is 0, every task counts as fitting and only the weighted EFT is
		// returned.
		if (gapInfo.getGapFinishTime()!=0)
			return fitnessWeight * fitness + EFTWeight *  EFT + remainingTime * remainingTimeWeight;
		else
			return EFTWeight * EFT;
	}

	@Override
	protected void groupAllocation(WorkflowPlatform platform, GapInfo bestGap, TaskGroup group) {

		SimpleNode resource = (SimpleNode)platform.getResource(bestGap.getResId());
		group.setResId(resource.getId());

		while (!group.getList().isEmpty()) {

			DAGDependTask task = (DAGDependTask) group.getList().get(0);
			
			// When a placement fails, the remaining group is scored on every resource and
			// compareGap keeps the best result. The loop ends only when every task has been
			// removed from the group.
			if (taskAllocation(resource, task, bestGap))
				group.removeTask(task);
			else {
				bestGap = null;
				for (IRes tmp : platform.getResourcelist()) {

					SimpleNode resource2 = (SimpleNode) tmp;
					GapInfo gapInfo = getBestGap(group, resource2);
					bestGap = compareGap(bestGap,gapInfo,group);
				}
				resource = (SimpleNode)platform.getResource(bestGap.getResId());
			}
			
		}
	}

	@Override
	protected boolean isGapSelected(long predictTaskStartTime, long finishTimeOfThisGap, long finishTimeOfThisGroup,
			TaskGroup group) {
		// Accepts a gap only if it can hold the group's first task from the predicted start. For
		// example, start 10 with time 5 needs the gap to end at 15 or later.
		if(finishTimeOfThisGap < predictTaskStartTime + ((DAGDependTask) group.getList().get(0)).getComputationTime())
			return false;
		return true;
	}



	private int findFinalAllocatedTask(GapInfo gapInfo,ATaskSet group) {

        // A gap finish time of 0 counts the whole group as fitting.
        if (gapInfo.getGapFinishTime()==0) {
            return group.getList().size() - 1;
        }

        long time = 0;
        int i = 0;
        for (; i < group.getList().size() - 1;i ++) {
//            时间用于存储上一个任务的完成时间
            time = getFinishTimeOfList(group.getList().subList(0,i), gapInfo.getResId(),gapInfo.getEST());

            if (time > gapInfo.getGapFinishTime())
                break;
        }
        return i;

	}

	
}

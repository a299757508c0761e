/*
 * Replaces the level-based SDG with one driven by timing. It derives each task's earliest start
 * and finish from the dependencies alone. It then links every pair of tasks whose [EST, EFT)
 * intervals overlap with a negative weight equal to the overlap. In the inherited k-cut, those
 * negative weights lower a group's N for a task and so raise its Ext−N score, which discourages
 * grouping tasks that run at the same time.
 */
package com.garredor.scheduler;

import com.garredor.workflow.WorkflowVEStructure;
import com.garredor.workflow.task.DAGDependTask;
import com.garredor.workflow.task.IDepend;
import com.garredor.workflow.task.TaskEdge;
import com.garredor.workflow.task.TaskLink;

import java.util.ArrayList;
import java.util.List;

public class KCutScheduleWithBESTAndBEFT extends KCutScheduleWithLB{


protected int [] EST = null;
	
	protected int [] EFT = null;

	@Override
	protected void createSDG(WorkflowVEStructure workflowVE) {
		// Both arrays are indexed by task id. EST has to be filled before EFT, because EFT is
		// computed from it.
		EST = new int[workflowVE.getTaskList().size()];
		EFT = new int[workflowVE.getTaskList().size()];
		
		computeEST(workflowVE);//根据依赖关系，计算每个任务的EST
		computeEFT(workflowVE);//EST+Et
		createParallelLink(workflowVE);//对EST与EFT有交叉的任务之间添加负关联边
	}

	private void createParallelLink(WorkflowVEStructure workflowVE) {
		// Each unordered pair is visited once because j starts after i. findEdgeLink matches
		// either direction, so an existing dependency edge gets the overlap subtracted instead of
		// getting a second edge.
		for(int i = 0;i < workflowVE.getTaskList().size(); i++){
			for(int j = i+1;j < workflowVE.getTaskList().size(); j++){
				
				DAGDependTask task = (DAGDependTask) workflowVE.getTaskList().get(i);
				DAGDependTask checkTask = (DAGDependTask) workflowVE.getTaskList().get(j);
				
			    TaskEdge edge = findEdgeLink(task.getId(),checkTask.getId(), workflowVE);
			    int lap = computeTaskLap(task, checkTask);
			    if (edge == null) {
			    	if (lap > 0) {
			    		workflowVE.getEdgeList().add(new TaskEdge(task, checkTask,-lap));
			    	}
			    }else {
			    	if(lap > 0)
			    		edge.setCommunication(edge.getCommunication()-lap);
				}
						    
			}
		}
	}

	private int computeTaskLap(DAGDependTask task, DAGDependTask checkTask) {
		
		if ( EST[task.getId()] < EFT[checkTask.getId()] && EST[checkTask.getId()] < EFT[task.getId()] ) {
			
			// The overlap is the earlier finish minus the later start. For example, A [0,5) and B
			// [3,9) give 5-3 = 2. Intervals that only touch, where EFT equals EST, return -1 and
			// get no link.
			return Math.min(EFT[task.getId()], EFT[checkTask.getId()]) - Math.max(EST[task.getId()], EST[checkTask.getId()]);
		}
		else if ( EST[checkTask.getId()] < EFT[task.getId()] && EST[task.getId()] < EFT[checkTask.getId()]){
			return EFT[task.getId()] - EST[checkTask.getId()];
		}
		return -1;
	}

	/**
	 * Works in topological order: a child is queued only once all of its parents have an EST. A
	 * task's EST is the largest parent EST plus that parent's time. For example, parents (EST 0,
	 * time 4) and (EST 2, time 5) give 7. Communication weight is ignored.
	 */
	protected void computeEST(WorkflowVEStructure workflow) {
		boolean[] IsRank = new boolean[workflow.getTaskList().size()];
		List<DAGDependTask> computeRankQ = new ArrayList<>();
		for(IDepend iDependtask:workflow.getTaskList()){
			
			DAGDependTask task = (DAGDependTask) iDependtask;
			if(task.getParentTaskLink().size()==0){
				computeRankQ.add(task);
			}
		}
		
		while(!computeRankQ.isEmpty()){
			DAGDependTask task = computeRankQ.get(0);

			if (task.getParentTaskLink().size() == 0) {
				EST[task.getId()] = 0;
			} else {

				int maxRank = 0;
				for (TaskLink parentLink : task.getParentTaskLink()) {
					DAGDependTask parentTask = (DAGDependTask) parentLink.getNextTask();
					
					int rank =  parentTask.getComputationTime()+EST[parentTask.getId()];
					
					if (maxRank < rank)
						maxRank = rank;
				}
				EST[task.getId()] = maxRank;
			}				
			IsRank[task.getId()]=true;
			computeRankQ.remove(task);
			
			for (TaskLink childLink : task.getChildTaskLink()) {
				DAGDependTask childTask = (DAGDependTask) childLink.getNextTask();
				boolean allParentRank = true;
				for (TaskLink parentLinkOfchildTask : childTask.getParentTaskLink()) {
					DAGDependTask parentOfchildTask = (DAGDependTask) parentLinkOfchildTask.getNextTask();
					if (!IsRank[parentOfchildTask.getId()]) {
						allParentRank = false;
						break;
					}
				}
				// The child is queued when its last parent is processed, and the IsRank check
				// stops a child that already has an EST from being queued again.
				if (!IsRank[childTask.getId()] && allParentRank) {
					computeRankQ.add(childTask);
				}
			}

		}
	}

	protected void computeEFT(WorkflowVEStructure workflow) {
		for(IDepend tmp:workflow.getTaskList()){
			
			DAGDependTask task = (DAGDependTask) tmp;
			EFT[task.getId()] = EST[task.getId()] + task.getComputationTime();
		}
	}
	
}

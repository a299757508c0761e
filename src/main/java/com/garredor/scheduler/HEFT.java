/*
 * Runs a processor-allotment step on the first waiting workflow and then hands off to the
 * inherited list scheduler. The allotment step gives one more processor to a critical-path task at
 * a time until the critical-path length no longer exceeds the average area. It changes each task's
 * computation time and processor count in place, and the later ranking and gap choice read those
 * values. isAdd orders the queue by rank, and compareGap keeps the gap with the earliest finish.
 */
package com.garredor.scheduler;

import com.garredor.resource.GapInfo;
import com.garredor.workflow.Workflow;
import com.garredor.workflow.task.DAGDependTask;
import com.garredor.workflow.task.IAttribute;
import com.garredor.workflow.task.IDepend;
import com.garredor.workflow.task.TaskLink;

import java.util.ArrayList;
import java.util.List;

/**
 * This class contains a scheduling method for HEFT
 *
 */
public class HEFT extends AListBaseWorkflowScheduler{

	protected List<IAttribute>  readytasklist = new ArrayList<IAttribute> ();
	// start time
	int time = 0 ;

	public void schedule() throws Exception {
		// CPA must come first because it rewrites the computation times and ranks that the list
		// scheduler reads.
		CPA();
		super.schedule();
	}

	// choice 1: the one with highest HEFT rank
	protected boolean isAdd(DAGDependTask addTask, DAGDependTask taskInQ) {
		// The comparison is strict, so a task with an equal rank does not go ahead of the queued
		// task.
		if(addTask.getRank()>taskInQ.getRank()){
			return true;
		}
		return false;
	}
	
	// pick the gap giving the earliest finish time
	protected GapInfo compareGap(GapInfo bestGapInfo, GapInfo gapInfo,IAttribute task) {
		// Both gaps get their best value recomputed as EST plus this task's time. For example, EST
		// 4 with time 6 gives 10, and EST 3 gives 9, so the second gap wins; on a tie the current
		// best is kept.
		gapInfo.setBestValue(gapInfo.getEST()+((DAGDependTask)task).getComputationTime());
		if(bestGapInfo!=null){
			bestGapInfo.setBestValue(bestGapInfo.getEST()+((DAGDependTask)task).getComputationTime());
		}
		if(bestGapInfo==null||gapInfo.getBestValue()<bestGapInfo.getBestValue()){
			return gapInfo;
		}
		return bestGapInfo;
	}
	
	/**
	 * Simulates a serial run. Each round queues every unmarked task whose parents are all marked,
	 * then drains the queue in order, printing each start time and adding each computation time to
	 * time.
	 */
	private void findreadytask(){
		
		Workflow workflow = (Workflow) workflowSet.get(0);
		isPreScheduled = new boolean[workflow.getTaskList().size()];
		
		for (int a=0;a<workflow.getTaskList().size();a++){
			while( ! isPreScheduled[workflow.getTaskList().size()-1]){
				if (isPreScheduled[0] == false) {
					readytasklist.add(workflow.getTaskList().get(0));
				}
				for (int i = 1;i < workflow.getTaskList().size(); i++){
					if (isPreScheduled[i] == false) {
						
						DAGDependTask tmp = (DAGDependTask) workflow.getTaskList().get(i);
						int count = 0;
						for (TaskLink parentLink:tmp.getParentTaskLink()) {
							DAGDependTask parentTask = (DAGDependTask) parentLink.getNextTask();
							if (isPreScheduled[parentTask.getId()] == true) {
								count ++;
							}
							if (isPreScheduled[parentTask.getId()] == false) {
								break;
							}				
						} 		
						if (count == tmp.getParentTaskLink().size()) {
							readytasklist.add(tmp);
						}
					}
				} 
					
				while(!readytasklist.isEmpty()){
					DAGDependTask task = (DAGDependTask) readytasklist.get(0);
					isPreScheduled[task.getId()] = true;
					System.out.println("task id "+ task.getId() + "startT"+time);
					time += task.getComputationTime();
					readytasklist.remove(task); 
				}	
			}
		}
	    
	    }
	
	private void CPA(){
		
		 Workflow workflow = (Workflow) workflowSet.get(0);
		 // Ranks are recomputed from the current computation times before the critical path is
		 // read.
		 workflow.bottomRanking();
		 workflow.topRanking();
		 int NPnum = workflow.getNumberOfProcessors();//Np 为 核数
		 List <IDepend> cplist =  workflow.getCriticalPathTasksList();

		 int timeCP = computetimecp(cplist);
		 int timeA = computetimeA (workflow.getTaskList(),NPnum);
		 // Stops once the critical-path length is at or below the average area; each round can
		 // shorten the path and raise the area.
		 while(timeCP > timeA){
			
			 DAGDependTask task = findMaxSaveTimeTaskinCPlist(cplist,NPnum);
			 if (task != null)
				 workflow.getTaskList().set(task.getId(), task);
			 // After a task speeds up the critical path can move, so ranks and both measures are
			 // refreshed every round.
			 workflow.bottomRanking();
			 workflow.topRanking();
			 cplist =  workflow.getCriticalPathTasksList();

			 timeCP = computetimecp(cplist);
			 timeA = computetimeA (workflow.getTaskList(),NPnum);
		 }
		 for (IDepend tmp: workflow.getTaskList()){
			 DAGDependTask task = (DAGDependTask) tmp;
			 System.out.println (task.getId() + "*CPU*" +  task.getNumberOfProcessors() + "****RT***" + task.getComputationTime());
		 }
	  }

	/**
	 * Uses a model with serial fraction a=0.2, where the time on np processors is T1*(a+(1-a)/np).
	 * For example, a 100-unit task on 1 processor drops to 60 on 2, a saving of 40. Only tasks
	 * below NP processors qualify.
	 */
	private DAGDependTask findMaxSaveTimeTaskinCPlist(List<IDepend> list,int NP) {

		double a = 0.2;
		double MaxSaveTime = 0.0;
		double maxNpPlusoneTime = 0.0;
		DAGDependTask maxsavetimetask = null;

		for (IDepend tmp:list){
			int np = tmp.getNumberOfProcessors();
			DAGDependTask task = (DAGDependTask) tmp;
			double runTime = task.getComputationTime();
			double npPlusoneTime = (runTime / (a + (1-a)/np)) * (a+(1-a)/(np+1));
			double SaveTime = runTime - npPlusoneTime;

			// Because the comparison is strict and starts from 0, a zero saving is never chosen
			// and ties keep the earlier task.
			if (SaveTime > MaxSaveTime && NP > np){
				MaxSaveTime = SaveTime;
				maxNpPlusoneTime = npPlusoneTime;
				maxsavetimetask = task;
			}
		}
		// only the task with the largest saving gets one more processor
		if (maxsavetimetask != null) {
			maxsavetimetask.setNumberOfProcessors(maxsavetimetask.getNumberOfProcessors()+1);
			// The new time is truncated to an int.
			maxsavetimetask.setComputationTime((int) maxNpPlusoneTime);
		}
		return maxsavetimetask;
	}

	/**
	 * Computes the average area as the sum of time times processors, divided by NP with integer
	 * truncation. For example, tasks (10,1) and (20,2) with NP 5 give 50/5 = 10.
	 */
	private int computetimeA(List <IDepend> list,int NP) {

		int time = 0;
		for ( IDepend tmp:list){
			DAGDependTask cptask = (DAGDependTask) tmp;
			time += cptask.getComputationTime() * cptask.getNumberOfProcessors();
		}
		time = time / NP;
		return time;
	}

	/**
	 * The critical-path length is the sum of computation times alone; communication on links is
	 * not added.
	 */
	private int computetimecp(List <IDepend> list){
		int time = 0;
		for(IDepend tmp:list){
			DAGDependTask cptask = (DAGDependTask) tmp;
			time += cptask.getComputationTime();
		}
		return time;
	}
}

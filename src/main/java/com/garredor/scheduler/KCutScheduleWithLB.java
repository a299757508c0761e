/*
 * Before the inherited scheduling runs, splits each workflow's tasks across the cluster resources
 * with a greedy k-cut. It first adds negative edges between tasks on the same dependency level. It
 * then grows one group per resource, one task at a time, by choosing the group and task with the
 * smallest Ext−N score while respecting a load threshold. Each task's resourceId is set to its
 * group id, and allocatedResourceList then offers only that resource. getThreshold returns
 * Float.MAX_VALUE here, so the load cap applies only when a subclass overrides it.
 */
package com.garredor.scheduler;

import com.garredor.config.DAGVariable;
import com.garredor.resource.IRes;
import com.garredor.set.TaskGroup;
import com.garredor.simulator.StaticWorkflowSimulator;
import com.garredor.workflow.Workflow;
import com.garredor.workflow.WorkflowVEStructure;
import com.garredor.workflow.task.DAGDependTask;
import com.garredor.workflow.task.IAttribute;
import com.garredor.workflow.task.IDepend;
import com.garredor.workflow.task.TaskEdge;
import com.garredor.workflow.task.TaskLink;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * This class contains a scheduling method for KCutScheduleWithLB
 */
public class KCutScheduleWithLB extends HEFT {

	protected Random random = new Random(DAGVariable.getInstance().getRandomSeed());

	protected float threshold = 0;
	@Override
	public void schedule() throws Exception {
		// Must run before super.schedule so that every task has a resourceId before
		// allocatedResourceList reads it.
		kCutResourceSelection();//resource


		super.schedule();
		
	}

	//replace HEFT resource allocation method
	@Override
	protected List<IRes> allocatedResourceList(DAGDependTask task) {
		List<IRes> resourceList = new ArrayList<>();
		// resourceId is used directly as an index into the platform's resource list.
		resourceList.add(platform.getResourcelist().get(task.getResourceId()));
		return resourceList;
	}

	protected void kCutResourceSelection() {
		for (IAttribute tmp : workflowSet) {
			// Each workflow is converted to its own VE structure, and the edges that createSDG
			// adds are put in that structure.
			WorkflowVEStructure workflowVE = ((Workflow) tmp).convertStructure();
			// The threshold is read per workflow, before partitioning starts.
			threshold = getThreshold(workflowVE);
			createSDG(workflowVE);//创建简单依赖图SDG
			taskDeployment(workflowVE);//资源调度（k-cut）
		}
	}

	/**
	 * method for creating k-way partition
	 */
	protected void taskDeployment(WorkflowVEStructure workflowVE) {

		List<IDepend> remaining = new ArrayList<>();
		List<TaskGroup> set = new ArrayList<>();

		// One group is made per cluster resource, and the group id equals its index, which
		// taskDeployment also uses to index minval.
		for (int i = 0; i < StaticWorkflowSimulator.getInstance().getCluster().getResourcelist().size(); i++) {

			set.add(new TaskGroup(i));
		}

		remaining.addAll(workflowVE.getTaskList());
		
		// The task at index 0 always seeds group 0.
		DAGDependTask task = (DAGDependTask) workflowVE.getTaskList().get(0);//start task with index of 0
		set.get(0).addTask(task);
		remaining.remove(task);
		int[] minval = new int[set.size()];
		
		while (!remaining.isEmpty()) {
			//Assign the task to the set that has the least change of edge-cut weight
			for (TaskGroup tmp : set) {
				// For each group, records the score of the best remaining task for that group.
				DAGDependTask minDiffTask = findMinDiffTaskOfThisSet(tmp,remaining, workflowVE);
				minval[tmp.getId()] = computeExtOfTaskAndSet(minDiffTask, tmp, workflowVE) - computeNOfTaskAndSet(minDiffTask, tmp, workflowVE);	
			}

			List<TaskGroup> VMs = new ArrayList<>();
			VMs.addAll(set);
			TaskGroup addset;
			// Takes the group with the lowest score that is still under the threshold. If adding
			// that group's best task would push its load past the threshold, the group is dropped
			// from VMs and the search repeats.
			while (true) {
				addset = findAddset(minval, VMs, workflowVE);
				
				if (addset != null) {
					task = findMinDiffTaskOfThisSet(addset, remaining, workflowVE);
					if (addset.getGroupComputationTime() + task.getComputationTime() > threshold)
						VMs.remove(addset);
					else
						break;
				} else
					break;

			}

			// When no group qualifies, the least-loaded group takes its best task. For example,
			// loads 12, 7 and 9 pick the group at 7. This way every round places one task.
			if (addset == null) {
				int minValue = Integer.MAX_VALUE;
				for (TaskGroup tmp : set) {
					if (tmp.getGroupComputationTime() < minValue) {
						minValue = (int) tmp.getGroupComputationTime();
						addset = tmp;
					}
				}
				task = findMinDiffTaskOfThisSet(addset,remaining, workflowVE);
			}

			addset.addTask(task);
			remaining.remove(task);

		}

		// Each task's resourceId is set to the id of the group that holds it.
		for (TaskGroup tmp : set) {
			for (IAttribute tmp2 : tmp.getList()) {
				DAGDependTask taskInSet = (DAGDependTask) tmp2;
				taskInSet.setResourceId(tmp.getId());
			}
		}
	}

	protected TaskGroup findAddset(int[] minval, List<TaskGroup> VMs,WorkflowVEStructure workflowVE) {

		TaskGroup addset = null;
		int minMinval = Integer.MAX_VALUE;
		for (int i = 0; i < VMs.size(); i++) {
			TaskGroup set = VMs.get(i);
			// The comparison is strict, so a tie goes to the earliest group in VMs; groups already
			// at or above the threshold are skipped.
			if (minval[set.getId()] < minMinval && VMs.get(i).getGroupComputationTime() < threshold) {
				minMinval = minval[set.getId()];
				addset = set;
			}
		}
		return addset;
	}

	protected  float getThreshold(WorkflowVEStructure workflowVE) {
		return Float.MAX_VALUE;
	}

	/**
	 * Returns the remaining task with the smallest Ext−N, where ties keep the first task in
	 * remaining. For example, a task with 3 weight outside the set and 5 inside scores -2, which
	 * beats a task scoring 1.
	 */
	private DAGDependTask findMinDiffTaskOfThisSet(TaskGroup set, List<IDepend> remaining,WorkflowVEStructure workflowVE) {
		DAGDependTask minDiffTask = null;
		int minValue = Integer.MAX_VALUE;
		// Ext(Vi)-N(Vi,Vm) for each vertex Vi in Vrem
		for (IDepend tmp : remaining) {
			DAGDependTask task = (DAGDependTask) tmp;
			int diff = computeExtOfTaskAndSet(task,set,workflowVE)-computeNOfTaskAndSet(task,set,workflowVE);
			if(minValue > diff) {
				minValue = diff;
				minDiffTask = task;
			}
		}
		return minDiffTask;
	}

	/**
	 * Sums the weights of edges in either direction between iTask and every task not in the set,
	 * including tasks that are still unassigned.
	 */
	private int computeExtOfTaskAndSet(DAGDependTask iTask, TaskGroup set, WorkflowVEStructure workflowVE) {
		int extValue = 0;
		for(IDepend tmp:workflowVE.getTaskList()){
			DAGDependTask jTask = (DAGDependTask) tmp;
			//if Vj dosenot in V subset
			if (!set.contains(jTask)) {
				
				TaskEdge edge = findEdgeLink(iTask.getId(), jTask.getId(), workflowVE);
				if(edge!=null)
					extValue += edge.getCommunication();
			}
		}
		return extValue;
	}

	/**
	 * Mirrors computeExtOfTaskAndSet, but sums only edges to tasks already in the set.
	 */
	private  int computeNOfTaskAndSet(DAGDependTask iTask, TaskGroup set, WorkflowVEStructure workflowVE) {
		int nValue = 0;
		for(IDepend tmp:workflowVE.getTaskList()){
			DAGDependTask jTask = (DAGDependTask) tmp;

			if (set.contains(jTask)) {
				
				TaskEdge edge = findEdgeLink(iTask.getId(), jTask.getId(), workflowVE);
				if(edge!=null)
					nValue += edge.getCommunication();
			}
		}
		return nValue;
	}



	/**
	 * Groups tasks by dependency level and links tasks of the same level with negative edges.
	 */
	protected void createSDG(WorkflowVEStructure workflowVE) {
		// There is one bucket per task, which is enough because a level is always below the task
		// count.
		List<ArrayList<DAGDependTask>> levelTaskList = new ArrayList<>();
		for(IDepend tmp:workflowVE.getTaskList()){
			levelTaskList.add(new ArrayList<DAGDependTask>());
		}
		int[] level = new int[workflowVE.getTaskList().size()];
		boolean[] isLevel = new boolean[workflowVE.getTaskList().size()];
		List<IDepend> computeList = new ArrayList<>();
		computeList.addAll(workflowVE.getTaskList());
		// Repeatedly finds a task whose parents all have levels. Its level is one more than the
		// highest parent level, so roots get 0.
		for (int i = 0; i < computeList.size();) {
			boolean isParentComputed = true;
			DAGDependTask task = (DAGDependTask) computeList.get(i);

			for (TaskLink link : task.getParentTaskLink()) {
				if (!isLevel[link.getNextTask().getId()])
					isParentComputed = false;
			}

			if (isParentComputed) {
				
				int maxLevelOfParents = -1;
				for (TaskLink link : task.getParentTaskLink()) {
					DAGDependTask parent = (DAGDependTask) link.getNextTask();
					if(level[parent.getId()]>maxLevelOfParents)
						maxLevelOfParents = level[parent.getId()];
				}
				level[task.getId()] = maxLevelOfParents + 1;
				isLevel[task.getId()] = true;
				
				computeList.remove(task);
				// After a removal the scan restarts at 0, because later entries shift down one
				// place and tasks earlier in the list may now be ready.
				i=0;
				levelTaskList.get(level[task.getId()]).add(task);
			}else
				i++;
		}

		// Only tasks on the same level get linked.
		for (List<DAGDependTask> list : levelTaskList) {
			createParallelLink(list,workflowVE);
		}

	}

	private void createParallelLink(List<DAGDependTask> list,WorkflowVEStructure workflowVE) {
		for(int i = 0;i < list.size(); i++){
			for(int j = i+1;j < list.size(); j++){
					   DAGDependTask fromTask = list.get(i);
					   DAGDependTask toTask = list.get(j);
				    TaskEdge edge = findEdgeLink(fromTask.getId(),toTask.getId(), workflowVE);
				    // A pair is linked with minus the smaller of the two computation times. For
				    // example, times 4 and 7 give a new edge of -4, or take 4 off an existing
				    // edge.
				    int minNumber = Math.min(fromTask.getComputationTime(), toTask.getComputationTime());

				    if (edge == null) {
				    	workflowVE.getEdgeList().add(new TaskEdge(list.get(i), list.get(j),-minNumber));
				    }else {
						edge.setCommunication(edge.getCommunication()-minNumber);
					}
						    
			}
		}
	}

	/**
	 * Matches an edge in either direction. If several edges match, the last one in the edge list
	 * is returned; if none match, null is returned.
	 */
	protected TaskEdge findEdgeLink(int fromTaskId, int toTaskId, WorkflowVEStructure workflowVE) {
		TaskEdge link = null;
		for (TaskEdge edge : workflowVE.getEdgeList()) {
			if ((edge.getFromTask().getId() == toTaskId && edge.getToTask().getId() == fromTaskId)
					|| (edge.getFromTask().getId() == fromTaskId && edge.getToTask().getId() == toTaskId)) {
				link = edge;
			}
		}

		return link;
	}

	
}

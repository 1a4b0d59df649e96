package esac.archive.absi.interfaces.cl.uiskeleton.controller.thread;

import esac.archive.absi.interfaces.cl.uiskeleton.helper.Utils;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.GlobalComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * provides a singleton instance handling the list of workers running
 * at a moment.
 * 
 */
public class SwingWorkerHandler {

	/**
	 * singleton instance
	 */
	private final static SwingWorkerHandler INSTANCE = new SwingWorkerHandler();

	/**
	 * Worker tasks running
	 */
	private Map tasks;

	private static Object virtualContainer = new Object();

	/**
	 * Singleton
	 */
	private SwingWorkerHandler() {
	}

	/**
	 * @return the INSTANCE
	 */
	public static SwingWorkerHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * Gets the task associated to a given container
	 * 
	 * 
	 * @param container
	 * @return List task associated to a given container
	 */
	public List getTasks(Object container) {
		Object key = null;
		return ((tasks != null) && (tasks.get(key = (container == null) ? virtualContainer
				: container) != null)) ? (List) tasks.get(key) : null;
	}

	/**
	 * Gets all the current tasks worker
	 * 
	 * @return List all the current tasks worker
	 */
	public List getAllTasks() {
		List tasksAux = new ArrayList();
		if ((tasks != null) && (!tasks.isEmpty())) {
			for (Iterator it = tasks.keySet().iterator(); it.hasNext();) {
				tasksAux.addAll(getTasks(it.next()));
			}
		}
		return tasksAux;
	}

	/**
	 * asociate the task with a specific container
	 * 
	 * @param container
	 * @param task
	 */
	@SuppressWarnings("unchecked")
	public void addTask(SwingWorker task, Object container) {
		// lazy load
		if (tasks == null) {
			tasks = Collections.synchronizedMap(new HashMap());
		}
		Object key = (container == null) ? virtualContainer : container;
		if (!tasks.containsKey(key)) {
			tasks.put(key, new ArrayList());
		}
		((List) tasks.get(key)).add(task);
	}
	
	/**
	 * asociate the task with the virtualContainer
	 * 
	 * @param task
	 */
	public void addTask(SwingWorker task){
		addTask(task, null);
	}

	/**
	 * 
	 * Removes a task from the current tasks worker.
	 * 
	 * 
	 * @param task
	 */	
	public void removeTask(SwingWorker task) {
		removeTask(task, null);
	}
	
	/**
	 * 
	 * Removes a task associated to a given container
	 * 
	 * @param task
	 * @param container
	 */
	@SuppressWarnings("unchecked")
	public void removeTask(SwingWorker task, Object container) {
		List auxTasks = getTasks((container == null) ? virtualContainer
				: container);

		if ((auxTasks != null) && (!auxTasks.isEmpty())) {
			if (auxTasks.contains(task)) {
				auxTasks.remove(task);
			}
		}
	}

	/**
	 * start the global components of a task
	 */
	public void doInitTasks(SwingWorker task) {
		List globalComponents = task.getGlobalComponents();
		if (globalComponents == null)
			return;

		for (int i = 0; i < globalComponents.size(); i++) {
			GlobalComponent component = (GlobalComponent) (globalComponents
					.get(i));
			if (!component.isActive()) {
				component.doStart();
			}
		}
	}

	/**
	 * stop the global components of a task that no other task is using
	 */
	public void doFinishTasks(SwingWorker task) {
		List globalComponents = task.getGlobalComponents();
		if (globalComponents == null)
			return;

		for (int i = 0; i < globalComponents.size(); i++) {
			GlobalComponent component = (GlobalComponent) globalComponents
					.get(i);

			if (component.isActive()) {
				if (!componentActiveInAnyOtherTask(component, task)) {
					component.doStop();
				}
			}
		}
	}

	/**
	 * Verifies if any @component is contributting to some other task
	 * 
	 * @param component
	 * @param currentTask
	 * @return boolean
	 */
	private boolean componentActiveInAnyOtherTask(GlobalComponent component,
			SwingWorker currentTask) {
		List allTasks = getAllTasks();
		if (allTasks.size() == 1)
			return false;

		SwingWorker task;
		for (int i = 0; i < allTasks.size(); i++) {
			task = (SwingWorker) allTasks.get(i);
			if ((Utils.isEmpty(task))
					|| (Utils.isEmpty(task.getGlobalComponents())))
				continue;

			if (!task.equals(currentTask)
					&& task.getGlobalComponents().contains(component))
				return true;
		}
		return false;
	}

	/**
	 * stop all the current tasks
	 */
	public void stopCurrentTasks() {
		List allTasks = getAllTasks();
		SwingWorker task;
		for (int i = 0; i < allTasks.size(); i++) {
			task = (SwingWorker) allTasks.get(i);
			task.interrupt();
		}
	}

	/**
	 * stop all the current tasks of a given container
	 */
	public void stopCurrentTasks(Object container) {
		List allTasks = getTasks(container);
		if (null == allTasks) {
			return;
		}
		SwingWorker task;
		for (int i = 0; i < allTasks.size(); i++) {
			task = (SwingWorker) allTasks.get(i);
			task.interrupt();
		}
	}

	/**
	 * Verifies if there is any active Task.
	 * 
	 * @return boolean
	 */
	public boolean isAnyActiveTask() {
		return ((getAllTasks() != null) && (!getAllTasks().isEmpty()));
	}

	/**
	 * Gives the information about active task in a specific container.
	 * 
	 * @return true if there is any active task.
	 */
	public boolean isAnyActiveTask(Object container) {
		return ((getTasks(container) != null) && (!getTasks(container)
				.isEmpty()));
	}
}

package net.garrimex.data.logic.common;

import java.lang.ref.WeakReference;

import net.garrimex.ui.task.TaskListFragment;

/**
 * Receives the help centre's push messages (a task got a reply) and marks the task unread on the task list on
 * screen. Stand-in for the MQTT link: no broker is connected; onTaskUpdated is where a push message lands.
 */
public final class MqttCallbackImpl {
    private static final MqttCallbackImpl INSTANCE = new MqttCallbackImpl();
    private WeakReference<TaskListFragment> hostView = new WeakReference<>(null);

    public static MqttCallbackImpl getInstance() {
        return INSTANCE;
    }

    public void updateHostView(TaskListFragment fragment) {
        hostView = new WeakReference<>(fragment);
    }

    public void onTaskUpdated(String taskCode) {
        TaskListFragment fragment = hostView.get();
        if (fragment != null && fragment.isAdded()) {
            fragment.updateUnreadStatus(taskCode, true);
        }
    }
}

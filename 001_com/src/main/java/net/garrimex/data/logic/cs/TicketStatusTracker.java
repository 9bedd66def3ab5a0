package net.garrimex.data.logic.cs;

/** Whether the user has an open ticket or unread replies (from the task list). */
public final class TicketStatusTracker {
    public static boolean isTicketActive;
    public static boolean hasUnreadMsg;
    /** The user has tasks to show in the task centre. */
    public static boolean hasTasks;

    private TicketStatusTracker() {}

    public static void resetTicketStatusFlags() {
        isTicketActive = false;
        hasUnreadMsg = false;
    }
}

package e4;

import org.cocos2dx.javascript.R;

/**
 * Icons of the reminder notification that LocalReceiver posts.
 */
public class NotificationResources {
    public static final int smallIcon = R.drawable.ic_notification;
    public static final int largeIcon = R.drawable.ic_notification_large;
}

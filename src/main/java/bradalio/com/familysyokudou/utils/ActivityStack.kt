/*
 * Keeps one process-wide stack of open activities and finishes them singly, by class or all at
 * once, up to ending the process. The stack sits in the companion object, so every caller shares
 * it. The instance holds no state of its own and is created lazily under a class lock. Screens are
 * expected to push themselves with pushActivity and leave through removeActivity.
 * finishAllActivities drains the stack from the top by reusing getCurrentActivity and
 * removeActivity, and exitApp builds on that.
 */
package bradalio.com.familysyokudou.utils

import android.app.Activity
import java.util.Stack

/**
 * App堆栈控制
 */
class ActivityStack private constructor() {

    companion object {
        /**
         * Created on the first push, so until then every query below returns null or does nothing.
         */
        private var activityStack: Stack<Activity>? = null
        /**
         * Volatile so the unlocked null check in getInstance sees an instance published by another
         * thread; the second check inside the lock stops two threads both constructing one.
         */
        @Volatile private var instance: ActivityStack? = null

        fun getInstance(): ActivityStack? {
            if (instance == null) {
                synchronized(ActivityStack::class.java) {
                    if (instance == null) {
                        instance = ActivityStack()
                    }
                }
            }
            return instance
        }
    }

    fun getCurrentActivity(): Activity? {
        if (activityStack == null || activityStack!!.size == 0) {
            return null
        }
        // The last element added is treated as the current (top) screen.
        val activity = activityStack!!.lastElement()
        Logger.log("build current activity:" + activity.javaClass.simpleName)
        return activity
    }

    fun findActivity(c: Class<*>?): Activity? {
        if (activityStack == null || activityStack!!.size == 0 || c == null) {
            return null
        }
        // Walks from the bottom of the stack, so with several matches the oldest one is returned.
        // The class must match exactly, so subclasses are not found.
        activityStack?.forEach {
            if (it != null && it.javaClass == c) {
                return it
            }
        }
        return null
    }

    fun pushActivity(activity: Activity): ActivityStack? {
        if (activityStack == null) {
            activityStack = Stack()
        }
        activityStack!!.add(activity)
        return instance
    }

    fun removeActivity(activity: Activity?): ActivityStack? {
        if (activity != null) {
            // Finishes the activity before unlinking it, but only when it is not already
            // finishing, so a second call does not finish it twice.
            if (!activity.isFinishing) {
                activity.finish()
            }
            if (activityStack != null && activityStack!!.contains(activity)) {
                // Stack.remove drops only the first (lowest) occurrence if the same activity was
                // pushed twice.
                activityStack!!.remove(activity)
            }
        }
        return instance
    }

    /**
     * Finish activity by class name
     */
    fun finishActivitiesByClass(clazz: Class<*>) {
        // Matches on simple name only, so same-named classes in different packages are all
        // finished. Matches are finished but left on the stack until removeActivity is called for
        // them.
        activityStack?.forEach { activity ->
            if (activity.javaClass.simpleName == clazz.simpleName && !activity.isFinishing) {
                activity.finish()
            }
        }
    }

    fun finishAllActivities(): ActivityStack? {
        if (activityStack != null) {
            // Each pass removes the current top, so the size drops by one and the loop ends when
            // the stack is empty.
            while (activityStack!!.size > 0) {
                val current = getCurrentActivity() ?: break
                removeActivity(current)
            }
        }
        return instance
    }

    /**
     * 退出整个应用程序
     *
     * @return ActivityStack
     */
    fun exitApp(): ActivityStack? {
        try {
            finishAllActivities()
            System.exit(0)
            android.os.Process.killProcess(android.os.Process.myPid())
        } catch (e: Exception) {
            System.exit(-1)
            Logger.log("" + e.message)
        }
        return instance
    }
}

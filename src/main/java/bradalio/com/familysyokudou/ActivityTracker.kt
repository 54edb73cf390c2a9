/*
 * Keeps ActivityStack in step with the activity lifecycle: each created activity is pushed and
 * each destroyed one removed, while the other callbacks do nothing. App registers it only in the
 * process that runs initSdks.
 */
package bradalio.com.familysyokudou

import android.app.Activity
import android.app.Application
import android.os.Bundle
import bradalio.com.familysyokudou.utils.ActivityStack

class ActivityTracker : Application.ActivityLifecycleCallbacks {

  override fun onActivityDestroyed(activity: Activity?) {
    // The !! throws if the activity is null.
    ActivityStack.getInstance()!!.removeActivity(activity!!)
  }

  override fun onActivityPaused(activity: Activity?) {
  }

  override fun onActivityResumed(activity: Activity?) {
  }

  override fun onActivityStarted(activity: Activity?) {
  }

  override fun onActivityStopped(activity: Activity?) {
  }

  override fun onActivitySaveInstanceState(activity: Activity?, bundle: Bundle?) {
  }

  override fun onActivityCreated(activity: Activity?, bundle: Bundle?) {
    ActivityStack.getInstance()!!.pushActivity(activity!!)
  }

}

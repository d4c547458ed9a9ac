package com.normerio.radio.suomi.utilities

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import com.normerio.radio.suomi.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import java.util.Locale
import unnamed.AppLogger

/**
 * Class check for updates from Google Play.
 *
 * @property activity Activity that launches the update flow.
 * @property mainView View of SnackBar for flexible updates.
 */
class InAppUpdate(private var activity: Activity, private val mainView: View) : InstallStateUpdatedListener {
    private var appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(activity)
    /**
     * Starts as AppUpdateType.FLEXIBLE, so resumeInstall takes the flexible path even before any
     * flow starts.
     */
    private var updateType = AppUpdateType.FLEXIBLE
    /**
     * Passed to startUpdateFlowForResult and matched in onActivityResult. It must not clash with
     * other request codes of the activity.
     */
    private val requestCode = 500

    /*
     * Customize update flow criteria by using different combinations of app update policies,
     * such as staleness and priority.
     */
    init {
        // Asynchronous. The listener below runs only on success, and a failed lookup does nothing.
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        // Policy by priority. 5 gives immediate at once. 4 gives immediate at 5+ stale days, else
        // flexible at 3+. 3 uses 30/15 days and 2 uses 90/30 days. 1 gives flexible at once. 0
        // does nothing.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo: AppUpdateInfo ->
            if (appUpdateInfo.updateAvailability()
                == UpdateAvailability.UPDATE_AVAILABLE
            ) {
                // If the priority is 5, request an immediate update.
                if (appUpdateInfo.updatePriority() == 5) {
                    if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        startUpdateFlow(appUpdateInfo, AppUpdateType.IMMEDIATE)
                    }
                } else if (appUpdateInfo.updatePriority() == 4) {
                    val clientVersionStalenessDays = appUpdateInfo.clientVersionStalenessDays()
                    // Example: priority 4 at 6 stale days with IMMEDIATE disallowed falls through
                    // to FLEXIBLE if that is allowed. Null staleness starts nothing.
                    if (clientVersionStalenessDays != null && clientVersionStalenessDays >= 5
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                    ) {
                        startUpdateFlow(appUpdateInfo, AppUpdateType.IMMEDIATE)
                    } else if (clientVersionStalenessDays != null && clientVersionStalenessDays >= 3
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                    ) {
                        startUpdateFlow(appUpdateInfo, AppUpdateType.FLEXIBLE)
                    }
                } else if (appUpdateInfo.updatePriority() == 3) {
                    val clientVersionStalenessDays = appUpdateInfo.clientVersionStalenessDays()
                    if (clientVersionStalenessDays != null && clientVersionStalenessDays >= 30
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                    ) {
                        startUpdateFlow(appUpdateInfo, AppUpdateType.IMMEDIATE)
                    } else if (clientVersionStalenessDays != null && clientVersionStalenessDays >= 15
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                    ) {
                        startUpdateFlow(appUpdateInfo, AppUpdateType.FLEXIBLE)
                    }
                } else if (appUpdateInfo.updatePriority() == 2) {
                    val clientVersionStalenessDays = appUpdateInfo.clientVersionStalenessDays()
                    if (clientVersionStalenessDays != null && clientVersionStalenessDays >= 90
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                    ) {
                        startUpdateFlow(appUpdateInfo, AppUpdateType.IMMEDIATE)
                    } else if (clientVersionStalenessDays != null && clientVersionStalenessDays >= 30
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                    ) {
                        startUpdateFlow(appUpdateInfo, AppUpdateType.FLEXIBLE)
                    }
                } else if (appUpdateInfo.updatePriority() == 1) {
                    // Unlike the other priorities, this neither checks staleness nor asks
                    // isUpdateTypeAllowed.
                    startUpdateFlow(appUpdateInfo, AppUpdateType.FLEXIBLE)
                }
            }
        }
        // Registered right away, before the info lookup finishes, so download progress is not
        // missed. Pair it with unregisterListener.
        appUpdateManager.registerListener(this)
    }

    /**
     * Show snack bar once a flexible update has been downloaded.
     */
    private fun handleDownloaded() {
        showUpdateSnackbar()
    }

    /**
     * Result of in-app update
     *
     * @param requestCode request code int
     * @param resultCode result code int
     * @param data result data
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancel and failure are only logged, and the flow is not restarted here.
        if (requestCode == this.requestCode && resultCode != Activity.RESULT_OK) {
            AppLogger.e("ERROR", "Update flow failed! Result code: $resultCode")
        }
    }

    /**
     * Method to remove in-app update listener.
     */
    fun unregisterListener() {
        appUpdateManager.unregisterListener(this)
    }

    /**
     * Method to check update state when activity resumed
     */
    fun resumeInstall() {
        // Call when the activity resumes. A flexible download that finished in the background
        // shows the restart prompt again. A started immediate update that is still in progress
        // reopens its full-screen flow.
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo: AppUpdateInfo ->
            if (updateType == AppUpdateType.FLEXIBLE) {
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    handleDownloaded()
                }
            } else if (updateType == AppUpdateType.IMMEDIATE) {
                if (appUpdateInfo.updateAvailability()
                    == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
                ) {
                    startUpdateFlow(appUpdateInfo, AppUpdateType.IMMEDIATE)
                }
            }
        }
    }

    /**
     * Method to monitor status in-app update.
     *
     * @param state Listener for notifications about state changes on in-app update.
     */
    override fun onStateUpdate(state: InstallState) {
        // Called for every install state change. Only DOWNLOADED acts. This and resumeInstall can
        // both show the prompt.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            // After the update is downloaded, show a notification
            // and request user confirmation to restart the app.
            showUpdateSnackbar()
        }
    }

    /**
     * Method to show snack bar confirmation restart app.
     */
    private fun showUpdateSnackbar() {
        // LENGTH_INDEFINITE keeps the prompt up until the action is tapped or the snackbar is
        // dismissed.
        val snackbar = Snackbar
            .make(mainView, activity.resources.getString(R.string.inapp_update_mssgg), Snackbar.LENGTH_INDEFINITE)
        snackbar.setAction(activity.resources.getString(R.string.inapp_update_action).uppercase(Locale.getDefault())) { view: View? -> completeUpdate() }
        snackbar.setActionTextColor(Color.WHITE)
        snackbar.show()
    }

    /**
     * Method to complete the downloaded update, restarting the app.
     */
    private fun completeUpdate() {
        // Installs the downloaded flexible update, and the app restarts.
        appUpdateManager.completeUpdate()
    }

    /**
     * Method flexible & immediate in-app update.
     *
     * @param appUpdateInfo Provides information about the availability and progress of app updates.
     * @param updateType Content update policy mode, such as the following:<ul>
     * <li>{@link AppUpdateType#IMMEDIATE}</li>
     * <li>{@link AppUpdateType#FLEXIBLE}</li>
     */
    private fun startUpdateFlow(appUpdateInfo: AppUpdateInfo, updateType: Int) {
        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, updateType, activity, requestCode)
        // Recorded so resumeInstall knows which path to resume. The last flow started wins.
        this.updateType = updateType
    }
}

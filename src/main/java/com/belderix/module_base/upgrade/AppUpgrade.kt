/*
 * Decides whether an update is needed, downloads the package and installs it. checkVersion turns
 * local and remote versions into an AppUpgradeState, and download only wires optional callbacks
 * into DownloadManager and starts it in the caller's scope. installApk installs at once when it is
 * allowed. On API 26 and up without install permission, it shows a dialog and opens the
 * unknown-sources settings page through a headless AppInstallHelpFragment. It calls installNow
 * again from that fragment's result callback if permission was granted.
 */
package com.belderix.module_base.upgrade

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity

import com.belderix.lib_http.download.DownloadManager
import com.belderix.module_base.utils.compareVersion

import java.io.File

import kotlinx.coroutines.CoroutineScope

/**
 * App升级
 */
object AppUpgrade {

    /**
     * Written only through storePath(path); the private setter blocks direct assignment.
     */
    var storePath: String? = null
        private set

    /**
     * Upgrades only when remote is strictly newer; isForce picks the upgrade kind and is ignored
     * otherwise.
     */
    fun checkVersion(
        localVersion: Long,
        remoteVersion: Long,
        isForce: Boolean,
    ): AppUpgradeState {
        return if (remoteVersion > localVersion) {
            if (isForce) AppUpgradeState.FORCE_UPGRADE else AppUpgradeState.NORMAL_UPGRADE
        } else {
            AppUpgradeState.NO_UPGRADE
        }
    }

    fun checkVersion(
        localVersionName: String,
        remoteVersionName: String,
        isForce: Boolean,
    ): AppUpgradeState {
        // Different lengths go to compareVersion, where a result of 1 means an upgrade. Equal
        // lengths compare the digits with the dots removed: "1.2.3" vs "1.2.4" gives 123 < 124, so
        // an upgrade. toLong throws NumberFormatException if anything but digits remains.
        if (localVersionName.length != remoteVersionName.length) {
            return if (compareVersion(localVersionName, remoteVersionName) == 1) {
                if (isForce) AppUpgradeState.FORCE_UPGRADE else AppUpgradeState.NORMAL_UPGRADE
            } else {
                AppUpgradeState.NO_UPGRADE
            }
        }
        if (localVersionName == remoteVersionName) return AppUpgradeState.NO_UPGRADE
        val localNumber = localVersionName.replace(".", "").toLong()
        val remoteNumber = remoteVersionName.replace(".", "").toLong()
        return if (localNumber >= remoteNumber) {
            AppUpgradeState.NO_UPGRADE
        } else {
            if (isForce) AppUpgradeState.FORCE_UPGRADE else AppUpgradeState.NORMAL_UPGRADE
        }
    }

    fun download(
        scope: CoroutineScope,
        url: String,
        filePath: String,
        fileName: String,
        onStart: (() -> Unit)? = null,
        onProgress: ((Long, Long, Float, Boolean) -> Unit)? = null,
        onSuccess: ((String) -> Unit)? = null,
        onError: ((Int, String?) -> Unit)? = null,
    ) {
        // Each callback is registered only when given; apply returns the same builder, so the
        // chain goes on to download(scope).
        DownloadManager
            .url(url)
            .file(filePath, fileName)
            .apply {
                if (onStart != null) this.onStart(onStart)
            }
            .apply {
                if (onProgress != null) this.onProgress(onProgress)
            }
            .apply {
                if (onSuccess != null) this.onSuccess(onSuccess)
            }
            .apply {
                if (onError != null) this.onError(onError)
            }
            .download(scope)

    }

    fun installApk(activity: FragmentActivity, apkFile: String) {
        // Before API 26 there is no per-app unknown-sources permission to check, so install goes
        // ahead directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            installNow(activity, apkFile)
            return
        }

        if (activity.packageManager.canRequestPackageInstalls()) {
            installNow(activity, apkFile)
        } else {
            showNoPermissionDialog(activity, apkFile)
        }

    }

    fun storePath(path: String?) {
        storePath = path
    }

    internal fun installNow(activity: FragmentActivity, apkFile: String) {
        val file = File(apkFile)
        val intent = Intent(Intent.ACTION_VIEW)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The installer takes content URIs only from API 24; older versions need the file URI.
        val uri = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) Uri.fromFile(file) else FileProvider.getUriForFile(
            activity,
            activity.applicationContext.packageName + ".provider",
            file
        )

        // Lets the installer read the content URI. The authority above must match a FileProvider
        // declared for the app, or getUriForFile throws.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        activity.startActivity(intent)
    }

    private fun showNoPermissionDialog(
        activity: FragmentActivity,
        apkFile: String,
    ) {
        AlertDialog.Builder(activity)
            .setTitle("权限不足")
            .setMessage("安装应用需要打开未知来源权限，请去设置中打开权限")
            .setPositiveButton("设置") { dialog, _ ->
                gotoSettings(activity, apkFile)
                // The dialog has only this button, so dismissing it another way leaves the package
                // uninstalled.
                dialog.cancel()
            }
            .show()
    }

    private fun gotoSettings(
        activity: FragmentActivity,
        apkFile: String,
    ) {
        // Reuses the helper fragment by tag. Only a newly created one gets the callback, so an
        // existing one keeps the activity and file it captured when it was made.
        var fragment = activity
            .supportFragmentManager
            .findFragmentByTag(APP_INSTALL_HELP_FRAGMENT_TAG) as AppInstallHelpFragment?

        if (fragment == null) {
            fragment = AppInstallHelpFragment()
            fragment.onActivityResult = { requestCode, _, _ ->
                if (requestCode == APP_INSTALL_HELP_FRAGMENT_REQUEST_CODE) {
                    // The result code is ignored; permission is checked again, and the install
                    // runs only if it was granted.
                    if (activity.packageManager.canRequestPackageInstalls()) {
                        installNow(activity, apkFile)
                    }
                }
            }
            // commitNow attaches the fragment synchronously, so startActivityForResult below runs
            // on an attached fragment.
            activity.supportFragmentManager.beginTransaction()
                .add(fragment, APP_INSTALL_HELP_FRAGMENT_TAG)
                .commitNow()
        }
        // 跳转至系统设置中开启允许「未知来源」安装
        val packageUri = Uri.parse("package:${activity.packageName}")
        fragment.startActivityForResult(
            Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri),
            APP_INSTALL_HELP_FRAGMENT_REQUEST_CODE
        )
    }

    private const val APP_INSTALL_HELP_FRAGMENT_TAG = "com.belderix.mxapp.app.install.help.fragment.tag"
    private const val APP_INSTALL_HELP_FRAGMENT_REQUEST_CODE = 256

}

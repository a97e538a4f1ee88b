package com.example.samsungtestproject.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.util.Base64
import android.util.Log
import app.common.logging.AppLog
import alrelio.diagnostics.android.R
import java.io.File
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

/**
 * Every Int check returns ROOT_DETECTED (3) or NOT_ROOT (2). Combining results with bitwise or
 * keeps 3 if any check gave 3: 2 or 3 = 3, and 2 or 2 = 2.
 */
object DeviceSecurityChecker {
    private val suPackageNames = arrayOf(
        "com.noshufou.android.su",
        "com.noshufou.android.su.elite",
        "eu.chainfire.supersu",
        "com.koushikdutta.superuser",
        "com.thirdparty.superuser",
        "com.yellowes.su",
        "com.topjohnwu.magisk"
    )
    private val rootManagerPackageNames = arrayOf(
        "com.koushikdutta.rommanager",
        "com.koushikdutta.rommanager.license",
        "com.dimonvideo.luckypatcher",
        "com.chelpus.lackypatch",
        "com.ramdroid.appquarantine",
        "com.ramdroid.appquarantinepro",
        "com.android.vending.billing.InAppBillingService.COIN",
        "com.chelpus.luckypatcher"
    )
    private val rootHidingPackageNames = arrayOf(
        "com.devadvance.rootcloak",
        "com.devadvance.rootcloakplus",
        "de.robv.android.xposed.installer",
        "com.saurik.substrate",
        "com.zachspong.temprootremovejb",
        "com.amphoras.hidemyroot",
        "com.amphoras.hidemyrootadfree",
        "com.formyhm.hiderootPremium",
        "com.formyhm.hideroot"
    )


    private val rootPaths = arrayOf(
        "/data/local/",
        "/data/local/bin/",
        "/data/local/xbin/",
        "/sbin/",
        "/su/bin/",
        "/system/bin/",
        "/system/bin/.ext/",
        "/system/bin/failsafe/",
        "/system/sd/xbin/",
        "/system/usr/we-need-root/",
        "/system/xbin/",
        "/cache/",
        "/data/",
        "/dev/"
    )


     /**
      * Returns a Base64 digest of the signature bytes with no line breaks, or null if the digest
      * cannot be made.
      */
     fun getSignatureHash(signature: Signature): String? {
        var signatureHash: String? = null
        try {
            //SHA = Secure Hash Algorithm
            val md = MessageDigest.getInstance("SHA")
            val signatures = signature.toByteArray()
            md.update(signatures)
            val sign = md.digest()
            signatureHash = Base64.encodeToString(sign, Base64.NO_WRAP)

        } catch (e: Exception) {
        }
        return signatureHash
    }

    /**
     * False when there is no signature or no hash can be made. Otherwise the trimmed hash must
     * equal the fixed value exactly.
     */
    @JvmStatic
    fun isSignatureValid(context: Context): Boolean {
        val signature = getAppSignature(context)
        if (signature == null) return false
        val signatureHash = getSignatureHash(signature)
        if (signatureHash == null || signatureHash.isEmpty()) return false

        val signatureNew = getAppSignature(context)
        val signatureHashNew = signatureNew?.let { getSignatureHash(it) }
        if (signatureHashNew != null) {
            return signatureHashNew.trim() == "iiesWmyjrJZd1NvhxzWQpPahKFs="
        }
        return false
    }

    private fun checkPackagesInstalled(
        packageNames: List<String>,
        context: Context,
    ): Int {
        val pm = context.packageManager
        // Keeps scanning after a hit. The result is ROOT_DETECTED if at least one listed package
        // resolves.
        var result = NOT_ROOT
        for (name in packageNames) {
            try {

                pm.getPackageInfo(name, 0)
                result = ROOT_DETECTED

                // Package is installed
            } catch (e: PackageManager.NameNotFoundException) {
                // Package is not installed
            }
        }
        return result
    }

    @JvmStatic
    fun isDexCrcModified(context: Context): Boolean {
        // Compares the decimal CRC of classes.dex with a string resource. Any difference,
        // including formatting, counts as modified. ZipFile throws if the APK path cannot be
        // opened.
        val target = context.resources.getString(R.string.crc_value)
        val apk = ZipFile(context.packageCodePath)
        val dex: ZipEntry = apk.getEntry("classes.dex")
        val crc: String = dex.crc.toString()
        Log.v("crc_value", crc)
        return crc != target
    }

    @JvmStatic
    fun isInstalledFromPlayStore(context: Context): Boolean {
        // getInstallSourceInfo exists from API 30 (R). Older releases use the deprecated
        // getInstallerPackageName.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val info = context.packageManager.getInstallSourceInfo(context.packageName)
            // A null installer, for example a sideloaded app, gives false.
            return info.installingPackageName?.startsWith("com.android.vending") == true
        } else {
            @Suppress("DEPRECATION")
            return context.packageManager.getInstallerPackageName(context.packageName)
                ?.startsWith("com.android.vending") == true
        }
    }

    /**
     * Checks whether the build tags for the device contain `test-keys`, which indicates the ROM has not been
     * released through official channels.
     * @return `3` if the build tags contain `test-keys`; otherwise, `2`.
     */
    private fun checkBuildTags(): Int {
        val buildTags = Build.TAGS
        var valid = false
        if (buildTags != null && buildTags.contains("test-keys")) {
            valid = true
        }
        return if (valid) ROOT_DETECTED else NOT_ROOT
    }


    /**
     * Verifies that there are no known ".su" packages installed by checking the list of installed packages' info.
     * @param context [Context].
     * @return `3` if any of the packages are installed; otherwise, `2`.
     */
    private fun checkKnownSuPackages(context: Context): Int {
        return checkSuPackages(null, context)
    }


    /**
     * Verifies that there are no known root manager packages by checking the list of installed packages' info.
     * @param context [Context].
     * @return `3` if any of the packages are installed; otherwise, `2`.
     */
    private fun checkDefaultRootManagerPackages(context: Context): Int {
        return checkRootManagerPackages(null, context)
    }

    /**
     * Verifies that there are no known root hiding packages by checking the list of installed packages' info.
     * @param context [Context].
     * @return `3` if any of the packages are installed; otherwise, `2`.
     */
    private fun checkKnownRootHidingPackages(context: Context): Int {
        return checkRootHidingPackages(null, context)
    }

    /**
     * Checks if a busybox, magisk, or su binary is present in a provided root paths.
     * @return int [ROOT_DETECTED] if any of the files are present; otherwise, [NOT_ROOT].
     */
    private fun checkSuBinaries(): Int {
        // Each helper is called, so every path is checked. The or yields 3 if any binary is found.
        return checkSu() or checkMagisk() or this.checkBusybox()
    }

    /**
     * Checks if a file exists in the provided root paths
     * @param filename the root binary file name
     * @return `3` if any of the files are present; otherwise, `2`
     */
    private fun findBinaryInRootPaths(filename: String): Int {
        var result = NOT_ROOT
        for (path in rootPaths) {
            val file = File(path, filename)
            if (file.exists()) {
                result = ROOT_DETECTED
            }
        }
        return result
    }

    private fun checkBusybox(): Int {
        return this.findBinaryInRootPaths("busybox")
    }


    private fun checkMagisk(): Int {
        return this.findBinaryInRootPaths("magisk")
    }

    /**
     * Checks if a su binary is present in a provided root paths.
     * @return int [ROOT_DETECTED] if any of the files are present; otherwise, [NOT_ROOT].
     */
    private fun checkSu(): Int {
        return this.findBinaryInRootPaths("su")
    }


    /**
     * Checks if the device has any of the known root manager packages.
     * @param additionalRootManagerPackageNames additional packages to check.
     * @return `3` if any of the packages are installed; otherwise, `2`.
     */
    private fun checkRootManagerPackages(additionalRootManagerPackageNames: Array<String>?, context: Context): Int {
        val packageNames: MutableList<String> = ArrayList<String>()
        for (knownRootManagerPackageName in rootManagerPackageNames) {
            packageNames.add(knownRootManagerPackageName)
        }
        if (additionalRootManagerPackageNames != null) {
            for (packageName in additionalRootManagerPackageNames) {
                packageNames.add(packageName)
            }
        }
        return checkPackagesInstalled(packageNames, context)
    }

    /**
     * Checks if the device has any of the known root hiding packages.
     * @param additionalRootHidingPackageNames additional packages to check.
     * @return `3` if any of the packages are installed; otherwise, `2`.
     */
    private fun checkRootHidingPackages(additionalRootHidingPackageNames: Array<String>?, context: Context): Int {
        val packageNames: MutableList<String> = ArrayList<String>()
        for (knownRootHidingPackageName in rootHidingPackageNames) {
            packageNames.add(knownRootHidingPackageName)
        }
        if (additionalRootHidingPackageNames != null) {
            for (packageName in additionalRootHidingPackageNames) {
                packageNames.add(packageName)
            }
        }
        return checkPackagesInstalled(packageNames, context)
    }

    /**
     * Checks if the device has any of the known ".su" packages.
     * @param additionalSuPackageNames additional packages to check.
     * @return `3` if any of the packages are installed; otherwise, `2`.
     */
    private fun checkSuPackages(additionalSuPackageNames: Array<String>?, context: Context): Int {
        val packageNames: MutableList<String> = ArrayList<String>()
        for (knownSuPackageName in suPackageNames) {
            packageNames.add(knownSuPackageName)
        }
        if (additionalSuPackageNames != null) {
            for (packageName in additionalSuPackageNames) {
                packageNames.add(packageName)
            }
        }
        return checkPackagesInstalled(packageNames, context)
    }


    /**
     * Returns ROOT_DETECTED if any single check reports root, otherwise NOT_ROOT. The callers
     * compare against 3 and 2, not against a boolean.
     */
    @JvmStatic
    fun checkRootStatus(mContext: Context): Int {
        return (checkSuBinaries()
                or
                checkBuildTags()
                or
                checkKnownSuPackages(mContext)
                or
                checkDefaultRootManagerPackages(mContext)
                or
                checkKnownRootHidingPackages(mContext)
                or
                checkNativeRoot())
    }


    /**
     * Checks if su exists in any of the known root paths, using the native root checker.
     * @return `3` if the native check finds su; otherwise, `2`, also when the native library cannot be loaded.
     */
    private fun checkNativeRoot(): Int {
        // If the library cannot be loaded, this check reports NOT_ROOT instead of failing, so the
        // other checks still decide the result.
        if (!NativeRootCheckerUtill.isLibraryLoaded()) {
            AppLog.error("We could not load the native library to test for root")
            return NOT_ROOT
        }
        // Builds full paths such as "/system/xbin/su", one for each root path, in the same order
        // as rootPaths.
        val targetFiles = Array<String>(rootPaths.size) { rootPaths[it] + "su" }
        var result = NOT_ROOT
        val rootChecker = NativeRootCheckerUtill()
        try {
            // Any positive value from the native call counts as detected.
            val flag: Int = rootChecker.checkForRoot(targetFiles)
            if (flag > 0) {
                result = ROOT_DETECTED
            }
        } catch (ignored: UnsatisfiedLinkError) {
            // Native method was not found, result stays NOT_ROOT
        }
        return result
    }

    /**
     * Returns the first signature the app is signed with.
     * @param context
     * @return the app's signature
     */

        fun getAppSignature(context: Context): Signature?{
            val signature: Signature
            // GET_SIGNATURES is used below API 28 (P), and GET_SIGNING_CERTIFICATES from P onward.
            // Only the first signer is returned, and first() throws on an empty array.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                @SuppressLint("PackageManagerGetSignatures")
                val getSig = context.packageManager
                    .getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
                    .signatures
                signature = getSig!!.first()

            } else {
                val packageInfo = context.packageManager
                    .getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)

                // On P and later, signingInfo is asserted non-null. A missing value throws instead
                // of returning null.
                val getSig = packageInfo.signingInfo!!.apkContentsSigners
                signature = getSig!!.first()
            }

            return signature
        }
    /**
     * These values matter only in the or-combination: 3 or 2 = 3, so 3 must keep every bit of 2
     * set.
     */
    private const val ROOT_DETECTED = 3

    private const val NOT_ROOT = 2


}

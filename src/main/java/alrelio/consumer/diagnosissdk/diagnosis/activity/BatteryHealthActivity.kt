/*
 * Runs a battery-drain test screen. A precondition checklist gates a start button: the charger
 * must be unplugged, the battery must be at 20 percent or more, and system-write permission must
 * be granted. Once started, a CPU and GPU stress load runs while battery broadcasts time each
 * one-percent drop. The flow starts at onCreate, then showPreconditionView, then loadConfig, which
 * asks the presenter for configuration. showPerformanceConfig wires the start button and waits for
 * the GPU image before enabling it. mBatInfoReceiver collects drops until depletionPercentage of
 * them are recorded, then builds a PerformanceComment on a background thread and hands it to
 * presenter.evaluateDevice; showPerformanceResult draws the result and finishWithResult returns it
 * to the caller. testRunning, resultShown and the checklist flags are shared by the receivers and
 * lifecycle callbacks, and an unmet precondition or a resume during a run aborts the test and
 * resets the receiver.
 */
package alrelio.consumer.diagnosissdk.diagnosis.activity

import android.app.DownloadManager
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.media.MediaPlayer
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.i.a
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.common.logging.AppLog
import com.github.lzyzsd.circleprogress.DonutProgress
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.concurrent.thread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import alrelio.consumer.diagnosissdk.DiagnosisInjector
import alrelio.consumer.diagnosissdk.R
import alrelio.consumer.diagnosissdk.base.BaseDiagnosisActivity
import alrelio.consumer.diagnosissdk.binding.BaseBinding
import alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.StickyBottomSheetDialog
import alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.models.BottomSheetInfo
import alrelio.consumer.diagnosissdk.diagnosis.model.BatteryLevel
import alrelio.consumer.diagnosissdk.diagnosis.model.BatteryLevelReport
import alrelio.consumer.diagnosissdk.diagnosis.model.CPUCycleOnSecond
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter
import alrelio.consumer.diagnosissdk.diagnosis.model.GPUCycleOnSecond
import alrelio.consumer.diagnosissdk.diagnosis.model.PerformanceComment
import alrelio.consumer.diagnosissdk.diagnosis.model.PerformanceConfig
import alrelio.consumer.diagnosissdk.diagnosis.model.PerformanceResult
import alrelio.consumer.diagnosissdk.diagnosis.utils.ui.AppTextView
import alrelio.consumer.diagnosissdk.diagnosis.utils.ui.ToolTipWindow
import alrelio.consumer.diagnosissdk.performance.PerformancePresenter
import alrelio.consumer.diagnosissdk.performance.PerformanceView
import alrelio.consumer.diagnosissdk.performance.StressTestRunner
import alrelio.consumer.diagnosissdk.performance.instructions.InstructionsAdapter
import alrelio.consumer.diagnosissdk.load.computations.GpuLoadGenerator
import alrelio.consumer.diagnosissdk.support.BatteryReader
import alrelio.consumer.diagnosissdk.support.BottomSheetFactory
import alrelio.consumer.diagnosissdk.support.CpuInfoReader
import alrelio.consumer.diagnosissdk.support.CpuLoadLauncher
import alrelio.consumer.diagnosissdk.support.MainThreadRunner
import alrelio.consumer.diagnosissdk.modules.support.WriteSettingsHelper
import alrelio.consumer.mirrortestsdk.base.contract.BaseView
import alrelio.consumer.mirrortestsdk.common.BatteryHealthTag
import alrelio.consumer.mirrortestsdk.util.ReadDeviceUtils
import alrelio.consumer.mirrortestsdk.util.downloadFile

class BatteryHealthActivity : BaseDiagnosisActivity<BaseBinding>(), PerformanceView,
    StickyBottomSheetDialog.StickyBottomSheetCallback {
    companion object {
        /**
         * File name under which downloadFile saves the GPU image; getGpuImageName exposes the same
         * value to other code.
         */
        private var GPU_IMAGE_NAME: String = "image_gpu.jpg"
        /**
         * Number of one-percent battery drops the test must record before it finishes. It lives in
         * the companion, so every instance shares it. refreshChecklist reloads it from preferences
         * (default 10), and showPerformanceConfig stores the configured value there.
         */
        private var depletionPercentage: Int = 10
        /**
         * Builds the launch intent. The two extra keys must match the ones onCreate reads back;
         * otherwise the parameter is null and the toolbar title falls back to an empty string.
         */
        fun createIntent(
            context: Context,
            diagnosisFeatureParameter: DiagnosisFeatureParameter,
            displayName: String,
        ): Intent {
            val intent = Intent(context, BatteryHealthActivity::class.java)
            intent.putExtra("diagnosis_feature_parameter", diagnosisFeatureParameter)
            intent.putExtra("display_name", displayName)
            return intent
        }

        fun getGpuImageName(): String {
            return GPU_IMAGE_NAME
        }

    }

    private var startLevel: Int = 0
    /**
     * Precondition screen, inflated once on first use against the container without attaching it.
     * showPreconditionView attaches it, and the download handlers toggle its progress bar and
     * start button.
     */
    private val introductionLayout: LinearLayout by lazy {
        LayoutInflater.from(this).inflate(
            R.layout.serv_precondition_battery_test,
            findViewCachedById(R.id.container) as FrameLayout?, false
        ) as LinearLayout
    }
    /**
     * Result screen, also inflated lazily; only showResult adds it to the container.
     */
    private val resultLayout: RelativeLayout by lazy {
        LayoutInflater.from(this).inflate(
            R.layout.serv_layout_battery_result,
            findViewCachedById(R.id.container) as FrameLayout?, false
        ) as RelativeLayout
    }

    /**
     * Log prefix. The simpleName of the companion class is "Companion", so messages begin with
     * "Companion ::: ".
     */
    private var tag: String = Companion::class.java.simpleName + " ::: "

    private var donutProgress: DonutProgress? = null
    private var percentText: AppTextView? = null
    private var headerImage: ImageView? = null
    lateinit var testName: TextView
    private lateinit var batteryTestContainer: LinearLayout
    private var statusText: TextView? = null
    private var preconditionRecycler: RecyclerView? = null
    /**
     * Texts of the precondition rows, assigned in showPreconditionView. It must be set before
     * checklist or updateInstructionItems is first used, since both read it and a lateinit read
     * before assignment throws.
     */
    lateinit var instructionsStatus: ArrayList<String>

    @Inject
    internal lateinit var presenter: PerformancePresenter

    @Inject
    lateinit var readDeviceUtils: ReadDeviceUtils

    /**
     * Read from the launch intent in onCreate. It supplies the IMEI for evaluation and the unique
     * key used to pick the result tags.
     */
    private var diagnosisParameter: DiagnosisFeatureParameter? = null

    private var skipPrecondition: Boolean = false
    /**
     * Set when the start button launches a run. It is cleared when a precondition fails mid-run or
     * when the activity resumes during a run; both paths abort the test.
     */
    private var testRunning: Boolean = false
    /**
     * Set only after WriteSettingsHelper.apply has run, so cleanupReceivers restores system
     * settings only when they were changed.
     */
    private var writeSettingsPending: Boolean = false
    /**
     * Once a result is shown, onResume skips both the abort path and the checklist refresh.
     */
    private var resultShown: Boolean = false
    private var chargerConnected: Boolean = false
    /**
     * When false, the charger and battery-level rows are forced to pass.
     */
    private var preconditionCheckEnabled: Boolean = true

    /**
     * Drives the CPU/GPU load during a run. The start button starts it, mBatInfoReceiver feeds it
     * temperatures, and its cycle lists are read when the test finishes.
     */
    private val stressTest = StressTestRunner(this)

    /**
     * Supplies the CPU frequency list for the final report.
     */
    private val batteryTracker = CpuInfoReader()

    /**
     * Created on first use. It provides the charging state, the battery level and the OS battery
     * info included in the report.
     */
    private val batteryMonitor: BatteryReader by lazy { BatteryReader(this) }

    /**
     * One flag per precondition row, built once from instructionsStatus on first access, so later
     * reassignments of instructionsStatus do not change its size. isChecked true marks an unmet
     * condition, and rows are indexed by CheckType ordinal.
     */
    private val checklist : ArrayList<ChecklistItem> by lazy {
        instructionsStatus.map { text ->
            ChecklistItem(false, text)
        }.toCollection(ArrayList())
    }

    /**
     * Ordinals double as checklist and row indices, so the first three must stay in the same order
     * as instructionsStatus: charger, charge level, system settings.
     */
    enum class CheckType {
        CHARGER_CHECK,
        BATTERY_LEVEL_CHECK,
        WRITE_SYSTEM_PERMISSION_CHECK,
        AUTO_BRIGHTNESS_CHECK
    }

    /**
     * Connectivity, SIM, airplane-mode and battery changes all make stateReceiver re-evaluate the
     * checklist; the battery action is what reports the charger being plugged or unplugged.
     */
    private val intentFilter = IntentFilter().apply {
        addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        addAction("android.intent.action.SIM_STATE_CHANGED")
        addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED)
        addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        addAction(Intent.ACTION_BATTERY_CHANGED)
    }

    // Indices of instructions shown as critical in the checklist
    private val criticalIndices = intArrayOf(2, 3)

    /**
     * Id returned by downloadFile for the GPU image; downloadReceiver ignores completions carrying
     * any other id.
     */
    private var downloadId: Long = 0L

    /**
     * When the matching download completes, this hides the progress bar, prepares the blurred
     * bitmap and enables the start button. If that throws, a toast is shown and the button stays
     * disabled.
     */
    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            if (this@BatteryHealthActivity.downloadId == downloadId) {
                try {
                    introductionLayout.findViewById<View>(R.id.progressBar)!!.visibility = View.GONE
                    GpuLoadGenerator.createBlurBitmap(context)
                    introductionLayout.findViewById<View>(R.id.lets_go_button)!!.isEnabled = true
                } catch (e: Exception) {
                    showToastMessage(getString(R.string.serv_something_went_wrong), true)
                    introductionLayout.findViewById<View>(R.id.lets_go_button)!!.isEnabled = false
                }
            }
        }
    }

    /**
     * Measures battery depletion from ACTION_BATTERY_CHANGED broadcasts during a run. Its counters
     * persist across broadcasts, so reset must be called whenever a run is aborted, before the
     * receiver is registered again.
     */
    private val mBatInfoReceiver = object : BroadcastReceiver() {
        // The first broadcast only establishes the baseline, which is one percent below the level
        // at registration.
        private var firstTime = true
        // Timing starts only when the level reaches that baseline, so the partly used first
        // percent is never measured.
        private var depletionCalcNotStarted = true
        private var initialLevel = 0
        private var lastLevel = 0
        // One entry per recorded one-percent drop, holding the seconds since the previous drop
        // plus the level and temperature.
        private val levelList: MutableList<BatteryLevel> = ArrayList()
        // Mean seconds per drop; it stays -1 until two drops are recorded.
        private var averageTime = -1L
        private var lastTime = -1L
        // Guards the finish block so it runs once per run, even if more broadcasts arrive while
        // the report is being built.
        private var finishing = false

        // Restores the first-broadcast state. It is called with the receiver unregistered whenever
        // a run is aborted.
        fun reset() {
            firstTime = true
            depletionCalcNotStarted = true
            finishing = false
            initialLevel = 0
            lastLevel = 0
            levelList.clear()
            averageTime = -1L
            lastTime = -1L
        }

        override fun onReceive(arg0: Context, intent: Intent) {
            try {
                val level = intent.getIntExtra("level", 0)
                // The extra is in tenths of a degree Celsius, so 325 becomes 32. A missing value
                // gives -1 / 10 = 0 by integer division.
                val temperature = intent.getIntExtra("temperature", -1) / 10
                stressTest.setTemperature(temperature)
                // Example: registering at 80 percent sets initialLevel to 79. When the level reads
                // 79, the else-if branch starts the clock, and the drops to 78, 77 and so on each
                // append one entry.
                if (firstTime) {
                    AppLog.log("$tag level :$level FirstTime: $initialLevel")
                    initialLevel = level - 1
                    firstTime = false
                    lastTime = Date().time
                    updateProgress(0, depletionPercentage)
                    startLevel = batteryTracker.getCpuCount()
                } else {
                    // The lastLevel check skips broadcasts that repeat an already recorded level,
                    // so each percent is counted once.
                    if (level < initialLevel && lastLevel != level) {
                        levelList.add(
                            BatteryLevel(
                                TimeUnit.MILLISECONDS.toSeconds(Date().time - lastTime),
                                level.toFloat(), temperature.toFloat()
                            )
                        )
                        AppLog.log("$tag Battery level: $level levelList: ${levelList.size} ${levelList.last()}")
                        lastLevel = level
                        lastTime = Date().time
                    } else if (level == initialLevel && depletionCalcNotStarted) {
                        AppLog.log("$tag level :$level DepletionCalcNotStarted ")
                        depletionCalcNotStarted = false
                        lastTime = Date().time
                    }
                }
                // Average seconds taken per percent drop
                if (levelList.size > 1) {
                    // Example: entries of 120 and 180 seconds give an averageTime of 150.
                    var total = 0
                    for (item in levelList) {
                        total += item.timestamp.toInt()
                    }
                    averageTime = total.toLong() / levelList.size
                }
                if (averageTime > 0L) {
                    // With an averageTime of 150, depletionPercentage of 10 and two drops,
                    // remaining is 150 * 8 = 1200 seconds, or 20 minutes. That is shown as 21
                    // because one minute is added. Estimates of 30 minutes or more show the
                    // 30-minute maximum text.
                    val remaining = averageTime * (depletionPercentage - levelList.size)
                    val remainingMin = remaining / 60
                    percentText?.text = if (remainingMin < 30) {
                        getString(R.string.serv_battery_remaining, 1L + remainingMin)
                    } else {
                        getString(R.string.serv_battery_maximum, 30)
                    }
                    AppLog.log(
                        "$tag % Battery Depletion + $depletionPercentage + levelList + ${levelList.size}" +
                            " Remaining: $remaining Remaining Min $remainingMin"
                    )
                    // The donut shows recorded drops out of depletionPercentage, for example 2 of
                    // 10.
                    updateProgress(levelList.size, depletionPercentage)
                } else {
                    percentText?.text = getString(R.string.serv_battery_maximum, 30)
                }
                // Finishing starts once the required number of drops is recorded. Report building
                // runs on a new thread so the main thread, which delivers these broadcasts, is not
                // held up.
                if (levelList.size >= depletionPercentage && !finishing) {
                    finishing = true
                    synchronized(this) {
                        thread {
                            val cpuCycles: List<CPUCycleOnSecond> = stressTest.getCpuCycles()
                            val gpuCycles: List<GPUCycleOnSecond> = stressTest.getGpuCycles()
                            stressTest.stop()
                            // Each entry from index 1 upward gets the gap to the previous entry's
                            // timestamp; index 0 keeps the timeDiff it already had.
                            for (i in cpuCycles.size - 1 downTo 1) {
                                cpuCycles[i].timeDiff = (cpuCycles[i].timeStamp - cpuCycles[i - 1].timeStamp).toInt()
                            }
                            for (i in gpuCycles.size - 1 downTo 1) {
                                gpuCycles[i].timeDiff = (gpuCycles[i].timeStamp - gpuCycles[i - 1].timeStamp).toInt()
                            }
                            val tags = ArrayList<String>()
                            // A null key falls back to Default through the elvis operator. A key
                            // with no matching constant makes valueOf throw, and the catch uses
                            // Default too. The enum's string form is split on commas into separate
                            // tags.
                            try {
                                val uniqueKey = diagnosisParameter?.uniqueIdentifier?.uniqueKey
                                    ?: BatteryHealthTag.Default.name
                                tags.addAll(BatteryHealthTag.valueOf(uniqueKey).toString().split(","))
                            } catch (e: Exception) {
                                tags.addAll(
                                    BatteryHealthTag.valueOf(BatteryHealthTag.Default.name).toString().split(",")
                                )
                            }
                            val osBatteryInfo = batteryMonitor.getOsBatteryInfo()
                            // Total seconds across all recorded drops; depletionRange is the
                            // number of those drops.
                            val depletionTime = levelList.map { it.timestamp }.sum()
                            val depletionRange = levelList.size.toLong()
                            val frequencies = batteryTracker.getCpuFrequencies()
                            val reports = levelList.map {
                                BatteryLevelReport(
                                    it.timestamp,
                                    it.batteryTemperature?.toLong() ?: -1L,
                                    it.batteryLevel?.toLong() ?: -1L
                                )
                            }
                            val comment = PerformanceComment(
                                osBatteryInfo, depletionTime, depletionRange, frequencies, reports,
                                cpuCycles, gpuCycles, tag = tags
                            )
                            // Example: 10 drops totalling 1500 seconds give 1500 * 100 / 10 =
                            // 15000, the time scaled to a full 100-percent drain.
                            comment.normalizedTime = comment.depletionTime * 100 / comment.depletionRange
                            // Unregistering before evaluation means no further broadcast reaches
                            // the finished counters.
                            unregisterBatteryReceiver()
                            stressTest.stop()
                            AppLog.log("$tag  Finish Test : batteryTestResult: $comment")
                            // Evaluation is started from the UI thread through
                            // runNetworkDependentTask; showPerformanceResult is the
                            // PerformanceView method that displays a result.
                            runOnUiThread {
                                runNetworkDependentTask(Runnable {
                                    presenter.evaluateDevice(diagnosisParameter?.imei, readDeviceUtils, comment)
                                }, null)
                            }
                            CoroutineScope(Dispatchers.Main).launch { }
                        }
                    }
                }
            } catch (e: Exception) {
                // Any failure while handling a broadcast restores changed settings and unregisters
                // both receivers, which ends further measurement.
                cleanupReceivers()
            }
        }
    }

    /**
     * Re-evaluates the preconditions on each state broadcast. During a run the argument is false,
     * so the battery-level row is exempt and the drain itself cannot abort the test. Connecting a
     * charger or losing write permission still aborts it.
     */
    private val stateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            refreshChecklist(!testRunning)
            updateInstructionItems()
        }
    }

    /**
     * Recomputes every checklist flag and returns true only when none is unmet; z false forces the
     * battery-level row to pass. If any row is unmet during a run, the run is aborted: the
     * receiver is unregistered, the load stopped, the precondition screen rebuilt and the counters
     * reset. It also reloads depletionPercentage from preferences, so a value stored by
     * showPerformanceConfig takes effect on the next call.
     */
    private fun refreshChecklist(z : Boolean = true): Boolean {
        chargerConnected = batteryMonitor.isCharging()
        batteryMonitor.isWifiEnabled()
        batteryMonitor.isGpsEnabled()
        batteryMonitor.isBluetoothEnabled()

        WriteSettingsHelper.update(applicationContext)
        depletionPercentage = alrelioPref?.getInt("battery_depletion_percentage", 10)!!
        alrelioPref?.getString("battery_sleep_interval", "200")?.toLong()

        val batteryLevel = batteryMonitor.getBatteryLevel()!!

        if (preconditionCheckEnabled) {
            checklist[CheckType.CHARGER_CHECK.ordinal].isChecked = chargerConnected
        } else {
            checklist[CheckType.CHARGER_CHECK.ordinal].isChecked = false
        }

        // A batteryLevel of 19 marks this row unmet; 20 or more passes.
        if (preconditionCheckEnabled && z) {
            checklist[CheckType.BATTERY_LEVEL_CHECK.ordinal].isChecked = batteryLevel < 20
        } else {
            checklist[CheckType.BATTERY_LEVEL_CHECK.ordinal].isChecked = false
        }
        // Unmet while the app cannot write system settings.
        checklist[CheckType.WRITE_SYSTEM_PERMISSION_CHECK.ordinal].isChecked =
            !(WriteSettingsHelper.canWrite(applicationContext))

        updateInstructionItems()

        // The first unmet row sets the "get ready" status and stops the scan. The status resource
        // id is also stored as the view's tag.
        for (item in checklist) {
            if (item.isChecked) {
                statusText?.setText(R.string.serv_get_ready_to_start)
                statusText?.tag = R.string.serv_get_ready_to_start
                if (testRunning) {
                    testRunning = false
                    MainThreadRunner.safeCall {
                        unregisterReceiver(mBatInfoReceiver)
                    }
                    stressTest.stop()
                    showBatteryView()
                    showPreconditionView()
                    mBatInfoReceiver.reset()
                    showToastMessage("Test interrupted", true)
                }
                return false
            }
        }
        statusText?.setText(R.string.serv_ready)
        statusText?.tag = R.string.serv_ready
        return true
    }

    /**
     * Acts only on API 23 and above and only without the permission. It then opens the system
     * screen that grants write-settings to this package; otherwise nothing happens.
     */
    private fun requestWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !WriteSettingsHelper.canWrite(applicationContext)) {
            val settingsIntent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS).apply {
                data = Uri.parse("package:${packageName}")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            Toast.makeText(this, R.string.serv_toast_system_settings, Toast.LENGTH_LONG).show()
            startActivity(settingsIntent)
        }
    }

    /**
     * isChecked true means the precondition is not met; the row text is not kept in this object.
     */
    class ChecklistItem(
        checked: Boolean,
        text: String
    ) {
        var isChecked: Boolean = checked
    }

    /**
     * Only the third row (system settings) reacts to taps. A tap either applies the settings or
     * asks for the permission.
     */
    private fun onInstructionClicked(position: Int) {
        when (position) {
            2 -> {
                applySystemSettings()
            }
        }
    }

    /**
     * Always returns RESULT_OK to the caller. The duration argument is sent as PerformanceTestID:
     * showResult passes the wtg test id there, while the back-dialog path passes 0.
     */
    private fun finishWithResult(
        result: PerformanceResult?,
        duration: Int?,
        Status: Int
    ) {
        AppLog.log("Status: $Status")
        val resultIntent =
            Intent().apply {
                putExtra("status", Status)
                putExtra("PerformanceTestID", duration)
                putExtra("PerformanceTestEvent", result?.performanceEvent)
            }
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    /**
     * Tears down a run. Settings are restored only if they were applied, then both receivers are
     * unregistered through MainThreadRunner.safeCall.
     */
    private fun cleanupReceivers() {
        if (writeSettingsPending) {
            WriteSettingsHelper.restore(applicationContext)
        }
        unregisterBatteryReceiver()
        MainThreadRunner.safeCall {
            unregisterReceiver(stateReceiver)
        }
    }

    /**
     * Asks the presenter for configuration; showPerformanceConfig is the PerformanceView method
     * that consumes it.
     */
    private fun loadConfig() {
        runNetworkDependentTask(Runnable {
            presenter.loadPerformanceInfo(readDeviceUtils)
        }, null)
    }

    /**
     * Maps a status code to text. 1 is a pass, with the overall wording when isOverallStatus is
     * set; 2 is failed; anything else, including the 0 used for missing values, means could not
     * test.
     */
    private fun getStatusText(
        statusCode: Int,
        isOverallStatus: Boolean = false,
    ): String =
        when (statusCode) {
            1 ->
                if (isOverallStatus) {
                    getString(R.string.serv_all_good)
                } else {
                    getString(R.string.serv_normal)
                }
            2 -> getString(R.string.serv_failed)
            else -> getString(R.string.serv_status_could_not_test)
        }

    /**
     * The !! makes a missing id fail here rather than later. This must run before
     * showPreconditionView, which uses batteryTestContainer.
     */
    private fun bindViews() {
        batteryTestContainer = findViewById<LinearLayout>(R.id.battery_test_container)!!
        testName = findViewById<TextView>(R.id.test_name)!!
        headerImage = findViewById<ImageView>(R.id.header_image)
    }

    /**
     * Adds the result layout over the hidden test container and fills one row per section; a
     * section missing from the event hides its row instead.
     */
    private fun showResult(
        batteryHealth: PerformanceResult?,
        ) {
        runOnUiThread {
            enterImmersiveMode()
            (findViewCachedById(R.id.container) as FrameLayout).addView(resultLayout)
            batteryTestContainer.visibility = View.INVISIBLE
            resultLayout.visibility = View.VISIBLE
            val performanceEvent = batteryHealth?.performanceEvent
            setTextForView(
                resultLayout.findViewById<TextView>(R.id.tvOverallResult)!!,
                getStatusText(performanceEvent?.status ?: 0, true)
            )
            if (performanceEvent?.battery != null) {
                setTextForView(
                    resultLayout.findViewById<TextView>(R.id.tvBatteryHealth)!!,
                    String.format(
                        getString(R.string.serv_battery_health_result),
                        performanceEvent.battery?.score?.toInt() ?: 0
                    )
                )
            } else {
                resultLayout.findViewById<LinearLayout>(R.id.llBattery)!!.visibility = View.GONE
            }
            if (performanceEvent?.cpu != null) {
                setTextForView(
                    resultLayout.findViewById<TextView>(R.id.tvCPUScore)!!,
                    String.format(
                        getString(R.string.serv_cpu_score),
                        getStatusText(performanceEvent.cpu?.status ?: 0)
                    )
                )
            } else {
                resultLayout.findViewById<LinearLayout>(R.id.llCPU)!!.visibility = View.GONE
            }
            if (performanceEvent?.gpu != null) {
                setTextForView(
                    resultLayout.findViewById<TextView>(R.id.tvGpuScore)!!,
                    String.format(
                        getString(R.string.serv_gpu_score),
                        getStatusText(performanceEvent.gpu?.status ?: 0)
                    )
                )
            } else {
                resultLayout.findViewById<LinearLayout>(R.id.llGPU)!!.visibility = View.GONE
            }
            // Continue returns the shown result and its status to the caller.
            resultLayout.findViewById<View>(R.id.continue_btn)!!.setOnClickListener {
                finishWithResult(
                    batteryHealth,
                    batteryHealth?.wtg?.testid,
                    batteryHealth?.performanceEvent?.status ?: 0
                )
            }
        }
    }

    /**
     * Rebuilds the precondition screen and requests configuration again each time it is shown,
     * including after an aborted run.
     */
    private fun showPreconditionView() {
        loadConfig()
        showBatteryView()
        batteryTestContainer.visibility = View.INVISIBLE
        // The layout is removed before being added back, since addView throws if the view already
        // has a parent.
        val container = findViewCachedById(R.id.container) as FrameLayout?
        if (container != null &&
            container.indexOfChild(introductionLayout) != -1
        ) {
            (findViewCachedById(R.id.container) as FrameLayout).removeView(introductionLayout)
        }

        (findViewCachedById(R.id.container) as FrameLayout).addView(introductionLayout)
        statusText = introductionLayout.findViewById(R.id.precondition_header)
        preconditionRecycler = introductionLayout.findViewById(R.id.precondition_recycler)
        introductionLayout.findViewById<TextView>(R.id.why_text)!!.setOnClickListener {
            val tooltipText = it.context.getString(R.string.serv_battery_tooltip)
            val color = ContextCompat.getColor(it.context, R.color.quantum_grey)
            ToolTipWindow(it, tooltipText, color).show()
        }

        // Three rows in CheckType order; the second shows the same 20 percent threshold that
        // refreshChecklist checks.
        instructionsStatus = arrayListOf(
            getString(R.string.serv_battery_prereq_charger),
            getString(R.string.serv_battery_prereq_charged, 20),
            getString(R.string.serv_battery_prereq_system),
        )
        val items = ArrayList<InstructionsAdapter.Item>()
        for (text in instructionsStatus) {
            items.add(InstructionsAdapter.Item(text = text, checked = false))
        }
        preconditionRecycler?.adapter =
            InstructionsAdapter(items) { position -> onInstructionClicked(position) }
        // Replaces the unchecked items just created with the current checklist state.
        updateInstructionItems()
    }

    private fun showBatteryView() {
        introductionLayout.visibility = View.VISIBLE
        batteryTestContainer.visibility = View.INVISIBLE
    }

    /**
     * Posts to the UI thread, so callers on any thread can use it. Callers pass the number of
     * recorded drops as currentseconds.
     */
    fun updateProgress(currentseconds: Int, max: Int) {
        runOnUiThread {
            donutProgress?.let {
                it.a(true)
            }
            donutProgress?.max = max
            donutProgress?.progress = currentseconds.toFloat()
        }
    }

    /**
     * Called on each start click, after the test container becomes visible; it also starts the
     * message rotation.
     */
    fun initProgressViews() {
        donutProgress = findViewById<DonutProgress>(R.id.donut_progress)
        percentText = findViewById<AppTextView>(R.id.donut_progress_text)
        percentText?.let { it.a(true) }
        startAnimation()
    }

    /**
     * Writes each message into testName every 5 seconds, cycling for as long as the lifecycle
     * scope lives; the loop ends when the activity is destroyed.
     */
    private fun startAnimation() {
        lifecycleScope.launch {
            val texts = resources?.getStringArray(R.array.serv_battery_messages)
            while (true) {
                texts?.forEach { text ->
                    testName.text = text
                    delay(5000L)
                }
            }
        }
    }

    private fun unregisterBatteryReceiver() {
        MainThreadRunner.safeCall {
            unregisterReceiver(mBatInfoReceiver)
        }
    }

    /**
     * Without the permission, this only opens the settings screen, and the checklist is refreshed
     * by onResume on return. With it, the settings are applied and writeSettingsPending makes
     * cleanupReceivers restore them later.
     */
    private fun applySystemSettings() {
        if (!WriteSettingsHelper.canWrite(applicationContext)) {
            requestWriteSettings()
        } else {
            writeSettingsPending = true
            WriteSettingsHelper.apply(applicationContext)
            refreshChecklist()
        }
    }

    override fun callDependencyInjector(diagnosisComponent: DiagnosisInjector?) {
        diagnosisComponent?.injectBatteryHealth(this)
    }

    /**
     * Order matters here. Views are bound before showPreconditionView uses them, and
     * WriteSettingsHelper is initialised before any checklist refresh queries it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        diagnosisParameter = intent.getParcelableExtra<DiagnosisFeatureParameter?>("diagnosis_feature_parameter")
        val displayName = intent.getStringExtra("display_name")
        initToolbar(
            displayName ?: "", R.color.serv_toolbar_text, R.color.serv_toolbar,
            R.drawable.serv_ic_back_cross, null
        )
        bindViews()
        WriteSettingsHelper.init(applicationContext)
        showPreconditionView()
    }

    override fun onDestroy() {
        cleanupReceivers()
        // downloadReceiver is registered only in showPerformanceConfig, so it may not be registered
        // here.
        MainThreadRunner.safeCall {
            unregisterReceiver(downloadReceiver)
        }
        super.onDestroy()
    }

    /**
     * The screen is kept on only while the activity is in the foreground.
     */
    override fun onPause() {
        enterImmersiveMode()
        super.onPause()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Returning to the activity during a run abandons that run and rebuilds the precondition
     * screen. Once a result is shown, nothing is redone.
     */
    override fun onResume() {
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (resultShown) {
            return
        }

        if (testRunning) {
            testRunning = false
            showBatteryView()
            showPreconditionView()
            unregisterBatteryReceiver()
            stressTest.stop()
            mBatInfoReceiver.reset()
        }
        refreshChecklist()
    }

    /**
     * The dialog cannot be cancelled by back or an outside tap; only its buttons close it, through
     * onClickLeft and onClickRight.
     */
    private fun showStickyDialog(info: BottomSheetInfo) {
        stickyDialog = BottomSheetFactory.createStickyDialog(this@BatteryHealthActivity, null, info, false, this, diagnosisParameter)
        stickyDialog?.setCancelable(false)
        stickyDialog?.show()
    }

    /**
     * "No" dismisses the dialog and the test continues.
     */
    override fun onClickRight(o: Any?) {
        stickyDialog?.dismiss()
    }
    /**
     * "Yes" leaves the test, reporting status 0 and no result.
     */
    override fun onClickLeft(o: Any?) {
        finishWithResult(null, 0, 0)
    }

    /**
     * Back asks for confirmation instead of finishing directly.
     */
    override fun onBackPressed() {
        val info = BottomSheetInfo()
        info.title = getString(R.string.serv_skip_performance_test)
        info.btnRightText = getString(R.string.serv_no)
        info.btnLeftText = getString(R.string.serv_yes)
        showStickyDialog(info)
    }

    /**
     * Stores the depletion count from the configuration and wires the start button, which stays
     * disabled until the GPU image is ready. A download id of -1 is handled here at once instead
     * of through downloadReceiver. Without an image URL, only an error toast appears and the
     * button stays disabled.
     */
    override fun showPerformanceConfig(config: PerformanceConfig?) {
        alrelioPref?.putInt("battery_depletion_percentage", config?.hints?.depletionToPer ?: 10)
        val letsGetStartedButton = introductionLayout.findViewById<View>(R.id.lets_go_button)!!
        val progressBar = introductionLayout.findViewById<View>(R.id.progressBar)!!
        letsGetStartedButton.isEnabled = false
        progressBar.visibility = View.VISIBLE
        // A click re-checks the preconditions, then applies settings, shows the test container and
        // registers the battery receiver. Because ACTION_BATTERY_CHANGED is sticky, the current
        // state is delivered right away and sets the baseline.
        letsGetStartedButton.setOnClickListener {
            if (!skipPrecondition) {
                if(!refreshChecklist()) {
                    showToastMessage(getString(R.string.serv_battery_precondition_warning), true)
                    return@setOnClickListener
                }
            }
            applySystemSettings()
            introductionLayout.visibility = View.GONE
            batteryTestContainer.visibility = View.VISIBLE
            registerReceiver(mBatInfoReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            registerReceiver(stateReceiver, intentFilter)
            enterFullscreen()
            initProgressViews()
            headerImage?.let {
                it.setImageResource(R.drawable.ic_battery_animated)
                MainThreadRunner.startDrawableAnimation(it)
            }
            stressTest.start()
            CpuLoadLauncher().calculateLoad()
            testRunning = true
        }
        registerReceiver(stateReceiver, intentFilter)
        // Completion broadcasts for the GPU image arrive here; onDestroy unregisters this
        // receiver.
        registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        if (config?.hints?.gpuimage != null) {
            downloadId = downloadFile(config.hints?.gpuimage!!, context, this, GPU_IMAGE_NAME)
            if (downloadId == -1L) {
                try {
                    progressBar.visibility = View.GONE
                    GpuLoadGenerator.createBlurBitmap(context)
                    letsGetStartedButton.isEnabled = true
                } catch (e: Exception) {
                    showToastMessage(getString(R.string.serv_something_went_wrong), true)
                    letsGetStartedButton.isEnabled = false
                }
            }
        } else {
            showToastMessage(getString(R.string.serv_something_went_wrong), true)
        }
    }

    private fun setTextForView(viewId: TextView, text: String) {
        viewId.text = text
    }

    override fun getLayoutId(): Int {
        return R.layout.serv_activity_battery_health
    }

    override fun showProgress() {
        showLoadingDialog("", false)
    }

    override fun hideProgress() {
        dismissLoadingDialog()
    }

    override fun getBaseView(): BaseView {
        return this
    }

    override fun initView() {

    }

    private var viewCache: HashMap<Int, View?>? = null

    override fun showToastMessage(message: String, issuccess: Boolean) {
        alrelioToast(message, Toast.LENGTH_SHORT, issuccess)
    }

    /**
     * Looks up views by id and memoises them. A null result is stored but still treated as a miss,
     * so a missing view is searched for again on every call.
     */
    fun findViewCachedById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Rebuilds the adapter rows from instructionsStatus and checklist by index. The shown tick is
     * the inverse of isChecked, and rows whose index is in criticalIndices are enabled. Returns
     * early if the adapter does not exist yet.
     */
    private fun updateInstructionItems() {
        val adapter = preconditionRecycler?.adapter as? InstructionsAdapter ?: return
        val items = adapter.items
        items.clear()
        instructionsStatus.forEachIndexed { index, text ->
            items.add(InstructionsAdapter.Item(text = text, checked = checklist[index].isChecked.not(), enabled = criticalIndices.contains(index)))
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Marks the result as shown so onResume no longer aborts or refreshes. It then plays a sound,
     * draws the result screen and tears down the receivers.
     */
    override fun showPerformanceResult(result: PerformanceResult?) {
        resultShown = true
        MediaPlayer.create(this, R.raw.serv_sound_success_long).start()
        showResult(result)
        cleanupReceivers()
    }

}

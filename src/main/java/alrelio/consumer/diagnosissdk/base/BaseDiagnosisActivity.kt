package alrelio.consumer.diagnosissdk.base

import android.os.Build
import android.view.View
import androidx.databinding.ViewDataBinding
import alrelio.consumer.diagnosissdk.DiagnosisComponentImpl
import alrelio.consumer.diagnosissdk.DiagnosisInjector
import alrelio.consumer.diagnosissdk.diagnosis.activity.Alrelio
import alrelio.consumer.mirrortestsdk.base.activity.BaseActivity
import alrelio.consumer.mirrortestsdk.base.activity.BaseActivityModule
import alrelio.consumer.mirrortestsdk.base.activity.BaseViewModule
import alrelio.consumer.mirrortestsdk.common.SharedListeners
import kotlin.system.exitProcess

/**
 * Base for diagnosis screens: builds its Dagger graph from the diagnosis component held by the
 * Alrelio singleton, so that singleton must exist before any subclass is created.
 */
abstract class BaseDiagnosisActivity<T : ViewDataBinding> : BaseActivity<ActivityComponent, DiagnosisInjector, T>(),
    SharedListeners.NetworkChangeListener {

    private var savedSystemUiVisibility = -1

    /**
     * When the Alrelio singleton is gone, the whole task stack is closed and the process exits,
     * because no component can be built without it.
     */
    override fun handleIfAlrelioIsNull() {
        if (Alrelio.instance == null) {
            finishAffinity()
            exitProcess(0)
        }
    }


    /**
     * Uses a non-null assertion on the Alrelio singleton; this throws if it is null at this point.
     */
    override fun createBaseActivityComponent(baseActivityModule: BaseActivityModule): ActivityComponent {
        return ActivityComponentImpl.builder()
            .setComponent(Alrelio.instance!!.diagnosisComponent)
            .setActivityModule(baseActivityModule)
            .build()
    }

    /**
     * The injector depends on the base activity component, so that component has to be created
     * before this is called.
     */
    override fun initialiseDaggerInjector(module: BaseViewModule): DiagnosisInjector {
        return DiagnosisComponentImpl.builder().setDependencies(getBaseActivityComponent() as ActivityComponent?)
            .setBaseViewModule(module)
            .build()
    }

    /**
     * Lays content out behind the system bars and keeps them sticky, but does not hide them.
     */
    fun enterImmersiveMode() {
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
    }



    /**
     * Status and navigation bars are hidden only when darkStatusBar is true; the action bar is
     * hidden in every case.
     */
    fun enterFullscreen(darkStatusBar: Boolean = true, darkActionBar: Boolean = true) {
        if(darkStatusBar) {
            var uiOptions = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)

            // If the client requested darkActionBar, apply the light status bar flag.
            if (darkActionBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                uiOptions = uiOptions or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }

            // Save the current system visibility.
            if (savedSystemUiVisibility == -1) {
                // Only the first call records the original visibility; -1 marks "not saved yet",
                // so later calls keep the pre-fullscreen value.
                savedSystemUiVisibility = window.decorView.systemUiVisibility
            }

            window?.decorView?.systemUiVisibility = uiOptions
        }

        // Hide the actionBar.
        supportActionBar?.hide()
    }

}

package com.bravotix.oms

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.bravotix.oms.data.repository.OmsRepository
import com.bravotix.oms.ui.MainViewModel
import com.bravotix.oms.ui.MainViewModelFactory
import com.bravotix.oms.ui.theme.AndroidOMSTheme
import com.bravotix.oms.update.AppUpdater
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
    val viewModel: MainViewModel by viewModels {
        MainViewModelFactory((application as OmsApplication))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Show the system splash screen until the first frame is drawn.
        installSplashScreen()

        // installSplashScreen must run before super.onCreate for the splash theme to take effect.
        super.onCreate(savedInstanceState)

        // Initialize auto-updater
        AppUpdater.init(applicationContext)
        // Clean up any leftover APK files from previous updates
        try {
            // AppUpdater.appContext is read only after AppUpdater.init above; moving this block
            // before init would leave it unset.
            val updateDir = java.io.File(AppUpdater.appContext.cacheDir, "updates")
            updateDir.mkdirs()
            // Clears every file left in the updates cache folder on each launch, so a previously
            // downloaded APK never piles up; any failure here is swallowed and the launch
            // continues.
            updateDir.listFiles()?.forEach { it.delete() }
        } catch (_: Throwable) {}

        // Runs after the cache cleanup so a fresh download is not deleted by it.
        lifecycleScope.launch { AppUpdater.checkForUpdate() }

        // Keep the display on.
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // True kiosk / fullscreen: draw edge-to-edge and hide both the status
        // bar AND the navigation bar. Transient-swipe behaviour lets a swipe
        // from the edge reveal the bars temporarily.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        controller.hide(WindowInsetsCompat.Type.systemBars())
        controller.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        // ── Seed the master data ─────────────
        val app = application as OmsApplication
        val repo: OmsRepository = app.repository

        // Runs in lifecycleScope, so loading is cancelled if the activity is destroyed and
        // restarts on recreation.
        lifecycleScope.launch { MainActivityStartupTask(repo, 0).invoke(this) }

        val settings = app.settings
        setContent {
            // Recomposes the theme whenever the stored appearance changes, collecting only while
            // the activity is at least started.
            val appearance by settings.appearance.collectAsStateWithLifecycle()
            AndroidOMSTheme(appearance = appearance) {
                MainActivityLambda2(repo, 0, this@MainActivity).invoke(currentComposer, 0)
            }
        }
    }

}

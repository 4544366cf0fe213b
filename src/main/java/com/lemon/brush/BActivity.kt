/*
 * Splits its work across threads. Views, pen states and the adapter are changed on the UI thread,
 * while the pen lists, database writes, the eraser path and the final composite run as background
 * tasks. Every BrushEngine call is queued through the canvas view's queueEvent instead of being
 * made directly. A pen's download status moves from BrushConfig.defaultPaletteIndex while
 * downloading to BrushConfig.paletteColumns when done, or to BrushConfig.invalidValue on failure.
 * LaunchStatsReporter hears about the session, clicks, selected pens and edit time.
 */
package com.lemon.brush

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import com.garreza.sweet.common.constants.Constants
import com.garreza.sweet.common.core.AppContextHolder
import com.garreza.sweet.sdk.utils.Logger2
import com.lemon.brush.data.BrushRespData
import com.lemon.brush.database.BrushDatabase
import com.lemon.brush.file.BrushBitmapUtils
import com.lemon.brush.file.BrushConfig
import com.lemon.brush.file.BrushPage
import com.lemon.brush.file.LaunchStatsReporter
import com.lm.components.thread.ThreadUtils
import java.io.File

/**
 * The brush (graffiti) page. The gallery opens it with the picture's "file_path", where the user
 * came from ("brush_enter_from") and the pen to pick first ("brush_resource_id", -1 for none).
 * Pens come from the brush database and the brush server (BrushPresenter); a pen is downloaded
 * and unzipped on its first use and then handed to the brush engine. Saving puts the painted layer
 * over the picture, stores the result and returns RESULT_OK with its path under
 * BrushConfig.FILE_PATH_KEY.
 */
class BActivity : Activity() {

    private val tag = "BActivity"

    private val presenter = BrushPresenter()
    private val page = BrushPage.createPage()
    private lateinit var canvasView: BrushCanvasView
    private lateinit var penAdapter: BrushPenResAdapter
    private lateinit var paletteLayout: LinearLayout
    private lateinit var undoView: View
    /**
     * Pen to pick automatically, from the intent. It is reset to -1 once found, so later list
     * refreshes do not pick it again.
     */
    private var wantedResourceId = -1L
    /**
     * The last pen whose download was started. A finished download is applied only if it is still
     * this pen, so a quicker tap on another pen wins.
     */
    private var pendingResourceId = -1L
    /**
     * Blocks a second save while one is running; onSaveDone clears it whatever the outcome.
     */
    private var saving = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.brush_activity_layout)
        val filePath = intent.getStringExtra("file_path") ?: ""
        wantedResourceId = intent.getLongExtra("brush_resource_id", -1L)
        LaunchStatsReporter.updateEnterFrom(
            intent.getStringExtra("brush_enter_from") ?: LaunchStatsReporter.ENTER_OTHER
        )
        LaunchStatsReporter.startSession()
        LaunchStatsReporter.reportEnterHomePage()
        page.init()

        canvasView = findViewById(R.id.brush_canvas)
        canvasView.setFilePath(filePath)
        canvasView.setTouchCallback(object : BrushCanvasView.TouchCallback {
            override fun onTouchDown() {
            }

            override fun onTouchUp() {
                // After each stroke, the undo button is checked again.
                refreshUndo()
            }
        })
        paletteLayout = findViewById(R.id.brush_palette)
        undoView = findViewById(R.id.brush_btn_undo)
        undoView.setOnClickListener {
            // The undo runs on the canvas queue first. refreshUndo then queues a read, so the
            // button reflects the engine after the undo.
            canvasView.queueEvent {
                if (BrushEngine.canUndo()) {
                    BrushEngine.undo()
                }
                refreshUndo()
            }
        }
        findViewById<View>(R.id.brush_btn_back).setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.brush_btn_save).setOnClickListener { save() }
        findViewById<View>(R.id.brush_btn_eraser).setOnClickListener { applyEraser() }

        penAdapter = BrushPenResAdapter(this) { position -> onPenClicked(position) }
        val penList = findViewById<RecyclerView>(R.id.brush_pen_list)
        penList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        penList.adapter = penAdapter

        loadPens()
    }

    /** Shows the stored pens first, then asks the server for changes. */
    private fun loadPens() {
        ThreadUtils.executeTask(Runnable {
            val stored = presenter.loadResources()
            // The stored list is copied into a mutable list because selectByCategory takes a
            // MutableList, as the server callback's list is.
            val shown = presenter.selectByCategory(stored.toMutableList())
            val palette = presenter.getPalette()
            runOnUiThread { showPens(shown, palette) }
            presenter.loadBrushes(object : BrushPresenter.BrushListCallback {
                override fun onBrushListLoaded(
                    list: MutableList<BrushRespData.BrushResource>,
                    palette: MutableList<String>
                ) {
                    val fresh = presenter.selectByCategory(list)
                    runOnUiThread { showPens(fresh, palette) }
                }

                override fun onFetchDone() {
                }
            })
        }, "load-brush-pens")
    }

    private fun showPens(list: List<BrushRespData.BrushResource>, palette: List<String>) {
        // A list that arrives after finish() is dropped, so the adapter of a closing page is left
        // alone.
        if (isFinishing) {
            return
        }
        penAdapter.setBrushResources(list)
        showPalette(palette)
        // Picks the requested pen the first time a shown list contains it. For example, id 12
        // missing from the stored list but present in the server list is clicked when the server
        // list is shown.
        if (wantedResourceId >= 0) {
            val index = list.indexOfFirst { it.resource_id == wantedResourceId }
            if (index >= 0) {
                wantedResourceId = -1L
                penAdapter.clickResource(list[index])
            }
        }
    }

    private fun showPalette(palette: List<String>) {
        paletteLayout.removeAllViews()
        // Swatches are 32 dp square with a quarter-size gap: at density 3 that is 96 px with a 24
        // px right margin.
        val size = (32 * resources.displayMetrics.density).toInt()
        for (item in palette) {
            // Palette entries that fail to parse are skipped rather than shown.
            val color = parseColor(item) ?: continue
            val swatch = View(this)
            swatch.setBackgroundColor(color)
            val params = LinearLayout.LayoutParams(size, size)
            params.rightMargin = size / 4
            swatch.setOnClickListener {
                canvasView.queueEvent { BrushEngine.setBrushColor(color) }
            }
            paletteLayout.addView(swatch, params)
        }
    }

    private fun parseColor(text: String?): Int? {
        if (text.isNullOrEmpty()) {
            return null
        }
        return try {
            // Accepts colors with or without a leading '#': "ff0000" becomes "#ff0000". An
            // unparsable string gives null instead of the exception.
            Color.parseColor(if (text.startsWith("#")) text else "#$text")
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    private fun onPenClicked(position: Int) {
        // Ignores a position the adapter no longer has, such as a tap landing after a refresh.
        if (position < 0 || position >= penAdapter.itemCount) {
            return
        }
        val pen = penAdapter.getItem(position)
        // Items whose detail_type is BrushConfig.splitLineMarker do nothing when tapped and are
        // not reported.
        if (pen.detail_type == BrushConfig.splitLineMarker) {
            return
        }
        val type = if (pen.detail_type == BrushConfig.materialDirName) {
            LaunchStatsReporter.MATERIAL_KEY
        } else {
            LaunchStatsReporter.GRAFFITI_KEY
        }
        LaunchStatsReporter.reportClickDetail(type, pen.report_name ?: "")
        val unzipPath = pen.unzipUrl
        // A pen marked done is applied at once only if its unzipped folder still exists. Otherwise
        // it goes on to be downloaded again.
        if (pen.downloadStatus == BrushConfig.paletteColumns && unzipPath != null && File(unzipPath).exists()) {
            applyPen(pen, unzipPath)
            return
        }
        // A tap on a pen whose download is already running is ignored, so this path never starts a
        // second download of the same pen.
        if (pen.downloadStatus == BrushConfig.defaultPaletteIndex) {
            return
        }
        // Set before the download starts, so the callback can tell whether this is still the last
        // pen tapped.
        pendingResourceId = pen.resource_id
        setStatus(pen, BrushConfig.defaultPaletteIndex)
        presenter.downloadResource(pen, object : BrushPresenter.DownloadCallback {
            override fun onDownloadSucceeded(resourceId: Long, unzipPath: String) {
                runOnUiThread {
                    // The callback's changes to the pen and adapter are moved onto the UI thread.
                    pen.unzipUrl = unzipPath
                    pen.downloadStatus = BrushConfig.paletteColumns
                    penAdapter.notifyDataSetChanged()
                    // The pen is marked done either way, but it is applied only if no other pen
                    // was tapped since.
                    if (pendingResourceId == resourceId) {
                        applyPen(pen, unzipPath)
                    }
                }
            }

            override fun onDownloadFailed(resourceId: Long) {
                runOnUiThread {
                    // Records BrushConfig.invalidValue both in the list and in the database, then
                    // tells the user.
                    setStatus(pen, BrushConfig.invalidValue)
                    Toast.makeText(this@BActivity, R.string.brush_download_failed, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * The in-memory status and the list refresh happen at once on the caller's thread. The
     * database write runs later on a worker, which captures only the id and status.
     */
    private fun setStatus(pen: BrushRespData.BrushResource, status: Int) {
        pen.downloadStatus = status
        penAdapter.notifyDataSetChanged()
        val resourceId = pen.resource_id
        ThreadUtils.executeTask(Runnable {
            BrushDatabase.getInstance(AppContextHolder.getCore().context)
                .updateDownloadStatus(resourceId, status)
        }, "brush-status")
    }

    private fun applyPen(pen: BrushRespData.BrushResource, path: String) {
        // Marks exactly one pen as selected, the one with the matching resource_id; tapping id 7
        // unselects every other id.
        for (i in 0 until penAdapter.itemCount) {
            val item = penAdapter.getItem(i)
            item.isSelectd = item.resource_id == pen.resource_id
        }
        penAdapter.notifyDataSetChanged()
        if (pen.detail_type == BrushConfig.materialDirName) {
            LaunchStatsReporter.addMaterialId(pen.resource_id.toString())
        } else {
            LaunchStatsReporter.addGraffitiId(pen.resource_id.toString())
        }
        // Parsed before queueing, so the engine job sees only an Int or null. A pen without a
        // valid default color sets no color.
        val color = parseColor(pen.default_color)
        // INVISIBLE rather than GONE keeps the palette's space in the layout.
        paletteLayout.visibility = if (pen.is_palette_enable) View.VISIBLE else View.INVISIBLE
        canvasView.queueEvent {
            BrushEngine.setBrushMode(BrushConfig.TYPE_BRUSH)
            BrushEngine.applyBrushRes(path)
            if (color != null) {
                BrushEngine.setBrushColor(color)
            }
        }
        canvasView.resApply = true
    }

    private fun applyEraser() {
        LaunchStatsReporter.reportClickType("eraser")
        // The eraser's unzip path is fetched on a worker. If getUnzipPath throws, the error is
        // logged and the eraser is not applied.
        ThreadUtils.executeTask(Runnable {
            val path = try {
                presenter.getUnzipPath()
            } catch (e: java.io.IOException) {
                Logger2.error(tag, "eraser resource missing: ${e.message}")
                null
            }
            if (path != null) {
                canvasView.queueEvent {
                    BrushEngine.setBrushMode(BrushConfig.TYPE_ERASER)
                    BrushEngine.applyBrushRes(path)
                }
                canvasView.resApply = true
            }
        }, "brush-eraser")
    }

    /**
     * BrushEngine is read on the canvas queue, and the result is handed to the UI thread because
     * views may only be changed there.
     */
    private fun refreshUndo() {
        canvasView.queueEvent {
            val canUndo = BrushEngine.canUndo()
            runOnUiThread { undoView.isEnabled = canUndo }
        }
    }

    private fun save() {
        if (saving) {
            return
        }
        saving = true
        LaunchStatsReporter.markEditStart()
        LaunchStatsReporter.reportClickHome(LaunchStatsReporter.ACTION_FINISH)
        LaunchStatsReporter.reportGraffitiDuration(LaunchStatsReporter.ACTION_FINISH)
        val dir = File(Constants.brushCoverDir)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // The painted layer goes to a new file in the cover folder, named by the current time in
        // milliseconds.
        val coverPath = dir.path + File.separator + System.currentTimeMillis() + ".png"
        canvasView.savePaintLayer(coverPath, object : BrushCanvasView.OnSaveListener {
            override fun onSaved(path: String, bitmap: Bitmap?) {
                ThreadUtils.executeTask(Runnable {
                    // Composites only when the canvas returned a bitmap and the layer file exists.
                    // Otherwise saved stays null and onSaveDone reports failure.
                    val saved = if (bitmap != null && File(path).exists()) {
                        BrushBitmapUtils.saveWithCover(bitmap, path, false)
                    } else {
                        null
                    }
                    runOnUiThread { onSaveDone(saved) }
                }, "brush-save")
            }
        })
    }

    private fun onSaveDone(savedPath: String?) {
        // Cleared on both outcomes, so after a failure the user can tap save again.
        saving = false
        if (savedPath == null) {
            Toast.makeText(this, R.string.brush_save_failed, Toast.LENGTH_SHORT).show()
            return
        }
        val data = Intent()
        data.putExtra(BrushConfig.FILE_PATH_KEY, savedPath)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun onBackPressed() {
        LaunchStatsReporter.reportExitPopupShow()
        // Back always asks first. Only the confirm button ends the page, with RESULT_CANCELED;
        // cancel leaves the edit as it was.
        AlertDialog.Builder(this)
            .setMessage(R.string.brush_exit_title)
            .setNegativeButton(R.string.brush_exit_cancel) { dialog, _ ->
                LaunchStatsReporter.reportExitPopupCancel()
                dialog.dismiss()
            }
            .setPositiveButton(R.string.brush_exit_confirm) { _, _ ->
                LaunchStatsReporter.reportExitPopupExit()
                // As in save, markEditStart comes right before reportGraffitiDuration, here with
                // the exit action.
                LaunchStatsReporter.markEditStart()
                LaunchStatsReporter.reportGraffitiDuration(LaunchStatsReporter.ACTION_EXIT)
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
            .show()
    }

    override fun onResume() {
        super.onResume()
        canvasView.onResume()
        // Time spent in the background since BrushPage marked it is left out of the edit time.
        LaunchStatsReporter.accumulateBackgroundTime()
        LaunchStatsReporter.resumeTime = 0L
    }

    override fun onPause() {
        // The canvas pauses before the activity does, just as onResume resumes it after super.
        canvasView.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // Releases what onCreate set up: the canvas first, then the page initialised there, then
        // the reporter's session state.
        canvasView.destroy()
        page.release()
        LaunchStatsReporter.reset()
        super.onDestroy()
    }
}

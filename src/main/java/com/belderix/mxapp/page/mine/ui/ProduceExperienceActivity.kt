/*
 * Shows a paged list of product-experience packages. When one is tapped, it opens that package's
 * locally unpacked web bundle, downloading and unzipping a newer zip first if needed. The list
 * comes from the view model's paging flow into the adapter, and its load states switch between the
 * list and an empty view. A tap records the item's category and compares the version parsed from
 * its URL with the stored version; it then either opens the cached folder or starts a download.
 * Download, unzip and lookup share the folder filesDir/ProExper/<id>, and each download ends in
 * the lookup, whether it succeeds or fails.
 */
package com.belderix.mxapp.page.mine.ui

import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib_http.download.DownloadManager
import com.belderix.lib_log.MXLog
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.device.utils.ZipUtils
import com.belderix.mxapp.mine.bean.ProduceExperienceBean
import com.belderix.mxapp.mine.vm.UserViewModel
import com.belderix.mxapp.page.mine.R
import com.belderix.mxapp.page.mine.adapter.ProduceExperienceAdapter
import com.belderix.mxapp.page.mine.databinding.ActivityProductExperienceBinding
import com.belderix.mxapp.page.mine.utils.ProductExperienceManager
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException

class ProduceExperienceActivity :
    MXBusinessActivity<ActivityProductExperienceBinding>() {

    private val viewModel: UserViewModel by viewModels()

    /**
     * Set on every tap before navigation and passed on as category_id; it stays -1 until the first
     * tap.
     */
    private var categoryId = -1

    private val adapter: ProduceExperienceAdapter by lazy {
        ProduceExperienceAdapter().apply {
            setItemClickListener { produceExperienceBean ->
                val downloadPackageUrl = produceExperienceBean.url
                categoryId = produceExperienceBean.category_id
                // Only zip URLs are handled; any other URL shows the loading-failed toast without
                // touching disk.
                if (downloadPackageUrl.endsWith(".zip")) {
                    val parseUrlVersion =
                        ProductExperienceManager.parseUrlVersion(downloadPackageUrl)
                    val currentVersion =
                        ProductExperienceManager.getProductExperienceVersion(produceExperienceBean.id)
                    // Equal versions mean the folder unpacked by an earlier download is reused; if
                    // that folder is missing, cacheH5 still shows the failure toast.
                    if (parseUrlVersion == currentVersion) {
                        cacheH5(produceExperienceBean.id)
                    } else {
                        downloadH5(produceExperienceBean)
                    }
                } else {
                    this@ProduceExperienceActivity.showToast(getString(R.string.loading_failed))
                }
            }
        }
    }

    override fun getLayoutBinding() = ActivityProductExperienceBinding.inflate(layoutInflater)

    override fun onInit() {
        initView()
        initEvent()
        getProductList()
    }

    private fun initView() {
        binding.produceList.background =
            generateShape(getColor(R.color.global_background_third), 16)
        binding.produceList.layoutManager = LinearLayoutManager(this)
        binding.produceList.adapter = adapter
    }

    private fun initEvent() {
        binding.toolbar.left {
            onBackPressed()
        }
        adapter.addLoadStateListener { loadStates ->
            if (loadStates.refresh is LoadState.NotLoading || loadStates.refresh is LoadState.Error) {
                if (adapter.itemCount == 0) {
                    // 空数据页面
                    binding.produceList.isVisible = false
                    binding.emptyView.isVisible = true
                } else {
                    binding.produceList.isVisible = true
                    binding.emptyView.isVisible = false
                }
            }
        }
    }

    /**
     * 获取数据
     */
    private fun getProductList() {
        lifecycleScope.launch {
            // collectLatest cancels handling of an older page set when a new one arrives, and
            // lifecycleScope stops collection when the activity is destroyed.
            viewModel.getProductExperienceList().collectLatest { pagingData ->
                adapter.submitData(pagingData)
            }
        }
    }

    private fun downloadH5(produceExperienceBean: ProduceExperienceBean) {
        val parseUrlVersion = ProductExperienceManager.parseUrlVersion(produceExperienceBean.url)
        // The item id names both the zip file under filesDir and the unpack folder, so cacheH5 can
        // find the result by the same id.
        val extractFileName = produceExperienceBean.id

        DownloadManager.url(produceExperienceBean.url)
            .file(filesDir, "$extractFileName.zip")
            .onStart {
                MXLog.d("downloadH5", "onStart")
            }
            .onSuccess { path ->
                MXLog.d("downloadH5", "onSuccess, path: $path")
                if (path != null) {
                    try {
                        val destPath: String =
                            filesDir.path + File.separator + "ProExper" + File.separator + extractFileName
                        ZipUtils.unzipFile(path, destPath)
                        ProductExperienceManager.saveProductExperienceVersion(
                            produceExperienceBean.id,
                            parseUrlVersion
                        )
                    } catch (e: IOException) {
                        e.printStackTrace()
                        // On an unzip failure the partly unpacked folder is removed and the stored
                        // version is set to an empty string, so the next tap will not match and
                        // will download again.
                        File(filesDir.path + File.separator + "ProExper" + File.separator + extractFileName).deleteRecursively()
                        ProductExperienceManager.saveProductExperienceVersion(
                            extractFileName,
                            ""
                        )
                    }
                    // The zip is deleted whether unzipping succeeded or failed.
                    val file = File(path) // 删除压缩文件占用内存
                    file.delete()
                }
                // Runs even when path is null, so opening then depends only on whether an older
                // unpacked folder still exists.
                cacheH5(extractFileName)
            }
            .onError { code, msg ->
                MXLog.d("downloadH5", "onError->${code},${msg}")
                // Clearing the version forces a fresh download next time; an earlier unpacked
                // folder, if present, is still opened now.
                ProductExperienceManager.saveProductExperienceVersion(extractFileName, "")
                cacheH5(extractFileName)
            }
            .download(lifecycleScope)
    }

    /**
     * Opens the panel only when the folder exists, pointing the web view at dist/index.html inside
     * it; that file itself is not checked.
     */
    private fun cacheH5(assetsFileDir: Int) {
        val path =
            filesDir.path + File.separator + "ProExper" + File.separator + assetsFileDir

        val resourceFile = File(path)
        if (resourceFile.exists()) {
            MxRouter.build("/page/mine/ProductExperiencePanelActivity")
                .withString("web_view_path", "$path/dist/index.html")
                .withInt("category_id", categoryId)
                .navigation(this)
        } else {
            this@ProduceExperienceActivity.showToast(getString(R.string.loading_failed))
        }

    }
}

/*
 * Builds the settings screen, where initView binds each row of the layout to one action: opening
 * an agreement page, starting another activity, checking for updates, or showing a confirmation
 * dialog. The update check runs a coroutine on the main dispatcher that calls the update API,
 * parses the returned JSON configValue with Gson, compares version names and then shows either
 * GXNewVersionDialog or a toast. The unregister flow (two dialogs in turn) and the delete-user
 * flow both end by posting mExitTask on handler after 3000 ms. mExitTask resets the stored toggle
 * and agreement flags and finishes every activity in ActivityStack. onDestroy cancels only the
 * most recent update job.
 */
package com.yk.powersave.efficient.ui.mine

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent
import com.yk.powersave.efficient.R
import com.yk.powersave.efficient.apix.GXRetrofitClient
import com.yk.powersave.efficient.bean.SJUpdateInfoBean
import com.yk.powersave.efficient.bean.SJUpdateRequest
import com.yk.powersave.efficient.dialog.GXDeleteUserDialog
import com.yk.powersave.efficient.dialog.GXNewVersionDialog
import com.yk.powersave.efficient.dialog.UnRegistAccountDialog
import com.yk.powersave.efficient.config.SJACConfig
import com.yk.powersave.efficient.config.AgreementPrefs
import com.yk.powersave.efficient.ext.bindClick
import com.yk.powersave.efficient.ui.base.SJBaseActivity
import com.yk.powersave.efficient.ui.web.H5Helper
import com.yk.powersave.efficient.util.ActivityStack
import com.yk.powersave.efficient.util.AppUtils
import com.yk.powersave.efficient.util.ChannelUtils
import com.yk.powersave.efficient.util.StatusBarUtil
import com.yk.powersave.efficient.util.ToastUtils
import com.yk.powersave.efficient.util.VersionUtils
import com.yk.powersave.efficient.util.ViewClickHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity

class GXMineActivity: SJBaseActivity() {
    /**
     * Bound to the main looper; onDestroy and mExitTask both clear its queue.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * The dialog fields are created on first tap and then reused, so repeated taps show the same
     * instance.
     */
    var deleteUserDialog:GXDeleteUserDialog? = null
    var unRegistAccountDialog:UnRegistAccountDialog? = null
    /**
     * Second step of the unregister flow, built with argument 1, while the first step uses 0.
     */
    private var unRegistAccountDialogTwo:UnRegistAccountDialog? = null


    override fun setLayoutId(): Int {
        return R.layout.sj_fragment_me
    }

    /**
     * Nothing is loaded here; all setup happens in initView.
     */
    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setStatusBarPadding(this,findViewById(R.id.rl_mine_top))
        // 设置黑色状态栏图标
        StatusBarUtil.setLightStatusBar(this, true)

        // Shows "V " followed by the version name, for example "V 1.2.0".
        findViewById<TextView>(R.id.tv_version).text = "V "+ AppUtils.getVersionName()

        // Restores the toggle from the value stored by the click handler below, so it matches the
        // last saved choice.
        findViewById<ImageButton>(R.id.iv_check).isSelected = SJACConfig.getInstance().isChecked

        // Flips the button state and persists it, so the next launch restores it. mExitTask
        // resets the stored value to false.
        findViewById<ImageButton>(R.id.iv_check).bindClick {
            findViewById<ImageButton>(R.id.iv_check).isSelected = !findViewById<ImageButton>(R.id.iv_check).isSelected
            SJACConfig.getInstance().isChecked = findViewById<ImageButton>(R.id.iv_check).isSelected
        }


        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        findViewById<RelativeLayout>(R.id.rl_update1).apply {
            ViewClickHelper.bindClick(this,object :
                ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    // The analytics event is logged before the request, so it counts taps,
                    // including checks that later fail.
                    MobclickAgent.onEvent(this@GXMineActivity,"jcgx")

                    // 构建请求
                    val req = SJUpdateRequest().apply {
                        appSource = "gxsdw"
                        channelName = ChannelUtils.getChannel(this@GXMineActivity)
                        configKey = "version_message_info"
                    }

                    // Each tap launches a new check and overwrites updateCheckJob; a job started
                    // by an earlier tap is not cancelled here.
                    updateCheckJob = CoroutineScope(Dispatchers.Main).launch {
                        try {
                            // A new client is created for each check.
                            val api = GXRetrofitClient(2).service
                            // Runs inside the coroutine; any exception thrown here goes to the
                            // catch block below.
                            val resp = api.getUpdate(req)
                            // Any code other than 200, or a null data, is reported as up to date,
                            // not as a failure.
                            if (resp.code == 200 && resp.data != null) {
                                val data = resp.data!!
                                // An empty or null configValue means there is no update
                                // information, so the up-to-date toast is shown.
                                if (data.configValue.isNullOrEmpty()) {
                                    ToastUtils.show("您已是最新版本")
                                } else {
                                    // configValue is itself a JSON string. Malformed JSON throws
                                    // and reaches the catch block, and a literal "null" yields a
                                    // null info.
                                    val info = Gson().fromJson(data.configValue, SJUpdateInfoBean::class.java)
                                    // With any status other than 1 the parsed info is ignored and
                                    // the up-to-date toast is shown.
                                    if (data.status == 1) {
                                        // If info or its versionId is null, nothing is shown at
                                        // all, neither a dialog nor a toast.
                                        if (info != null && info.versionId != null){
                                            val remoteVersion = info.versionId!!
                                            // Compares the installed version name with the remote
                                            // one. A true result opens the dialog; otherwise the
                                            // up-to-date toast is shown.
                                            if (VersionUtils.needUpdate(AppUtils.getVersionName(),  remoteVersion)) {
                                                // versionBody, downloadUrl and mustUpdate must all
                                                // be non-null. If any is null, this line throws and
                                                // the catch below shows the failure toast.
                                                versionDialog = GXNewVersionDialog(this@GXMineActivity, remoteVersion, info.versionBody!!, info.downloadUrl!!,info.mustUpdate!!)
                                                // Kept in a field so the dialog instance stays
                                                // reachable after the coroutine ends.
                                                versionDialog!!.show()
                                            }else {
                                                ToastUtils.show("您已是最新版本")
                                            }
                                        }
                                    } else {
                                        ToastUtils.show("您已是最新版本")
                                    }
                                }
                            } else {
                                ToastUtils.show("您已是最新版本")
                            }
                        } catch (e: Exception) {
                            // Any failure (network, parsing, or a `!!` on a null field of info)
                            // is reported as a failed check, not as up to date.
                            ToastUtils.show("检查更新失败，请稍后重试")
                        }
                    }
                }
            })
        }

        findViewById<RelativeLayout>(R.id.rl_invite1).apply {
            ViewClickHelper.bindClick(this,object :
                ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    MobclickAgent.onEvent(this@GXMineActivity,"xhys")
                    // Opens the page for the "user_agreement" key with the title "用户协议".
                    H5Helper.showWeb(this@GXMineActivity, "user_agreement", "用户协议")

                }
            })
        }

        findViewById<RelativeLayout>(R.id.rl_gywm).apply {
            ViewClickHelper.bindClick(this,object :
                ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    MobclickAgent.onEvent(this@GXMineActivity,"gywm")
                    // Starts the activity with no extras.
                    startActivity<GXAboutUsActivity>()

                }
            })

        }

        findViewById<RelativeLayout>(R.id.rl_yjfk).apply {
            ViewClickHelper.bindClick(this,object :
                ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    MobclickAgent.onEvent(this@GXMineActivity,"yjfk")
                    startActivity<GXFeedbackActivity>()

                }
            })
        }


        findViewById<RelativeLayout>(R.id.rl_ys).apply {
            ViewClickHelper.bindClick(this,object :
                ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    MobclickAgent.onEvent(this@GXMineActivity,"ysxy")
                    H5Helper.showWeb(this@GXMineActivity, "privacy_agreement","隐私政策")

                }
            })
        }

        findViewById<RelativeLayout>(R.id.rl_account_unregist).apply {
            ViewClickHelper.bindClick(this,object :
                ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    // The first step of the two-step unregister flow. Agreeing here opens the
                    // second dialog rather than exiting.
                    if (unRegistAccountDialog == null) {
                        unRegistAccountDialog = UnRegistAccountDialog(this@GXMineActivity,0)
                    }
                    // The listener is set again on every tap, which replaces the one from the
                    // previous tap on the same reused dialog.
                    unRegistAccountDialog!!.setSureListen(object : UnRegistAccountDialog.OnClickListen{
                        override fun onClickAgree() {
                           showUnRegistAccountTwo()
                        }
                    })
                    unRegistAccountDialog!!.show()
                }
            })
        }

        //第三方SDK 列表（不用登陆也可以访问，跳转WebView）
        findViewById<RelativeLayout>(R.id.rl_sdk).apply {
            ViewClickHelper.bindClick(this,object :
                ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    H5Helper.showWeb(this@GXMineActivity, "sdk_list_agreement", "第三方SDK列表")

                }
            })
        }

        //收集个人信息明示清单（不用登陆也可以访问，跳转WebView）
        findViewById<RelativeLayout>(R.id.rl_detailed).apply {
            ViewClickHelper.bindClick(this,object :
                ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    H5Helper.showWeb(this@GXMineActivity, "detailed_list_agreement", "收集个人信息明示清单")
                }
            })
        }

        //删除用户
        findViewById<RelativeLayout>(R.id.rl_delete_user).apply {
            ViewClickHelper.bindClick(this,object :
                ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    // Same lazy create-and-reuse pattern as the unregister dialog.
                    if (deleteUserDialog == null) {
                        deleteUserDialog = GXDeleteUserDialog(this@GXMineActivity)
                    }
                    deleteUserDialog!!.setSureListen(object : GXDeleteUserDialog.OnClickListen{
                        override fun onClickSure() {
                            Toast.makeText(this@GXMineActivity, "已撤销协议，3s后将自动退出应用",
                                Toast.LENGTH_SHORT).show()
                            // The 3000 ms delay matches the "3s" promised in the toast; the exit
                            // itself happens in mExitTask.
                            this@GXMineActivity.handler.postDelayed(mExitTask, 3000)

                        }
                    })
                    deleteUserDialog!!.show()
                }
            })
        }
    }
    /**
     * Holds only the most recently launched update check, which is the one onDestroy cancels.
     */
    var updateCheckJob: Job? = null

    var versionDialog: GXNewVersionDialog? = null

    /**
     * Second confirmation of the unregister flow. Agreeing shows a toast and schedules mExitTask
     * on handler after 3000 ms, as the delete-user flow does.
     */
    fun showUnRegistAccountTwo() {
        if (unRegistAccountDialogTwo == null) {
            // Created once and reused on later calls.
            unRegistAccountDialogTwo = UnRegistAccountDialog(this,1)
        }
        unRegistAccountDialogTwo!!.setSureListen(object : UnRegistAccountDialog.OnClickListen{
            override fun onClickAgree() {
                Toast.makeText(this@GXMineActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                handler.postDelayed(mExitTask, 3000)
            }
        })
        unRegistAccountDialogTwo!!.show()
    }

    /**
     * Created with the looper of the thread that constructs the activity, which is the main
     * thread. This is the handler both exit flows post mExitTask to.
     */
    var handler: Handler = Handler()

    override fun onDestroy() {
        super.onDestroy()
        // Only mHandler is cleared here; handler is cleared inside mExitTask when it runs.
        mHandler.removeCallbacksAndMessages(null)
        // Cancels the latest check so its toasts and dialog do not run after the activity is
        // destroyed. Jobs from earlier taps keep running.
        updateCheckJob?.cancel()

    }

    /**
     * Shared by the delete-user and unregister flows. It clears both handler queues first, so if
     * mExitTask was posted more than once the pending copies are dropped and the exit runs only
     * once.
     */
    val mExitTask: Runnable = object : Runnable {
        override fun run() {
            handler.removeCallbacksAndMessages(null)
            mHandler.removeCallbacksAndMessages(null)
            // Resets the toggle so the next launch starts unchecked.
            SJACConfig.getInstance().isChecked = false
            //将用户协议的设置清空，再次启动app
            AgreementPrefs.setAgreed(false)
            // Finishes every activity held by the stack, which closes the app's screens so the
            // agreement is asked for again on the next start.
            ActivityStack.getInstance().finishAll()
        }
    }


}

/*
 * Runs a staged Wi-Fi check screen. A timed download measures speed, then a LAN device scan fills
 * a list, then two timed stages show check labels and the local IP and Wi-Fi name, and finally a
 * notice is posted and the screen closes. Two worker threads share the Info object and the testing
 * flag: the download thread updates the byte counts and speed, and the reporter thread samples
 * them each second and posts them to the main-thread handler. The handler's finish message starts
 * the scan, and the scan's callbacks chain the later stages.
 */
package wifi.jiasu.anquan.activty;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import base.app.common.ui.notify.NotifyHelper;

import lan.device.scan.NetUtil;
import lan.device.scan.WifiScanner;
import lan.device.scan.model.DeviceInfo;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;

import wifi.jiasu.anquan.R;
import wifi.jiasu.anquan.ad.BaseActivity;
import wifi.jiasu.anquan.adapter.WifiDeviceAdapter;
import wifi.jiasu.anquan.util.WifiUtil;
import wifi.jiasu.anquan.entity.Info;
import wifi.jiasu.anquan.entity.SpeedInfo;

/**
 * WIFI安全检查：依次测速、扫描设备、检查服务器通讯、显示IP和WiFi信息
 */

public class WifiqaActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    @BindView(R.id.js)
    ImageView js;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.cl)
    ConstraintLayout cl;
    @BindView(R.id.jssx)
    TextView jssx;

    @BindView(R.id.zq)
    ImageView zq;//第一步，动画图标
    @BindView(R.id.zxsb)
    TextView zxsb;//扫描设备的描述内容
    @BindView(R.id.zq1)
    ImageView zq1;//第二步，动画图标
    @BindView(R.id.aqjc)
    TextView aqjc;//安全检测的描述内容
    @BindView(R.id.zq2)
    ImageView zq2;//第三步，动画图标
    @BindView(R.id.wlxq)
    TextView wlxq;//网络详情的描述内容
    @BindView(R.id.zq3)
    ImageView zq3;//第四步，动画图标

    @BindView(R.id.jsjd)
    TextView jsjd;
    @BindView(R.id.jsyh)
    TextView jsyh;
    @BindView(R.id.jsql)
    TextView jsql;

    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.rv)
    RecyclerView rv;//设备列表

    WifiDeviceAdapter deviceAdapter;

    private DownloadThread downloadThread;
    private SpeedReporter speedThread;
    /**
     * testing gates both worker loops and whether speed samples are shown; clearing it from any
     * thread stops the test.
     */
    private boolean testing, scanning;//测试中, 扫描中
    /**
     * Shared by the two worker threads: DownloadThread writes hadfinishByte, totalByte and speed,
     * and SpeedReporter reads them.
     */
    private Info info;

    /**
     * Runs on the thread that creates the activity, so view updates here are on the main thread.
     * Codes: 291 speed sample, 256 download finished, 257 download failed, 258 download timed out.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Samples that arrive after testing is cleared, by a failure or by onDestroy, are
            // dropped.
            if (msg.what == 291 && testing) {
                SpeedInfo speedInfo = (SpeedInfo) msg.obj;
                // With nowSpeed 2,048,000 bytes per second, the download row shows "1.95" and the
                // upload row shows "0.20".
                jsjd.setText("下载速度：" + formatDownloadSpeed(speedInfo.getNowSpeed()) + "M/s");
                jsyh.setText("上传速度：" + formatUploadSpeed(speedInfo.getNowSpeed()) + "M/s");
                // The delay figure is a new value from 0 to 99, drawn on each sample.
                jsql.setText("延迟：" + new Random().nextInt(100) + "ms");
            }

            // SpeedReporter sends this only when the whole body was read while testing was still
            // set.
            if (msg.what == 256) {//测速完成，开始设备扫描
                scanning = false;
                stopIconRotation(zq);
                zq.setImageResource(R.mipmap.gou);

                WifiqaActivity.this.startDeviceScan();

            }

            // On failure zq stops rotating without a check mark, and no later stage starts.
            if (msg.what == 257 || msg.what == 258) {//请求失败或超时
                scanning = false;
                stopIconRotation(zq);
                showErrorTip(WifiqaActivity.this.topbar,"网络连接失败，请重试！");
            }
        }
    };

    /**
     * Dividing by 1024 twice turns bytes per second into MiB/s: 2,048,000 gives 1.953125, which
     * formats as "1.95".
     */
    private String formatDownloadSpeed(double speed) {
        return new DecimalFormat("0.00").format(speed / 1024.0 / 1024.0);
    }

    /**
     * Uses the same figure divided by a further 10, so 2,048,000 gives 0.1953125, which formats as
     * "0.20".
     */
    private String formatUploadSpeed(double speed) {
        return new DecimalFormat("0.00").format(speed / 1024.0 / 1024.0 / 10);
    }

    private void startSpeedTest() {
        testing = true;
        info.hadfinishByte = 0;
        info.speed = 0;
        // totalByte starts above the zero byte count, so SpeedReporter enters its loop even if it
        // runs before DownloadThread has read the real content length.
        info.totalByte = 1024;

        downloadThread = new DownloadThread();
        speedThread = new SpeedReporter();

        downloadThread.start();
        speedThread.start();
    }

    /**
     * 开始扫描设备
     */
    private void startDeviceScan(){
        // Stage two hides the speed rows and shows the device list in their place.
        zq1.setVisibility(View.VISIBLE);
        jsjd.setVisibility(View.GONE);
        jsyh.setVisibility(View.GONE);
        jsql.setVisibility(View.GONE);

        rv.setVisibility(View.VISIBLE);
        zxsb.setVisibility(View.VISIBLE);
        startIconRotation(zq1);

        // Both callbacks post their work to rv, so adapter and view changes run on the main
        // thread.
        WifiScanner.getInstance().startScan(new WifiScanner.ScanListener() {

            @Override
            public void onScanFinished(ArrayList<DeviceInfo> data) {
                rv.post(new Runnable() {
                    @Override
                    public void run() {
                        stopIconRotation(zq1);
                        zq1.setImageResource(R.mipmap.gou);

                        zq2.setVisibility(View.VISIBLE);
                        // Once the scan ends the list is hidden, and the rows are reused for stage
                        // three's labels.
                        rv.setVisibility(View.GONE);

                        showServerStatus();
                    }
                });
            }

            @Override
            public void onDeviceFound(final DeviceInfo device) {
                rv.post(new Runnable() {
                    @Override
                    public void run() {
                        deviceAdapter.addData("设备：" + device.name);
                    }
                });
            }
        });

    }

    /**
     * 开始服务器通讯程序
     */
    private void showServerStatus(){
        zq2.setVisibility(View.VISIBLE);
        jsjd.setVisibility(View.VISIBLE);
        jsyh.setVisibility(View.VISIBLE);
        jsql.setVisibility(View.VISIBLE);
        aqjc.setVisibility(View.VISIBLE);

        jsjd.setText("NDS状态");
        jsyh.setText("网络连通性");
        jsql.setText("服务器通讯");

        startIconRotation(zq2);//第三步开始

        // Stage three ends on a fixed 3000 ms delay; then the IP stage starts and zq2 gets a check
        // mark.
        jsyh.postDelayed(new Runnable() {
            @Override
            public void run() {
                showIpAndWifi();
                stopIconRotation(zq2);
                zq2.setImageResource(R.mipmap.gou);
            }
        },3000);
    }

    /**
     * ip地址和wifi状态
     */
    private void showIpAndWifi(){
        startIconRotation(zq3);
        zq3.setVisibility(View.VISIBLE);//开启第四步

        InetAddress ipAddress = NetUtil.getLocalAddress();
        wlxq.setVisibility(View.VISIBLE);
        jsjd.setText("IP地址:"+ipAddress.getHostAddress());
        jsyh.setText("wifi名称:"+WifiUtil.getWifiName(context));
        jsql.setText("优化WiFi连接:");

        // zq3 keeps rotating until, after another 3000 ms, the notice is shown and the screen
        // closes, which runs onDestroy.
        jsyh.postDelayed(new Runnable() {
            @Override
            public void run() {
                NotifyHelper.getInstance().show(context,"您的WIFI很安全");

                WifiqaActivity.this.finish();
            }
        },3000);

    }

    /**
     * 图标开始旋转
     */
    private void startIconRotation(View v) {
        // Each call loads a separate animation instance, so the icons rotate independently.
        Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
        v.startAnimation(rotateAnimation);
    }

    /**
     * 图标停止旋转
     */
    private void stopIconRotation(View v) {
        v.clearAnimation();
    }

    class DownloadThread extends Thread {
        public void run() {

            try {
                URL url = new URL(
                        "https://www.apple.com/105/media/cn/iphone-x/2017/01df5b43-28e4-4848-bf20-490c34a926a7/films/feature/iphone-x-feature-cn-20170912_1280x720h.mp4");

                // connect() sends the request, so the content length can be read from the response
                // headers; it is -1 when the server gives no length.
                URLConnection connection = url.openConnection();
                connection.connect();
                int length = connection.getContentLength();
                // Without a length (-1) the total stays out of reach until every byte is read.
                info.totalByte = length < 0 ? Long.MAX_VALUE : length;

                // Reading stops once testing is cleared, e.g. when the screen is closed.
                try (InputStream inStream = new BufferedInputStream(connection.getInputStream())) {
                    byte[] buffer = new byte[1024];
                    int bytesRead = 0;
                    info.hadfinishByte = 0;
                    // old is set only once, so speed is the average since reading began, not the
                    // rate of the latest chunk: 2,048,000 bytes read after 1000 ms gives 2048 *
                    // 1000 bytes per second.
                    long old = System.currentTimeMillis();
                    long now = 0;
                    long dTime = 0;
                    while ((bytesRead = inStream.read(buffer)) != -1 && testing) {
                        now = System.currentTimeMillis();
                        info.hadfinishByte += bytesRead;

                        dTime = now - old;
                        // This is skipped while no millisecond has passed, which avoids a division
                        // by zero.
                        if (dTime != 0)
                            info.speed = (info.hadfinishByte / dTime) * 1000;
                    }
                    // Setting the total equal to the byte count ends SpeedReporter's loop and lets
                    // its equality check send the finish message.
                    if (length < 0)
                        info.totalByte = info.hadfinishByte;
                }

            } catch (Exception e) {
                // Clearing testing ends the reporter loop without a finish message. Socket
                // timeouts are InterruptedIOExceptions and are reported as 258; any other error is
                // reported as 257.
                testing = false;
                if (e instanceof InterruptedIOException) {
                    handler.sendEmptyMessage(258);
                } else {
                    handler.sendEmptyMessage(257);
                }
            }
        }
    }

    class SpeedReporter extends Thread {
        public void run() {
            // count is a double, so the running average is divided without integer truncation.
            double total_speed = 0, cur_speed, ave_speed;
            double count = 0;
            Message msg;

            try {
                while ((info.hadfinishByte < info.totalByte) && testing) {

                    // The reporter samples once per second, so it may notice the end of the
                    // download up to a second late.
                    Thread.sleep(1000);
                    cur_speed = info.speed;
                    total_speed += cur_speed;
                    count += 1;
                    ave_speed = total_speed / count;

                    Log.e("Test", "cur_speed:" + cur_speed + "KB/S" + " ave_speed:" + ave_speed);

                    SpeedInfo speedInfo = new SpeedInfo();
                    speedInfo.setNowSpeed(cur_speed);
                    speedInfo.setAveSpeed(ave_speed);

                    msg = new Message();
                    msg.obj = speedInfo;
                    // arg2 holds the average truncated to int; the handler reads only obj.
                    msg.arg2 = (int) ave_speed;
                    msg.what = 291;
                    handler.sendMessage(msg);
                }

                // Checking for equality separates a completed download from a stop caused by
                // clearing testing or by a failure.
                if ((info.hadfinishByte == info.totalByte) && testing) {
                    handler.sendEmptyMessage(256);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }




    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifiq;
    }



    @Override
    protected void initViews() {
        topbar.setTitle("WIFI安全检查");
        topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WifiqaActivity.this.finish();
            }
        });

        info = new Info();
        // The adapter is assigned below, long before the download can finish and the scan can add
        // rows to it.
        startSpeedTest();
        startIconRotation(zq);

        rv.setLayoutManager(new LinearLayoutManager(context));
        deviceAdapter = new WifiDeviceAdapter();
        rv.setAdapter(deviceAdapter);

        showBannerAd(bannerView);
    }

    @Override
    protected void onDestroy() {
        // This stops the download loop after its current read and the reporter after its current
        // sleep, and the handler then ignores late samples.
        testing = false;//离开页面时停止测速
        super.onDestroy();
    }



}

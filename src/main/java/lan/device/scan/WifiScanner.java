/*
 * Finds live hosts by probing every address that shares the first three bytes of this device's
 * IPv4 address. One background thread spreads 254 probes over a fixed pool, collects hits in a
 * shared list, and reports each hit and then the whole list to the listener.
 */
package lan.device.scan;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import lan.device.scan.model.DeviceInfo;

/**
 * 局域网设备扫描：探测本机所在/24网段的每个地址
 */
public class WifiScanner {

    private static final WifiScanner instance = new WifiScanner();

    /** 每个地址等待应答的毫秒数 */
    private static final int TIMEOUT = 500;
    /** 同时探测的地址数 */
    private static final int THREADS = 32;

    public interface ScanListener {
        /** 每找到一个设备回调一次，在扫描线程中 */
        void onDeviceFound(DeviceInfo device);

        /** 全部地址探测完后回调，带上找到的所有设备，在扫描线程中 */
        void onScanFinished(ArrayList<DeviceInfo> data);
    }

    public static WifiScanner getInstance() {
        return instance;
    }

    /**
     * 在后台线程中扫描，不阻塞调用者
     */
    public void startScan(final ScanListener listener) {
        new Thread() {
            public void run() {
                byte[] local = NetUtil.getLocalAddress().getAddress();
                final ArrayList<DeviceInfo> found = new ArrayList<>();
                ExecutorService pool = Executors.newFixedThreadPool(THREADS);
                for (int i = 1; i < 255; i++) {
                    // Each task needs its own copy: with one shared array, later loop rounds would
                    // overwrite the last byte before the task reads it.
                    final byte[] host = local.clone();
                    host[3] = (byte) i;
                    pool.execute(new Runnable() {
                        public void run() {
                            try {
                                InetAddress address = InetAddress.getByAddress(host);
                                if (address.isReachable(TIMEOUT)) {
                                    DeviceInfo device = new DeviceInfo(address.getHostName());
                                    // Up to 32 pool threads add at once, and ArrayList has no
                                    // locking of its own.
                                    synchronized (found) {
                                        found.add(device);
                                    }
                                    // Runs on a pool thread, possibly on several at the same time.
                                    listener.onDeviceFound(device);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                // shutdown still lets queued probes run; a minute covers 254 probes of 500 ms over
                // 32 threads, about 8 rounds or 4 s.
                pool.shutdown();
                try {
                    pool.awaitTermination(1, TimeUnit.MINUTES);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                listener.onScanFinished(found);
            }
        }.start();
    }
}

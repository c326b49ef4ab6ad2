/*
 * volatile shows each field's latest write across threads, but the three aren't updated together
 * as one.
 */
package wifi.jiasu.anquan.entity;

/**
 * 下载进度：已下载字节数、总字节数、速度（字节/秒），由下载线程写入，测速线程读取
 */
public class Info {
    public volatile long hadfinishByte;
    public volatile long totalByte;
    public volatile long speed;
}

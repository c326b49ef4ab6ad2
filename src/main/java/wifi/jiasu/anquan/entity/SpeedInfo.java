/*
 * Plain holder for one speed sample, with no checks; both values stay 0.0 until set.
 */
package wifi.jiasu.anquan.entity;

/**
 * 一次测速采样：当前速度和平均速度（字节/秒）
 */
public class SpeedInfo {
    private double nowSpeed;
    private double aveSpeed;

    public double getNowSpeed() {
        return nowSpeed;
    }

    public void setNowSpeed(double nowSpeed) {
        this.nowSpeed = nowSpeed;
    }

    public void setAveSpeed(double aveSpeed) {
        this.aveSpeed = aveSpeed;
    }
}

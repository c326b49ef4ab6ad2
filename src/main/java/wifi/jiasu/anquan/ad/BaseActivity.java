/*
 * Base screen that shows the subclass's layout, binds its annotated views, then lets the subclass
 * set itself up.
 */
package wifi.jiasu.anquan.ad;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import ad.network.BannerAd;
import butterknife.ButterKnife;

/**
 * 页面基类：设置布局、绑定控件，再交给子类初始化
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind looks up views, and initViews runs last
        // so subclasses see bound fields and a set context.
        setContentView(getLayoutId());
        context = this;
        ButterKnife.bind(this);
        initViews();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    /**
     * 提示错误信息
     */
    protected void showErrorTip(View v, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 在广告位中显示横幅广告
     */
    protected void showBannerAd(FrameLayout container) {
        BannerAd.show(container);
    }
}

/*
 * Binds the activity's view fields: the constructor looks up each id under the given root view and
 * assigns it to the matching field of WifiqaActivity. Butter Knife's findRequiredViewAsType throws
 * if a view is missing or has the wrong type, so the layout must contain all seventeen ids.
 */
package wifi.jiasu.anquan.activty;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import wifi.jiasu.anquan.R;

public class WifiqaActivity_ViewBinding implements Unbinder {
  /**
   * Must run after the layout is inflated and before initViews, which uses topbar, zq and rv at
   * once.
   */
  public WifiqaActivity_ViewBinding(WifiqaActivity target, View source) {
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.js = Utils.findRequiredViewAsType(source, R.id.js, "field 'js'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.cl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'cl'", ConstraintLayout.class);
    target.jssx = Utils.findRequiredViewAsType(source, R.id.jssx, "field 'jssx'", TextView.class);
    target.zq = Utils.findRequiredViewAsType(source, R.id.zq, "field 'zq'", ImageView.class);
    target.zxsb = Utils.findRequiredViewAsType(source, R.id.zxsb, "field 'zxsb'", TextView.class);
    target.zq1 = Utils.findRequiredViewAsType(source, R.id.zq1, "field 'zq1'", ImageView.class);
    target.aqjc = Utils.findRequiredViewAsType(source, R.id.aqjc, "field 'aqjc'", TextView.class);
    target.zq2 = Utils.findRequiredViewAsType(source, R.id.zq2, "field 'zq2'", ImageView.class);
    target.wlxq = Utils.findRequiredViewAsType(source, R.id.wlxq, "field 'wlxq'", TextView.class);
    target.zq3 = Utils.findRequiredViewAsType(source, R.id.zq3, "field 'zq3'", ImageView.class);
    target.jsjd = Utils.findRequiredViewAsType(source, R.id.jsjd, "field 'jsjd'", TextView.class);
    target.jsyh = Utils.findRequiredViewAsType(source, R.id.jsyh, "field 'jsyh'", TextView.class);
    target.jsql = Utils.findRequiredViewAsType(source, R.id.jsql, "field 'jsql'", TextView.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  /**
   * Nothing is cleared here, so the activity keeps its view references after unbind.
   */
  @Override
  public void unbind() {
  }
}

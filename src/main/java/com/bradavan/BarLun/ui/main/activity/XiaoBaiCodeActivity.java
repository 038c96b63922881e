/*
 * Turns the network name and password passed in the launching intent into a QR code for a device
 * to scan. initView packs them into a CodeBean along with a user tag built from the current user's
 * house id and the gateway id, serializes it to JSON, and hands the string to createQRCode.
 * createQRCode encodes it off the main thread and shows the bitmap in codeImg. The done button
 * then opens AddXiaoBaiActivity and closes this screen.
 */
package com.bradavan.BarLun.ui.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.Utils.GsonUtil;
import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.model.db.User;
import com.bradavan.BarLun.ui.set.activity.AddXiaoBaiActivity;
import com.bradavan.BarLun.ui.set.model.CodeBean;

public class XiaoBaiCodeActivity extends BaseActivity {

    @BindView(R.id.code_img)
    ImageView codeImg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xiao_bai_code;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        String pass = intent.getStringExtra("pass");
        initToolbar();
        setTitleBack(true, 0);
        setTitleName("二维码扫描");

        CodeBean codeBean = new CodeBean();
        User currentUser = App.getInstance().getCurrentUser();

        codeBean.setSsid(name);
        codeBean.setPsw(pass);
        CodeBean.DataBean dataBean = new CodeBean.DataBean();
        // The user tag joins two ids with a hyphen: house id 12 and gateway id 7 give "12-7". Both
        // the current user and the gateway must already be set on App, or this line throws.
        dataBean.setUser(currentUser.pm_house_id+"-"+ App.getInstance().getGateWay().getId());

        codeBean.setDataBean(dataBean);
        createQRCode(GsonUtil.gsonString(codeBean));

    }

    private void createQRCode(final String content) {

        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                // The edge size is 150 dp converted to pixels for the current screen density.
                return QRCodeEncoder.syncEncodeQRCode(content, BGAQRCodeUtil.dp2px(XiaoBaiCodeActivity.this, 150));
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // A null bitmap means encoding failed, so a toast is shown instead of an image.
                if (bitmap != null) {
                    codeImg.setImageBitmap(bitmap);
                } else {
                    Toast.makeText(XiaoBaiCodeActivity.this, "生成中文二维码失败", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }


    @OnClick(R.id.bt_done)
    public void onViewClicked() {
        startActivity(AddXiaoBaiActivity.class);
        finish();
    }
}

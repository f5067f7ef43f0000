/*
 * Shows a full-screen splash. The face image runs a loaded alpha animation, the description
 * appears after one second, and after three seconds the album list opens with a JSON extra asking
 * for remote loading and the pull-to-refresh header, after which this screen finishes. Both
 * delayed steps go through one Handler, so onDestroy can cancel them together.
 */
package com.telmevel.beauty.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.telmevel.beauty.R;
import com.telmevel.beauty.bean.AlbumListExtraBean;
import com.telmevel.beauty.constants.AlbumOrigin;
import com.telmevel.beauty.view.album.list.AlbumListActivity;
import com.telmevel.tools.constants.GlobalConfigConst;
import com.telmevel.tools.util.WindowUtil;

public class IntroActivity extends AppCompatActivity {
    private ImageView faceView;
    private TextView descView;
    private Context mContext;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtil.initFullScreen(this);
        setContentView(R.layout.activity_intro);
        // Kept so the delayed runnable can build the intent with this activity as context.
        this.mContext = this;
        this.faceView = this.findViewById(R.id.id_intro_face);
        this.descView = this.findViewById(R.id.id_intro_desc);
        this.showAnimate();
        this.showMainActivity();
    }

    private void showAnimate() {
        AlphaAnimation aa = (AlphaAnimation) AnimationUtils.loadAnimation(this, R.anim.alpha_1s);
        faceView.startAnimation(aa);
        // show desc
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                descView.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }

    private void showMainActivity() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mContext, AlbumListActivity.class);
                AlbumListExtraBean extraBean = new AlbumListExtraBean();
                extraBean.setAlbumOrigin(AlbumOrigin.REMOTE_LOAD);
                extraBean.setEnablePtrHeader(true);
                // The bean travels as a JSON string under the shared parameter name, and
                // AlbumListActivity parses it back with the same library.
                intent.putExtra(GlobalConfigConst.ACTIVITY_PARAM_NAME, JSON.toJSONString(extraBean));
                startActivity(intent);
                // Finishing drops the splash from the back stack, so Back from the list does not
                // return here.
                finish();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        // Leaving during the splash cancels both delayed steps.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}

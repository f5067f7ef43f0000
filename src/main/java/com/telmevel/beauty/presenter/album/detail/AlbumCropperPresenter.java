/*
 * Drives a full-screen crop dialog that turns a viewed image into the device wallpaper. The
 * constructor inflates the dialog layout once and keeps its crop view and dialog. show copies the
 * bitmap out of an ImageView into the crop view at a 4:3 width-to-height ratio based on screen
 * height, then opens the dialog. saveWallpaper stores the cropped bitmap and a copy of the
 * wallpaper it replaces in the wallpaper folder, and redo later reapplies that stored copy.
 */
package com.telmevel.beauty.presenter.album.detail;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telmevel.beauty.R;
import com.telmevel.tools.constants.GlobalAppConfig;
import com.telmevel.tools.constants.GlobalConfigConst;
import com.telmevel.tools.util.DialogUtil;
import com.telmevel.tools.util.FileUtil;
import com.telmevel.tools.util.ImageViewUtil;
import com.telmevel.tools.util.ToastUtil;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;

public class AlbumCropperPresenter implements IAlbumCropperPresenter{

    /**
     * False means the crop box is locked to a ratio; toggleAspectRatio flips this flag and the
     * lock together.
     */
    private boolean customRatio = false;

    private int screenHeight;
    private Context context;
    private CropImageView cropImageView;
    private RelativeLayout cropperView;
    private Dialog dialog;

    public AlbumCropperPresenter(Context context) {
        this.context = context;

        this.cropperView = (RelativeLayout)
                LayoutInflater.from(context).inflate(R.layout.dialog_cropper, null);

        this.cropImageView = cropperView.findViewById(R.id.crop_imageview);
        this.dialog = DialogUtil.fullScreenDialog(context, cropperView);

        // Read once here, so show always uses the height known at construction.
        this.screenHeight = GlobalAppConfig.deviceInfo.getScreenHeight();
    }

    @Override
    public void saveWallpaper(String imagePath) throws IOException {
        Bitmap bitmap = cropImageView.getCroppedImage();

        // The file name is the last 20 characters of the path with slashes turned into dashes;
        // e.g. /a/bc/def/img_0042.jpg (22 characters) becomes -bc-def-img_0042.jpg.
        String filename = imagePath.length() > 20 ? imagePath.substring(imagePath.length()-20) : imagePath;

        filename = filename.replace("/", "-");

        FileUtil.saveFile(getWallpaperPath() + filename, bitmap);

        WallpaperManager mWallManager = WallpaperManager.getInstance(context);
        // Captured before setBitmap, so it holds the outgoing wallpaper, not the new one.
        Bitmap currentWallpaper = ((BitmapDrawable) mWallManager.getDrawable()).getBitmap();

        if (bitmap!= null){
            mWallManager.setBitmap(bitmap);
        }

        // keep the previous wallpaper so redo() can restore it
        FileUtil.saveFile(getWallpaperPath() + "lastWallpaper.jpg", currentWallpaper);
    }

    @Override
    public void rotate() {
        cropImageView.rotateImage(90);
    }

    @Override
    public void toggleAspectRatio(View v) {
        customRatio = !customRatio;
        ((ImageButton) v).setImageResource(customRatio? R.drawable.ic_action_unfixed :R.drawable.ic_action_fixed);

        cropImageView.setFixedAspectRatio(!customRatio);
    }

    @Override
    public boolean redo() throws IOException {
        // Restores whatever saveWallpaper last stored; returns false with a toast when nothing was
        // stored, and false when the file does not decode.
        String imagePath = getWallpaperPath() + "lastWallpaper.jpg";

        if (!FileUtil.fileExists(imagePath)){
            ToastUtil.show(context, "You had never set wallpaper in this app!");
            return false;
        }

        WallpaperManager mWallManager = WallpaperManager.getInstance(context);
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

        if (bitmap != null) {
            mWallManager.setBitmap(bitmap);
            return true;
        }

        return false;
    }

    @Override
    public void show(ImageView imageView) {
        cropImageView.setImageBitmap(ImageViewUtil.getBitmap(imageView));
        cropImageView.setAspectRatio(getAspectRatioWidth(), screenHeight);

        dialog.show();
    }

    @Override
    public void closeDialog() {
        if (dialog != null){
            dialog.dismiss();
        }
    }

    private int getAspectRatioWidth(){
        // Multiplies before dividing so integer rounding happens once; e.g. a screen height of
        // 1920 gives a width of 2560, a 4:3 ratio.
        return 4* screenHeight/3;
    }

    private String getWallpaperPath() {
        // Same folder the local wallpaper album lists, so saved crops and lastWallpaper.jpg both
        // appear there when they decode.
        return GlobalAppConfig.pathRoot + GlobalConfigConst.WALLPAPER_PATH + "/";
    }

}
